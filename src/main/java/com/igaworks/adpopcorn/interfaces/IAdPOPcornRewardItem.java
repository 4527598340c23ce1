package com.igaworks.adpopcorn.interfaces;

/**
 * A pending reward item; didGiveRewardItem confirms it to the reward server.
 */
public interface IAdPOPcornRewardItem {

	/**
	 * An int here, while RewardItemInfo keeps its quantity as a String.
	 */
	public int getRewardQuantity();

	public String getCampaignKey();

	public String getCampaignTitle();

	public String getItemKey();

	public String getItemName();

	public String getRTID();

	public String getCV();

	public void didGiveRewardItem();
}
