/*
 * Activity helpers. One finds a context's position in a string-array resource of class names; the
 * other routes the home and about menu items to ActivityLauncher.
 */
package com.mivorio.dev623607.app766572;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

final class ScreenMetrics {
    static int activityIndex(Context context) {
        String[] classNamesArray = context.getResources().getStringArray(R.array.activity_000_classes);
        String name = context.getClass().getName();
        String appPrefix = context.getPackageName() + ".";
        int currentIndex = -1;
        for (int i = 0, length = classNamesArray.length; i < length; i++) {
            // Entries are relative to the package name. In package pkg, the entry ui.Main matches
            // class pkg.ui.Main. The first match wins, and -1 means no entry matched.
            String otherName = appPrefix + classNamesArray[i];
            if (name.equals(otherName)) {
                currentIndex = i;
                break;
            }
        }
        return currentIndex;
    }

    static boolean onMenuItemSelected(AppCompatActivity hostActivity, MenuItem item) {
        boolean retVal = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                retVal = ActivityLauncher.navigateUp(hostActivity);
                break;
            case R.id.about:
                retVal = ActivityLauncher.showAbout(hostActivity);
                break;
        }
        // Any other item id leaves false.
        return retVal;
    }
}
