/*
 * Builds a horizontal strip of campaign thumbnails and places it inside a given
 * HorizontalScrollView. The key order is either a caller-supplied list reused as is, or a fresh
 * order with the default key first and the rest shuffled. Each key gets a vertical item holding an
 * arrow image above a rounded icon, both filled in asynchronously through the shared image
 * downloader and the "imagecache" cache. Each item is stored in layouts under its campaign key and
 * shares the one click listener. The creator is a lazily made singleton whose context is not kept.
 */
package com.igaworks.adbrixtracersdk.cpe.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;

import com.igaworks.adbrixtracersdk.cpe.CPECompletionHandler;
import com.igaworks.adbrixtracersdk.cpe.CPEConstant;
import com.igaworks.adbrixtracersdk.model.Media;
import com.igaworks.adbrixtracersdk.model.Promotion;
import com.igaworks.adbrixtracersdk.util.DialogUtil;
import com.igaworks.adbrixtracersdk.util.image.ImageCacheFactory;
import com.igaworks.adbrixtracersdk.util.image.ImageDownloadAsyncCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class CommonDialogContentsCreator {
	
	private static CommonDialogContentsCreator singleton = null;
	
	private CommonDialogContentsCreator(Context context) {
		
	}
	
	public static CommonDialogContentsCreator getInstance(Context context) {
		
		// The first call creates the instance; later calls return it and ignore their context.
		if(singleton == null) {
			singleton = new CommonDialogContentsCreator(context);
		}
		
		return singleton;
	}
	
	public void setCampaignThumbnailListView(final Context context, final SparseArray<LinearLayout> layouts, List<Integer> defaultItemKeyList, List<Integer> restoreKeyList, int defaultKey, int thumbnailArrowId, int thumbnailImageViewId, final int thumbnailItemSize, int thumbnailItemAddSize, int thumbnailPadding,final SparseArray<Promotion> promotions, HorizontalScrollView hsv, Media media, View.OnClickListener onItemClickListener) {
		
		
		final LinearLayout wrapLy=new LinearLayout(context);
		LayoutParams wrapLayoutParam=new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		wrapLy.setOrientation(LinearLayout.HORIZONTAL);
		wrapLy.setBackgroundColor(Color.WHITE);
		wrapLy.setLayoutParams(wrapLayoutParam);
		
		List<Integer> randomKeyList = null;
		// The restore list is reused only when it is non-null and has the same size as the default
		// list; its contents are not checked.
		if(restoreKeyList == null || restoreKeyList.size() != defaultItemKeyList.size()) {
			
			randomKeyList = new ArrayList<Integer>();

			// A time-based seed makes the shuffle differ from one call to the next.
			long seed = System.nanoTime();
			
			// keep the default key first and shuffle the rest
			List<Integer> arrList=new ArrayList<Integer>();
			arrList.addAll(defaultItemKeyList);
			// indexOf yields an int, so this removes by position; a default key missing from the
			// list gives -1 and makes remove throw.
			arrList.remove(defaultItemKeyList.indexOf(defaultKey));
			
			Collections.shuffle(arrList, new Random(seed));
			
			// Example: keys [5, 7, 9] with default 7 become [5, 9], shuffle to perhaps [9, 5], and
			// end as [7, 9, 5].
			arrList.add(0, defaultKey);
			
			randomKeyList.addAll(arrList);
			
		}else {
			randomKeyList = restoreKeyList;
		}
		
		for (final int campaignKey : randomKeyList) {

			final LinearLayout newLy=new LinearLayout(context);
			// The extra height beyond the square thumbnail size leaves room for the arrow image
			// stacked above the icon.
			final LayoutParams lyParams=new LayoutParams((thumbnailItemSize), (thumbnailItemSize + thumbnailItemAddSize));
			newLy.setOrientation(LinearLayout.VERTICAL);
			newLy.setGravity(Gravity.CENTER);
			newLy.setLayoutParams(lyParams);
			newLy.setOnClickListener(onItemClickListener);
			// Every item whose key differs from the first key gets a 6 dp gap on its left, so the
			// strip starts flush.
			if(campaignKey !=randomKeyList.get(0).intValue()){
				lyParams.leftMargin=CPEConstant.calculateDpSize(context,6);
			}
				
			// The caller looks its thumbnails up by key in layouts.
			layouts.put(campaignKey, newLy);
			
			final ImageView arrowImage=new ImageView(context);
			LayoutParams arrowParams=new LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			// Every item's arrow and icon reuse the same ids, so a caller finds a specific one
			// through its keyed layout.
			arrowImage.setId(thumbnailArrowId);
			arrowImage.setLayoutParams(arrowParams);
			arrowImage.setScaleType(android.widget.ImageView.ScaleType.FIT_XY);
			
			CPECompletionHandler.getImageDownloader(context).download(media.getTheme().getSelectedAppArrow(), null, null, null, new ImageDownloadAsyncCallback(media.getTheme().getSelectedAppArrow(), null, ImageCacheFactory.getInstance().get("imagecache"), null) {
				
				@Override
				public void onResultCustom(Bitmap bitmap) {
					arrowImage.setImageBitmap(bitmap);

				}
			});
			
			final ImageView thumb=new ImageView(context);
			LayoutParams thumbParams=new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			thumb.setId(thumbnailImageViewId);
			thumb.setLayoutParams(thumbParams);
			thumb.setScaleType(android.widget.ImageView.ScaleType.FIT_XY);
			thumb.setPadding(thumbnailPadding, thumbnailPadding, thumbnailPadding, thumbnailPadding);

			// Each key in the order must have an entry in promotions, or the lookup fails before
			// the download starts.
			CPECompletionHandler.getImageDownloader(context).download(promotions.get(campaignKey).getDisplay().getIcon().getResource(), null, null, null, new ImageDownloadAsyncCallback(promotions.get(campaignKey).getDisplay().getIcon().getResource(), null, ImageCacheFactory.getInstance().get("imagecache"), null) {
				
				@Override
				public void onResultCustom(Bitmap bitmap) {
					// The icon is rounded to a square of thumbnailItemSize on each side,
					// independent of the item's taller height.
					thumb.setImageBitmap(DialogUtil.getRoundedCornerBitmap(context, bitmap, thumbnailItemSize, thumbnailItemSize));
				}
			});

			// Adding the arrow first puts it above the icon in the vertical item.
			newLy.addView(arrowImage);
			newLy.addView(thumb);
			
			wrapLy.addView(newLy);
			
		}
		
		
		// A HorizontalScrollView takes only one direct child, so all items go in through the
		// single wrapper.
		hsv.addView(wrapLy);
		
	}
	
}
