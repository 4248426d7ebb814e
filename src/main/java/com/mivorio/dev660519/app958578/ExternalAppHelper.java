/*
 * Asks the package manager whether any activity handles the "set as" image action or the wallpaper
 * picker action, and starts the wallpaper picker. Each check goes through resolves, which uses the
 * application instance, so the application must have been created first.
 */
package com.mivorio.dev660519.app958578;

import android.app.Activity;
import android.content.Intent;

/**
 * Tells which other apps can take a photo for the wallpaper.
 */
public class ExternalAppHelper {

	/** True when an app takes an image through the "set as" (ACTION_ATTACH_DATA) chooser. */
	public static boolean canUseSetAsChooser() {
		return resolves(new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*"));
	}

	/** True when a wallpaper picker (ACTION_SET_WALLPAPER) is installed. */
	public static boolean hasFallbackHandler() {
		return resolves(new Intent(Intent.ACTION_SET_WALLPAPER));
	}

	public static void openFallbackHandler(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
	}

	private static boolean resolves(Intent intent) {
		// queryIntentActivities with flags 0 lists every matching activity, so an empty list means
		// no installed app can take the intent.
		return !MivorioApplication.getInstance().getPackageManager().queryIntentActivities(intent, 0).isEmpty();
	}
}
