package com.igaworks.adpopcorn.interfaces;

import android.graphics.Bitmap;

/**
 * Callback Interface: what the SDK reports to the app (popicon, event page, offerwall and coupon
 * window).
 */
public interface IAdPOPcornEventListener {

	/**
	 * These methods are all abstract, so an implementing app must supply every callback, even as
	 * an empty body.
	 */
	public void OnRequestedGetPopicon(IRequestGetPopiconResult result);

	public void OnClickedPopicon();

	public void OnCompletedEvent();

	public void OnClosedAdPage();

	public void Onpopicon_info(String popicon_state, Bitmap popicon_image);

	public void OnClosedOfferWallPage();

	public void OnClosedCouponWindow();
}
