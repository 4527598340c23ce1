/*
 * Exposes a static facade over one shared AdPOPcornSDKVer2 instance. The instance is built lazily
 * from the app manifest's meta-data, and most public calls reach it through
 * createAdPOPcornInstance. Popicon display starts in showPopicon, which downloads the campaign
 * list and reports the outcome to mHandler. On success the handler runs GetPopiconImageTask, which
 * picks the next eligible campaign in rotation, downloads its image, and either fills the
 * registered ImageView or hands the bitmap to the event listener. A popicon click opens a bridge
 * page for the chosen campaign and at once queues the next image. The user id and market are saved
 * in the adpopcorn_parameter preferences, so a rebuilt instance can restore them.
 */
package com.igaworks.adpopcorn.interfaces;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.igaworks.adpopcorn.activity.ApBridgeActivity;
import com.igaworks.adpopcorn.activity.ApBridgeActivity_NT;
import com.igaworks.adpopcorn.activity.ApGetCampaignListTask;
import com.igaworks.adpopcorn.activity.ApOfferwallActivity;
import com.igaworks.adpopcorn.cores.AdPOPcornParameter;
import com.igaworks.adpopcorn.cores.AdPOPcornSDKVer2;
import com.igaworks.adpopcorn.cores.common.APConfiguration;
import com.igaworks.adpopcorn.cores.common.APLog;
import com.igaworks.adpopcorn.cores.jsonparser.RewardItemInfo;
import com.igaworks.adpopcorn.cores.listview.ApListJsonArrayModel;
import com.igaworks.adpopcorn.cores.popicon.APGetPopiconResult;
import com.igaworks.adpopcorn.org.openudid.OpenUDID_manager;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class AdPOPcornLauncher {

	/**
	 * Chooses the next popicon campaign off the UI thread and downloads its image, then on the UI
	 * thread reports the result and updates the popicon view. Results travel through the instance
	 * fields below and the shared static selectCampaign.
	 */
	static class GetPopiconImageTask extends AsyncTask<String, Object, Void>{

		/**
		 * Decoded popicon image. It stays null if the download or the decoding fails, and
		 * onPostExecute then hides the view.
		 */
		private Bitmap bmImg;

		/**
		 * Result handed to the listener; every path through doInBackground that ends normally sets
		 * it.
		 */
		private APGetPopiconResult getPopiconresult;

		/**
		 * Overwritten only when the campaign list is empty. When campaigns exist but none qualify,
		 * the failure result carries this empty text.
		 */
		private String failMessage = "";

		private GetPopiconImageTask() {
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(String... params) {

			try{

				// Iterating over a copy means the size used in the modulo below cannot change
				// during the loop.
				List<ApListJsonArrayModel> campaignList = new ArrayList();

				campaignList.addAll(global_sdkInstance.getCampaignListArray());

				// Cleared first. With an empty list it stays null, while a search that finds
				// nothing leaves it at the last campaign examined.
				selectCampaign = null;

				Boolean isSelectCampaign= false;

				if (campaignList.size() > 0) {

					for (int i = 0; i < campaignList.size(); i++) {

						Log.d(TAG, "GetPopiconImageTask doInBackground popicon index = "+global_sdkInstance.getPopiconIndex()+", popiconindex % campaignsize = "+(global_sdkInstance.getPopiconIndex() % campaignList.size()));
						// With 3 campaigns and a popicon index of 5, the first slot tried is 5 % 3
						// = 2. Each skipped campaign raises the index by one, so the next try is 6
						// % 3 = 0, and the loop visits each campaign at most once.
						selectCampaign = campaignList.get(global_sdkInstance.getPopiconIndex() % campaignList.size());

						if (!selectCampaign.getIsComplete()) {
							// Campaigns with display type 2 are never picked as popicons, even
							// when incomplete.
							if(selectCampaign.getDisplayType() != 2){
								// The index also moves past the chosen campaign, so the next run
								// starts after it.
								global_sdkInstance.increasePopiconIndex();
								isSelectCampaign = true;
								break;
							}

						}
						global_sdkInstance.increasePopiconIndex();
					}

				} else {
					failMessage = "campaignList size is zero";
				}

				if (!isSelectCampaign) {
					getPopiconresult = new APGetPopiconResult(
							false, failMessage, 0);
					// cancel makes AsyncTask call onCancelled instead of onPostExecute, so neither
					// the listener nor the ImageView is updated on this path.
					this.cancel(false);
				} else {

					if (selectCampaign != null) {
						Log.d(TAG, "GetPopiconImageTask doInBackground campaign name = "+selectCampaign.getCampaignName());

						// 피콘 이미지 다운로드
						URL imgUrl = null;
						try {
							// A malformed URL leaves imgUrl null. openConnection below then
							// throws, the exception is caught, and bmImg stays null.
							imgUrl = new URL(selectCampaign.getPopiconImageUrl());
						} catch (MalformedURLException e2) {
							e2.printStackTrace();
						}
						HttpURLConnection conn;

						try {
							conn = (HttpURLConnection) imgUrl.openConnection();
							// Connect and read share the configured timeout, so a slow server ends
							// the download instead of holding the background thread.
							conn.setConnectTimeout(APConfiguration.Http.TimeOut);
							conn.setReadTimeout(APConfiguration.Http.TimeOut);
							conn.setDoInput(true);
							conn.connect();
							InputStream is = conn.getInputStream();
							// decodeStream returns null for data it cannot decode as an image.
							bmImg = BitmapFactory.decodeStream(is);
							is.close();
							conn.disconnect();

						} catch (Exception ie) {
							ie.printStackTrace();
						}
						// Success is reported once a campaign was chosen, whether or not the image
						// arrived; onPostExecute checks bmImg separately.
						getPopiconresult = new APGetPopiconResult(
								true, "", 0);

					}else{
						getPopiconresult = new APGetPopiconResult(
								false, "selectCampaign is null", 0);
					}

				}

			}catch(Exception e){
				e.printStackTrace();
				// Unexpected errors, such as a shared SDK instance that is still null, end as a
				// failure result instead of escaping the worker thread.
				getPopiconresult = new APGetPopiconResult(
						false, "Exception : GetPopiconImageTask", 0);
			}

			return null;
		}

		/**
		 * Runs on the UI thread. It reports the result to the listener first, then either passes
		 * the link and bitmap to the listener when no ImageView is registered, or shows the bitmap
		 * in the registered view and wires its click.
		 */
		@Override
		protected void onPostExecute(Void v) {
			Log.d(TAG, "GetPopiconImageTask onPostExecute");
			if(adPOPcornEventListener != null){
				adPOPcornEventListener.OnRequestedGetPopicon(getPopiconresult);
			}

			// With no ImageView registered, the link and bitmap of a chosen campaign go straight to
			// the listener so the host app can draw its own popicon.
			if(popiconImageView == null){
				// A successful result implies a campaign was chosen, so selectCampaign is set
				// here. bmImg may still be null if the download failed.
				if(adPOPcornEventListener != null && getPopiconresult.isSuccess()){
					adPOPcornEventListener.Onpopicon_info(selectCampaign.getLinkedUrl(), bmImg);
				}


			}else {
				if (bmImg != null) {
					popiconImageView.setImageBitmap(bmImg);
					popiconImageView.setVisibility(View.VISIBLE);
					popiconImageView.setClickable(true);

				} else {
					// INVISIBLE keeps the view's layout space, unlike the GONE used by
					// hidePopicon.
					popiconImageView.setVisibility(View.INVISIBLE);
					popiconImageView.setClickable(false);
				}

				// The click reads the static selectCampaign and trackingId when it fires, not when
				// it is attached, so a later task run changes what a click opens.
				popiconImageView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						showADPageForNativieBridge(selectCampaign.getLinkedUrl(), null, trackingId, false);
						// The view is hidden once the bridge starts. The new task started inside
						// showADPageForNativieBridge shows it again if it gets an image.
						hidePopicon(mContext);

					}
				});
			}
		}
	}

	/**
	 * Shared SDK instance behind the launcher calls. createAdPOPcornInstance builds it lazily, and
	 * initAdPOPcorn discards it so it is rebuilt.
	 */
	private static AdPOPcornSDKVer2 global_sdkInstance;
	/**
	 * Parameters of the shared instance, refreshed by each createAdPOPcornInstance call made while
	 * the instance already exists.
	 */
	private static AdPOPcornParameter params;
	/**
	 * Context from initAdPOPcorn, used where no context is passed in, notably by popicon clicks,
	 * which cast it to Activity.
	 */
	static Context mContext;

	/**
	 * Campaign picked by the latest GetPopiconImageTask run. The popicon click path and
	 * onPostExecute read it later.
	 */
	static ApListJsonArrayModel selectCampaign;

	/**
	 * View registered by showPopicon(Context, ImageView, String); while it is null, popicon
	 * results go to the listener instead. The context-only showPopicon does not clear it.
	 */
	private static ImageView popiconImageView;

	private static APLog logger = new APLog();

	/**
	 * Guards against overlapping popicon requests: set when a request starts and cleared by the
	 * handler once the campaign list result arrives, or when the request fails to start.
	 */
	private static boolean isShowPopiconCalled = false;

	private static String TAG = "AdPOPcornLauncher";

	/**
	 * Wrapper built in setAdEventListener; it is null until then, and every use here checks for
	 * null.
	 */
	private static IAdPOPcornEventListener adPOPcornEventListener;

	/**
	 * Null or "bridge" makes a popicon click open a bridge page; any other value opens the
	 * offerwall instead.
	 */
	private static String popiconClickAction = null;

	/**
	 * Nulling the instance first forces a rebuild from the current manifest data. initAdPOPcorn_GU
	 * builds the instance and records the launch, and the createAdPOPcornInstance call that
	 * follows returns that same instance.
	 */
	public static void initAdPOPcorn(Context context){

		Log.d(TAG, "initAdPOPcorn");

		// Clears any pending popicon request, so showPopicon works again after re-initialisation.
		isShowPopiconCalled = false;

		global_sdkInstance = null;

		mContext = context;

		initAdPOPcorn_GU(mContext);

		global_sdkInstance = createAdPOPcornInstance(mContext);

		params = global_sdkInstance.getParameter();

	}

	public static void openOfferWall(Context context){

		openOfferWall(context, "default", false);

	}

	public static void openOfferWall(Context context, String customTrackingId){

		openOfferWall(context, customTrackingId, false);

	}

	/**
	 * The context is cast to Activity before the try block, so a non-Activity context throws to
	 * the caller. Failures inside the try, including a failed client reward check, are only
	 * logged.
	 */
	public static void openOfferWall(Context context, String customTrackingId, boolean isByPopicon){

		AdPOPcornSDKVer2 sdk = createAdPOPcornInstance(context);

		//========================== get sync statusbar height ==========================
		Activity activity = (Activity)context;
		Rect rect = new Rect();
		Window window = activity.getWindow();
		window.getDecorView().getWindowVisibleDisplayFrame(rect);
		// The top edge of the visible frame is taken as the status bar height and passed to the
		// opened activity.
		int statusBarHeight = rect.top;
		//========================== get sync statusbar height ==========================

		try{
			// createAdPOPcornInstance sets params only when the instance already existed, so after
			// a fresh build it is read here.
			if(params == null){
				params = global_sdkInstance.getParameter();
			}

			//Do not show offerwall with config.
			if(params.getBase64HttpUrl(context).equals("ERROR")){
				throw new Exception("Parameter Error");
			}else{
				isClientRewardValidate(context);

				if(isByPopicon){

					sdk.tracking("open_offerwall_from_popicon", customTrackingId);

				}else{

					sdk.tracking("open_offerwall", customTrackingId);

				}

			}

			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			String rewardServerType = appInfo.metaData.getString("adPOPcorn_reward_server_type");

			// The "point" reward type opens the ad list URL in an external viewer with
			// "&android=true" appended, instead of the in-app offerwall activity.
			if(rewardServerType != null && rewardServerType.equals("point") == true ) {
				params.getBase64HttpUrl(context);
				String android_url = params.getAdListUrl();
				android_url = android_url + "&android=true";
				Uri uri = Uri.parse(android_url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				context.startActivity(intent);

			}else {
				context.startActivity(new Intent(context, ApOfferwallActivity.class).putExtra("adpopcorn_statusbar_h", statusBarHeight).putExtra("adpopcorn_json_list_url", params.getCampaignJsonListUrl()));
			}
			// Recorded after either launch path; an exception from startActivity skips it.
			sdk.popiconImpression();

		}catch(Exception e){
			logger.logging("[ADPOPCORN]", "ShowAdList Error : "+e, 0);
		}

	}

	public static void showPopicon(Context context, ImageView imageview){

		showPopicon(context, imageview, "default");

	}

	/**
	 * Only one request runs at a time. While isShowPopiconCalled is set, further calls return
	 * silently until mHandler clears the flag.
	 */
	public static void showPopicon(Context context, ImageView imageview,  String customTrackingId){
		if(!isShowPopiconCalled){
			isShowPopiconCalled = true;
			// Hides the previously registered view, if any, before the new view is stored.
			hidePopicon(mContext);

			AdPOPcornSDKVer2 sdk = createAdPOPcornInstance(context);

			try{

				isClientRewardValidate(context);

				sdk.tracking("show_popicon", customTrackingId);

				popiconImageView = imageview;
				// The tracking id is kept both on the view's tag and in the static trackingId,
				// which the popicon click reads.
				popiconImageView.setTag(customTrackingId);

				trackingId = customTrackingId;

				// When a download is already running, no new task starts, and the flag stays set
				// until mHandler receives a result message.
				if(!params.isCampaignListDownloading()){

					new ApGetCampaignListTask(params.getCampaignJsonListUrl(), true, context, mHandler).execute();

				}

			}catch(Exception e){
				// Unlike openOfferWall, failures here propagate to the caller as unchecked
				// exceptions; the request is no longer pending, so a later call can try again.
				isShowPopiconCalled = false;
				throw new RuntimeException(e);
			}

		}

	}

	public static void showPopicon(Context context){

		showPopicon(context, "default_custom_api");

	}

	/**
	 * Same request flow without an ImageView. Unless a view was registered earlier, the chosen
	 * campaign's link and bitmap reach the listener's Onpopicon_info.
	 */
	public static void showPopicon(Context context, String customTrackingId){
		if(!isShowPopiconCalled){
			isShowPopiconCalled = true;

			AdPOPcornSDKVer2 sdk = createAdPOPcornInstance(context);

			try{

				isClientRewardValidate(context);

				sdk.tracking("show_popicon", customTrackingId);

				trackingId = customTrackingId;

				if(!params.isCampaignListDownloading()){

					new ApGetCampaignListTask(params.getCampaignJsonListUrl(), true, context, mHandler).execute();

				}

			}catch(Exception e){
				isShowPopiconCalled = false;
				throw new RuntimeException(e);
			}

		}

	}

	/**
	 * Tracking id from the latest showPopicon call, appended to the bridge link when the popicon
	 * is clicked.
	 */
	static String trackingId = null;

	/**
	 * Returns the shared instance after pointing it at the given context. On the first call it
	 * builds the instance from manifest meta-data, restores the saved USN and market, syncs
	 * OpenUDID and sets the detail tracking flag. Any failure, such as missing meta-data, is
	 * rethrown as RuntimeException.
	 */
	private static AdPOPcornSDKVer2 createAdPOPcornInstance(Context context){
		if(global_sdkInstance != null){
			global_sdkInstance.setContext(context);
			params = global_sdkInstance.getParameter();
			return global_sdkInstance;
		}else{
			try{
				AdPOPcornParameter adPOPcornParams = new AdPOPcornParameter();
				ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

				adPOPcornParams.setMc((String)appInfo.metaData.get("adPOPcorn_media_key"));
				adPOPcornParams.setHashKey((String)appInfo.metaData.get("adPOPcorn_hash_key") );
				adPOPcornParams.setMarketPlace((String)appInfo.metaData.get("adPOPcorn_market_info"));
				// getBoolean yields false when the key is absent.
				adPOPcornParams.setDisableListButton(appInfo.metaData.getBoolean("adPOPcorn_disable_list_button"));

				//설정 정보 불러오기
				Boolean emableDetailLog = (Boolean)appInfo.metaData.get("adPOPcorn_enable_detail_log");

				Boolean chk_adbrixTracking = false;
				// containsKey is checked first, so an absent key keeps the default false instead
				// of unboxing null.
				if(appInfo.metaData.containsKey("adPOPcorn_enable_adbrix_tracking")){
					chk_adbrixTracking = (Boolean)appInfo.metaData.get("adPOPcorn_enable_adbrix_tracking");
				}


				if(emableDetailLog != null && emableDetailLog == true){
					//애드팝콘 상세 로그 활성화
					APLog.EnableDetailLog();
				}

				global_sdkInstance = new AdPOPcornSDKVer2(context, adPOPcornParams);

				// A default listener wrapper is attached here; setAdEventListener later replaces
				// it with one that wraps the app's listener.
				global_sdkInstance.setEventListener(new ADPOPcornEventListenerWrapper(global_sdkInstance));

				// Values saved by setUsn and setMarketPlace are applied to the new instance unless
				// they hold the undefined markers.
				restoreUsn(context, global_sdkInstance);
				restoreMarketPlace(context, global_sdkInstance);

				OpenUDID_manager.sync(context);

				if(chk_adbrixTracking){
					global_sdkInstance.setUseDetailAdbrixTracking(true);
				}else{
					global_sdkInstance.setUseDetailAdbrixTracking(false);
				}

				Log.d("IGAW_QA", "adbrix enable? "+ chk_adbrixTracking);

				try{
					// Only whether this package exists matters. The lookup throws when it is not
					// installed, and the outcome is stored through setHas_tstore.
					context.getPackageManager().getApplicationInfo("com.skt.skaf.A000Z00040", 0 );
					Log.d("IGAW_QA", "tstore installed? "+ true);
					adPOPcornParams.setHas_tstore(true);
				}catch(Exception e){
					Log.d("IGAW_QA", "tstore installed? "+ false);
					adPOPcornParams.setHas_tstore(false);
				}


				return global_sdkInstance;
			}catch(Exception e){
				throw new RuntimeException(e);
			}

		}


	}

	/**
	 * When the manifest's reward server type is "client" and no reward item callback listener is
	 * set on the SDK, this logs, shows a toast and throws RuntimeException; any other type passes.
	 * The checked NameNotFoundException comes from reading the app's own meta-data.
	 */
	private static void isClientRewardValidate(Context context) throws PackageManager.NameNotFoundException{

		ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

		Boolean isClientReward = false;
		String rewardServerType = appInfo.metaData.getString("adPOPcorn_reward_server_type");
		if(rewardServerType != null && rewardServerType.equals("client") ==  true)
			isClientReward = true;

		if(isClientReward != null && isClientReward == true){
			AdPOPcornSDKVer2 sdk = createAdPOPcornInstance(context);

			if(!sdk.isSetRewardItemCallbackListner()){
				StackTraceElement[] traceElement = new Throwable().getStackTrace();
				logger.logging("Environment setting fail", traceElement, "you should set IAdPOPcornRewardItemCallbackListener. Because 'adPOPcorn_reward_server_type' property is set 'client' in your 'AndroidManifest.xml'", 0);
				APLog.ToastLog("you should set IAdPOPcornRewardItemCallbackListener. Because 'adPOPcorn_reward_server_type' property is set 'client' in your 'AndroidManifest.xml'", context);

				throw new RuntimeException("you should set IAdPOPcornRewardItemCallbackListener. Because 'adPOPcorn_reward_server_type' property is set 'client' in your 'AndroidManifest.xml'");
			}

		}
	}

	/**
	 * Acts only for the "client" reward type. It rejects a null listener, then enables client
	 * reward, installs the listener and asks the SDK for reward items. With other types the
	 * listener is ignored, and every exception leaves wrapped in RuntimeException.
	 */
	public static void setClientRewardListener(Context context, IAdPOPcornRewardItemCallbackListener rewardItemCallbackListener){

		try{
			AdPOPcornSDKVer2 sdk = createAdPOPcornInstance(context);
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

			Boolean isClientReward = false;
			String rewardServerType = appInfo.metaData.getString("adPOPcorn_reward_server_type");
			if(rewardServerType != null && rewardServerType.equals("client") ==  true)
				isClientReward = true;

			if(isClientReward != null && isClientReward == true){

				if(rewardItemCallbackListener == null){
					StackTraceElement[] traceElement = new Throwable().getStackTrace();
					logger.logging("Environment setting fail", traceElement, "you should set IAdPOPcornRewardItemCallbackListener. Because 'adPOPcorn_reward_server_type' property is set 'client' in your 'AndroidManifest.xml'", 0);

					APLog.ToastLog("you should set IAdPOPcornRewardItemCallbackListener. Because 'adPOPcorn_reward_server_type' property is set 'client' in your 'AndroidManifest.xml'", context);

					throw new RuntimeException("you should set IAdPOPcornRewardItemCallbackListener. Because 'adPOPcorn_reward_server_type' property is set 'client' in your 'AndroidManifest.xml'");
				}

				sdk.activeClientReward(true);
				sdk.setRewardItemCallbackListener(rewardItemCallbackListener);
				sdk.tryToGetRewardItem();

			}

		}catch(Exception e){
			throw new RuntimeException(e);
		}
	}


	public static void setAdEventListener(Context context, IAdPOPcornEventListener adPOPcornEventListener){

		try{

			AdPOPcornSDKVer2 sdk = createAdPOPcornInstance(context);

			// The app's listener is wrapped together with the SDK, and the same wrapper is stored
			// here and on the SDK. Popicon callbacks from this class and the SDK's own events
			// therefore both reach the app through it.
			AdPOPcornLauncher.adPOPcornEventListener = new ADPOPcornEventListenerWrapper(sdk, adPOPcornEventListener);
			sdk.setEventListener(AdPOPcornLauncher.adPOPcornEventListener);

		}catch(Exception e){
			throw new RuntimeException(e);
		}
	}

	/**
	 * Builds or fetches the instance and records a "launch"/"init" tracking event. For the
	 * "client" reward type it also enables client reward and records a popicon impression.
	 * Failures are rethrown as RuntimeException, which also stops initAdPOPcorn.
	 */
	private static void initAdPOPcorn_GU(Context context){
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

			Boolean isClientReward = false;
			Boolean isUseAdpopcornConnect = false;

			String rewardServerType = appInfo.metaData.getString("adPOPcorn_reward_server_type");
			if(rewardServerType != null && rewardServerType.equals("client") ==  true){
				isClientReward = true;

				Log.d("IGAW_QA", "reward server type : client");
			}

			else{
				Log.d("IGAW_QA", "reward server type : server");
			}

			AdPOPcornSDKVer2 sdk = createAdPOPcornInstance(context);
			sdk.tracking("launch", "init");
			if(sdk.isUseNotificationMessage())
				sdk.showNotificationMessage();
			if(isClientReward){
				sdk.activeClientReward(true);
				sdk.popiconImpression();

				if(sdk.isUseNotificationMessage())
					sdk.showNotificationMessage();
			}

			if(isUseAdpopcornConnect)
				sdk.adpopcornConnect();

		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Reapplies the saved USN before handing the resume to the SDK, so a USN saved by setUsn is
	 * set on the instance again.
	 */
	public static void onResume(Context context){
		AdPOPcornSDKVer2 sdk = createAdPOPcornInstance(context);
		restoreUsn(context, sdk);
		sdk.onResume();
	}

	/**
	 * Replaces the stored USN with the undefined marker, so later restores skip it; this method
	 * does not touch the SDK instance itself.
	 */
	public static void onDestroy(Context context){
		SharedPreferences.Editor editor = context.getSharedPreferences("adpopcorn_parameter", Context.MODE_PRIVATE).edit();
		editor.putString("adpopcorn_sdk_usn",  "__UNDEFINED__USN__");
		editor.commit();
	}

	/**
	 * "__UNDEFINED__USN__" stands for no saved USN, both as the read default and as the value
	 * onDestroy writes.
	 */
	private static void restoreUsn(Context context, AdPOPcornSDKVer2 sdk){
		String usn = context.getSharedPreferences("adpopcorn_parameter", Context.MODE_PRIVATE).getString("adpopcorn_sdk_usn", "__UNDEFINED__USN__");

		if(usn.equals("__UNDEFINED__USN__") != true){
			sdk.setUsn(usn);
		}
	}


	/**
	 * The USN is persisted before it is set, so restoreUsn can reapply it on onResume or to a
	 * rebuilt instance. The call then records an impression and a "launch"/"login" event.
	 */
	public static void setUsn(Context context, String usn){
		AdPOPcornSDKVer2 sdk = createAdPOPcornInstance(context);

		SharedPreferences.Editor editor = context.getSharedPreferences("adpopcorn_parameter", Context.MODE_PRIVATE).edit();
		editor.putString("adpopcorn_sdk_usn", usn);
		editor.commit();

		sdk.setUsn(usn);

		sdk.popiconImpression();
		sdk.tracking("launch", "login");
	}

	public static void setMarketPlace(Context context, String market){
		AdPOPcornSDKVer2 sdk = createAdPOPcornInstance(context);

		SharedPreferences.Editor editor = context.getSharedPreferences("adpopcorn_parameter", Context.MODE_PRIVATE).edit();
		editor.putString("adpopcorn_sdk_market", market);
		editor.commit();

		sdk.setMarket(market);
	}

	private static void restoreMarketPlace(Context context, AdPOPcornSDKVer2 sdk){
		String market = context.getSharedPreferences("adpopcorn_parameter", Context.MODE_PRIVATE).getString("adpopcorn_sdk_market", "__UNDEFINED__MARKET__");

		// The market marker plays the same role as the USN marker; this class never writes it, so
		// only a market that was never set is skipped.
		if(market.equals("__UNDEFINED__MARKET__") != true){
			sdk.setMarket(market);
		}
	}

	public static String getAdPOPcornIdentifier(Context context){
		return createAdPOPcornInstance(context).getAdpopcornIdentifier();
	}

	public static String getCampaignListAPIUrl(Context context){

		return createAdPOPcornInstance(context).getCampaignListJsonUrl();

	}

	public static String getFormattedCampaignListAPIUrl(Context context){

		return createAdPOPcornInstance(context).getCampaignListFormattedJsonUrl();

	}

	public static void openEventView(Context context, String campaignKey, String packageName){

		openEventView(context, campaignKey, packageName, "default");

	}

	/**
	 * Sums the ints and, when the sum is positive, appends it to the campaign key as a customView
	 * value. For example {2, 3} gives key + "&customView=5", while a null array, an empty array or
	 * a non-positive sum leaves the key unchanged. A null or empty tracking id becomes "default".
	 */
	public static void openEventView(Context context, String campaignKey, String packageName, String trackingID, int[] params){


		// This local params array shadows the static params field within this method.
		if(params != null && params.length > 0){
			int requestSize = 0;
			for(int i = 0; i < params.length; i++)
				requestSize += params[i];

			if(requestSize > 0){
				campaignKey = campaignKey + "&customView=" + String.valueOf(requestSize);
			}

		}

		openEventView(context, campaignKey, packageName, trackingID == null || trackingID.equals("") ? "default" : trackingID);

	}

	public static void openEventView(Context context, String campaignKey, String packageName, String trackingID){
		AdPOPcornSDKVer2 sdk = createAdPOPcornInstance(context);
		sdk.showADPage(campaignKey, packageName, trackingID, true);

	}

	/**
	 * campaignKey is used only for the "point" reward type. Otherwise the bridge opens the
	 * selectCampaign left by the last popicon task, and the open is tracked as
	 * "open_bridge_from_custom".
	 */
	public static void openEventViewForNativeBridge(Context context, String campaignKey, String logo, String trackingId){
		showADPageForNativieBridge(campaignKey, logo, trackingId, true);
	}

	public static void openBanner(Context context, String appGroup_eventGroups){
		AdPOPcornSDKVer2 sdk = createAdPOPcornInstance(context);
		sdk.openBannerNative(context, appGroup_eventGroups);
	}

	public static void openBanner(Context context){
		AdPOPcornSDKVer2 sdk = createAdPOPcornInstance(context);
		// An empty group string is passed when no group is given.
		sdk.openBannerNative(context, "");
	}


	public static void openEventView(Context context, String campaignKey, String packageName, String nativeCampaignKey, String auth, String bridgeConstructor, String dialogConstructor, int badgeType, String nativePackageName, String rewardInfo, String campaignName){
		showADPageForOpenEventView(context, campaignKey, packageName, nativeCampaignKey, auth, bridgeConstructor, dialogConstructor, badgeType, nativePackageName, rewardInfo, campaignName);
	}


	/**
	 * Badge types 1, 2, 4, 5, 6, 7 and 9 open ApBridgeActivity_NT with data parsed from the given
	 * constructor strings and reward info. Any other type, such as 3, falls back to showADPage
	 * with a "default" tracking id. The activity is started from mContext, so initAdPOPcorn must
	 * have run.
	 */
	private static void showADPageForOpenEventView(Context context, String campaignKey, String packageName, String nativeCampaignKey, String auth, String bridgeConstructor, String dialogConstructor, int badgeType, String nativePackageName, String rewardInfo, String campaignName){

		Activity activity = (Activity)context;
		Rect rect = new Rect();
		Window window = activity.getWindow();
		window.getDecorView().getWindowVisibleDisplayFrame(rect);
		int statusBarHeight = rect.top;

		AdPOPcornSDKVer2 sdk = createAdPOPcornInstance(context);

		switch (badgeType) {
			case 1:
			case 2:
			case 4:
			case 5:
			case 6:
			case 7:
			case 9:

				// The dialog constructor is set first, because the page id and tracking URL below
				// are read back from the SDK afterwards.
				sdk.setDialogConstructorInfo_NT(dialogConstructor);

				String createModeDialogId = sdk.getDialogConstructorPageId();
				String trackingUrl = sdk.getDialogConstructorTrackingUrl();

				ArrayList<RewardItemInfo> rewardItem = sdk.getRewardItemInfo_NT(rewardInfo);

				mContext.startActivity(new Intent(context, ApBridgeActivity_NT.class).
						putParcelableArrayListExtra("rewardItem", rewardItem).
						putExtra("campaignKey", nativeCampaignKey).
						putExtra("auth", auth).
						putExtra("bridgeConstructor", sdk.getBridgeConstructorInfo_NT(bridgeConstructor)).
						putExtra("badgeType", badgeType).
						putExtra("packageName", nativePackageName).
						putExtra("adpopcorn_statusbar_h", statusBarHeight).
						putExtra("isInlineMode", true).
						putExtra("isPopiconMode", false).
						putExtra("pageId", createModeDialogId).
						putExtra("trackingUrl", trackingUrl).
						putExtra("campaignName", campaignName).
						setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
				break;
			default:

				sdk.showADPage(campaignKey, packageName, "default", true);
				break;
		}
	}

	/**
	 * Both accessors hand out the same shared instance, typed either as the interface or as the
	 * concrete class.
	 */
	public static IAdPOPcornSDK getAdPOPcorn(Context context){
		return createAdPOPcornInstance(context);
	}

	public static AdPOPcornSDKVer2 getAdPOPcornSDKVer2(Context context){
		return createAdPOPcornInstance(context);
	}

	public static void hidePopicon(Context context){
		if(popiconImageView != null){
			logger.logging("[ADPOPCORN]", "hidePopicon" , 2);
			// GONE also releases the view's layout space.
			popiconImageView.setVisibility(View.GONE);
		}
	}

	public static void setSensorLandscapeEnable(Context context, boolean isLandscapeModeEnabled){
		createAdPOPcornInstance(context).setSensorLandscapeEnable(isLandscapeModeEnabled);
	}

	public static void setSensorPortraitEnable(Context context, boolean isPortraitModeEnabled){
		createAdPOPcornInstance(context).setSensorPortraitEnable(isPortraitModeEnabled);

	}


	public static void useNotificationMessage(Context context, boolean isUseNotificationMessage){

		createAdPOPcornInstance(context).setUseNotificationMessage(isUseNotificationMessage);

	}

	public static void useBridgeDialogPage(Context context, boolean isUseBridgeDialogPage){
		createAdPOPcornInstance(context).setBridgeDialogPage(isUseBridgeDialogPage);
	}

	public static void openCouponBox(Context context){
		createAdPOPcornInstance(context).openCouponBox(context);
	}

	public static void isUnityPlatfrom(boolean isUnity){

		// Sets the global flag checked by didGiveRewardItemForUnityPlugin.
		APConstant.isUnity = isUnity;

	}

	/**************** FOR Unity Helper Start *********************/
	public static void didGiveRewardItemForUnityPlugin(Context context, String cv, String transactionId) {
		// Without the Unity flag the call only shows a toast and forwards nothing.
		if(APConstant.isUnity){

			AdPOPcornSDKVer2 sdk = createAdPOPcornInstance(context);

			sdk.didGiveRewardItemForUnity(cv, transactionId);

		}else {
			APLog.ToastLog("This method is for only Unity.\nPlease check the AdPOPcornLauncher.isUnityPlatform(boolean isUnity)", context);
		}

	}

	/*************** //For Unity Helper End *****************/

	public static Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// A result message acts only while a popicon request is pending, and it clears the
			// flag. Success starts GetPopiconImageTask, and both failure kinds report a failed
			// result to the listener. The no-argument Handler binds to the Looper of the thread
			// that first loads this class.
			switch(msg.what){
				case APConstant.SUCCESS_TO_GET_CAMPAIGN_INT://getCampaignList 성공
					if(isShowPopiconCalled) {
						GetPopiconImageTask task = new GetPopiconImageTask();
						task.execute();
						// Cleared just after the task starts; on the handler's thread no other
						// showPopicon call can run between these lines.
						isShowPopiconCalled = false;
					}
					break;
				case APConstant.FAIL_TO_GET_CAMPAIGN_INT://getCampaignList 실패 - 캠페인이 없음
					if(isShowPopiconCalled){
						isShowPopiconCalled = false;
						if(adPOPcornEventListener != null){
							adPOPcornEventListener.OnRequestedGetPopicon(new APGetPopiconResult(false, "fail to get campaign" ,0));
						}
					}
					break;

				case APConstant.SHOW_ERROR_DIALOG_INT://getCampaignList 실패 - 네트워크 문제
					if(isShowPopiconCalled) {
						isShowPopiconCalled = false;
						if(adPOPcornEventListener != null){
							adPOPcornEventListener.OnRequestedGetPopicon(new APGetPopiconResult(false, "network error" ,0));
						}
					}
					break;
			}

		}
	};

	/**
	 * Handles a popicon or custom click. It opens the bridge for selectCampaign, or the link in a
	 * browser for the "point" type, then notifies the listener and always starts a new
	 * GetPopiconImageTask, so the next campaign in rotation is loaded.
	 */
	static void showADPageForNativieBridge(String linkedUrl, String logo, String trackingId, boolean isInlineMode){

		if(popiconClickAction == null || popiconClickAction.equals("bridge")){
			Log.v(TAG, "popicon clicked. jump to brigeActivity.");

			try{
				// mContext must be an Activity. A failed cast or a null selectCampaign throws
				// inside this try and is only printed, while the listener call and the next image
				// task below still run.
				Activity activity = (Activity) mContext;
				Rect rect = new Rect();
				Window window = activity.getWindow();
				window.getDecorView().getWindowVisibleDisplayFrame(rect);
				int statusBarHeight = rect.top;

				AdPOPcornSDKVer2 sdk = createAdPOPcornInstance(mContext);

				// isInlineMode only picks the tracking label here; the bridge's own isInlineMode
				// extra comes from the disable-list-button setting.
				if(isInlineMode){
					sdk.tracking("open_bridge_from_custom", trackingId);
				}else {
					sdk.tracking("open_bridge_from_popicon", trackingId);
				}


				ApplicationInfo appInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
				String rewardServerType = appInfo.metaData.getString("adPOPcorn_reward_server_type");
				if(rewardServerType != null && rewardServerType.equals("point") == true ) {
					// In "point" mode the link is opened outside the app with "&android=true"
					// appended; String.valueOf turns a null link into "null".
					String promotion_code = String.valueOf(linkedUrl);

					String promotion_url = promotion_code + "&android=true";
					Uri uri = Uri.parse(promotion_url);

					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					mContext.startActivity(intent);

				}else {

					// Same badge type split as showADPageForOpenEventView, but the extras come
					// from the selected campaign and popicon mode is on.
					switch (selectCampaign.getBadgeTypeNew()) {
						case 1:
						case 2:
						case 4:
						case 5:
						case 6:
						case 7:
						case 9:
							mContext.startActivity(new Intent(mContext, ApBridgeActivity_NT.class).
									putParcelableArrayListExtra("rewardItem", selectCampaign.getRewardItem()).
									putExtra("campaignKey", selectCampaign.getCampaignKey()).
									putExtra("auth", selectCampaign.getAuthKey()).
									putExtra("bridgeConstructor", selectCampaign.getBridgeConstructor()).
									putExtra("badgeType", selectCampaign.getBadgeTypeNew()).
									putExtra("packageName", selectCampaign.getPackageName()).
									putExtra("adpopcorn_statusbar_h", statusBarHeight).
									putExtra("isInlineMode", params.getIsDisableListButton()).
									putExtra("isPopiconMode", true).
									putExtra("logo", logo).
									putExtra("pageId", selectCampaign.getSnsPageId()).
									putExtra("trackingUrl", selectCampaign.getTrackingUrl()).
									setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
							break;
						default:
							// The link gets category and trackid values appended; with trackingId
							// "default" it ends in
							// "&category=open_bridge_from_popicon&trackid=default".
							mContext.startActivity(new Intent(mContext, ApBridgeActivity.class)
									.putExtra("adpopcorn_link_url", String.valueOf(selectCampaign.getLinkedUrl())+"&category="+"open_bridge_from_popicon"+"&trackid="+trackingId)
									.putExtra("adpopcorn_statusbar_h", statusBarHeight)
									.putExtra("adpopcorn_json_list_url", params.getCampaignJsonListUrl())
									.putExtra("isPopiconMode", true)
									.putExtra("calledByOtherActivity", true)
									.putExtra("isInlineMode", params.getIsDisableListButton())
									.putExtra("logo", logo)
									.putExtra("adpopocorn_bridge_tracking_id", trackingId)
									.putParcelableArrayListExtra("rewardItem", selectCampaign.getRewardItem())
									.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
							break;
					}

				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}else{
			// Any action other than the bridge reopens the offerwall, marked as launched from the
			// popicon.
			openOfferWall(mContext, "default", true);
		}

		if(adPOPcornEventListener != null){
			adPOPcornEventListener.OnClickedPopicon();
		}

		// Started after every click, so the view is refilled with the next campaign without
		// another showPopicon call.
		GetPopiconImageTask task = new GetPopiconImageTask();
		task.execute();

	}
}
