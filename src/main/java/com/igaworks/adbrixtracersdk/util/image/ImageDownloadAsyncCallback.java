package com.igaworks.adbrixtracersdk.util.image;

import android.graphics.Bitmap;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

/**
 * Receives one downloaded image on the main thread: keeps it in the cache, hides the progress
 * view and hands it to onResultCustom, unless the image view has since been given another URL.
 */
public abstract class ImageDownloadAsyncCallback {
	private String url;
	private ImageView imageView;
	private LruCache<String, Bitmap> cache;
	private View progress;

	public ImageDownloadAsyncCallback(String url, ImageView imageView, LruCache<String, Bitmap> cache, View progress) {
		this.url = url;
		this.imageView = imageView;
		this.cache = cache;
		this.progress = progress;
		// The tag marks the newest request for this view. A later callback on the same view
		// overwrites it.
		if (imageView != null)
			imageView.setTag(url);
	}

	public abstract void onResultCustom(Bitmap bitmap);

	/**
	 * @param bitmap null when the download failed
	 */
	void onResult(Bitmap bitmap) {
		if (progress != null)
			progress.setVisibility(View.GONE);
		// Failed downloads are never cached, so the next request for the URL tries again.
		if (bitmap == null)
			return;
		if (cache != null)
			cache.put(url, bitmap);
		// A stale image still fills the cache but is not shown, so a reused view never shows an
		// older image. Without a view, the result is always passed on.
		if (imageView == null || url.equals(imageView.getTag()))
			onResultCustom(bitmap);
	}

	LruCache<String, Bitmap> getCache() {
		return cache;
	}
}
