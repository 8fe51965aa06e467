/*
 * Subclasses supply every step: attach gets the activity, a container and the active index, while
 * the protected methods give a layout id, an enabled check and setup.
 */
package com.mivorio.dev623607.app766572;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * A part of a screen that inflates its layout into a container and sets it up.
 */
public abstract class LayoutHandler {
    public abstract boolean attach(Activity activity, ViewGroup container, int activeIndex);

    protected abstract int getLayoutId();

    protected abstract boolean isEnabled();

    protected abstract boolean setUp(Activity activity, View wLayout);
}
