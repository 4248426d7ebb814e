/*
 * Reads the resolved primary colour from the context's theme and the current orientation from its
 * resource configuration.
 */
package com.mivorio.dev660519.app958578;

import android.content.Context;
import android.util.TypedValue;

/**
 * Reads the app's look from its theme and resources.
 */
public class ConfigHelper {

	/** The theme's colorPrimary, which the action bar is drawn in. */
	public static int getToolbarColor(Context context) {
		TypedValue value = new TypedValue();
		// Passing true resolves references, so value.data holds the colour value itself rather
		// than the id of a colour resource.
		context.getTheme().resolveAttribute(R.attr.colorPrimary, value, true);
		return value.data;
	}

	/** The screen's current orientation, one of Configuration.ORIENTATION_*. */
	public static int getDisplayMode(Context context) {
		return context.getResources().getConfiguration().orientation;
	}
}
