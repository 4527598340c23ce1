/*
 * Loads list images into ImageViews through three tiers: a static in-memory map keyed by URL, a
 * file in the external storage adpopcorn/cache directory named by the URL's MD5 hex, and finally
 * an asynchronous APListImageDownloaderTask, during which a loading placeholder is shown.
 * setContext should run before any download that may need a placeholder, because it decodes the
 * bundled loading image into rounded and plain versions. All state is static and shared by every
 * caller, and the placeholders live in the same map as downloaded images. Any exception inside a
 * download overload is caught and ignored.
 */
package com.igaworks.adpopcorn.cores.listview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.io.File;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.util.HashMap;

public class APListImageDownloader {

	public static Context context = null;
	private static Bitmap loadingImage = null;
	private static Bitmap loadingImage_notRounded = null;
	/**
	 * This threshold is checked only just before a network task starts: with 151 entries, the next
	 * fetch clears the whole map, placeholder entries included.
	 */
	public static final int IMGAE_CACHE_LIMIT_SIZE = 150;
	/**
	 * Holds downloaded bitmaps keyed by URL and the two placeholders under the fixed keys
	 * loadingImage and loadingNoRoundImage.
	 */
	public static HashMap<String, Bitmap> mImageCache = new HashMap<String,Bitmap>();
	
	public static void setContext(Context mContext)
	{
		context =  mContext;
		
		// Reuses a placeholder cached by an earlier call, so repeated setContext calls decode the
		// resource only once until the map is cleared.
		try{
			Bitmap bitmap = mImageCache.get("loadingImage");
			if(bitmap != null){
				loadingImage = bitmap;				
			}else{								
				InputStream in = mContext.getClassLoader().getResourceAsStream("com/igaworks/adpopcorn/res/adpopcorn_loading.png");
				loadingImage = APListImageDownloaderTask.getRoundedCornerBitmap(BitmapFactory.decodeStream(in));
				if(in != null) in.close();
				mImageCache.put("loadingImage", loadingImage);
			}
			
		}catch(Exception e){
			// On failure the placeholder stays null, and later downloads set a null bitmap instead
			// of a loading image.
			loadingImage = null;
		}
		
		try{
			Bitmap bitmap = mImageCache.get("loadingNoRoundImage");
			if(bitmap != null){
				loadingImage_notRounded = bitmap;				
			}else{								
				InputStream in = mContext.getClassLoader().getResourceAsStream("com/igaworks/adpopcorn/res/adpopcorn_loading.png");
				// The plain variant is decoded separately rather than taken from the rounded one,
				// so the two are distinct bitmaps.
				loadingImage_notRounded = BitmapFactory.decodeStream(in);
				if(in != null) in.close();
				mImageCache.put("loadingNoRoundImage", loadingImage_notRounded);
			}
			
		}catch(Exception e){
			loadingImage_notRounded = null;
		}
	}
	
	public static void download(String url, ImageView imageView) {
		// Defaults to rounded corners.
		download(url, imageView, true);
	}
	
	public static void download(String url, ImageView imageView, boolean isRounded) {
		try
		{
			Bitmap bitmap = mImageCache.get(url);
	        // On a memory hit, rounding is applied at display time, so the map keeps the unrounded
	        // bitmap and one entry serves both shapes.
	        if (bitmap != null) {   
	        	imageView.setScaleType(ImageView.ScaleType.FIT_XY);
	        	if(isRounded){
	        		imageView.setImageBitmap(APListImageDownloaderTask.getRoundedCornerBitmap(bitmap));
	        	}else{
	        		imageView.setImageBitmap(bitmap);
	        	}	            
	        }else{
	        	// On a memory miss, a bitmap decoded from the disk file is added to the map before
	        	// it is shown.
	        	bitmap = getBitmap(url);	        	
	        	if(bitmap!= null)
	        		mImageCache.put(url, bitmap);
	        	
	        	if(bitmap != null){
	        		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		        	if(isRounded){
		        		imageView.setImageBitmap(APListImageDownloaderTask.getRoundedCornerBitmap(bitmap));
		        	}else{
		        		imageView.setImageBitmap(bitmap);
		        	}		
		        }else{
		        	// Starts a network load unless a task for this same URL is found on the view;
		        	// a found task for a different URL is cancelled first.
		        	if (cancelPotentialDownload(url, imageView)) {
		        		if(mImageCache.size() > IMGAE_CACHE_LIMIT_SIZE)
		        			mImageCache.clear();
		        		
		        		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		        		APListImageDownloaderTask task = new APListImageDownloaderTask(url, imageView, isRounded);
		        		DownloadedDrawable downloadedDrawable = new DownloadedDrawable(task);
		        		
		        		if(isRounded){
		        			// The placeholder matching the requested shape stays on the view until
		        			// something replaces it.
		        			imageView.setImageBitmap(loadingImage);
		        		}else{
		        			imageView.setImageBitmap(loadingImage_notRounded);
		        		}
		        		
		        		task.setDonwloadedDrawable(downloadedDrawable);
		        		
		        		// From API level 11, the thread pool executor lets several row images load
		        		// in parallel; older levels use plain execute.
		        		if(Build.VERSION.SDK_INT >= 11)
		        			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
		        		else
		        			task.execute(url);
		        	}
		        }
	        }
		}catch(Exception e){}
		
    }
	
	/**
	 * Uses the same tiers as the three-argument overload, but reports to an optional handler:
	 * message what 201 with arg1 1 after a bitmap is shown from memory or disk, and 202 for a null
	 * URL. The network task also receives the handler.
	 */
	public static void download(String url, ImageView imageView, boolean isRounded, Handler handler) {
    	

		try
		{
			if(url == null)
			{
				if(handler != null)
				{
					// no URL: report failure to the handler
					handler.sendMessage(Message.obtain(handler, 202, 0,0));
				}
				return;
			}
			else{
				Bitmap bitmap = mImageCache.get(url);
		        if (bitmap != null) {   
		        	imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		        	if(isRounded){
		        		imageView.setImageBitmap(APListImageDownloaderTask.getRoundedCornerBitmap(bitmap));
		        		
		        	}else{
		        		imageView.setImageBitmap(bitmap);
		        	}	            
		        	if(handler != null)
		        		handler.sendMessage(Message.obtain(handler, 201, 1, 0));
		        }else{
		        	bitmap = getBitmap(url);	        	
		        	if(bitmap!= null)
		        		mImageCache.put(url, bitmap);
		        	
		        	if(bitmap != null){
		        		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			        	if(isRounded){
			        		imageView.setImageBitmap(APListImageDownloaderTask.getRoundedCornerBitmap(bitmap));
			        	}else{
			        		imageView.setImageBitmap(bitmap);
			        	}
			        	if(handler != null)
			        		handler.sendMessage(Message.obtain(handler, 201, 1, 0));
			        }else{
			        	if (cancelPotentialDownload(url, imageView)) {
			        		if(mImageCache.size() > IMGAE_CACHE_LIMIT_SIZE)
			        			mImageCache.clear();
			        		
			        		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			        		APListImageDownloaderTask task = new APListImageDownloaderTask(url, imageView, isRounded, handler);
			        		DownloadedDrawable downloadedDrawable = new DownloadedDrawable(task);
			        		
			        		if(isRounded){
			        			imageView.setImageBitmap(loadingImage);
			        		}else{
			        			imageView.setImageBitmap(loadingImage_notRounded);
			        		}
			        		
			        		task.setDonwloadedDrawable(downloadedDrawable);
			        		
			        		// Unlike the three-argument overload, this always calls execute, which
			        		// from API level 11 runs tasks one at a time on AsyncTask's default
			        		// serial executor.
			        		task.execute(url);
			        	}
			        }
		        }
			}
		}catch(Exception e){}
    }	
	
	/**
	 * Prefetches with no view: a memory or disk hit ends the call. Otherwise a task is started for
	 * the URL with no cancellation check, placeholder or cache-size limit.
	 */
	public static void download(String url, boolean isRounded) {
        
		try
		{
			
				Bitmap bitmap = mImageCache.get(url);
		        if (bitmap == null) {   
		        	bitmap = getBitmap(url);	        	
		        	if(bitmap!= null)
		        		mImageCache.put(url, bitmap);		        	
		        	
		        	if(bitmap == null){		        		
		        		
		        		APListImageDownloaderTask task = new APListImageDownloaderTask(url, isRounded);
		        		DownloadedDrawable downloadedDrawable = new DownloadedDrawable(task);
		        		task.setDonwloadedDrawable(downloadedDrawable);
		        		task.execute(url);
		        		
			        }
		        }
		}catch(Exception e){}
    }	

	
    /**
     * Returns true when the caller should start a download: either no task is found on the view,
     * or the found task's URL is null or differs, in which case that task is cancelled with
     * interruption.
     */
    private static boolean cancelPotentialDownload(String url, ImageView imageView) {
    	APListImageDownloaderTask bitmapDownloaderTask = getBitmapDownloaderTask(imageView);

        if (bitmapDownloaderTask != null) {
            String bitmapUrl = bitmapDownloaderTask.url;
            if ((bitmapUrl == null) || (!bitmapUrl.equals(url))) {
            	bitmapDownloaderTask.cancel(true);
            } else {
                // The same URL is already being downloaded.
                return false;
            }
        }
        return true;
    }

    /**
     * A transparent drawable that points back at its task through a weak reference, so holding the
     * drawable does not keep the task reachable.
     */
    static class DownloadedDrawable extends ColorDrawable {
        private final WeakReference<APListImageDownloaderTask> bitmapDownloaderTaskReference;

        public DownloadedDrawable(APListImageDownloaderTask bitmapDownloaderTask) {
        	super(Color.TRANSPARENT);
            bitmapDownloaderTaskReference =
            	new WeakReference<APListImageDownloaderTask>(bitmapDownloaderTask);
        }

        public APListImageDownloaderTask getBitmapDownloaderTask() {
            // Returns null once the task has been garbage collected.
            return bitmapDownloaderTaskReference.get();
        }
    }
    
    private static APListImageDownloaderTask getBitmapDownloaderTask(ImageView imageView) {
       // Finds a task only when the view's current drawable is a DownloadedDrawable; a null view,
       // or any other drawable such as a placeholder bitmap, yields null.
       if (imageView != null) {
           Drawable drawable = imageView.getDrawable();
           if (drawable instanceof DownloadedDrawable) {
               DownloadedDrawable downloadedDrawable = (DownloadedDrawable)drawable;
               return downloadedDrawable.getBitmapDownloaderTask();
           }
        }
       return null;
    }
    
    private static Bitmap getBitmap(String url) {       
        try
        {
	        BitmapFactory.Options options = new BitmapFactory.Options();
	        // RGB_565 stores two bytes per pixel with no alpha, and inSampleSize 1 decodes at full
	        // size, so a 200x200 image takes 80,000 bytes.
	        options.inPreferredConfig = Bitmap.Config.RGB_565;
	        options.inSampleSize = 1;
	        options.inDither = true;
	        
	        // Only the disk tier is read here; a missing file or any error returns null, which
	        // sends callers on to a network task.
	        String cachedImagePath = getCachedFilePath(url);
	        
	        if(cachedImagePath != null){            
	            return BitmapFactory.decodeFile(cachedImagePath, options);    
	        }else{
	            return null;
	        }
        }catch(Exception e){        	
            return null;
        }
        
    }
    
    private static String getCachedFilePath(String url) {
        try {
            
            File parent_dir = null;
            // Creates the cache directory on lookup if it is missing; if creation fails, the file
            // check below finds nothing and null is returned.
            parent_dir = new File(Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/adpopcorn/cache");
            if(parent_dir.exists() == false){
                parent_dir.mkdirs();
            }
            
            String hashedName = computeHashedName(url);
            // A null or empty name, from a failed hash, means no cached file.
            if(hashedName == null || hashedName.length() <= 0)
                return null;
            
            File cached_file = new File(parent_dir, hashedName);
            if(cached_file.exists()){
                return cached_file.getAbsolutePath();                
            }else{
                return null;
            }

            
        }catch(Exception e) {        	
            return null;
        }
    }
    
    public static String computeHashedName(String url) {
        try {
            // Hashes the URL's bytes in the platform default charset; a null URL throws inside the
            // try and yields null.
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(url.getBytes());
            byte[] digest=messageDigest.digest();
                
            // Each of the 16 digest bytes becomes two uppercase hex digits, giving a 32-character
            // name; the formatter prints negative bytes as unsigned, so byte -1 becomes FF and
            // byte 10 becomes 0A.
            return String.format("%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X", 
                    digest[0], digest[1], digest[2], digest[3], digest[4], digest[5], digest[6], digest[7], 
                    digest[8], digest[9], digest[10], digest[11], digest[12], digest[13], digest[14], digest[15]);
        }catch(Exception e) {       
            return null;
        }
    }
	
}
