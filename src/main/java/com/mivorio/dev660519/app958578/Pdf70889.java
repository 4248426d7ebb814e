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

/**
 * Launches an Intent which enables the user to view that PDF that has been placed into assets
 * within this app.
 * 
 * Note: If any PDF viewer is installed the PDF is opened with it. Otherwise Adobe Reader is tried
 * and, if it is not installed, the user is offered to install it.
 *
 */

/*
 * The complications below are due to how the FileProvider mechanism works. The app is only allowed
 * to grant permission to a URI. It's not allowed to convert an URI to a File. Therefore
 * the code below looks complicated. The approach is to:
 * 1/ Create folder inside this app's files directory, the name of the folder is hardcoded to be "Pdf" +
 * the number of this class.
 * 2/ Read the resource stored as an asset placed in the apk file and create a file using the same name
 * inside this app's files directory.
 * 3/ Get the URI for this file using the FileProvider mechanism
 * 4/ Create an Intent with that URI with flag permissions specified to grant access to the file.
 * 5/ Start Intent 4/ with the result being that the PDF reader is launched to display the PDF file.
 *
 */
public class Pdf70889
{
    /*
     * Closes the specified Closeable object. Swallows (and prints out to console) any
     * exceptions that may occur.
     * 
     * @param Closeable closeable object
     */ 
    private void close(Closeable closeable){
        // The finally block in createProviderFile passes streams that are still null when opening
        // failed, so a null argument is a no-op here.
        if(closeable == null) return;
        try{
            // A close failure is only printed, so the caller's second close still runs and no
            // IOException escapes its finally block.
            closeable.close();
        }
        catch(IOException e){
            e.printStackTrace();
        }
    }
    
    /*
     * Creates a folder in the apk's file directory whose name is the string Pdf followed by
     * the number of this class.
     * 
     * Context context
     * 
     * Return : true if the folder exists or was created, otherwise false.
     * 
     */
    private boolean createActivityFolder(Context context){
        // The folder is "Pdf70889" under getFilesDir(). A false result from this method stops
        // runIntent before any asset is copied.
        File folder = new File(context.getFilesDir() + File.separator + "Pdf70889");
        boolean exists = (folder.exists());
        // mkdirs returns false for a directory that already exists, so the exists check has to
        // come first or every later run would report failure.
        if(!exists) exists = folder.mkdirs();
        return exists;
    }
    
    /*
     * Reads a resource from the apk's asset folder and writes it into the specified using the specified
     * destination file.
     * 
     * Context context, application context
     * String pdfName PDF resource string which identifies the PDF resource
     * File destinationFile Fully specified destination file into which the resource will be stored
     * 
     * Return : true if a file was create, otherwise false
     */
    private boolean createProviderFile(Context context, String pdfName, File destinationFile){
        /*
         * If it already exists then delete it.
         */
        if(destinationFile.exists()) destinationFile.delete();

        InputStream inStream = null;
        OutputStream outStream = null;
        try{
            /*
             * Create an InputStream for the asset file and an OutputStream to write to the destination file
             */
            
            inStream = context.getAssets().open(pdfName);
            outStream = new FileOutputStream(destinationFile);

            /*
             * Now read the asset file in 1024 byte chunks and write it out to the destination file
             */

            byte[] buffer = new byte[1024];
            int read;
            // read returns -1 at the end of the stream. For example, a 2500-byte asset is written
            // as chunks of 1024, 1024 and 452 bytes.
            while((read = inStream.read(buffer)) > 0){
                outStream.write(buffer,0,read);
            }
            // Returning from inside try still runs the finally block, so both streams are closed
            // on success as well as on failure.
            return true;
            
        }catch(IOException e){
            // Any IOException, such as no asset under this name, becomes a false result, and
            // runIntent then launches nothing.
            e.printStackTrace();
        }finally{
            // Each stream is closed separately, so a failure closing the input does not leave the
            // output open.
            close(inStream);
            close(outStream);
        }
        return false;
    }
    
    /*
     * Returns an Intent which can be used to launch PDF file
     * 
     * Uri uri, Fully specified uri of a PDF
     *         
     * Return : Intent
     */
    private Intent getBasePDFIntent(Uri uri){
        // This intent carries no grant flag. It is used for the handler query and for the launch
        // restricted to one package.
        Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
        pdfIntent.setDataAndType(uri,"application/pdf");
        // MATCH_DEFAULT_ONLY only returns activities that declare CATEGORY_DEFAULT, which are the
        // ones startActivity can resolve for an implicit intent.
        pdfIntent.addCategory(Intent.CATEGORY_DEFAULT);
        return pdfIntent;
    }
    
    /*
     * Returns an Intent which can be used to launch PDF file and specifies the Intent
     * flags so that the operation to open the PDF will be allowed to read the associated file.
     * 
     * Uri uri, Fully specified uri of a PDF
     *         
     * Return : Intent
     */
    private Intent getDataAndTypePDFIntent(Uri uri){
        Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
        pdfIntent.setDataAndType(uri,"application/pdf");
        // Without this read grant the chosen viewer cannot open the FileProvider content URI,
        // because the file lives in this app's private storage.
        pdfIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        pdfIntent.addCategory(Intent.CATEGORY_DEFAULT);
        return pdfIntent;
    }
    
    /*
     * Checks whether any activity can handle viewing a PDF.
     * 
     * Context context, application context
     * Uri uri Fully specified uri of a PDF
     * 
     * Return : true if at least one PDF reader is installed.
     */
    boolean isPDFReaderInstalled(Context context, Uri uri){
        boolean bIsPDFReaderInstalled = false;
        if(context != null){
            Intent pdfIntent = getBasePDFIntent(uri);
            
            PackageManager packageManager = context.getPackageManager();
            List<ResolveInfo> list = packageManager.queryIntentActivities(pdfIntent,PackageManager.MATCH_DEFAULT_ONLY);
            // One matching activity is enough to return true. A null context returns false, which
            // sends runIntent to openUsingAdobe.
            if(list != null && !list.isEmpty()) bIsPDFReaderInstalled = true;
        }
        return bIsPDFReaderInstalled;
    }
    
    /*
     * Opens a PDF using Adobe Reader, if Adobe Reader is not installed then advise the user that they need to install it.
     * 
     * Context context, application context
     * Uri uri Fully specified uri of a PDF
     */
    void openUsingAdobe(Context context, Uri uri){
        if(context != null || uri != null){
            
            Intent adobeIntent = getBasePDFIntent(uri);
            // setPackage limits resolution to that one package, so startActivity throws
            // ActivityNotFoundException when it is absent and the catch offers the install.
            adobeIntent.setPackage("com.adobe.reader");
            adobeIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            
            try{
                context.startActivity(adobeIntent);
            }catch(ActivityNotFoundException adobe){
                try{
                    DialogInterface.OnClickListener yesListener = new DialogInterface.OnClickListener() {
                        
                        public final void onClick(DialogInterface dialog, int which) {
                            // The store checks run in this order and the first match decides. Each
                            // branch passes a store URI plus a web address built by substituting
                            // the package id for %s.
                            if (AppStoreLauncher.isAmazonStore())
                            {
                                String AMAZON_MARKET_URI_FORMAT = "amzn://apps/android?p=%s";
                                String AMAZON_MARKET_WEB_URL_FORMAT = "http://www.amazon.com/gp/mas/dl/android?p=%s";
                                AppStoreLauncher.openStore(context, String.format(AMAZON_MARKET_URI_FORMAT, "com.adobe.reader"),
                                        String.format(AMAZON_MARKET_WEB_URL_FORMAT, "com.adobe.reader"));
                            }
                            else if (AppStoreLauncher.isSamsungStore())
                            {
                                String SAMSUNG_MARKET_WEB_URL_FORMAT = "http://www.samsungapps.com/topApps/search.as?q=%s";
                                // Unlike the other branches, this web address searches for the
                                // term "PDF" rather than the package id.
                                String samsungUri = AppStoreLauncher.getSamsungStoreUri("com.adobe.reader");
                                AppStoreLauncher.openStore(context, samsungUri, String.format(SAMSUNG_MARKET_WEB_URL_FORMAT, "PDF"));
                            }
                            else
                            {
                                String GOOGLE_MARKET_URI_FORMAT = "market://details?id=%s";
                                String GOOGLE_MARKET_WEB_URL_FORMAT = "https://play.google.com/store/apps/details?id=%s";
                                AppStoreLauncher.openStore(context, String.format(GOOGLE_MARKET_URI_FORMAT, "com.adobe.reader"),
                                        String.format(GOOGLE_MARKET_WEB_URL_FORMAT, "com.adobe.reader"));
                            }
                        }
                    };

                    DialogInterface.OnClickListener noListener = new DialogInterface.OnClickListener() {
            	        public final void onClick(DialogInterface dialog, int which) {
            	            // Cancelling closes the dialog without opening any store.
            	            dialog.cancel();
            	        }
                    };

                    /*
                     * Get the user's permission to download Adobe if necessary
                     */
                    AlertDialog.Builder adobeDownload = new AlertDialog.Builder(context);
                    adobeDownload.setTitle("Adobe Reader");
                    adobeDownload.setCancelable(false).setMessage(R.string.get_adobe_reader);
                    adobeDownload.setPositiveButton(android.R.string.yes, yesListener);
                    adobeDownload.setNegativeButton(android.R.string.no, noListener);
                    adobeDownload.create().show();
                }catch(ActivityNotFoundException googleplay){
                    Toast.makeText(context, R.string.market_not_installed, Toast.LENGTH_SHORT).show();
                }
            }
            uri.toString();
        }
    }
    
    /*
     * Opens the specified URI using the generic PDF viewer.
     * 
     * Context context, application context
     * Uri uri Fully specified uri of a PDF
     */
    void openUsingGenericViewer(Context context, Uri uri){
        if(context != null || uri != null){
            Intent pdfIntent = getDataAndTypePDFIntent(uri);
            try{
                // If no activity resolves at launch time, the catch hands the same URI to
                // openUsingAdobe.
                context.startActivity(pdfIntent);
            }catch(ActivityNotFoundException e){
                /*
                 * Since the user doesn't have a PDF reader installed, open Adobe (which will recommend
                 * that they install Adobe).
                 */ 
                openUsingAdobe(context, uri);
            }
        }
    }
    
    /**
     * Starts an Intent to view a PDF. If any PDF viewer is installed then the generic
     * android viewer will be used. If no PDF viewer is installed then Adobe Reader is tried
     * and the user will be advised to install it if it is missing.
     * 
     * context, application context
     */
    public void runIntent(Context context){
        // uri stays null unless every step below succeeds, and in that case nothing is launched.
        Uri uri = null;
        //At runtime get the name of the required pdf (resource string pdf name in here + unique number)
        String pdfName = context.getApplicationContext().getResources().getString(R.string.Pdf70889_pdf);
        
        if(!pdfName.isEmpty()){
            if(createActivityFolder(context)){
                
                /*
                 * Create a file (using the above pdf resource name) in the app's files directory
                 * into which the pdf resource will be copied, so that FileProvider can share it.
                 */
                File providerFile = new File(context.getFilesDir(),pdfName);
                // The string resource value serves both as the asset path and as the destination
                // file name under getFilesDir(). The URI is requested only after the copy
                // succeeds. FileProvider.getUriForFile throws IllegalArgumentException if the file
                // lies outside the paths configured for this authority.
                if(createProviderFile(context, pdfName, providerFile)){
                    
                    /*
                     * Get the URI for the pdfName from the FileProvider mechanism and then 
                     * launch the PDF viewer for it.
                     */
                    uri = FileProvider.getUriForFile(context, "com.mivorio.dev660519.app958578", providerFile);
                    // The query uses the intent without the grant flag, since resolving handlers
                    // needs no read access.
                    if(isPDFReaderInstalled(context, uri)) openUsingGenericViewer(context, uri);
                    else openUsingAdobe(context, uri);
                }
            }
        }
    }
}
