/*
 * Image loader callback that puts a loaded drawable on a PhotoView. It does so only while the
 * view's tag still equals, ignoring case, the key this request was made for.
 */
package com.mivorio.dev623607.app766572;

import android.graphics.drawable.BitmapDrawable;

import uk.co.senab.photoview.PhotoView;

import java.lang.ref.SoftReference;

public final class TagMatchingPhotoCallback implements ImageLoader.Callback {
    /**
     * Through the soft reference the view can be reclaimed under memory pressure, and a cleared
     * reference drops the result.
     */
    private final SoftReference<PhotoView> viewRef;
    private final String key;

    public TagMatchingPhotoCallback(PhotoView imageView, String key) {
        viewRef = new SoftReference<>(imageView);
        this.key = key;
    }

    @Override
    public void onLoaded(BitmapDrawable drawable) {
        PhotoView view = viewRef.get();
        if (view != null) {
            // Checks whether the ImageView has been reused by another request:
            boolean valid = false;
            Object tag = view.getTag();
            if (tag instanceof String) {
                valid = ((String) tag).equalsIgnoreCase(key);
            }
            if (valid) {
                view.setImageDrawable(drawable);
                // Clearing the tag marks the request as served, so a later delivery for the same
                // key no longer matches.
                view.setTag(null);
            }
        }
    }
}
