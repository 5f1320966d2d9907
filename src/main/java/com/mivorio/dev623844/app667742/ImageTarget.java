package com.mivorio.dev623844.app667742;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Where a loaded image goes: the view, while its tag still names the file that was asked for.
 */
public class ImageTarget {
	private final ImageView view;
	private final String fileName;

	public ImageTarget(ImageView view, String fileName) {
		this.view = view;
		this.fileName = fileName;
	}

	/**
	 * A view that has moved on to another file keeps its image.
	 */
	public void setDrawable(BitmapDrawable drawable) {
		if (fileName.equals(view.getTag())) {
			view.setImageDrawable(drawable);
			view.setTag(null);
		}
	}
}
