/*
 * Shows one photo page whose path, title, caption text and caption visibility live in the
 * arguments Bundle, so a page rebuilt by the fragment manager gets them back. The ImageLoader is
 * passed as a plain field, which restoring loses, hence the fallback in onCreate. onCreateView
 * tags the photo view with its path before loading; a cached drawable is set at once, otherwise
 * ImageTarget sets it later if the tag still matches. updateCaption keeps the field, the arguments
 * and the visible block in step.
 */
package com.mivorio.dev623844.app667742;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * One page of the photo viewer: the photo with its title and caption below it.
 */
public class PhotoViewerFragment extends Fragment {
	private static final String ARG_PATH = "path";
	private static final String ARG_TITLE = "title";
	private static final String ARG_CAPTION = "caption";
	private static final String ARG_SHOW_CAPTION = "showCaption";

	private ImageLoader imageLoader;
	private boolean showCaption;
	private View captionBlock;

	public static PhotoViewerFragment newInstance(String path, String title, String caption, boolean showCaption, ImageLoader imageLoader) {
		PhotoViewerFragment fragment = new PhotoViewerFragment();
		Bundle args = new Bundle();
		args.putString(ARG_PATH, path);
		args.putString(ARG_TITLE, title);
		args.putString(ARG_CAPTION, caption);
		args.putBoolean(ARG_SHOW_CAPTION, showCaption);
		fragment.setArguments(args);
		fragment.imageLoader = imageLoader;
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showCaption = getArguments().getBoolean(ARG_SHOW_CAPTION);
		if (imageLoader == null) {
			// A page restored by the fragment manager was not handed a loader.
			imageLoader = ImageLoader.getInstance(getActivity());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.photo_page, container, false);
		Bundle args = getArguments();
		((TextView) view.findViewById(R.id.photo_title)).setText(args.getString(ARG_TITLE));
		((TextView) view.findViewById(R.id.photo_caption)).setText(args.getString(ARG_CAPTION));
		captionBlock = view.findViewById(R.id.caption_block);
		captionBlock.setVisibility(showCaption ? View.VISIBLE : View.GONE);

		AspectRatioImageView photo = view.findViewById(R.id.photo);
		// A long press opens the activity's context menu.
		getActivity().registerForContextMenu(photo);
		String path = args.getString(ARG_PATH);
		// Set before load(): ImageTarget only applies the drawable while the tag equals this path.
		photo.setTag(path);
		BitmapDrawable img = imageLoader.load(path, new ImageTarget(photo, path));
		if (img != null) {
			photo.setImageDrawable(img);
			// Clears the tag, as ImageTarget does after it applies a drawable.
			photo.setTag(null);
		}
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Drops the view reference so that updateCaption() called between views only updates the
		// state.
		captionBlock = null;
	}

	/**
	 * Shows or hides the title and caption; force applies the state even when it did not change.
	 */
	public void updateCaption(boolean show, boolean force) {
		if (show == showCaption && !force) {
			return;
		}
		showCaption = show;
		// Written back to the arguments so a recreated page starts with the current visibility.
		getArguments().putBoolean(ARG_SHOW_CAPTION, show);
		if (captionBlock != null) {
			captionBlock.setVisibility(show ? View.VISIBLE : View.GONE);
		}
	}
}
