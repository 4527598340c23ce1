package com.igaworks.adpopcorn.interfaces;

import android.view.View;
import android.view.animation.Animation;

/**
 * AdPOPcornFactory may return the empty implementation when no PUID is available. A call here
 * therefore does not guarantee the service is active.
 */
public interface IAdPOPcornSDK {

	/**
	 * @category Event listener
	 * @param callBack
	 *            event call back
	 * @return void
	 */
	public void setEventListener(IAdPOPcornEventListener callBack);

	/**
	 * @category Reward event listener
	 * @param adpopcornRewardItemCallbackListener
	 *            event call back
	 * @return void
	 */
	public void setRewardItemCallbackListener(
			IAdPOPcornRewardItemCallbackListener adpopcornRewardItemCallbackListener);

	/**
	 * @category OS Log enable
	 * @param isEnable
	 * @return void
	 */
	public void setLog(boolean isEnable);

	/**
	 * @category AdPopcorn service activate. Call adPopcorn Service.
	 * @return void
	 */
	public void adpopcornConnect();

	/**
	 * @category Set popicon position
	 * @return void
	 */
	public void setPopiconPosition(float xPos, float YPos,
			boolean isChangeablePosition);

	/**
	 * @category set popicon animation
	 * @param Animation
	 * @return void
	 */
	public void setPopiconAnimation(Animation anim);

	/**
	 * @category AdPopcorn start.
	 * @return void
	 */
	public void beginAdpopcorn();

	public void showAdList();

	/**
	 * @category AdPopcorn end.
	 * @return void
	 */
	public void endAdpopcorn();

	/**
	 * @category POPCODE callback listener
	 * @param popcodeCallBack
	 *            event call back
	 * @return void
	 */
	public void setPopCodeEventListener(IPopCodeResponseListener popcodeCallBack);

	/**
	 * @category POPCODE setting
	 * @return void
	 */
	public void activePopcode(boolean isShowing);

	/**
	 * @category POPCODE
	 * @return void
	 */
	public void requestPopCode();

	/**
	 * @category client Reward
	 */
	public void activeClientReward(boolean isActiveClientReward);

	/**
	 * @category setGlobalOfferWallView
	 */
	public void setActivity(int activity);

	/**
	 * @category user filter setting
	 * 
	 * @param key
	 *            userFilter name
	 * @param value
	 *            user information value
	 * @return void
	 */
	public void setUserFilter(String key, String value);

	/**
	 * @category At last time the foreground notice have display :: where there
	 *           is no event
	 * @return void
	 */
	public void showNotificationMessage();

	/**
	 * @category put the popicon {INVISIBLE / VISIBLE}s
	 * @return void
	 */
	public void hidePopicon();

	/**
	 * @category Semi transparent ad Usability
	 * @return View
	 */
	public View getPopiconView();

	/**
	 * @category Popicon Callback response.
	 * @return void
	 * @exception It must be called in the Activity onResume.
	 */
	public void onResume();

	public String getAdpopcornIdentifier();

	public String getCampaignListJsonUrl();
}
