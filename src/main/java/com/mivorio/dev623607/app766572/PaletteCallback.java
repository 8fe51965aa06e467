/*
 * Receives a Palette once one is ready; PaletteTarget calls it on delivery.
 */
package com.mivorio.dev623607.app766572;

import android.support.v7.graphics.Palette;

public interface PaletteCallback {
    void onPaletteReady(Palette palette);
}
