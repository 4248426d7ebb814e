/*
 * Shows a grid of bundled photo assets and lets the user open one, set it as wallpaper, or share
 * it. onCreate sizes square thumbnails from the display and attaches a PhotoAdapter, whose view
 * holders report taps through PhotoClickListener and build context menus that
 * onContextItemSelected routes by group id. The wallpaper action checks WRITE_EXTERNAL_STORAGE
 * first, keeping the chosen index in pendingPosition so onRequestPermissionsResult can resume it.
 * setAsWallpaper then either streams the asset to WallpaperManager or copies it to public storage
 * and offers a "set as" chooser. The wallpaperPending flag links setAsWallpaper to the
 * wallpaper-changed receiver registered in onCreate and unregistered in onDestroy.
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery221158 extends MivorioActivity implements PhotoClickListener {
	/**
	 * Static so the static nested PhotoViewHolder can read it when deciding whether to offer a
	 * context menu and a share entry.
	 */
	private static boolean shareEnabled = true;
	/**
	 * Evaluated once when the class loads; it gates the wallpaper menu entry, the wallpaper branch
	 * of onContextItemSelected and setAsWallpaper itself.
	 */
	private static boolean wallpaperEnabled = !AppStoreLauncher.isWallpaperRestricted();

    private static MivorioActivity.NavigationHelper helper = new MivorioActivity.NavigationHelper();

	/**
	 * -1 means not yet resolved; onCreate fills it from ConfigHelper only while it still holds -1.
	 */
	int displayMode = -1;
	
	private int pendingIndex = -1;
	/**
	 * Set to true only just before a direct WallpaperManager.setStream call, so the receiver
	 * toasts only for changes made that way, not for ones made through the chooser app.
	 */
	private boolean wallpaperPending = false;
	
	/**
	 * Final so the same instance registered in onCreate is the one unregistered in onDestroy.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();

	/**
	 * Holds 2 once the wallpaper item is chosen; the rationale dialog passes it to
	 * requestPermissions and onRequestPermissionsResult matches it as case 2.
	 */
	int permissionRequestCode;

    /** Private implementation to handle completing the Wallpaper Change process */
    private final class WallpaperSetReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast also fires for wallpaper changes made elsewhere; the flag limits the
            // toast to ones this activity started, and clearing it stops a second broadcast from
            // toasting again.
            if (wallpaperPending) {
                Toast.makeText(context,
                        R.string.wallpaper_set_successfully,
                        Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

	private Uri copyAssetToPictures(int pendingIndex, boolean isWallpaper) {
		String photoSrcPath = getPhotoPath(pendingIndex);
		if (photoSrcPath == "") {
			return null;
		}

		Uri srcUri = Uri.parse(photoSrcPath);
		if (srcUri == null) {
			return null;
		}
	
		// The extension keeps its dot and is taken from the last dot, so "a.b.jpg" gives ".jpg".
		String fileName = srcUri.getLastPathSegment();
		String extStr = fileName.substring(fileName.lastIndexOf("."));
		
		// Wallpaper copies are renamed "wallpaper" with the original extension; share copies keep
		// the asset's own file name.
		if (isWallpaper) {
			if (fileName == null || "".equals(fileName)) {
				fileName = "wallpaper";
				extStr = ".jpg";
			} else {
				extStr = fileName.substring(fileName.lastIndexOf("."));
				fileName = "wallpaper";
			}
		} else {
			if (fileName == null || "".equals(fileName)) {
				fileName = "image";
				extStr = ".jpg";
			}
		}

        File photoDir;
		// getExternalStoragePublicDirectory exists from API 8 (FROYO); older devices build the
		// same Pictures path by hand from the external storage root.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            photoDir = new File(Environment.getExternalStoragePublicDirectory(
								Environment.DIRECTORY_PICTURES), File.separator + "Photo Gallery");			
		} else {
			photoDir = new File(Environment.getExternalStorageDirectory()
								+ File.separator + "Pictures"
								+ File.separator + "Photo Gallery");
		}
        // if the pictures folder is not created, create it
        if(!photoDir.exists()) {
            photoDir.mkdirs();
        }
		
		String photoDirPath = photoDir.getAbsolutePath();
		if (photoDirPath != null) {
			photoDirPath = uniqueFilePath(photoDirPath, fileName, extStr);
		}
		
		Uri destPath = null;
		if (photoDirPath != null) {
			destPath = Uri.parse(photoDirPath);
		}
		
		File dest = null;
		if (destPath != null) {
		    dest = new File(destPath.getPath());
		}
        
        try {
			if (dest != null) { 
				// AssetManager.openFd only works for assets stored uncompressed in the package;
				// otherwise it throws an IOException, which lands in the catch below.
				copyStream(this.getResources().getAssets().openFd(photoSrcPath), dest);
				
				// Asks the media scanner to index the new file. The scan runs asynchronously, so
				// setAsWallpaper cannot count on finding the row yet and inserts one itself when
				// the query comes back empty.
				sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destPath));
			}
		} catch (IOException e) {
			e.printStackTrace();
			// Removes the partly written file so a broken copy is not left under the photo folder.
			dest.delete();
		}
		
		return destPath;
	}

	private static String uniqueFilePath(String photoDirPath, String fileName,
										 String extStr) {
		int count = 0;
		boolean fileWithPathExists = true;
		String filePath = fileName + extStr;
		File dest = new File(photoDirPath, filePath);
		while (fileWithPathExists) {
			if (!dest.exists()) {
				fileWithPathExists = false;
				continue;
			}		
			count++;
			filePath = fileName + count + extStr;
			dest = new File(photoDirPath, filePath);		
		}
		
		return "file://" + photoDirPath + File.separator + filePath;
	}
	
	/**
	 * Copies the asset through an 8 KB buffer until read returns -1, then closes both streams in
	 * finally. The exception is rethrown so copyAssetToPictures can delete the partial
	 * destination.
	 */
	private static void copyStream(AssetFileDescriptor afd, File dest)
								   throws IOException {
		InputStream is = null;
		OutputStream os = null;
		try {
			byte[] buffer = new byte[8192];
			int length;
			is = new BufferedInputStream(afd.createInputStream());
			os = new BufferedOutputStream(new FileOutputStream(dest));
			while ((length = is.read(buffer)) != -1) {
				os.write(buffer, 0, length);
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
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}	
	
	/**
	 * Maps an adapter position to an asset path under the gallery folder. Positions come from the
	 * thumbnail array, so both arrays are read in the same order. An empty entry yields "", which
	 * every caller treats as no photo, and an index outside the array throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private String getPhotoPath(int index) {
		String[] photoPaths = getResources().getStringArray(R.array.Gallery221158_photo_files);
		if (!photoPaths[index].isEmpty()) {
		    return "Gallery221158/gallery_958578_660519_221158/" + photoPaths[index];
		} else {
			return "";
		}
	}
	
	/**
	 * Two routes. Before Gingerbread, and only when the "set as" chooser is unavailable, the asset
	 * is streamed straight into WallpaperManager. Otherwise it is copied to public storage, given
	 * a MediaStore content Uri, and handed to an ACTION_ATTACH_DATA chooser, with a direct stream
	 * as the last fallback.
	 */
	private void setAsWallpaper(int pendingIndex) {
		if (!wallpaperEnabled) {
			return;
		}

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !ExternalAppHelper.canUseSetAsChooser()) {
			String photoPath = getPhotoPath(pendingIndex);
			if (photoPath != "") {
				try {
					// Raised before setStream because the wallpaper-changed broadcast that
					// setStream triggers reads it; it is cleared again if the stream fails.
					wallpaperPending = true;
					InputStream is = getResources().getAssets().open(photoPath);
					WallpaperManager.getInstance(this).setStream(is);
					is.close();
										
					this.getActivityTitleForAnalytics();
				} catch (IOException ioe) {
					wallpaperPending = false;
					Toast.makeText(
						this,
						R.string.failed_to_set_wallpaper,
						Toast.LENGTH_LONG).show();
				}
			}									
			return;
		} else if (!wallpaperEnabled) {
			return;
		}
		 
		String photoPath = getPhotoPath(pendingIndex);
		if (photoPath == "") {
			return;
		}
        	
		// wallpaperEnabled is true at this point, so the copy is named "wallpaper" plus the
		// asset's extension.
		Uri dest = copyAssetToPictures(pendingIndex, wallpaperEnabled);
		
		File file = new File(dest.getPath());
		String filePath = file.getAbsolutePath();
		// Looks up an existing MediaStore row whose DATA column equals the copy's absolute path,
		// so a row left by the media scanner is reused.
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
									new String[] { MediaStore.Images.Media._ID },
									MediaStore.Images.Media.DATA + "=? ",
									new String[] { filePath }, null);
		Uri uri = null;
		if (cursor != null && cursor.moveToFirst()) {
		            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
		            // The row id is appended to the images Uri, so id 42 gives
		            // .../images/media/42.
		            uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
		} else if (file.exists()) {
		            ContentValues values = new ContentValues();
		            values.put(MediaStore.Images.Media.DATA, filePath);
		            uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		}
		if (cursor != null) {
			cursor.close();
		}

		if (uri == null) {
			return;
		}

		// ACTION_ATTACH_DATA with an image type is the "set as" action. The grant flags let the
		// chosen app open the content Uri.
		Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("mimeType", "image/*");
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
					  | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
		// NEW_TASK lets the chooser run in its own task, apart from this activity's back stack.
		chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
        this.getActivityTitleForAnalytics();
		try {
			startActivity(chooserIntent);
		} catch (ActivityNotFoundException anfe) {
			// With no app to handle the intent, an external fallback handler is preferred; the
			// direct WallpaperManager stream is used only when none exists.
			if (ExternalAppHelper.hasFallbackHandler()) {
				ExternalAppHelper.openFallbackHandler(this);
			} else {
				try {
					if (photoPath != "") {
						wallpaperPending = true;
						InputStream is = getResources().getAssets().open(photoPath);
						WallpaperManager.getInstance(this).setStream(is);
						is.close();
											
						this.getActivityTitleForAnalytics();
					}								
				} catch (NullPointerException npe) {

                } catch (IOException ioe) {
					wallpaperPending = false;
					Toast.makeText(
						this,
						R.string.failed_to_set_wallpaper,
						Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	
    PhotoAdapter photoAdapter;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;

	/**
	 * Adapter position chosen from the context menu, kept across the permission request so
	 * onRequestPermissionsResult can resume with it.
	 */
	private int pendingPosition;

	/**
	 * Opens the detail activity, loaded by class name, at the tapped position via the
	 * "index_position" extra. CLEAR_TOP reuses an existing instance on the back stack, and if the
	 * class cannot be found the tap does nothing.
	 */
	@Override
	public void onPhotoClick(int index) {
		try {
			Class<?> activityClass = Class.forName("com.mivorio.dev660519.app958578.Gallery221158_Content");
        	Intent intent = new Intent(this, activityClass);

            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

	        intent.putExtra("index_position", index);
				
    	    ActivityLauncher.start(this, intent);
		} catch (ClassNotFoundException cnfe) {
		}
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery221158_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_index_main);
	}

	/**
	 * Size of the header image/thumbnail height/width to attempt to fit.
	 * Impacts spanCount determination. Int representing px, not dp. 
	 */
	private int thumbnailSize = 0;
	 
	/**
	 * Number of grid columns worked out in onCreate from the display width.
	 */
	private int spanCount = 0;
	// 0 = list layout, 1 = grid layout
	private int layoutType = 1;
	
	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	protected boolean isParentReachable() {
		return helper.isParentReachable(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        this.registerReceiver(wallpaperReceiver, filter);

        if (this.displayMode == -1) {
            this.displayMode = ConfigHelper.getDisplayMode(this);
        }

		setToolbarTitle(R.string.Gallery221158_activity_title);
				
		recyclerView = (RecyclerView) findViewById(R.id.recycler);
		
		if (recyclerView != null) {
			Display disp = ((WindowManager) this.getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
	        // Example on a 1080x1920 display: thumbnailSize = min(360, 640) = 360 and spanCount =
	        // 3 with no remainder, giving 360 px. On 1920x1080: min(640, 360) = 360, and 1920/360
	        // = 5 rounds up to 6 because 5 < 5.33, so the thumbnails shrink to 1920/6 = 320 to
	        // fill the width.
	        this.thumbnailSize = Math.min(disp.getWidth() / 3, disp.getHeight() / 3);
	        spanCount = disp.getWidth() / thumbnailSize;
	        if (spanCount < ((double)disp.getWidth()) / thumbnailSize) {
	            spanCount++;
	        }
	        thumbnailSize = disp.getWidth() / spanCount;

	       	recyclerView.setHasFixedSize(true);
	
			// layoutType is 1 here, so a grid; 0 or any other value falls back to a vertical list.
			switch (layoutType) {
				case 0:
					layoutManager = new LinearLayoutManager(this);
					break;
				case 1:
					layoutManager = new GridLayoutManager(this, spanCount);
					break;
				 default:
				 	layoutManager = new LinearLayoutManager(this);
				 	break;
			}

	        recyclerView.setLayoutManager(layoutManager);		
			photoAdapter = new PhotoAdapter(this, thumbnailSize, this);
			
			if (layoutType == 1) {
				// Spacing is added only for the grid, matching the branch that built the
				// GridLayoutManager.
				recyclerView.addItemDecoration(new SpacingDecoration(this, 4f));
			}
			
			recyclerView.setAdapter(photoAdapter);
		}

		// Create a new Adview and add it to the content layout
	    LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
		// The same content ad placement is filled again in onDelayedAdLoad.
		AdManager.showAd(this, adLayout, AdSettings.Placement.CONTENT);
	}


    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
     * A {@link RecyclerView.Adapter} that shows each photo asset as a thumbnail.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        private final LayoutInflater inflater;

        /**
         * The click listener to be attached to each of the photo thumbnail.
         */
        private PhotoClickListener clickListener;

		Resources resources;
        private ImageLoader imageLoader = null;

        /**
         * The preferred thumbnail size.
         */
        private int thumbSize;
		
		String[] photoFiles;
		/**
		 * Thumbnail file names; the item count and each bound position come from this array.
		 */
		int photoIndexResId = R.array.Gallery221158_photo_index_files;

        public PhotoAdapter(Context context, int thumbSize, PhotoClickListener clickListener) {
            inflater = LayoutInflater.from(context);
			imageLoader = ImageLoader.getInstance(context);
			resources = context.getResources();
			photoFiles = resources.getStringArray(photoIndexResId);

            this.thumbSize = thumbSize;
            this.clickListener = clickListener;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(view, thumbSize, clickListener);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;

            if (photoViewHolder != null && photoViewHolder.thumbnailView != null) {
				// The tag records the asset path the view is waiting for while imageTask loads it.
				// When the loader returns a drawable at once, it is shown and the tag is cleared.
				String assetPath = "Gallery221158/gallery_958578_660519_221158/" + photoFiles[position];
				ImageLoadTask imageTask = new ImageLoadTask(photoViewHolder.thumbnailView,
															assetPath);

				photoViewHolder.thumbnailView.setTag(assetPath);
				
				BitmapDrawable bd = this.imageLoader.getDrawable(assetPath, imageTask);
				if (bd != null) {
					photoViewHolder.thumbnailView.setImageDrawable(bd);
					photoViewHolder.thumbnailView.setTag(null);
				}
            }
        }



        @Override
        public final int getItemCount() {
            // One cell per entry of the thumbnail array, including empty entries.
            return photoFiles.length;
        }

        /**
         * A {@link RecyclerView.ViewHolder} for a photo thumbnail.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
																							View.OnCreateContextMenuListener {

            ImageView thumbnailView = null;

            /**
             * The click listener attached to the thumbnail image.
             */
            private PhotoClickListener clickListener;

            public PhotoViewHolder(View itemView, int thumbSize, PhotoClickListener listener) {
                super(itemView);

                clickListener = listener;
                itemView.setOnClickListener(this);

				// A context menu is attached only when at least one of its two actions is enabled.
				if (wallpaperEnabled || shareEnabled) { itemView.setOnCreateContextMenuListener(this); }

                thumbnailView = (ImageView) itemView.findViewById(R.id.thumbnail);
                if (thumbnailView != null) {
                	// Forces each thumbnail to a square of thumbSize pixels, the width onCreate
                	// derived from the display.
                	thumbnailView.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
                }
            }

            @Override
            public final void onClick(View view) {
                if (clickListener != null) {
                    // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the holder is
                    // being rebound or removed.
                    clickListener.onPhotoClick(getAdapterPosition());
                }
            }
			
			@Override
			public final void onCreateContextMenu(ContextMenu menu, View v,
										ContextMenu.ContextMenuInfo menuInfo) {
			   // The position goes in as each menu item's id and the action as its group:
			   // Menu.NONE is 0, so 1 means wallpaper and 3 means share. onContextItemSelected
			   // decodes both.
			   int position = this.getAdapterPosition();
							
			   menu.setHeaderTitle(R.string.photo_context_menu_title);

			   if (wallpaperEnabled) { 
				   menu.add(Menu.NONE + 1, position, Menu.NONE,
							R.string.photo_context_menu_wallpaper);
			   }
			   if (shareEnabled) { 
				   menu.add(Menu.NONE + 3, position, Menu.NONE,
							R.string.photo_context_menu_share);
			   }			
			}
        }
    }

	@Override 
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
    }
	
    /**
     * Perform any final cleanup before an activity is destroyed
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        this.unregisterReceiver(wallpaperReceiver);
    }
			

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        // Create a new Adview and add it to the content layout
        LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
		// Fills the same ad layout and placement as onCreate when the ad load is delayed.
		AdManager.showAd(this, adLayout, AdSettings.Placement.CONTENT);
    }

    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean retval = super.onCreateOptionsMenu(menu);

        return retval;
    }


    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

	/**
	 * Decodes the item built in PhotoViewHolder: the item id is the photo position and the group
	 * id is the action.
	 */
	@Override
    public boolean onContextItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // RecyclerView.NO_POSITION means the holder had no adapter position when the menu was
        // built, so no photo can be resolved.
        if (itemId == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(item);
        }
			
		switch (item.getGroupId()) {
			case Menu.NONE + 1:
				if (wallpaperEnabled) {
					permissionRequestCode = 2;

					// Stored before any permission request so the later callback can find the
					// photo.
					pendingPosition = itemId;

					if (ContextCompat.checkSelfPermission(this,
								Manifest.permission.WRITE_EXTERNAL_STORAGE)
							!= PackageManager.PERMISSION_GRANTED) {

						// Should we show an explanation?
						if (ActivityCompat.shouldShowRequestPermissionRationale(this,
								Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

							// Show an explanation to the user; the permission is requested
							// again once the user accepts it.

							String message = this.getString(
										R.string.file_save_permission_request);

							DialogInterface.OnClickListener permissionListener = new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int button) {
									switch (button) {
										case DialogInterface.BUTTON_POSITIVE:
											ActivityCompat.requestPermissions(Gallery221158.this,
													new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
													permissionRequestCode);
											break;
										case DialogInterface.BUTTON_NEGATIVE:
											// Cancel operation
									}
								}
							};

							AlertDialog.Builder builder = new AlertDialog.Builder(this);
							builder.setMessage(message).setPositiveButton(android.R.string.ok, permissionListener)
									.setNegativeButton(android.R.string.cancel, permissionListener).create().show();

						} else {

							// No explanation needed, we can request the permission.

							ActivityCompat.requestPermissions(this,
									new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
									2);
						}

						// The item is consumed while the permission is pending; the wallpaper is
						// set later in onRequestPermissionsResult if the user grants it.
						return true;
					} else {
						// Permission allowed
						setAsWallpaper(pendingPosition);
					}
				}

				break;
			case Menu.NONE + 2:
				// Group 2 is consumed without any action; the menus built here never use it.
				return true;
			case Menu.NONE + 3:
				if (shareEnabled) {
					// Shares the asset through a content Uri served by the app's file asset
					// provider, wrapped in a chooser. An empty path clears the intent, so nothing
					// is started and the case ends at the break.
					Intent intent = new Intent(Intent.ACTION_SEND);
				
					if (intent != null) {
						intent.setType("image/jpeg");
									
						String photoPath = getPhotoPath(itemId);
						if (photoPath != "") {
						    intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev660519.app958578.provider.FileAssetProvider/" + photoPath)); 
			
							intent = Intent.createChooser(intent, this.getString(R.string.share_using));
						} else {
							intent = null;
						}
					}
		
					if (intent != null){
						startActivity(intent);
						return true;
					}
				}

				break;
			default:
				return super.onContextItemSelected(item);
		}

		return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2:
            {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Resumes the wallpaper action for the position stored before the request.
                    setAsWallpaper(pendingPosition);
                }
                return;
            }
        }

        // Any other request code goes to the superclass.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
	
}
