package com.igaworks.adpopcorn.activity;

/**
 * A bridge page that takes part in its campaign through the AdPOPcorn server. The server's
 * answers ({IsTest, Result, ResultCode, ResultMsg}), read by APListSchemeJsonParser, come back
 * here: the answer to taking part, to asking again, and to the reward's completion.
 */
public abstract class ApAbstractBridgeActivity extends ApBridgeActivity {

	/**
	 * ApBridgeActivity_NT handles all three answers the same way, so they must share one form.
	 */
	public abstract void getSchemeCallback(boolean isTest, boolean result, int resultCode, String resultMsg);

	public abstract void getReSchemeCallback(boolean isTest, boolean result, int resultCode, String resultMsg);

	public abstract void getResultRewardCompleteRequest(boolean isTest, boolean result, int resultCode, String resultMsg);
}
