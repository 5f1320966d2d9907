package com.mivorio.dev623844.app667742;

/**
 * Audio playback states, as named in playback broadcasts.
 */
public final class AudioService {
	private AudioService() {
	}

	public enum PlaybackStatus {
		Paused
	}
}
