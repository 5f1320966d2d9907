package com.mivorio.dev623844.app667742;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts activities through the interstitial helper, which decides when the launch runs.
 */
public final class ActivityLauncher {
	private static final InterstitialHelperBase interstitialHelper = new InterstitialHelper();

	private ActivityLauncher() {
	}

	public static void start(final Activity activity, final Intent intent) {
		interstitialHelper.showOrRun(new Runnable() {
			@Override
			public void run() {
				activity.startActivity(intent);
			}
		});
	}
}
