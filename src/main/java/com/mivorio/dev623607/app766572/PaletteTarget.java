/*
 * Glide target that asks for the image at its original size and passes the delivered resource,
 * cast to Palette, to a PaletteCallback. Load start and load failure just run the BaseTarget
 * behaviour.
 */
package com.mivorio.dev623607.app766572;

import android.graphics.drawable.Drawable;
import android.support.v7.graphics.Palette;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BaseTarget;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.util.Util;

/**
 * Target that hands the loaded resource to a PaletteCallback. Width and height are always
 * SIZE_ORIGINAL.
 */
public final class PaletteTarget extends BaseTarget {
    private final int width;
    private final int height;
    /**
     * Package-private and not final, so it can be replaced or cleared after construction. When it
     * is null, onResourceReady drops the palette.
     */
    PaletteCallback callback;

    public PaletteTarget(PaletteCallback callback) {
        this.callback = callback;
        this.width = SIZE_ORIGINAL;
        this.height = SIZE_ORIGINAL;
    }

    @Override
    public void onLoadStarted(Drawable drawable) {
        super.onLoadStarted(drawable);
    }

    @Override
    public void getSize(SizeReadyCallback cb) {
        // Both sizes are fixed to SIZE_ORIGINAL by the constructor, which this check accepts.
        // onSizeReady therefore receives SIZE_ORIGINAL for both.
        if (!Util.isValidDimensions(width, height)) {
            throw new IllegalArgumentException("Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given"
                    + " width: " + width + " and height: " + height
                    + ", either provide dimensions in the constructor"
                    + " or call override()");
        }
        cb.onSizeReady(width, height);
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        super.onLoadFailed(e, errorDrawable);
    }

    @Override
    public void onResourceReady(Object resource, GlideAnimation glideAnimation) {
        // A resource that is not a Palette throws ClassCastException here, before the callback is
        // checked.
        Palette palette = (Palette) resource;
        if (callback != null) {
            callback.onPaletteReady(palette);
        }
    }
}
