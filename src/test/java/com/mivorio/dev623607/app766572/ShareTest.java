/*
 * Robolectric tests that sharing the second photo works from the grid's long-press menu and from
 * the detail screen's options and context menus. Each path is checked by one helper that pops the
 * started chooser and reads the shared URI back. Two more tests query the asset provider directly
 * for its MIME type, its name and size columns, a name with no asset behind it, and the error for
 * opening a missing asset. read is also used by WallpaperTest and RecordingWallpaperManager.
 */
package com.mivorio.dev623607.app766572;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShareTest {
    /**
     * Asset path of the grid's second cell (index 1); the provider URI is AUTHORITY followed by
     * this path.
     */
    static final String SECOND = "Gallery134959/gallery_766572_623607_134959/photo2.jpg";
    /**
     * Ends in a slash, so appending an asset path gives the full content URI.
     */
    static final String AUTHORITY = "content://com.mivorio.dev623607.app766572.provider.FileAssetProvider/";

    /**
     * Reads the stream to its end and then closes it, so the caller's stream cannot be read again.
     */
    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Only the n bytes each read filled are copied, so a short last read, say 100 of 8192,
        // adds no stale bytes.
        for (int n; (n = in.read(buffer)) != -1; )
            out.write(buffer, 0, n);
        in.close();
        return out.toByteArray();
    }

    /** The started chooser's stream, read back through the ContentResolver as a receiving app does. */
    static void assertSharesTheSecondPhoto(Activity activity) throws IOException {
        // getNextStartedActivity pops the oldest started intent, so each call consumes one
        // chooser; a second call after a single share would get null.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(activity.getString(R.string.share_using), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(AUTHORITY + SECOND, stream.toString());
        // Comparing bytes, not only the URI, proves the provider serves the asset's own content.
        assertArrayEquals(read(activity.getAssets().open(SECOND)),
                read(activity.getContentResolver().openInputStream(stream)));
    }

    @Test
    public void shareFromTheGridsLongPressMenu() throws Exception {
        Activity grid = Host.start();
        ((RecyclerView) grid.findViewById(R.id.recycler)).getChildAt(1).performLongClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 1 of this menu is Share; item 0 is the wallpaper entry WallpaperTest uses.
        shadowOf(menu.getListView()).performItemClick(1);
        assertSharesTheSecondPhoto(grid);
    }

    @Test
    public void shareFromTheDetailScreensOptionsAndContextMenus() throws Exception {
        // Opens the detail screen from the grid's second cell.
        Gallery134959_Content activity = DetailTest.openFromGrid(1).get();
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(R.id.share)));
        assertSharesTheSecondPhoto(activity);

        // The long-press menu on the shown page's photo also has Share at item 1.
        DetailTest.page(activity).findViewById(R.id.photo).performLongClick();
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(1);
        assertSharesTheSecondPhoto(activity);
    }

    @Test
    public void providerDescribesTheAssetAndLeavesOutAnUnknownSize() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        assertEquals("image/jpeg", resolver.getType(Uri.parse(AUTHORITY + SECOND)));
        Cursor cursor = resolver.query(Uri.parse(AUTHORITY + SECOND), null, null, null, null);
        assertTrue(cursor.moveToFirst());
        assertEquals("photo2.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        // SIZE must equal the asset's full length in bytes.
        assertEquals(read(RuntimeEnvironment.getApplication().getAssets().open(SECOND)).length,
                cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        assertEquals(1, cursor.getCount());

        // A name with no asset still yields one row with its display name, but the SIZE column is
        // left out altogether (index -1) rather than holding null or zero.
        cursor = resolver.query(Uri.parse(AUTHORITY + "missing.jpg"), null, null, null, null);
        assertTrue(cursor.moveToFirst());
        assertEquals(-1, cursor.getColumnIndex(OpenableColumns.SIZE));
        assertEquals("missing.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
    }

    @Test
    public void missingAssetFailsWithTheUnableToOpenMessage() throws Exception {
        Uri missing = Uri.parse(AUTHORITY + "missing.jpg");
        try {
            RuntimeEnvironment.getApplication().getContentResolver().openInputStream(missing);
            // Reached only if no exception was thrown.
            fail();
        } catch (FileNotFoundException e) {
            // The message is "Unable to open " followed by the whole URI.
            assertEquals("Unable to open " + missing, e.getMessage());
        }
    }
}
