/*
 * Copies a PDF from the app's assets into internal storage and asks the system to show it in
 * another app. runIntent reads the asset name from a string resource, makes sure a folder exists,
 * copies the asset, wraps the copy in a FileProvider content URI and then picks a viewer. It tries
 * any default PDF viewer if one answers, else one fixed reader package, else a dialog offering an
 * app store. No state is kept between calls.
 */
package com.mivorio.dev660519.app958578;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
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

public class Pdf70796 {
/**
 * Any failed step ends the call with nothing shown and no message: an empty name, a folder that
 * can't be made, or a failed copy.
 */
public void runIntent(Context context) {
	String sourceFileName = context.getApplicationContext().getResources().getString(R.string.Pdf70796_pdf);
	if (!sourceFileName.isEmpty()) {
		if(createActivityFolder(context)) {
			// The copy goes straight into the files directory under the asset's own name.
			File providerFile = new File(context.getFilesDir(), sourceFileName);
			if(createProviderFile(context, sourceFileName, providerFile)) {
				// getUriForFile throws IllegalArgumentException unless a FileProvider with this
				// authority covers that path.
				Uri uri = FileProvider.getUriForFile(context, "com.mivorio.dev660519.app958578", providerFile);
				if(isPDFReaderInstalled(context, uri)) {
					openUsingGenericViewer(context, uri);
				} else {
					openUsingAdobe(context, uri);
				}
			}
		}
	}
}
private boolean createActivityFolder(Context context) {
	File activityFolder = new File(context.getFilesDir() + File.separator + "Pdf70796");
	if(activityFolder.exists()) {
		return true;
	}
	return activityFolder.mkdirs();	
}
private boolean createProviderFile(Context context, String sourceFileName, File destinationFile) {
	InputStream input = null;
	OutputStream output = null;
	if(destinationFile.exists()) {
		destinationFile.delete();		
	}
	try {
		input = context.getAssets().open(sourceFileName);
	  	output = new FileOutputStream(destinationFile);
	  	byte[] buffer = new byte[1024];
	   	int length;
	   	// read returns -1 at the end of the stream. A 2500-byte asset might arrive as 1024, 1024
	   	// and 452 bytes.
	   	while((length = input.read(buffer)) > 0) {
	   		output.write(buffer, 0, length);
	   	}
	} catch (IOException e) {
	   	// Returns false after finally closes any opened stream, which stops runIntent.
	   	e.printStackTrace();
	   	return false;
	} finally {
	   	close(input);
	   	close(output);
	}
	return true;
}
/**
 * Skips null, as with the output when opening the asset threw, and swallows errors so both closes
 * in finally run.
 */
private void close(Closeable closeable) {
	if (closeable == null) {
		return;
	} else {
		try {
			closeable.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
private Intent getBasePDFIntent(Uri uri) {
	Intent intent = new Intent(Intent.ACTION_VIEW);
	intent.setDataAndType(uri, "application/pdf");
	intent.addCategory(Intent.CATEGORY_DEFAULT);
	return intent;
}
/**
 * Same as the base intent plus setFlags, which leaves only the read grant so the viewer can read
 * the content URI.
 */
private Intent getDataAndTypePDFIntent(Uri uri) {
	Intent intent = new Intent(Intent.ACTION_VIEW);
	intent.setDataAndType(uri, "application/pdf");
	intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
	intent.addCategory(Intent.CATEGORY_DEFAULT);
	return intent;
}
/**
 * MATCH_DEFAULT_ONLY counts only activities declaring the default category, which are the ones
 * startActivity can choose. A null context gives false.
 */
boolean isPDFReaderInstalled(Context context, Uri uri) {
	boolean exists = false;
	if(context != null) {
		Intent intent = getBasePDFIntent(uri);
		PackageManager packageManager = context.getPackageManager();
		List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		if ((list != null) && !list.isEmpty()) {
			exists = true;
		}
	}
	return exists;
}
void openUsingGenericViewer(Context context, Uri uri) {
	if(context == null && uri == null)
		return;
	Intent intent = getDataAndTypePDFIntent(uri);
	try {
		context.startActivity(intent);
	} catch (ActivityNotFoundException e) {
		// If no activity takes the intent, the URI goes to the fixed-package attempt.
		openUsingAdobe(context, uri);
	}
}
void openUsingAdobe(Context context, final Uri uri) {
	if(context == null && uri == null) return;
	Intent intent = getBasePDFIntent(uri);
	intent.setPackage("com.adobe.reader");
	intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
	try {
		context.startActivity(intent);
	} catch (ActivityNotFoundException e) {
			try {
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
				CharSequence title = "Adobe Reader";
				// setCancelable(false) makes the user close the dialog with yes or no.
				alertDialogBuilder.setTitle(title).setCancelable(false).setMessage(R.string.get_adobe_reader).setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Each store check in turn passes openStore a store link and a web link for
					// the reader package. The last branch is the default.
					if (AppStoreLauncher.isAmazonStore()) {
						String androidUrl = "amzn://apps/android?p=com.adobe.reader";
						String webUrl = "http://www.amazon.com/gp/mas/dl/android?p=com.adobe.reader";
						AppStoreLauncher.openStore(context, androidUrl, webUrl);
					} else if (AppStoreLauncher.isSamsungStore()) {
						String samsungUri = AppStoreLauncher.getSamsungStoreUri("com.adobe.reader");
						String webUrl = "http://www.samsungapps.com/topApps/search.as?q=PDF";
						AppStoreLauncher.openStore(context, samsungUri, webUrl);
					} else {
						String androidUrl = "market://details?id=com.adobe.reader";
						String webUrl = "https://play.google.com/store/apps/details?id=com.adobe.reader";
						AppStoreLauncher.openStore(context, androidUrl, webUrl);
					}
				}
			});
			alertDialogBuilder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
			alertDialogBuilder.create().show();
		} catch (ActivityNotFoundException notAvaiable) {
			// Shown if an ActivityNotFoundException escapes while the dialog is built or shown.
			Toast.makeText(context, R.string.market_not_installed, Toast.LENGTH_SHORT).show();
		}
  }
  String url = uri.toString();
}
}
