package com.igaworks.adbrixtracersdk.model;

/**
 * A promotion of the schedule: its campaign, the ad space it is shown in (the event of
 * ADBrixManager.showAD), the package of the app it promotes, and its display.
 */
public class Promotion {
	private int campaignKey;
	private String spaceKey;
	private String targetAppScheme;
	private PromotionDisplay display;

	/**
	 * All four values are stored as given, with no checks. A null display reaches callers of
	 * getDisplay unchanged.
	 */
	public Promotion(int campaignKey, String spaceKey, String targetAppScheme, PromotionDisplay display) {
		this.campaignKey = campaignKey;
		this.spaceKey = spaceKey;
		this.targetAppScheme = targetAppScheme;
		this.display = display;
	}

	public int getCampaignKey() {
		return campaignKey;
	}

	public String getSpaceKey() {
		return spaceKey;
	}

	public String getTargetAppScheme() {
		return targetAppScheme;
	}

	public PromotionDisplay getDisplay() {
		return display;
	}
}
