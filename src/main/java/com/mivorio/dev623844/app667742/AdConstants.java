package com.mivorio.dev623844.app667742;

/**
 * When an interstitial helper runs its pending action.
 */
public final class AdConstants {
	public static final int RUN_IMMEDIATELY = 0;
	public static final int RUN_AFTER_SHOW = 1;
	public static final int RUN_ON_PAUSE = 2;
	public static final int RUN_ON_PAUSE_OR_RESUME = 3;

	private AdConstants() {
	}
}
