/*
 * Shows a swipeable pager of photos bundled as app assets, described by three parallel
 * string-array resources (files, titles, captions), and lets the user toggle captions, share the
 * current photo or set it as wallpaper. The adapter builds one viewer fragment per position and
 * keeps weak references to them, so a caption toggle can reach pages that are still alive.
 * Wallpaper requests first pass the storage-permission check. They then either copy the asset into
 * the public Pictures folder and offer a "set as" chooser, or stream the asset straight to the
 * wallpaper manager. Caption visibility survives recreation under the "CaptionState" key, and the
 * wallpaper broadcast receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.mivorio.dev660519.app958578;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery221158_Content
    extends MivorioActivity
    implements ViewPager.OnPageChangeListener {
  PhotoPagerAdapter pagerAdapter;
  PhotoViewPager pager;
  int selectedIndex = -1;
  private boolean scrollToIndex = true;
  /**
   * Evaluated once, when the activity object is constructed; it gates both menus and setWallpaper.
   */
  private boolean canSetWallpaper = !AppStoreLauncher.isWallpaperRestricted();
  private boolean canShare = true;
  private boolean defaultCaptions = true;
  private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
  /**
   * Set just before the direct setStream call, so the receiver only toasts for a wallpaper change
   * this activity started.
   */
  private boolean wallpaperPending = false;
  private boolean captionsVisible;
  private ImageLoader imageLoader;
  /**
   * Kept in a field so the rationale dialog's listener requests with the same code (2) that
   * onRequestPermissionsResult checks.
   */
  private int permissionRequestCode;

  public Gallery221158_Content() {
    captionsVisible = defaultCaptions;
    imageLoader = null;
  }

  private final class WallpaperChangeReceiver
      extends BroadcastReceiver {
    private WallpaperChangeReceiver() {
    }

    /**
     * Runs for every ACTION_WALLPAPER_CHANGED broadcast while registered; clearing the flag means
     * a later change made elsewhere shows no toast.
     */
    public final void onReceive(Context context, Intent intent) {
      if (wallpaperPending) {
        Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
        wallpaperPending = false;
      }
    }
  }

  private Uri exportPhotoToPictures(int index, boolean forWallpaper) {
    File file = null;
    String photoPath = this.getPhotoPath(index);
    boolean isOk = photoPath != "";
    Uri uri = null;
    if (isOk) {
      uri = Uri.parse(photoPath);
      isOk = uri != null;
    }
    if (isOk) {
      String lastPathSegment = uri.getLastPathSegment();
      // The extension keeps its dot, e.g. "photo.jpg" gives ".jpg".
      String extension = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
      if(forWallpaper){
        if (lastPathSegment == null || "".equals(lastPathSegment)) {
          lastPathSegment = "wallpaper";
          extension = ".jpg";
        }else{
          extension = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
          lastPathSegment = "wallpaper";
        }
      }else if (lastPathSegment == null || "".equals(lastPathSegment)) {
        lastPathSegment = "image";
        extension = ".jpg";
      }
      File picturesFolder;
      // API 8 and up use the public pictures directory; older releases build the same location
      // from the storage root by hand.
      if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
        picturesFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator+"Sample Gallery");
      else
        picturesFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Sample Gallery");
      // mkdirs also creates missing parent folders; its result is not checked, so a failure only
      // shows up later as an IOException during the copy.
      if(!picturesFolder.exists())
        picturesFolder.mkdirs();
      String path = picturesFolder.getAbsolutePath();
      if(path != null)
        path = uniqueFilePath(path, lastPathSegment, extension);


      if(path!=null){
        uri = Uri.parse(path);
        if (uri != null)
          file = new File(uri.getPath());
      }
      else
        uri = null;

      if (file != null) {

        try {
          // openFd only works for assets stored uncompressed in the package; otherwise it throws
          // IOException, which the catch below handles.
          AssetFileDescriptor assetFd = this.getResources().getAssets().openFd(photoPath);
          copyAssetToFile(assetFd, file);


          // Tell the media scanner about the new file so that it is
          // immediately available to the user.
          Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
          // The scan broadcast is what lets the MediaStore query in setWallpaper find this file.
          this.sendBroadcast(scanIntent);

        } catch (IOException e) {
          e.printStackTrace();
          file.delete();
        }
      }
    }

    return uri;
  }

  private static String uniqueFilePath(String folder, String filename, String extension) {
    String photoFileName = filename+ extension;
    File photoFile = new File(folder, photoFileName);
    int i = 0;
    while (photoFile.exists()) {
      photoFileName = filename+ ++i + extension;
      photoFile = new File(folder, photoFileName);
    }
    return "file://" + folder + File.separator + photoFileName;
  }

  /**
   * Sets the wallpaper at once when WRITE_EXTERNAL_STORAGE is already held. Otherwise it requests
   * the permission with code 2, first showing a rationale dialog when the system asks for one. A
   * grant comes back through onRequestPermissionsResult, which then sets the current page as
   * wallpaper. Cancel or denial does nothing further.
   */
  private void ensureStoragePermissionAndSet() {
    final int PERMISSION_REQUEST_CODE = 2;
    this.permissionRequestCode = PERMISSION_REQUEST_CODE;

    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
      if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
        String rationale = this.getString(R.string.file_save_permission_request);
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
          public final void onClick(DialogInterface dialog, int which) {
            switch (which){
              case DialogInterface.BUTTON_POSITIVE:
                ActivityCompat.requestPermissions(Gallery221158_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        Gallery221158_Content.this.permissionRequestCode);
                break;
              case DialogInterface.BUTTON_NEGATIVE:
                //No button clicked
                break;
            }
          }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(rationale).setPositiveButton(android.R.string.ok,dialogClickListener)
                .setNegativeButton(android.R.string.cancel,dialogClickListener).create().show();
      } else {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
      }
    } else {
      this.setWallpaper(this.pager.getCurrentItem());
    }

  }

  /**
   * On a FragmentStatePagerAdapter, instantiateItem returns the fragment already attached for that
   * position, so this updates the live page. The bounds check skips positions such as position+1
   * on the last page.
   */
  private void refreshPhotoPage(int position, boolean captionsVisible, boolean animate) {
    if (position >= 0 && position < this.pagerAdapter.getCount()) {
      PhotoViewerFragment fragment = (PhotoViewerFragment) this.pagerAdapter.instantiateItem(this.pager, position);
      if (fragment != null) {
        fragment.setCaptionsVisible(captionsVisible, animate);
      }
    }

  }
  /**
   * Copies in 8 KB chunks; IOExceptions are logged and rethrown so the caller can delete the
   * partial file.
   */
  private static void copyAssetToFile(AssetFileDescriptor srcFd, File dstFile) throws IOException {
    InputStream is = null;
    OutputStream os = null;
    try {
      is = new BufferedInputStream(srcFd.createInputStream());
      os = new BufferedOutputStream(new FileOutputStream(dstFile));
      int b = 0;
      byte[] buffer = new byte[8192];
      while ((b = is.read(buffer)) != -1) {
        os.write(buffer, 0, b);
      }
    } catch (IOException e) {
      e.printStackTrace();
      throw e;
    } finally {
      try {
        if (is != null)
          is.close();
        if (os != null)
          os.close();
      }catch(IOException e){
        e.printStackTrace();
        throw e;
      }
    }
  }

  /**
   * Copies the asset into the app's private files directory under the current time in milliseconds
   * plus the original extension, e.g. "1700000000000.jpg". It then exposes the copy through
   * FileProviderWrapper with a read grant. It returns null when sharing is off, the path is empty
   * or any step throws. Copies are not removed here, so each share adds a file.
   */
  private Intent buildShareIntent(int position) {
    if (canShare) {
      Intent shareIntent = new Intent(Intent.ACTION_SEND);
      shareIntent.setType("image/*");

      String photoPath = getPhotoPath(position);
      if (photoPath != "") {
        String extension = photoPath.substring(photoPath.lastIndexOf("."));
        final String filename = System.currentTimeMillis() + extension;
        final File fileReference = new File(this.getFilesDir(), filename);
        try {
          InputStream is = getAssets().open(photoPath);
          byte[] buffer = new byte[1024];
          int count;
          FileOutputStream fOutput = new FileOutputStream(fileReference);
          while ((count = is.read(buffer, 0, buffer.length)) > 0) {
            fOutput.write(buffer, 0, count);
          }
          fOutput.close();
          is.close();

          // The authority is the package name plus ".provider".
          final Uri imageUri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", fileReference);
          shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

          shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);

          return shareIntent;
        } catch (Exception x) {
          x.printStackTrace();
        }

      }
    }
    return null;
  }

  /**
   * A null from buildShareIntent is passed on, and both callers skip startActivity in that case.
   */
  private Intent createShareChooser(int position) {
    if (canShare) {
      Intent shareIntent = buildShareIntent(position);
      if (shareIntent != null) {
        return Intent.createChooser(shareIntent, this.getString(R.string.share_using));
      }
    }
    return null;
  }

  /**
   * Maps a pager position to an asset path under the gallery folder. Out-of-range positions and
   * blank array entries give "", which every caller treats as "no photo".
   */
  private String getPhotoPath(int position) {
    Resources res = this.getResources();
    String[] photoPaths = res.getStringArray(R.array.Gallery221158_photo_files);
    String photoPath = "";
    if (position >= 0 && position < photoPaths.length && !photoPaths[position].isEmpty()) {
      photoPath = "Gallery221158/gallery_958578_660519_221158/" + photoPaths[position];
    }
    return photoPath;
  }

  @SuppressWarnings("deprecation")
  private void setWallpaper(int position) {
    if (canSetWallpaper) {
      boolean setManually = true;

      String photoPath;
      if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || ExternalAppHelper.canUseSetAsChooser()){
        setManually = false;
      }

      if (!setManually) {
        //For Gingerbread and up: let the user pick an app through the "set as" chooser
        photoPath = getPhotoPath(position);
        if (this.canSetWallpaper && photoPath != "") {
          // canSetWallpaper is true here, so it is passed as forWallpaper and the exported file is
          // named "wallpaper..." rather than after the asset.
          Uri imageUri = this.exportPhotoToPictures(position, this.canSetWallpaper);
          final File fileReference = new File(imageUri.getPath());


          final String filePath = fileReference.getAbsolutePath();

          // Finds a MediaStore row whose DATA column equals the exported path and uses its
          // id-based content Uri. If there is none but the file exists, it inserts a row pointing
          // at the file. Otherwise the Uri becomes null and no chooser is shown.
          Cursor cursor = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{filePath}, null);
          if (cursor != null && cursor.moveToFirst()) {
            int imageId = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
          } else if (fileReference.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, filePath);
            imageUri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
          } else
            imageUri = null;
          if (cursor != null)
            cursor.close();

          if (imageUri != null) {
            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
            intent.setDataAndType(imageUri, "image/*");
            intent.putExtra("mimeType", "image/*");
            intent.addFlags( Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION );

            Intent chooser = Intent.createChooser(intent, this.getString(R.string.set_as_chooser_title));
            // NEW_TASK lets the chosen app run in its own task.
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.getActivityTitleForAnalytics();
            try {
              this.startActivity(chooser);
            } catch (ActivityNotFoundException notFound) {
              if(ExternalAppHelper.hasFallbackHandler())
                ExternalAppHelper.openFallbackHandler(this);
              else
                setManually = true;
            }
          }
        }
      }
      if (setManually) {
        //Older versions, or no app to handle the chooser: set the wallpaper directly
        try {
          photoPath = this.getPhotoPath(position);
          if (photoPath != "") {
            try {
              // Set before setStream so a broadcast that arrives during the call is recognised;
              // cleared again if opening or writing the stream fails.
              this.wallpaperPending = true;
              InputStream photoStream = this.getResources().getAssets().open(photoPath);
              WallpaperManager.getInstance(this).setStream(photoStream);
              photoStream.close();
              this.getActivityTitleForAnalytics();
            } catch (IOException e) {
              this.wallpaperPending = false;
              Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
          }
        } catch (NullPointerException e) {
          ;
        }
      }

    }
  }

  /**
   * Shared by all instances; used only by isParentReachable.
   */
  private static MivorioActivity.NavigationHelper parentChecker = new MivorioActivity.NavigationHelper();


  @Override
  public void onPageScrollStateChanged(int state) {
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    // Updates both the page being left and the one sliding in, without animation, so a page
    // dragged into view already matches the current caption state.
    this.refreshPhotoPage(position, this.captionsVisible, false);
    this.refreshPhotoPage(position+1, this.captionsVisible, false);
  }

  @Override
  public void onPageSelected(int position) {
    this.pager.activeView = null;
    this.refreshPhotoPage(position, this.captionsVisible, false);
  }

  protected String getActivityTypeForAnalytics() {
    return "Photo";
  }

  protected String getActivityTitleForAnalytics() {
    return getString(R.string.Gallery221158_activity_title);
  }

  /**
   * Swaps each unpinned detail style for its pinned counterpart; any other style id is returned
   * unchanged.
   */
  protected int getDetailOverridesResId() {
    int overrides = super.getDetailOverridesResId();
    if (overrides == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
      overrides = R.style.DetailOverrides_PinnedWithBackgroundImage;
    } else if (overrides == R.style.DetailOverrides_UnpinnedNoImage) {
      overrides = R.style.DetailOverrides_PinnedNoImage;
    }
    return overrides;
  }

  protected boolean getHandleCustomWindowColor() {
    return false;
  }

  /**
   * Takes its page count and page contents from resource arrays. fragmentRefs maps position to a
   * weak reference, so onOptionsItemSelected can reach live fragments without keeping destroyed
   * ones in memory.
   */
  public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
    Map<Integer, WeakReference<Fragment>> fragmentRefs;

    public PhotoPagerAdapter(FragmentManager fragmentManager) {
      super(fragmentManager);
      fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();
    }

    public int getCount() {
      // Re-reads the array on each call; the files array alone sets the number of pages.
      return Gallery221158_Content.this.getResources().getStringArray(R.array.Gallery221158_photo_files).length;
    }

    /**
     * New pages get the current captionsVisible value, so pages created after a toggle start in
     * the right state. Titles and captions are indexed by the same position, so those arrays need
     * at least as many entries as the files array.
     */
    public Fragment getItem(int position) {
      PhotoViewerFragment f = null;

      Resources res = Gallery221158_Content.this.getResources();
      if (res != null) {
        String photoFiles[] = res.getStringArray(R.array.Gallery221158_photo_files);
        String photoTitles[] = res.getStringArray(R.array.Gallery221158_photo_titles);
        String photoCaptions[] = res.getStringArray(R.array.Gallery221158_photo_captions);
        if (photoFiles != null && photoTitles != null && photoCaptions != null) {
          f =
              PhotoViewerFragment.newInstance(
                  "Gallery221158/gallery_958578_660519_221158/" + photoFiles[position],
                  photoTitles[position],
                  photoCaptions[position],
                  captionsVisible,
                  imageLoader
                  );
        }
      }
      return f;
    }

    /**
     * Clears the weak reference but leaves the map entry, so a later lookup for this position
     * finds a reference whose get() returns null.
     */
    public void destroyItem(ViewGroup container, int position, Object object) {
      super.destroyItem(container, position, object);
      WeakReference<Fragment> frag = this.fragmentRefs.get(position);

      if (frag != null) {
        frag.clear();
      }
    }

    /**
     * Replaces any earlier reference for this position with the fragment that is now attached.
     */
    public Object instantiateItem(ViewGroup container, int position) {
      Object obj = super.instantiateItem(container, position);
      if(obj != null) {
        PhotoViewerFragment fragment = (PhotoViewerFragment)obj;
        WeakReference<Fragment> oldFrag = this.fragmentRefs.get(position);
        if (oldFrag != null) {
          oldFrag.clear();
        }
        this.fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
      }

      return obj;
    }
  }

  /**
   * Dispatches on the group ids added in onCreateContextMenu: 1 sets the wallpaper and 3 shares.
   * Group 2 is consumed with no action, and any other group goes to the superclass.
   */
  public boolean onContextItemSelected(MenuItem item) {
    int index = pager.getCurrentItem();

    if (index != -1) {
      switch (item.getGroupId()) {
        // Set as wallpaper
        case 1:
        {
          if (canSetWallpaper) {
            this.ensureStoragePermissionAndSet();
          }
          return true;
        }

        case 2:
        {
          return true;
        }

        case 3:
        {
          // Share
          if (canShare) {
            Intent shareIntent = createShareChooser(index);
            if (shareIntent != null) {
              startActivity(shareIntent);
            }
          }
          return true;
        }
      }
    }

    return super.onContextItemSelected(item);
  }

  @SuppressWarnings("deprecation")
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setToolbarTitle(R.string.Gallery221158_activity_title);

    if (savedInstanceState != null) {
      this.captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
    } else {
      this.captionsVisible = defaultCaptions;
    }

    // Must be assigned before the adapter is created, because getItem passes imageLoader to every
    // new fragment.
    this.imageLoader = ImageLoader.getInstance(this);

    // Register for wallpaper change broadcasts
    final IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
    // Paired with unregisterReceiver in onDestroy.
    this.registerReceiver(wallpaperReceiver, filter);

    this.pagerAdapter = new PhotoPagerAdapter(this.getSupportFragmentManager());

    this.pager = ((PhotoViewPager)this.findViewById(R.id.pager));
    // 16 dp converted to pixels, e.g. 32 px at a density of 2.0, truncated toward zero.
    int marginPx = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0F, this.getResources().getDisplayMetrics());
    this.pager.setPageMargin(marginPx);
    this.pager.setAdapter(this.pagerAdapter);
    this.pager.setOnPageChangeListener(this);

    if (this.scrollToIndex) {
      // Check for intra-gallery navigation via an extra in the Intent
      Bundle extras = this.getIntent().getExtras();
      int position = -1;
      if (extras != null) {
        position = extras.getInt("index_position", -1);
      }

      if (position != -1) {
        // false jumps straight to the page with no scroll animation.
        this.pager.setCurrentItem(position, false);
      }
    }
        /*
         Handle ads.
         */
    AdManager.showAd(this, (LinearLayout) this.findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
  }

  /**
   * Group ids 1 and 3 here must match the cases in onContextItemSelected.
   */
  public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    super.onCreateContextMenu(menu, v, menuInfo);
    menu.setHeaderTitle(R.string.photo_context_menu_title);
    if (canSetWallpaper) {
      menu.add(1, Menu.NONE, Menu.NONE, R.string.photo_context_menu_wallpaper);
    }
    if (canShare) {
      menu.add(3, Menu.NONE, Menu.NONE, R.string.photo_context_menu_share);
    }
  }

  @SuppressWarnings("deprecation")
  public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater menuInflater = this.getMenuInflater();
    menuInflater.inflate(R.menu.photo_viewer_options_menu, menu);

    if (menu != null) {
      if (!defaultCaptions) {
        menu.removeItem(R.id.captions);
      }
      if (!canSetWallpaper) {
        menu.removeItem(R.id.set_as_wallpaper);
      }
    }
    if (canShare) {
      MenuItem item = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
      if(item!=null){
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        item.setIcon(R.drawable.ic_share_black_24dp);
      }
    }
    return super.onCreateOptionsMenu(menu);
  }

  public void onDelayedAdLoad() {
    super.onDelayedAdLoad();
    AdManager.showAd(this, (LinearLayout) this.findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
  }

  public void onDestroy() {
    super.onDestroy();
    this.unregisterReceiver(this.wallpaperReceiver);
  }

  /**
   * A captions toggle animates the current page and updates every other live fragment through
   * fragmentRefs without animation. Pages not created yet pick up the new state in getItem.
   */
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    if(id == R.id.captions){
      this.captionsVisible = !this.captionsVisible;

      int currentFrag = this.pager.getCurrentItem();
      this.refreshPhotoPage(currentFrag, this.captionsVisible, true);

      //Iterate all frags
      for(int i = 0; i < this.pagerAdapter.getCount(); i++){
        WeakReference<Fragment> frag = this.pagerAdapter.fragmentRefs.get(i);
        Fragment fragment = null;
        if(frag != null)
          fragment = frag.get();
        // A cleared or missing reference gives null, and the i != currentFrag check skips it.
        PhotoViewerFragment pvf = (PhotoViewerFragment)fragment;
        if(i!= currentFrag && pvf != null)
          pvf.setCaptionsVisible(this.captionsVisible, false);
      }

      return true;
    }
    else if(id == R.id.set_as_wallpaper){
      this.ensureStoragePermissionAndSet();
      return true;
    }
    else if(id == R.id.share){
      Intent chooser = createShareChooser(this.pager.getCurrentItem());
      if (chooser != null)
        startActivity(chooser);
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  protected boolean isDetailActivity() {
    return true;
  }

  protected boolean isParentReachable() {
    return parentChecker.isParentReachable(this, "material");
  }

  protected boolean isToolbarEnabled() {
    return true;
  }

  protected void onPause() {
    super.onPause();
  }

  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    // Code 2 matches ensureStoragePermissionAndSet; a denied or empty result is ignored without
    // feedback.
    if (requestCode != 2) {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    } else {
      if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
        this.setWallpaper(this.pager.getCurrentItem());
    }
  }

  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    if (savedInstanceState != null) {
      this.captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
    }

    super.onRestoreInstanceState(savedInstanceState);
  }

  protected void onResume() {
    super.onResume();
  }

  public void onSaveInstanceState(Bundle outState) {
    // The key written here is read back in onCreate and onRestoreInstanceState, with true as the
    // default.
    super.onSaveInstanceState(outState);
    if (outState != null) {
      outState.putBoolean("CaptionState", this.captionsVisible);
    }
  }

  protected void onStart() {
    super.onStart();
  }

  protected void onStop() {
    super.onStop();
  }

  public String[] getParentClassNamesArray() {
    return this.getResources().getStringArray(R.array.activity_000_classes);
  }

  public void onBackPressed() {
    super.onBackPressed();
  }

  /**
   * The layout must contain the pager and contentAdLayout ids that onCreate looks up.
   */
  protected void setContentView() {
    this.setContentView(R.layout.photo_main);
  }
}
