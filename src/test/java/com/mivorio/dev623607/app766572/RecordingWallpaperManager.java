/*
 * setStream reads the whole stream into the static wallpaper field, which WallpaperTest sets to
 * null beforehand and compares with the asset afterwards; the crop hint, backup and which
 * arguments are ignored.
 */
package com.mivorio.dev623607.app766572;

import android.app.WallpaperManager;
import android.graphics.Rect;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;

/**
 * Test shadow of WallpaperManager that keeps the bytes set: Robolectric 4.18.1's own shadow does
 * not load on SDK 35 (it names a class that SDK 36 brings).
 */
@Implements(WallpaperManager.class)
public class RecordingWallpaperManager {
    static byte[] wallpaper;

    @Implementation
    protected int setStream(InputStream data, Rect visibleCropHint, boolean allowBackup, int which) throws IOException {
        wallpaper = ShareTest.read(data);
        // A fixed 1 stands as the returned wallpaper id.
        return 1;
    }
}
