/*
 * Starts the launcher activity and checks that its list has 54 entries, with Contact Us first and
 * Document 70890 last. Then it taps entries and reads back the intent each tap started.
 */
package com.mivorio.dev660519.app958578;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void tapsStartTheScreensAndRunTheDocuments() {
        // Cached FileProvider roots from an earlier test would still point at that test's files
        // directory, so the content URI checked below would not match.
        TestSupport.forgetFileProviderRoots();
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        // Takes the list as the first child of the content frame, so a layout that wraps the list
        // breaks this cast.
        ListView list = (ListView) ((ViewGroup) home.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(54, list.getAdapter().getCount());
        assertEquals("Contact Us", list.getAdapter().getItem(0));
        assertEquals("Document 70890", list.getAdapter().getItem(53));

        // With a null view, the position and the id are both passed as the same index.
        list.performItemClick(null, 0, 0);
        assertEquals(Contact37689.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        list.performItemClick(null, 1, 1);
        assertEquals(Gallery221158.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // With no PDF viewer, Pdf70890.runIntent tries Adobe Reader on the copied document.
        list.performItemClick(null, 53, 53);
        Intent adobe = shadowOf(home).getNextStartedActivity();
        assertEquals("com.adobe.reader", adobe.getPackage());
        // The URI names the document with .pdf under files/, served by the FileProvider whose
        // authority is the app's package.
        assertEquals("content://com.mivorio.dev660519.app958578/files/Pdf70890.pdf", adobe.getDataString());
    }
}
