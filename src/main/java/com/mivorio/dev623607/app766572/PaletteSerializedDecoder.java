/*
 * Glide decoder that reads one SerializablePalette with Java deserialization and wraps its rebuilt
 * palette in a SimpleResource. The width and height arguments are ignored.
 */
package com.mivorio.dev623607.app766572;

import android.support.v7.graphics.Palette;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

public class PaletteSerializedDecoder implements ResourceDecoder {
    private static Resource<Palette> deserialize(InputStream source)
            throws IOException {
        try {
            ObjectInputStream stream = new ObjectInputStream(source);
            SerializablePalette serializable = (SerializablePalette) stream.readObject();
            return new SimpleResource<Palette>(serializable.palette);
        } catch (Exception e) {
            throw new IOException("Cannot read palette", e);
        }
    }

    @Override
    public Resource decode(Object source, int width, int height)
            throws IOException {
        return deserialize((InputStream) source);
    }

    @Override
    public String getId() {
        return PaletteSerializedDecoder.class.getSimpleName();
    }
}
