/*
 * Copies a PDF packaged as an asset into the app's files directory and opens it through the
 * system. runIntent drives everything: the asset name comes from a string resource, the Pdf70818
 * folder is ensured, the asset is copied to a same-named file, and a FileProvider URI is built for
 * it. If some activity resolves the PDF view intent, openUsingGenericViewer runs; otherwise
 * openUsingAdobe does. A failed generic launch also falls through to openUsingAdobe, which finally
 * offers an app-store dialog.
 */
package com.mivorio.dev660519.app958578;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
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

public class Pdf70818 {
    /**
     * Returns true only when the package manager lists at least one default-category activity for
     * the PDF view intent; a null context returns false at once.
     */
    boolean isPDFReaderInstalled( Context context, Uri fileUri) {
        boolean isCapable = false;
        if (context != null) {
            List<ResolveInfo> resInfoBaseList;
            Intent intent;

            intent = getBasePDFIntent(fileUri);
            resInfoBaseList = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            isCapable = (resInfoBaseList != null) && !resInfoBaseList.isEmpty();

        }
        return isCapable;
    }

    /**
     * Builds the ACTION_VIEW intent with PDF MIME type and default category that the check, the
     * generic launch and the targeted launch all start from.
     */
    private Intent getBasePDFIntent(Uri fileUri) {
        Intent intent;
        intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(fileUri, "application/pdf");
        intent.addCategory(Intent.CATEGORY_DEFAULT);

        return intent;
    }

    private Intent getDataAndTypePDFIntent(Uri fileUri) {
        Intent intent;
        intent = getBasePDFIntent(fileUri);
        // setFlags overwrites any prior flags with only the read grant, so the chosen viewer can
        // read the content URI.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    void openUsingGenericViewer(Context context, Uri fileUri){

        if ((context != null) || (fileUri != null)) {
        Intent intent = getDataAndTypePDFIntent(fileUri);
        try {
            // An ActivityNotFoundException here hands the same URI to openUsingAdobe, covering a
            // viewer that vanished after the capability check.
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            openUsingAdobe(context, fileUri);
        }
    }
    }

    void openUsingAdobe(final Context context, final  Uri fileUri) {

        if ((context != null) || (fileUri != null)) {
        Intent intent = getBasePDFIntent(fileUri);
        // setPackage restricts resolution to that single package; if it is absent the launch
        // throws ActivityNotFoundException instead of showing a chooser.
        intent.setPackage("com.adobe.reader");
        // addFlags adds the read grant while keeping what is already set, so the targeted viewer
        // can open the FileProvider URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                // setCancelable(false) means back presses and outside taps leave the dialog open;
                // only yes or no dismisses it.
                AlertDialog alert = builder.setTitle("Adobe Reader").setCancelable(false).setMessage(R.string.get_adobe_reader)
                        .setPositiveButton(android.R.string.yes,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                    // Store checks run in order and the first match is used; every
                                    // openStore call receives a store-scheme URI and then a web
                                    // URL.
                                    if (AppStoreLauncher.isAmazonStore()) {
                                          AppStoreLauncher.openStore(context, "amzn://apps/android?p=com.adobe.reader", "http://www.amazon.com/gp/mas/dl/android?p=com.adobe.reader");
                                     } else if (AppStoreLauncher.isSamsungStore()) {
                                         String samsungUri = AppStoreLauncher.getSamsungStoreUri("com.adobe.reader");
                                          AppStoreLauncher.openStore(context, samsungUri,"http://www.samsungapps.com/topApps/search.as?q=PDF");
                                      } else {
                                          AppStoreLauncher.openStore(context, "market://details?id=com.adobe.reader", "https://play.google.com/store/apps/details?id=com.adobe.reader");
                                      }

                        }}).setNegativeButton(android.R.string.no,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        }
                ).create();

                alert.show();
            } catch (ActivityNotFoundException e2) {

                // Runs when creating or showing the dialog raises ActivityNotFoundException; a
                // short toast from a string resource replaces the dialog.
                Toast.makeText(
                        context,
                        R.string.market_not_installed,
                        Toast.LENGTH_SHORT
                ).show();

            }
        }
        fileUri.toString();
    };
    }



    /**
     * Null-tolerant close that prints and swallows IOException, so closing one stream cannot stop
     * the next from being closed.
     */
    private void close(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private boolean createActivityFolder(Context context) {
        boolean ok = false;
        // Folder is the files directory plus this class's name; an existing folder returns true, a
        // new one returns the result of mkdirs.
        final String pathname = context.getFilesDir() + File.separator + "Pdf70818";
        File folder = new File(pathname);
        ok = folder.exists();
        if(!ok){
            ok = folder.mkdirs();
            }

        return ok;
        }

    private boolean createProviderFile(Context context, String filename, File outFile)
    {

        boolean ok = false;
        // Removes a copy from an earlier run before the new write.
        if(outFile.exists()){
            //if exists, delete
            outFile.delete();
        }
        AssetManager mgr = context.getAssets();
        InputStream in = null;
        OutputStream out = null;
        // Any IOException from opening the asset, opening the output or copying leaves ok false; a
        // partly written file may remain.
        try {
            in = mgr.open(filename);
            out = new FileOutputStream(outFile);
            byte[] buf = new byte[1024];
            int len;
            // A read of -1 marks end of stream; with 1024-byte chunks a 3000-byte asset goes out
            // as 1024, 1024 and 952 bytes, then -1 stops the loop.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            ok = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Both streams are closed whether the copy succeeded or not; a null stream from a
            // failed open is skipped by close.
            close(in);
            close(out);
        }
        return ok;

    }

    public void runIntent(final Context context){
        Resources res = context
                .getApplicationContext()
                .getResources();
        // The same resource value names the asset and the output file; an empty value returns
        // without any visible action.
        String filename = res.getString(R.string.Pdf70818_pdf);
        Uri fileUri;
        if (!filename.isEmpty()){
            if(this.createActivityFolder(context)) {

                File tmpFile = new File(context.getFilesDir(), filename);
                if(createProviderFile(context,filename,tmpFile)){

                    // getUriForFile throws IllegalArgumentException unless this authority and the
                    // file's directory are configured for a FileProvider in the manifest.
                    fileUri = FileProvider.getUriForFile(context, "com.mivorio.dev660519.app958578", tmpFile);
                    // The check only picks which opener runs first; both paths reach the targeted
                    // launch if no viewer starts.
                    if (isPDFReaderInstalled(context, fileUri)) {
                        openUsingGenericViewer(context, fileUri);
                    } else {
                        openUsingAdobe(context, fileUri);
                    }
                }
            }
        }

    }

}
