/*
 * Robolectric test of the launcher screen on a 360 by 640 dp xhdpi screen. It checks the activity
 * type, the title and the missing up arrow. It then checks that the grid has one cell per entry of
 * the index-file array, all laid out at once, and that thumbnails load at the column width.
 */
package com.mivorio.dev623607.app766572;

import android.app.Activity;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {

    @Test
    public void launcherShowsTitleAndAThumbnailForEachIndexFile() throws Exception {
        Activity activity = Host.start();
        assertTrue(activity instanceof Gallery134959);
        assertEquals(activity.getString(R.string.Gallery134959_activity_title),
                ((AppCompatActivity) activity).getSupportActionBar().getTitle());
        // The launcher is the top screen, so DISPLAY_HOME_AS_UP must be off.
        assertFalse((((AppCompatActivity) activity).getSupportActionBar().getDisplayOptions()
                & ActionBar.DISPLAY_HOME_AS_UP) != 0);

        final RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
        // 720 px wide, a third of the smaller side is 240 px: three columns of 240 px.
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        int count = activity.getResources().getStringArray(R.array.Gallery134959_photo_index_files).length;
        assertEquals(count, grid.getAdapter().getItemCount());
        // Child count equals item count only if every cell fits on the 640 dp screen and is bound.
        assertEquals(count, grid.getChildCount());
        // Waits through Host.until for the thumbnails to be set before a drawable is checked.
        Host.until(() -> Host.thumbnailsSet(grid));
        ImageView first = (ImageView) grid.getChildAt(0).findViewById(R.id.thumbnail);
        // 240 px is the column width worked out in the comment above.
        assertEquals(240, first.getWidth());
        assertNotNull(first.getDrawable());
    }
}
