package com.igaworks.adbrixtracersdk.model;

import java.util.List;

/**
 * What a promotion shows: its title, slide images and icon, the steps whose completion is
 * rewarded, and where its play button leads (clickUrl; isMarketUrl when it is a store page).
 */
public class PromotionDisplay {
	private String title;
	private Slide slide;
	private Icon icon;
	private String clickUrl;
	private boolean isMarketUrl;
	/**
	 * This is the list given to the constructor. Calling setComplete on its items changes what
	 * this display reports.
	 */
	private List<StepRewardModel> stepReward;

	public PromotionDisplay(String title, Slide slide, Icon icon, String clickUrl, boolean isMarketUrl,
			List<StepRewardModel> stepReward) {
		this.title = title;
		this.slide = slide;
		this.icon = icon;
		this.clickUrl = clickUrl;
		this.isMarketUrl = isMarketUrl;
		this.stepReward = stepReward;
	}

	public String getTitle() {
		return title;
	}

	public Slide getSlide() {
		return slide;
	}

	public Icon getIcon() {
		return icon;
	}

	public String getClickUrl() {
		return clickUrl;
	}

	/**
	 * The getter is named isIsMarketUrl after the field isMarketUrl. Callers use this exact name.
	 */
	public boolean isIsMarketUrl() {
		return isMarketUrl;
	}

	public List<StepRewardModel> getStepReward() {
		return stepReward;
	}
}
