package com.mivorio.dev623607.app766572;

/**
 * Called by PaletteTarget with each loaded palette.
 */
public interface PaletteCallback {
    void onPaletteReady(android.support.v7.graphics.Palette palette);
}
