/*
 * Copies a PDF bundled in the app's assets into internal storage and opens it in a PDF viewer app
 * through a FileProvider content URI. runIntent is the only public entry point: it reads the asset
 * name, makes sure a folder exists, copies the asset, and builds the URI. It then chooses a path.
 * If any installed activity handles PDFs, openUsingGenericViewer is used; otherwise openUsingAdobe
 * targets one fixed reader package. If that package is missing too, a dialog offers to open an app
 * store at that package, with the store chosen by AppStoreLauncher.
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

public class Pdf70816 {

    /**
     * Each step that fails returns silently, so the caller never learns whether a viewer was
     * opened.
     */
    public void runIntent(final Context context) {

        // The same string serves as both the asset path and the name of the copied file.
        String pdfAssetFileName = context.getApplicationContext().getResources().getString(R.string.Pdf70816_pdf);

        // An empty resource value means there is no PDF to show for this class.
        if ("".equals(pdfAssetFileName)) {
            return;
        }

        if (!createActivityFolder(context)) {
            return;
        }

        // The copy sits directly under getFilesDir(), so a FileProvider path covering that
        // directory must be configured.
        File pdf = new File(context.getFilesDir(), pdfAssetFileName);

        if (!createProviderFile(context, pdfAssetFileName, pdf)) {
            return;
        }

        Uri uri;
        // The authority must match the provider declared in the manifest; getUriForFile throws
        // IllegalArgumentException if the file is outside the provider's configured paths.
        uri = FileProvider.getUriForFile(context, "com.mivorio.dev660519.app958578", pdf);

        if (isPDFReaderInstalled(context, uri)) {
            openUsingGenericViewer(context, uri);
        } else {
            openUsingAdobe(context, uri);
        }

    }

    /**
     * Returns true if the folder already existed or mkdirs created it; false makes runIntent stop
     * before any copying.
     */
    private boolean createActivityFolder(Context context) {
        boolean activityFolderExists = true;
        String activityFolderPath = context.getFilesDir() + File.separator + "Pdf70816";
        File activityFolder = new File (activityFolderPath);

        if (!activityFolder.exists()) {
            activityFolderExists = activityFolder.mkdirs();
        }
        return activityFolderExists;
    }

    private boolean createProviderFile (Context context, String fileName, File providerFile) {
        // copy the pdf from asset folder to app's files so it can be used by FileProvider

        boolean fileCopiedOK = false;
        InputStream inputStream = null;
        OutputStream outputStream = null;

        // Deleting first means each run writes a fresh copy from the assets.
        if (providerFile.exists()) {
            providerFile.delete();  // ensure existing file is always refreshed
        }

        try {

            // A missing asset makes open throw IOException, which leads to a false return.
            inputStream = context.getAssets().open(fileName);
            outputStream = new FileOutputStream(providerFile);
            byte[] buffer = new byte[1024];
            int length;

            // read returns -1 at end of stream, which ends the loop. For example, a 2500-byte
            // asset is copied in chunks of 1024, 1024 and 452 bytes.
            while ((length = (inputStream.read(buffer))) > 0) {
                outputStream.write(buffer, 0, length);
            }

            // Set only after the whole stream has been written.
            fileCopiedOK = true;

        } catch (IOException ex) {

            ex.printStackTrace();
            fileCopiedOK = false;
        } finally {
            // Runs on success and failure alike; close errors are only logged, so they never
            // change the returned result.
            closeQuietly(inputStream);
            closeQuietly(outputStream);
        }

        return fileCopiedOK;
    }

    /**
     * Skips null streams, which happens when open or the FileOutputStream constructor threw before
     * assignment.
     */
    private void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }
    }

    /**
     * Has no permission flag. It is used for the resolver query and, with a package and flag
     * added, for the fixed-reader launch.
     */
    private Intent getBasePDFIntent(Uri uriToPDF) {

        Intent pdfViewIntent = new Intent(Intent.ACTION_VIEW);
        pdfViewIntent.setDataAndType(uriToPDF, "application/pdf");
        pdfViewIntent.addCategory(Intent.CATEGORY_DEFAULT);

        return pdfViewIntent;
    }

    /**
     * setFlags replaces all flags, so the read grant is the only flag on this intent.
     */
    private Intent getDataAndTypePDFIntent(Uri pdfUri) {

        Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
        pdfIntent.setDataAndType(pdfUri, "application/pdf");
        pdfIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // lets the viewer read the content uri
        pdfIntent.addCategory(Intent.CATEGORY_DEFAULT); //set the category

        return pdfIntent;

    }

    /**
     * True when the package manager finds at least one activity for a PDF view intent. A null
     * context returns false.
     */
    boolean isPDFReaderInstalled(Context context, Uri uriToPDF)
    {
        if(context == null) {
            return false;
        }

        // true when at least one installed app can view pdf files

        Intent intent = getBasePDFIntent(uriToPDF);

        final PackageManager packageManager = context.getPackageManager();
        // MATCH_DEFAULT_ONLY keeps only activities that accept CATEGORY_DEFAULT, which is the
        // category implicit startActivity calls need.
        List<ResolveInfo> activitiesCanHandle = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return (activitiesCanHandle != null && !activitiesCanHandle.isEmpty());

    }

    /**
     * Launches one specific reader package. If it is absent, the user is asked whether to fetch it
     * from a store.
     */
    void openUsingAdobe(final Context context, Uri uriToPDF)
    {
        if(context == null || uriToPDF == null) {
            return;
        }

        Intent intent = getBasePDFIntent(uriToPDF);

        // setPackage limits resolution to this single package, so startActivity throws
        // ActivityNotFoundException when that package is not installed.
        intent.setPackage("com.adobe.reader");
        // The grant is needed because the receiving app could not otherwise read the FileProvider
        // content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        try {

                context.startActivity(intent);

            } catch (ActivityNotFoundException e) {

                try {

                    AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                    // Not cancelable, so back presses and outside taps cannot dismiss it; the user
                    // has to press one of the two buttons.
                    dialog.setTitle("Adobe Reader")
                            .setCancelable(false)
                            .setMessage(R.string.get_adobe_reader)
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialogInterface, final int i) {
                                    // The store checks run in order and the first match wins; the
                                    // last branch is the default store.
                                    if (AppStoreLauncher.isAmazonStore()) {

                                        // Each openStore call gets a store-scheme URI first and a
                                        // web URL second; how they are used depends on
                                        // AppStoreLauncher.
                                        AppStoreLauncher.openStore(context, "amzn://apps/android?p=com.adobe.reader", "http://www.amazon.com/gp/mas/dl/android?p=com.adobe.reader");

                                    } else if (AppStoreLauncher.isSamsungStore()) {

                                        String samsungUri = AppStoreLauncher.getSamsungStoreUri("com.adobe.reader");

                                        AppStoreLauncher.openStore(context, samsungUri, "http://www.samsungapps.com/topApps/search.as?q=PDF");

                                    } else {

                                        AppStoreLauncher.openStore(context, "market://details?id=com.adobe.reader", "https://play.google.com/store/apps/details?id=com.adobe.reader");
                                    }

                                }
                            })
                            .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialogInterface, final int i) {
                                    dialogInterface.cancel();
                                }
                            });

                    dialog.create()
                            .show();

                } catch (ActivityNotFoundException e_store) {

                    // Shown when ActivityNotFoundException is raised while the dialog is built or
                    // shown.
                    Toast.makeText(context, R.string.market_not_installed, Toast.LENGTH_SHORT).show();
                }

            }

        uriToPDF.toString(); // result is not used

        }

    /**
     * Sends an implicit view intent so the system picks a PDF viewer; a failed launch falls
     * through to openUsingAdobe.
     */
    void openUsingGenericViewer(final Context context, Uri pdfUri)
    {
        if(context == null || pdfUri == null) {
            return;
        }

        final Intent pdfIntent = getDataAndTypePDFIntent(pdfUri);

        try {
            context.startActivity(pdfIntent);
        } catch (ActivityNotFoundException err) {
            openUsingAdobe(context, pdfUri);  // fail back to adobe reader.
        }
    }

}
