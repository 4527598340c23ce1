package com.igaworks.adbrixtracersdk.cpe;

import android.app.Activity;
import android.content.Intent;

import com.igaworks.adbrixtracersdk.cpe.activitydialog.PromotionActivityDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * State of the promotions of the current session, and the opening of the promotion screen.
 */
public class PromotionHandler {
	/** Campaign keys of the promotions to show next in this session; a new session clears it. */
	public static List<Integer> nextCampaigns = new ArrayList<Integer>();
	/** The activity ADBrixManager.showAD was last given, to open promotion dialogs from. */
	public static Activity dialogOpenner;

	/**
	 * Opens the promotion screen on dialogOpenner with the campaign of primaryCampaignKey first
	 * and the space's other campaigns (campaignKeys, which holds it too) to choose from; nothing
	 * opens without an activity or while the screen is in front.
	 */
	public static void showPromotion(int primaryCampaignKey, String spaceKey, ArrayList<Integer> campaignKeys, String appKey) {
		// Read once into a local, so the null check and startActivity use the same activity even
		// if dialogOpenner changes in between.
		Activity opener = dialogOpenner;
		// Only one promotion screen at a time: a call made while it is in front is dropped, not
		// queued.
		if (opener == null || PromotionActivityDialog.isActive)
			return;
		Intent intent = new Intent(opener, PromotionActivityDialog.class);
		intent.putExtra("primaryCampaignKey", primaryCampaignKey);
		intent.putExtra("spaceKey", spaceKey);
		intent.putIntegerArrayListExtra("campaignKeys", campaignKeys);
		intent.putExtra("appKey", appKey);
		opener.startActivity(intent);
	}
}
