/*
 * Copies a PDF shipped in the app's assets into private storage and asks the system to display it.
 * runIntent runs the whole flow: it reads the asset name from a string resource, copies the asset,
 * exposes the copy as a FileProvider content URI and queries for PDF viewers. When a viewer
 * exists, a generic view intent is started. Otherwise, or when that start fails, openUsingAdobe
 * aims at one reader package, and if that package is missing it shows a dialog that sends a store
 * link to AppStoreLauncher. The class holds no fields.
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

public class Pdf70829
{
    /**
     * Returns true if the Pdf70829 folder under the files directory exists already or mkdirs
     * creates it; on false runIntent does nothing more.
     */
    private boolean createActivityFolder(Context c)
    {
        File activityResourceFolder = new File(c.getFilesDir() + File.separator + "Pdf70829");
        return (activityResourceFolder.exists() || activityResourceFolder.mkdirs());
    }

    /**
     * True only when the whole asset was copied into df with no IOException.
     */
    private boolean createProviderFile(Context c, String assetName, File df)
    {
        boolean fileCreated;

        // Clears any previous copy so every run writes the bundled asset anew.
        if (df.exists()) df.delete();
        InputStream is = null;
        OutputStream os = null;

        try {
            is = c.getAssets().open(assetName);
            os = new FileOutputStream(df);

            // Each read fills up to 1024 bytes: a 2100-byte asset is written as 1024, 1024 and 52
            // bytes, then read returns -1 and copying stops.
            byte[] buffer = new byte[1024];
            int length;
            while ((length = is.read(buffer)) > 0) os.write(buffer, 0, length);

            fileCreated = true;
        } catch (IOException e) {
            // A missing asset or a failed write ends here, and runIntent receives false.
            e.printStackTrace();
            fileCreated = false;
        } finally {
            // Separate close calls mean a failing input close does not prevent the output close;
            // close skips a stream left null by an early failure.
            close(is);
            close(os);
        }

        return fileCreated;
    }

    private void close(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Has no read grant; isPDFReaderInstalled only needs it to ask which activities match.
     */
    private Intent getBasePDFIntent(Uri pdfUri) {
        Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
        pdfIntent.setDataAndType(pdfUri, "application/pdf");
        pdfIntent.addCategory(Intent.CATEGORY_DEFAULT);
        return pdfIntent;
    }

    private Intent getDataAndTypePDFIntent(Uri pdfUri) {
        Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
        pdfIntent.setDataAndType(pdfUri, "application/pdf");
        // The grant lets the viewer read the content URI, since the file sits in this app's
        // private files.
        pdfIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        pdfIntent.addCategory(Intent.CATEGORY_DEFAULT);
        return pdfIntent;
    }

    boolean isPDFReaderInstalled(Context context, Uri pdfUri) {
        boolean pdfReaderInstalled = false;
        if (context != null) {
            Intent pdfIntent = getBasePDFIntent(pdfUri);
            // MATCH_DEFAULT_ONLY keeps only activities with CATEGORY_DEFAULT, the ones an implicit
            // startActivity can launch.
            List<ResolveInfo> resolveInfos = context.getPackageManager()
                    .queryIntentActivities(pdfIntent, PackageManager.MATCH_DEFAULT_ONLY);

            pdfReaderInstalled = resolveInfos != null && !resolveInfos.isEmpty();
        }

        return pdfReaderInstalled;
    }

    void openUsingAdobe(final Context context, Uri pdfUri) {
        if (context != null || pdfUri != null) {
            Intent pdfIntent = getBasePDFIntent(pdfUri);
            // With one package fixed, startActivity throws ActivityNotFoundException when that
            // reader is not installed.
            pdfIntent.setPackage("com.adobe.reader");
            pdfIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            try {
                context.startActivity(pdfIntent);
            } catch (ActivityNotFoundException e) {
                try {
                    // Offer to install Adobe Reader from the store this device uses
                    AlertDialog.Builder getReaderDialog = new AlertDialog
                            .Builder(context)
                            .setTitle("Adobe Reader")
                            .setCancelable(false)
                            .setMessage(R.string.get_adobe_reader)
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialog, int which) {
                                    String reader = "com.adobe.reader";
                                    String uri= "";

                                    // The store is chosen through AppStoreLauncher, and each
                                    // branch passes openStore a store URI plus a web address.
                                    if (AppStoreLauncher.isAmazonStore()) {
                                        uri = "amzn://apps/android?p=" + reader;
                                        AppStoreLauncher.openStore(context, uri, "http://www.amazon.com/gp/mas/dl/android?p=" + reader);

                                    } else if (AppStoreLauncher.isSamsungStore()) {
                                        uri = AppStoreLauncher.getSamsungStoreUri(reader);
                                        AppStoreLauncher.openStore(context, uri, "http://www.samsungapps.com/topApps/search.as?q=PDF");

                                    } else {
                                        uri = "market://details?id=" + reader;
                                        AppStoreLauncher.openStore(context, uri, "https://play.google.com/store/apps/details?id=" + reader);
                                    }
                                }
                            })
                            .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });

                    getReaderDialog.create().show();
                } catch (ActivityNotFoundException marketActivityNotFoundException) {
                    Toast.makeText(context, R.string.market_not_installed, Toast.LENGTH_SHORT).show();
                }
            }
            pdfUri.toString();
        }
    }

    /**
     * Tries any PDF viewer first and falls back to openUsingAdobe when startActivity finds none.
     */
    void openUsingGenericViewer(Context context, Uri pdfUri) {
        if (context != null || pdfUri != null) {
            Intent pdfIntent = getDataAndTypePDFIntent(pdfUri);
            try {
                context.startActivity(pdfIntent);
            } catch (ActivityNotFoundException e) {
                openUsingAdobe(context, pdfUri);
            }
        }
    }

    public void runIntent(Context c)
    {
        // The same string is the asset path and the name of the copy in the files directory.
        String assetName = c.getApplicationContext().getResources().getString(R.string.Pdf70829_pdf);

        if (!assetName.isEmpty() && createActivityFolder(c))
        {
            File df = new File(c.getFilesDir(), assetName);
            if (createProviderFile(c, assetName, df))
            {
                // The authority must match the FileProvider declared for the app, and df must sit
                // under its configured paths, or getUriForFile throws IllegalArgumentException.
                Uri pdfUri = FileProvider.getUriForFile(c, "com.mivorio.dev660519.app958578", df);

                // With no matching viewer, the generic intent is skipped and the reader package
                // and its install dialog are tried at once.
                if (isPDFReaderInstalled(c, pdfUri)){
                    openUsingGenericViewer(c, pdfUri);
                } else {
                    openUsingAdobe(c, pdfUri);
                }
            }
        }
    }
}
