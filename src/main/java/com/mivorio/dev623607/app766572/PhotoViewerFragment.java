/*
 * Each page is built from its arguments, so only the caption state changes after creation.
 * onCreateView sets the photo directly when the loader has it ready, or else leaves it to a
 * callback that checks the view's tag. setCaptionsVisible updates both the arguments and the live
 * panel.
 */
package com.mivorio.dev623607.app766572;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import uk.co.senab.photoview.PhotoView;

/**
 * One page of the detail pager: the photo, and its title and caption in a sliding panel. The
 * arguments keep the page's state, captions included, across recreation.
 */
public class PhotoViewerFragment extends Fragment {
    private ImageLoader imageLoader;
    private SlidingPanel captionPanel;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
                                                  boolean captionsVisible, ImageLoader imageLoader) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString("assetPath", assetPath);
        args.putString("title", title);
        args.putString("caption", caption);
        args.putBoolean("captionsVisible", captionsVisible);
        fragment.setArguments(args);
        // Set on the new instance before it is added, so the first onCreateView finds it.
        fragment.imageLoader = imageLoader;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_viewer, container, false);
        // A page restored after recreation is handed no loader, so it makes its own.
        if (imageLoader == null)
            imageLoader = ImageLoader.create(getActivity());

        // Loaded the way the grid loads thumbnails: the tag names the expected asset until set.
        String assetPath = args.getString("assetPath");
        PhotoView photoView = (PhotoView) view.findViewById(R.id.photo);
        photoView.setTag(assetPath);
        BitmapDrawable drawable = imageLoader.load(assetPath, new TagMatchingPhotoCallback(photoView, assetPath));
        // A non-null result means the bitmap was ready without waiting; the tag is cleared as the
        // callback clears it on a match, so a null tag marks a photo in place.
        if (drawable != null) {
            photoView.setImageDrawable(drawable);
            photoView.setTag(null);
        }
        // PhotoView takes the touches itself and reports a long press to its listener only.
        getActivity().registerForContextMenu(photoView);
        photoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning the menu's result consumes the long press only when a context menu was
                // shown.
                return v.showContextMenu();
            }
        });

        ((TextView) view.findViewById(R.id.title)).setText(args.getString("title"));
        ((TextView) view.findViewById(R.id.caption)).setText(args.getString("caption"));
        captionPanel = (SlidingPanel) view.findViewById(R.id.captionPanel);
        // At build time the state comes from the argument that setCaptionsVisible keeps current,
        // with false as the second argument.
        captionPanel.setExpanded(args.getBoolean("captionsVisible"), false);
        return view;
    }

    /**
     * Animated when now is true. A page with no view yet shows the state when it is built.
     */
    public void setCaptionsVisible(boolean visible, boolean now) {
        // The arguments Bundle outlives the view and is saved with the fragment, so writing here
        // is what carries the state across recreation.
        getArguments().putBoolean("captionsVisible", visible);
        // captionPanel stays null until onCreateView has run.
        if (captionPanel != null)
            captionPanel.setExpanded(visible, now);
    }
}
