/*
 * Tints a menu item's icon with one colour, skipping null items and items without an icon.
 */
package com.mivorio.dev623607.app766572;

import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.MenuItem;

public final class MenuIconTinter {
    public static void tintIcon(MenuItem menuItem, int color) {
        if (menuItem != null) {
            Drawable drawable = menuItem.getIcon();
            if (drawable != null) {
                // wrap() makes the drawable tintable through DrawableCompat. mutate() keeps the
                // tint off other drawables that share its constant state.
                drawable = DrawableCompat.wrap(drawable);
                DrawableCompat.setTint(drawable.mutate(), color);
                menuItem.setIcon(drawable);
            }
        }
    }
}
