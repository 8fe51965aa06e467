/*
 * Supplies an array of class-name strings for a given Context.
 */
package com.mivorio.dev623607.app766572;

import android.content.Context;

public interface ClassNamesProvider {
    String[] getClassNamesArray(Context context);
}
