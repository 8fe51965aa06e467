/*
 * Glide image-view target that tints loaded drawables with an optional ColorMatrix through a color
 * filter. It keeps the last loaded GlideDrawable so the target's lifecycle can start and stop it
 * and setColorMatrix can recolor it later. Loaded images that are not animated and are nearly
 * square, shown in a nearly square view, are wrapped in a SquaringDrawable sized to the view
 * width. Each loaded resource gets the stored loop count and is started right after Glide shows
 * it.
 */
package com.mivorio.dev623607.app766572;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.SquaringDrawable;

public class ColorMatrixTarget extends ImageViewTarget {
    private int loopCount = GlideDrawable.LOOP_FOREVER;
    private GlideDrawable drawable;
    private ColorMatrix colorMatrix;

    public ColorMatrixTarget(ImageView view, ColorMatrix matrix) {
        super(view);
        colorMatrix = matrix;
    }

    @Override
    public void setDrawable(Drawable drawable) {
        if(colorMatrix != null) {
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
            // The drawable is mutated before filtering so the tint does not reach other drawables
            // that share its constant state.
            drawable.mutate();
            drawable.setColorFilter(filter);
        }

        ((ImageView) view).setImageDrawable(drawable);
    }

    public void onResourceReady(GlideDrawable resource,
                  GlideAnimation<? super GlideDrawable> transition) {
        GlideDrawable newResource = resource;
        if(!newResource.isAnimated()) {
            // Ratios within 0.05 of 1 count as square: a 100x98 view gives 1.0204 and passes, a
            // 100x90 one gives 1.111 and fails. A zero height makes the ratio infinite or NaN,
            // which fails the test.
            float viewRatio = ((float) ((ImageView) view).getWidth()) / ((ImageView) view).getHeight();
            float drawableRatio = ((float) newResource.getIntrinsicWidth()) / newResource.getIntrinsicHeight();
            if(Math.abs(viewRatio - 1f) <= 0.05f && Math.abs(drawableRatio - 1f) <= 0.05f) {
                newResource = new SquaringDrawable(newResource, ((ImageView) view).getWidth());
            }
        }
        if(newResource != null && colorMatrix != null) {
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
            newResource.mutate();
            newResource.setColorFilter(filter);
        }
        super.onResourceReady(newResource, transition);
        // Kept so onStart, onStop and setColorMatrix act on the current drawable.
        this.drawable = newResource;
        // The loop count stays LOOP_FOREVER unless changed, and it is reapplied on every new
        // resource.
        newResource.setLoopCount(loopCount);
        newResource.start();
    }

    @Override
    public void onStart() {
        if(this.drawable != null)
            this.drawable.start();
    }

    @Override
    public void onStop() {
        if(this.drawable != null)
            this.drawable.stop();
    }

    /**
     * A null matrix is stored but leaves the current drawable's filter in place; only a non-null
     * matrix is applied to the shown drawable at once.
     */
    public void setColorMatrix(ColorMatrix matrix) {
        this.colorMatrix = matrix;
        if(this.drawable != null && matrix != null) {
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
            this.drawable.mutate();
            this.drawable.setColorFilter(filter);
            this.drawable.setLoopCount(loopCount);
            showDrawable(this.drawable);
        }
    }

    @Override
    public void onResourceReady(Object o, GlideAnimation glideAnimation) {
        onResourceReady((GlideDrawable) o, glideAnimation);
    }

    @Override
    protected void setResource(Object o) {
        showDrawable((GlideDrawable) o);
    }

    private void showDrawable(GlideDrawable resource) {
        ((ImageView) view).setImageDrawable(resource);
    }
}
