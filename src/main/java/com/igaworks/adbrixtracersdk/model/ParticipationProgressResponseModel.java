package com.igaworks.adbrixtracersdk.model;

import java.util.List;

/**
 * The reply to a participation progress request: its result and result code, and the steps of
 * the campaign the user has completed.
 */
public class ParticipationProgressResponseModel {
	private boolean result;
	private int resultCode;
	/**
	 * Kept as passed in, not copied, so a caller that changes the list changes this reply too. It
	 * may be null if the constructor was given null.
	 */
	private List<ParticipationProgressModel> data;

	public ParticipationProgressResponseModel(boolean result, int resultCode, List<ParticipationProgressModel> data) {
		this.result = result;
		this.resultCode = resultCode;
		this.data = data;
	}

	public boolean isResult() {
		return result;
	}

	public int getResultCode() {
		return resultCode;
	}

	public List<ParticipationProgressModel> getData() {
		return data;
	}
}
