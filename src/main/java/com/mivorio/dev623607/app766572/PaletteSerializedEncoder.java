package com.mivorio.dev623607.app766572;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public class PaletteSerializedEncoder implements com.bumptech.glide.load.f {
    /**
     * Wraps data.a() in SerializablePalette and writes it with Java serialization. The stream is
     * flushed but not closed, and an IOException returns false.
     */
    private static boolean encode(com.bumptech.glide.load.b.l<android.support.v7.d.b> data, OutputStream os) {
        SerializablePalette serializable = new SerializablePalette(data.a());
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
    public boolean a(Object data, OutputStream os) {
        return encode((com.bumptech.glide.load.b.l) data, os);
    }

    @Override
    public String a() {
        return PaletteSerializedEncoder.class.getSimpleName();
    }
}
