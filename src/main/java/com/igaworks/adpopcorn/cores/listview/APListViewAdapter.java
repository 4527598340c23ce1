/*
 * Binds a list of ApListJsonArrayModel rows to views built by RowListView.MakeRowListView, caching
 * each view's children in an APListViewHolder found by fixed integer ids. Badge types 8 and 111
 * mark social rows, which get a coupon background, a friend count, an optional D-day label and an
 * ended overlay. Every other row gets a badge image plus an arrow or an ended image, and its
 * column widths are recomputed whenever a view is reused. Images are decoded from classpath
 * resources by getImageByCode and cached per code in this adapter. recycleImageBitmap frees every
 * cached bitmap and empties the cache, so later binds decode them again.
 */
package com.igaworks.adpopcorn.cores.listview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.PaintDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.igaworks.adpopcorn.activity.ApDisplaySetter;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class APListViewAdapter extends BaseAdapter {

	private Context context;
	private List<ApListJsonArrayModel> data;
	// Campaign
	private String imageUrl;
		
	private String campaignName;

	private String campaignInfo;
		
	private String campaignRewardInfo;
	
	private int badgeType;
	
	/**
	 * Supplies the rewardInfo1 prefix for the reward text and is handed to RowListView when a row
	 * view is built.
	 */
	private APListJsonParser jsonParser = null;
	
	private boolean isComplete;
	
	////////////////// social campaign
	private int remainDay;
	
	private int completeCount;

	/**
	 * Like the campaign fields above, these are scratch copies that getView overwrites from the
	 * current item at the start of each bind.
	 */
	private String earnRewardString;
	
	private String TAG = "APListViewAdapter";
	/**
	 * Full row width in pixels; the info column and the reward text's maximum width are derived
	 * from it.
	 */
	private int width;
	private int height;
	
	public APListViewAdapter(Context c, int width, int height, List<ApListJsonArrayModel> data, APListJsonParser jsonParser) {
		this.context = c;
		this.data = data;	
		this.jsonParser = jsonParser;	
		this.width = width;
		this.height = height;
	}	
	/**
	 * Only replaces the reference and does not call notifyDataSetChanged, so the list view picks
	 * up the new data once that is called.
	 */
	public void setList(List<ApListJsonArrayModel> data) {
		this.data = data;
	}
	
	public int getCount() {
		if(data==null) return 0;
		return data.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	/**
	 * RowListView builds a social row (8, 111) with other views than a normal row, and with or
	 * without the ended overlay and the D-day label. A view is reused only for a row of the same
	 * kind: 0 for normal rows, 1 to 4 for social rows.
	 */
	@Override
	public int getViewTypeCount() {
		return 5;
	}

	@Override
	public int getItemViewType(int position) {
		ApListJsonArrayModel item = data.get(position);
		if(item.getBadgeTypeNew() != 8 && item.getBadgeTypeNew() != 111) return 0;
		// Worked values: a normal row gives 0; a social row that is complete with remainDay 3
		// gives 1 + 2 + 1 = 4; a social row that is not complete with remainDay -1 gives 1.
		return 1 + (item.getIsComplete() ? 2 : 0) + (item.getRemainDay() >= 0 ? 1 : 0);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		APListViewHolder holder = null;
		ApListJsonArrayModel aplListItem = data.get(position);
		this.imageUrl = aplListItem.getImageUrl();
		this.campaignName = aplListItem.getCampaignName();
		this.campaignInfo = aplListItem.getCampaignInfo();
		this.campaignRewardInfo = aplListItem.getCampaignRewardInfo();
		this.badgeType = aplListItem.getBadgeTypeNew();
		this.isComplete = aplListItem.getIsComplete();
		this.remainDay = aplListItem.getRemainDay();
    	this.completeCount = aplListItem.getCompleteCount();
    	this.earnRewardString = aplListItem.getEarnRewardString();
    	boolean isFriendRewardSameMe = false;
		
    	// A reward list with exactly one entry drops the rewardInfo1 prefix and narrows the reward
    	// text from half the row width to 0.4 of it, for example from 360 to 288 pixels at width
    	// 720.
    	if(aplListItem.getRewardItem() != null && aplListItem.getRewardItem().size() == 1)
    		isFriendRewardSameMe = true;
    	
		if (convertView == null) {								
			holder = new APListViewHolder();
			// The new view is built for this item, so its layout already fits and needs none of
			// the width fixes done on reuse. The ids passed to findViewById must match the ids
			// RowListView assigns; an id that is absent gives a null field.
			convertView = RowListView.MakeRowListView(context, width, height, aplListItem, jsonParser);
			holder.listRowLinearLayout = (LinearLayout) convertView.findViewById(1);
			holder.socialLayout = ((RelativeLayout) convertView.findViewById(2));
			holder.couponBadgeImageView = ((ImageView) convertView.findViewById(3));
			holder.ivLinearLayout = (LinearLayout) convertView.findViewById(4);
			holder.thumbImageView = (ImageView) convertView.findViewById(5);
			holder.badgeIv = (ImageView) convertView.findViewById(6);
			holder.campaignNameText = (TextView) convertView.findViewById(7);
			holder.campaignInfoText = (TextView) convertView.findViewById(8);
			holder.campaignRewardInfo1 = (TextView) convertView.findViewById(9);
			holder.campaignRewardText = (TextView) convertView.findViewById(11);
			holder.friendText = (TextView) convertView.findViewById(12);
			holder.d_dayText = (TextView) convertView.findViewById(13);
			holder.completeLayout = (LinearLayout) convertView.findViewById(14);
			holder.completeTv1 = (TextView) convertView.findViewById(15);
			holder.completeTv2 = (TextView) convertView.findViewById(16);
			holder.arrowIv = (ImageView) convertView.findViewById(17);
			holder.socialFriendLayout = (LinearLayout) convertView.findViewById(21);
			holder.socialD_dayLayout = (LinearLayout) convertView.findViewById(22);
			holder.typeLinearLayout = (LinearLayout) convertView.findViewById(100);
			holder.infoLayout = (LinearLayout) convertView.findViewById(99);
			holder.cached_view = convertView;
			// position and badgeType record the row the view was first built for and are not
			// refreshed when the view is reused.
			holder.position = position;
			holder.badgeType = this.badgeType;
			
			convertView.setTag(holder);
		}else{
			
			holder = (APListViewHolder)convertView.getTag();
			

			
			// View type 0 covers both complete and incomplete normal rows, so a reused view may
			// carry the other row's widths; the type column and arrow are resized here for this
			// item.
			if(badgeType != 8 && badgeType != 111) {
				LinearLayout.LayoutParams layoutParams;
				if(isComplete) {
					// A complete row gets a 120-unit column with the arrow height at 0.6135 of
					// that width, about 73 pixels when getInverseOfScale returns 1; an incomplete
					// row gets 45 by 40.
					holder.typeLinearLayout.getLayoutParams().width = (int)(120.0 * ApDisplaySetter.getInverseOfScale(context));
					layoutParams = new LinearLayout.LayoutParams(
							(int)(120.0 * ApDisplaySetter.getInverseOfScale(context)), (int)(0.6135 * (120.0 * ApDisplaySetter.getInverseOfScale(context))));
				}else{
					holder.typeLinearLayout.getLayoutParams().width = (int)(45.0 * ApDisplaySetter.getInverseOfScale(context));
					layoutParams = new LinearLayout.LayoutParams(
							(int)(45.0 * ApDisplaySetter.getInverseOfScale(context)), (int)(40.0 * ApDisplaySetter.getInverseOfScale(context)));					
				}
				
				holder.arrowIv.setLayoutParams(layoutParams);
				
				int marginWidth = 0;
				marginWidth += (holder.listRowLinearLayout.getPaddingLeft() + holder.listRowLinearLayout.getPaddingRight());
				marginWidth += (holder.infoLayout.getPaddingRight());
				marginWidth += (holder.typeLinearLayout.getPaddingLeft() + holder.typeLinearLayout.getPaddingRight());
					
				// Whatever width remains goes to the info column; for example, width 720, a
				// 100-pixel thumbnail column, a 45-pixel type column and 20 pixels of padding
				// leave 555.
				int infoWidth = width - holder.ivLinearLayout.getLayoutParams().width - holder.typeLinearLayout.getLayoutParams().width - marginWidth;
				
				LinearLayout.LayoutParams infoLayoutParam = new LinearLayout.LayoutParams(infoWidth, LinearLayout.LayoutParams.MATCH_PARENT);
				
				holder.infoLayout.setLayoutParams(infoLayoutParam);	
			}	
		}			

		// Set the list data, allow for image cache
		APListImageDownloader.download(this.imageUrl, holder.thumbImageView, false);
		// The grey background is set on every bind; a social row then makes it transparent.
		holder.listRowLinearLayout.setBackgroundColor(Color.parseColor("#F3F3F3"));
		
		// Social rows drop the grey so the coupon background (code 96) shows, and they get the
		// coupon badge (code 97).
		if(badgeType == 8 || badgeType == 111) {
			holder.listRowLinearLayout.setBackgroundColor(Color.TRANSPARENT);
			Bitmap socialCampaignBg = getImageByCode(96);
			Bitmap couponBadgeBitmap = getImageByCode(97);
			holder.socialLayout.setBackgroundDrawable(new BitmapDrawable(socialCampaignBg));
			holder.couponBadgeImageView.setImageBitmap(couponBadgeBitmap);
		}
		
		holder.ivLinearLayout.setBackgroundColor(Color.TRANSPARENT);		
		
		// A faint rounded shape (radius 15, alpha 10 of 255) goes behind the thumbnail on every
		// bind.
		PaintDrawable shape = new PaintDrawable();
		shape.setCornerRadius(15);
		shape.setAlpha(10);
		
		holder.thumbImageView.setBackgroundDrawable(shape);
		
		if(badgeType != 8 && badgeType != 111) {
			holder.badgeIv.setBackgroundColor(Color.TRANSPARENT);						
			// The badge type doubles as the image code, so badge types that share an image, such
			// as 1, 101 and 103, show the same picture.
			Bitmap badgeIvBitmap = getImageByCode(badgeType);
			holder.badgeIv.setImageBitmap(badgeIvBitmap);
		}
		
		/* makeTextView(TextView, text, text size, max width, color, typeface, style, single line, ellipsize) */
		makeTextView(holder.campaignNameText, this.campaignName, 15, 0, Color.parseColor("#261f1f"), null, 1, true, TextUtils.TruncateAt.END);
		makeTextView(holder.campaignInfoText, this.campaignInfo, 12, 0, Color.parseColor("#584848"), null, 0, true, TextUtils.TruncateAt.END);
		if(!isFriendRewardSameMe){
			makeTextView(holder.campaignRewardText, jsonParser.rewardInfo1 + this.campaignRewardInfo, 13, (int)(width * 0.5), Color.parseColor("#f55369"), null, 0, true, TextUtils.TruncateAt.END);
		}else{
			makeTextView(holder.campaignRewardText, this.campaignRewardInfo, 13, (int)(width * 0.4), Color.parseColor("#f55369"), null, 0, true, TextUtils.TruncateAt.END);
		}
		
		// These colors override the ones makeTextView just set, because social rows use their own
		// palette.
		if(badgeType == 8 || badgeType == 111){
			holder.campaignNameText.setTextColor(Color.parseColor("#4c332d"));
			holder.campaignInfoText.setTextColor(Color.parseColor("#5c4c48"));
			holder.campaignRewardInfo1.setTextColor(Color.parseColor("#1668E4"));
			holder.campaignRewardText.setTextColor(Color.parseColor("#E5566A"));
		}
		
		if(badgeType != 8 && badgeType != 111) {
			holder.arrowIv.setBackgroundColor(Color.TRANSPARENT);						
			
			// Complete normal rows grey out their texts and show the ended image (code 99) in
			// place of the arrow (code 0).
			if(isComplete) {
				holder.campaignRewardInfo1.setTextColor(Color.GRAY);
				holder.campaignRewardText.setTextColor(Color.GRAY);
				holder.campaignNameText.setTextColor(Color.GRAY);
				Bitmap completeIvBitmap = getImageByCode(99);
				holder.arrowIv.setImageBitmap(completeIvBitmap);
			}else{
				Bitmap arrowIvBitmap = getImageByCode(0);
				holder.arrowIv.setImageBitmap(arrowIvBitmap);
			}        		
    	}else{
    		Bitmap friendBitmap = getImageByCode(94);
			// The friend badge shows the complete count, for example "+3" for 3, drawn in bold
			// white over the friend icon (code 94).
			holder.friendText.setText("+" + String.valueOf(completeCount));
			holder.friendText.setBackgroundDrawable(new BitmapDrawable(friendBitmap));
			holder.friendText.setTextColor(Color.WHITE);
			holder.friendText.setTypeface(null, Typeface.BOLD);
			
    		// A row with a negative remainDay has no D-day label, and its view is reused only for
    		// such rows (getItemViewType).
    		if(remainDay >= 0) {
    			holder.d_dayText.setText("D-" + String.valueOf(remainDay));
    			
        		Bitmap d_dayBitmap = getImageByCode(95);
        		holder.d_dayText.setLines(1);
        		holder.d_dayText.setBackgroundDrawable(new BitmapDrawable(d_dayBitmap));
        		holder.d_dayText.setTextColor(Color.parseColor("#5B4D43"));
        		holder.d_dayText.setTypeface(null, Typeface.BOLD);    			
    		}
			
    		if(isComplete) {
				String strComplete1 = String.format("이벤트가 종료되었습니다.", campaignName);
				// The %d takes completeCount and the %s takes earnRewardString, both wrapped in
				// colored font tags that Html.fromHtml renders, with a line break between the two
				// parts.
				String strComplete2 = String.format("<font color='#00dff1'>%d명</font>의 친구가 쿠폰을 입력하여 <br/><font color='#00dff1'>%s</font>를 획득하였습니다.^^", completeCount, earnRewardString);
				
    			// The black background must be set first so that getBackground returns the
    			// drawable whose alpha is then set to 180 of 255, giving a translucent overlay.
    			holder.completeLayout.setBackgroundColor(Color.BLACK);
    			holder.completeLayout.getBackground().setAlpha(180);
    			holder.completeTv1.setText(strComplete1);
    			holder.completeTv1.setTextColor(Color.rgb(255, 103, 124));
    			holder.completeTv1.setTextSize(15);
    			holder.completeTv1.setTypeface(null, Typeface.BOLD);
    			holder.completeTv2.setText(Html.fromHtml(strComplete2));
    			holder.completeTv2.setTextSize(13);
    			holder.completeTv2.setTypeface(null, Typeface.BOLD);
    		}
    	}							
		return convertView;
	}
	
	private void makeTextView(TextView textView, String text, int textSize, int maxWidth, int color, Typeface typeface, int style, boolean singleLine, TextUtils.TruncateAt ellipsize) {		
		textView.setText(text);
		textView.setTextSize(textSize);
		// A maxWidth of 0 skips setMaxWidth, so the view keeps whatever maximum width it already
		// had.
		if(maxWidth!=0)
			textView.setMaxWidth(maxWidth);
		textView.setTextColor(color);
		// The style value goes straight to setTypeface: the name uses 1, which is Typeface.BOLD,
		// and the other texts use 0, which is normal.
		textView.setTypeface(typeface, style);
		textView.setSingleLine(singleLine);
		textView.setEllipsize(ellipsize);
    }	
	
	/**
	 * The cache and the bitmaps list are per instance, so a recycle from one adapter leaves the
	 * bitmaps of every other adapter alone.
	 */
	private HashMap<Integer, Bitmap> mImageCache = new HashMap<Integer, Bitmap>();
	public List<Bitmap> bitmaps = new ArrayList<Bitmap>();
	private Bitmap getImageByCode(int modelType){
		String assets = "";
		
		// Images are cached by code, not by file, so each code that maps to the same file decodes
		// and caches its own bitmap.
		if(mImageCache.containsKey(modelType)){
			return mImageCache.get(modelType);
		}

		switch(modelType){
			case 0 : assets = "com/igaworks/adpopcorn/res/adpopcorn_arrow_p.png";
				break;
			case 1 :
			case 101 :
			case 103 : assets = "com/igaworks/adpopcorn/res/adpopcorn_badge_cpc.png";
				break;
			case 2 :
			case 100 :
			case 102 : assets = "com/igaworks/adpopcorn/res/adpopcorn_badge_cpa.png";
				break;
			case 3 :
			case 104 : assets = "com/igaworks/adpopcorn/res/adpopcorn_badge_cpv.png";
				break;
			case 4 :
			case 106 : assets = "com/igaworks/adpopcorn/res/adpopcorn_badge_facebook.png";
				break;
			case 5 : assets = "com/igaworks/adpopcorn/res/adpopcorn_badge_twitter.png";
				break;
			case 6 :
			case 7 :
			case 9 :
			case 105 :
			case 107 :
			case 108 :
			case 110 : assets = "com/igaworks/adpopcorn/res/adpopcorn_badge_download.png";
				break;
			case 8 :
			// Social badge codes have no badge image; they return null at once and are never
			// cached.
			case 111 : return null;
			case 94 : assets = "com/igaworks/adpopcorn/res/social/adpopcorn_friend_icon.png";
				break;
			case 95 : assets = "com/igaworks/adpopcorn/res/social/adpopcorn_d_day_bg.png";
				break;
			case 96 : assets = "com/igaworks/adpopcorn/res/social/adpopcorn_coupon_list_bg.png";
				break;
			case 97 : assets = "com/igaworks/adpopcorn/res/social/adpopcorn_coupon_badge.png";
				break;
			case 98 :
			case 999 : assets = "com/igaworks/adpopcorn/res/adpopcorn_loading.png";
				break;
			case 99 : assets = "com/igaworks/adpopcorn/res/adpopcorn_event_complete_btn.png";
				break;
		}
		
		Bitmap bitmap = null;
		// The image is read as a classpath resource through the context's class loader, not from
		// the app's assets.
		InputStream in = context.getClassLoader().getResourceAsStream(assets);
		
		// only code 999 gets rounded corners
		if(modelType == 999) {
			bitmap = APListImageDownloaderTask.getRoundedCornerBitmap(BitmapFactory.decodeStream(in));
		}else{
			bitmap = BitmapFactory.decodeStream(in);
		}
		try {
			if(in != null) in.close();
		} catch (IOException e) {
		}
		
		// Only a successful decode is cached and listed, so a code whose decode gives null is
		// loaded again on its next call.
		if(bitmap != null)
		{
			bitmaps.add(bitmap);
			mImageCache.put(modelType, bitmap);
		}
		
		return bitmap;
	}
	
	/**
	 * Recycles every bitmap this adapter has decoded and clears the cache so later binds decode
	 * fresh copies; the bitmaps list keeps its entries. An exception partway through is swallowed
	 * and leaves the cache uncleared.
	 */
	public void recycleImageBitmap() {
    	try {
    		Log.d(TAG, "bitmaps size : " + bitmaps.size());
    		for(int i = 0; i < bitmaps.size(); i++){
        		bitmaps.get(i).recycle();
        	}
			mImageCache.clear();
		} catch (Exception e) {
		}    	
    }	
}
