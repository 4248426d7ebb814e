/*
 * Takes a PDF bundled as an asset, copies it into the app's files directory, and launches a viewer
 * for it. runIntent reads the asset name from a string resource, ensures a folder exists, and
 * copies the asset. It then builds a FileProvider content URI and checks through PackageManager
 * for any PDF handler. A found handler gets a generic view intent; otherwise, or if that launch
 * fails, the code targets a fixed reader package and, failing that, shows a dialog offering an app
 * store. Nothing is stored in fields, so every runIntent call copies the asset again.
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

public class Pdf70774 {
    /**
     * True if the folder under the files directory is already present or mkdirs creates it; on
     * false runIntent ends without any message.
     */
    private boolean createActivityFolder(Context context) {
        File dir = new File(context.getFilesDir() + File.separator + "Pdf70774");
        return dir.exists() || dir.mkdirs();
    }

    // Copies the named asset into the given file, replacing any existing copy
    private boolean createProviderFile(Context context, String asset,
                                       File file) {
        // An older copy is deleted first; opening a FileOutputStream on the path would also
        // truncate it.
        if (file.exists()) {
            file.delete();
        }
        InputStream inputStream = null;
        OutputStream os = null;
        try {
            inputStream = context.getAssets().open(asset);
            os = new FileOutputStream(file);

            // The loop ends when read returns -1; for example, a 3000-byte asset is written in
            // chunks of 1024, 1024 and 952 bytes.
            int read = 0;
            byte[] buffer = new byte[1024];
            while ((read = inputStream.read(buffer)) > 0) {
                os.write(buffer, 0, read);
            }
            // The finally block still runs after this return, so both streams are closed before
            // true reaches the caller.
            return true;

        } catch (IOException e) {
            // Any IOException, including FileNotFoundException from AssetManager.open for an
            // unknown name, is logged and turns into false, so no URI is built.
            e.printStackTrace();
        } finally {
            // Either stream can be null here if its open call threw; close skips nulls.
            close(inputStream);
            close(os);
        }
        return false;
    }

    /**
     * Swallows and logs IOException so that closing the input stream failing does not prevent
     * closing the output stream.
     */
    private void close(Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    //Intent mettodi
    private Intent getBasePDFIntent(Uri pdf) {
        // Intent without any grant flag, used as is for the handler query and extended with a
        // package and grant in openUsingAdobe.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(pdf, "application/pdf");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        return intent;
    }

    private Intent getDataAndTypePDFIntent(Uri pdf) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(pdf, "application/pdf");
        // setFlags overwrites all flags with the read grant, which the viewer needs to open a
        // FileProvider content URI.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        return intent;
    }

    /**
     * Returns true once queryIntentActivities finds one or more matches; MATCH_DEFAULT_ONLY limits
     * them to activities with CATEGORY_DEFAULT, matching what startActivity can reach. A null
     * context gives false.
     */
    boolean isPDFReaderInstalled(Context appContext, Uri pdf) {
        boolean pdfReaderInstalled = false;
        if (appContext != null) {
            PackageManager pm = appContext.getPackageManager();
            Intent intent = getBasePDFIntent(pdf);

            List<ResolveInfo> lri = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

            if (lri != null && !lri.isEmpty()) {
                pdfReaderInstalled = true;
            }
        }
        return pdfReaderInstalled;
    }

    /**Open PDF using Adobe Reader*/
    void openUsingAdobe(final Context context, Uri pdf) {
        if (context == null && pdf == null) {
            return;
        }
        // Pinning the package means only that single reader app can receive the intent; the grant
        // flag lets it read the URI.
        Intent adobeintent = getBasePDFIntent(pdf);
        adobeintent.setPackage("com.adobe.reader");
        adobeintent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            // If the package is missing, startActivity throws ActivityNotFoundException and the
            // store prompt below is built.
            context.startActivity(adobeintent);
        } catch (ActivityNotFoundException e) {
            try {
                // setCancelable(false) forces an explicit choice: yes hands off to
                // AppStoreLauncher to open a store, no cancels the dialog.
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                alertDialog
                        .setTitle("Adobe Reader").setCancelable(false)
                        .setMessage(R.string.get_adobe_reader)
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The store is chosen by AppStoreLauncher's device checks. Each
                                // openStore call pairs a store URI with a web URL.
                                if (AppStoreLauncher.isAmazonStore()) {
                                    AppStoreLauncher.openStore(context, "amzn://apps/android?p=com.adobe.reader", "http://www.amazon.com/gp/mas/dl/android?p=com.adobe.reader");
                                } else if (AppStoreLauncher.isSamsungStore()) {
                                    String url = AppStoreLauncher.getSamsungStoreUri("com.adobe.reader");
                                    AppStoreLauncher.openStore(context, url,"http://www.samsungapps.com/topApps/search.as?q=PDF");
                                } else {
                                    AppStoreLauncher.openStore(context, "market://details?id=com.adobe.reader", "https://play.google.com/store/apps/details?id=com.adobe.reader");
                                }
                            }
                        }).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                alertDialog.create().show();
            } catch (ActivityNotFoundException e1) {
                // Shown only if ActivityNotFoundException escapes while the dialog is built or
                // shown.
                Toast.makeText(context, R.string.market_not_installed, Toast.LENGTH_SHORT).show();
            }
        }

        pdf.toString();
    }


    void openUsingGenericViewer(Context context, Uri pdf) {
        if (context == null && pdf == null) {
            return;
        }
        // This intent, unlike the one used for the query, carries the read grant so the chosen
        // viewer can open the file.
        Intent intent = getDataAndTypePDFIntent(pdf);

        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no activity takes the generic intent, the fixed-package path runs next, which
            // may end in the store dialog.
            openUsingAdobe(context, pdf);
        }
    }

    //main
    //Open pdf file with loacl applications
    public void runIntent(Context context) {
        // This resource value is both the asset name and the output file name; an empty value
        // skips everything below.
        String filename = context.getApplicationContext().getResources().getString(R.string.Pdf70774_pdf);
        if (!"".equals(filename)) {
            Uri pdfUri;
            if (createActivityFolder(context)) {
                // The file sits directly in the files directory under the asset's name, so
                // repeated runs replace it.
                File file = new File(context.getFilesDir(), filename);
                if (createProviderFile(context, filename, file)) {
                    // getUriForFile throws IllegalArgumentException unless the authority matches a
                    // declared FileProvider and the file lies under one of its configured paths.
                    pdfUri = FileProvider.getUriForFile(context, "com.mivorio.dev660519.app958578", file);
                    // A detected PDF handler leads to the generic intent; without one the code
                    // goes directly to the fixed reader package.
                    if(isPDFReaderInstalled(context, pdfUri)){
                            openUsingGenericViewer(context, pdfUri);
                    }else {
                        openUsingAdobe(context, pdfUri);
                    }
                }
            }
        }
    }
}
