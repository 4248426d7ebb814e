/*
 * Robolectric tests for the Gallery221158 grid. They cover decoding the four asset photos into
 * thumbnails, opening the viewer at a tapped position, and the "set as wallpaper" path: storage
 * permission, rationale dialog, export copy, media store insert and chooser. They also cover
 * sharing through the asset content provider and that provider's answers for a missing file. setUp
 * runs AsyncTasks inline and idles the main looper, so every thumbnail is set before a test
 * starts. pickFromContextMenu builds the long-press menu of one cell and picks an item, as a user
 * would.
 */
package com.mivorio.dev660519.app958578;

import static com.mivorio.dev660519.app958578.TestSupport.FOLDER;
import static com.mivorio.dev660519.app958578.TestSupport.asset;
import static com.mivorio.dev660519.app958578.TestSupport.read;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class Gallery221158Test {

    private Gallery221158 gallery;
    private RecyclerView grid;
    private LegacyMediaStore mediaStore;

    @Before
    public void setUp() {
        // Photos decode on the calling thread, so they are shown once the main looper runs.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // LegacyMediaStore is installed before the activity exists, and its paths list records
        // every file inserted into the media store, in order.
        mediaStore = LegacyMediaStore.install();
        gallery = Robolectric.setupActivity(Gallery221158.class);
        grid = (RecyclerView) gallery.findViewById(R.id.recycler);
        // Idling runs the posted onPostExecute calls, so the thumbnails are set when each test
        // begins.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Long-presses the photo at position and picks the context menu item at index. */
    private void pickFromContextMenu(int position, int index) {
        ContextMenuBuilder menu = new ContextMenuBuilder(gallery);
        // createContextMenu asks the cell's context-menu creator to add the items, just as a long
        // press does, without a real touch.
        grid.getChildAt(position).createContextMenu(menu);
        MenuItem item = menu.getItem(index);
        // Each item carries the cell position as its id, which is how the activity knows which
        // photo was chosen. Index 0 is set as wallpaper and index 1 is share.
        assertEquals(position, item.getItemId());
        gallery.onContextItemSelected(item);
    }

    @Test
    public void gridShowsEveryPhotoDecodedFromTheAssets() {
        assertEquals(4, grid.getChildCount());
        for (int i = 0; i < 4; i++) {
            ImageView thumbnail = (ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail);
            Bitmap bitmap = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap();
            assertEquals(320, bitmap.getWidth());
            assertEquals(240, bitmap.getHeight());
            // A null tag shows that the load task, or the cache, finished filling the thumbnail.
            assertNull(thumbnail.getTag());
        }
    }

    @Test
    public void tapOpensTheViewerAtThatPhoto() {
        grid.getChildAt(2).performClick();
        Intent viewer = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery221158_Content.class.getName(), viewer.getComponent().getClassName());
        // The viewer reads the start position from the "index_position" extra, and -1 here would
        // mean it was never set.
        assertEquals(2, viewer.getIntExtra("index_position", -1));
    }

    @Test
    public void setAsWallpaperCopiesThePhotoAndOffersIt() throws IOException {
        // With the permission already granted, no request is made and the copy happens at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        pickFromContextMenu(1, 0);

        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The first insert into the installed media store gets id 0, and the chooser wraps an
        // ACTION_ATTACH_DATA intent for that URI.
        assertEquals("content://media/external/images/media/0", attach.getDataString());
        File copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Photo Gallery/wallpaper.jpg");
        assertEquals(copy.getAbsolutePath(), mediaStore.paths.get(0));
        // The exported file must match the asset byte for byte.
        assertArrayEquals(asset(FOLDER + "green_circle.jpg"), Files.readAllBytes(copy.toPath()));

        // A second copy takes the next free name.
        pickFromContextMenu(1, 0);
        // The first copy still exists, so the second copy is named wallpaper1.jpg instead of
        // replacing it.
        assertTrue(mediaStore.paths.get(1).endsWith("Photo Gallery/wallpaper1.jpg"));
    }

    @Test
    public void setAsWallpaperAsksForStorageFirst() {
        pickFromContextMenu(0, 0);
        ShadowActivity.PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
        // Request code 2 is the code the activity checks again in onRequestPermissionsResult.
        assertEquals(2, request.requestCode);
        // Robolectric records the permission request as a started activity. Reading it here
        // empties the queue before the results are checked.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(gallery).getNextStartedActivity().getAction());

        gallery.onRequestPermissionsResult(2, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        // A denied result starts nothing, while a granted result goes on to the chooser.
        assertNull(shadowOf(gallery).getNextStartedActivity());
        gallery.onRequestPermissionsResult(2, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(gallery).getNextStartedActivity().getAction());
    }

    @Test
    public void setAsWallpaperExplainsBeforeAskingAgain() {
        shadowOf(gallery.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        pickFromContextMenu(0, 0);
        // When a rationale is due, the activity shows a dialog first instead of asking for the
        // permission.
        assertNull(shadowOf(gallery).getLastRequestedPermission());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The request is made only after the positive button's work runs on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
    }

    @Test
    public void shareSendsThePhotoThroughTheAssetProvider() throws IOException {
        // Share is the second menu item, used here on the fourth photo.
        pickFromContextMenu(3, 1);
        Intent send = shadowOf(gallery).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The URI is the provider authority followed by the asset's path inside the assets.
        assertEquals("content://com.mivorio.dev660519.app958578.provider.FileAssetProvider/" + FOLDER + "orange_diamond.jpg",
                stream.toString());

        ContentResolver resolver = gallery.getContentResolver();
        byte[] photo = asset(FOLDER + "orange_diamond.jpg");
        // The provider must return the asset bytes unchanged and report the JPEG MIME type.
        assertArrayEquals(photo, read(resolver.openInputStream(stream)));
        assertEquals("image/jpeg", resolver.getType(stream));
        try (Cursor cursor = resolver.query(stream, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            // The query answers the standard OpenableColumns: the display name is the bare file
            // name, and the size is the asset's length in bytes.
            assertEquals("orange_diamond.jpg", cursor.getString(cursor.getColumnIndex("_display_name")));
            assertEquals(photo.length, cursor.getLong(cursor.getColumnIndex("_size")));
        }
    }

    @Test
    public void aMissingAssetIsNotFoundWithItsMessage() {
        // No asset exists at this path.
        Uri missing = Uri.parse("content://com.mivorio.dev660519.app958578.provider.FileAssetProvider/missing.jpg");
        try {
            gallery.getContentResolver().openInputStream(missing);
            fail();
        } catch (FileNotFoundException e) {
            // Opening it throws FileNotFoundException with "Unable to open " followed by the URI.
            assertEquals("Unable to open " + missing, e.getMessage());
        }
        try (Cursor cursor = gallery.getContentResolver().query(missing, null, null, null, null)) {
            // The query still returns a cursor, but one without a _size column, so getColumnIndex
            // gives -1.
            assertEquals(-1, cursor.getColumnIndex("_size"));
        }
    }
}
