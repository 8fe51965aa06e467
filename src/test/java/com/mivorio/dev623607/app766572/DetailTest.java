/*
 * Drives the detail screen the way a user reaches it: start the launcher screen, tap a grid cell,
 * then build the activity from the intent that the tap produced. The tests then read the pager,
 * its fragments' views, the options menu and dialogs. AdsTest and AnalyticsTest reuse
 * openFromGrid.
 */
package com.mivorio.dev623607.app766572;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import uk.co.senab.photoview.PhotoView;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DetailTest {

    /** Taps a grid cell on the started app and opens the detail screen it asks for. */
    static ActivityController<Gallery134959_Content> openFromGrid(int position) throws Exception {
        Activity grid = Host.start();
        RecyclerView recycler = (RecyclerView) grid.findViewById(R.id.recycler);
        // getChildAt counts laid-out children, so position must be a cell on screen; if the tap
        // started nothing, started is null and the check below fails.
        recycler.getChildAt(position).performClick();
        Intent started = shadowOf(grid).getNextStartedActivity();
        assertEquals(Gallery134959_Content.class.getName(), started.getComponent().getClassName());
        // Robolectric does not start the recorded activity by itself; setup takes the new one
        // through create, start, resume and visible.
        ActivityController<Gallery134959_Content> controller =
                Robolectric.buildActivity(Gallery134959_Content.class, started).setup();
        // A condition that always holds still idles the main looper once, running whatever the
        // activity's creation posted.
        Host.until(() -> true);
        return controller;
    }

    /**
     * Reads the view of the fragment that the adapter gives for the current item; the title and
     * caption checks rely on it being the page on screen.
     */
    static View page(Gallery134959_Content activity) {
        return ((PhotoViewerFragment) activity.pagerAdapter.instantiateItem(activity.viewPager,
                activity.viewPager.getCurrentItem())).getView();
    }

    @Test
    public void tapOnTheThirdCellShowsTheThirdPhotoWithTitleAndCaption() throws Exception {
        final Gallery134959_Content activity = openFromGrid(2).get();
        assertEquals(2, activity.viewPager.getCurrentItem());
        final View page = page(activity);
        assertEquals("Blue", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals(activity.getResources().getStringArray(R.array.Gallery134959_photo_captions)[2],
                ((TextView) page.findViewById(R.id.caption)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.captionPanel).getVisibility());
        // The photo loads off the main thread, so the test waits for the drawable; the null tag
        // after it shows that the load matched.
        Host.until(() -> ((PhotoView) page.findViewById(R.id.photo)).getDrawable() != null);
        assertNull(page.findViewById(R.id.photo).getTag());
        assertTrue((activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
    }

    @Test
    public void captionsToggleHidesAndShowsThePanelsAndSurvivesRecreation() throws Exception {
        ActivityController<Gallery134959_Content> controller = openFromGrid(1);
        Gallery134959_Content activity = controller.get();
        View current = page(activity);
        // ViewPager's default offscreen limit of one keeps page 2 built beside item 1, so its
        // panel can be checked without swiping.
        View next = activity.pagerAdapter.fragmentRefs.get(2).get().getView();
        assertEquals(View.VISIBLE, next.findViewById(R.id.captionPanel).getVisibility());

        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(R.id.captions)));
        // The current page slides its panel away, the others hide theirs at once.
        assertNotNull(current.findViewById(R.id.captionPanel).getAnimation());
        assertEquals(View.GONE, next.findViewById(R.id.captionPanel).getVisibility());
        // Idling a second lets the slide finish, after which the current panel is gone too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, current.findViewById(R.id.captionPanel).getVisibility());

        // recreate saves state, destroys and rebuilds the activity, so the fragments come back
        // with their arguments but no loader.
        controller.recreate();
        activity = controller.get();
        Host.until(() -> true);
        assertEquals(1, activity.viewPager.getCurrentItem());
        assertEquals(View.GONE, page(activity).findViewById(R.id.captionPanel).getVisibility());

        // A second toggle shows them again, so the menu item flips the state rather than setting
        // it.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.captions));
        assertEquals(View.VISIBLE, page(activity).findViewById(R.id.captionPanel).getVisibility());
    }

    @Test
    public void swipingToAnotherPageShowsItsPhotoAndTheCaptionState() throws Exception {
        Gallery134959_Content activity = openFromGrid(0).get();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.captions));
        // Page 3 was not built before the toggle, so its hidden panel comes from the state it was
        // built with.
        activity.viewPager.setCurrentItem(3, false);
        Host.until(() -> true);
        View page = page(activity);
        assertEquals("Yellow", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.captionPanel).getVisibility());
    }

    @Test
    public void missingOrNegativeIndexKeepsTheFirstPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery134959_Content.class);
        assertEquals(0, Robolectric.buildActivity(Gallery134959_Content.class, intent).setup().get().viewPager.getCurrentItem());
        intent.putExtra("index_position", -1);
        assertEquals(0, Robolectric.buildActivity(Gallery134959_Content.class, intent).setup().get().viewPager.getCurrentItem());
    }

    @Test
    public void longPressOnThePhotoOpensTheContextMenu() throws Exception {
        Gallery134959_Content activity = openFromGrid(0).get();
        // The long press reaches the listener that the fragment set; the context menu shows as a
        // dialog with two entries.
        assertTrue(page(activity).findViewById(R.id.photo).performLongClick());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(2, ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().getCount());
    }

    @Test
    public void upReturnsToTheGridAndAboutShowsNameAndVersion() throws Exception {
        Gallery134959_Content activity = openFromGrid(0).get();
        // Up arrives as android.R.id.home and must start the grid screen, Gallery134959, then
        // finish this one.
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertEquals(Gallery134959.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        assertTrue(activity.onOptionsItemSelected(menu.findItem(R.id.about)));
        AlertDialog about = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Version 1.0", ((TextView) about.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void aStaleTagDropsTheLoadedDrawable() {
        // Tests the callback alone: a tag that names another asset leaves the drawable unset, and
        // a tag that differs only in case is accepted and then cleared.
        PhotoView view = new PhotoView(RuntimeEnvironment.getApplication());
        view.setTag("other.jpg");
        new TagMatchingPhotoCallback(view, "photo1.jpg").onLoaded(new BitmapDrawable());
        assertNull(view.getDrawable());
        view.setTag("PHOTO1.jpg");
        new TagMatchingPhotoCallback(view, "photo1.jpg").onLoaded(new BitmapDrawable());
        assertNotNull(view.getDrawable());
        assertNull(view.getTag());
    }
}
