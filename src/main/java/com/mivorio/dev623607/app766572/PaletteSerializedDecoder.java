package com.mivorio.dev623607.app766572;

import com.bumptech.glide.load.resource.c_2;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

/**
 * Reads one SerializablePalette written by PaletteSerializedEncoder with Java serialization. Width
 * and height are ignored.
 */
public class PaletteSerializedDecoder implements com.bumptech.glide.load.e {
    private static com.bumptech.glide.load.b.l<android.support.v7.d.b> deserialize(InputStream source)
            throws IOException {
        try {
            ObjectInputStream stream = new ObjectInputStream(source);
            SerializablePalette serializable = (SerializablePalette) stream.readObject();
            return new c_2<android.support.v7.d.b>(serializable.palette);
        } catch (Exception e) {
            throw new IOException("Cannot read palette", e);
        }
    }

    @Override
    public com.bumptech.glide.load.b.l a(Object source, int width, int height)
            throws IOException {
        return deserialize((InputStream) source);
    }

    @Override
    public String a() {
        return PaletteSerializedDecoder.class.getSimpleName();
    }
}
