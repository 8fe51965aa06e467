/*
 * Subclasses supply the title, screen name, class list, layout and ad loading, and may override
 * the theme and the drawer and captions switches, which default to off.
 */
package com.mivorio.dev623607.app766572;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Base of the app's screens. The theme is applied before the activity is created; subclasses call
 * setupActivity from onCreate to set their layout, title the action bar, log the page view and
 * give the ad hook its turn. The options menu ends with About.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    protected abstract String getActivityTitle();

    protected abstract String getScreenName();

    public abstract String[] getActivityClasses();

    protected abstract void setMainLayout();

    protected abstract boolean loadAds();

    protected boolean isDrawerEnabled() {
        return false;
    }

    protected boolean isCaptionsSupported() {
        return false;
    }

    public int getThemeResId() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be in place before super.onCreate builds the window from it; setting it
        // later would not restyle the window.
        setTheme(getThemeResId());
        super.onCreate(savedInstanceState);
    }

    protected void setupActivity() {
        setMainLayout();
        // Null when the theme has no action bar; the title and Up steps are then skipped, but the
        // page view and ads still run.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getActivityTitle());
            // Every screen but the first of activity_000_classes leads Up to it.
            actionBar.setDisplayHomeAsUpEnabled(ScreenMetrics.activityIndex(this) != 0);
        }
        AnalyticsTracker.logPageView(getScreenName());
        loadAds();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The order Menu.CATEGORY_SECONDARY sorts About after items added with the default order.
        menu.add(Menu.NONE, R.id.about, Menu.CATEGORY_SECONDARY, R.string.about);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The shared handler sees the item first; the framework's default runs only when it
        // returns false.
        return ScreenMetrics.onMenuItemSelected(this, item) || super.onOptionsItemSelected(item);
    }
}
