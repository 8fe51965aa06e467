/*
 * Runs once per process before any activity. WallpaperSetter reaches the package manager through
 * the static instance, which is null until onCreate has run.
 */
package com.mivorio.dev623607.app766572;

import android.app.Application;

import com.flurry.android.FlurryAgent;

/**
 * Starts analytics with SessionListener, and gives the running application to code that has no
 * context of its own.
 */
public class MivorioApplication extends Application {
    private static MivorioApplication instance;

    public static MivorioApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        new FlurryAgent.Builder()
                .withListener(new SessionListener())
                .build(this, getString(R.string.flurry_api_key));
    }
}
