/*
 * Holds one process-wide LruCache of decoded photos keyed by asset path, sized by bitmap bytes.
 * getDrawable answers from the cache, or runs the caller's ImageLoadTask, which later fills the
 * cache through put and shows the photo itself.
 */
package com.mivorio.dev660519.app958578;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/**
 * Keeps the photos decoded from the assets in a memory cache, up to an eighth of the heap.
 */
public class ImageLoader {

	private static ImageLoader instance;

	private final LruCache<String, BitmapDrawable> cache =
			new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
				@Override
				protected int sizeOf(String assetPath, BitmapDrawable drawable) {
					// Each entry is weighed by its bitmap's byte count, the same unit as the
					// limit. A 320 by 240 ARGB_8888 bitmap weighs 307,200.
					return drawable.getBitmap().getByteCount();
				}
			};

	/**
	 * Synchronized so two first callers cannot create two instances. The context argument is not
	 * read.
	 */
	public static synchronized ImageLoader getInstance(Context context) {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}

	/**
	 * Returns the cached photo at assetPath, or null after starting task to decode it; the task
	 * then shows it on its view.
	 */
	public BitmapDrawable getDrawable(String assetPath, ImageLoadTask task) {
		BitmapDrawable drawable = cache.get(assetPath);
		if (drawable == null) {
			// An AsyncTask can be executed only once, so each cache miss needs a fresh task. When
			// the photo is cached, the task passed in is simply dropped.
			task.execute();
		}
		return drawable;
	}

	void put(String assetPath, BitmapDrawable drawable) {
		cache.put(assetPath, drawable);
	}
}
