/*
 * Binds a list of campaign models to dialog-style rows. getView builds a row with
 * RowListBridgeDialog.MakeRowListView when no recycled view is given, finds its children by ids 1
 * to 7 and keeps them in an APListViewHolder set as the view's tag, then fills the texts, the type
 * label and the badge icon on every call. Labels come from fields of the APListJsonParser, and
 * per-campaign participation flags are read from the "participateFlag" SharedPreferences, keyed by
 * campaign key. Badge icons are decoded from classpath PNGs once per badge code and cached, and
 * recycleImageBitmap later releases every bitmap decoded this way.
 */
package com.igaworks.adpopcorn.cores.listview;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.text.TextUtils.TruncateAt;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.igaworks.adpopcorn.activity.ApDisplaySetter;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class APListViewAdapterDialogType extends BaseAdapter {
	
	private String TAG = "APListViewAdapterDialogType";
	
	private Context context;
	private List<ApListJsonArrayModel> data;
	
	/**
	 * Supplies the localized texts this adapter shows: the reward prefix, the type labels, the
	 * check labels and the complete label.
	 */
	private APListJsonParser jsonParser;
	private boolean isComplete;
	
	/**
	 * Scratch values copied from the current model at the start of each getView call. Every call
	 * overwrites them, so between calls they hold only the last row that was bound.
	 */
	private String imageUrl;
	private String campaignName;
	private String campaignInfo;
	private String campaignKey;
	private String campaignRewardInfo;
	private int badgeType;
	private String badgeTypeName;

	/**
	 * Holds every bitmap this instance decoded, so recycleImageBitmap can recycle them.
	 */
	public List<Bitmap> bitmaps = new ArrayList<Bitmap>();
	
	/**
	 * Per instance, so recycleImageBitmap recycles and clears only the icons this adapter's rows
	 * draw.
	 */
	private HashMap<Integer, Bitmap> mImageCache = new HashMap<Integer, Bitmap>();
	
	/**
	 * Screen size in pixels. It is passed to the row factory, and width also caps the reward text
	 * width.
	 */
	private int width;
	private int height;
	
	/**
	 * data may be null; getCount then reports 0 rows, so getView is never asked for one.
	 */
	public APListViewAdapterDialogType(Context context, int screenWidth, int screenHeight, List<ApListJsonArrayModel> data, APListJsonParser parser){
		this.badgeTypeName = "";
		this.context = context;
		this.data = data;
		this.jsonParser = parser;
		this.width = screenWidth;
		this.height = screenHeight;
	}
	
	/**
	 * Only swaps the list reference and does not notify observers, so the caller must refresh the
	 * list view itself.
	 */
	public void setList(List<ApListJsonArrayModel> data){
		this.data = data;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data .size();
	}

	@Override
	public Object getItem(int position) {
		// Always null, and getItemId always 0. Rows read the model straight from data in getView.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
				
		ApListJsonArrayModel eachData = data.get(position);
		View cvView = convertView;
		//공용부분
		imageUrl = eachData.getImageUrl();
		campaignName = eachData.getCampaignName();
		campaignInfo = eachData.getCampaignInfo();
		campaignRewardInfo = eachData.getCampaignRewardInfo();
		badgeType = eachData.getBadgeTypeNew();
		isComplete = eachData.getIsComplete();
		campaignKey = eachData.getCampaignKey();
		badgeTypeName = eachData.getBadgeTypeName();
		
		// The reward prefix shows unless the model has a reward item list with exactly one entry.
		// For example, a null list or three items gives the prefix, and one item gives none.
		boolean showMaxRewardPrefix = false;
		
		if(eachData.getRewardItem() != null && eachData.getRewardItem().size() == 1){
			showMaxRewardPrefix =  false;
		}else{
			showMaxRewardPrefix =  true;
		}
		
		APListViewHolder viewHolder = null;
		// New view path. position and badgeType are stored in the holder only here, so a recycled
		// holder keeps the values from the row it was first built for.
		if (cvView == null) {
			
			viewHolder = new APListViewHolder();
			
			cvView = RowListBridgeDialog.MakeRowListView(context, width, height, eachData, jsonParser, false);
				
			
			viewHolder.listRowLinearLayout = (LinearLayout)cvView.findViewById(1);
			viewHolder.ivLinearLayout = (LinearLayout)cvView.findViewById(2);
			
			viewHolder.thumbImageView = (ImageView)cvView.findViewById(3);
			viewHolder.campaignNameText = (TextView)cvView.findViewById(4);
			viewHolder.campaignInfoText = (TextView)cvView.findViewById(5);
			viewHolder.campaignRewardText = (TextView)cvView.findViewById(6);
			viewHolder.campaignTypeImage = (TextView)cvView.findViewById(7);
			viewHolder.cached_view = cvView;
			viewHolder.position = position;
			viewHolder.badgeType = badgeType;
			
			cvView.setTag(viewHolder);
		}else{
			viewHolder = (APListViewHolder) cvView.getTag();
		}
		
		// Backgrounds, texts and the icon are set again on every call, because a recycled view
		// still shows whatever the earlier row left in it.
		viewHolder.listRowLinearLayout.setBackgroundColor(Color.parseColor("#ffffff"));
		
		viewHolder.ivLinearLayout.setBackgroundColor(Color.TRANSPARENT);

		//make Thumb
		PaintDrawable paintDrawable = new PaintDrawable();
		paintDrawable.setCornerRadius(15.0f);
		paintDrawable.setAlpha(10);
		viewHolder.thumbImageView.setBackgroundDrawable(paintDrawable);

		//campaignName
		makeTextView(viewHolder.campaignNameText , campaignName , 22, 0, Color.parseColor("#000000"), null, Typeface.NORMAL, true, TruncateAt.END);
		
		//campaignInfo
		makeTextView(viewHolder.campaignInfoText , campaignInfo , 16, 0, Color.parseColor("#959b9b"), null, Typeface.NORMAL, true, TruncateAt.END);
		
		//campaignReward
		if(showMaxRewardPrefix){
			// With the prefix, the reward text may use half the screen width, otherwise 40
			// percent. On a 720 px wide screen that is 360 px or 288 px.
			makeTextView(viewHolder.campaignRewardText , jsonParser.rewardInfo1+campaignRewardInfo , 18, (int)(width*0.5), Color.parseColor("#ff8d6c"), null, Typeface.NORMAL, true, TruncateAt.END);
		}else{
			makeTextView(viewHolder.campaignRewardText , campaignRewardInfo , 18, (int)(width*0.4), Color.parseColor("#ff8d6c"), null, Typeface.NORMAL, true, TruncateAt.END);
		}
		

		//make TypeImage
		// true when the campaign was already participated in (installed / liked / viewed)
		boolean alreadyParticipated = false;
		// For a row that is not complete, the label is chosen by badge code. Codes 7, 9, 4 and 3
		// also check the participation flag for the campaign key, which defaults to false, and
		// show a check label once it is set. Unlisted codes get the generic cType label.
		if(!isComplete){
			if(badgeType == 6){
				viewHolder.campaignTypeImage.setText(jsonParser.cpe_type);
			}else if(badgeType == 7 || badgeType == 9){
				SharedPreferences preferences = context.getSharedPreferences("participateFlag", Activity.MODE_PRIVATE);
				boolean isInstalled = preferences.getBoolean(campaignKey, false);
				alreadyParticipated = isInstalled;
				
				if(isInstalled){
					viewHolder.campaignTypeImage.setText(jsonParser.install_check);
				}else{
					viewHolder.campaignTypeImage.setText(jsonParser.cpi_type);
				}
			}else if(badgeType == 1){
				viewHolder.campaignTypeImage.setText(jsonParser.cpc_type);
			}else if(badgeType == 5){
				viewHolder.campaignTypeImage.setText(jsonParser.tweeter_type);
			} else if(badgeType == 4){
				SharedPreferences preferences = context.getSharedPreferences("participateFlag", Activity.MODE_PRIVATE);
				boolean isParticipate = preferences.getBoolean(campaignKey, false);
				alreadyParticipated = isParticipate;
			
				if(isParticipate){
					viewHolder.campaignTypeImage.setText(jsonParser.participate_check);
				}else{
					viewHolder.campaignTypeImage.setText(jsonParser.like_type);
				}
			}else if(badgeType == 3){
				SharedPreferences preferences = context.getSharedPreferences("participateFlag", Activity.MODE_PRIVATE);
				boolean isParticipate = preferences.getBoolean(campaignKey, false);
				alreadyParticipated = isParticipate;
			
				if(isParticipate){
					viewHolder.campaignTypeImage.setText(jsonParser.participate_check);
				}else{
					viewHolder.campaignTypeImage.setText(jsonParser.cpv_type);
				}
			} else if(badgeType == 2){
				viewHolder.campaignTypeImage.setText(jsonParser.cpa_type);
			} else if(badgeType == 8){
				viewHolder.campaignTypeImage.setText(jsonParser.social_couponType);
			} else{
				viewHolder.campaignTypeImage.setText(jsonParser.cType);
			}
			
			// A non-empty badge type name from the model replaces the chosen label, but only while
			// the campaign is not marked as participated.
			if(!alreadyParticipated && badgeTypeName != null && badgeTypeName.length() > 0){
				viewHolder.campaignTypeImage.setText(badgeTypeName);
			}
			
			
			Drawable draw = null;
			// A campaign not yet participated in gets the icon for its own code on a blue
			// background. A participated one gets a teal background, and codes 7 and 9 switch to
			// code 1000, which the icon lookup resolves to the complete icon.
			if(!alreadyParticipated){
				draw = new BitmapDrawable(getImageByCodeAlertBridge(badgeType));
				// Icon bounds are a square of 30 times the inverse display scale. With an inverse
				// scale of 1.5 that is 45 by 45 px.
				draw.setBounds(0,0,(int)(30.0 * ApDisplaySetter.getInverseOfScale(context)),(int)(30.0 * ApDisplaySetter.getInverseOfScale(context)));
				viewHolder.campaignTypeImage.setCompoundDrawables(draw, null, null, null);
				viewHolder.campaignTypeImage.setBackgroundColor(Color.parseColor("#71a3f5"));
			}else{
				
				if(badgeType == 7 || badgeType == 9){
					draw = new BitmapDrawable(getImageByCodeAlertBridge(1000));
				}else {
					draw = new BitmapDrawable(getImageByCodeAlertBridge(badgeType));
				}

				draw.setBounds(0,0,(int)(30.0 * ApDisplaySetter.getInverseOfScale(context)),(int)(30.0 * ApDisplaySetter.getInverseOfScale(context)));
				viewHolder.campaignTypeImage.setCompoundDrawables(draw, null, null, null);
				viewHolder.campaignTypeImage.setBackgroundColor(Color.parseColor("#21c5e3"));
			}
			
			
		}else{
			// A completed campaign always shows the complete label and the code 1000 icon on a
			// gray background, whatever its badge code.
			viewHolder.campaignTypeImage.setText(jsonParser.completeInfo);
			
			Drawable draw = new BitmapDrawable(getImageByCodeAlertBridge(1000));
			draw.setBounds(0,0,(int)(30.0 * ApDisplaySetter.getInverseOfScale(context)),(int)(30.0 * ApDisplaySetter.getInverseOfScale(context)));
			viewHolder.campaignTypeImage.setCompoundDrawables(draw, null, null, null);
			viewHolder.campaignTypeImage.setBackgroundColor(Color.parseColor("#585858"));
		}
		
		// The size is given in raw pixels after scaling, so 15 becomes 22.5 px at an inverse scale
		// of 1.5.
		viewHolder.campaignTypeImage.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(15 * ApDisplaySetter.getInverseOfScale(context)));
		viewHolder.campaignTypeImage.setTextColor(Color.parseColor("#ffffff"));
		
		viewHolder.campaignTypeImage.setGravity(Gravity.CENTER_VERTICAL);
		
		
		//url 인자의 이미지를 imageView에 출력
		APListImageDownloader.download(imageUrl, viewHolder.thumbImageView, false);
		
		return cvView;

	}
	
	
	/**
	 * The text size is textSize times the inverse display scale, in px; 22 at 1.5 gives 33 px. A
	 * size of 0 leaves the maximum width unchanged, and a null typeface is passed on together with
	 * the style.
	 */
	private void makeTextView(TextView tv, String str, int textSize, int size, int color, Typeface tpFace, int typeFaceType, boolean singleLine, TruncateAt truncateAt){
		tv.setText(str);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)((double)textSize * ApDisplaySetter.getInverseOfScale(context)));
		if(size != 0)
			tv.setMaxWidth(size);
		tv.setTextColor(color);
		tv.setTypeface(tpFace, typeFaceType);
		tv.setSingleLine(singleLine);
		tv.setEllipsize(truncateAt);
	}
	
	/**
	 * The cache is checked first. Otherwise the code is mapped to a classpath PNG, and any code
	 * not listed, including 1000, maps to the complete icon. Code 999 also gets rounded corners. A
	 * bitmap that decodes to null is not cached, so the same code is tried again on the next call.
	 */
	private Bitmap getImageByCodeAlertBridge(int badgeType){
		
		Bitmap bitmap = null;

		if(mImageCache.containsKey(badgeType))
			return mImageCache.get(badgeType);
		
		String iconName = "";
		switch (badgeType) {
		case 1:
			iconName = "com/igaworks/adpopcorn/res/cpc_icon.png";
			break;
		case 2:
			iconName = "com/igaworks/adpopcorn/res/cpa_icon.png";
			break;
		case 3:
			iconName = "com/igaworks/adpopcorn/res/cpv_icon.png";
			break;
		case 4:
			iconName = "com/igaworks/adpopcorn/res/fb_like_icon.png";
			break;
		case 5:
			iconName = "com/igaworks/adpopcorn/res/follow_icon.png";
			break; 
		case 6:
		case 7:
		case 9:
		case 110:
			iconName = "com/igaworks/adpopcorn/res/cpi_icon.png";
			break;
		case 999:
			iconName = "com/igaworks/adpopcorn/res/adpopcorn_loading.png";
			break;
		case 100:
		case 102:
			iconName = "com/igaworks/adpopcorn/res/cpa_icon.png";
			break;
			
		case 101:
		case 103:
			iconName = "com/igaworks/adpopcorn/res/cpc_icon.png";
			break;
		case 104:
			iconName = "com/igaworks/adpopcorn/res/cpv_icon.png";
			break;
		case 105:
			iconName = "com/igaworks/adpopcorn/res/cpi_icon.png";
			break;  
		case 106:
			iconName = "com/igaworks/adpopcorn/res/fb_like_icon.png";
			break;
		case 107:
		case 108:
			iconName = "com/igaworks/adpopcorn/res/cpi_icon.png";
			break;
		default:
			iconName = "com/igaworks/adpopcorn/res/ad_complete_icon.png";
			break;
		}
		
		InputStream in = context.getClassLoader().getResourceAsStream(iconName);
		if(badgeType ==  999){
			bitmap = APListImageDownloaderTask.getRoundedCornerBitmap(BitmapFactory.decodeStream(in));
		}else{
			bitmap = BitmapFactory.decodeStream(in);
		}
		// An error while closing the stream is ignored; the bitmap is already decoded by then.
		try {
			if(in != null) in.close();
		} catch (IOException e) {
		}
		
		// Each bitmap goes both into the list that recycleImageBitmap walks and into the per-code
		// cache, so a code is decoded at most once until the cache is cleared.
		if(bitmap != null){
			bitmaps.add(bitmap);
			mImageCache.put(badgeType, bitmap);
		}
		
		return bitmap;
	}
	
	/**
	 * Recycles the bitmaps this instance decoded and empties its cache. Any exception
	 * during recycling is swallowed, which skips the clear.
	 */
	public void recycleImageBitmap(){
		
		try{
			Log.d(TAG, "bitmaps size : " +bitmaps.size());
			for(int i = 0 ; i < bitmaps.size() ; i++){
				bitmaps.get(i).recycle();
			}
			
			mImageCache.clear();
		}catch(Exception e){}

	}

}
