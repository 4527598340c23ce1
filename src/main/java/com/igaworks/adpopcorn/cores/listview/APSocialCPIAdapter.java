/*
 * Builds the pages of a ViewPager, one page per campaign entry in the list. Each page is a row
 * view from RowListView that this adapter fills with campaign text, bundled PNG backgrounds and a
 * title image fetched from the item's URL. instantiateItem finds the row's child views by fixed
 * numeric ids, styles them through makeTextView and getImageByCode, adds the page to the pager and
 * sets a click that posts the page index to the given Handler. Decoded PNGs are kept in a static
 * per-code cache shared by every adapter instance. Each bitmap handed to a page is also appended
 * to the public bitmaps list.
 */
package com.igaworks.adpopcorn.cores.listview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.PaintDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class APSocialCPIAdapter extends PagerAdapter {

	private Context context;
	private String TAG = "socialCPIAdapter";
	/**
	 * Page source: its size is the page count and each index maps to one item.
	 */
	private List<ApListJsonArrayModel> data;
	private APListJsonParser jsonParser;

	/**
	 * Scratch copies of the item being built. Every instantiateItem call overwrites them, so
	 * afterwards they hold the most recently built page's values.
	 */
	private String campaignName;
	private String campaignInfo;
	private String campaignRewardInfo;
	private int remainDay;
	private int completeCount;
	private String imageUrl;

	/**
	 * Also overwritten per call, so they point at the text views of the last page built.
	 */
	private TextView campaignNameText;
	private TextView campaignInfoText;
	private TextView campaignRewardInfo1;
	private TextView campaignRewardText;

	private Handler clickHandler;
	private int width;
	private int height;
	/**
	 * Keyed by the codes handled in getImageByCode. Because it is static, a PNG is decoded once
	 * per process and reused across adapters and pages.
	 */
	private static HashMap<Integer, Bitmap> mImageCache = new HashMap<Integer, Bitmap>();
	/**
	 * Receives every bitmap set on a page, several per page. Cached bitmaps come back on later
	 * pages, so the list grows with each instantiateItem call and can hold the same Bitmap many
	 * times.
	 */
	public List<Bitmap> bitmaps = new ArrayList<Bitmap>();

	public APSocialCPIAdapter(Context context, int width, int height,
			ArrayList<ApListJsonArrayModel> data, APListJsonParser jsonParser,
			Handler clickHandler) {
		this.context = context;
		this.data = data;
		this.jsonParser = jsonParser;
		this.width = width;
		this.height = height;
		this.clickHandler = clickHandler;
	}

	@Override
	public int getCount() {
		return data.size();
	}

    @Override
    public void destroyItem(View pager, int position, Object view) {
    	((ViewPager)pager).removeView((View)view);    }

	@Override
	public Object instantiateItem(View pager, int position) {
		ApListJsonArrayModel item = data.get(position);

		View convertView = RowListView.MakeRowListView(context, width, height,
				item, jsonParser);

		// The click listener reads the page index back from this tag on the clicked view.
		convertView.setTag(position);

		boolean isSingle = false;
		campaignName = item.getCampaignName();
		campaignInfo = item.getCampaignInfo();
		campaignRewardInfo = item.getCampaignRewardInfo();
		remainDay = item.getRemainDay();
		completeCount = item.getCompleteCount();
		imageUrl = item.getImageUrl();

		// Single means exactly one reward item. A null list or any other count leaves it false,
		// which selects the wider, prefixed reward text below.
		if (item.getRewardItem() != null && item.getRewardItem().size() == 1) {
			isSingle = true;
		}

		// set background
		LinearLayout mainBox = (LinearLayout) convertView.findViewById(1);
		mainBox.setBackgroundColor(Color.parseColor("#F3F3F3"));

		// set coupon background
		RelativeLayout couponBox = (RelativeLayout) convertView.findViewById(2);
		ImageView couponImage = (ImageView) convertView.findViewById(3);
		mainBox.setBackgroundColor(Color.TRANSPARENT);
		Bitmap bgImage = getImageByCode(96);
		Bitmap badgeImage = getImageByCode(97);
		couponBox.setBackgroundDrawable(new BitmapDrawable(bgImage));
		bitmaps.add(bgImage);
		couponImage.setImageBitmap(badgeImage);
		bitmaps.add(badgeImage);
		

		// set info layout background
		LinearLayout infoLayout = (LinearLayout) convertView.findViewById(4);
		infoLayout.setBackgroundColor(Color.TRANSPARENT);

		// title image
		ImageView titleImage = (ImageView) convertView.findViewById(5);
		
		PaintDrawable shapeDrawable = new PaintDrawable();
		shapeDrawable.setCornerRadius(15f);
		shapeDrawable.setAlpha(10);
		titleImage.setBackgroundDrawable(shapeDrawable);

		// set campaignName
		campaignNameText = (TextView) convertView.findViewById(7);

		// set campaignInfoTitle
		campaignInfoText = (TextView) convertView.findViewById(8);

		// set campaignRewardInfo
		campaignRewardInfo1 = (TextView) convertView.findViewById(9);

		// set campaignRewardText
		campaignRewardText = (TextView) convertView.findViewById(11);

		makeTextView(campaignNameText, campaignName, 15, 0,
				Color.parseColor("#4c332d"), null, Typeface.BOLD, true,
				TextUtils.TruncateAt.END);
		makeTextView(campaignInfoText, campaignInfo, 12, 0,
				Color.parseColor("#5c4c48"), null, Typeface.NORMAL, true,
				TextUtils.TruncateAt.END);
		// Example: with width 720, several rewards give jsonParser.rewardInfo1 plus
		// campaignRewardInfo capped at 360 px. A single reward shows campaignRewardInfo alone,
		// capped at 288 px.
		if(isSingle == false){
			makeTextView(campaignRewardText, jsonParser.rewardInfo1
					+ campaignRewardInfo, 13,
					(int) (width * 0.5), Color.parseColor("#E5566A"), null, Typeface.NORMAL, true,
					TextUtils.TruncateAt.END);
		}else{
			makeTextView(campaignRewardText, campaignRewardInfo, 13,
					(int) (width * 0.4), Color.parseColor("#E5566A"), null, Typeface.NORMAL, true,
					TextUtils.TruncateAt.END);
		}

		// 친구적립
		TextView friendText = (TextView) convertView.findViewById(12);
		Bitmap bm = getImageByCode(94);
		// A completeCount of 3 shows "+3" over the friend icon bitmap.
		friendText.setText("+" + String.valueOf(completeCount));
		friendText.setBackgroundDrawable(new BitmapDrawable(bm));
		friendText.setTextColor(Color.WHITE);
		friendText.setTypeface(null, Typeface.BOLD);
		bitmaps.add(bm);

		// Only a non-negative remainDay fills the D-day view, so 5 shows "D-5". A negative value
		// leaves that view as RowListView built it.
		if (remainDay >= 0) {
			// Set BG Image for DDay
			TextView DDayText = (TextView) convertView.findViewById(13);
			DDayText.setText("D-" + String.valueOf(remainDay));
			Bitmap ddayBackgroundImage = getImageByCode(95);
			DDayText.setLines(1);
			DDayText.setBackgroundDrawable(new BitmapDrawable(
					ddayBackgroundImage));
			DDayText.setTextColor(Color.parseColor("#5B4D43"));
			DDayText.setTypeface(null, Typeface.BOLD);
			bitmaps.add(ddayBackgroundImage);
		}

		((ViewPager) pager).addView(convertView, 0);

		// A click sends a Message with what 301, arg1 the page index from the tag and arg2 0. With
		// a null handler the click is only logged.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				int position = (Integer) view.getTag();
				Log.d(TAG, "position : " + position + "clicked");
				if (clickHandler != null) {
					clickHandler
							.sendMessage(Message.obtain(clickHandler,
									301, position, 0));
				}
			}
		});

		APListImageDownloader.download(imageUrl, titleImage);

		return convertView;
	}

	/**
	 * Applies text, size (TextView's default scaled-pixel unit), color, style and single-line
	 * ellipsizing. A maxwidth of 0 skips setMaxWidth, so the view keeps whatever limit it had. A
	 * null Typeface with a style gives the default family in that style.
	 */
	private void makeTextView(TextView t, String content, int size, int maxwidth,
			int color, Typeface tp, int style, boolean isSingle, TextUtils.TruncateAt truncateAt) {
		t.setText(content);
		t.setTextSize(size);
		if (maxwidth != 0) {
			t.setMaxWidth(maxwidth);
		}
		t.setTextColor(color);
		t.setTypeface(tp, style);
		
		t.setSingleLine(isSingle);
		t.setEllipsize(truncateAt);
	}

	/**
	 * Returns the bundled PNG for codes 94 to 97: friend icon, D-day background, coupon list
	 * background and coupon badge. The first request loads it through the context's class loader.
	 * The result is stored in mImageCache even when it is null, so later calls with the same code
	 * return it without reading the resource again.
	 */
	private Bitmap getImageByCode(int code) {
		Bitmap bitmap = null;
		String filePath = "";

		if (mImageCache.containsKey(code)) {
			bitmap = mImageCache.get(code);
		} else {
			switch (code) {
			case 94:
				filePath = "com/igaworks/adpopcorn/res/social/adpopcorn_friend_icon.png";
				break;
			case 95:
				filePath = "com/igaworks/adpopcorn/res/social/adpopcorn_d_day_bg.png";
				break;
			case 96:
				filePath = "com/igaworks/adpopcorn/res/social/adpopcorn_coupon_list_bg.png";
				break;
			case 97:
				filePath = "com/igaworks/adpopcorn/res/social/adpopcorn_coupon_badge.png";
			}
			try (InputStream in = context.getClassLoader().getResourceAsStream(filePath)) {
				// BitmapFactory returns null for data it cannot decode. The catch only sees
				// IOException from closing the stream, which leaves the decoded bitmap in place.
				bitmap = BitmapFactory.decodeStream(in);
			} catch (IOException e) {
			}
			mImageCache.put(code, bitmap);
		}

		return bitmap;
	}

	@Override
	public boolean isViewFromObject(View pager, Object view) {
		return pager == view;
	}
}
