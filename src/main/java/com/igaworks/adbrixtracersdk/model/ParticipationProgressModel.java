package com.igaworks.adbrixtracersdk.model;

/**
 * A step of a campaign the user has completed, by its conversion key.
 */
public class ParticipationProgressModel {
	/**
	 * Set only by the constructor; the model has no setter.
	 */
	private int conversionKey;

	public ParticipationProgressModel(int conversionKey) {
		this.conversionKey = conversionKey;
	}

	public int getConversionKey() {
		return conversionKey;
	}
}
