/*
 * Reads streams and assets into byte arrays for comparison and clears FileProvider's static cache
 * of roots between tests.
 */
package com.mivorio.dev660519.app958578;

import android.support.v4.content.FileProvider;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

final class TestSupport {

    static final String FOLDER = "Gallery221158/gallery_958578_660519_221158/";

    static byte[] read(InputStream in) throws IOException {
        // Try-with-resources closes the caller's stream even when reading fails; readAllBytes
        // needs Java 9 or later.
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }

    static byte[] asset(String name) throws IOException {
        // Opens the named file from the application's assets; an unknown name throws an
        // IOException.
        return read(RuntimeEnvironment.getApplication().getAssets().open(name));
    }

    /**
     * FileProvider keeps each authority's roots for the life of the process, while every test
     * gets a new files directory: forget the roots of the tests before.
     */
    static void forgetFileProviderRoots() {
        // Clears the whole map, which drops the cached roots of every authority; FileProvider
        // builds them again on its next lookup, for the current files directory.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }
}
