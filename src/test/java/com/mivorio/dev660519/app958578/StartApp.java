/*
 * Prints the launcher's action bar title, then each home entry on its own line, indented two
 * spaces, in adapter order.
 */
package com.mivorio.dev660519.app958578;

import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app's launcher activity under Robolectric, its Android host here, and prints its
 * title and the entries of its home screen. Run by the README's start command, not by the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        // Takes the list as the first child of the content frame, the same way MainActivityTest
        // does.
        ListView list = (ListView) ((ViewGroup) home.findViewById(android.R.id.content)).getChildAt(0);
        ListAdapter entries = list.getAdapter();
        System.out.println(home.getSupportActionBar().getTitle());
        for (int i = 0; i < entries.getCount(); i++) {
            System.out.println("  " + entries.getItem(i));
        }
    }
}
