/*
 * Holds one process-wide, mutable flag that any code may set and that readers see through
 * isWallpaperDisabled.
 */
package com.mivorio.dev623607.app766572;

final class AppSettings {
    /**
     * When true, neither screen offers setting a photo as the wallpaper.
     */
    static boolean wallpaperDisabled = false;

    static boolean isWallpaperDisabled() {
        return wallpaperDisabled;
    }
}
