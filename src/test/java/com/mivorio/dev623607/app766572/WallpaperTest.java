/*
 * Robolectric tests of the set-as-wallpaper action from the grid's long-press menu and from the
 * detail screen's options and context menus, with RecordingWallpaperManager standing in for
 * WallpaperManager. With storage permission the action copies the first photo into the app's
 * folder under Pictures, giving repeats names such as wallpaper.jpg and then wallpaper1.jpg, and
 * offers the copy through an ATTACH_DATA chooser. When no chooser app resolves, the system picker
 * starts if it resolves; otherwise the bytes go to WallpaperManager and one toast follows the next
 * wallpaper-changed broadcast. Other tests cover the request with code 2, the rationale dialog,
 * and the setting that hides the action.
 */
package com.mivorio.dev623607.app766572;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = RecordingWallpaperManager.class)
public class WallpaperTest {
    /**
     * Asset path of the grid's first cell (index 0), the photo every test here sets.
     */
    static final String FIRST = "Gallery134959/gallery_766572_623607_134959/photo1.jpg";

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A file in the app's folder under Pictures, the one folder there. */
    static File saved(String name) {
        // Precondition: Pictures holds exactly one folder, the app's own; listFiles gives no fixed
        // order, so with several folders index 0 could be any of them.
        File[] folders = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        return new File(folders[0], name);
    }

    /**
     * Long-presses the grid cell at index cell and clicks entry item of the dialog that opens;
     * item 0 sets the wallpaper and item 1 shares.
     */
    static void longPressMenuItem(Activity grid, int cell, int item) {
        ((RecyclerView) grid.findViewById(R.id.recycler)).getChildAt(cell).performLongClick();
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(item);
    }

    /** The copy holds the photo's bytes, and the ATTACH_DATA chooser offers its content URI. */
    static void assertOffered(Activity activity, String name) throws Exception {
        assertArrayEquals(ShareTest.read(app().getAssets().open(FIRST)), ShareTest.read(new FileInputStream(saved(name))));
        // Pops the next started activity, so each set must start exactly one chooser for the
        // checks below to see the right intent.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("content", attach.getData().getScheme());
        // The receiving app gets a content URI rather than a file path, and this read grant lets
        // it open that URI.
        assertTrue((attach.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void setFromTheGridCopiesThePhotoUnderAUniqueNameAndOffersIt() throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity grid = Host.start();
        longPressMenuItem(grid, 0, 0);
        assertOffered(grid, "wallpaper.jpg");
        // The second set from the same cell must not overwrite the first copy, so a 1 goes before
        // the extension.
        longPressMenuItem(grid, 0, 0);
        assertOffered(grid, "wallpaper1.jpg");
    }

    @Test
    public void setFromTheDetailScreensOptionsAndContextMenus() throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Gallery134959_Content activity = DetailTest.openFromGrid(0).get();
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper)));
        assertOffered(activity, "wallpaper.jpg");
        // The photo's context menu lists set-as-wallpaper at item 0 too.
        DetailTest.page(activity).findViewById(R.id.photo).performLongClick();
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(0);
        assertOffered(activity, "wallpaper1.jpg");
    }

    @Test
    public void withNoChooserAppTheWallpaperManagerGetsThePhotoAndOnlyThatSetIsToasted() throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With checkActivities(true), startActivity fails for an intent that no activity resolves,
        // so no chooser can be started and the app must fall back.
        shadowOf(app()).checkActivities(true);
        Activity grid = Host.start();
        // A wallpaper-changed broadcast before any set must not toast; only a change the app made
        // counts.
        app().sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        Host.until(() -> true);
        assertNull(ShadowToast.getTextOfLatestToast());

        // Cleared first because the field is static and may still hold bytes from an earlier test.
        RecordingWallpaperManager.wallpaper = null;
        longPressMenuItem(grid, 0, 0);
        assertArrayEquals(ShareTest.read(app().getAssets().open(FIRST)), RecordingWallpaperManager.wallpaper);
        // The first broadcast after the set gives the success toast, and only one toast in all.
        app().sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        Host.until(() -> true);
        assertEquals(app().getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
        // A further broadcast adds no toast, so the message is shown once per set.
        app().sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        Host.until(() -> true);
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void withNoChooserAppTheSystemPickerComesFirstWhenItResolves() throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(app()).checkActivities(true);
        // Registers an activity in package android that answers ACTION_SET_WALLPAPER with the
        // default category, which an implicit startActivity needs to resolve.
        ComponentName picker = new ComponentName("android", "WallpaperPicker");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(picker);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SET_WALLPAPER);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(picker, filter);
        RecordingWallpaperManager.wallpaper = null;
        Gallery134959_Content activity = DetailTest.openFromGrid(0).get();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper));
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(activity).getNextStartedActivity().getAction());
        // With the picker started, WallpaperManager is never called, so the field stays null.
        assertNull(RecordingWallpaperManager.wallpaper);
    }

    @Test
    public void withoutPermissionItIsRequestedAndGrantAloneApplies() throws Exception {
        // No permission is granted here, so the action must ask for it, with request code 2.
        Activity grid = Host.start();
        longPressMenuItem(grid, 0, 0);
        assertEquals(2, shadowOf(grid).getLastRequestedPermission().requestCode);
        // Drops anything started so far, so the denied answer can be shown to start nothing.
        shadowOf(grid).clearNextStartedActivities();
        grid.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(grid).getNextStartedActivity());
        // The granted result alone carries on the pending set, with no further menu click.
        grid.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertOffered(grid, "wallpaper.jpg");
    }

    @Test
    public void rationaleDialogRequestsOnOkOnly() throws Exception {
        // Makes the app show its explanation dialog before it asks for the permission.
        shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        Gallery134959_Content activity = DetailTest.openFromGrid(0).get();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper));
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button closes the dialog without any request.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.until(() -> true);
        assertNull(shadowOf(activity).getLastRequestedPermission());
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper));
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.until(() -> true);
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void disabledWallpaperSettingLeavesItOutOfBothMenus() throws Exception {
        // Static flag shared by all tests; the finally block restores it so a failure here cannot
        // hide the action in later tests.
        AppSettings.wallpaperDisabled = true;
        try {
            Activity grid = Host.start();
            ((RecyclerView) grid.findViewById(R.id.recycler)).getChildAt(0).performLongClick();
            // With the wallpaper entry gone, the long-press menu holds a single entry.
            assertEquals(1, ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getCount());
            Gallery134959_Content activity = DetailTest.openFromGrid(0).get();
            org.robolectric.fakes.RoboMenu menu = new org.robolectric.fakes.RoboMenu(activity);
            // The options menu is built into a RoboMenu so its items can be looked up directly.
            activity.onCreateOptionsMenu(menu);
            assertNull(menu.findItem(R.id.set_as_wallpaper));
            DetailTest.page(activity).findViewById(R.id.photo).performLongClick();
            assertEquals(1, ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getCount());
        } finally {
            AppSettings.wallpaperDisabled = false;
        }
    }
}
