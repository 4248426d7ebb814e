/*
 * Shows a PDF from the app's assets, whose name is in R.string.Pdf70809_pdf, after copying it into
 * internal storage. runIntent runs the chain: make sure a folder exists, copy the asset, wrap it
 * in a FileProvider content URI, and check whether an activity can view PDFs. When one can, a
 * generic view intent is sent and one reader package is the fallback. When none can, that package
 * is targeted straight away, and if it is not installed a dialog offers the device's store.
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

public class Pdf70809 {
	/**
	 * Ensures this class's folder exists in internal storage. Returns true if present or if mkdirs
	 * works; false stops runIntent.
	 */
	private boolean createActivityFolder(Context context)
	{
		String activityDir = context.getFilesDir() + File.separator + "Pdf70809";
		File dir = new File(activityDir);
		if(!dir.exists()) return dir.mkdirs();
		return true;
	}

	/**
	 * Removes any earlier copy, then writes asset pdfName byte for byte into file. Returns true on
	 * completion and false when an IOException occurs.
	 */
	private boolean createProviderFile(Context context, String pdfName, File file)
	{
		if(file.exists()) file.delete();

		InputStream is = null;
		OutputStream out = null;

		try
		{
			is = context.getAssets().open(pdfName);
			out = new FileOutputStream(file);

			// Moves at most 1024 bytes per pass; for a 2500-byte asset read as 1024, 1024 and 452
			// bytes there are three writes, then read's -1 ends the loop.
			byte[] buffer = new byte[1024];
			int len = 0;

			while((len = (is.read(buffer))) > 0)
			{
				out.write(buffer, 0, len);
			}

			return true;
		}
		catch(IOException e)
		{
			e.printStackTrace();
			return false;
		}
		finally
		{
			// Runs on both outcomes so each opened stream is closed; null streams are passed over
			// by close.
			close(is);
			close(out);
		}
	}

	/**
	 * Returns on null and prints, rather than rethrows, a close failure, so the copy result is
	 * unchanged.
	 */
	private void close(Closeable closeable)
	{
		if(closeable == null) return;

		try
		{
			closeable.close();
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Builds the plain view intent for the resolve query and the package-targeted launch; its
	 * default category matches what MATCH_DEFAULT_ONLY accepts.
	 */
	private Intent getBasePDFIntent(Uri uri)
	{
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, "application/pdf");
		intent.addCategory(Intent.CATEGORY_DEFAULT);

		return intent;
	}

	/**
	 * Builds the view intent with FLAG_GRANT_READ_URI_PERMISSION so the viewer may open the
	 * content URI; setFlags leaves this as the only flag.
	 */
	private Intent getDataAndTypePDFIntent(Uri uri)
	{
		Intent intent = new Intent(Intent.ACTION_VIEW);

		intent.setDataAndType(uri, "application/pdf");
		intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.addCategory(Intent.CATEGORY_DEFAULT);

		return intent;
	}

	/**
	 * True only when some activity matches the base view intent; a null context or an empty or
	 * null list gives false.
	 */
	boolean isPDFReaderInstalled(Context context, Uri uri)
	{
		boolean result = false;

		if(context != null)
		{
			Intent basePDFIntent = getBasePDFIntent(uri);
			PackageManager pm = context.getPackageManager();

			List<ResolveInfo> list = pm.queryIntentActivities(basePDFIntent, PackageManager.MATCH_DEFAULT_ONLY);
			if(list != null && !list.isEmpty())
			{
				result = true;
			}
		}

		return result;
	}

	/**
	 * Sends the view intent to one reader package with read access. An ActivityNotFoundException
	 * from that launch brings up a non-cancelable yes/no dialog.
	 */
	void openUsingAdobe(final Context context, Uri uri)
	{
		// Returns early only when both arguments are null.
		if(context == null && uri == null) return;

		Intent intent = getBasePDFIntent(uri);
		intent.setPackage("com.adobe.reader");
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

		try
		{
			context.startActivity(intent);
		}
		catch(ActivityNotFoundException e1)
		{
			try
			{
				// offer to install Adobe Reader from the store the device uses
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				// The context is final so the listener built here can use it when yes is tapped.
				builder.setTitle("Adobe Reader").setCancelable(false).setMessage(R.string.get_adobe_reader).setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						// Checked in order; the first true check decides the store URI and web
						// address handed to openStore, and the else branch takes all other
						// devices.
						if(AppStoreLauncher.isAmazonStore())
						{
							AppStoreLauncher.openStore(context, "amzn://apps/android?p=com.adobe.reader", "http://www.amazon.com/gp/mas/dl/android?p=com.adobe.reader");
						}
						else if(AppStoreLauncher.isSamsungStore())
						{
                            String samsungUri = AppStoreLauncher.getSamsungStoreUri("com.adobe.reader");
							AppStoreLauncher.openStore(context, samsungUri, "http://www.samsungapps.com/topApps/search.as?q=PDF");
						}
						else
						{
							AppStoreLauncher.openStore(context, "market://details?id=com.adobe.reader", "https://play.google.com/store/apps/details?id=com.adobe.reader");
						}
					}
				}).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog , int which)
					{
						// Pressing no only cancels the dialog; the PDF stays unopened.
						dialog.cancel();
					}
				});
				builder.create().show();
			}
			catch(ActivityNotFoundException e2)
			{
				// Runs if an ActivityNotFoundException is thrown while the dialog is built or
				// shown.
				Toast.makeText(context, R.string.market_not_installed, Toast.LENGTH_SHORT).show();
			}
		}
		uri.toString();
	}

	/**
	 * Lets the system choose any viewer, with read permission granted. A failed start falls back
	 * to openUsingAdobe with the same URI.
	 */
	void openUsingGenericViewer(Context context, Uri uri)
	{
		if(context == null && uri == null) return;

		Intent intent = getDataAndTypePDFIntent(uri);
		try
		{
			context.startActivity(intent);
		}
		catch(ActivityNotFoundException e1)
		{
			openUsingAdobe(context, uri);
		}
	}

	
	/**
	 * Entry point. pContext must be non-null, as it is used before any check.
	 */
	public void runIntent(Context pContext)
	{
		String pdfName = pContext.getApplicationContext().getResources().getString(R.string.Pdf70809_pdf);
		// An empty document name stops the method before any file work.
		if("".equals(pdfName)) return;

		if(!createActivityFolder(pContext)) return;

		// The copy sits in the files directory under the asset's name; guide.pdf would become
		// filesDir/guide.pdf.
		File providerFile = new File(pContext.getFilesDir(), pdfName);
		if(!createProviderFile(pContext, pdfName, providerFile)) return;
		
		// Maps the file to a content URI for this authority; FileProvider throws
		// IllegalArgumentException if the path is not configured for it. The copy completes first
		// so the viewer gets the whole file.
		Uri uri = FileProvider.getUriForFile(pContext, "com.mivorio.dev660519.app958578", providerFile);

		// With a viewer available the generic intent is used; without one the single reader
		// package is tried directly.
		if(isPDFReaderInstalled(pContext, uri))
		{
			openUsingGenericViewer(pContext, uri);
		}
		else
		{
			openUsingAdobe(pContext, uri);
		}
	}

}
