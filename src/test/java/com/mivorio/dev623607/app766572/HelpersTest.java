/*
 * Checks small helpers directly: BitmapDecoder's sample size against a 1024 limit and texture
 * bounds, ColorUtils' colour difference and darkness cut-off, and TintableImageView's tint
 * attribute.
 */
package com.mivorio.dev623607.app766572;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HelpersTest {

    @Test
    public void sampleSizeDoublesUntilBothSidesFit1024OrTheRecordedTextureBounds() {
        Bitmap wide = Bitmap.createBitmap(2048, 1000, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        wide.compress(Bitmap.CompressFormat.JPEG, 80, jpeg);
        // 2048 / 2 fits 1024: the sample size is 2; 500 bounds take it to 8.
        assertEquals(1024, BitmapDecoder.decode(new ByteArrayInputStream(jpeg.toByteArray())).getWidth());
        // The bounds are static, so the finally block puts them back to 0, the value the first
        // decode ran with, for other tests.
        try {
            BitmapDecoder.maxWidth = 4096;
            BitmapDecoder.maxHeight = 4096;
            // Bounds of 4096 are looser than 1024, so 1024 still decides and the width stays 1024.
            assertEquals(1024, BitmapDecoder.decode(new ByteArrayInputStream(jpeg.toByteArray())).getWidth());
            BitmapDecoder.maxWidth = 500;
            BitmapDecoder.maxHeight = 500;
            // 2048 at sample 4 is 512, still above 500, so only sample 8 fits, giving 256.
            assertEquals(256, BitmapDecoder.decode(new ByteArrayInputStream(jpeg.toByteArray())).getWidth());
        } finally {
            BitmapDecoder.maxWidth = 0;
            BitmapDecoder.maxHeight = 0;
        }
    }

    @Test
    public void colourDifferenceAndDarkness() {
        assertEquals(0, ColorUtils.deltaE2000(new double[]{50, 10, -10}, new double[]{50, 10, -10}), 1e-9);
        // At mean lightness 55 the lightness weight is about 1.0559, and 10 / 1.0559 gives 9.47.
        assertEquals(9.47, ColorUtils.deltaE2000(new double[]{50, 0, 0}, new double[]{60, 0, 0}), 0.01);
        // Pairs from Sharma, Wu and Dalal's CIEDE2000 test data.
        assertEquals(2.0425, ColorUtils.deltaE2000(new double[]{50, 2.6772, -79.7751}, new double[]{50, 0, -82.7485}), 1e-4);
        assertEquals(27.1492, ColorUtils.deltaE2000(new double[]{50, 2.5, 0}, new double[]{73, 25, -18}), 1e-4);
        // Grey 128 counts as dark and 130 does not, so the cut-off lies between them.
        assertTrue(ColorUtils.isDark(Color.rgb(128, 128, 128)));
        assertFalse(ColorUtils.isDark(Color.rgb(130, 130, 130)));
    }

    @Test
    public void tintAttributeFiltersTheImage() {
        TintableImageView view = new TintableImageView(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().addAttribute(R.attr.tint, "#FF0000").build());
        // PorterDuffColorFilter compares by colour and mode, so "#FF0000" must become red with
        // SRC_IN.
        assertEquals(new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.SRC_IN), view.getColorFilter());
    }
}
