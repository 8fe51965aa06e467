/*
 * Asserts nothing beyond the waits and casts succeeding; what it produces is console lines and an
 * image file.
 */
package com.mivorio.dev623607.app766572;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The app's start, with Robolectric as the Android host: boots the activity that the manifest
 * names MAIN/LAUNCHER, lets the thumbnail loads settle, prints what the screen shows and writes a
 * picture of the window to target/start.png. Its name keeps it out of the normal test run:
 * mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        Activity activity = Host.start();
        final RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
        // Host.until fails after five seconds if a cell still lacks its thumbnail or the grid has
        // no cells.
        Host.until(() -> Host.thumbnailsSet(grid));

        System.out.println("Screen: " + activity.getClass().getSimpleName());
        System.out.println("Title: " + ((AppCompatActivity) activity).getSupportActionBar().getTitle());
        String[] files = activity.getResources().getStringArray(R.array.Gallery134959_photo_index_files);
        // Only laid-out cells are children, so this lists the visible cells;
        // getChildAdapterPosition maps each one back to its index in the file list.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            ImageView thumbnail = (ImageView) cell.findViewById(R.id.thumbnail);
            System.out.println("Cell " + i + ": " + files[grid.getChildAdapterPosition(cell)]
                    + (thumbnail.getDrawable() != null ? ", thumbnail set" : ", no thumbnail")
                    + " (" + thumbnail.getWidth() + "x" + thumbnail.getHeight() + " px)");
        }

        View window = activity.getWindow().getDecorView();
        // The bitmap is sized to the decor view, so the picture covers the whole window, action
        // bar included.
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        // The path is relative to the working directory; try-with-resources closes the stream even
        // if compress throws.
        try (OutputStream out = new FileOutputStream("target/start.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/start.png");
    }
}
