package com.mivorio.dev623844.app667742;

import android.app.Activity;
import android.content.Intent;

/**
 * How the wallpaper is set when no app takes the "set as" chooser.
 */
public final class WallpaperHelper {
	private WallpaperHelper() {
	}

	/**
	 * The "set as" chooser is preferred to setting the wallpaper directly.
	 */
	public static boolean prefersChooser() {
		return true;
	}

	/**
	 * Whether the system has a wallpaper setup screen to fall back on.
	 */
	public static boolean hasFallback() {
		return new Intent(Intent.ACTION_SET_WALLPAPER)
				.resolveActivity(MivorioApplication.getInstance().getPackageManager()) != null;
	}

	/**
	 * Opens the system's wallpaper setup.
	 */
	public static void showFallback(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
	}
}
