package com.igaworks.adpopcorn.interfaces;

/**
 * Callback Interface for client rewards ("client" reward server type).
 */
public interface IAdPOPcornRewardItemCallbackListener {

	/**
	 * Each item delivered here is confirmed on its own through didGiveRewardItem.
	 */
	public void onGetRewardInfo(boolean result, String message, IAdPOPcornRewardItem[] rewardItems);

	public void onDidGiveRewardItemResult(boolean result, String message, int resultCode, String transactionId);
}
