/*
 * Exposes files bundled in the app's assets through a content provider, using the URI path without
 * its leading slash as the asset name. openAssetFile and openTypedAssetFile both hand back an
 * AssetManager.openFd descriptor. query opens the same asset only to learn its length, then
 * returns a one-row cursor with name, size when known, MIME type and a data column. Insert,
 * update, delete and openFile do nothing. The assetManager field is set in onCreate, which must
 * run before any open or query call.
 */
package com.mivorio.dev623607.app766572;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {

    /**
     * Filled in onCreate from the provider's context; every asset lookup below goes through it.
     */
    private AssetManager assetManager;

    /**
     * Localized message that includes the URI, thrown as FileNotFoundException by both open
     * methods.
     */
    private static String buildOpenError(Uri uri) {
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    public String getType(Uri uri) {
        // Every URI gets the same type, whatever the asset's extension.
        return "image/jpeg";
    }

    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        assetManager = getContext().getAssets();
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        // getPath() starts with "/", so "/dir/a.jpg" becomes the asset name "dir/a.jpg".
        String assetName = uri.getPath().substring(1);
        if (assetName == null)
            throw new FileNotFoundException(buildOpenError(uri));
        try {
            // openFd only succeeds for assets stored uncompressed; any IOException is rethrown as
            // FileNotFoundException, the type the ContentProvider open methods declare.
            return assetManager.openFd(assetName);
        } catch (IOException ioexception) {
            throw new FileNotFoundException(buildOpenError(uri));
        }
    }

    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        return null;
    }

    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter,
                                                  Bundle opts) throws FileNotFoundException {
        // Same path-to-asset mapping as openAssetFile; mimeTypeFilter and opts are not consulted.
        String assetName = uri.getPath().substring(1);
        if (assetName == null)
            throw new FileNotFoundException(buildOpenError(uri));
        try {
            return assetManager.openFd(assetName);
        } catch (IOException ioexception) {
            throw new FileNotFoundException(buildOpenError(uri));
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        String assetName = uri.getPath().substring(1);
        // Stays 0 when openFd fails or the asset is empty, and 0 is then read as "size unknown".
        long assetSize = 0L;
        AssetFileDescriptor assetFileDescriptor;
        if (assetName != null) {
            try {
                assetFileDescriptor = assetManager.openFd(assetName);
                if (assetFileDescriptor != null) {
                    assetSize = assetFileDescriptor.getLength();
                    // The descriptor is opened only to read its length, so it is closed right
                    // away.
                    assetFileDescriptor.close();
                }
            } catch (IOException ioexception) {
            }
        }

        String[] columns;
        // Projection, selection and sort order are ignored; the SIZE column is left out entirely
        // rather than reported as 0.
        if (assetSize == 0) {
            // Can't determine size of asset. Maybe it is compressed, maybe not found.
            columns = new String[] {
                    OpenableColumns.DISPLAY_NAME,
                    MediaStore.MediaColumns.MIME_TYPE,
                    MediaStore.MediaColumns.DATA
            };
        } else {
            columns = new String[]{
                    OpenableColumns.DISPLAY_NAME,
                    OpenableColumns.SIZE,
                    MediaStore.MediaColumns.MIME_TYPE,
                    MediaStore.MediaColumns.DATA
            };
        }

        MatrixCursor cursor = new MatrixCursor(columns);
        // Row values must follow the column order chosen above, so both branches test the same
        // condition.
        if (assetSize == 0) {
            // Can't determine size of asset. Maybe it is compressed, maybe not found.
            cursor.addRow(new Object[] {
                            uri.getLastPathSegment(),
                            "image/jpeg",
                            uri.getLastPathSegment()
            }
            );
        } else {
            // For a 48213-byte asset the row is [last segment, 48213, "image/jpeg", last segment];
            // DATA holds the last path segment, not a filesystem path.
            cursor.addRow(new Object[] {
                            uri.getLastPathSegment(),
                            assetSize,
                            "image/jpeg",
                            uri.getLastPathSegment()
                    }
            );
        }

        return cursor;
    }

    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        return 0;
    }
}
