/*
 * Builds one campaign row for a list in code: a grey vertical container holding a horizontal strip
 * with a thumbnail box, a text column and a status column, sized from the given width and a
 * 130-unit row height. Fields copied from the data model steer the build. The tag decides the
 * one-pixel divider. Badge type 8 or 111 switches to a status column of text labels, plus a coupon
 * image in a RelativeLayout wrapper. A remainDay of zero or more adds a day label, and isComplete
 * widens the status column and, for badge rows, lays a centred overlay over the row. Any other
 * badge type gets an arrow image instead, and the text column's width is computed last from
 * whatever status width the branches left.
 */
package com.igaworks.adpopcorn.cores.listview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.igaworks.adpopcorn.activity.ApDisplaySetter;

import java.util.ArrayList;
import java.util.List;

/*
 *   RowListView 는 List 영역 뷰
 */

public class RowListView extends FrameLayout {
	private Context context;
	private String TAG = "RowListView";
	public List<Bitmap> bitmaps = new ArrayList<Bitmap>();

	private int width;
	/**
	 * The values 8 and 111 are checked together in every branch below; any other value takes the
	 * plain layout.
	 */
	private int badgeType;
	private String tag;
	private boolean isComplete;
	/**
	 * Read only for badge rows, where a negative value leaves out the day label.
	 */
	private int remainDay;
	/**
	 * The raw height argument; it affects only the status width of completed rows, as 30% of it,
	 * and not the fixed 130-unit row height.
	 */
	private int height;


	public RowListView(Context context, int width, int height,	ApListJsonArrayModel data, APListJsonParser jsonParser) {
		super(context);
		this.context = context;
		this.width = width;
		this.height = height;
		this.badgeType = data.getBadgeTypeNew();
		this.tag = data.getTag();
		this.isComplete  = data.getIsComplete();
		this.remainDay = data.getRemainDay();

		// The root frame's height is fixed at 130 scaled units whatever the height argument is.
		FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(
				this.width, (int) (130 * ApDisplaySetter
						.getInverseOfScale(this.context)),Gravity.NO_GRAVITY);

		FrameLayout rootLayout = new FrameLayout(this.context);
		rootLayout.setLayoutParams(rootParams);

		LinearLayout listRowParentLayout = new LinearLayout(this.context);
		LinearLayout.LayoutParams parentRowParams = new LinearLayout.LayoutParams(-1, -1);
		listRowParentLayout.setBackgroundColor(Color.GRAY);

		listRowParentLayout.setLayoutParams(parentRowParams);
		listRowParentLayout.setOrientation(LinearLayout.VERTICAL);

		LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
				this.width,
				(int) (130 * ApDisplaySetter.getInverseOfScale(this.context)),
				(float) 0);
		// Rows whose tag is not "0" get a 1-pixel top margin, which shows the grey
		// listRowParentLayout background as a divider. A null tag throws here.
		if(!this.tag.equalsIgnoreCase("0")){
			rowParams.topMargin = 1;
		}

		// The coupon image is a square of roughly 70% of the scaled row height, truncated to int.
		RelativeLayout.LayoutParams couponParams = new RelativeLayout.LayoutParams((int)(rowParams.height * 0.7), (int)(rowParams.height * 0.7));
		LinearLayout.LayoutParams ivLinearParams = new LinearLayout.LayoutParams(
				(int) (105 * ApDisplaySetter.getInverseOfScale(this.context)),
				(int) (105 * ApDisplaySetter.getInverseOfScale(this.context)));
		LinearLayout.LayoutParams thumbParams = new LinearLayout.LayoutParams(-1, -1);
		LinearLayout.LayoutParams badgeParams = new LinearLayout.LayoutParams(
				(int) (23 * ApDisplaySetter.getInverseOfScale(this.context)),
				(int) (23 * ApDisplaySetter.getInverseOfScale(this.context)));
		// This margin is 3 raw pixels, unlike the scaled badge size.
		badgeParams.rightMargin = 3;

		FrameLayout.LayoutParams rewardLayoutParams = new FrameLayout.LayoutParams(-1,-2);
		LinearLayout.LayoutParams typeParams = new LinearLayout.LayoutParams(
				(int) (45 * ApDisplaySetter.getInverseOfScale(this.context)),
				-1);

		LinearLayout listRowLinearLayout = new LinearLayout(this.context);
		listRowLinearLayout.setLayoutParams(rowParams);
		listRowLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		listRowLinearLayout.setGravity(Gravity.CENTER_VERTICAL);
		// The model's tag is copied onto the strip view as well as being used for the divider
		// decision.
		listRowLinearLayout.setTag(this.tag);

		// These paddings are raw pixels, and they are counted in the padding sum that sizes the
		// text column.
		listRowLinearLayout.setPadding(15, 5, 5, 5);
		listRowLinearLayout.setId(0x001);

		RelativeLayout socialLayout = new RelativeLayout(this.context);
		socialLayout.setId(0x002);
		ImageView couponBadgeImageView = new ImageView(this.context);

		// Badge rows get a RelativeLayout wrapper as large as the strip, with the coupon image
		// anchored at its left; the image is added after the strip, so it draws above it.
		if(this.badgeType == 8 || this.badgeType == 111){
			FrameLayout.LayoutParams socialLayoutParams = new FrameLayout.LayoutParams(rowParams.width, rowParams.height);
			socialLayout.setLayoutParams(socialLayoutParams);
			couponBadgeImageView = new ImageView(this.context);
			couponBadgeImageView.setId(0x003);
			couponParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			couponBadgeImageView.setLayoutParams(couponParams);
			couponBadgeImageView.setScaleType(ScaleType.FIT_XY);
			couponBadgeImageView.setBackgroundColor(Color.TRANSPARENT);
		}

		LinearLayout ivLinearLayout = new LinearLayout(this.context);
		ivLinearLayout.setLayoutParams(ivLinearParams);
		ivLinearLayout.setGravity(Gravity.CENTER);
		ivLinearLayout.setId(0x004);

		ImageView thumbImageView = new ImageView(this.context);
		thumbImageView.setLayoutParams(thumbParams);
		thumbImageView.setTag("thumb");
		thumbImageView.setId(0x005);
		ivLinearLayout.addView(thumbImageView);

		LinearLayout campaignTitleLayout = new LinearLayout(this.context);
		campaignTitleLayout.setOrientation(LinearLayout.HORIZONTAL);

		campaignTitleLayout.setPadding(0, 0, 0, 3);

		campaignTitleLayout.setGravity(Gravity.CENTER_VERTICAL);

		ImageView badgeIv = new ImageView(this.context);
		badgeIv.setLayoutParams(badgeParams);

		// The small badge icon appears before the title only on non-badge rows; it gets id 0x006
		// in either case.
		if(this.badgeType != 8 && this.badgeType != 111){
			campaignTitleLayout.addView(badgeIv);
		}

		badgeIv.setId(0x006);

		TextView campaignNameText = new TextView(this.context);

		campaignNameText.setId(0x007);
		campaignTitleLayout.addView(campaignNameText);

		TextView campaignInfoText = new TextView(this.context);
		campaignInfoText.setId(0x008);

		LinearLayout rewardLayout = new LinearLayout(this.context);
		rewardLayout.setOrientation(LinearLayout.HORIZONTAL);

		rewardLayout.setBackgroundColor(Color.TRANSPARENT);
		rewardLayout.setLayoutParams(rewardLayoutParams);

		TextView campaignRewardInfo1 = new TextView(this.context);
		campaignRewardInfo1.setId(0x009);

		TextView campaignRewardInfo2 = new TextView(this.context);
		campaignRewardInfo2.setId(0x00a);

		TextView campaignRewardText = new TextView(this.context);
		campaignRewardText.setId(0x00b);

		rewardLayout.addView(campaignRewardInfo1);
		rewardLayout.addView(campaignRewardText);

		LinearLayout typeLinearLayout = new LinearLayout(this.context);
		typeLinearLayout.setOrientation(LinearLayout.VERTICAL);
		typeLinearLayout.setId(0x064);


		// 완료됬을떄
		if(this.isComplete){
			// For example, a height of 200 gives 60 before scaling. Completion is checked first,
			// so a completed badge row gets this width instead of 90 units; other rows keep the
			// 45-unit default.
			typeParams.width = (int) ((this.height * 0.3) * ApDisplaySetter.getInverseOfScale(this.context));
		}else if(this.badgeType == 8 || this.badgeType == 111){
			typeParams.width = (int) (90 * ApDisplaySetter.getInverseOfScale(this.context));
		}


		typeLinearLayout.setGravity(Gravity.CENTER);
		typeLinearLayout.setLayoutParams(typeParams);

		if(this.badgeType == 8 || this.badgeType == 111){
			// status column built from text labels instead of an icon
			FrameLayout.LayoutParams socialParams = new FrameLayout.LayoutParams(typeParams.width, -2,1);

			LinearLayout socialFriendLayout = new LinearLayout(this.context);
			socialFriendLayout.setGravity(Gravity.CENTER);
			socialFriendLayout.setPadding(0, 10, 0, 0);

			socialFriendLayout.setLayoutParams(socialParams);

			TextView friendText = new TextView(this.context);
			friendText.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
			// The box is 45% of the thumbnail height tall; its right padding is an eighth of the
			// width and its bottom padding 22% of the height, so a width of 90 gives a right
			// padding of 11.
			FrameLayout.LayoutParams friendTextParams = new FrameLayout.LayoutParams(typeParams.width, (int)(ivLinearLayout.getLayoutParams().height * 0.45));
			friendTextParams.setMargins(0, 0, 0, 0);
			friendText.setPadding(0, 0, friendTextParams.width / 8, (int)(friendTextParams.height * 0.22));
			friendText.setLayoutParams(friendTextParams);
			// The text size is 11% of the box width times getScale, truncated before it is passed
			// on; a width of 90 at scale 1 gives (int)9.9 = 9.
			friendText.setTextSize((int)(friendTextParams.width * 0.11 * ApDisplaySetter.getScale(this.context)));
			friendText.setId(0x00c);
			socialFriendLayout.addView(friendText);

			typeLinearLayout.addView(socialFriendLayout);

			// The day label appears for a remainDay of 0 and above; at -1 or below the column
			// holds only the friend label.
			if(this.remainDay >= 0){
				LinearLayout socialD_dayLayout = new LinearLayout(this.context);
				socialD_dayLayout.setGravity(Gravity.CENTER);
				socialD_dayLayout.setLayoutParams(socialParams);


				TextView d_dayText = new TextView(this.context);

				d_dayText.setGravity(Gravity.CENTER);
				// A negative top padding pulls the day text upward, closer to the friend label.
				d_dayText.setPadding(0,-5,0,0);
				FrameLayout.LayoutParams d_dayTextParams = new FrameLayout.LayoutParams(typeParams.width, (int)(ivLinearLayout.getLayoutParams().height * 0.45));
				d_dayText.setLayoutParams(d_dayTextParams);
				// This uses 20% instead of 11%, so a width of 90 at scale 1 gives 18.
				d_dayText.setTextSize((int)(d_dayTextParams.width * 0.20 * ApDisplaySetter.getScale(this.context)));
				socialD_dayLayout.addView(d_dayText);
				typeLinearLayout.addView(socialD_dayLayout);

				d_dayText.setId(0x00d);
			}

			// The completed overlay and its two labels lie over the whole row, above listRowParentLayout.
			if(isComplete){
				LinearLayout completeLayout = new LinearLayout(this.context);
				FrameLayout.LayoutParams completeParams = new FrameLayout.LayoutParams(-1, -1);
				completeLayout.setOrientation(LinearLayout.VERTICAL);
				completeLayout.setLayoutParams(completeParams);
				completeLayout.setGravity(Gravity.CENTER);
				completeLayout.setId(0x00e);

				FrameLayout.LayoutParams completeTv1Params = new FrameLayout.LayoutParams(-1, -2);
				FrameLayout.LayoutParams completeTv2Params = new FrameLayout.LayoutParams(-1, -2);

				TextView completeTv1 = new TextView(this.context);
				completeTv1.setLayoutParams(completeTv1Params);
				completeTv1.setGravity(Gravity.CENTER);
				completeTv1.setId(0x00f);

				TextView completeTv2 = new TextView(this.context);
				completeTv2.setLayoutParams(completeTv2Params);
				completeTv2.setGravity(Gravity.CENTER);
				completeTv2.setId(0x010);

				completeLayout.addView(completeTv1);
				completeLayout.addView(completeTv2);
				rootLayout.addView(completeLayout);
			}

		}else{
			// Non-badge rows show a single arrow image, 40 scaled units square unless the row is
			// complete.
			ImageView arrowIv = new ImageView(this.context);
			arrowIv.setId(0x011);
			FrameLayout.LayoutParams arrowParams = null;
			if(this.isComplete){
				arrowParams = new FrameLayout.LayoutParams(
						(int) (120 * ApDisplaySetter.getInverseOfScale(this.context)),
						(int) (120 * ApDisplaySetter.getInverseOfScale(this.context) * 0.6135));
				// A completed non-badge row widens the status column to 120 units here. This must
				// happen before infoLayout's width is computed below. The image uses a 0.6135
				// height-to-width ratio.
				typeLinearLayout.getLayoutParams().width = (int) (120 * ApDisplaySetter.getInverseOfScale(this.context));
				arrowIv.setMaxWidth((int) (120 * ApDisplaySetter.getInverseOfScale(this.context)));
				arrowIv.setMaxHeight((int) (120 * ApDisplaySetter.getInverseOfScale(this.context) * 0.6135));
			}else{
				arrowParams = new FrameLayout.LayoutParams(
						(int) (40 * ApDisplaySetter.getInverseOfScale(this.context)),
						(int) (40 * ApDisplaySetter.getInverseOfScale(this.context)));
			}
			arrowIv.setLayoutParams(arrowParams);
			typeLinearLayout.addView(arrowIv);
		}

		LinearLayout infoLayout = new LinearLayout(this.context);
		infoLayout.setOrientation(LinearLayout.VERTICAL);
		infoLayout.setGravity(Gravity.CENTER_VERTICAL);
		infoLayout.setPadding(10, 0, 5, 0);
		infoLayout.setId(0x0063);

		// This sum counts listRowLinearLayout's horizontal padding, typeLinearLayout's padding and
		// infoLayout's right padding. The text column gets the width left after the thumbnail and status column.
		int paddingWidth = listRowLinearLayout.getPaddingLeft() + listRowLinearLayout.getPaddingRight();
		paddingWidth += typeLinearLayout.getPaddingLeft() + typeLinearLayout.getPaddingRight();
		paddingWidth += infoLayout.getPaddingRight();


		// The text column's width is read from typeLinearLayout's params after every branch above
		// has resized them, so it always fits the final status width.
		infoLayout.setLayoutParams(new LinearLayout.LayoutParams(this.width  - ivLinearLayout.getLayoutParams().width - typeLinearLayout.getLayoutParams().width - paddingWidth, -1));

		infoLayout.addView(campaignTitleLayout);
		infoLayout.addView(campaignInfoText);
		infoLayout.addView(rewardLayout);

		listRowLinearLayout.addView(ivLinearLayout);
		listRowLinearLayout.addView(infoLayout);
		// Left to right, the strip holds the thumbnail, the text column and the status column.
		listRowLinearLayout.addView(typeLinearLayout);

		// Only badge rows are wrapped in socialLayout. Other rows attach listRowLinearLayout
		// directly, and their unused socialLayout and badge view are discarded.
		if(this.badgeType != 8 && this.badgeType != 111){
			listRowParentLayout.addView(listRowLinearLayout);
		}else{
			socialLayout.addView(listRowLinearLayout);
			socialLayout.addView(couponBadgeImageView);
			listRowParentLayout.addView(socialLayout);
		}

		// Index 0 puts the row content beneath the completion overlay, which was added to
		// rootLayout earlier for completed badge rows.
		rootLayout.addView(listRowParentLayout, 0);

		this.addView(rootLayout);
	}

	/**
	 * Returns a new row with MATCH_PARENT AbsListView params so a list can host it; the row's
	 * inner frame keeps its fixed 130-unit height.
	 */
	public static RowListView MakeRowListView(Context context, int width, int height, ApListJsonArrayModel data, APListJsonParser jsonParser){

		RowListView row = new RowListView(context, width, height, data, jsonParser);
		AbsListView.LayoutParams lParams = new AbsListView.LayoutParams(-1, -1);
		row.setLayoutParams(lParams);
		return row;
	}
}
