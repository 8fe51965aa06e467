/*
 * Runnable, meant to be posted for later, that starts an animation on a view only if the view
 * still exists, the animation is non-null and the view is not GONE.
 */
package com.mivorio.dev623607.app766572;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

final class AnimationStarter implements Runnable {
    private final Animation anim;
    /**
     * Held weakly so a pending run does not keep the view alive; a collected view makes run do
     * nothing.
     */
    private final WeakReference<View> viewRef;

    public AnimationStarter(View view, Animation animation) {
        viewRef = new WeakReference<View>(view);
        anim = animation;
    }

    @Override
    public void run() {
        View view = viewRef.get();
        if (view != null && anim != null && view.getVisibility() != View.GONE)
            view.startAnimation(anim);
    }
}
