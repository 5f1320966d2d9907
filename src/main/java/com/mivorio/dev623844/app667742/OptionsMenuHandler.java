package com.mivorio.dev623844.app667742;

import android.app.Activity;
import android.view.MenuItem;

/**
 * Options menu items shared by every screen.
 */
public final class OptionsMenuHandler {
	private OptionsMenuHandler() {
	}

	/**
	 * The up arrow closes the screen. Returns whether the item was handled.
	 */
	public static boolean handle(Activity activity, MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			activity.finish();
			return true;
		}
		return false;
	}

	/**
	 * The index of the activity's class in its getActivityClasses(), or -1.
	 */
	public static int resolveStartIndex(MivorioActivity activity) {
		String[] classes = activity.getActivityClasses();
		String fullName = activity.getClass().getName();
		String prefix = activity.getPackageName() + ".";
		for (int i = 0; i < classes.length; i++) {
			if (fullName.equals(prefix + classes[i])) {
				return i;
			}
		}
		return -1;
	}
}
