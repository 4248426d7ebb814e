/*
 * Serves files packed in the APK's assets through a content provider. The URI path, minus its
 * leading slash, names the asset, which the AssetManager opens into a descriptor. The query method
 * opens the same asset only to learn its size, then reports a one-row cursor of name, optional
 * size, fixed JPEG type and data. The assetManager set in onCreate is shared by both open methods
 * and query, so they depend on onCreate having run. Insert, delete, update and openFile do nothing
 * and return null or 0.
 */
package com.mivorio.dev660519.app958578;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.io.IOException;

/*
*   Used for accessing ZIP'd APK-embedded file assets via the content handler.
 */
public class FileAssetProvider extends ContentProvider
{
    /**
     * Assigned in onCreate from the provider's context and read by openAssetFile,
     * openTypedAssetFile and query.
     */
    private AssetManager assetManager;

    /**
     * Builds the error text from a string resource through the application singleton, with the URI
     * as the format argument.
     */
    private static String unableToOpenMessage(Uri uri) {
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // Every URI reports JPEG whatever the asset holds, matching the mime_type column that
        // query returns.
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        assetManager = getContext().getAssets();
        return true;
    }

    // uses the URI path without its leading slash to locate the file asset and opens it
    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException
    {
        // Example: the path "/img/a.jpg" becomes "img/a.jpg", a name relative to the assets root.
        String filename = uri.getPath().substring(1);

        if (filename != null) {
            try {
                return assetManager.openFd(filename);
            }
            catch (IOException ioexception) {
                // The IOException is rethrown as FileNotFoundException, the only checked exception
                // this signature declares.
                throw new FileNotFoundException(unableToOpenMessage(uri));
            }
        } else {
            throw new FileNotFoundException(unableToOpenMessage(uri));
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        // Clients open assets through the overridden openAssetFile, which does not call this
        // method.
        return null;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts)
            throws FileNotFoundException
    {
        // Does the same lookup as openAssetFile; the mime filter and options are not consulted.
        String filename = uri.getPath().substring(1);

        if (filename != null) {
            try {
                return assetManager.openFd(filename);
            }
            catch (IOException ioexception) {
                throw new FileNotFoundException(unableToOpenMessage(uri));
            }
        } else {
            throw new FileNotFoundException(unableToOpenMessage(uri));
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
    {
        // stays 0 when the asset cannot be opened, so the size column is left out
        long fileSize = 0L;
            // The asset is opened only to read its length, and the descriptor is closed right
            // after.
            String filename = uri.getPath().substring(1);

            if (filename != null) {
                try {
                    AssetFileDescriptor afd = assetManager.openFd(filename);
                    if (afd != null) {
                        fileSize = afd.getLength();
                        try {
                            afd.close();
                        } catch (IOException ioe) {
                            // the size is already known
                        }
                    }
                }
                catch (IOException ioexception) {
                    // size stays unknown
                }
            }

        String[] columns;
        // A size of 0 covers both a failed open and an empty asset, and either way the _size
        // column is omitted. Example: a 2048-byte asset gives four columns with _size 2048.
        if (fileSize == 0) {
            columns = new String[] { "_display_name", "mime_type", "_data" };
        }
        else {
            columns = new String[] { "_display_name", "_size", "mime_type", "_data" };
        }

        MatrixCursor matrixcursor = new MatrixCursor(columns);

        if (fileSize == 0) {
            // The last path segment serves as both the display name and the _data value, so
            // "/img/a.jpg" gives "a.jpg" for both.
            matrixcursor.addRow(new Object[] {
                    uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()
            });
        }
        else {
            matrixcursor.addRow(new Object[] {
                    uri.getLastPathSegment(), Long.valueOf(fileSize), "image/jpeg", uri.getLastPathSegment()

            });
        }
        return matrixcursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
