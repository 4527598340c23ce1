package com.igaworks.adbrixtracersdk.model;

/**
 * The reply to a participation progress request: its result and result code.
 */
public class ParticipationProgressResponseModel {
	private boolean result;
	private int resultCode;

	public ParticipationProgressResponseModel(boolean result, int resultCode) {
		this.result = result;
		this.resultCode = resultCode;
	}

	public boolean isResult() {
		return result;
	}

	public int getResultCode() {
		return resultCode;
	}
}
