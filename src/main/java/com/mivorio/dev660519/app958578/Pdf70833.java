/*
 * Moves one bundled PDF, named in a string resource, from assets into internal storage and opens
 * it in a viewer app. runIntent calls the helpers in sequence: it ensures a folder, copies the
 * asset with createProviderFile, turns the file into a content URI with FileProvider, then queries
 * the package manager for activities that view PDFs. A match leads to openUsingGenericViewer,
 * which grants read access and starts the intent; no match, or a failed start, leads to
 * openUsingAdobe, which tries one fixed package and then a store-install dialog. No fields are
 * shared; each method uses only its arguments.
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

public class Pdf70833 {
    /**
     * Close errors are printed and ignored so closing one stream never stops the other from being
     * closed.
     */
    private void close(Closeable target) {
        if (target == null) {
            return;
        }

        try {
            target.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private boolean createActivityFolder(Context context) {
        // Create the directory for the activity

        File dir = new File(context.getFilesDir() + File.separator + "Pdf70833");
        // A folder already present counts as success, so repeat runs pass this check.
        return dir.exists() || dir.mkdirs();
    }

    /**
     * Writes a fresh copy of the asset to file and reports success; failures are printed, and
     * false is returned.
     */
    private boolean createProviderFile(Context context, String fileName, File file) {
        // Any copy from an earlier run is removed before writing; the return value of delete is
        // not checked.
        if (file.exists()) {
            file.delete();
        }
        InputStream myInput = null;
        OutputStream myOutput = null;
        try {
            myInput = context.getAssets().open(fileName);
            myOutput = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int length;
            // The loop ends when read returns -1; each write uses only the bytes just read, never
            // the whole buffer.
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs on success and failure alike, so both streams are released either way.
            close(myInput);
            close(myOutput);
        }
        return false;
    }

    /**
     * Matches the query filter in isPDFReaderInstalled; no grant is needed just to list handlers.
     */
    private Intent getBasePDFIntent(Uri pdfUri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(pdfUri, "application/pdf");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        return intent;
    }

    private Intent getDataAndTypePDFIntent(Uri pdfUri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(pdfUri, "application/pdf");
        // Lets the receiving app read the FileProvider URI for as long as its activity uses the
        // intent.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        return intent;
    }

    /**
     * Asks which default activities accept a PDF view of this URI; true for one or more, false for
     * none or a null context.
     */
    boolean isPDFReaderInstalled(Context context, Uri pdfUri) {
        boolean result = false;
        if (context != null) {
            Intent intent = getBasePDFIntent(pdfUri);
            List<ResolveInfo> activities = context.getPackageManager()
                    .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            result = activities != null && ! activities.isEmpty();
        }
        return result;
    }

    /**
     * Sends the PDF to one fixed package with a read grant; a missing package triggers an install
     * dialog.
     */
    void openUsingAdobe(final Context context, final Uri pdfUri) {

        // Returns early only when context and pdfUri are both null.
        if (context == null && pdfUri == null) {
            // Do nothing as there is no context to show the toast
            return;
        }

        // Create an intent for the specified file
        Intent intent = getBasePDFIntent(pdfUri);

        // Target Adobe Reader; if it is missing, a dialog offers to install it
        intent.setPackage("com.adobe.reader");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        try {
            // Send the intent.
            context.startActivity(intent);
        } catch (ActivityNotFoundException e1) {
            // If we receive ActivityNotFoundException, Adobe Reader is not installed.
            try {
                // Ask the user to get Adobe Reader from an app store.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                // The dialog blocks back and outside dismissal; yes opens a store chosen by
                // AppStoreLauncher, no cancels.
                builder.setTitle("Adobe Reader").setCancelable(false).setMessage(R.string.get_adobe_reader).setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int id) {
                        // The first true store check wins; the final branch is the default store
                        // with its web page as fallback.
                        if (AppStoreLauncher.isAmazonStore()) {
                            AppStoreLauncher.openStore(context, "amzn://apps/android?p=com.adobe.reader", "http://www.amazon.com/gp/mas/dl/android?p=com.adobe.reader");
                        } else if (AppStoreLauncher.isSamsungStore()) {
                            String samsungUri = AppStoreLauncher.getSamsungStoreUri("com.adobe.reader");
                            AppStoreLauncher.openStore(context, samsungUri, "http://www.samsungapps.com/topApps/search.as?q=PDF");
                        } else
                            AppStoreLauncher.openStore(context, "market://details?id=com.adobe.reader", "https://play.google.com/store/apps/details?id=com.adobe.reader");
                    }
                })
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                // Only displays the dialog; store launches happen later in the yes click handler.
                builder.create().show();
            } catch (ActivityNotFoundException e2) {
                // Tell the user that no market app is installed.
                Toast.makeText(context, R.string.market_not_installed, Toast.LENGTH_SHORT).show();
            }
        }

        pdfUri.toString();
    }

    /**
     * Starts whichever app handles PDF views, with read access; a failed start falls back to
     * openUsingAdobe.
     */
    void openUsingGenericViewer(Context context, Uri pdfUri) {
        if (context == null && pdfUri == null) {
            // Do nothing as there is no context to show the toast
            return;
        }

        // Create an intent for the specified file
        Intent intent = getDataAndTypePDFIntent(pdfUri);

        try {
            // Send the intent.
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // If we receive ActivityNotFoundException, the user doesn't have a view installed to view this file.
            openUsingAdobe(context, pdfUri);
        }
    }

    public void runIntent(Context context)
    {

        // Specify the file name for PDF file.
        String fileName = context.getApplicationContext().getResources().getString(R.string.Pdf70833_pdf);
        // Stops with no file and no UI when the name is empty or the folder can't be made.
        if (!fileName.isEmpty() && createActivityFolder(context)) {

            File file = new File(context.getFilesDir(), fileName);
            if (createProviderFile(context, fileName, file)) {
                // The authority must match the app's declared FileProvider, whose paths must
                // include the files dir, or getUriForFile throws IllegalArgumentException.
                Uri pdfUri = FileProvider.getUriForFile(context, "com.mivorio.dev660519.app958578", file);

                // Both branches receive the same content URI; only the launch route differs.
                if (isPDFReaderInstalled(context, pdfUri))
                    openUsingGenericViewer(context, pdfUri);
                else
                    openUsingAdobe(context, pdfUri);
            }
        }
    }

}
