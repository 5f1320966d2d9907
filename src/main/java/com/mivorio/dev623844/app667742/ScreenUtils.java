package com.mivorio.dev623844.app667742;

import android.content.Context;
import android.content.res.Configuration;
import android.util.TypedValue;

/**
 * Screen measures for grids. Grid span counts are chosen for a phone 360dp wide; wider screens
 * fit more columns of about the same width.
 */
public final class ScreenUtils {
	private static final int REFERENCE_WIDTH_DP = 360;

	private ScreenUtils() {
	}

	public static boolean useAdaptiveColumns(Context context) {
		Configuration config = context.getResources().getConfiguration();
		return config.screenWidthDp > REFERENCE_WIDTH_DP;
	}

	/**
	 * The width, in pixels, that grid span counts are chosen for.
	 */
	public static int getReferenceGridWidth(Context context) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, REFERENCE_WIDTH_DP,
				context.getResources().getDisplayMetrics());
	}
}
