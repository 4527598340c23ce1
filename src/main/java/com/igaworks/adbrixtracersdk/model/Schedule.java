package com.igaworks.adbrixtracersdk.model;

import java.util.List;

/**
 * The app's engagements (events that complete a conversion), its promotions and their media.
 */
public class Schedule {
	private List<Engagement> engagements;
	private List<Promotion> promotions;
	private Media media;

	/**
	 * The lists and the media are kept as given. None of them is copied or checked for null.
	 */
	public Schedule(List<Engagement> engagements, List<Promotion> promotions, Media media) {
		this.engagements = engagements;
		this.promotions = promotions;
		this.media = media;
	}

	public List<Engagement> getEngagements() {
		return engagements;
	}

	public List<Promotion> getPromotions() {
		return promotions;
	}

	public Media getMedia() {
		return media;
	}
}
