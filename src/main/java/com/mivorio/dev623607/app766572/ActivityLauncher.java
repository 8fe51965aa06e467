/*
 * Static helpers that the screens call to start another screen, go back to the first screen and
 * show the About dialog. Every start passes through one shared AdController, so all launches in
 * the process follow the same interstitial rules and share its state.
 */
package com.mivorio.dev623607.app766572;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;

final class ActivityLauncher {
    private static final AdController interstitialHelper = new AdController();

    /**
     * Starts the activity through the interstitial helper, which runs it once its ad rules allow.
     */
    static void launch(Activity activity, Intent intent) {
        interstitialHelper.showInterstitial(new StartActivityRunnable(activity, intent));
    }

    /**
     * Returns to the first screen of activity_000_classes, reusing the instance below this one.
     */
    static boolean navigateUp(Activity activity) {
        String firstClass = activity.getResources().getStringArray(R.array.activity_000_classes)[0];
        Intent intent = new Intent().setClassName(activity, activity.getPackageName() + "." + firstClass);
        // CLEAR_TOP finishes every activity above an existing first screen, and SINGLE_TOP hands
        // that screen the intent instead of recreating it; if none is on the stack, a new one
        // starts, and this one finishes either way.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
        activity.finish();
        return true;
    }

    static boolean showAbout(Activity activity) {
        String version = "";
        try {
            // If the package lookup fails, the dialog still shows, with version left as set above.
            version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.app_name)
                .setMessage(activity.getString(R.string.about_version, version))
                .setPositiveButton(android.R.string.ok, null)
                .show();
        return true;
    }
}
