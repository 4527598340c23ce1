/*
 * Holds one engagement from the schedule: the conversion key it completes, the group and activity
 * it matches, and the toast shown on completion.
 */
package com.igaworks.adbrixtracersdk.model;

/**
 * One event (group and activity) whose first occurrence completes a conversion.
 */
public class Engagement {
	private int conversionKey;
	private String group;
	private String activity;
	/**
	 * Never null when JSON2ScheduleConverter builds it, since that code substitutes an empty
	 * message with 0 ms.
	 */
	private DisplayData displayData;

	public Engagement(int conversionKey, String group, String activity, DisplayData displayData) {
		this.conversionKey = conversionKey;
		this.group = group;
		this.activity = activity;
		this.displayData = displayData;
	}

	public int getConversionKey() {
		return conversionKey;
	}

	public String getGroup() {
		return group;
	}

	public String getActivity() {
		return activity;
	}

	public DisplayData getDisplayData() {
		return displayData;
	}
}
