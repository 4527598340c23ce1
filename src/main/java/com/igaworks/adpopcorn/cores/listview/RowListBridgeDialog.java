/*
 * Builds one fixed-height list row entirely in code: a frame holding a padded vertical container,
 * inside which a single horizontal strip carries a square thumbnail box and a text panel of title,
 * info and reward lines plus a coloured status label. The constructor reads the completion flag
 * and campaign key from the data model and sizes every block from the given width. With isAdpie
 * set and a width above 480, the strip narrows to 90%, and the paddings and label placement
 * change. The label colour comes from the completion flag or, failing that, a stored per-campaign
 * flag. Text and images are not set here; the views carry fixed ids, and the thumbnail also has a
 * "thumb" tag.
 */
package com.igaworks.adpopcorn.cores.listview;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.igaworks.adpopcorn.activity.ApDisplaySetter;

public class RowListBridgeDialog extends FrameLayout {
	private Context context;
	private int width;
	/**
	 * Used once in the constructor as the key into the "participateFlag" preferences, and only
	 * when the campaign is not complete.
	 */
	private String campaignKey;
	private boolean isComplete;
	private String TAG = "RowListBridgeDialog";

	/**
	 * The data argument must be non-null, because its getIsComplete and getCampaignKey are called
	 * before any view is built.
	 */
	public RowListBridgeDialog(Context context, int width, int height, ApListJsonArrayModel data, APListJsonParser jsonParser,boolean isAdpie) {
		super(context);
		this.context = context;
		this.width = width;
		this.isComplete = data.getIsComplete();
		this.campaignKey = data.getCampaignKey();

		FrameLayout.LayoutParams rootParams = null;
		if(isAdpie == false){
			// All three branches use a height of 109 scaled units; only the width differs between
			// them.
			rootParams = new FrameLayout.LayoutParams(this.width, (int)(109 * ApDisplaySetter.getInverseOfScale(this.context)),Gravity.NO_GRAVITY);
		}else{
			// The comparison is strict, so a width of 480 stays full, while 481 becomes (int)(481
			// * 0.9) = 432.
			if(this.width > 480){
				rootParams = new FrameLayout.LayoutParams((int)(this.width * 0.9), (int)(109 * ApDisplaySetter.getInverseOfScale(this.context)),Gravity.NO_GRAVITY);
			}else{
				rootParams = new FrameLayout.LayoutParams(this.width, (int)(109 * ApDisplaySetter.getInverseOfScale(this.context)),Gravity.NO_GRAVITY);
			}
		}
		FrameLayout rootLayout = new FrameLayout(this.context);
		rootLayout.setLayoutParams(rootParams);
		rootLayout.setBackgroundColor(Color.parseColor("#e9edf0"));

		LinearLayout listRowParentLayout = new LinearLayout(this.context);
		LinearLayout.LayoutParams parentRowParams = new LinearLayout.LayoutParams(-1, -1);
		if(isAdpie == false){
			// Only the non-isAdpie layout gets an inset around the strip: 7 scaled units at each
			// side, 6 at the top and none at the bottom.
			listRowParentLayout.setPadding((int)(7 * ApDisplaySetter.getInverseOfScale(this.context)), (int)(6 * ApDisplaySetter.getInverseOfScale(this.context)), (int)(7 * ApDisplaySetter.getInverseOfScale(this.context)), 0);
		}
		listRowParentLayout.setBackgroundColor(Color.parseColor("#e9edf0"));
		listRowParentLayout.setLayoutParams(parentRowParams);
		listRowParentLayout.setOrientation(LinearLayout.VERTICAL);

		LinearLayout.LayoutParams rowParams = null;
		if(isAdpie == false){
			// This width must match rootParams above, or the white strip and its grey frame would
			// differ in size.
			rowParams = new LinearLayout.LayoutParams(this.width, (int)(109 * ApDisplaySetter.getInverseOfScale(this.context)),(float) 0);
		}else{
			if(this.width > 480){
				// This uses the same 480 threshold and 90% factor as the root params, so in
				// isAdpie mode the strip and its frame also match.
				rowParams = new LinearLayout.LayoutParams((int)(this.width * 0.9), (int)(109 * ApDisplaySetter.getInverseOfScale(this.context)),(float) 0);
			}else{
				rowParams = new LinearLayout.LayoutParams(this.width, (int)(109 * ApDisplaySetter.getInverseOfScale(this.context)),(float) 0);
			}
		}
		LinearLayout.LayoutParams ivLinearParams = new LinearLayout.LayoutParams((int)(85 * ApDisplaySetter.getInverseOfScale(this.context)),(int)(85 * ApDisplaySetter.getInverseOfScale(this.context)));
		LinearLayout.LayoutParams thumbParams = new LinearLayout.LayoutParams(-1, -1);

		LinearLayout listRowLinearLayout = new LinearLayout(this.context);
		listRowLinearLayout.setLayoutParams(rowParams);
		if(isAdpie == false){
			// These paddings are raw pixels, not scaled like the sizes above, and they feed the
			// padding sum that sets the text panel's width.
			listRowLinearLayout.setPadding(10, 0, 10, 9);
		}else{
			listRowLinearLayout.setPadding(16, 0, 16, 9);
		}
		listRowLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		listRowLinearLayout.setGravity(Gravity.CENTER_VERTICAL);
		listRowLinearLayout.setBackgroundColor(Color.parseColor("#ffffff"));
		// The ids 0x001 to 0x007 are given to the row's parts in the order they are built, and the
		// same ids are reused in every row.
		listRowLinearLayout.setId(0x001);

		// Main Image
		LinearLayout ivLinearLayout = new LinearLayout(this.context);
		ivLinearLayout.setLayoutParams(ivLinearParams);
		ivLinearLayout.setGravity(Gravity.CENTER);
		ivLinearLayout.setId(0x002);

		ImageView thumbImageView = new ImageView(this.context);
		thumbImageView.setLayoutParams(thumbParams);
		thumbImageView.setTag("thumb");
		thumbImageView.setId(0x003);

		ivLinearLayout.addView(thumbImageView);

		LinearLayout campaignTitleLayout = new LinearLayout(this.context);
		campaignTitleLayout.setOrientation(LinearLayout.HORIZONTAL);

		if(isAdpie == false){
			campaignTitleLayout.setPadding(0,(int)(10 * ApDisplaySetter.getInverseOfScale(this.context)), 0, 0);
		}else{
			campaignTitleLayout.setPadding(0,(int)(10 * ApDisplaySetter.getInverseOfScale(this.context)), 0, 0);
		}
		campaignTitleLayout.setGravity(Gravity.TOP);

		TextView campaignNameText = new TextView(this.context);
		campaignNameText.setId(0x004);

		campaignTitleLayout.addView(campaignNameText);

		TextView campaignInfoText = new TextView(this.context);
		campaignInfoText.setId(0x005);


		RelativeLayout rewardLayout = new RelativeLayout(this.context);
		rewardLayout.setBackgroundColor(Color.TRANSPARENT);
		FrameLayout.LayoutParams rewardLayoutParams = new FrameLayout.LayoutParams(-1, -2);
		rewardLayout.setLayoutParams(rewardLayoutParams);

		TextView campaignRewardText = new TextView(this.context);
		RelativeLayout.LayoutParams campaignRewardTextParams = new RelativeLayout.LayoutParams(-2, -2);
		campaignRewardTextParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		campaignRewardText.setPadding(0, (int)(6 * ApDisplaySetter.getInverseOfScale(this.context)), 0, 0);

		campaignRewardText.setId(0x006);
		rewardLayout.addView(campaignRewardText);

		TextView campaignTypeImage = new TextView(this.context);

		if(isAdpie == false){
			// Without isAdpie, the label is pinned to the right edge of rewardLayout with a
			// 10-unit right margin, and CENTER_IN_PARENT is combined with that alignment.
			RelativeLayout.LayoutParams campaignTypeParams = new RelativeLayout.LayoutParams(-2, (int)(30 * ApDisplaySetter.getInverseOfScale(this.context)));
			campaignTypeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			campaignTypeParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			campaignTypeParams.rightMargin = (int)(10 * ApDisplaySetter.getInverseOfScale(this.context));
			campaignTypeImage.setLayoutParams(campaignTypeParams);
		}
		else{
			// In isAdpie mode the label is not pinned to an edge; it follows the reward text with
			// a 30-unit left margin.
			RelativeLayout.LayoutParams campaignTypeParams = new RelativeLayout.LayoutParams(-2, (int)(30 * ApDisplaySetter.getInverseOfScale(this.context)));
			campaignTypeParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			campaignTypeParams.leftMargin = (int)(30 * ApDisplaySetter.getInverseOfScale(this.context));
			campaignTypeImage.setLayoutParams(campaignTypeParams);
			// The RIGHT_OF rule is added after setLayoutParams. It still applies because it
			// changes the same params object that campaignTypeImage holds.
			campaignTypeParams.addRule(RelativeLayout.RIGHT_OF, campaignRewardText.getId());
		}

		campaignTypeImage.setId(0x007);
		campaignTypeImage.setPadding(0,0,4,0);


		// A completed campaign gets one fixed colour without reading preferences; otherwise the
		// stored boolean picks between two colours, and a missing key counts as false.
		if(this.isComplete){
			campaignTypeImage.setBackgroundColor(Color.parseColor("#585858"));
		}else{
			SharedPreferences participatePrefs = this.context.getSharedPreferences("participateFlag", Context.MODE_PRIVATE);
			boolean participateFlag = participatePrefs.getBoolean(this.campaignKey, false);
			if(!participateFlag){
				campaignTypeImage.setBackgroundColor(Color.parseColor("#71a3f5"));
			}else{
				campaignTypeImage.setBackgroundColor(Color.parseColor("#21c5e3"));
			}
		}

		rewardLayout.addView(campaignTypeImage);

		LinearLayout infoLayout = new LinearLayout(this.context);
		infoLayout.setOrientation(LinearLayout.VERTICAL);
		infoLayout.setGravity(Gravity.TOP);
		infoLayout.setPadding(10, 0, 5, 0);

		// This sum counts listRowLinearLayout's horizontal padding plus the panel's right padding.
		// The panel's left padding of 10 is not included.
		int paddingWidth = listRowLinearLayout.getPaddingLeft() + listRowLinearLayout.getPaddingRight();
		paddingWidth += infoLayout.getPaddingRight();

		// The panel width is the white strip's width minus the thumbnail width and that padding
		// sum. With width 720, isAdpie narrows the strip to 648, so with thumb 85 and isAdpie
		// padding 16+16+5 the panel gets 526.
		infoLayout.setLayoutParams(new LinearLayout.LayoutParams(rowParams.width  - ivLinearLayout.getLayoutParams().width - paddingWidth, -1,(float) 0));
		infoLayout.addView(campaignTitleLayout);
		infoLayout.addView(campaignInfoText);
		infoLayout.addView(rewardLayout);

		// The thumbnail box is added before the text panel, so the horizontal strip shows them
		// from left to right.
		listRowLinearLayout.addView(ivLinearLayout);

		listRowLinearLayout.addView(infoLayout);

		listRowParentLayout.addView(listRowLinearLayout);
		rootLayout.addView(listRowParentLayout);
		this.addView(rootLayout);
	}

	/**
	 * Returns a new row with MATCH_PARENT AbsListView params, so it can be used as a list item;
	 * the inner frame keeps its own fixed 109-unit height.
	 */
	public static RowListBridgeDialog MakeRowListView(Context context, int width, int height, ApListJsonArrayModel data, APListJsonParser jsonParser,boolean isAdpie){
		RowListBridgeDialog row = new RowListBridgeDialog(context, width, height, data, jsonParser, isAdpie);
		AbsListView.LayoutParams lParams = new AbsListView.LayoutParams(-1, -1);
		row.setLayoutParams(lParams);

		return row;
	}

}
