/*
 * Runs on an AsyncTask: the background step opens the asset, decodes it, wraps it in a
 * BitmapDrawable and stores it in the shared ImageLoader cache. The main-thread step sets it on
 * the view, provided the view still exists and its tag still equals the asset path. The path check
 * is what keeps a stale result off a view that now shows another photo.
 */
package com.mivorio.dev660519.app958578;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 * Decodes one photo asset off the main thread and caches it. The photo is shown only if the
 * view's tag still names this asset, since a recycled view may have been given another one.
 */
public class ImageLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {

	/**
	 * A weak reference lets a destroyed view be collected while the task is still decoding.
	 * onPostExecute then finds null and does nothing.
	 */
	private final WeakReference<ImageView> viewReference;
	private final String assetPath;
	private final Resources resources;
	private final ImageLoader loader;

	public ImageLoadTask(ImageView view, String assetPath) {
		this.viewReference = new WeakReference<ImageView>(view);
		this.assetPath = assetPath;
		// Resources and the loader are captured on the calling thread, so the background step
		// never touches the view.
		this.resources = view.getResources();
		this.loader = ImageLoader.getInstance(view.getContext());
	}

	@Override
	protected BitmapDrawable doInBackground(Void... unused) {
		try (InputStream in = resources.getAssets().open(assetPath)) {
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			// decodeStream returns null for data it cannot decode. Nothing is cached then, and
			// onPostExecute leaves the view untouched.
			if (bitmap == null) {
				return null;
			}
			BitmapDrawable drawable = new BitmapDrawable(resources, bitmap);
			// The entry is cached before the result is posted, so a page built later gets it
			// straight from ImageLoader without another task.
			loader.put(assetPath, drawable);
			return drawable;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(BitmapDrawable drawable) {
		ImageView view = viewReference.get();
		if (drawable != null && view != null && assetPath.equals(view.getTag())) {
			view.setImageDrawable(drawable);
			// A null tag marks the view as filled, the same state PhotoViewerFragment leaves when
			// the photo came from the cache.
			view.setTag(null);
		}
	}
}
