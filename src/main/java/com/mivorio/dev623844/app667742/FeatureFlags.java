package com.mivorio.dev623844.app667742;

import android.content.Context;
import android.content.Intent;

/**
 * Switches for optional features.
 */
public final class FeatureFlags {
	private FeatureFlags() {
	}

	/**
	 * Wallpaper actions are offered while this is false.
	 */
	public static boolean isWallpaperDisabled() {
		return false;
	}

	/**
	 * A chooser that shares a short text about the app.
	 */
	public static Intent createShareIntent(Context context) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
		send.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_app_text));
		return Intent.createChooser(send, context.getString(R.string.share_using));
	}
}
