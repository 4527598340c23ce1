/*
 * Extends the base AdPOPcorn SDK with popicon display control, ADBrix event forwarding, persisted
 * display flags, and native bridge-page and coupon-code requests. openBannerNative starts an
 * HttpThreadVer2, which posts a form-encoded request off the UI thread. The thread then sends the
 * response string in a Message tagged with the request type to threadHandler. threadHandler routes
 * it to callbackGetNativeOpenBannerInfoJson or callbackCheckCouponCode on its own thread, so those
 * callbacks can show toasts and start activities. Campaign versions, the campaign list and the
 * popicon index are static, so all instances share them, and each new instance resets the versions
 * and the index.
 */
package com.igaworks.adpopcorn.cores;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.Toast;

import com.igaworks.adbrixtracersdk.interfaces.ADBrixManager;
import com.igaworks.adpopcorn.activity.ApBridgeActivity_NT;
import com.igaworks.adpopcorn.cores.common.APConfiguration;
import com.igaworks.adpopcorn.cores.common.APDialogCreator;
import com.igaworks.adpopcorn.cores.common.APLog;
import com.igaworks.adpopcorn.cores.jsonparser.APGetNativeBridgeParamJsonParser;
import com.igaworks.adpopcorn.cores.jsonparser.APGetNativeOpenBannerJsonParser;
import com.igaworks.adpopcorn.cores.jsonparser.RewardItemInfo;
import com.igaworks.adpopcorn.cores.listview.ApListJsonArrayModel;
import com.igaworks.adpopcorn.interfaces.IAdPOPcornEventListener;
import com.igaworks.adpopcorn.interfaces.IAdPOPcornParameter;
import com.igaworks.adpopcorn.interfaces.IAdPOPcornRewardItemCallbackListener;
import com.igaworks.adpopcorn.interfaces.IAdPOPcornSDK;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class AdPOPcornSDKVer2 extends AdPOPcornSDK implements IAdPOPcornSDK, IAdPOPcornEventListener, IAdPOPcornRewardItemCallbackListener {

	/**
	 * Each constant serves both as the request type given to HttpThreadVer2 and as the
	 * Message.what value that threadHandler switches on, so the two values must stay distinct.
	 */
	static final int OPEN_BANNER_NATIVE = 22;
	static final int CHECK_COUPON_CODE = 23;

	/** 로깅 객체 **/
	private APLog apLog = new APLog();

	/** 글로벌 변경상태 **/
	private boolean isChanged = false;

	private String param;
	
	/** 전체 액티비티 이미지 **/
	private Bitmap fullImage;


	/** Change the popicon index **/
	private static int popiconIndex;

	/** 네이티브 브릿지 파라미터 파서 **/
	private APGetNativeBridgeParamJsonParser bridgeParser;

	/**
	 * 상세 애드브릭스 트래킹 사용 여부
	 *  */
	private boolean useDetailAdbrixTracking = false;

	/**
	 * 쿠폰리스트 페이지 활성화 여부
	 *  */
	private boolean couponListEnable = false;

	/**
	 * Must run on a thread with a Looper, usually the main thread, because the threadHandler field
	 * initializer creates a Handler bound to the constructing thread.
	 */
	public AdPOPcornSDKVer2(Context context, IAdPOPcornParameter parameter) {
		super(context, parameter);
		popiconImageView = null;
		// The default popicon animation moves the view from 10 pixels below its place up to its
		// place over 1000 ms with a bounce; setPopiconAnimation can replace it.
		customAnimation = new TranslateAnimation(0, 0, 10, 0);
		customAnimation
		.setInterpolator(new BounceInterpolator());
		customAnimation.setDuration(1000);
		this.setPopiconAnimation(customAnimation);
		// The versions and popiconIndex are static, so constructing any instance also resets them
		// for every existing instance.
		initCampaignVersion();

		popiconIndex = 0;

		bridgeParser = new APGetNativeBridgeParamJsonParser();
	}

	public String getParam() {
		return param;
	}

	public void setParam(String param) {
		this.param = param;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	/** ADBRIX TRACKING **/
	public void tracking(String category, String track_code){
		String log = "category=" + category + " track_code=" + track_code;
		apLog.logging("TRACKING", "tracking check, log = "+log,  2);
		this.adbrix_tracking(category, track_code);
	}

	/**
	 * In detail mode, launch events are dropped entirely and every other category is sent as a
	 * custom event under "adpopcorn". Otherwise, only launch/init starts an ADBrix session, other
	 * launch codes are dropped, and non-launch categories go out as custom events. track_code
	 * never reaches ADBrix, and category must be non-null.
	 */
	public void adbrix_tracking(String category, String track_code){

		apLog.logging("TRACKING", "adbrix_tracking, useDetailAdbrixTracking = " + useDetailAdbrixTracking ,  2);

		if(this.useDetailAdbrixTracking){
			/** 상세 트래킹 모드에서는 launch 이벤트를 전송하지 않음 **/
			if( category.equals("launch") ){
				// The empty init and login branches are what make detail mode send nothing for
				// launch events.
				if(track_code.equals("init")){
				}else if(track_code.equals("login")){
				}
			}else{
				ADBrixManager.custom("adpopcorn", category);
			}
		}else{
			if(category.equals("launch")){
				if(track_code.equals("init")){
					// Uses the application context rather than the stored context, which may be an
					// Activity.
					ADBrixManager.startSession(this.context.getApplicationContext());
				}
			}else{
				ADBrixManager.custom("adpopcorn", category);
			}
		}
	}

	/** Popicon ImageView setter**/
	public void setPopiconImageView(ImageView imageview, String pId){
		// Must be called before beginAdpopcorn, which refuses to run while popiconImageView is
		// null. The pId is stored as the view's tag, where the shared click listener can read it.
		popiconImageView = imageview;
		popiconImageView.setOnClickListener(adPOPcornIamgeOnClickListener);
		popiconImageView.setClickable(true);
		popiconImageView.setTag(pId);
	}

	public void OnClickedPopicon(){
		super.OnClickedPopicon();
	}

	public void setPopiconAnimation(Animation animation){
		customAnimation = animation;
	}

	public View getPopiconView(){
		return popiconImageView;
	}


	public String getCampaignListFormattedJsonUrl() {
		return "http://live.adservice.example/AdPOPcorn/2/api/Media/MediaService.svc/GetCampaignList?" + parameter.getHttpParam(context, true);
	}
	public void hidePopicon(){
		apLog.logging("[ADPOPCORN]", "HIDE POPICON", 2);
		// INVISIBLE keeps the view's layout space; isPopiconHide is set even when no view was
		// registered.
		if(popiconImageView != null)
			popiconImageView.setVisibility(View.INVISIBLE);
		isPopiconHide = true;
	}

	/** Begin Adpopcorn **/
	public void beginAdpopcorn(String activity){
		if(popiconImageView == null){ 
			StackTraceElement[] stackTraceArr = new Throwable().getStackTrace();
			apLog.logging("POPICON", stackTraceArr, "Can't excute beginAdpopcorn. because setPopiconImageView is not calling", 0);
			return;
		}
		this.showPopicon(activity);
	}
	public void endAdpopcorn(){
		this.hidePopicon();
		// Clearing isActiveAdPOPcorn stops getPopicon from showing the popicon again until the
		// base class reactivates it.
		isActiveAdPOPcorn = false;
	}
	@Override
	protected void getPopicon(){

		// Only reshows while active; since getPopiconRecentlyPosition is empty in this class, the
		// stored lastX and lastY are not applied here.
		if(isActiveAdPOPcorn){
			this.getPopiconRecentlyPosition(lastX, lastY, lastIsRelative);
			this.showPopicon();
		}
	}
	public List<ApListJsonArrayModel> getCampaignListArray() {

		return campaignListArray;
	}
	public void setCampaignListArray(List<ApListJsonArrayModel> campaignListArray) {

		// The call is ignored unless setIsChanged(true) was called. A null or empty argument
		// empties the shared list in place; a non-empty one clears the old list and then keeps the
		// caller's list by reference. Example: passing the list returned by getCampaignListArray
		// clears it first, so the stored list ends up empty.
		if(getIsChanged()){
			if(campaignListArray == null){
				if(AdPOPcornSDKVer2.campaignListArray!=null){
					AdPOPcornSDKVer2.campaignListArray.clear();
				}
			}else{
				if(campaignListArray!=null&&campaignListArray.size()>0){
					if(AdPOPcornSDKVer2.campaignListArray!=null){
						AdPOPcornSDKVer2.campaignListArray.clear();
					}
					AdPOPcornSDKVer2.campaignListArray = campaignListArray;
				}else{
					if(AdPOPcornSDKVer2.campaignListArray!=null){
						AdPOPcornSDKVer2.campaignListArray.clear();
					}
				}
			}
		}

	}
	/**
	 * Static, so shared by all instances and reset to 0 whenever an instance is constructed.
	 */
	private static int globalCampaignVersion;
	private static int privateCamapignVersion;
	/**
	 * Static list shared by all instances; it stays null until setCampaignListArray receives a
	 * non-empty list while isChanged is true.
	 */
	private static List<ApListJsonArrayModel> campaignListArray;

	private static void initCampaignVersion(){
		globalCampaignVersion = 0;
		privateCamapignVersion = 0;	
	}
	public int getGlobalCampaignVersion() {

		return globalCampaignVersion;
	}

	public void setGlobalCampaignVersion(int campaignVersion) {

		AdPOPcornSDKVer2.globalCampaignVersion = campaignVersion;
	}

	public int getPrivateCamapignVersion() {

		return privateCamapignVersion;
	}
	public void setPrivateCamapignVersion(int privateCamapignVersion) {

		AdPOPcornSDKVer2.privateCamapignVersion = privateCamapignVersion;
	}

	public boolean getIsChanged() {

		return isChanged;
	}
	public void setIsChanged(boolean isChanged) {

		this.isChanged = isChanged;
	}

	public boolean isUseDetailAdbrixTracking() {
		return useDetailAdbrixTracking;
	}

	public void setUseDetailAdbrixTracking(boolean useDetailAdbrixTracking) {
		this.useDetailAdbrixTracking = useDetailAdbrixTracking;
	}
	
	public Bitmap getFullCampaignImage() {
		return this.fullImage;
	}

	public void setFullCampaignImage(Bitmap fullImage) {
		this.fullImage = fullImage;
	}


	/**
	 * popicon index 관리
	 */
	public int getPopiconIndex(){
		return popiconIndex;
	}
	/**
	 * popiconIndex is static, so resetting or increasing it here affects every instance; the
	 * constructor also resets it.
	 */
	public void initPopiconIndex(){
		popiconIndex = 0;
	}
	public void increasePopiconIndex(){
		popiconIndex++;
	}

	/**
	 * 화면 자동 회전 설정
	 * */
	public void setSensorLandscapeEnable(boolean enable){
		// All display flags share the private "adpopcorn_sdk_flag" preferences file. commit writes
		// synchronously, so the matching getter reads the new value immediately, and every getter
		// returns false for a key that was never written.
		SharedPreferences s = context.getSharedPreferences("adpopcorn_sdk_flag",Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = s.edit();
		editor.putBoolean("landscape_sensor", enable);
		editor.commit();
	}

	public boolean isSensorLandscapeEnable(){
		SharedPreferences s = context.getSharedPreferences("adpopcorn_sdk_flag",Activity.MODE_PRIVATE);

		boolean enable = s.getBoolean("landscape_sensor",false);
		apLog.logging("[ADPOPCORN]", "isSensorLandscapeEnable : "+enable, 2);
		return enable;
	}

	public void setSensorPortraitEnable(boolean enable){
		SharedPreferences s = context.getSharedPreferences("adpopcorn_sdk_flag",Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = s.edit();
		editor.putBoolean("portrait_sensor", enable);
		editor.commit();
	}

	public boolean isSensorPortraitEnable(){
		SharedPreferences s = context.getSharedPreferences("adpopcorn_sdk_flag",Activity.MODE_PRIVATE);

		boolean enable = s.getBoolean("portrait_sensor",false);
		apLog.logging("[ADPOPCORN]", "isSensorPortraitEnable : "+enable, 2);
		return enable;
	}

	/**
	 * notification 메시지 사용 여부
	 * */
	public void setUseNotificationMessage(boolean enable){

		SharedPreferences s = context.getSharedPreferences("adpopcorn_sdk_flag",Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = s.edit();
		editor.putBoolean("use_notification", enable);
		editor.commit();
	}

	public boolean isUseNotificationMessage(){
		SharedPreferences s = context.getSharedPreferences("adpopcorn_sdk_flag",Activity.MODE_PRIVATE);

		boolean enable = s.getBoolean("use_notification",false);
		apLog.logging("[ADPOPCORN]", "use_notification : "+enable, 2);
		return enable;
	}

	/**
	 * v2 브릿지페이지 분기
	 *  */
	public void setBridgeDialogPage(boolean enable){
		SharedPreferences s = context.getSharedPreferences("adpopcorn_sdk_flag",Activity.MODE_PRIVATE);

		SharedPreferences.Editor editor = s.edit();
		editor.putBoolean("bridge_dialog", enable);
		editor.commit();
	}
	public boolean isBridgeDialogEnable(){
		SharedPreferences s = context.getSharedPreferences("adpopcorn_sdk_flag",Activity.MODE_PRIVATE);

		boolean enable = s.getBoolean("bridge_dialog",false);
		apLog.logging("[ADPOPCORN]", "isBridgeDialogEnable : "+enable, 2);
		return enable;
	}


	public void setCouponListEnable(boolean isEnable){
		// Unlike the flags above, this value is kept only in memory on this instance and starts
		// false.
		couponListEnable = isEnable;
	}

	public boolean isCouponListEnable(){
		return couponListEnable;
	}
	/**
	 * 네이티브 브릿지 페이지 호출 전용 api
	 * @param ctx
	 * @param pageId (request campaignKey)
	 */
	public void openBannerNative(Context ctx, String pageId) {

		// The daemon thread does not keep the process alive, and this method returns before any
		// result exists. The response arrives later through threadHandler. pageId becomes the
		// campaign key sent in the request body.
		HttpThreadVer2 thread = new HttpThreadVer2(OPEN_BANNER_NATIVE, pageId);
		thread.setDaemon(true);
		thread.start();
	}


	/**
	 * 브릿지페이지 호출 정보 콜백
	 **/
	public void callbackGetNativeOpenBannerInfoJson(String json) {
		try {
			APGetNativeOpenBannerJsonParser jsonParser = new APGetNativeOpenBannerJsonParser(json);
			jsonParser.AnalyzeGetNativeOpenBanner();

			boolean result = jsonParser.GetResult(); //request성공 유무
			int result_code = jsonParser.GetResultCode(); //request 결과 코드
			String campaignKey = jsonParser.getCampaignKey();
			String auth = jsonParser.getAuth();
			String bridgeConstructorJson = jsonParser.getBridgeConstructor();
			String bridgeContructor = getBridgeConstructorInfo_NT(bridgeConstructorJson);  
			int badgeType = jsonParser.getBadgeType() ;
			String packageName= jsonParser.getPackage_name();
			String pageId = jsonParser.getPageId(); //브릿지 페이지인경우 pageID
			String trackingUrl = jsonParser.getTrackingUrl(); //trackingUrl
			ArrayList<RewardItemInfo> rewardItem = jsonParser.getRewardItemInfo();
			String campaignName = jsonParser.getCampaignName();

			if(result){

				// context must be an Activity here; otherwise the cast throws and the catch block
				// shows the generic error toast.
				Activity a = (Activity)context;

				Rect rect = new Rect();
				Window window = a.getWindow();
				window.getDecorView().getWindowVisibleDisplayFrame(rect);
				// The top of the visible display frame is taken as the status bar height and
				// passed to the bridge activity as "adpopcorn_statusbar_h".
				int statusBarHeight = rect.top;

				// Badge types 1, 2, 4, 5, 6, 7 and 9 open ApBridgeActivity_NT with every parsed
				// field. Any other type, such as 3 or 8, falls through to showADPage with the
				// parsed link URL.
				switch(badgeType){
				case 1:
				case 2:
				case 4:
				case 5:
				case 6:
				case 7:
				case 9:
					Intent intent = new Intent(context, ApBridgeActivity_NT.class)
					.putParcelableArrayListExtra("rewardItem", rewardItem)
					.putExtra("campaignKey", campaignKey)
					.putExtra("auth", auth)
					.putExtra("bridgeConstructor", bridgeContructor)
					.putExtra("badgeType", badgeType)
					.putExtra("packageName", packageName)
					.putExtra("adpopcorn_statusbar_h", statusBarHeight)
					.putExtra("isInlineMode", true)
					.putExtra("isPopiconMode", false)
					.putExtra("pageId", pageId)
					.putExtra("trackingUrl", trackingUrl)
					.putExtra("campaignName", campaignName)
					.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

					// Because of FLAG_ACTIVITY_SINGLE_TOP, a bridge activity already on top of the
					// stack receives this intent instead of a second copy being created.
					context.startActivity(intent);

					break;
				default:
					showADPage(jsonParser.getLinkUrl(), null, "default", true);
				}



			}else{
				// Result codes 1000 and 2000 each get their own message; any other failure code
				// gets the same generic retry message that the catch block uses.
				if(result_code == 1000){
					Toast.makeText(context, "참여 가능한 캠페인이 없습니다.", Toast.LENGTH_LONG).show();
				}else if(result_code == 2000){
					Toast.makeText(context, "이미 참여하셨거나,\n이벤트 참여 대상자가 아닙니다. ", Toast.LENGTH_LONG).show();
				}else{
					Toast.makeText(context, "문제가 발생했습니다.\n 잠시 후 다시 시도해 주세요.", Toast.LENGTH_LONG).show();
				}
			}
		} catch (Exception e) {

			Toast.makeText(context, "문제가 발생했습니다.\n 잠시 후 다시 시도해 주세요.",Toast.LENGTH_LONG).show();
			apLog.logging("[ADPOPCORN]", "callback get native open banner json error - " + e.getStackTrace(), 0);
		} 
	}

	// 브릿지페이지 리스타트에 필요한 브릿지 컨스튜럭터 추출
	public String getBridgeConstructorInfo_NT(String json){

		return bridgeParser.bridgeConstructorParser(json);
	}

	public void setDialogConstructorInfo_NT(String json){
		bridgeParser.setDialogConstructorInfo_NT(json);
	}
	public ArrayList<RewardItemInfo> getRewardItemInfo_NT(String json){
		return bridgeParser.rewardItemParser(json);
	}

	/**
	 * These getters return whatever state the shared bridgeParser currently holds, not values
	 * parsed from a JSON string passed in.
	 */
	public String getDialogConstructorPageId(){
		return bridgeParser.getPageId();
	}
	public String getDialogConstructorTrackingUrl(){
		return bridgeParser.getTrackingUrl();
	}

	public boolean setScreenConfiguration(Activity a){
		boolean isLandscape;

		// Locks the activity to its current orientation. The sensor variant, which allows either
		// way up, is used when the matching flag is on and the API level is 9 or above. Returns
		// true only for landscape; any other orientation value leaves the request untouched and
		// returns false. Example: a portrait activity with portrait_sensor off is fixed to
		// SCREEN_ORIENTATION_PORTRAIT and the call returns false.
		switch (a.getResources().getConfiguration().orientation) {
		case Configuration.ORIENTATION_LANDSCAPE:

			if(isSensorLandscapeEnable()){
				if (Build.VERSION.SDK_INT >= 9){
					a.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
				}else{
					a.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}
			}else{
				a.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
			isLandscape = true;
			break;
		case Configuration.ORIENTATION_PORTRAIT:
			if(isSensorPortraitEnable()){
				if (Build.VERSION.SDK_INT >= 9){
					a.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
				}else{
					a.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
			}else{
				a.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			isLandscape = false;
			break;
		default:
			isLandscape = false;
		}
		return isLandscape;
	}

	/*
	 * Dialog
	 */
	public void openCouponBox(Context ctx){

		// mCouponDialog is inherited; each call replaces it with a new dialog built on ctx rather
		// than on the stored context.
		mCouponDialog = new APDialogCreator.CouponBoxDialog(ctx);

		// ColorDrawable(0) is fully transparent, so only the dialog's own layout is visible.
		mCouponDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));//transparent
		mCouponDialog.show();
		mCouponDialog.setCanceledOnTouchOutside(false);

	}


	/**
	 * 쿠폰 코드 확인 결과 콜백
	 **/
	public void callbackCheckCouponCode(String json){
		// A failed request arrives as "" rather than null, and new JSONObject("") throws
		// JSONException, so network failures end in the catch block's generic toast; null is
		// handled separately here.
		if (json != null){
			try {
				JSONObject jObj = new JSONObject(json);
				// getBoolean and getString throw JSONException when "Result" or "ResultMsg" is
				// missing, which also leads to the generic toast.
				boolean result = jObj.getBoolean("Result"); //success: true, false fail
				String resultMsg = jObj.getString("ResultMsg"); //결과 메시지

				// Both outcomes show the server's ResultMsg; only the log line differs.
				if(result){

					apLog.logging("[ADPOPCORN]", "callback check coupon code  : success", 2);

					Toast.makeText(context, resultMsg, Toast.LENGTH_LONG).show();

				}else{
					apLog.logging("[ADPOPCORN]", "callback check coupon code  : fail", 2);
					Toast.makeText(context, resultMsg, Toast.LENGTH_LONG).show();
				}
			} catch (JSONException e) {
				Toast.makeText(context, "문제가 발생했습니다. 잠시 후 다시 시도해 주세요.", Toast.LENGTH_LONG).show();
				apLog.logging("[ADPOPCORN]", "callback check coupon code json error - " + e.getStackTrace(), 0);
			}
		}else{
			Toast.makeText(context, "문제가 발생했습니다. 잠시 후 다시 시도해 주세요.", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Both position overrides are empty, so positioning requests on this class have no effect.
	 */
	@Override
	public void getPopiconRecentlyPosition(float x, float y, boolean isRelative) {
	}

	@Override
	public void setPopiconPosition(float x, float y, boolean isRelative) {
	}

	/**
	 * Each instance performs one POST, and requestType selects both the URL and how the body is
	 * built.
	 */
	class HttpThreadVer2 extends Thread{
		protected String url;
		protected Message message;
		protected String campaignKey;
		protected String couponCode;
		protected int requestType;
		protected String httpResponseString;

		/**
		 * para is treated as the campaign key or the coupon code depending on requestType. IS_DEV
		 * chooses the staging or live endpoint, and any other type leaves url empty.
		 */
		public HttpThreadVer2(int requestType, String para){
			this.url = "";
			this.campaignKey = "";
			this.couponCode = "";
			this.requestType = 0;
			this.httpResponseString = "";
			this.requestType = requestType;

			if (requestType == OPEN_BANNER_NATIVE){
				this.campaignKey = para;

				if(AdPOPcornSDK.IS_DEV){
					this.url = "http://staging.adservice.example/AdPOPcorn/2/api/Media/MediaService.svc/GetEventPageDataByEncodedQuery?querystring=";
				}else{
					this.url = "http://live.adservice.example/AdPOPcorn/2/api/Media/MediaService.svc/GetEventPageDataByEncodedQuery?querystring=";
				}
			}else if(requestType == CHECK_COUPON_CODE){
				this.couponCode = para;

				if(AdPOPcornSDK.IS_DEV){
					this.url = "http://staging.adservice.example/adpopcorn/2/api/media/MediaService.svc/checkadpopcorncouponcode?";
				}else{
					this.url = "http://live.adservice.example/adpopcorn/2/api/media/MediaService.svc/checkadpopcorncouponcode?";
				}
			}
		}

		@Override
		public void run() {
			try{
				HttpClient httpClient = new DefaultHttpClient();
				HttpParams httpParams = httpClient.getParams();

				// The same APConfiguration.Http.TimeOut value bounds both connecting and waiting
				// for data.
				HttpConnectionParams.setConnectionTimeout(httpParams, APConfiguration.Http.TimeOut);
				HttpConnectionParams.setSoTimeout(httpParams, APConfiguration.Http.TimeOut);

				HttpPost httpPost = new HttpPost(this.url);

				if (requestType == OPEN_BANNER_NATIVE){
					List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
					// The body is a single UTF-8 form field named "querystring", whose value the
					// parameter object builds from the context and the campaign key.
					String param = parameter.getPostBase64HttpParam(context, this.campaignKey);
					Log.d("IGAW_QA", String.format("%s: querystring : %s","OPEN_BANNER_NATIVE", param));
					nameValuePairs.add(new BasicNameValuePair("querystring", param));
					httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs,  HTTP.UTF_8));

				}else if(requestType == CHECK_COUPON_CODE){
					List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
					String param = parameter.getPostBase64HttpParamForCoupon(context, this.couponCode);
					Log.d("IGAW_QA", String.format("%s: querystring : %s","CHECK_COUPON_CODE", param));
					nameValuePairs.add(new BasicNameValuePair("querystring", param));
					httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs,  HTTP.UTF_8));
				}

				HttpResponse response = httpClient.execute(httpPost);
				HttpEntity httpEntity = response.getEntity();

				// With no entity, httpResponseString keeps its initial "", which the callbacks
				// then receive.
				if (httpEntity != null){

					this.httpResponseString = EntityUtils.toString(httpEntity);
				}

				message = new Message();
				message.what = requestType;
				message.obj = httpResponseString;

				threadHandler.sendMessage(message);

			}catch(Exception e){

				// On any exception, a message is still posted with whatever httpResponseString
				// holds (normally ""), so the matching callback runs on both the success and the
				// failure path.
				e.printStackTrace();

				message = new Message();
				message.what = requestType;
				message.obj = httpResponseString;

				threadHandler.sendMessage(message);
			}
		}

	}
	/**
	 * Bound to the Looper of the thread that constructed this object, so handleMessage runs there
	 * and the callbacks can touch the UI; any other what value is ignored.
	 */
	Handler threadHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case OPEN_BANNER_NATIVE:
				callbackGetNativeOpenBannerInfoJson((String)msg.obj);
				break;
			case CHECK_COUPON_CODE:
				callbackCheckCouponCode((String)msg.obj);
				break;
			}
		}
	};

}
