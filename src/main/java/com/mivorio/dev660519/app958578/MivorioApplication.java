/*
 * Keeps the running Application in a static field so classes without a context, such as
 * AppStoreLauncher and ExternalAppHelper, can reach system services and resources.
 */
package com.mivorio.dev660519.app958578;

import android.app.Application;

/**
 * The application object. Code that runs without a context of its own, such as a content
 * provider's error message, reaches the resources through getInstance().
 */
public class MivorioApplication extends Application {

	private static MivorioApplication instance;

	public static MivorioApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The field is only set here, so getInstance() returns null to anything that runs before
		// the application's onCreate.
		instance = this;
	}
}
