/*
 * Fakes the MediaStore provider for tests: each insert stores the image's file path and returns a
 * row URI built from that path's position in a list. Every query comes back empty.
 */
package com.mivorio.dev660519.app958578;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.shadows.ShadowContentResolver;

import java.util.ArrayList;
import java.util.List;

/**
 * MediaStore as a device gives it to apps with legacy storage: rows are added by file path
 * (_data), which Robolectric's own media provider refuses. It holds no row at the start.
 */
class LegacyMediaStore extends ContentProvider {

    /**
     * Holds paths in insertion order; a path's index is the last segment of the URI that insert
     * returned for it.
     */
    final List<String> paths = new ArrayList<>();

    static LegacyMediaStore install() {
        LegacyMediaStore store = new LegacyMediaStore();
        // Registering under MediaStore.AUTHORITY routes the test's content resolver calls for
        // media to this object instead of to Robolectric's provider.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, store);
        return store;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        // Returns a cursor with only the _ID column and no rows, so every lookup finds nothing
        // already stored, however many inserts came before.
        return new MatrixCursor(new String[] {MediaStore.Images.Media._ID});
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        paths.add(values.getAsString(MediaStore.Images.Media.DATA));
        // The first insert gives uri/0 and the second uri/1; a missing DATA value is still added
        // to the list, as null.
        return Uri.withAppendedPath(uri, String.valueOf(paths.size() - 1));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
