package com.mivorio.dev623844.app667742;

/**
 * Told which grid position was tapped.
 */
public interface ThumbnailClickListener {
	void onThumbnailClick(int position);
}
