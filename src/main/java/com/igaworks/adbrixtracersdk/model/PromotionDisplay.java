package com.igaworks.adbrixtracersdk.model;

/**
 * What a promotion shows: its slide images and its icon.
 */
public class PromotionDisplay {
	private Slide slide;
	private Icon icon;

	public PromotionDisplay(Slide slide, Icon icon) {
		this.slide = slide;
		this.icon = icon;
	}

	public Slide getSlide() {
		return slide;
	}

	public Icon getIcon() {
		return icon;
	}
}
