// Stand-in for the interstitial ad service, which is not rebuilt here: no ad is ever loaded or
// shown, so every action waiting on an ad runs at once.
package com.mivorio.dev623607.app766572;

import android.app.Activity;

public class AdController extends InterstitialHelperBase {
    @Override
    protected boolean isAdLoaded() {
        return false;
    }

    @Override
    protected int getAdState() {
        return InterstitialState.AFTER_SHOW;
    }

    @Override
    protected void loadAd() {
    }

    @Override
    protected boolean canShowAd() {
        return false;
    }

    @Override
    protected boolean showAd(Activity activity) {
        return false;
    }

    /**
     * Returns whether an ad was shown for the placement: never.
     */
    public boolean tryShow(Activity activity, String placement) {
        return false;
    }
}
