/*
 * Copies a PDF bundled in the app's assets into internal storage and hands it to a viewer app.
 * runIntent drives the sequence. It reads the asset name from a string resource, makes sure a
 * folder named after this class exists, copies the asset over any earlier copy, wraps the file in
 * a FileProvider content URI, then asks PackageManager whether any activity accepts a PDF view
 * intent. If one does, openUsingGenericViewer lets the system pick; otherwise, or when that start
 * fails, openUsingAdobe targets the package in appPackageName and, if it is absent, shows a dialog
 * pointing the user to an app store. The only shared state is the two constant fields.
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

public class Pdf70849 {

    /**
     * Closes a stream quietly so cleanup in a finally block cannot throw; null is accepted because
     * a stream may never have been opened when an earlier step failed.
     */
    private void close(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when the folder named after this class under getFilesDir() already exists or
     * mkdirs just created it, and false otherwise; runIntent stops on false.
     */
    private boolean createActivityFolder(Context context) {
        File filesDir = new File(context.getFilesDir() + File.separator + "Pdf70849");
        // check if the folder already exists
        // if it does, we don't need to do anything
        if (filesDir.exists()) return true;
        // otherwise try to create it and return if it was successful
        return filesDir.mkdirs();
    }

    /**
     * Copies the asset named fileName byte for byte into providerFile and reports whether the copy
     * finished. Any IOException from opening the asset, creating the output, reading or writing is
     * logged and turns into false, so runIntent never builds a URI after a failed copy.
     */
    private boolean createProviderFile(Context context, String fileName, File providerFile) {
        // replace any previous copy with the bundled asset
        if (providerFile.exists()) providerFile.delete();
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getAssets().open(fileName);
            out = new FileOutputStream(providerFile);
            // Each pass writes only the len bytes just read, so the last short chunk is not
            // padded; a 2500-byte asset is written as 1024, 1024, then 452. The loop ends when
            // read returns -1 at end of stream.
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Both streams are closed on success and on failure, after the return value has been
            // decided.
            close(in);
            close(out);
        }
    }

    /**
     * Plain view intent used both for the PackageManager query and as the base of the explicit
     * intent in openUsingAdobe; it carries no permission flag of its own.
     */
    private Intent getBasePDFIntent(Uri pdfUri) {
        Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
        pdfIntent.setDataAndType(pdfUri, "application/pdf");
        pdfIntent.addCategory(Intent.CATEGORY_DEFAULT);
        return pdfIntent;
    }

    /**
     * Same view intent plus FLAG_GRANT_READ_URI_PERMISSION, which the receiving app needs to read
     * a FileProvider content URI. setFlags replaces all flags rather than adding to them.
     */
    private Intent getDataAndTypePDFIntent(Uri pdfUri) {
        Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
        pdfIntent.setDataAndType(pdfUri, "application/pdf");
        pdfIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        pdfIntent.addCategory(Intent.CATEGORY_DEFAULT);
        return pdfIntent;
    }

    /**
     * Returns true only when context is non-null and at least one activity resolves the intent;
     * MATCH_DEFAULT_ONLY limits matches to activities declaring CATEGORY_DEFAULT, as implicit
     * startActivity calls require.
     */
    boolean isPDFReaderInstalled(Context context, Uri pdfUri) {
        boolean bRet = false;
        if (context != null) {
            Intent pdfIntent = getBasePDFIntent(pdfUri);
            // Query PackageManager to see whether any app can view the PDF file, including Adobe
            List<ResolveInfo> infos = context.getPackageManager().queryIntentActivities(pdfIntent,
                    PackageManager.MATCH_DEFAULT_ONLY);
            if (infos != null && !infos.isEmpty()) {
                bRet = true;
            }
        }
        return bRet;
    }

    /**
     * Tries to open the PDF in the single package named by appPackageName. If no activity there
     * can take the intent, it shows a non-cancelable yes/no dialog: yes opens a store, no only
     * dismisses it.
     */
    void openUsingAdobe(final Context context, Uri pdfUri) {
        if (context != null || pdfUri != null) {
            Intent pdfIntent = getBasePDFIntent(pdfUri);
            // explicitly set the package name
            pdfIntent.setPackage(appPackageName);
            // addFlags keeps what getBasePDFIntent set and adds read access so the target app can
            // open the content URI.
            pdfIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                context.startActivity(pdfIntent);
            } catch (ActivityNotFoundException e) {
                // Set up a dialog to ask the user to download Adobe Reader from an app store
                try {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle(appName)
                            .setCancelable(false)
                            .setMessage(R.string.get_adobe_reader)
                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface unused, int i) {
                            // The first check that returns true picks the branch; each branch
                            // passes openStore two URIs built from fixed prefixes, with
                            // appPackageName appended in every URI except the second branch's web
                            // URI.
                            if (AppStoreLauncher.isAmazonStore()) {
                                // Show Amazon app store
                                AppStoreLauncher.openStore(context, "amzn://apps/android?p=" + appPackageName, "http://www.amazon.com/gp/mas/dl/android?p=" + appPackageName);
                            } else if (AppStoreLauncher.isSamsungStore()) {
                                // Show Samsung apps store
                                String samsungUri = AppStoreLauncher.getSamsungStoreUri(appPackageName);
                                AppStoreLauncher.openStore(context, samsungUri, "http://www.samsungapps.com/topApps/search.as?q=PDF");
                            } else {
                                // Show Google Play store
                                AppStoreLauncher.openStore(context, "market://details?id=" + appPackageName, "https://play.google.com/store/apps/details?id=" + appPackageName);
                            }
                        }
                            })
                                                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int which)
                            {
                                dialog.cancel();
                            }
                        });
                        // The dialog is attached to the passed context, so that context must be
                        // able to host a window, such as an activity.
                        builder.create().show();
                } catch (ActivityNotFoundException marketException) {
                    // no market app installed
                    Toast.makeText(context, R.string.market_not_installed, Toast.LENGTH_SHORT).show();
                }
            }
            pdfUri.toString();
        }
    }

    /**
     * Starts the implicit view intent so the system picks among installed PDF viewers; if the
     * start throws ActivityNotFoundException, it falls back to openUsingAdobe with the same URI.
     */
    void openUsingGenericViewer(Context context, Uri pdfUri) {
        if (context != null || pdfUri != null) {
            Intent pdfIntent = getDataAndTypePDFIntent(pdfUri);
            try {
                context.startActivity(pdfIntent);
            } catch (ActivityNotFoundException e) {
                // if no app can handle the intent, fall back to Adobe Reader
                openUsingAdobe(context, pdfUri);
            }
        }
    }

    /**
     * Each early return leaves the PDF unopened without telling the user. The order is required:
     * the file must exist before getUriForFile, and the URI before the viewer query.
     */
    public void runIntent(Context context) {
        Resources r = context.getApplicationContext().getResources();
        String fileName = r.getString(R.string.Pdf70849_pdf);
        // An empty resource value ends the call before any file work.
        if (fileName.isEmpty()) return;
        if (!createActivityFolder(context)) return;
        // The file sits directly in getFilesDir(); getUriForFile throws IllegalArgumentException
        // unless the FileProvider paths configuration covers that location.
        File providerFile = new File(context.getFilesDir(), fileName);
        if (!createProviderFile(context, fileName, providerFile)) return;
        // The authority string must match the one declared for the FileProvider in the manifest,
        // or getUriForFile throws.
        Uri pdfUri = FileProvider.getUriForFile(context, "com.mivorio.dev660519.app958578", providerFile);

        // With one PDF viewer installed the query returns one match and the generic path runs;
        // with none, the explicit package is tried directly.
        if (isPDFReaderInstalled(context, pdfUri)) {
            openUsingGenericViewer(context, pdfUri);
        } else {
            openUsingAdobe(context, pdfUri);
        }
    }

    /**
     * Title of the store dialog.
     */
    private final String appName = "Adobe Reader";
    /**
     * Package targeted by the explicit intent and appended to most store URIs built in the dialog.
     */
    private final String appPackageName = "com.adobe.reader";
}
