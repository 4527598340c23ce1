/*
 * Implements IAdPOPcornSDK with methods that do nothing or return null. The one exception is
 * getPopiconView, which returns an ImageView built in the constructor. That view gets no image,
 * listener or animation here, so placing it in a layout shows nothing.
 */
package com.igaworks.adpopcorn.cores;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.igaworks.adpopcorn.interfaces.IAdPOPcornEventListener;
import com.igaworks.adpopcorn.interfaces.IAdPOPcornRewardItemCallbackListener;
import com.igaworks.adpopcorn.interfaces.IAdPOPcornSDK;
import com.igaworks.adpopcorn.interfaces.IPopCodeResponseListener;

/**
 * 아무 동작도 하지 않는 AdPOPcorn SDK 빈 구현 (null exception 방지용)
 */
public class AdPOPcornSDK_empty implements IAdPOPcornSDK {

	private ImageView imageView = null;
	
	/**
	 * ctx must be a usable Context, because the ImageView is created immediately.
	 */
	public AdPOPcornSDK_empty(Context ctx) {
		imageView = new ImageView(ctx);
	}

	@Override
	public void activeClientReward(boolean isActive) {
	}
	@Override
	public void activePopcode(boolean isActive) {
	}
	@Override
	public void adpopcornConnect() {
	}
	@Override
	public void beginAdpopcorn() {
	}
	public void endAdpopcorn(){
	}

	@Override
	public String getAdpopcornIdentifier() {

		// Returns null, as do getCampaignListJsonUrl and getListView, so callers of these three
		// still need their own null handling.
		return null;
	}

	@Override
	public String getCampaignListJsonUrl() {
		
		return null;
	}

	public View getListView() {

		return null;
	}

	@Override
	public View getPopiconView() {
		
		return imageView;
	}

	@Override
	public void hidePopicon() {
	}
	@Override
	public void onResume() {
	}
	@Override
	public void requestPopCode() {
	}
	@Override
	public void setActivity(int requstCode) {
	}
	@Override
	public void setEventListener(IAdPOPcornEventListener evl) {
	}
	@Override
	public void setLog(boolean isLog) {
	}
	@Override
	public void setPopCodeEventListener(IPopCodeResponseListener popCodeRespListener) {
	}
	@Override
	public void setPopiconAnimation(Animation popiconAnimation) {
	}
	@Override
	public void setUserFilter(String key, String value) {
	}
	@Override
	public void setRewardItemCallbackListener(IAdPOPcornRewardItemCallbackListener evl){
		
	}
	
	public void setUsn(String usn){
		
	}
	@Override
	public void showAdList() {
		
	}
	
	@Override
	public void setPopiconPosition(float relativeX, float relativeY, boolean isRelative) {
	}
	
	@Override
	public void showNotificationMessage() {
	}

}
