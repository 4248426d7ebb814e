/*
 * Turns phone numbers, e-mail addresses, links, map queries and store pages into implicit intents
 * and starts them with the given context. It also reads Build.MANUFACTURER to tell which store the
 * device uses, and asks UserManager whether wallpaper changes are blocked. Every method is static
 * and holds no state. Only openStore catches a missing handler; the other launchers let
 * ActivityNotFoundException reach the caller.
 */
package com.mivorio.dev660519.app958578;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.UserManager;

/**
 * Hands phone numbers, e-mail addresses, links, places and app-store pages to the apps that
 * handle them, and tells which store the device uses.
 */
public class AppStoreLauncher {

	public static void dialPhone(Context context, String phoneNumber) {
		// Uri.fromParts escapes the number, so "+1 555 010 0101" comes back unchanged from
		// getSchemeSpecificPart. ACTION_DIAL only fills in the dialer and places no call.
		context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phoneNumber, null)));
	}

	public static void sendEmail(Context context, String to, String subject, String body) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + to));
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, body);
		context.startActivity(intent);
	}

	/** Throws ActivityNotFoundException when no app opens the link. */
	public static void openUrl(Context context, String url) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	/** coordinates is "latitude,longitude"; label names the place on the map. */
	public static void showCoordinatesOnMap(Context context, String coordinates, String label) {
		// With coordinates "42.1015,-72.5898" the URI starts "geo:42.1015,-72.5898" and the same
		// coordinates are repeated as the search query.
		showOnMap(context, "geo:" + coordinates, coordinates, label);
	}

	public static void showAddressOnMap(Context context, String address, String label) {
		// The 0,0 position carries no location, so the map app searches for the address text given
		// in the query.
		showOnMap(context, "geo:0,0", address, label);
	}

	private static void showOnMap(Context context, String geo, String query, String label) {
		// Both parts are percent-encoded, so a comma becomes %2C and a space %20. For example,
		// "Harbour Street Studio" at "42.1015,-72.5898" gives
		// geo:42.1015,-72.5898?q=42.1015%2C-72.5898(Harbour%20Street%20Studio).
		Uri uri = Uri.parse(geo + "?q=" + Uri.encode(query) + "(" + Uri.encode(label) + ")");
		context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}

	public static boolean isAmazonStore() {
		// The comparison ignores case, so "amazon" or "AMAZON" also match.
		return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
	}

	public static boolean isSamsungStore() {
		return "samsung".equalsIgnoreCase(Build.MANUFACTURER);
	}

	/** The Samsung Apps page of an app. */
	public static String getSamsungStoreUri(String packageName) {
		// The package name is appended as given, without encoding.
		return "samsungapps://ProductDetail/" + packageName;
	}

	/** Opens the store app at storeUri, or webUrl in a browser when no store app takes it. */
	public static void openStore(Context context, String storeUri, String webUrl) {
		// Only the store attempt is guarded. If no browser takes webUrl either, the second
		// ActivityNotFoundException reaches the caller.
		try {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeUri)));
		} catch (ActivityNotFoundException e) {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl)));
		}
	}

	/** True when the user may not change the wallpaper (a device policy restriction). */
	public static boolean isWallpaperRestricted() {
		UserManager userManager = (UserManager) MivorioApplication.getInstance().getSystemService(Context.USER_SERVICE);
		// getInstance() is read before the version check, so the application's onCreate must
		// already have run. Below Android N the method returns false without asking the user
		// manager.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && userManager.hasUserRestriction(UserManager.DISALLOW_SET_WALLPAPER);
	}
}
