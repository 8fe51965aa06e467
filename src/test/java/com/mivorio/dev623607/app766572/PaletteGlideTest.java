/*
 * Exercises the Glide pieces that turn photo bytes into a Palette and back. These are the stream
 * decoder and the encoder that writes the cache form, PaletteTarget's delivery, and
 * ColorMatrixTarget filtering what Glide shows. Palettes are compared through describe, which
 * lists the swatches and each target's pick as text.
 */
package com.mivorio.dev623607.app766572;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.graphics.Palette;
import android.support.v7.graphics.Target;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.bitmap.StreamBitmapDecoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaletteGlideTest {
    static final String PHOTO = "Gallery134959/gallery_766572_623607_134959/photo1.jpg";

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static PaletteStreamDecoder decoder() {
        // One decoder reads both cached palette bytes and image bytes, as the tests below feed it
        // each.
        return new PaletteStreamDecoder(new PaletteSerializedDecoder(), new StreamBitmapDecoder(app()));
    }

    @SuppressWarnings("unchecked")
    static Palette decode(byte[] bytes) throws IOException {
        return ((Resource<Palette>) decoder().decode(new ByteArrayInputStream(bytes), 100, 100)).get();
    }

    static String describe(Palette palette) {
        StringBuilder sb = new StringBuilder();
        // Each swatch is written as hex RGB times its population, then one entry per target, with
        // "-" where a target found none; equal strings mean the same colours, populations and
        // picks.
        for (Palette.Swatch swatch : palette.getSwatches())
            sb.append(Integer.toHexString(swatch.getRgb())).append('x').append(swatch.getPopulation()).append(' ');
        for (Target target : palette.getTargets()) {
            Palette.Swatch swatch = palette.getSwatchForTarget(target);
            sb.append(swatch == null ? "-" : Integer.toHexString(swatch.getRgb())).append(' ');
        }
        return sb.toString();
    }

    /** Glide's decoded drawable drawn on its own; the colour of its middle. */
    static int middleColour(Drawable drawable) {
        // The drawable is stretched over 40 by 40, so pixel (20, 20) samples the middle of the
        // photo after any colour filter.
        Bitmap canvas = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, 40, 40);
        drawable.draw(new Canvas(canvas));
        return canvas.getPixel(20, 20);
    }

    @Test
    public void photoBytesGiveAPaletteWhoseCacheFormReadsBackTheSame() throws Exception {
        Palette palette = decode(ShareTest.read(app().getAssets().open(PHOTO)));
        assertFalse(palette.getSwatches().isEmpty());
        assertEquals(8, palette.getTargets().size());

        ByteArrayOutputStream cache = new ByteArrayOutputStream();
        Resource<Palette> resource = new SimpleResource<>(palette);
        assertEquals(true, new PaletteBitmapEncoder(new PaletteSerializedEncoder()).encode(resource, cache));
        // The first byte of the cache form is pinned at 0, and decoding that form must describe
        // the same palette.
        assertEquals(0, cache.toByteArray()[0]);
        assertEquals(describe(palette), describe(decode(cache.toByteArray())));

        final Palette[] delivered = new Palette[1];
        PaletteTarget target = new PaletteTarget(p -> delivered[0] = p);
        // getSize reports SIZE_ORIGINAL, so Glide is asked for the full image rather than one
        // scaled to a view.
        target.getSize((width, height) -> assertEquals(com.bumptech.glide.request.target.Target.SIZE_ORIGINAL, width));
        // onResourceReady passes the palette itself to the callback.
        target.onResourceReady(palette, null);
        assertSame(palette, delivered[0]);
    }

    @Test
    public void colourlessImageIsRebuiltWithoutFiltersAndBadCacheBytesFail() throws Exception {
        Bitmap black = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        black.eraseColor(Color.BLACK);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        black.compress(Bitmap.CompressFormat.PNG, 100, png);
        // An all-black image still yields one black swatch, which Palette's default filter on
        // near-black colours would drop.
        List<Palette.Swatch> swatches = decode(png.toByteArray()).getSwatches();
        assertEquals(1, swatches.size());
        assertEquals(Color.BLACK, swatches.get(0).getRgb());

        try {
            // Four bytes that are neither a cache form nor an image must throw IOException.
            decode(new byte[]{0, 1, 2, 3});
            fail();
        } catch (IOException expected) {
        }
    }

    /** Loads the photo through Glide, as the app's module configures it, into a ColorMatrixTarget. */
    static ImageView load(ColorMatrixTarget[] target, ColorMatrix matrix) throws Exception {
        final ImageView view = new ImageView(app());
        // The layout params give Glide a size of 120 by 160 without the view being laid out.
        view.setLayoutParams(new ViewGroup.LayoutParams(120, 160));
        target[0] = new ColorMatrixTarget(view, matrix);
        // dontAnimate keeps Glide from wrapping the result in a crossfade, so the view holds the
        // decoded drawable itself.
        Glide.with(app()).load(Uri.parse("file:///android_asset/" + PHOTO)).dontAnimate().into(target[0]);
        Host.until(() -> view.getDrawable() != null);
        return view;
    }

    @Test
    public void glideShowsTheAssetFilteredAsArgb8888AndANullMatrixFiltersNothing() throws Exception {
        ColorMatrix grey = new ColorMatrix();
        grey.setSaturation(0);
        ColorMatrixTarget[] target = new ColorMatrixTarget[1];
        ImageView view = load(target, grey);
        assertEquals(Bitmap.Config.ARGB_8888, ((GlideBitmapDrawable) view.getDrawable()).getBitmap().getConfig());
        int filtered = middleColour(view.getDrawable());
        assertEquals(Color.red(filtered), Color.green(filtered), 1);
        // Clearing the matrix after the load leaves the shown image as it was.
        target[0].setColorMatrix(null);
        assertEquals(filtered, middleColour(view.getDrawable()));

        view = load(target, null);
        int red = middleColour(view.getDrawable());
        // Unfiltered, the middle is strongly red, which shows that the grey value above came from
        // the filter.
        assertTrue(Color.red(red) > 0xB0 && Color.green(red) < 0x40);
        // Setting grey on a target that already shows its image refilters it, giving the same
        // colour as filtering at load.
        target[0].setColorMatrix(grey);
        assertEquals(filtered, middleColour(view.getDrawable()));
    }
}
