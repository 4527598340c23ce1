package com.igaworks.adbrixtracersdk.model;

/**
 * One step of a promotion: its name, its reward and the conversion that completes it; whether
 * the user has completed it comes from the participation progress.
 */
public class StepRewardModel {
	private String name;
	private int reward;
	private int conversionKey;
	/**
	 * False until setComplete is called, because the constructor leaves it at Java's default.
	 */
	private boolean complete;

	/**
	 * Completion is not a constructor argument. It is set afterwards from the participation
	 * progress.
	 */
	public StepRewardModel(String name, int reward, int conversionKey) {
		this.name = name;
		this.reward = reward;
		this.conversionKey = conversionKey;
	}

	public String getName() {
		return name;
	}

	public int getReward() {
		return reward;
	}

	public int getConversionKey() {
		return conversionKey;
	}

	public boolean isComplete() {
		return complete;
	}

	public void setComplete(boolean complete) {
		this.complete = complete;
	}
}
