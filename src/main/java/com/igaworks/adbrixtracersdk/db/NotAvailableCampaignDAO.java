package com.igaworks.adbrixtracersdk.db;

import android.content.Context;

/**
 * The campaigns the user can no longer take part in (all steps done, or refused by the server);
 * their promotions are not shown again.
 */
public class NotAvailableCampaignDAO {
	private static final String PREFS_NAME = "notAvailableCampaign";
	private static NotAvailableCampaignDAO instance = new NotAvailableCampaignDAO();

	public static NotAvailableCampaignDAO getInstance() {
		return instance;
	}

	public void saveNotAvailableCampaign(Context context, int campaignKey) {
		// The key is the campaign key as text, e.g. "11"; the value true is never read.
		context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean("" + campaignKey, true).commit();
	}

	public boolean isNotAvailableCampaign(Context context, int campaignKey) {
		// contains, not getBoolean: any entry under the key marks the campaign.
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).contains("" + campaignKey);
	}
}
