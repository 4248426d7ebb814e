/*
 * Turns a PDF packaged as an asset into a file in internal storage and launches a viewer for it.
 * runIntent is the only public entry point: it reads the asset name from a string resource, makes
 * sure a folder named after the class exists, copies the asset into getFilesDir, and exposes the
 * copy through a FileProvider content URI. A PackageManager lookup then decides whether a generic
 * view intent or one fixed reader package is used. A missing package leads to an app-store prompt.
 */
package com.mivorio.dev660519.app958578;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class Pdf70800 {
	/**
	 * A null stream is skipped and an IOException from close is only printed, which lets the
	 * finally block in createProviderFile call this twice without throwing.
	 */
	private void close(Closeable closeable) {
		if (closeable==null) return;
		try {
			closeable.close();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}

	private boolean createActivityFolder(Context c) {
		File path = new File(c.getFilesDir() + File.separator + "Pdf70800");
		if (path.exists()) return true;
		return path.mkdirs();
	}

	private boolean createProviderFile(Context c, String fileName, File file) {
		if (file.exists()) file.delete();
		InputStream inputstream = null;
		OutputStream outputstream = null;
		try {
			inputstream = c.getAssets().open(fileName);
			outputstream = new FileOutputStream(file);
			byte[] buffer = new byte[1024];
			int read;
			// An end-of-stream read returns -1 and ends the copy; a 2500-byte asset, for example,
			// goes out in writes of 1024, 1024 and 452 bytes.
			while ((read = inputstream.read(buffer)) > 0) {
				outputstream.write(buffer, 0, read);
			}
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			close(inputstream);
			close(outputstream);
		}
		return true;
	}

	private Intent getBasePDFIntent(final Uri uri) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, "application/pdf");
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		return intent;
	}

	private Intent getDataAndTypePDFIntent(final Uri uri) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, "application/pdf");
		// With the read grant, the receiving app can read the FileProvider URI even though the
		// file sits in this app's private storage.
		intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		return intent;
	}

	boolean isPDFReaderInstalled(Context c, Uri uri) {
		if (c==null) return false;
		Intent intent = getBasePDFIntent(uri);
		PackageManager pm = c.getPackageManager();
		List<ResolveInfo> infos = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		return infos != null && !infos.isEmpty();
	}


	void openUsingAdobe(final Context c, final Uri uri){
		if (c==null&&uri==null) return;
		Intent intent = getBasePDFIntent(uri);
		// Naming one package makes startActivity throw ActivityNotFoundException if that app is
		// absent, which moves control into the dialog branch.
		intent.setPackage("com.adobe.reader");
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		try {
			c.startActivity(intent);
		} catch (ActivityNotFoundException e1) {
			try {
				AlertDialog.Builder builder = new AlertDialog.Builder(c);
				builder.setTitle("Adobe Reader")
						.setCancelable(false)
						.setMessage(R.string.get_adobe_reader)
						.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// Checks run top to bottom, so the first AppStoreLauncher test
								// that is true chooses the store URI and web URL for openStore;
								// the final else is the default.
								if (AppStoreLauncher.isAmazonStore()) {
									AppStoreLauncher.openStore(c, "amzn://apps/android?p=com.adobe.reader", "http://www.amazon.com/gp/mas/dl/android?p=com.adobe.reader");
								} else if (AppStoreLauncher.isSamsungStore()) {
									String samsungUri = AppStoreLauncher.getSamsungStoreUri("com.adobe.reader");
									AppStoreLauncher.openStore(c, samsungUri, "http://www.samsungapps.com/topApps/search.as?q=PDF");
								}else {
									AppStoreLauncher.openStore(c, "market://details?id=com.adobe.reader", "https://play.google.com/store/apps/details?id=com.adobe.reader");
								}
							}
						})
						.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
						});
				builder.create().show();
			} catch (ActivityNotFoundException e2) {
				Toast.makeText(c, R.string.market_not_installed, Toast.LENGTH_SHORT).show();
			}
		}
		String uriString = uri.toString();
	}

	void openUsingGenericViewer(final Context c, final Uri uri){
		if (c==null&&uri==null) return;
		Intent intent = getDataAndTypePDFIntent(uri);
		try {
			c.startActivity(intent);
		} catch (ActivityNotFoundException e1) {
			openUsingAdobe(c, uri);
		}
	}

	public void runIntent(Context c){
		Resources resources = c.getApplicationContext().getResources();
		String fileName = resources.getString(R.string.Pdf70800_pdf);
		if (fileName.isEmpty()) return;
		if (!createActivityFolder(c)) return;
		final File file = new File(c.getFilesDir(), fileName);
		if (!createProviderFile(c, fileName, file)) return;
		// The authority must belong to a FileProvider declared for the app, with a path covering
		// this file, or getUriForFile throws IllegalArgumentException.
		Uri contentUri = FileProvider.getUriForFile(c, "com.mivorio.dev660519.app958578", file);
		// A positive lookup sends the URI to the generic viewer; a negative one goes straight to
		// the fixed reader package and its install prompt.
		if (isPDFReaderInstalled(c, contentUri)) {
			openUsingGenericViewer(c, contentUri);
		} else {
			openUsingAdobe(c, contentUri);
		}
	}

}
