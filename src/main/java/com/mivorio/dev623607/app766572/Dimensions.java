/*
 * Converts density-independent lengths to pixels; Math.round takes halves upward, so 0.5 dp at
 * density 3.0 gives 2 px.
 */
package com.mivorio.dev623607.app766572;

import android.content.Context;

final class Dimensions {
    /**
     * Rounds to whole pixels for the display density, e.g. 2 dp is 4 px at density 2.0.
     */
    static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
