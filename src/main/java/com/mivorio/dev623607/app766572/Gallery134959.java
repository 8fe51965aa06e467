/*
 * Shows a grid of photo thumbnails read from an assets folder, with a long-press menu to set a
 * photo as wallpaper or share it. Tapping a cell opens a content activity at that position.
 * Setting a wallpaper first needs storage permission; the asset is then copied into a public
 * Pictures subfolder, matched to or inserted into MediaStore, and offered through an
 * ACTION_ATTACH_DATA chooser, falling back to WallpaperManager.setStream. The wallpaperPending
 * flag links the direct setStream path to the WallpaperReceiver, which shows a success toast when
 * the system reports a wallpaper change. Sharing sends a content URI served by FileAssetProvider.
 */
package com.mivorio.dev623607.app766572;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Gallery134959 extends MivorioActivity {

    /**
     * Static, so one controller is shared by every instance of this activity; used only by
     * loadAds.
     */
    private static AdController adHelper = new AdController();
    /**
     * Request code handed to requestPermissions; onRequestPermissionsResult reacts only to 2.
     */
    int permissionRequestCode;
    /**
     * Remembers the tapped position while the permission request is pending, so the grant callback
     * can apply that photo.
     */
    private int selectedPosition;
    private int selectedIndex = -1;
    /**
     * Read once when the activity object is created; gates both the wallpaper menu entry and
     * applyWallpaper.
     */
    private boolean wallpaperAllowed = !AppSettings.isWallpaperDisabled();
    private boolean shareAllowed = true;
    /**
     * Set just before a direct setStream and cleared by WallpaperReceiver or by a failed stream,
     * so the success toast only follows this activity's own setStream calls.
     */
    private boolean wallpaperPending = false;
    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperReceiver();
    PhotoAdapter adapter;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Side length in pixels of each square thumbnail, computed in onCreate before the adapter
     * creates any view holder.
     */
    private int thumbnailSize = 0;
    private int spanCount = 0;
    /**
     * 1 selects a grid with padding decoration; 0 or any other value selects a vertical list.
     */
    private int layoutMode = 1;
    /**
     * Filled lazily from AppInfo in onCreate when still -1.
     */
    int appId = -1;

    private Uri copyPhotoToPictures(int photoIndex, boolean isWallpaper) {
        String assetPath = getPhotoAssetPath(photoIndex);
        File destinationFile = null;
        if (assetPath == "") {
            return null;
        }
        Uri assetUri = Uri.parse(assetPath);
        if (assetUri == null) {
            return null;
        }
        Uri fileUri = null;
        // Build file name from asset name
        String fileBase = assetUri.getLastPathSegment();
        // Keeps the dot and takes text after the last one, so "a.b.jpg" gives ".jpg".
        String fileSuffix = fileBase.substring(fileBase.lastIndexOf("."));
        // If we're setting a wallpaper, and the image has no file name, use "wallpaper" as
        // the file name.
        if (isWallpaper && (fileBase == null || "".equals(fileBase))) {
            fileBase = "wallpaper";
            fileSuffix = ".jpg";
        } else if (isWallpaper) {
            fileSuffix = fileBase.substring(fileBase.lastIndexOf("."));
            fileBase = "wallpaper";
        } else if (fileBase == null || "".equals(fileBase)) {
            fileBase = "image";
            fileSuffix = ".jpg";
        }
        // Build file path to Picture directory
        File picturesPath = null;
        // getExternalStoragePublicDirectory arrived in API 8 (FROYO); older devices build the same
        // Pictures path by hand, and both branches end in the same subfolder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            picturesPath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Naruto Shippuden Wallpaper");
        } else {
            picturesPath = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Naruto Shippuden Wallpaper");
        }
        // Creates the folder and any missing parents on first use.
        if (!picturesPath.exists())
            picturesPath.mkdirs();
        // Get external file path. Perhaps it is available to us?
        String fileName = picturesPath.getAbsolutePath();
        if (fileName != null) {
            fileName = uniqueFileUri(fileName, fileBase, fileSuffix);
        }
        if (fileName != null) {
            fileUri = Uri.parse(fileName);
            if (fileUri != null) {
                destinationFile = new File(fileUri.getPath());
            }
        }
        if (destinationFile != null) {
            // We have a Picture directory and Picture file name. Try copying now.
            try {
                // openFd needs the asset stored uncompressed; otherwise nothing is written, no
                // scan is broadcast and the failure is shown.
                AssetFileDescriptor afd = getResources().getAssets().openFd(assetPath);
                copyAsset(afd, destinationFile);

                // Broadcast the file so the file manager and picture gallery will see it.
                Intent mediaScanIntent = new Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri);
                // The scan lets MediaStore index the new file so applyWallpaper's query can find
                // its row.
                sendBroadcast(mediaScanIntent);
            } catch (IOException e) {
                e.printStackTrace();
                // A partial copy is removed so that it is not registered as the wallpaper.
                destinationFile.delete();
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }

        return fileUri;
    }

    private String getPhotoAssetPath(int photoIndex) {
        // The position indexes this photo_files array, while the grid's thumbnails come from
        // photo_index_files.
        String[] photoFiles = getResources().getStringArray(R.array.Gallery134959_photo_files);
        if (photoFiles[photoIndex] == "") {
            return "";
        }
        return "Gallery134959/gallery_766572_623607_134959/" + photoFiles[photoIndex];
    }

    private static String uniqueFileUri(String pathName, String fileBase, String fileSuffix) {
        String uniqueFileBase = fileBase;
        int counter = 0;
        File uniqueFile = new File(pathName, uniqueFileBase + fileSuffix);
        while (uniqueFile.exists()) {
            counter += 1;
            uniqueFileBase = fileBase + Integer.toString(counter);
            uniqueFile = new File(pathName, uniqueFileBase + fileSuffix);
        }
        return "file://" + pathName + File.separator + uniqueFileBase + fileSuffix;
    }

    /**
     * Streams the asset into the file in 8 KB chunks; errors are printed and rethrown so the
     * caller can delete a partial file.
     */
    private static void copyAsset(AssetFileDescriptor assetFile, File destinationFile) throws IOException {
        BufferedInputStream reader = null;
        BufferedOutputStream writer = null;
        try {
            byte[] buff = new byte[8192];
            int len;
            reader = new BufferedInputStream(assetFile.createInputStream());
            writer = new BufferedOutputStream(new FileOutputStream(destinationFile));

            while ((len = reader.read(buff)) != -1) {
                writer.write(buff, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Closing the buffered writer flushes its remaining bytes, so a failure here is
            // rethrown like a copy failure.
            try {
                if (reader != null)
                    reader.close();

                if (writer != null)
                    writer.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Does nothing when wallpapers are disabled or the photo has no asset path; otherwise picks
     * the chooser path or the direct setStream path.
     */
    private void applyWallpaper(int position) {
        if (!wallpaperAllowed) {
            return;
        }

        // From API 9 (GINGERBREAD), or when WallpaperSetter.useAttachData() says so, the image
        // goes to a wallpaper app through ACTION_ATTACH_DATA; otherwise the else branch sets it
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperSetter.useAttachData()) {
            String assetPath = getPhotoAssetPath(position);
            if (assetPath == "") {
                return;
            }

            // Copy image to local storage
            Uri localFileUri = copyPhotoToPictures(position, wallpaperAllowed);

            File localFile = new File(localFileUri.getPath());
            String localFilePath = localFile.getAbsolutePath();

            Uri contentUri = null;
            // Try to get the content Uri for ACTION_ATTACH_DATA
            Cursor cursor = getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media._ID},
                    MediaStore.Images.Media.DATA + "=? ",
                    new String[]{localFilePath}, null);
            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                // An id of 57 yields the external images content URI with "/57" appended.
                contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            } else if (localFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, localFilePath);
                contentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
            if (cursor != null)
                cursor.close();

            if (contentUri != null) {
                // The read and write grants let the chosen app open the MediaStore URI; the
                // "mimeType" extra repeats the type for receivers that read it from extras.
                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                intent.setDataAndType(contentUri, "image/*");
                intent.putExtra("mimeType", "image/*");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                // NEW_TASK lets the chooser start as its own task.
                chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(chooserIntent);
                } catch (ActivityNotFoundException e) {
                    // Reached when no activity can take the chooser: a WallpaperSetter fallback is
                    // used if available, otherwise the asset is streamed straight to
                    // WallpaperManager.
                    if (WallpaperSetter.isFallbackAvailable()) {
                        WallpaperSetter.openFallback(this);
                    } else
                        try {
                            try {
                                // Set before setStream so the WALLPAPER_CHANGED broadcast that
                                // follows shows the success toast.
                                wallpaperPending = true;
                                InputStream ims = getResources().getAssets().open(assetPath);
                                try {
                                    WallpaperManager.getInstance(this).setStream(ims);
                                } finally {
                                    ims.close();
                                }
                            } catch (IOException ex) {
                                // Unable to set wallpaper
                                wallpaperPending = false;
                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            }
                        } catch (NullPointerException e2) {
                        }
                }
            }

        } else {
            // Before API 9 without the attach-data option: the asset is streamed straight into
            // WallpaperManager with no copy to storage.
            String assetPath = getPhotoAssetPath(position);
            if (assetPath == "")
                return;

            try {
                wallpaperPending = true;
                InputStream ims = getResources().getAssets().open(assetPath);
                try {
                    WallpaperManager.getInstance(this).setStream(ims);
                } finally {
                    ims.close();
                }
            } catch (IOException ex) {
                // Unable to set wallpaper
                wallpaperPending = false;
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected final boolean isDrawerEnabled() {
        return false;
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getScreenName() {
        return "Photo Index";
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery134959_activity_title);
    }

    @Override
    protected final boolean loadAds() {
        return adHelper.tryShow(this, "none");
    }

    @Override
    protected final void setMainLayout() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The item id carries the adapter position stored by onCreateContextMenu, and the group id
        // picks the action: 1 wallpaper, 3 share; group 2 only consumes the event.
        int position = item.getItemId();
        switch (item.getGroupId()) {
            case 1:
                // -1 is RecyclerView's NO_POSITION, returned when the holder was not bound, so the
                // item goes to the superclass.
                if (position == -1) {
                    return super.onContextItemSelected(item);
                }

                if (wallpaperAllowed) {
                    // Store current picture and request permission to set it as the wallpaper
                    permissionRequestCode = 2;
                    selectedPosition = position;
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // When a rationale is due, a dialog explains the request; OK and Cancel
                        // share the listener, but only the positive button requests the
                        // permission.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            // Show an explanation of what permission and why it is requested.
                            String message = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            ActivityCompat.requestPermissions(Gallery134959.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                            break;
                                    }
                                }
                            };
                            new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, okListener).setNegativeButton(android.R.string.cancel, okListener).create().show();
                        } else {
                            // Request permission
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                        }
                    } else {
                        // Permission is already granted, so the wallpaper is applied immediately.
                        applyWallpaper(selectedPosition);
                    }
                }
                return true;
            case 2:
                if (position == -1) {
                    return super.onContextItemSelected(item);
                }
                return true;
            case 3: // share
                if (position == -1) {
                    return super.onContextItemSelected(item);
                }
                Intent shareIntent = null;
                if (shareAllowed) {
                    shareIntent = new Intent(Intent.ACTION_SEND);

                    shareIntent.setType("image/jpeg");

                    String assetPath = getPhotoAssetPath(position);
                    Uri assetUri;
                    if (assetPath != "") {
                        // The provider URI's path is "/" plus the asset path; FileAssetProvider
                        // strips the slash and opens that same asset. An empty path cancels the
                        // share.
                        assetUri = Uri.parse("content://com.mivorio.dev623607.app766572.provider.FileAssetProvider/" + assetPath);
                        shareIntent.putExtra(Intent.EXTRA_STREAM, assetUri);
                        shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                    } else {
                        shareIntent = null;
                    }
                }
                if (shareIntent != null) {
                    startActivity(shareIntent);
                }
                return true;
            default:
                return super.onContextItemSelected(item);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered before setupActivity so wallpaper changes are noticed for the whole life of
        // the activity.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperChangedReceiver, intentFilter);

        if (appId == -1)
            appId = AppInfo.getAppId(this);

        setupActivity();

        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (recyclerView != null) {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // Calc thumbnail sizes
            int tWidth = display.getWidth() / 3;
            int tHeight = display.getHeight() / 3;
            thumbnailSize = Math.min(tWidth, tHeight);
            spanCount = display.getWidth() / thumbnailSize;
            if (spanCount < (display.getWidth() / (double) thumbnailSize)) {
                spanCount++;
            }
            // Recomputing the size from the rounded-up column count makes the columns fill the
            // width exactly.
            thumbnailSize = display.getWidth() / spanCount;

            recyclerView.setHasFixedSize(true);

            // Set layout manager
            switch (layoutMode) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);

            // Set adapter
            adapter = new PhotoAdapter(this);
            // Padding decoration is added only in grid mode.
            if (layoutMode == 1)
                recyclerView.addItemDecoration(new PaddingItemDecoration(this));
            recyclerView.setAdapter(adapter);
        }
        AdBanner.setup(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        unregisterReceiver(wallpaperChangedReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Uses the position stored by onContextItemSelected before the request was
                    // made.
                    applyWallpaper(selectedPosition);
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Receives every wallpaper-change broadcast while the activity exists, but only shows a toast
     * when this activity has a direct setStream pending.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Supplies one cell per entry of photo_index_files; its field initializers read the outer
     * activity's resources when the adapter is constructed in onCreate.
     */
    public final class PhotoAdapter extends RecyclerView.Adapter {

        int photoArrayId = R.array.Gallery134959_photo_index_files;
        Resources resources = getResources();
        String[] photoNames = resources.getStringArray(photoArrayId);
        private ImageLoader imageLoader = null;
        private final LayoutInflater inflater;
        private Context context;

        public final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;

            /**
             * The context-menu listener is attached only when at least one menu action is enabled;
             * the thumbnail is forced to a thumbnailSize square.
             */
            public PhotoViewHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
                if (wallpaperAllowed || shareAllowed)
                    itemView.setOnCreateContextMenuListener(this);
                thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            @Override
            public final void onClick(View view) {
                // Starts the content activity, found by name, at this position with CLEAR_TOP; if
                // the class cannot be found the tap does nothing.
                int position = getAdapterPosition();
                try {
                    Class<?> activity = Class.forName("com.mivorio.dev623607.app766572.Gallery134959_Content");
                    Intent content = new Intent(Gallery134959.this, activity);
                    content.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    content.putExtra("index_position", position);
                    ActivityLauncher.launch(Gallery134959.this, content);
                } catch (ClassNotFoundException ex) {
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
                // The position becomes the menu item id so onContextItemSelected can read it back;
                // groups 1 and 3 match that method's switch.
                int position = getAdapterPosition();
                contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperAllowed)
                    contextMenu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                if (shareAllowed)
                    contextMenu.add(3, position, 0, R.string.photo_context_menu_share);
            }
        }

        public PhotoAdapter(Context context) {
            super();
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            imageLoader = ImageLoader.create(context);
        }

        @Override
        public final int getItemCount() {
            return photoNames.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder viewHolder = (PhotoViewHolder) holder;
            if (viewHolder != null) {
                if (viewHolder.thumbnail != null) {
                    String fileName = "Gallery134959/gallery_766572_623607_134959/" + photoNames[position];
                    ThumbnailRequest work = new ThumbnailRequest(viewHolder.thumbnail, fileName);
                    // The tag records which file the view is waiting for while the loader runs the
                    // request; when load returns a drawable at once it is shown and the tag
                    // cleared.
                    viewHolder.thumbnail.setTag(fileName);
                    BitmapDrawable drawable = imageLoader.load(fileName, work);
                    if (drawable != null) {
                        viewHolder.thumbnail.setImageDrawable(drawable);
                        viewHolder.thumbnail.setTag(null);
                    }
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with the parent for layout parameters but not attached, since RecyclerView
            // attaches the view itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(view);
        }
    }
}
