package com.mivorio.dev623607.app766572;

import android.graphics.drawable.Drawable;

/**
 * Target that hands the loaded resource to a PaletteCallback. Width and height are always
 * Integer.MIN_VALUE.
 */
public final class PaletteTarget extends com.bumptech.glide.f.b.a {
    private final int width;
    private final int height;
    PaletteCallback callback;

    public PaletteTarget(PaletteCallback callback) {
        // The byte argument only selects the private constructor.
        this(callback, (byte) 0);
    }

    private PaletteTarget(PaletteCallback callback, byte dummy) {
        this.callback = callback;
        this.width = Integer.MIN_VALUE;
        this.height = Integer.MIN_VALUE;
    }

    @Override
    public void a(Drawable drawable) {
        super.a(drawable);
    }

    @Override
    public void a(com.bumptech.glide.f.b.g cb) {
        // Throws when the size check rejects the fixed size. Otherwise the size goes to the
        // callback unchanged.
        if (!com.bumptech.glide.h.h.a(width, height)) {
            throw new IllegalArgumentException("Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given"
                    + " width: " + width + " and height: " + height
                    + ", either provide dimensions in the constructor"
                    + " or call override()");
        }
        cb.a(width, height);
    }

    @Override
    public void a(Exception e, Drawable errorDrawable) {
        super.a(e, errorDrawable);
    }

    @Override
    public void a(Object resource, com.bumptech.glide.f.a.c glideAnimation) {
        // Unchecked cast. With a null callback the resource is dropped.
        android.support.v7.d.b palette = (android.support.v7.d.b) resource;
        if (callback != null) {
            callback.onPaletteReady(palette);
        }
    }
}
