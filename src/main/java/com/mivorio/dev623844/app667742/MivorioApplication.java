package com.mivorio.dev623844.app667742;

import android.app.Application;

/**
 * The app's Application. Keeps the running instance for code that has no Context at hand.
 */
public class MivorioApplication extends Application {
	private static MivorioApplication instance;

	public static MivorioApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}
}
