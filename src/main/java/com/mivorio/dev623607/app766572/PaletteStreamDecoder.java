/*
 * Glide decoder that peeks at a stream's first byte to choose between two paths. A non-zero byte
 * means image data: it is decoded to a bitmap, and a Palette is generated from it with a fixed set
 * of eight targets. A zero byte is the marker PaletteBitmapEncoder writes: it is consumed, and the
 * rest of the stream goes to the wrapped palette decoder. The bitmap from the first path is
 * recycled once the palette is built.
 */
package com.mivorio.dev623607.app766572;

import android.graphics.Bitmap;
import android.support.v7.graphics.Palette;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

public class PaletteStreamDecoder implements ResourceDecoder {
    private final ResourceDecoder<InputStream, Bitmap> bitmapDecoder;

    private final ResourceDecoder<InputStream, Palette> paletteDecoder;

    public PaletteStreamDecoder(
            ResourceDecoder<InputStream, Palette> paletteDecoder,
            ResourceDecoder<InputStream, Bitmap> bitmapDecoder) {
        this.paletteDecoder = paletteDecoder;
        this.bitmapDecoder = bitmapDecoder;
    }

    private Resource<Palette> decode(InputStream source, int width, int height)
            throws IOException {
        // Peeking needs mark/reset. A stream without it is wrapped in a BufferedInputStream, so
        // one byte can be read and pushed back.
        if (!source.markSupported()) {
            source = new BufferedInputStream(source);
        }
        if (!source.markSupported()) {
            throw new IllegalArgumentException("Cannot peek");
        }

        // A non-zero first byte means raw bitmap data, a zero byte a cached palette.
        source.mark(1);
        // read() returns -1 at end of stream, which counts as non-zero, so an empty stream takes
        // the bitmap path.
        final boolean isBitmap = source.read() != 0;
        // Rewinding here means the bitmap decoder reads the first byte as part of the image.
        source.reset();
        if (isBitmap) {
            final Resource<Bitmap> bitmapResult = bitmapDecoder.decode(source, width, height);
            try {
                Palette palette = new Palette.Builder(bitmapResult.get())
                        .clearTargets()
                        .addTarget(PaletteTargets.ALPHA)
                        .addTarget(PaletteTargets.BETA)
                        .addTarget(PaletteTargets.GAMMA)
                        .addTarget(PaletteTargets.DELTA)
                        .addTarget(PaletteTargets.EPSILON)
                        .addTarget(PaletteTargets.ZETA)
                        .addTarget(PaletteTargets.ETA)
                        .addTarget(PaletteTargets.THETA)
                        .generate();
                // An empty first result triggers one rebuild, with the builder's filters cleared before
                // generate(), so colours the default filter rejects are kept.
                // That second result is used even if it is still empty.
                if (palette.getSwatches().isEmpty()) {
                    Palette.Builder builder = new Palette.Builder(bitmapResult.get())
                            .clearTargets()
                            .addTarget(PaletteTargets.ALPHA)
                            .addTarget(PaletteTargets.BETA)
                            .addTarget(PaletteTargets.GAMMA)
                            .addTarget(PaletteTargets.DELTA)
                            .addTarget(PaletteTargets.EPSILON)
                            .addTarget(PaletteTargets.ZETA)
                            .addTarget(PaletteTargets.ETA)
                            .addTarget(PaletteTargets.THETA);
                    builder.clearFilters();
                    palette = builder.generate();
                }
                return new SimpleResource<Palette>(palette);
            } finally {
                // Recycling sits in finally, so the bitmap is released even when palette
                // generation throws.
                bitmapResult.recycle();
            }
        } else if (source.read() == 0) {
            return paletteDecoder.decode(source, width, height);
        }
        throw new IOException("Cannot read palette magic.");
    }

    @Override
    public Resource decode(Object source, int width, int height) throws IOException {
        return decode((InputStream) source, width, height);
    }

    @Override
    public String getId() {
        return PaletteStreamDecoder.class.getSimpleName();
    }
}
