package com.igaworks.adbrixtracersdk.model;

/**
 * The look of the app's promotions: the images and colours of the promotion screen (theme), its
 * texts (language) and the image of the reward.
 */
public class Media {
	private Theme theme;
	private Language language;
	private String rewardIcon;

	/** No theme, texts or reward image yet. */
	public Media() {
	}

	public Media(Theme theme, Language language, String rewardIcon) {
		this.theme = theme;
		this.language = language;
		this.rewardIcon = rewardIcon;
	}

	public Theme getTheme() {
		return theme;
	}

	public void setTheme(Theme theme) {
		this.theme = theme;
	}

	public Language getLanguage() {
		return language;
	}

	public void setLanguage(Language language) {
		this.language = language;
	}

	/**
	 * Null when the schedule has no rewardIcon; there is no setter for it.
	 */
	public String getRewardIcon() {
		return rewardIcon;
	}
}
