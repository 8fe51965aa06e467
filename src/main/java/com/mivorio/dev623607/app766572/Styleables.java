/*
 * Re-exposes two generated R.styleable attribute arrays through the nested Attrs class.
 */
package com.mivorio.dev623607.app766572;

final class Styleables {
    static final class Attrs {
        static final int[] SlidingPanel = R.styleable.SlidingPanel;
        static final int[] TintableImageView = R.styleable.TintableImageView;
    }
}
