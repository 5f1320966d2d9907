package com.mivorio.dev623844.app667742;

/**
 * Where an ad is placed.
 */
public final class AdConfig {
	private AdConfig() {
	}

	public enum Placement {
		CONTENT
	}
}
