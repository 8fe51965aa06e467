/*
 * Builds and reuses a drawable filled with a vertical gradient. It runs from fully transparent at
 * the top to the base colour's alpha at the bottom, with the alpha rising along a cubic curve.
 */
package com.mivorio.dev623607.app766572;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.LruCache;

public final class ShadowDrawables {
    /**
     * Holds up to 10 entries, but only one key is ever used here.
     */
    private static final LruCache<Integer, Drawable> cache = new LruCache<>(10);

    public static Drawable getShadowDrawable() {
        // With a fixed key, every call after the first returns the same Drawable instance, so a
        // change made by one caller is seen by all callers.
        int cacheKey = -1526726204;

        Drawable shadowDrawable = cache.get(cacheKey);
        if (shadowDrawable == null) {
            // Math.max(12, 2) always gives 12 colour stops.
            int steps = Math.max(12, 2);

            PaintDrawable drawable = new PaintDrawable();
            drawable.setShape(new RectShape());
            final int[] colors = new int[steps];
            int baseColor = 0xE5000000;
            int red = Color.red(baseColor);
            int green = Color.green(baseColor);
            int blue = Color.blue(baseColor);
            int alpha = Color.alpha(baseColor);
            // Cubic fade from transparent at the top to the base color at the bottom.
            for (int i = 0; i < colors.length; i++) {
                // pos runs from 0 to 1 across the 12 stops, and each stop's alpha is the base
                // alpha times pos cubed. Stop 6 has pos 6/11 ≈ 0.545, which gives about 16% of the
                // base alpha.
                float pos = (float) i / (colors.length - 1);
                colors[i] = Color.argb((int) (alpha * Math.max(0.0f, Math.min(1.0f, (float) Math.pow(pos, 3)))), red, green, blue);
            }
            drawable.setShaderFactory(new ShapeDrawable.ShaderFactory() {
                @Override
                public Shader resize(int width, int height) {
                    // A new shader is made for each size. It spans the full height so the last
                    // stop lands on the bottom edge, and CLAMP holds the end colours beyond that.
                    return new LinearGradient(0, 0, 0, height, colors, null, Shader.TileMode.CLAMP);
                }
            });
            shadowDrawable = drawable;
            cache.put(cacheKey, shadowDrawable);
        }
        return shadowDrawable;
    }
}
