package com.igaworks.adbrixtracersdk.util.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches images by URL on a background thread and hands them to their callback on the main
 * thread; an image already in the callback's cache is handed over at once.
 */
public class ImageDownloader {
	private Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * @param imageView shows loadingImage while the image loads; may be null
	 * @param progress shown while the image loads; may be null
	 */
	public void download(final String url, ImageView imageView, Bitmap loadingImage, View progress,
			final ImageDownloadAsyncCallback callback) {
		// A cache hit is delivered synchronously on the calling thread before download returns.
		// onResult touches views, so call download from the main thread.
		Bitmap cached = callback.getCache() == null ? null : callback.getCache().get(url);
		if (cached != null) {
			callback.onResult(cached);
			return;
		}
		// The loading image is shown only on a cache miss.
		if (imageView != null && loadingImage != null)
			imageView.setImageBitmap(loadingImage);
		if (progress != null)
			progress.setVisibility(View.VISIBLE);

		Thread t = new Thread() {
			public void run() {
				Bitmap bitmap = null;
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					// Both timeouts are in milliseconds: 5 s to connect, and 5 s with no data
					// while reading.
					connection.setConnectTimeout(5000);
					connection.setReadTimeout(5000);
					InputStream in = connection.getInputStream();
					try {
						// decodeStream gives null for data it cannot decode, and onResult treats
						// that null as a failure.
						bitmap = BitmapFactory.decodeStream(in);
					} finally {
						in.close();
						connection.disconnect();
					}
				} catch (Exception e) {
					// Any error leaves bitmap null. The callback still runs, so the progress view
					// is always hidden.
					e.printStackTrace();
				}
				final Bitmap result = bitmap;
				// Posted to the main looper because the callback changes views.
				mainHandler.post(new Runnable() {
					public void run() {
						callback.onResult(result);
					}
				});
			}
		};
		// A daemon thread, so a pending download does not keep the process alive.
		t.setDaemon(true);
		t.start();
	}
}
