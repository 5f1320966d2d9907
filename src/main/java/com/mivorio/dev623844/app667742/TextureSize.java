package com.mivorio.dev623844.app667742;

/**
 * The largest bitmap the hardware canvas takes, recorded on the first accelerated draw; 0 while
 * unknown.
 */
public final class TextureSize {
	public static int maxWidth;
	public static int maxHeight;

	private TextureSize() {
	}
}
