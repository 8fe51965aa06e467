/*
 * Decodes an image stream in two passes. The first pass reads only the dimensions. The second
 * decodes the pixels with a power-of-two sample size, so each side stays within a bound of 1024 or
 * the static limits, whichever is smaller. The second pass expects reset() to bring the stream
 * back to its start.
 */
package com.mivorio.dev623607.app766572;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public final class BitmapDecoder {
    static int maxWidth;
    static int maxHeight;

    private static int calculateInSampleSize(BitmapFactory.Options options, int inWidth, int inHeight) {
        final int rawHeight = options.outHeight;
        final int rawWidth = options.outWidth;
        int inSampleSize = 1;

        // A non-positive maxWidth or maxHeight, including the default 0, falls back to 1024. A
        // limit only replaces the requested size when it is below 1024, so a limit of 2000 still
        // leaves 1024.
        int limitWidth = maxWidth > 0 ? maxWidth : 1024;
        int limitHeight = maxHeight > 0 ? maxHeight : 1024;
        int validWidth = inWidth;
        int validHeight = inHeight;

        if (1024 > limitHeight) {
            validHeight = limitHeight;
        }
        if (1024 > limitWidth) {
            validWidth = limitWidth;
        }

        // For example, a 4000x3000 image against 1024x1024 doubles 1→2→4; at 4 it is 1000x750, so
        // 4 is returned. Raw sizes of 0 stop at 1.
        while (rawHeight / inSampleSize > validHeight
                || rawWidth / inSampleSize > validWidth) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    public static Bitmap decode(final InputStream ips) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(ips, null, options);

        options.inSampleSize = calculateInSampleSize(options, 1024, 1024);

        options.inJustDecodeBounds = false;
        try {
            ips.reset();
        } catch (final IOException e) {
        }
        return BitmapFactory.decodeStream(ips, null, options);
    }
}
