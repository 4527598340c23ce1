/*
 * Builds the view tree for one row of an offer list in code, with no XML layout. makeListRowView
 * nests a gray FrameLayout root and a horizontal row holding a thumbnail, a text column and a
 * right-hand column. For coupon rows (badgeType 8 or 111) it wraps that row in a RelativeLayout
 * with a background image and a corner badge. Badge, arrow and background images come from
 * getImageByCode, which reads PNGs from the class path, and each image loaded through it is
 * appended to the public bitmaps list. Reward labels come from the shared APListJsonParser, and
 * the thumbnail is handed to APListImageDownloader as the last step. The view fields are
 * overwritten on every call, so they describe only the most recently built row.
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
import android.text.TextUtils.TruncateAt;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.igaworks.adpopcorn.activity.ApDisplaySetter;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * One instance can build many rows; the width and height given to the constructor size every row
 * it builds.
 */
public class APListRowContentView {
	private Context context;
	private int width;
	private int height;
	/**
	 * Shared parser obtained once in the constructor; its rewardInfo1 and rewardInfo2 fields are
	 * read each time a row is built, so they must hold the wanted text before makeListRowView
	 * runs.
	 */
	private APListJsonParser jsonParser;

	private FrameLayout rootLayout;
	private LinearLayout listRowParentLayout;
	private LinearLayout listRowLinearLayout;
	private ImageView badgeIv;
	private LinearLayout ivLinearLayout;
	private LinearLayout campaignTitleLayout;
	private TextView campaignNameText;
	private TextView campaignInfoText;
	private LinearLayout rewardLayout;
	private TextView campaignRewardInfo1;
	private TextView campaignRewardInfo2;
	private TextView campaignRewardText;
	private LinearLayout typeLinearLayout;
	private LinearLayout infoLayout;
	private RelativeLayout socialLayout;
	private ImageView thumbImageView;
	private ImageView couponBadgeImageView;
	private ImageView arrowIv;
	
	//썸네일 페인트 드로어블
	private PaintDrawable ivpd;
	
	private LinearLayout.LayoutParams parentRowParams;
	private FrameLayout.LayoutParams rootParams;
	private LinearLayout.LayoutParams rowParams;
	private RelativeLayout.LayoutParams couponParams;
	private LinearLayout.LayoutParams ivLinearParams;
	private LinearLayout.LayoutParams bParams;
	private LinearLayout.LayoutParams infoParams;
	private LinearLayout.LayoutParams arrowParams;
	private LinearLayout.LayoutParams rewardLayoutParams;
	private LinearLayout.LayoutParams ivParams;
	private LinearLayout.LayoutParams tvLinearParams;

	// 소셜 변수
	private TextView d_dayText;
	private TextView friendText;
	private LinearLayout socialFriendLayout;
	private LinearLayout socialD_dayLayout;

	//소셜 파라미터
	private LinearLayout.LayoutParams socialParams;
	private LinearLayout.LayoutParams ftParams;
	private LinearLayout.LayoutParams tParams;
	
	/**
	 * Each bitmap loaded through getImageByCode during makeListRowView is appended here, so code
	 * holding this object can reach them; nothing in this class clears it, so it grows with every
	 * row built.
	 */
	public List<Bitmap> bitmaps = new ArrayList<Bitmap>();
	
	/**
	 * width is the row width in pixels and also decides how much room the text column gets; height
	 * is used only to size the right-hand column of ended coupon rows.
	 */
	public APListRowContentView(Context context, int width, int height) {
		this.context = context;
		this.width = width;
		this.height = height;
		this.jsonParser = APListJsonParser.getAPListJsonParser();
	}

	/**
	 * Returns the root FrameLayout of one row. rowTag becomes the row's tag and decides the gap
	 * above it, badgeType picks both the badge image and whether the coupon layout is used, a
	 * negative dDay leaves out the D-day box, and friendNum and couponName feed only the coupon
	 * column. rowTag must be non-null, since equalsIgnoreCase is called on it.
	 */
	public FrameLayout makeListRowView(String imageUrl, String campaignName, String campaignInfo, String rewardText, String rewardInfo, int badgeType,
			String rowTag, Bitmap badgeImageoffer, String rowUid, boolean isEnded, int dDay, int friendNum, String couponName) {
		rootLayout = new FrameLayout(this.context);
		listRowParentLayout = new LinearLayout(this.context);
		parentRowParams = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.FILL_PARENT);

		// Row height is 130 units times the inverse-of-scale factor; at a factor of 1.0 that is
		// 130 px, and the coupon badge below is 0.7 of it, 91 px square.
		rootParams = new FrameLayout.LayoutParams(width, (int) (130.0 * ApDisplaySetter.getInverseOfScale(context)), 0);
		rowParams = new LinearLayout.LayoutParams(width, (int) (130.0 * ApDisplaySetter.getInverseOfScale(context)), 0.0F);
		couponParams = new RelativeLayout.LayoutParams((int)(rowParams.height * 0.7),(int)(rowParams.height * 0.7));
		
		// Thumbnail box is 105 units square; its width is subtracted later when sizing the text
		// column.
		ivLinearParams = new LinearLayout.LayoutParams((int) (105.0 * ApDisplaySetter.getInverseOfScale(context)), (int) (105.0 * ApDisplaySetter.getInverseOfScale(context)));
		ivParams = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.FILL_PARENT);
		bParams = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		bParams.rightMargin = 3;
		rewardLayoutParams = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		// Height -1 is MATCH_PARENT, so the column spans the row; the 45-unit width is replaced
		// below for ended or coupon rows.
		tvLinearParams = new LinearLayout.LayoutParams((int) (45.0 * ApDisplaySetter.getInverseOfScale(context)), -1);

		listRowParentLayout.setBackgroundColor(Color.GRAY);
		listRowParentLayout.setLayoutParams(parentRowParams);
		rootLayout.setLayoutParams(rootParams);
		rootLayout.addView(listRowParentLayout);

		listRowLinearLayout = new LinearLayout(this.context);
		// The gray parent shows only where the inner row leaves a gap, so the 1 px top margin on
		// rows not tagged "0" draws a divider line above them.
		if (!rowTag.equalsIgnoreCase("0"))
			rowParams.topMargin = 1;

		listRowLinearLayout.setLayoutParams(rowParams);
		listRowLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		listRowLinearLayout.setGravity(Gravity.CENTER_VERTICAL);
		listRowLinearLayout.setBackgroundColor(Color.parseColor("#F3F3F3"));
		listRowLinearLayout.setTag(rowTag);
		listRowLinearLayout.setPadding(15, 5, 5, 5);

		// 소셜 관계 처리
		// 소셜뷰 초기세팅
		socialLayout = new RelativeLayout(context);
		couponBadgeImageView = new ImageView(context);

		// Coupon rows clear the flat row color so the coupon background image set on socialLayout
		// shows through; both images are tracked in bitmaps.
		if (badgeType == 8 || badgeType == 111) {
			listRowLinearLayout.setBackgroundColor(Color.TRANSPARENT);
			Bitmap socialLayoutBg = getImageByCode(96);
			Bitmap couponBadgeImg = getImageByCode(97);
			
			socialLayout.setLayoutParams(new LinearLayout.LayoutParams(rowParams.width, rowParams.height));
			socialLayout.setBackgroundDrawable(new BitmapDrawable(socialLayoutBg));
			bitmaps.add(socialLayoutBg);

			couponBadgeImageView = new ImageView(context);

			couponParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			couponBadgeImageView.setLayoutParams(couponParams);
			couponBadgeImageView.setScaleType(ScaleType.FIT_XY);
			couponBadgeImageView.setBackgroundColor(Color.TRANSPARENT); 
			couponBadgeImageView.setImageBitmap(couponBadgeImg);

			bitmaps.add(couponBadgeImg);
		}

		ivLinearLayout = new LinearLayout(this.context);
		ivLinearLayout.setLayoutParams(ivLinearParams);
		ivLinearLayout.setGravity(Gravity.CENTER);
		ivLinearLayout.setBackgroundColor(Color.TRANSPARENT);

		thumbImageView = new ImageView(this.context);
		thumbImageView.setLayoutParams(ivParams);
		thumbImageView.setTag("thumb");

		// Rounded, almost transparent backing (alpha 10 of 255, corner radius 15) drawn behind the
		// thumbnail image.
		ivpd = new PaintDrawable();
		ivpd.setCornerRadius(15);
		ivpd.setAlpha(10);

		thumbImageView.setBackgroundDrawable(ivpd);
		ivLinearLayout.addView(thumbImageView);

		campaignTitleLayout = new LinearLayout(this.context);
		campaignTitleLayout.setOrientation(LinearLayout.HORIZONTAL);
		campaignTitleLayout.setPadding(0, 0, 0, 3);
		campaignTitleLayout.setGravity(Gravity.CENTER_VERTICAL);

		badgeIv = new ImageView(this.context);
		badgeIv.setBackgroundColor(Color.TRANSPARENT);
		badgeIv.setLayoutParams(bParams);

		// Coupon rows get no type badge; getImageByCode returns null for 8 and 111, so this check
		// keeps that null out of the title layout and the bitmaps list.
		if (!(badgeType == 8 || badgeType == 111)) {
			Bitmap badgeBitmap = getImageByCode(badgeType);
			badgeIv.setImageBitmap(badgeBitmap);
			campaignTitleLayout.addView(badgeIv);
			bitmaps.add(badgeBitmap);
		}

		campaignNameText = makeTextView(campaignName, 15, 0, Color.parseColor("#261f1f"), null, Typeface.BOLD, true, TruncateAt.END);

		campaignTitleLayout.addView(campaignNameText);

		campaignInfoText = makeTextView(campaignInfo, 12, 0, Color.parseColor("#584848"), null, Typeface.NORMAL, true, TruncateAt.END);

		rewardLayout = new LinearLayout(context);
		rewardLayout.setOrientation(LinearLayout.HORIZONTAL);
		rewardLayout.setBackgroundColor(Color.TRANSPARENT);
		rewardLayout.setLayoutParams(rewardLayoutParams);

		// Reward texts are capped at 10% and 40% of the row width so long strings ellipsize at the
		// end; with width 480 the caps are 48 px and 192 px.
		campaignRewardInfo1 = makeTextView(jsonParser.rewardInfo1, 12, (int) (width * 0.1), Color.parseColor("#4dacad"), null, Typeface.BOLD, true, TruncateAt.END);
		campaignRewardInfo2 = makeTextView(jsonParser.rewardInfo2, 13, (int) (width * 0.1), Color.parseColor("#4dacad"), null, Typeface.BOLD, true, TruncateAt.END);
		campaignRewardText = makeTextView(rewardText, 13, (int) (width * 0.4), Color.parseColor("#f55369"), null, Typeface.BOLD, true, TruncateAt.END);
		
		// 쿠폰 색상
		if (badgeType == 8 || badgeType == 111) {
			campaignNameText.setTextColor(Color.parseColor("#4c332d"));
			campaignInfoText.setTextColor(Color.parseColor("#5c4c48"));
			campaignRewardInfo1.setTextColor(Color.parseColor("#1668E4"));
			campaignRewardText.setTextColor(Color.parseColor("#E5566A"));
		}
		
		rewardLayout.addView(campaignRewardInfo1);
		rewardLayout.addView(campaignRewardText);

		typeLinearLayout = new LinearLayout(this.context);
		typeLinearLayout.setOrientation(LinearLayout.VERTICAL);

		// Order matters: isEnded is tested first, so an ended coupon row keeps a width of 0.3 ×
		// height × factor instead of 90 units, and an ended non-coupon row has this width replaced
		// again below with 120 units.
		if (isEnded){
			tvLinearParams.width = (int) (height * 0.3 * ApDisplaySetter.getInverseOfScale(context));
		}else if(badgeType == 8 || badgeType == 111){
			tvLinearParams.width = (int) (90.0 * ApDisplaySetter.getInverseOfScale(context));
		}
		
		typeLinearLayout.setGravity(Gravity.CENTER);
		typeLinearLayout.setLayoutParams(tvLinearParams);

		if (!(badgeType == 8 || badgeType == 111)){
			arrowIv = new ImageView(this.context);
			arrowIv.setBackgroundColor(Color.TRANSPARENT);
			
			Bitmap arrowBitmap = null;
			
			if (isEnded) {
				// The ended image is 120 units wide and 0.6135 of that high, about 73 px at a
				// factor of 1.0.
				arrowParams = new LinearLayout.LayoutParams((int) (120.0 * ApDisplaySetter.getInverseOfScale(context)), (int) (120.0 * ApDisplaySetter.getInverseOfScale(context) * 0.6135));
				// getLayoutParams returns tvLinearParams itself, so this write also changes the
				// width subtracted later for the text column.
				typeLinearLayout.getLayoutParams().width = (int) (120.0 * ApDisplaySetter.getInverseOfScale(context));
				
				campaignRewardInfo1.setTextColor(Color.GRAY);
				campaignRewardInfo2.setTextColor(Color.GRAY);
				campaignRewardText.setTextColor(Color.GRAY);
				campaignNameText.setTextColor(Color.GRAY);
				
				arrowBitmap = getImageByCode(99);
				arrowIv.setMaxWidth((int) (120.0 * ApDisplaySetter.getInverseOfScale(context)));
				arrowIv.setMaxHeight((int) (120.0 * ApDisplaySetter.getInverseOfScale(context) * 0.6135));
			} else {
				arrowParams = new LinearLayout.LayoutParams((int) (40.0 * ApDisplaySetter.getInverseOfScale(context)), (int) (40.0 * ApDisplaySetter.getInverseOfScale(context)));
				arrowBitmap = getImageByCode(0);
			}
			
			arrowIv.setLayoutParams(arrowParams);
			arrowIv.setImageBitmap(arrowBitmap);
			
			typeLinearLayout.addView(arrowIv);
			
			bitmaps.add(arrowBitmap);
		} else {
			socialFriendLayout = new LinearLayout(context);
			socialFriendLayout.setGravity(Gravity.CENTER);
			// Weight 1.0 lets the friend box and the optional D-day box split the column height
			// equally.
			socialParams = new LinearLayout.LayoutParams(tvLinearParams.width, android.view.ViewGroup.LayoutParams.FILL_PARENT, 1.0F);
			socialFriendLayout.setPadding(0, 10, 0, 0);
			socialFriendLayout.setLayoutParams(socialParams);

			friendText = new TextView(context);
			friendText.setGravity(Gravity.BOTTOM | Gravity.RIGHT);

			// Height is 45% of the 105-unit thumbnail box, about 47 px at a factor of 1.0; the
			// D-day text below uses the same size.
			ftParams = new LinearLayout.LayoutParams(tvLinearParams.width, (int) (ivLinearLayout.getLayoutParams().height * 0.45));
			ftParams.setMargins(0, 0, 0, 0);
			
			Bitmap friendLayoutBg = getImageByCode(94);
	
			// Right padding of width / 8 and bottom padding of 22% of the height push the count
			// toward the lower right of the friend image; a 90 × 47 px box gives 11 px and 10 px.
			friendText.setPadding(0, 0, ftParams.width / 8, (int) (ftParams.height * 0.22));
			friendText.setLayoutParams(ftParams);
			friendText.setText("+" + String.valueOf(friendNum));
			// Text size follows the box width: a 90 px box at scale 1.0 gives (int)(9.9) = 9.
			friendText.setTextSize((int) ((ftParams.width * 0.11) * ApDisplaySetter.getScale(context)));
			friendText.setBackgroundDrawable(new BitmapDrawable(friendLayoutBg));
			friendText.setTextColor(Color.WHITE);
			friendText.setTypeface(null, Typeface.BOLD);
	
			bitmaps.add(friendLayoutBg);
			socialFriendLayout.addView(friendText);
			typeLinearLayout.addView(socialFriendLayout);
			
			// A negative dDay leaves the friend box as the column's only child; when present, the
			// D-day box is added INVISIBLE, so it still takes its half of the height without being
			// drawn.
			if (dDay >= 0) {
				socialD_dayLayout = new LinearLayout(context);
				socialD_dayLayout.setGravity(Gravity.CENTER);
				socialD_dayLayout.setLayoutParams(socialParams);
				
				d_dayText = new TextView(context);
				d_dayText.setPadding(0, -5, 0, 0);
				d_dayText.setGravity(Gravity.CENTER);
	
				tParams = new LinearLayout.LayoutParams(tvLinearParams.width, (int) (ivLinearLayout.getLayoutParams().height * 0.45));
				d_dayText.setLayoutParams(tParams);
				
				d_dayText.setText("D-" + String.valueOf(dDay));

				Bitmap d_dayBg = getImageByCode(95);				
	
				// Same rule as the friend count with a larger factor: a 90 px box at scale 1.0
				// gives size 18.
				d_dayText.setTextSize((int) ((tParams.width * 0.2) * ApDisplaySetter.getScale(context)));
				d_dayText.setLines(1);
				d_dayText.setBackgroundDrawable(new BitmapDrawable(d_dayBg));
				d_dayText.setTextColor(Color.parseColor("#5B4D43"));
				d_dayText.setTypeface(null, Typeface.BOLD);
	
				socialD_dayLayout.addView(d_dayText);
				socialD_dayLayout.setVisibility(View.INVISIBLE);
				
				typeLinearLayout.addView(socialD_dayLayout);
				
				bitmaps.add(d_dayBg);
			}
			
			if (isEnded) {
				// 이벤트 종료
				String titleText = String.format("이벤트가 종료되었습니다.", campaignName);
				// bodyText is HTML: %d takes friendNum and %s takes couponName, each inside a
				// colored font tag that Html.fromHtml turns into a colored span.
				String bodyText = String.format("<font color='#00dff1'>%d명</font>의 친구가 쿠폰을 입력하여 <br/><font color='#00dff1'>%s</font>를 획득하였습니다.^^", friendNum, couponName);
	
				LinearLayout messageLayout = new LinearLayout(context);
				LinearLayout.LayoutParams pa = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.FILL_PARENT);
				messageLayout.setOrientation(LinearLayout.VERTICAL);
				messageLayout.setLayoutParams(pa);
				messageLayout.setGravity(Gravity.CENTER);
				messageLayout.setBackgroundColor(Color.BLACK);
				// getBackground returns the ColorDrawable set just above; alpha 180 of 255 makes
				// the black fill partly see-through.
				messageLayout.getBackground().setAlpha(180);
	
				LinearLayout.LayoutParams titleTVParams = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
				LinearLayout.LayoutParams bodyTVParams = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
	
				TextView titleTV = new TextView(context);
				titleTV.setLayoutParams(titleTVParams);
				titleTV.setGravity(Gravity.CENTER);
				titleTV.setText(titleText);
				titleTV.setTextColor(Color.rgb(255, 103, 124));
				titleTV.setTextSize(15);
				titleTV.setTypeface(null, Typeface.BOLD);
	
				TextView bodyTV = new TextView(context);
				bodyTV.setLayoutParams(bodyTVParams);
				bodyTV.setGravity(Gravity.CENTER);
				bodyTV.setText(Html.fromHtml(bodyText));
				bodyTV.setTextSize(13);
				bodyTV.setTypeface(null, Typeface.BOLD);
	
				messageLayout.addView(titleTV);
				messageLayout.addView(bodyTV);
			}
		}
		

		infoLayout = new LinearLayout(context);
		infoLayout.setOrientation(LinearLayout.VERTICAL);
		infoLayout.setGravity(Gravity.CENTER_VERTICAL);
		infoLayout.setPadding(10, 0, 5, 0);

		// Horizontal padding of the row, the text column and the right-hand column, taken out of
		// the row width so the text column gets exactly the space left.
		int paddingWidth = listRowLinearLayout.getPaddingLeft() + listRowLinearLayout.getPaddingRight() + infoLayout.getPaddingRight()
				+ typeLinearLayout.getPaddingLeft() + typeLinearLayout.getPaddingRight();
		int tmpLayoutWidth = 0;
		// Worked example at factor 1.0 with width 480 on a normal row: 480 - 105 - 45 - (15 + 5 +
		// 5 + 0 + 0) = 305 px.
		tmpLayoutWidth = width - ivLinearLayout.getLayoutParams().width - typeLinearLayout.getLayoutParams().width - paddingWidth;
		
		// Height -1 is MATCH_PARENT, so the text column spans the row and its vertical centering
		// applies across the full height.
		infoParams = new LinearLayout.LayoutParams(tmpLayoutWidth, -1);
		infoLayout.setLayoutParams(infoParams);
		infoLayout.addView(campaignTitleLayout);
		infoLayout.addView(campaignInfoText);

		infoLayout.addView(rewardLayout);

		listRowLinearLayout.addView(ivLinearLayout);
		listRowLinearLayout.addView(infoLayout);
		listRowLinearLayout.addView(typeLinearLayout);
		
		// Coupon rows place the badge in the RelativeLayout after the row, so it is drawn over the
		// row at its left edge.
		if (badgeType == 8 || badgeType == 111) {
			// 쿠폰일시
			socialLayout.addView(listRowLinearLayout);
			socialLayout.addView(couponBadgeImageView);

			listRowParentLayout.addView(socialLayout);
		} else
			listRowParentLayout.addView(listRowLinearLayout);

		
		// The downloader gets the context before the request; it fills thumbImageView from
		// imageUrl, so the thumbnail view must exist before this call.
		APListImageDownloader.setContext(context);
		APListImageDownloader.download(imageUrl, thumbImageView);

		return rootLayout;
	}

	/**
	 * Applies the shared text settings in one place; maxWidth 0 means no width cap, and a null
	 * font with a style selects the default family in that style.
	 */
	private TextView makeTextView(String text, int size, int maxWidth, int color, Typeface font, int fontStyle, boolean isSingleLine, TruncateAt truncate) {
		TextView textView = new TextView(this.context);
		textView.setText(text);
		textView.setTextSize(size);
		if(maxWidth != 0)
			textView.setMaxWidth(maxWidth);
		textView.setTextColor(color);
		textView.setTypeface(font, fontStyle);
		textView.setSingleLine(isSingleLine);
		textView.setEllipsize(truncate);
		
		return textView;
	}
	
	/**
	 * Maps a code to a PNG on the class path: type badges share images across codes (1, 101 and
	 * 103 all give the cpc badge), while 0 and 94 to 99 name the arrow, loading, coupon and ended
	 * images. Codes 8 and 111 return null before any lookup.
	 */
	private Bitmap getImageByCode(int code) {
		String path = "";
		switch (code) {
		case 3:
		case 104:
			path = "com/igaworks/adpopcorn/res/adpopcorn_badge_cpv.png";
			break;
		case 1:
		case 101:
		case 103:
			path = "com/igaworks/adpopcorn/res/adpopcorn_badge_cpc.png";
			break;
		case 6:
		case 7:
		case 9:
		case 105:
		case 107:
		case 108:
		case 110:
			path = "com/igaworks/adpopcorn/res/adpopcorn_badge_download.png";
			break;
		case 2:
		case 100:
		case 102:
			path = "com/igaworks/adpopcorn/res/adpopcorn_badge_cpa.png";
			break;
		case 4:
		case 106:
			path = "com/igaworks/adpopcorn/res/adpopcorn_badge_facebook.png";
			break;
		case 5:
			path = "com/igaworks/adpopcorn/res/adpopcorn_badge_twitter.png";
			break;
		case 8:
		case 111:
			return null;
		case 0:
			path = "com/igaworks/adpopcorn/res/adpopcorn_arrow_p.png";
			break;
		case 98:
			path = "com/igaworks/adpopcorn/res/adpopcorn_loading.png";
			break;
		case 96:
			path = "com/igaworks/adpopcorn/res/social/adpopcorn_coupon_list_bg.png";
			break;
		case 97:
			path = "com/igaworks/adpopcorn/res/social/adpopcorn_coupon_badge.png";
			break;
		case 95:
			path = "com/igaworks/adpopcorn/res/social/adpopcorn_d_day_bg.png";
			break;
		case 94:
			path = "com/igaworks/adpopcorn/res/social/adpopcorn_friend_icon.png";
			break;
		case 99:
			path = "com/igaworks/adpopcorn/res/adpopcorn_event_complete_btn.png";
			break;
		}
		// The stream is opened through the context's class loader and closed by
		// try-with-resources; a missing resource gives a null stream and decodeStream then returns
		// null, as it does for data it cannot decode, and an IOException on close also yields
		// null, so callers can receive null.
		try (InputStream in = this.context.getClassLoader().getResourceAsStream(path)) {
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			return null;
		}
	}
}
