package com.igaworks.adbrixtracersdk.model;

/**
 * The toast shown when an engagement is completed: its message and how long it stays (ms; 0
 * shows none).
 */
public class DisplayData {
	private String completeMessage;
	private long completeToastMSec;

	/**
	 * The converter passes "" and 0 when an engagement has no displayData.
	 */
	public DisplayData(String completeMessage, long completeToastMSec) {
		this.completeMessage = completeMessage;
		this.completeToastMSec = completeToastMSec;
	}

	public String getCompleteMessage() {
		return completeMessage;
	}

	public long getCompleteToastMSec() {
		return completeToastMSec;
	}
}
