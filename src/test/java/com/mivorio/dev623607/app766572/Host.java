/*
 * Used by every Robolectric test that needs the running app: start and until are the calls the
 * others build on, and thumbnailsSet is a condition for until.
 */
package com.mivorio.dev623607.app766572;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a run: the app's start from its manifest, and waiting for results that
 * ImageLoader's thread posts to the main looper.
 */
final class Host {
    interface Condition {
        boolean met();
    }

    /**
     * Boots the activity that the manifest names MAIN/LAUNCHER, as a launcher does.
     */
    static Activity start() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage reads the MAIN/LAUNCHER entry from the manifest, so renaming
        // the start activity needs no change here.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
    }

    /**
     * Runs the main looper until the condition holds; fails after five seconds.
     */
    static void until(Condition condition) throws InterruptedException {
        // Each pass idles the main looper, checks, then sleeps 20 ms so ImageLoader's thread can
        // post more; the condition is always checked at least once.
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.met())
                return;
        }
        throw new AssertionError("condition not met in time");
    }

    /**
     * Whether every cell of the grid shows its thumbnail.
     */
    static boolean thumbnailsSet(RecyclerView grid) {
        for (int i = 0; i < grid.getChildCount(); i++)
            if (((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() == null)
                return false;
        // True only when every cell shows a thumbnail and at least one cell exists; an empty grid
        // counts as not ready.
        return grid.getChildCount() > 0;
    }
}
