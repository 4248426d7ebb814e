/*
 * Robolectric tests for the Gallery221158_Content photo viewer, opened at position 1. They cover
 * the first page's title, caption and photo, toggling captions on every live page and keeping that
 * choice across recreation, and the "set as wallpaper" permission and rationale flow. They also
 * cover sharing a copy through the file provider, and starting nothing when that copy cannot be
 * written. setUp runs AsyncTasks inline, installs the recording media store, builds the activity
 * through a controller so tests can recreate it, and idles the main looper.
 */
package com.mivorio.dev660519.app958578;

import static com.mivorio.dev660519.app958578.TestSupport.FOLDER;
import static com.mivorio.dev660519.app958578.TestSupport.asset;
import static com.mivorio.dev660519.app958578.TestSupport.read;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class Gallery221158_ContentTest {

    private ActivityController<Gallery221158_Content> controller;
    private Gallery221158_Content viewer;
    private LegacyMediaStore mediaStore;

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        mediaStore = LegacyMediaStore.install();
        // This is called before the activity is built, so each test starts without file provider
        // roots left over from an earlier test.
        TestSupport.forgetFileProviderRoots();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery221158_Content.class)
                .putExtra("index_position", 1);
        controller = Robolectric.buildActivity(Gallery221158_Content.class, intent).setup();
        viewer = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View page(int position) {
        // pagerAdapter.fragmentRefs maps a position to a reference to that page's fragment, so
        // this only works for pages the pager has created.
        return viewer.pagerAdapter.fragmentRefs.get(position).get().getView();
    }

    private int captionBar(int position) {
        return page(position).findViewById(R.id.captionBar).getVisibility();
    }

    @Test
    public void opensAtThePhotoWithItsTitleAndCaption() {
        assertEquals(1, viewer.pager.getCurrentItem());
        assertEquals("Green circle", ((TextView) page(1).findViewById(R.id.photoTitle)).getText().toString());
        assertEquals("A green circle on white.", ((TextView) page(1).findViewById(R.id.photoCaption)).getText().toString());
        assertEquals(View.VISIBLE, captionBar(1));
        ImageView photo = (ImageView) page(1).findViewById(R.id.photo);
        assertEquals(320, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void captionsToggleOnTheLivePagesAndSurviveRecreation() {
        // The toggle must reach the neighbouring pages as well as the current one, since pages 0
        // and 2 are already built.
        shadowOf(viewer).clickMenuItem(R.id.captions);
        assertEquals(View.GONE, captionBar(0));
        assertEquals(View.GONE, captionBar(1));
        assertEquals(View.GONE, captionBar(2));

        // The hidden state survives because each page keeps it in its fragment arguments.
        viewer = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, captionBar(1));
        shadowOf(viewer).clickMenuItem(R.id.captions);
        // Toggling again after recreation brings the captions back on both the current page and
        // its neighbour.
        assertEquals(View.VISIBLE, captionBar(1));
        assertEquals(View.VISIBLE, captionBar(2));
    }

    @Test
    public void setAsWallpaperOffersTheExportedCopy() throws IOException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);

        Intent attach = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("content://media/external/images/media/0", attach.getDataString());
        File copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Sample Gallery/wallpaper.jpg");
        assertEquals(copy.getAbsolutePath(), mediaStore.paths.get(0));
        assertArrayEquals(asset(FOLDER + "green_circle.jpg"), Files.readAllBytes(copy.toPath()));
    }

    @Test
    public void setAsWallpaperWaitsForTheStoragePermission() {
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        ShadowActivity.PermissionsRequest request = shadowOf(viewer).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        // This reads and discards the permission-request activity Robolectric records, so the
        // later assertNull sees only what the results start.
        shadowOf(viewer).getNextStartedActivity();

        viewer.onRequestPermissionsResult(2, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(viewer).getNextStartedActivity());
        viewer.onRequestPermissionsResult(2, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(viewer).getNextStartedActivity().getAction());
    }

    @Test
    public void theRationaleDialogAsksAgainOnOkOnly() {
        shadowOf(viewer.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(viewer).getLastRequestedPermission());

        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(viewer).getLastRequestedPermission().requestCode);
    }

    @Test
    public void shareSendsACopyThroughTheFileProvider() throws IOException {
        shadowOf(viewer).clickMenuItem(R.id.share);
        Intent send = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The share intent must grant read access, or the receiving app could not open the file
        // provider URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The copy is served by the app's FileProvider authority, not by the asset provider the
        // grid uses.
        assertEquals("com.mivorio.dev660519.app958578.provider", stream.getAuthority());
        assertArrayEquals(asset(FOLDER + "green_circle.jpg"), read(viewer.getContentResolver().openInputStream(stream)));
    }

    @Test
    public void shareOpensNothingWhenTheCopyFails() throws IOException {
        File files = viewer.getFilesDir();
        // Replacing the files directory with a plain file makes the share copy fail.
        Files.delete(files.toPath());
        assertTrue(files.createNewFile());
        shadowOf(viewer).clickMenuItem(R.id.share);
        // When the copy fails, no share chooser is started.
        assertNull(shadowOf(viewer).getNextStartedActivity());
    }
}
