/*
 * Forwards SDK events to an optional client listener and skips the call when none was given. Event
 * completion is the one case with extra work. It first asks the SDK to fetch reward items, whether
 * or not a listener exists, and then forwards the event.
 */
package com.igaworks.adpopcorn.interfaces;

import android.graphics.Bitmap;

import com.igaworks.adpopcorn.cores.AdPOPcornSDK;

public class ADPOPcornEventListenerWrapper implements IAdPOPcornEventListener {

	private AdPOPcornSDK adPOPcornSDK;
	private IAdPOPcornEventListener adPOPcornEventListener = null;

	public ADPOPcornEventListenerWrapper(AdPOPcornSDK adPOPcornSDK) {
		// Without a listener, only the reward fetch on completion has any effect.
		this(adPOPcornSDK, null);
	}

	public ADPOPcornEventListenerWrapper(AdPOPcornSDK adPOPcornSDK,
			IAdPOPcornEventListener adPOPcornEventListener) {
		this.adPOPcornEventListener = adPOPcornEventListener;
		this.adPOPcornSDK = adPOPcornSDK;
	}

	@Override
	public void OnRequestedGetPopicon(IRequestGetPopiconResult result) {
		if (adPOPcornEventListener != null)
			adPOPcornEventListener.OnRequestedGetPopicon(result);
	}

	@Override
	public void OnClickedPopicon() {
		if (adPOPcornEventListener != null)
			adPOPcornEventListener.OnClickedPopicon();
	}

	@Override
	public void OnCompletedEvent() {
		// Requires a non-null SDK; the reward request runs before the client is told.
		adPOPcornSDK.tryToGetRewardItem();
		if (adPOPcornEventListener != null)
			adPOPcornEventListener.OnCompletedEvent();
	}

	@Override
	public void OnClosedAdPage() {
		if (adPOPcornEventListener != null)
			adPOPcornEventListener.OnClosedAdPage();
	}

	@Override
	public void Onpopicon_info(String popicon_state, Bitmap popicon_image) {
		if (adPOPcornEventListener != null)
			adPOPcornEventListener.Onpopicon_info(popicon_state, popicon_image);
	}

	@Override
	public void OnClosedOfferWallPage() {
		if (adPOPcornEventListener != null)
			adPOPcornEventListener.OnClosedOfferWallPage();
	}

	@Override
	public void OnClosedCouponWindow() {
		if (adPOPcornEventListener != null)
			adPOPcornEventListener.OnClosedCouponWindow();
	}
}
