/*
 * Animation listener that sets a view to GONE when the animation ends. It holds the view only
 * weakly, so the listener does not keep the view alive.
 */
package com.mivorio.dev623607.app766572;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

final class HideViewOnAnimationEnd implements Animation.AnimationListener {

    final int visibility;
    final WeakReference<View> viewRef;

    public HideViewOnAnimationEnd(View view) {
        this.viewRef = new WeakReference<View>(view);
        this.visibility = View.GONE;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // If the view was collected before the animation ended, nothing happens.
        View target = viewRef.get();
        if (target != null) {
            target.setVisibility(visibility);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
