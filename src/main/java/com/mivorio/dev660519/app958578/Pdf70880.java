/*
 * Copies one bundled PDF asset, named by a string resource, into internal storage and opens it
 * through a FileProvider content URI. runIntent drives the flow: it makes sure the "Pdf70880"
 * folder exists, copies the asset, builds the URI, then asks PackageManager whether any activity
 * handles PDFs. If one does, an implicit view intent is fired. Otherwise, or if that start fails,
 * the Adobe Reader package is targeted directly, and when it is absent too, a dialog leads to an
 * app store page.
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
import java.util.List;

public class Pdf70880 {

    /**
     * True when the folder exists already or mkdirs succeeds; false makes runIntent stop before
     * copying.
     */
    private boolean createActivityFolder(final Context context) {
        final File activityFolder = new File(context.getFilesDir() + File.separator + "Pdf70880");
        boolean activityFolderCreated = activityFolder.exists();
        if(!activityFolderCreated) {
            activityFolderCreated = activityFolder.mkdirs();
        }
        return activityFolderCreated;
    }

    /**
     * Yields true only if every byte is copied without an IOException; any open, read or write
     * failure gives false.
     */
    private boolean createProviderFile(final Context context, final String assetName, final File destinationFile) {
        if(destinationFile.exists()) {
            destinationFile.delete();
        }

        InputStream inputStream = null;
        FileOutputStream outputStream = null;

        try {
            inputStream = context.getAssets().open(assetName);
            outputStream = new FileOutputStream(destinationFile);

            byte[] buffer = new byte[1024];
            int length;

            // The loop ends when read returns -1; a 2500-byte asset takes writes of 1024, 1024 and
            // 452 bytes.
            while ((length = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, length);
            }

            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
           // Always runs; if the asset cannot be opened, outputStream is still null and close
           // ignores it.
           close(inputStream);
           close(outputStream);
        }

        return false;
    }

    /**
     * Swallows and logs IOException, so a failed close does not alter the copy's result.
     */
    private void close(final Closeable closeable) {
        if (closeable == null)
            return;
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The default category is needed for the MATCH_DEFAULT_ONLY query in isPDFReaderInstalled,
     * which skips activities lacking it.
     */
    private Intent getBasePDFIntent(final Uri fileUri) {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(fileUri, "application/pdf");
        intent.addCategory(Intent.CATEGORY_DEFAULT);

        return intent;
    }

    private Intent getDataAndTypePDFIntent(final Uri fileUri) {
        final Intent intent = getBasePDFIntent(fileUri);
        // setFlags overwrites any flags with the read grant, which lets the viewer read this app's
        // FileProvider URI.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        return intent;
    }

    // true as soon as at least one activity can view PDFs
    boolean isPDFReaderInstalled(final Context context, final Uri fileUri) {
        // Returns false for a null context; the grant flag is left off because it does not change
        // which activities match.
        if(context != null) {
            final Intent intent = getBasePDFIntent(fileUri);

            final PackageManager packageManager = context.getPackageManager();
            final List<ResolveInfo> installedActivities = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            boolean pdfReaderInstalled = (installedActivities != null && !installedActivities.isEmpty());

            return pdfReaderInstalled;
        }
        return false;
    }

    void openUsingAdobe(final Context context, final Uri fileUri) {
        if(context != null || fileUri != null) {
            final Intent intent = getBasePDFIntent(fileUri);
            // With the package pinned, startActivity throws ActivityNotFoundException if Adobe
            // Reader is not installed, which triggers the prompt below.
            intent.setPackage("com.adobe.reader");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException ex) {
                try {
                    final AlertDialog.Builder builder  = new AlertDialog.Builder(context);
                    builder.setTitle("Adobe Reader").setCancelable(false).setMessage(R.string.get_adobe_reader).setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                                // Checks Amazon, then Samsung, then falls back to Google Play;
                                // openStore receives a store-scheme URI and a web URL each time.
                                if (AppStoreLauncher.isAmazonStore()) {
                                    AppStoreLauncher.openStore(context,
                                            "amzn://apps/android?p=com.adobe.reader",
                                            "http://www.amazon.com/gp/mas/dl/android?p=com.adobe.reader");
                                } else if (AppStoreLauncher.isSamsungStore()) {
                                    String samsungUri = AppStoreLauncher.getSamsungStoreUri("com.adobe.reader");

                                    AppStoreLauncher.openStore(context,
                                            samsungUri,
                                            "http://www.samsungapps.com/topApps/search.as?q=PDF");
                                } else {
                                    AppStoreLauncher.openStore(context,
                                            "market://details?id=com.adobe.reader",
                                            "https://play.google.com/store/apps/details?id=com.adobe.reader");
                                }
                                }
                    }).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                   });
                   builder.create().show();

                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, R.string.market_not_installed, Toast.LENGTH_SHORT).show();
                }
            }
            fileUri.toString();

        }
    }

    /**
     * When no viewer resolves, the thrown exception sends control to the Adobe path.
     */
    void openUsingGenericViewer(final Context context, final Uri fileUri) {
        if(context != null || fileUri != null) {
            final Intent intent = getDataAndTypePDFIntent(fileUri);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException ex) {
                openUsingAdobe(context, fileUri);
            }
        }
    }

    /**
     * Stops quietly on an empty resource string, a folder that cannot be made, or a failed copy.
     */
    public void runIntent(final Context context) {
        final String assetName = context.getApplicationContext().getResources().getString(R.string.Pdf70880_pdf);
        if (!"".equals(assetName)  && createActivityFolder(context)) {
            // The copy is placed straight under getFilesDir with the asset's name, outside the
            // folder made above.
            final File destinationFile = new File(context.getFilesDir(), assetName);
            if (createProviderFile(context, assetName, destinationFile)) {
                        // getUriForFile throws IllegalArgumentException unless this authority
                        // names a declared FileProvider whose paths include the file.
                        final Uri fileUri = FileProvider.getUriForFile(context, "com.mivorio.dev660519.app958578", destinationFile);
                        final boolean pdfReaderInstalled = isPDFReaderInstalled(context, fileUri);
                        // Without a matching viewer the Adobe path runs directly, skipping a
                        // generic start that could not succeed.
                        if(pdfReaderInstalled) {
                            openUsingGenericViewer(context, fileUri);
                        } else {
                            openUsingAdobe(context, fileUri);
                       }
              }
         }
    }
}
