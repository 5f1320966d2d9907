/*
 * Stand-in for the ad network, which is not part of this build: there are no ads to load, so a
 * banner layout handed here is collapsed and the other calls do nothing.
 */
package com.mivorio.dev623844.app667742;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

public final class AdManager {
	private AdManager() {
	}

	public static void init() {
	}

	public static void loadBannerAd(Activity activity, LinearLayout layout, AdConfig.Placement placement) {
		if (layout != null) {
			layout.setVisibility(View.GONE);
		}
	}

	public static void onInterstitialHandled() {
	}
}
