/*
 * Stand-in for the ad network's interstitials, which are not part of this build: there is never an
 * ad to show, so showOrRun runs the pending action at once.
 */
package com.mivorio.dev623844.app667742;

import android.app.Activity;

public final class InterstitialHelper extends InterstitialHelperBase {
	@Override
	protected int getState() {
		return AdConstants.RUN_AFTER_SHOW;
	}

	@Override
	protected boolean canShow() {
		return false;
	}

	@Override
	protected boolean isReady() {
		return false;
	}

	@Override
	protected boolean isLoaded() {
		return false;
	}

	@Override
	protected boolean shouldShow(Activity activity) {
		return false;
	}

	@Override
	protected void load() {
	}
}
