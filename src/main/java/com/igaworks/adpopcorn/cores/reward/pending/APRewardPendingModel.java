/*
 * Holds one pending reward item and exposes it through IAdPOPcornRewardItem. Every field is set in
 * the constructor, and afterwards only quantity and cv can be changed. didGiveRewardItem passes
 * the item's reward key to the SDK instance supplied at construction, tying each item to that
 * instance.
 */
package com.igaworks.adpopcorn.cores.reward.pending;

import com.igaworks.adpopcorn.cores.AdPOPcornSDK;
import com.igaworks.adpopcorn.interfaces.IAdPOPcornRewardItem;

public class APRewardPendingModel implements IAdPOPcornRewardItem{
	
	private String campaignKey, campaignTitle, itemKey, itemName, rewardKey;
	private int quantity;
	private String cv;
	private AdPOPcornSDK sdk;
	
	/*
	 * @see com.igaworks.adpopcorn.interfaces.IAdPOPcornRewardItem#getRewardQuantity()
	 * 미지급 리워드 아이템의 수량을 반환합니다.
	 * 간혹 미설정 될 경우 0을 반환할 수도 있습니다.
	 */
	@Override
	public int getRewardQuantity() {
		return quantity;
	}
	public void setRewardQuantity(int quantity){
		this.quantity = quantity;
	}
	@Override
	public String getCampaignKey(){return campaignKey;}
	@Override
	public String getCampaignTitle(){return campaignTitle;}
	@Override
	public String getItemKey(){return itemKey;}
	@Override
	public String getItemName(){return itemName;}
	@Override
	public String getRTID(){return rewardKey;}
	@Override
	public String getCV(){return cv;}
	public void setCv(String cv){this.cv = cv;}
	
	@Override
	public void didGiveRewardItem() {
		// Uses the sdk given at construction; a null sdk makes this call throw
		// NullPointerException.
		sdk.didGiveRewardItem(this.getRTID());
	}
	
	/**
	 * Argument order matters because five adjacent Strings precede cv: rewardKey is the sixth
	 * argument and is what getRTID and didGiveRewardItem return.
	 */
	public APRewardPendingModel(AdPOPcornSDK sdk, String campaignKey, String campaignTitle, String itemKey, String itemName, String rewardKey, String cv, int quantity){
		this.campaignKey = campaignKey;
		this.campaignTitle = campaignTitle;
		this.itemKey = itemKey;
		this.itemName = itemName;
		this.rewardKey = rewardKey;
		this.cv = cv;
		this.quantity = quantity;
		this.sdk = sdk;
	}
	
	
}
