/*
 * Plain holder for a list row's child views. It is kept as the row view's tag so a recycled row
 * can be refilled without looking its children up again. The dialog adapter fills the two layouts,
 * the thumbnail, the three campaign text views and campaignTypeImage.
 */
package com.igaworks.adpopcorn.cores.listview;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class APListViewHolder {
	
	public LinearLayout listRowLinearLayout;
	public LinearLayout ivLinearLayout;
	
	public LinearLayout typeLinearLayout;
	
	public ImageView thumbImageView;
	public ImageView badgeIv;
	public TextView campaignNameText;
	public TextView campaignInfoText;
	public TextView campaignRewardInfo1;
	public TextView campaignRewardText;
	
	public TextView campaignTypeImage;
	
	//완료 표시 부분
	public LinearLayout completeLayout;
	public TextView completeTv1;
	public TextView completeTv2;

	
	public RelativeLayout socialLayout;
	public ImageView couponBadgeImageView;
	public TextView d_dayText;
	public TextView friendText;
	public LinearLayout socialD_dayLayout;
	public LinearLayout socialFriendLayout;
	
	public LinearLayout infoLayout;
	public ImageView arrowIv;
	
	/**
	 * Recorded when the row is first built and not updated when the view is reused.
	 */
	public int badgeType;
	
	public View cached_view;
	public int position;
}
