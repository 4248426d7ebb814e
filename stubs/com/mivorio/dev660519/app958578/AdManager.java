package com.mivorio.dev660519.app958578;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad network, which is not part of this build: it shows no ad and leaves the
 * ad container empty.
 */
public class AdManager {

	public static void showAd(Activity activity, LinearLayout adLayout, AdSettings.Placement placement) {
	}
}
