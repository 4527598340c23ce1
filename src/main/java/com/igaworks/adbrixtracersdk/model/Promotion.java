package com.igaworks.adbrixtracersdk.model;

/**
 * A promotion of the schedule; its display holds the images it shows.
 */
public class Promotion {
	private PromotionDisplay display;

	public Promotion(PromotionDisplay display) {
		this.display = display;
	}

	public PromotionDisplay getDisplay() {
		return display;
	}
}
