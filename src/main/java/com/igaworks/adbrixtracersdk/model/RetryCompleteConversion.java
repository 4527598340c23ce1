package com.igaworks.adbrixtracersdk.model;

/**
 * A conversion whose completion failed, with the number of retries so far.
 */
public class RetryCompleteConversion {
	private int conversionKey;
	/**
	 * Fixed for each instance, so a further retry needs a new instance.
	 */
	private int retryCount;

	public RetryCompleteConversion(int conversionKey, int retryCount) {
		this.conversionKey = conversionKey;
		this.retryCount = retryCount;
	}

	public int getConversionKey() {
		return conversionKey;
	}

	public int getRetryCount() {
		return retryCount;
	}
}
