package com.mivorio.dev623607.app766572;

import android.app.Activity;
import android.content.Intent;

/**
 * How a photo becomes the wallpaper: through an ACTION_ATTACH_DATA chooser, or else the system
 * wallpaper picker as the fallback.
 */
final class WallpaperSetter {
    static boolean useAttachData() {
        return true;
    }

    static boolean isFallbackAvailable() {
        return new Intent(Intent.ACTION_SET_WALLPAPER)
                .resolveActivity(MivorioApplication.getInstance().getPackageManager()) != null;
    }

    static void openFallback(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
