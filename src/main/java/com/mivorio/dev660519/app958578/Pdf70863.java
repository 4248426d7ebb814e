/*
 * Copies the PDF asset named by R.string.Pdf70863_pdf into internal storage and opens it through
 * an intent. runIntent checks the name, ensures a folder exists, copies the asset, turns the copy
 * into a FileProvider URI and queries the package manager. A match launches a generic viewer; no
 * match sends the intent to one fixed reader package, with a store offer when that package is
 * missing.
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

public class Pdf70863 { // opens a PDF from the assets with an intent

/**
 * Null-tolerant so finally blocks can close streams that may not have been opened; failures while
 * closing are only printed.
 */
private void close(Closeable closeable) {
if (closeable == null) {
return;
}
try {
closeable.close();
} catch (IOException e) {
e.printStackTrace();
}
}


private boolean createActivityFolder(Context context) {
File activityFolder = new File(context.getFilesDir() + File.separator + "Pdf70863");
return activityFolder.exists() || activityFolder.mkdirs();
}

/**
 * Returns true only after the entire asset has been written to providerFile; any IOException along
 * the way returns false.
 */
private boolean createProviderFile(Context context, String filename, File providerFile) {
if (providerFile.exists()) {
providerFile.delete();
}
InputStream inputStream = null;
OutputStream outputStream = null;
try {
inputStream = context.getAssets().open(filename);
outputStream = new FileOutputStream(providerFile);
// Reads up to 1024 bytes per pass: a 1500-byte asset needs writes of 1024 and 476 bytes, then read
// returns -1.
byte[] buffer = new byte[1024];
int nread = 0;
while ((nread = inputStream.read(buffer)) > 0) {
outputStream.write(buffer, 0, nread);
}
} catch (IOException e) {
e.printStackTrace();
return false;
} finally {
close(inputStream);
close(outputStream);
}
return true;
}

private Intent getBasePDFIntent(Uri fileUri) {
Intent intent = new Intent(Intent.ACTION_VIEW);
intent.setDataAndType(fileUri,"application/pdf");
intent.addCategory(Intent.CATEGORY_DEFAULT);
return intent;
}

private Intent getDataAndTypePDFIntent(Uri fileUri) {
Intent intent = new Intent(Intent.ACTION_VIEW);
intent.setDataAndType(fileUri,"application/pdf");
// setFlags leaves the read grant as the only flag, so the picked viewer may read the content URI.
intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
intent.addCategory(Intent.CATEGORY_DEFAULT);
return intent;
}

boolean isPDFReaderInstalled(Context context, Uri fileUri) {
if (context!= null) {
Intent genIntent = getBasePDFIntent(fileUri);
// MATCH_DEFAULT_ONLY limits results to CATEGORY_DEFAULT activities; the method is true only for a
// non-null, non-empty list.
List<ResolveInfo> matches = context.getPackageManager().queryIntentActivities(genIntent, PackageManager.MATCH_DEFAULT_ONLY);
return (matches != null) && !matches.isEmpty();
}
return false;
}


/**
 * Tries one named reader package with a read grant; on ActivityNotFoundException it builds a
 * dialog whose yes button opens a store listing via AppStoreLauncher.
 */
void openUsingAdobe(Context context, Uri fileUri) {
if ((context != null) || (fileUri!=null)) {
Intent adobeReaderIntent = getBasePDFIntent(fileUri);
adobeReaderIntent.setPackage("com.adobe.reader");
adobeReaderIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
try {
context.startActivity(adobeReaderIntent); // try Adobe Reader
}
catch (ActivityNotFoundException e) {
try {
AlertDialog.Builder builder = new AlertDialog.Builder(context);
builder.setTitle("Adobe Reader");
// Non-cancelable, so neither back press nor an outside tap closes the dialog; only its two buttons
// do.
builder.setCancelable(false).setMessage(R.string.get_adobe_reader).setPositiveButton(android.R.string.yes,
new DialogInterface.OnClickListener() {
@Override
public void onClick(DialogInterface dialog, int whichButton) {
if (AppStoreLauncher.isAmazonStore()) {
AppStoreLauncher.openStore(context, "amzn://apps/android?p=com.adobe.reader", "http://www.amazon.com/gp/mas/dl/android?p=com.adobe.reader");
} else if (AppStoreLauncher.isSamsungStore()) {
String url = AppStoreLauncher.getSamsungStoreUri("com.adobe.reader");
AppStoreLauncher.openStore(context, url, "http://www.samsungapps.com/topApps/search.as?q=PDF");
} else {
AppStoreLauncher.openStore(context, "market://details?id=com.adobe.reader", "https://play.google.com/store/apps/details?id=com.adobe.reader");
}
}});
builder.setNegativeButton(android.R.string.no,
new DialogInterface.OnClickListener() {
@Override
public void onClick(DialogInterface dialog, int whichButton) {
dialog.cancel();
}});
AlertDialog ad = builder.create();
ad.show(); // to show dialog alert to download
}
catch (ActivityNotFoundException ex) {
Toast.makeText(context, R.string.market_not_installed, Toast.LENGTH_SHORT).show();
}
}
fileUri.toString();
}
}


/**
 * Lets the system choose any PDF activity; when none is found the call drops through to
 * openUsingAdobe.
 */
void openUsingGenericViewer(Context context, Uri fileUri) {
if ((context != null)||(fileUri!=null)) {
Intent genIntent = getDataAndTypePDFIntent(fileUri);
try { // open with generic PDF viewer
context.startActivity(genIntent);
}
catch (ActivityNotFoundException ex) { // in case even generic pdf viewer is not installed
openUsingAdobe(context,fileUri);
}
}
}

public void runIntent ( final Context context ) {
final String filename = context.getApplicationContext().getResources().getString(R.string.Pdf70863_pdf);   // File  was in folder assets
// An empty resource string makes the method return without any copy or launch.
if (!"".equals(filename)) {
if (createActivityFolder(context)) {
File privateFile = new File(context.getFilesDir(), filename);
if (createProviderFile(context, filename, privateFile)) {
// Throws IllegalArgumentException if the authority has no matching FileProvider or privateFile
// lies outside its configured paths.
Uri fileUri = FileProvider.getUriForFile(context, "com.mivorio.dev660519.app958578", privateFile);
if (isPDFReaderInstalled(context,fileUri)) {
openUsingGenericViewer(context,fileUri);
} else { //pdf intent is focused on Adobe or none
openUsingAdobe(context,fileUri);
} // else
} //checkPDFisWritted to filesDir
} // createActivityFolder
} // if filename != ""
} // void runIntent
}
