/*
 * Checks behaviour shared by the app's screens. Up returns to MainActivity and finishes the
 * current screen. Detail screens get a theme with a black window background, while other screens
 * keep a different one.
 */
package com.mivorio.dev660519.app958578;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.app.ActionBar;
import android.util.TypedValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MivorioActivityTest {

    @Test
    public void upLeadsBackToTheLauncher() {
        Gallery221158 gallery = Robolectric.setupActivity(Gallery221158.class);
        assertTrue((gallery.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);

        // Clicking android.R.id.home takes the same path through onOptionsItemSelected as a tap on
        // the Up arrow.
        shadowOf(gallery).clickMenuItem(android.R.id.home);
        Intent up = shadowOf(gallery).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), up.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TOP brings an existing MainActivity forward and closes the screens
        // above it, instead of stacking a second copy.
        assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void detailScreensGetThePinnedOverrides() {
        TypedValue background = new TypedValue();
        // One TypedValue serves both lookups, and each resolveAttribute call overwrites it.
        Robolectric.setupActivity(Gallery221158_Content.class).getTheme()
                .resolveAttribute(android.R.attr.windowBackground, background, true);
        assertEquals(Color.BLACK, background.data);
        Robolectric.setupActivity(Contact37689.class).getTheme()
                .resolveAttribute(android.R.attr.windowBackground, background, true);
        // Contact37689 stands for a screen outside the pinned set; any background except black
        // passes.
        assertTrue(background.data != Color.BLACK);
    }
}
