/*
 * LinearLayout that shows itself at the bottom of a RelativeLayout parent and hides again,
 * optionally sliding by its own height. Expanding sets bottom-aligned params and makes the panel
 * visible before sliding up. An animated collapse slides down and fades, and sets GONE only when
 * the slide ends, through hideAnimationListener. The animation duration comes from a styled
 * attribute, with 300 ms as the default.
 */
package com.mivorio.dev623607.app766572;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Parcel;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class SlidingPanel extends LinearLayout {

    /**
     * GONE waits for the slide to end, so the panel stays drawn while it moves away.
     */
    Animation.AnimationListener hideAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            setVisibility(GONE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };

    private int duration = 300;
    private boolean expanded = false;
    private Animation fadeAnimation = null;

    public SlidingPanel(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Index 0 of the Styleables.Attrs.SlidingPanel array is read as the duration.
        final TypedArray a = context.obtainStyledAttributes(attrs, Styleables.Attrs.SlidingPanel, 0, 0);
        duration = a.getInt(0, 300);
        a.recycle();

        fadeAnimation = AnimationUtils.loadAnimation(context, R.anim.fade);
    }

    public final void setExpanded(boolean expanded, boolean animate) {
        // A call with the current state does nothing, so repeated calls start no extra animation.
        if (expanded != this.expanded) {
            // When no part of the panel is on screen, a collapse skips the animation and hides at
            // once.
            boolean visible = getLocalVisibleRect(new Rect());
            Animation slideAnimation = null;
            AnimationSet set = new AnimationSet(true);
            this.expanded = expanded;
            if (this.expanded) {
                // New params replace the old ones on every expand. ALIGN_PARENT_BOTTOM only has an
                // effect under a RelativeLayout parent.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

                setLayoutParams(params);
                setVisibility(VISIBLE);
                if (animate) {
                    // The slide starts one full height below and moves up to the resting place.
                    slideAnimation = new TranslateAnimation(0, 0, getHeight(), 0);
                }
            } else if (animate && visible) {
                slideAnimation = new TranslateAnimation(0, 0, 0, getHeight());
                slideAnimation.setAnimationListener(hideAnimationListener);
                // The set is built with a shared interpolator, and its duration is set below, so
                // the fade and the slide run together.
                set.addAnimation(fadeAnimation);
            } else {
                setVisibility(GONE);
            }

            // Without animation slideAnimation stays null, so no animation starts.
            if (animate && slideAnimation != null) {
                set.addAnimation(slideAnimation);
                set.setDuration(duration);
                set.setInterpolator(new AccelerateInterpolator(1.0f));
                startAnimation(set);
            }
        }
    }

    /**
     * Parcels one int after the superclass state, and CREATOR reads it back in the same order.
     */
    static class SavedState extends BaseSavedState {
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel source) {
                return new SavedState(source);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
        int value;

        private SavedState(Parcel parcel) {
            super(parcel);
            this.value = parcel.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(this.value);
        }
    }
}
