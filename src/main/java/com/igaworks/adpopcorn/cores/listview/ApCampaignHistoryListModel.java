/*
 * Holds one campaign-history row as four strings: title, status, reward and participation time.
 * Each starts as an empty string, so a getter returns null only after its setter was given null.
 */
package com.igaworks.adpopcorn.cores.listview;

public class ApCampaignHistoryListModel {

	
	private String campaginTitle = "";
	private String campaginStatus = "";
	private String rewardItem = "";
	private String participationTime = "";	
	
	public String getCampaginTitle() {
		return campaginTitle;
	}
	public void setCampaginTitle(String campaginTitle) {
		this.campaginTitle = campaginTitle;
	}
	public String getCampaginStatus() {
		return campaginStatus;
	}
	public void setCampaginStatus(String campaginStatus) {
		this.campaginStatus = campaginStatus;
	}	
	public String getRewardItem() {
		return rewardItem;
	}
	public void setRewardItem(String rewardItem) {
		this.rewardItem = rewardItem;
	}	
	public String getParticipationTime() {
		return participationTime;
	}
	public void setParticipationTime(String participationTime) {
		this.participationTime = participationTime;
	}	
	
	
}
