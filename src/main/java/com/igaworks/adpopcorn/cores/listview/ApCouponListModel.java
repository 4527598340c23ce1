package com.igaworks.adpopcorn.cores.listview;

/**
 * One coupon of the coupon list: its code and the name of the item it gives.
 */
public class ApCouponListModel {

	/**
	 * Empty strings, not null, by default, so the getters return "" when nothing filled them.
	 */
	private String couponCode = "";
	private String itemName = "";

	public String getCouponCode() {
		return couponCode;
	}
	public String getItemName() {
		return itemName;
	}
}
