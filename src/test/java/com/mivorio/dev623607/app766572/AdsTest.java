/*
 * Checks InterstitialHelperBase's timing rules through a stub whose ad state and showability are
 * plain fields. It also checks that the app's own ad setup neither loads nor shows an ad on the
 * detail screen while a grid tap still opens it.
 */
package com.mivorio.dev623607.app766572;

import android.app.Activity;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AdsTest {

    /** An ad service in a given state, for InterstitialHelperBase's rules. */
    static final class Ads extends InterstitialHelperBase {
        int state;
        /**
         * One flag drives the loaded, can-show and show results together, so false makes every ad
         * step fail.
         */
        boolean canShow = true;

        protected boolean isAdLoaded() { return canShow; }
        protected int getAdState() { return state; }
        protected void loadAd() { }
        protected boolean canShowAd() { return canShow; }
        protected boolean showAd(Activity activity) { return canShow; }
    }

    @Test
    public void noAdShowsWhileAGridTapStillOpensTheDetailScreen() throws Exception {
        // openFromGrid asserts that the tap, through showInterstitial, started the detail screen.
        Gallery134959_Content detail = DetailTest.openFromGrid(0).get();
        assertFalse(detail.loadAds());
        assertEquals(0, ((ViewGroup) detail.findViewById(R.id.contentAdLayout)).getChildCount());
    }

    @Test
    public void waitingActionRunsOnceWhenItsAdStateAllows() {
        final int[] runs = new int[1];
        Runnable action = () -> runs[0]++;
        Ads ads = new Ads();
        ads.state = InterstitialState.BEFORE_SHOW;
        // BEFORE_SHOW runs the action inside showInterstitial; the later onAdShown finds nothing
        // waiting, so the count stays at 1.
        assertTrue(ads.showInterstitial(action));
        assertEquals(1, runs[0]);
        ads.onAdShown();
        assertEquals(1, runs[0]);

        // ON_SHOWN holds the action through a failure and runs it on the shown callback, taking
        // the count from 1 to 2.
        ads.state = InterstitialState.ON_SHOWN;
        ads.showInterstitial(action);
        ads.onAdFailed();
        assertEquals(1, runs[0]);
        ads.onAdShown();
        assertEquals(2, runs[0]);

        // ON_SHOWN_OR_FAILED runs on whichever callback comes first, here the failure, and the
        // later onAdShown does not run it again.
        ads.state = InterstitialState.ON_SHOWN_OR_FAILED;
        ads.showInterstitial(action);
        assertEquals(2, runs[0]);
        ads.onAdFailed();
        assertEquals(3, runs[0]);
        ads.onAdShown();
        assertEquals(3, runs[0]);

        ads.state = InterstitialState.AFTER_SHOW;
        ads.showInterstitial(action);
        assertEquals(4, runs[0]);

        ads.state = InterstitialState.ON_SHOWN;
        ads.canShow = false;
        // With no ad to show, the call returns false but still runs the action at once, so the
        // launch is not lost: 4 becomes 5.
        assertFalse(ads.showInterstitial(action));
        assertEquals(5, runs[0]);
    }

    @Test
    public void aNewerCallReplacesTheWaitingAction() {
        final StringBuilder ran = new StringBuilder();
        Ads ads = new Ads();
        ads.state = InterstitialState.ON_SHOWN;
        ads.showInterstitial(() -> ran.append("first"));
        ads.showInterstitial(() -> ran.append("second"));
        ads.onAdShown();
        assertEquals("second", ran.toString());
    }
}
