/*
 * Caches a campaign history row's child views and position so a reused row is rebound without new
 * lookups.
 */
package com.igaworks.adpopcorn.cores.listview;

import android.view.View;
import android.widget.TextView;

public class APCampaignHistoryListViewHolder {
	public View cached_view;
	public TextView campaignTitleView;
	public TextView campaignUpdateTimeView;
	public TextView rewardItemView;
	public TextView campaignStatusView;
	public int position;
}
