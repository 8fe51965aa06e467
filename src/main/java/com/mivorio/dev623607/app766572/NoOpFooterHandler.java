/*
 * LayoutHandler with no behaviour. attach and setUp leave every argument untouched and return
 * false, isEnabled is false, and getLayoutId returns 0.
 */
package com.mivorio.dev623607.app766572;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public final class NoOpFooterHandler extends LayoutHandler {
    public NoOpFooterHandler() {
        super();
    }

    @Override
    public boolean attach(Activity activity, ViewGroup container, int activeIndex) {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected boolean isEnabled() {
        return false;
    }

    @Override
    protected boolean setUp(Activity activity, View wLayout) {
        return false;
    }
}
