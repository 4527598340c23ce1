package com.igaworks.adbrixtracersdk.util.image;

import android.graphics.Bitmap;
import android.util.LruCache;

import java.util.HashMap;

/**
 * The process's image memory caches by name, each made on first use and holding up to an eighth
 * of the memory the VM may use.
 */
public class ImageCacheFactory {
	private static ImageCacheFactory instance = new ImageCacheFactory();
	private HashMap<String, LruCache<String, Bitmap>> caches = new HashMap<String, LruCache<String, Bitmap>>();

	public static ImageCacheFactory getInstance() {
		return instance;
	}

	/**
	 * Synchronized so that two threads asking for the same new name get one shared cache.
	 */
	public synchronized LruCache<String, Bitmap> get(String name) {
		LruCache<String, Bitmap> cache = caches.get(name);
		if (cache == null) {
			// The limit is in bytes because sizeOf counts bytes. For example, with a 256 MB heap
			// limit, each named cache may hold up to 32 MB of bitmaps.
			cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
				@Override
				protected int sizeOf(String key, Bitmap bitmap) {
					return bitmap.getByteCount();
				}
			};
			caches.put(name, cache);
		}
		return cache;
	}
}
