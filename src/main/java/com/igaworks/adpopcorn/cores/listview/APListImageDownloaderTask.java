package com.igaworks.adpopcorn.cores.listview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.igaworks.adbrixtracersdk.cores.AdPOPcornTracer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one image for APListImageDownloader: keeps it in the memory cache and in the file
 * cache (adpopcorn/cache/<hash of the url> on external storage, where APListImageDownloader looks
 * first), then shows it in the ImageView unless the download was cancelled for another url.
 * The Handler variant reports 201 (arg1 1) when the image is shown, 202 when there is none.
 */
public class APListImageDownloaderTask extends AsyncTask<String, Void, Bitmap> {

	String url;
	private ImageView imageView;
	private boolean isRounded;
	private Handler handler;
	/** The link APListImageDownloader made between the ImageView and this task. */
	private APListImageDownloader.DownloadedDrawable downloadedDrawable;

	public APListImageDownloaderTask(String url, ImageView imageView, boolean isRounded) {
		this(url, imageView, isRounded, null);
	}

	/**
	 * handler may be null; then no 201 or 202 message is sent.
	 */
	public APListImageDownloaderTask(String url, ImageView imageView, boolean isRounded, Handler handler) {
		this.url = url;
		this.imageView = imageView;
		this.isRounded = isRounded;
		this.handler = handler;
	}

	/** Download only, for the caches. */
	public APListImageDownloaderTask(String url, boolean isRounded) {
		this(url, null, isRounded, null);
	}

	public void setDonwloadedDrawable(APListImageDownloader.DownloadedDrawable downloadedDrawable) {
		this.downloadedDrawable = downloadedDrawable;
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// A stalled server fails the call after 3 s without progress, and the task returns
			// null.
			conn.setConnectTimeout(3000);
			conn.setReadTimeout(3000);
			conn.setDoInput(true);
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			InputStream is = conn.getInputStream();
			byte[] buffer = new byte[8192];
			// read returns -1 at end of stream; 0 could only come from an empty buffer, which this
			// is not.
			for (int n; (n = is.read(buffer)) > 0; ) {
				bytes.write(buffer, 0, n);
			}
			is.close();

			// Decoding first means only bytes that form an image reach the file cache; an error
			// page or a cut-off body decodes to null and is not stored.
			Bitmap bitmap = BitmapFactory.decodeByteArray(bytes.toByteArray(), 0, bytes.size());
			if (bitmap != null) {
				saveToFileCache(bytes.toByteArray());
			}
			return bitmap;
		} catch (Exception e) {
			return null;
		}
	}

	/** The file cache is only a speed-up: a failed write (no storage) is ignored. */
	private void saveToFileCache(byte[] image) {
		try {
			// With external storage missing or not writable, the stream below throws and nothing
			// is stored.
			File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/adpopcorn/cache");
			dir.mkdirs();
			// The same computeHashedName as the reader's, so a url always maps to the same file.
			FileOutputStream out = new FileOutputStream(new File(dir, APListImageDownloader.computeHashedName(url)));
			out.write(image);
			out.close();
		} catch (Exception e) {
		}
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		// A cancelled task reports 202 too, and neither caches nor shows its bitmap.
		if (isCancelled() || bitmap == null) {
			if (handler != null)
				handler.sendMessage(Message.obtain(handler, 202, 0, 0));
			return;
		}
		// Cached even without an ImageView, which the download-only constructor relies on.
		APListImageDownloader.mImageCache.put(url, bitmap);

		if (imageView != null) {
			// Only the shown copy is rounded; the memory cache holds the plain bitmap.
			imageView.setImageBitmap(isRounded ? getRoundedCornerBitmap(bitmap) : bitmap);
			// 201 goes out only with an ImageView; a download-only task that succeeds sends no
			// message.
			if (handler != null)
				handler.sendMessage(Message.obtain(handler, 201, 1, 0));
		}
	}

	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
		return AdPOPcornTracer.getRoundedCornerBitmap(bitmap);
	}
}
