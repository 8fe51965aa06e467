/*
 * Glide encoder that writes a zero marker byte and then lets the wrapped encoder write the
 * palette. A reader can test that first byte to tell a stored palette from raw image data.
 */
package com.mivorio.dev623607.app766572;

import android.support.v7.graphics.Palette;

import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;
import java.io.OutputStream;

public class PaletteBitmapEncoder implements ResourceEncoder {
    private final ResourceEncoder<Palette> paletteEncoder;

    public PaletteBitmapEncoder(final ResourceEncoder<Palette> paletteEncoder) {
        this.paletteEncoder = paletteEncoder;
    }

    private boolean encode(Resource<Palette> data, OutputStream os) {
        boolean success = true;
        try {
            // A zero marker byte tells the decoder that a palette follows.
            os.write(0);
            success = paletteEncoder.encode(data, os);
        } catch (IOException e) {
            // An IOException from the marker write or from the wrapped encoder gives false.
            // Otherwise the wrapped encoder's own result is returned unchanged.
            success = false;
        }
        return success;
    }

    @Override
    public String getId() {
        // Glide uses this id string to tell encoders apart.
        return PaletteBitmapEncoder.class.getSimpleName();
    }

    @Override
    public boolean encode(Object data, OutputStream os) {
        return encode((Resource) data, os);
    }
}
