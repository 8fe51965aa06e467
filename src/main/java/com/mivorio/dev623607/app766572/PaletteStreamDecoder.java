package com.mivorio.dev623607.app766572;

import android.graphics.Bitmap;

import com.bumptech.glide.load.resource.c_2;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;

/**
 * Reads either raw image bytes, building a palette from the decoded bitmap, or a cached palette
 * that starts with a zero byte. The zero byte is what PaletteBitmapEncoder writes.
 */
public class PaletteStreamDecoder implements com.bumptech.glide.load.e {
    private final com.bumptech.glide.load.e<InputStream, Bitmap> bitmapDecoder;

    private final com.bumptech.glide.load.e<InputStream, android.support.v7.d.b> paletteDecoder;

    public PaletteStreamDecoder(
            com.bumptech.glide.load.e<InputStream, android.support.v7.d.b> paletteDecoder,
            com.bumptech.glide.load.e<InputStream, Bitmap> bitmapDecoder) {
        this.paletteDecoder = paletteDecoder;
        this.bitmapDecoder = bitmapDecoder;
    }

    private com.bumptech.glide.load.b.l<android.support.v7.d.b> decode(InputStream source, int width, int height)
            throws IOException {
        // BufferedInputStream adds mark/reset, so the first byte can be peeked without losing it.
        if (!source.markSupported()) {
            final Object newSource = new BufferedInputStream(source);
            source = (InputStream) newSource;
        }
        if (!source.markSupported()) {
            throw new IllegalArgumentException("Cannot peek");
        }

        // A non-zero first byte means raw bitmap data, a zero byte a cached palette.
        source.mark(1);
        final boolean isBitmap = source.read() != 0;
        // Rewinding lets the bitmap decoder read from the very first byte. An empty stream reads
        // -1 and is treated as bitmap data.
        source.reset();
        if (isBitmap) {
            final com.bumptech.glide.load.b.l<Bitmap> bitmapResult = bitmapDecoder.a(source, width, height);
            // The finally block runs whether the palette build succeeds or throws.
            try {
                android.support.v7.d.b palette = new android.support.v7.d.b.a(bitmapResult.a())
                        .a()
                        .a(PaletteTargets.ALPHA)
                        .a(PaletteTargets.BETA)
                        .a(PaletteTargets.GAMMA)
                        .a(PaletteTargets.DELTA)
                        .a(PaletteTargets.EPSILON)
                        .a(PaletteTargets.ZETA)
                        .a(PaletteTargets.ETA)
                        .a(PaletteTargets.THETA)
                        .b();
                // An empty first result triggers one rebuild, with builder.a cleared before b().
                // That second result is used even if it is still empty.
                if (Collections.unmodifiableList(palette.a).isEmpty()) {
                    android.support.v7.d.b.a builder = new android.support.v7.d.b.a(bitmapResult.a())
                            .a()
                            .a(PaletteTargets.ALPHA)
                            .a(PaletteTargets.BETA)
                            .a(PaletteTargets.GAMMA)
                            .a(PaletteTargets.DELTA)
                            .a(PaletteTargets.EPSILON)
                            .a(PaletteTargets.ZETA)
                            .a(PaletteTargets.ETA)
                            .a(PaletteTargets.THETA);
                    builder.a.clear();
                    palette = builder.b();
                }
                return new c_2<android.support.v7.d.b>(palette);
            } finally {
                bitmapResult.c();
            }
        } else if (source.read() == 0) {
            return paletteDecoder.a(source, width, height);
        }
        throw new IOException("Cannot read palette magic.");
    }

    @Override
    public com.bumptech.glide.load.b.l a(Object source, int width, int height) throws IOException {
        return decode((InputStream) source, width, height);
    }

    @Override
    public String a() {
        return PaletteStreamDecoder.class.getSimpleName();
    }
}
