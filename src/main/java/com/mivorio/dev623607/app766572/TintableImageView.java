/*
 * ImageView that reads a tint colour state list from a styled attribute and applies it as a SRC_IN
 * colour filter, using the colour for the current drawable state. A stateful tint is reapplied on
 * each drawable state change, and a view without the attribute gets no filter.
 */
package com.mivorio.dev623607.app766572;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.TintTypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

public class TintableImageView extends ImageView {
    private ColorStateList tint;
    private PorterDuff.Mode tintMode = PorterDuff.Mode.SRC_IN;

    public TintableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs, 0);
    }

    public TintableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr);
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyle) {
        try {
            if (context != null) {
                TintTypedArray a = TintTypedArray.obtainStyledAttributes(
                        context,
                        attrs,
                        Styleables.Attrs.TintableImageView,
                        defStyle,
                        0);
                // When the attribute is a resource id, AppCompatResources resolves it, which also
                // handles colour state list resources on older platforms. Otherwise a direct
                // colour value is read, and if the attribute is absent, tint stays null.
                int resId = a.getResourceId(0, 0);
                if (resId != 0) {
                    tint = AppCompatResources.getColorStateList(context, resId);
                } else {
                    tint = a.getColorStateList(0);
                }
                a.recycle();
                applyTint();
            }
        } catch (Resources.NotFoundException ignored) {
        }
    }

    private void applyTint() {
        if (tint != null) {
            // Transparent (0) is the fallback when no state in the list matches.
            setColorFilter(tint.getColorForState(getDrawableState(), 0), tintMode);
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // A stateless list has a single colour, already applied in readAttributes, so it is not
        // reapplied here.
        if (tint != null && tint.isStateful()) {
            applyTint();
        }
    }
}
