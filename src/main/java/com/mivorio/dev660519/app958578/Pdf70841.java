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
 * Copies the PDF asset named by R.string.Pdf70841_pdf into internal storage and opens it through a
 * FileProvider URI. The class has no fields, so instances hold nothing between calls.
 */
public class Pdf70841 {

    /**
     * Fecha el closeable de lectura/escritura
     *
     * @param closeable Canal que fecharem
     */
    private void close(Closeable closeable) {
        // A null stream is skipped so the finally block can close streams that were never opened.
        // A failed close is only logged.
        if(closeable == null)return;
        try {
            closeable.close();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }

    /**
     * Cria la carpeta de l'activitat dins del directori d'arxius de l'aplicacio
     *
     * @param context Context androd
     * @return Retorna cert si la carpeta existeix o s'ha creat
     */
    private boolean createActivityFolder(Context context) {
        File root = new File(context.getFilesDir() + File.separator + "Pdf70841");
        // True when the folder already exists or mkdirs creates it. False stops runIntent before
        // any copy.
        return root.exists() || root.mkdirs();
    }

    /**
     * Copia l'arxiu des dels assets al path indicat
     *
     * @param context  Context d'androd
     * @param pdfName  Nom del pdf que copiarem
     * @param pdfFile  Arxiu on el copiarem
     * @return Retorna cert si tot va be
     */
    private boolean createProviderFile(Context context, String pdfName, File pdfFile) {
        // Removing the old copy means each call writes a fresh file from the asset instead of
        // reusing one left by an earlier run.
        if(pdfFile.exists())pdfFile.delete();

        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getAssets().open(pdfName);
            out = new FileOutputStream(pdfFile);

            byte[] buffer = new byte[1024];
            int read;
            // read returns -1 at end of stream, which ends the loop. A 2500-byte asset is written
            // as 1024, 1024 and 452 bytes.
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            // The finally block closes both streams before this value reaches the caller. A close
            // error does not turn it into false.
            return true;
        } catch (IOException ie) {
            // An asset that cannot be opened, or a failed write, returns false. A partly written
            // file may remain until the next call deletes it.
            ie.printStackTrace();
            return false;
        } finally {
            close(in);
            close(out);
        }
    }

    /**
     * Torna un intent basic per la lectura d'un PDF
     *
     * @param p_pdf_URI Uri del PDF que obrirem
     * @return Retorna l'intent per donar
     */
    private Intent getBasePDFIntent(Uri p_pdf_URI) {
        Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
        pdfIntent.setDataAndType(p_pdf_URI, "application/pdf");
        pdfIntent.addCategory(Intent.CATEGORY_DEFAULT);
        return pdfIntent;
    }

    /**
     * Torna un intent amb el flag per a poder donar permis
     * de lectura a la resta d'aplicacios quan se la invoca
     *
     * @param p_pdf_URI Uri del fitxer pdf que obrirem
     * @return Retorna l'intent per donar
     */
    private Intent getDataAndTypePDFIntent(Uri p_pdf_URI) {
        Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
        pdfIntent.setDataAndType(p_pdf_URI, "application/pdf");
        // setFlags replaces all flags. The read grant lets the receiving viewer open the content
        // URI served by this app's FileProvider.
        pdfIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        pdfIntent.addCategory(Intent.CATEGORY_DEFAULT);
        return pdfIntent;
    }

    /**
     * Calcula si hi ha algun lector de pdfs al dispositiu
     *
     * @param appContext Contexte de l'aplicacio
     * @return Retorna cert si s'ha trobat almenys un lector de pdfs
     */
    boolean isPDFReaderInstalled(Context appContext, Uri uri) {
        boolean pdfAppsFound = false;
        if(appContext != null) {
            PackageManager pmPdf = appContext.getPackageManager();
            Intent pdfIntent = getBasePDFIntent(uri);
            List<ResolveInfo> resInfoPdf = pmPdf.queryIntentActivities(pdfIntent, PackageManager.MATCH_DEFAULT_ONLY);
            // True when at least one activity can view the PDF, not only when there are several. A
            // null context yields false.
            if (resInfoPdf != null && !resInfoPdf.isEmpty()) {
                pdfAppsFound = true;
            }
        }
        return pdfAppsFound;
    }

    /**
     * Obre el pdf usant Adobe reader si s'ha trobat al dispotiu,
     * si no es mostrara un dialeg per instal·lar-lo des de la botiga
     *
     * @param appContext Context de l'aplicacio
     * @param pdf_URI    Uri del fitxer pdf que obrirem
     */
    void openUsingAdobe(final Context appContext, final Uri pdf_URI) {
        if(appContext != null || pdf_URI != null) {
            Intent sendPDFIntent = getBasePDFIntent(pdf_URI);
            // Limiting the intent to one package makes startActivity throw
            // ActivityNotFoundException when that package is absent, which leads to the install
            // prompt.
            sendPDFIntent.setPackage("com.adobe.reader");
            sendPDFIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                // We create the intent of sending the pdf to "Adobe Reader", in case that app is
                // intalled in the users phone.
                appContext.startActivity(sendPDFIntent);
            } catch (ActivityNotFoundException adobeReaderNotFoundInPhoneEx) {
                try {
                    AlertDialog.Builder pdfDlgBldr = new AlertDialog.Builder(appContext);
                    pdfDlgBldr.setTitle("Adobe Reader")
                            .setCancelable(false)
                            .setMessage(R.string.get_adobe_reader)
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Stores are checked in this order and the first match wins.
                                    // Each call passes a store-app URI followed by a web URL.
                                    if (AppStoreLauncher.isAmazonStore()) {
                                        AppStoreLauncher.openStore(appContext,
                                                "amzn://apps/android?p=com.adobe.reader",
                                                "http://www.amazon.com/gp/mas/dl/android?p=com.adobe.reader");
                                    } else if (AppStoreLauncher.isSamsungStore()) {
                                        String samsungUri = AppStoreLauncher.getSamsungStoreUri("com.adobe.reader");
                                        AppStoreLauncher.openStore(appContext, samsungUri,
                                                "http://www.samsungapps.com/topApps/search.as?q=PDF");
                                    } else {
                                        AppStoreLauncher.openStore(appContext,
                                                "market://details?id=com.adobe.reader",
                                                "https://play.google.com/store/apps/details?id=com.adobe.reader");
                                    }
                                }
                            })
                            .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                    AlertDialog pdfDlg = pdfDlgBldr.create();
                    pdfDlg.show();
                } catch (ActivityNotFoundException googlePlayNotFoundInPhoneEx) {
                    Toast.makeText(appContext, R.string.market_not_installed, Toast.LENGTH_SHORT).show();
                }
            }
            pdf_URI.toString();
        }
    }

    /**
     * Obre el pdf usant qualsevol lector que estigui instalat al dispotiu
     * si no s'en troba cap es mostrara el complementament de Adobe Reader
     *
     * @param appContext Context de l'aplicacio
     * @param pdf_URI    Uri del fitxer pdf que obrirem
     */
    void openUsingGenericViewer(Context appContext, Uri pdf_URI) {
        if(appContext != null || pdf_URI != null) {
            Intent sendPDFIntent = getDataAndTypePDFIntent(pdf_URI);
            try {
                // We try to launch an intent that will show the pdf using the users preferred
                // app for pdf visualization
                appContext.startActivity(sendPDFIntent);
            } catch (ActivityNotFoundException adobeReaderNotFoundInPhoneEx) {
                // When no viewer takes the intent, this falls back to the fixed-package path and
                // its install prompt.
                openUsingAdobe(appContext, pdf_URI);
            }
        }
    }

    /**
     * Copia el pdf indicat des dels assets i s'encarrega de donar les ordres apropiades per obrir-lo
     * amb el lector per defecte del dispotiu. Si no es troba cap lector es
     * mostrara el complementament de Adobe Reader
     *
     * @param appContext Context de l'aplicacio
     */
    public void runIntent(final Context appContext) {
        // appContext must not be null, because it is dereferenced here before any check.
        String pdfFileName = appContext.getApplicationContext().getResources().getString(R.string.Pdf70841_pdf);

        // An empty resource string means no PDF is configured, and nothing happens.
        if(!pdfFileName.isEmpty() && createActivityFolder(appContext)) {
            // The asset name doubles as the file name directly under getFilesDir.
            File pdfFile = new File(appContext.getFilesDir(), pdfFileName);
            if (createProviderFile(appContext, pdfFileName, pdfFile)) {
                // The authority must match the FileProvider declared for this app, and the file's
                // path must be covered by its paths. Otherwise getUriForFile throws
                // IllegalArgumentException.
                Uri pdf_URI = FileProvider.getUriForFile(appContext, "com.mivorio.dev660519.app958578", pdfFile);
                if (isPDFReaderInstalled(appContext, pdf_URI)) {
                    openUsingGenericViewer(appContext, pdf_URI);
                } else {
                    openUsingAdobe(appContext, pdf_URI);
                }
            }
        }
    }
}
