package com.mivorio.dev623607.app766572;

import android.support.v7.graphics.Palette;

import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public class PaletteSerializedEncoder implements ResourceEncoder {
    /**
     * Wraps data.get() in SerializablePalette and writes it with Java serialization. The stream is
     * flushed but not closed, and an IOException returns false.
     */
    private static boolean encode(Resource<Palette> data, OutputStream os) {
        SerializablePalette serializable = new SerializablePalette(data.get());
        try {
            ObjectOutputStream stream = new ObjectOutputStream(os);
            stream.writeObject(serializable);
            stream.flush();
        } catch (IOException e) {
            return false;
        }
        return true;
    }

    @Override
    public boolean encode(Object data, OutputStream os) {
        return encode((Resource) data, os);
    }

    @Override
    public String getId() {
        return PaletteSerializedEncoder.class.getSimpleName();
    }
}
