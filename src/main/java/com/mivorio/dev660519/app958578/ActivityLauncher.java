/*
 * Starts the given intent from the given activity by calling Activity.startActivity on it
 * directly.
 */
package com.mivorio.dev660519.app958578;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the app's own screens.
 */
public class ActivityLauncher {

	public static void start(Activity activity, Intent intent) {
		activity.startActivity(intent);
	}
}
