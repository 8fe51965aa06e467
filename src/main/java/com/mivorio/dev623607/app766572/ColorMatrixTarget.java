package com.mivorio.dev623607.app766572;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Shows results in the ImageView, filtered by the current colour matrix. A null matrix leaves them
 * unfiltered.
 */
public class ColorMatrixTarget extends com.bumptech.glide.f.b.c {
    private int loopCount = -1;
    private com.bumptech.glide.load.resource.a.b drawable;
    private ColorMatrix colorMatrix;

    public ColorMatrixTarget(ImageView view, ColorMatrix matrix) {
        super(view);
        colorMatrix = matrix;
    }

    @Override
    public void c(Drawable drawable) {
        if(colorMatrix != null) {
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
            // mutate() keeps the filter from reaching other drawables that share the same state.
            drawable.mutate();
            drawable.setColorFilter(filter);
        }

        ((ImageView) h).setImageDrawable(drawable);
    }

    public void a(com.bumptech.glide.load.resource.a.b resource,
                  com.bumptech.glide.f.a.c<? super com.bumptech.glide.load.resource.a.b> transition) {
        com.bumptech.glide.load.resource.a.b newResource = resource;
        if(!newResource.a()) {
            // Both ratios must lie within 0.05 of 1. For example, 100x104 gives 0.96 and
            // qualifies. A zero height gives Infinity or NaN, which never matches.
            float viewRatio = ((float) ((ImageView) h).getWidth()) / ((ImageView) h).getHeight();
            float drawableRatio = ((float) newResource.getIntrinsicWidth()) / newResource.getIntrinsicHeight();
            if(Math.abs(viewRatio - 1f) <= 0.05f && Math.abs(drawableRatio - 1f) <= 0.05f) {
                newResource = new com.bumptech.glide.f.b.h(newResource, ((ImageView) h).getWidth());
            }
        }
        if(newResource != null && colorMatrix != null) {
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
            newResource.mutate();
            newResource.setColorFilter(filter);
        }
        super.a(newResource, transition);
        this.drawable = newResource;
        // The loop count stays -1 unless changed, and it is reapplied on every new resource.
        newResource.a(loopCount);
        newResource.start();
    }

    @Override
    public void a() {
        if(this.drawable != null)
            this.drawable.start();
    }

    @Override
    public void b() {
        if(this.drawable != null)
            this.drawable.stop();
    }

    public void setColorMatrix(ColorMatrix matrix) {
        this.colorMatrix = matrix;
        // A null matrix is stored but leaves the filter already on the shown drawable.
        if(this.drawable != null && matrix != null) {
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
            this.drawable.mutate();
            this.drawable.setColorFilter(filter);
            this.drawable.a(loopCount);
            showDrawable(this.drawable);
        }
    }

    @Override
    public void a(Object o, com.bumptech.glide.f.a.c c) {
        // Any other object type throws ClassCastException here.
        a((com.bumptech.glide.load.resource.a.b) o, c);
    }

    @Override
    protected void a(Object o) {
        showDrawable((com.bumptech.glide.load.resource.a.b) o);
    }

    private void showDrawable(com.bumptech.glide.load.resource.a.b resource) {
        ((ImageView) h).setImageDrawable(resource);
    }
}
