/*
 * Runs a floating, clickable popicon image for a host Activity. It requests the popicon's campaign
 * data, downloads its picture, and opens a bridge page or an offerwall screen when the image is
 * tapped. Each server call runs on an HttpThread that posts the response to threadHandler, with
 * msg.what set to a request-type constant. The handler then calls the matching callback on the
 * thread that created this object. Rewards take two steps: tryToGetRewardItem fetches pending
 * items into rewardPendingResult, and didGiveRewardItem later sends that result's USN, GUSN and CV
 * to confirm delivery. The active/hidden flags, the event listener, rtid and the coupon dialog are
 * static, so every instance shares them.
 */
package com.igaworks.adpopcorn.cores;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.Toast;

import com.igaworks.adpopcorn.activity.ApBridgeActivity;
import com.igaworks.adpopcorn.activity.ApOfferwallActivity;
import com.igaworks.adpopcorn.cores.common.APCampaignSequence;
import com.igaworks.adpopcorn.cores.common.APConfigHelper;
import com.igaworks.adpopcorn.cores.common.APConfiguration;
import com.igaworks.adpopcorn.cores.common.APDialogCreator;
import com.igaworks.adpopcorn.cores.common.APLog;
import com.igaworks.adpopcorn.cores.common.APUpdateLog;
import com.igaworks.adpopcorn.cores.exception.APGetPopiconException;
import com.igaworks.adpopcorn.cores.jsonparser.APGetOpenBannerJsonPareser;
import com.igaworks.adpopcorn.cores.jsonparser.APGetPopiconJsonParserModel;
import com.igaworks.adpopcorn.cores.jsonparser.APGetRewardCompleteJsonParserModel;
import com.igaworks.adpopcorn.cores.jsonparser.APGetRewardPendingJsonParserModel;
import com.igaworks.adpopcorn.cores.jsonparser.APMessageJsonParserModel;
import com.igaworks.adpopcorn.cores.notification.APNotificationManager;
import com.igaworks.adpopcorn.cores.notification.APNotificationMessageModel;
import com.igaworks.adpopcorn.cores.notification.APNotificationParameter;
import com.igaworks.adpopcorn.cores.notification.APNotificationReadParameter;
import com.igaworks.adpopcorn.cores.popcode.PopCodeSDK;
import com.igaworks.adpopcorn.cores.popicon.APBase64;
import com.igaworks.adpopcorn.cores.popicon.APGetPopiconResult;
import com.igaworks.adpopcorn.cores.popicon.APLayoutInfo;
import com.igaworks.adpopcorn.cores.reward.complete.APRewardCompleteParameter;
import com.igaworks.adpopcorn.cores.reward.pending.APRewardPendingParameter;
import com.igaworks.adpopcorn.cores.reward.pending.APRewardPendingResult;
import com.igaworks.adpopcorn.cores.tracer.AdPOPcornTracer;
import com.igaworks.adpopcorn.interfaces.IAdPOPcornEventListener;
import com.igaworks.adpopcorn.interfaces.IAdPOPcornParameter;
import com.igaworks.adpopcorn.interfaces.IAdPOPcornRewardItem;
import com.igaworks.adpopcorn.interfaces.IAdPOPcornRewardItemCallbackListener;
import com.igaworks.adpopcorn.interfaces.IAdPOPcornSDK;
import com.igaworks.adpopcorn.interfaces.IPopCodeResponseListener;
import com.igaworks.adpopcorn.interfaces.IRequestGetPopiconResult;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;

public class AdPOPcornSDK implements IAdPOPcornSDK, IAdPOPcornEventListener, IAdPOPcornRewardItemCallbackListener{
	
	public static final String ADPOPCORN_EVENT = "com.IGAWorks.AdPOPcorn";
	
	protected final String LOG_TAG = "[ADPOPCORN]";
	protected final String ADPOPCORNHTTP_TAG = "ADPOPCORNHTTP_TAG";
	protected final String MESSAGE_JSON_TAG = "MESSAGE_JSON_TAG";
	
	/**
	 * Set by showADPage to a popicon or custom category, then appended as the category query value
	 * of the bridge link it opens.
	 */
	protected String TRACKING_CATEGORY = "";
	
	protected Context context;	
	protected AdPOPcornParameter parameter;
	protected ImageView popiconImageView;
	protected ImageView bannerImageView;
	/**
	 * Static so the static onCompletedEvent, onClosedAdPage and similar methods can reach it;
	 * setEventListener on any instance replaces the single listener for all instances.
	 */
	protected static IAdPOPcornEventListener apEventCallback;
	
	protected String activity = "";
	/**
	 * lastX, lastY and lastIsRelative hold the position from setPopiconPosition; getPopicon
	 * reapplies them before each re-request, and they stay 0, 0, false if no position was ever
	 * set.
	 */
	protected float lastX;
	protected float lastY;
	protected boolean lastIsRelative;
	/**
	 * Filled from each displayable popicon response; the click listener sends the user to the
	 * offerwall when the action is non-null and not "bridge", otherwise to the bridge page at this
	 * URL.
	 */
	protected String redirecturlParameter = null;
	protected String popiconClickAction = null;
	
	/**
	 * Holds only the latest request thread; every new request overwrites it, and no code waits on
	 * or stops the earlier one.
	 */
	protected HttpThread thread;
	protected Animation customAnimation = null;
	
	protected IAdPOPcornRewardItemCallbackListener rewardItemCallbackListener = null;
	protected IPopCodeResponseListener popcodeResponseListener = null;
	
	protected AdPOPcornTracer tracer;
	/**
	 * Reference to this instance, passed to the pending-reward parser in ParseRewardPendingJson.
	 */
	protected AdPOPcornSDK sdk;
	
	//ADPOPCORN ON/OFF 여부 (showPopicon 호출 시 true, endAdpopcorn 호출 시 false)
	protected static boolean isActiveAdPOPcorn;
	/**
	 * True after hidePopicon, false after showPopicon; onResume replays the animation only while
	 * this is false.
	 */
	protected static boolean isPopiconHide;
	/**
	 * Transaction id of the most recent reward-confirmation request; callbackOnRewardCompleted
	 * reports this value to the listener with the server's result.
	 */
	protected static String rtid;


	protected APLog apLog = new APLog();
    protected APLayoutInfo layoutInfo = new APLayoutInfo();	
    
    /**
     * The message and pending-reward parameters take mc and usn in the constructor and again in
     * setUsn; the completion parameter takes only mc and the secret key, since the user ids come
     * from rewardPendingResult.
     */
    protected APNotificationParameter adPOPcornMessageParameter = new APNotificationParameter();
    protected APNotificationManager notificationManager;
    
    protected APRewardPendingParameter rewardPendingParameter = new APRewardPendingParameter();
    protected APRewardCompleteParameter rewardCompleteParameter = new APRewardCompleteParameter();
    protected APRewardPendingResult rewardPendingResult = new APRewardPendingResult();
    
    public static APDialogCreator.CouponBoxDialog mCouponDialog;
    
    /**
     * Only set to true, and only when a popicon response marks a tracer campaign.
     */
    protected boolean isTracer = false;    
    protected boolean isPopcode = false;
    /**
     * When true, onResume, adpopcornConnect and OnClosedAdPage each start a pending-reward request
     * through tryToGetRewardItem.
     */
    protected boolean isClientReward = false;
    
    public static boolean IS_DEV = false;
    
    
 // HTTP Request Definitions
 	static final int GET_MESSAGE_DES = 1;
 	/**
 	 * These values are the msg.what codes that HttpThread posts to threadHandler; a GET_ERROR_DES
 	 * message carries the exception in obj and the failed request type in arg1.
 	 */
 	static final int GET_ERROR_DES = 2;
 	static final int GET_POPICON_DES = 3;
 	static final int READ_MESSAGE_DES = 4;
 	static final int GET_REWARD_PENDING_DES = 5;
 	static final int GET_REWARD_COMPLETE_DES = 6;
 	static final int GET_ADLIST_DES = 7;
 	static final int GET_ADLIST_RESUME_DES = 8;
 	static final int GET_POPICON_IMPRESSION_DES = 9;
 	static final int TRACKING_DES = 10;
  	static final int OPEN_BANNER_DES = 21;
  	
	/**
	 * Hides the popicon, opens the offerwall or the bridge page, notifies the listener, then calls
	 * getPopicon so a fresh popicon is requested while the SDK is still active. The view's tag
	 * must be set before a click, because toString is called on it to get the track id.
	 */
	View.OnClickListener adPOPcornIamgeOnClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			apLog.logging(LOG_TAG, "CLICK POPICON", 2);
			hidePopicon();
			
			String trackId = popiconImageView.getTag().toString();
			
			if(popiconClickAction != null && !popiconClickAction.equals("bridge")){
				showAdList(true, trackId);
			}
			else{
				showADPage(redirecturlParameter, null, trackId, false);
			}
			
			OnClickedPopicon();
			getPopicon(trackId);
			
			StackTraceElement[] ste = new Throwable().getStackTrace();
			apLog.logging(ADPOPCORNHTTP_TAG, ste, "Start AdPOPcorn HTTP Service", 3);
		}
	};
    
	/**
	 * The parameter must really be an AdPOPcornParameter, or the cast throws ClassCastException.
	 * The context is later cast to Activity when a page opens, so it should be one. The popicon
	 * view starts INVISIBLE and becomes visible only in callbackShowPopicon.
	 */
	public AdPOPcornSDK(Context context, IAdPOPcornParameter parameter){		
		this.popiconImageView = new ImageView(context);
        this.popiconImageView.setClickable(true);
        this.popiconImageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.popiconImageView.setVisibility(View.INVISIBLE);
        this.context = context;
        		
		this.parameter = (AdPOPcornParameter) parameter;
		this.parameter.setPUID(APConfigHelper.getAESPuid(context));
		popiconImageView.setOnClickListener(adPOPcornIamgeOnClickListener);		
		this.parameter.setNetworkInfo(APConfigHelper.getCustomNetworkInfo(context));
		this.parameter.setAndroidID(APConfigHelper.getAndroidId(context));
        this.parameter.setNonCustomNetwork(APConfigHelper.getNonCustomNetworkInfo(context));
        
        // A null or empty usn falls back to the PUID, so message and reward requests always carry
        // a receiver id.
        if(this.parameter.getUsn()==null || this.parameter.getUsn().equals("")){
        	this.parameter.setUsn(this.parameter.getPUID());
    	}
       
        // Derived request parameters are built once here from the current mc, usn and secret key;
        // changing the usn later needs setUsn to refresh them.
        adPOPcornMessageParameter.setMsgReceiver(this.parameter.getMc(), this.parameter.getUsn());
        rewardPendingParameter.setParameter(this.parameter.getMc(), this.parameter.getUsn(), this.parameter.getSecretKey(), this.context);
        rewardCompleteParameter.setParameter(this.parameter.getMc(), this.parameter.getSecretKey());
        notificationManager = new APNotificationManager(this);
        
        apLog.logging(LOG_TAG, "adpopcornSDK init! (Ver. " + APUpdateLog.SDK_VERSION  + " )", 2);		
        apLog.logging(LOG_TAG, "usn : " + this.parameter.getUsn(), 2);
        
        Log.d("IGAW_QA", "adpopcorn sdk version : " +APUpdateLog.SDK_VERSION);
        Log.d("IGAW_QA", "adpopcorn sdk usn : " + this.parameter.getUsn());
        Log.d("IGAW_QA", "adpopcorn sdk media key : " + this.parameter.getMc());
        
        this.sdk = this;
	}
	
	/**
	 * Logs the raw body, then AnalyzeHttpResponse parses it; parsing errors propagate to
	 * callbackShowPopicon, which logs them.
	 */
	protected APGetPopiconJsonParserModel ParseGetpopiconJson(String httpResponseString) throws APGetPopiconException, JSONException{
		String message = "HTTP JSON Response = " + httpResponseString;
		StackTraceElement[] ste = new Throwable().getStackTrace();
        apLog.logging(ADPOPCORNHTTP_TAG, ste, message, 3);
		APGetPopiconJsonParserModel parsingModel = new APGetPopiconJsonParserModel(httpResponseString);				
		parsingModel.AnalyzeHttpResponse();
		return parsingModel;
	}
	
	protected List<APNotificationMessageModel> ParseMessageJson(String httpResponseString) throws JSONException{
		
		String message = "MESSAGE HTTP JSON Response = " + httpResponseString;
		StackTraceElement[] ste = new Throwable().getStackTrace();
        apLog.logging(MESSAGE_JSON_TAG, ste, message, 3);
        
        APMessageJsonParserModel parsingModel = new APMessageJsonParserModel(httpResponseString);
        return parsingModel.AnalyzeHttpResponse();        
	}
	
	/**
	 * Runs on the handler thread with the raw message response. Notifications are queued and shown
	 * only when at least one message parsed; any exception is logged at level 0 and dropped.
	 */
	protected void callbackNotificationMessage(String httpResponseString){		
		
		try {
			List<APNotificationMessageModel> messages = ParseMessageJson(httpResponseString);
			if(messages != null){
				apLog.logging(MESSAGE_JSON_TAG, String.format("Notification Message Count : [%d]",messages.size()), 2);
			}
			
			if(messages != null && messages.size() > 0){
				notificationManager.SetNotificationQueue(messages);
				notificationManager.ShowNotification(context);							
			}
		}catch (Exception e) {
			StackTraceElement[] ste = new Throwable().getStackTrace();
	        apLog.logging(MESSAGE_JSON_TAG, ste, e.getMessage(), 0);
		}
	}
	
	/**
	 * Unlike showNotificationMessage, this throws to the caller when the read URL is the "ERROR"
	 * marker. The server's reply arrives as READ_MESSAGE_DES, which the handler ignores.
	 */
	public void notificationMessageRead(APNotificationMessageModel message) throws Exception{
		APNotificationReadParameter readParam = new APNotificationReadParameter();
		readParam.setMsgReceiver(parameter.getMc(), parameter.getUsn());
		readParam.setMsgId(message.getId());
		String url = readParam.getRequestURL();
		apLog.logging("MESSAGE", "read url : " + url, 3);
		if(url.equals("ERROR")){
			throw new Exception("Parameter Error");				
		}
		
		thread = new HttpThread(url, READ_MESSAGE_DES);
		thread.setDaemon(true);
		thread.start();
		
	}
	
	/**
	 * Failures, including the "ERROR" URL marker, are printed and logged but never reach the
	 * caller.
	 */
	@Override
	public void showNotificationMessage(){
		
		try{
			apLog.logging(LOG_TAG, "request Notification Message", 2);
			String url = adPOPcornMessageParameter.getRequestURL();			
			
			if(url.equals("ERROR")){
				throw new Exception("Parameter Error");				
			}
			thread = new HttpThread(url, GET_MESSAGE_DES);
			thread.setDaemon(true);
			thread.start();
		}
		catch(Exception e){
			e.printStackTrace();
			StackTraceElement[] ste = new Throwable().getStackTrace();
	        apLog.logging(MESSAGE_JSON_TAG, ste, "NotiMessage Error \n" + e.getMessage(), 0);
		}
	}
	
	@Override
	public void setLog(boolean enable){
		if(enable)
			APLog.EnableDetailLog();
		else
			APLog.DisableDetailLog();
	}
	
	@SuppressWarnings("unused")
	protected void ToastLog(String text){
		APLog.ToastLog(text, this.context);		
	}
	
	protected void getPopicon()
	{		
		getPopicon("default");
	}	
	
	/**
	 * Does nothing until showPopicon has set isActiveAdPOPcorn, and again after endAdpopcorn
	 * clears it. The stored position is reapplied before the new request goes out.
	 */
	public void getPopicon(String trackCategory){
		if( isActiveAdPOPcorn )
		{
			this.getPopiconRecentlyPosition(lastX, lastY, lastIsRelative);
			this.showPopicon(trackCategory);
		}
	}
	
	@Override
	public void beginAdpopcorn() {
		this.showPopicon();		
	}

	/**
	 * Stores the position so later re-requests keep it, then applies it to the view at once.
	 */
	@Override
	public void setPopiconPosition(float x, float y, boolean isRelative) {
		this.lastX = x;
		this.lastY = y;
		this.lastIsRelative = isRelative;
		
		this.getPopiconRecentlyPosition(this.lastX, this.lastY, this.lastIsRelative);		
	}
	
	/**
	 * With isRelative, x and y are percentages of the default display size. For example, on a 1080
	 * by 1920 display, x=50 and y=25 give a pixel position of (540, 480). Otherwise x and y are
	 * pixels truncated to int.
	 */
	public void getPopiconRecentlyPosition(float x, float y, boolean isRelative)
	{
		if(isRelative)
		{
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE); 
			Display display = wm.getDefaultDisplay(); 
			int AppHeight = display.getHeight(); 
			int AppWidth = display.getWidth();

			this.popiconImageView.setLayoutParams(layoutInfo.setPopicornPosition((int)(AppWidth*(x/100)), (int)(AppHeight*(y/100)), 0, 0));
		}
		else
			this.popiconImageView.setLayoutParams(layoutInfo.setPopicornPosition((int)x, (int)y, 0, 0));
	}
	
	public void showPopicon(){
		showPopicon("default");
	}
	
	/**
	 * A null or empty track id becomes "default". The active flag is set before the request goes
	 * out, so getPopicon will retry later even if this request fails.
	 */
	public void showPopicon(String trackId) {
		try 
		{			
			if(trackId==null || trackId.equals("")){
				trackId = "default";
			}
			
			hidePopicon();
			
			isPopiconHide = false;
			isActiveAdPOPcorn = true;
			
			apLog.logging(LOG_TAG, " SHOW POPICON ", 2);
			
			// 캠페인 시퀀스 
			parameter.setReqSeq(APCampaignSequence.GetSeq());
			
			String param = parameter.getBase64HttpUrl(this.context);

			// getBase64HttpUrl signals bad parameters with the literal "ERROR"; throwing here
			// sends the failure to the catch below instead of starting a request.
			if(param.equals("ERROR")){
				throw new Exception("Parameter Error");
			}
			
			// get popicon request
			thread = new HttpThread(param, GET_POPICON_DES);
			thread.setTrackId(trackId);			
			thread.setDaemon(true);
			thread.start();
			
		} 		
		catch (Exception e) {
			e.printStackTrace();
			StackTraceElement[] ste = new Throwable().getStackTrace();
            apLog.logging(LOG_TAG, ste, e.getMessage(), 0);
			
		}
	}
	
	/**
	 * Handles a popicon response on the handler thread. The image is downloaded only when the
	 * server allows display; a tracer campaign takes precedence over a popcode campaign; the
	 * stored app scheme list is replaced only by a non-empty one. The view is then made visible
	 * and the listener is told the result, whether or not display was allowed.
	 */
	protected void callbackShowPopicon(String httpResponseString)
	{
		
		try 
		{			
			// 요청 한 결과를 json 으로 파싱							
			APGetPopiconJsonParserModel parsingModel = ParseGetpopiconJson(httpResponseString);
			
			// 팝 아이콘 보여주기 (이미지 다운로드 부터 해야함)
			if (parsingModel.GetHttpResponseDisplayEnable()) 
			{	
				redirecturlParameter = parsingModel.GetHttpResponseRedirectUrl();
				popiconClickAction = parsingModel.GetClickAction();
				
				// The image download runs on its own daemon thread, and its handler sets the
				// bitmap once the download ends.
				new PopiconImgDownThread(parsingModel.GetPopiconImageUrl()).start();
			}
			
			if(parsingModel.GetIsTracerCampaign()){
				this.isTracer = parsingModel.GetIsTracerCampaign();
				tracerConnect();
			}
			else if(parsingModel.GetIsPopcodeCampaign()){
				requestPopCode();
			}
			
			if(!parsingModel.GetAppSchemeList().isEmpty()){
				parameter.setAppSchemaList(parsingModel.GetAppSchemeList());
			}
			
			APGetPopiconResult result = new APGetPopiconResult(parsingModel.GetHttpResponseDisplayEnable(), parsingModel.GetMessage(), parsingModel.GetHttpResponseResultCode());
			
			apLog.logging(LOG_TAG, String.format("Popicon Request result:%b [ %s(Code:%d) ]",result.isSuccess(), result.getMessage(), result.getCode()), 3);
				
			popiconImageView.setVisibility(View.VISIBLE);
			OnRequestedGetPopicon(result);
			
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			StackTraceElement[] ste = new Throwable().getStackTrace();
            apLog.logging(ADPOPCORNHTTP_TAG, ste, e.getMessage(), 0);
		}
		
	}
	
	/**
	 * The context is cast to Activity; the status bar height is the top of the window's visible
	 * frame. The open is first tracked under a category that depends on isFromCustom. If the app
	 * meta-data reward server type is "point", the URL opens in an external viewer with
	 * "&android=true" appended. Otherwise ApBridgeActivity starts with the link plus category and
	 * track id; for example "u?a=1" becomes
	 * "u?a=1&category=open_bridge_from_popicon&trackid=default". A null trackId is written as
	 * "null". A missing meta-data bundle throws inside the try, so nothing opens.
	 */
	public void showADPage(String endsMediaUrl, String logo, String trackId, boolean isFromCustom)
	{
		apLog.logging(LOG_TAG, "SHOW AD PAGE ", 2);
		
		boolean isDisableListButton = parameter.getIsDisableListButton();
		
		try 
		{
			Activity currentActivity = (Activity) context;
			Rect rectgle = new Rect();
			Window window = currentActivity.getWindow();
			window.getDecorView().getWindowVisibleDisplayFrame(rectgle);
			
			int statusBarHeight = rectgle.top;
			
			//adpopcorn tracker 
			AdPOPcornSDKVer2 sdk = new AdPOPcornSDKVer2(context, parameter);
			if(isFromCustom)
				TRACKING_CATEGORY = "open_bridge_from_custom";
			else
				TRACKING_CATEGORY ="open_bridge_from_popicon";
			
			sdk.tracking(TRACKING_CATEGORY, trackId);
			
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			String rewardServerType = info.metaData.getString("adPOPcorn_reward_server_type");

			if (rewardServerType!=null &&rewardServerType.equals("point")) {
				String endsMediaUrlWithAndroid = endsMediaUrl;
				endsMediaUrlWithAndroid += "&android=true";

				Intent rewardIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(endsMediaUrlWithAndroid));
				context.startActivity(rewardIntent);
			}
			else {
				Intent intent = new Intent(context, ApBridgeActivity.class)
				.putExtra("adpopcorn_link_url", endsMediaUrl + "&category=" + TRACKING_CATEGORY + "&trackid=" + trackId)
				.putExtra("adpopcorn_statusbar_h", statusBarHeight)
				.putExtra("adpopcorn_json_list_url", parameter.getCampaignJsonListUrl())
				.putExtra("isPopiconMode",true)
				.putExtra("calledByOtherActivity", true)
				.putExtra("isInlineMode", isDisableListButton)
				.putExtra("logo", logo)
				.putExtra("adpopocorn_bridge_tracking_id", trackId)
				;
				
				context.startActivity(intent);
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
	}
	
	
	/**
	 * Builds the plain query from getHttpParam plus the campaign key, base64-encodes it with
	 * APBase64, and sends it as the querystring value. The reply is handled by
	 * callbackGetOpenBannerInfoJson through OPEN_BANNER_DES.
	 */
	public void openBanner(Context context, String campaignKey){
		
		String param = parameter.getHttpParam(context, false) + "&campaignkey=" + campaignKey;
		param = APBase64.encodeString(param);
		String url = "http://live.ads-service.example/adpopcorn/2/api/media/mediaservice.svc/GetEventPageByEncodedQuery?querystring" + "="+ param;
		apLog.logging(LOG_TAG, "openBanner Request Url : " + url, 2);
		
		thread = new HttpThread(url, OPEN_BANNER_DES);
		thread.setDaemon(true);
		thread.start();
		
	}
	

	/**
	 * A successful result opens the returned bridge URL with no logo or track id. Otherwise a long
	 * toast is chosen by result code: 1000 and 2000 each have their own text, and any other code,
	 * or any parsing exception, shows the same generic retry text.
	 */
	private void callbackGetOpenBannerInfoJson(String httpResponseString) {
		
		try{
			
			APGetOpenBannerJsonPareser parser = new APGetOpenBannerJsonPareser(httpResponseString);
			
			parser.AnalyzeGetOPenBanner();
			
			boolean result = parser.GetResult();
			int code = parser.GetResultCode();
			if(result){
				showADPage(parser.GetBridgeUrl(), null, null, false);
			}
			else {
				if(code == 1000){
					Toast.makeText(context, "참여 가능한 캠페인이 없습니다.", Toast.LENGTH_LONG).show();					
				}
				else if(code == 2000){
					Toast.makeText(context, "이미 참여하셨거나,\n" + "이벤트 참여 대상자가 아닙니다. ", Toast.LENGTH_LONG).show();
				}
				else{
					Toast.makeText(context, "문제가 발생했습니다.\n 잠시 후 다시 시도해 주세요.", Toast.LENGTH_LONG).show();
				}
			}
			
		}catch(Exception e){
			Toast.makeText(context, "문제가 발생했습니다.\n 잠시 후 다시 시도해 주세요.", Toast.LENGTH_LONG).show();
			apLog.logging(LOG_TAG, "callback get open banner json error - " +e.getStackTrace(), 0);
		}
		
	}
	
	/**
	 * Only hides the view and marks it hidden; unlike endAdpopcorn, it leaves the SDK active, so
	 * later getPopicon calls still request a new popicon.
	 */
	@Override
	public void hidePopicon(){
		apLog.logging(LOG_TAG, "HIDE ADPOPCORN", 2);
		popiconImageView.setVisibility(View.INVISIBLE);
		
		isPopiconHide = true;
	}

	/**
	 * Clearing the active flag stops getPopicon, and so the click listener, from requesting
	 * further popicons until showPopicon runs again.
	 */
	@Override
	public void endAdpopcorn() {
		hidePopicon();
		
		isActiveAdPOPcorn = false;
		apLog.logging(LOG_TAG, "END ADPOPCORN", 2);	
	}

	/**
	 * Forwards the popicon request result to the shared static listener, if one is set.
	 */
	@Override
	public void OnRequestedGetPopicon(IRequestGetPopiconResult popiconResult) {
		if( apEventCallback != null )
			apEventCallback.OnRequestedGetPopicon(popiconResult);
	}	

	@Override
	public void OnClickedPopicon() {
		if( apEventCallback != null )
			apEventCallback.OnClickedPopicon();
	}
	
	@Override
	public void setPopiconAnimation(Animation customAnimation)
	{
		this.customAnimation = customAnimation;
	}
	
	@Override
	public View getPopiconView()
	{
		return this.popiconImageView;		
	}
	
	@Override
	public void setEventListener(IAdPOPcornEventListener callback)
	{
		apEventCallback = callback;			
	}
	
	protected void requestErrorHandler(Exception e, int requestType)
	{
		StackTraceElement[] ste = new Throwable().getStackTrace();
        apLog.logging(ADPOPCORNHTTP_TAG, ste, e.toString(), 0);
	}

	/**
	 * Sends the same popicon URL again under the impression request type; the handler ignores its
	 * reply. Unlike most requests, this thread is not marked daemon.
	 */
	public void popiconImpression() 
	{
		apLog.logging(LOG_TAG, "Impression checking", 2);
		
		new WeakReference<Thread>(new HttpThread(parameter.getBase64HttpUrl(context), GET_POPICON_IMPRESSION_DES)).get().start();
		
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs this object, and
	 * throws if that thread has none. Every request callback, including the ones that touch views
	 * and start activities, runs on that thread.
	 */
	Handler threadHandler = new Handler()
	{	
		public void handleMessage(Message msg) 
		{				
			switch(msg.what)
			{
			case GET_ERROR_DES:
				requestErrorHandler((Exception)msg.obj, msg.arg1);
				break;
			case GET_POPICON_DES:
				callbackShowPopicon((String)msg.obj);
				break;			
			// Replies to tracking, message-read and impression requests need no handling; their
			// failures still arrive as GET_ERROR_DES and are only logged.
			case TRACKING_DES:
				break;
			case GET_MESSAGE_DES:
				callbackNotificationMessage((String)msg.obj);
				break;
			case READ_MESSAGE_DES:
				break;
			case GET_REWARD_PENDING_DES:
				callbackGetPendingRewardItems((String)msg.obj, context);
				break;
			case GET_REWARD_COMPLETE_DES:
				callbackOnRewardCompleted((String)msg.obj, context);
				break;
			case GET_ADLIST_DES:				
				callbackGetAdListJson((String)msg.obj);
				break;
			case GET_ADLIST_RESUME_DES:
				callbackGetAdListJsonResume((String)msg.obj);
				break;
			case GET_POPICON_IMPRESSION_DES:
				break;	
			case OPEN_BANNER_DES:
				callbackGetOpenBannerInfoJson((String)msg.obj);
				break;
			}
		}
	};
	
	/**
	 * Downloads the popicon bitmap off the calling thread. Its mHandler is created when the thread
	 * object is built, on the handler thread that runs callbackShowPopicon, so the bitmap and
	 * animation are applied on that thread.
	 */
	protected class PopiconImgDownThread extends Thread
	{
		protected final String popiconUrl;
		protected Bitmap bmImg;
		
		public PopiconImgDownThread(String url) 
		{
			this.popiconUrl = url;
			setDaemon(true);
		}
		
		Handler mHandler = new Handler()
		{
			public void handleMessage(Message msg)
			{
				if(msg.what == 0)
				{
					popiconImageView.setImageBitmap(bmImg);
										
					 if( customAnimation != null ){
						 customAnimation.reset();
						 popiconImageView.startAnimation(customAnimation);
					 }
				}
			}
		};
		
		/**
		 * A malformed URL returns without posting, so the view keeps its previous image. An IO
		 * failure still posts message 0 with bmImg null, which clears the view's image.
		 * BitmapFactory.decodeStream also returns null for data it cannot decode.
		 */
		public void run()
		{					
			URL url = null;
			try 
			{
				url = new URL(popiconUrl);
			} 
			catch (MalformedURLException e1) 
			{
				e1.printStackTrace();
				return;
			}
			
			try 
			{				
				final HttpURLConnection con = (HttpURLConnection)url.openConnection();
				con.setConnectTimeout(APConfiguration.Http.TimeOut);
				con.setReadTimeout(APConfiguration.Http.TimeOut);
				
				con.setDoInput(true);

				con.connect();			
				
				InputStream is = con.getInputStream();			
				bmImg = BitmapFactory.decodeStream(is);		
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
			}
			
			// Posted after both a successful decode and an IOException.
			mHandler.sendEmptyMessage(0);			
		}
	}

	
	/**
	 * Performs one GET per instance and posts the body, or the failure, to threadHandler.
	 * trackCategory is set only for popicon and ad-list requests.
	 */
	class HttpThread extends Thread {
        protected String url = "";
        protected int requestType = 0;
        protected String httpResponseString = "";
        protected Message message;
        protected String trackID = null;
        protected String trackCategory = null;

        public HttpThread(String url, int requestType) {
            this.url = url;
            this.requestType = requestType;
            
            switch(requestType){
            
            case GET_POPICON_DES:
            	trackCategory="show_popicon";
            	break;
            case GET_ADLIST_DES:
            	trackCategory="open_offerwall";
            	break;
            }
        }
        
        public void setTrackId(String trackId){
        	this.trackID = trackId;
        }

        /**
         * Applies the shared timeout to both connecting and reading, then sends the body as a
         * String under msg.what equal to the request type.
         */
        @SuppressWarnings("deprecation")
		@Override
        public void run() {
            try {
                HttpClient client = new DefaultHttpClient();
                HttpGet get = new HttpGet(url);
                HttpParams params = client.getParams();
                HttpConnectionParams.setConnectionTimeout(params, APConfiguration.Http.TimeOut);
                HttpConnectionParams.setSoTimeout(params, APConfiguration.Http.TimeOut);
                HttpResponse response = client.execute(get);
                httpResponseString = EntityUtils
                        .toString(response.getEntity());

                String requestMessage = "HTTP JSON Response = "
                        + httpResponseString;
                StackTraceElement[] ste = new Throwable().getStackTrace();
                apLog.logging(ADPOPCORNHTTP_TAG, ste, requestMessage, 3);
                
                message = new Message();
                message.what = requestType;
                message.obj = httpResponseString;
                threadHandler.sendMessage(message);
            } catch (Exception e) {
            	StackTraceElement[] ste = new Throwable().getStackTrace();
                apLog.logging(ADPOPCORNHTTP_TAG, ste, e.toString(), 0);
                message = new Message();
                message.what = GET_ERROR_DES;
                message.arg1 = requestType;
                message.obj = e;
                
                // For the two ad-list types, a failure is sent as an empty string under the
                // original type, so their callbacks run with "". Every other type gets
                // GET_ERROR_DES with the exception.
                if(requestType == GET_ADLIST_DES || requestType == GET_ADLIST_RESUME_DES ){
                	message.what = requestType;
                	message.obj = "";
                	
                	apLog.logging(LOG_TAG, "Error Get AdList JSON, so return responde String 'empty string' ", 0);
                    threadHandler.sendMessage(message);
                }
                else{
                	threadHandler.sendMessage(message);
                }
            }
        }
    }
	
	
	/**
	 * Opens the offerwall without popicon tracking, under the "default" track id.
	 */
	@Override
	public void showAdList(){
		this.showAdList(false, "default");
	}
	
	/**
	 * Opens the offerwall. When isPopicon is true, the open is tracked as coming from the popicon.
	 * A "point" reward server type sends getAdListUrl plus "&android=true" to an external viewer;
	 * otherwise ApOfferwallActivity starts with the campaign list URL and track id. An impression
	 * is sent afterwards, and any exception before that skips it.
	 */
	public void showAdList(boolean isPopicon, String trackId) {
		try {
			String param = parameter.getBase64HttpUrl(this.context);
			// get add list popicon request
			if(param.equals("ERROR")){
				throw new Exception("Parameter Error");
			}
			
			if(isPopicon){
				AdPOPcornSDKVer2 sdk = new AdPOPcornSDKVer2(this.context, parameter);
				sdk.tracking("open_offerwall_from_popicon", trackId);
			}
			
			
			Activity currentActivity = (Activity) context;
			Rect rectgle = new Rect();
			Window window = currentActivity.getWindow();
			window.getDecorView().getWindowVisibleDisplayFrame(rectgle);
			int statusBarHeight = rectgle.top;
			
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			String rewardServerType = info.metaData.getString("adPOPcorn_reward_server_type");
			
			
			if (rewardServerType!=null &&rewardServerType.equals("point")) 
			{
				// The value from getBase64HttpUrl is replaced on the next line; only the call is
				// kept ahead of reading getAdListUrl from the same parameter object.
				String endsMediaUrl = parameter.getBase64HttpUrl(context);
				endsMediaUrl = parameter.getAdListUrl();
				String endsMediaUrlWithAndroid = endsMediaUrl;

				endsMediaUrlWithAndroid += "&android=true";

				Intent rewardIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(endsMediaUrlWithAndroid));
				context.startActivity(rewardIntent);

			}
			else{
				Intent intent = new Intent(this.context, ApOfferwallActivity.class)
										.putExtra("adpopcorn_statusbar_h", statusBarHeight)
										.putExtra("adpopcorn_json_list_url", parameter.getCampaignJsonListUrl())
										.putExtra("adpopcorn_offerwall_tracking_id", trackId)
										;
                this.context.startActivity(intent);
			}		
			
			this.popiconImpression();
			
		} catch (Exception e) {
			apLog.logging(LOG_TAG, "ShowAdList Error : " + e, 0);
		}

	}
	
	/**
	 * Passes the raw ad-list response, which is "" after a network failure, to ApOfferwallActivity
	 * along with the status bar height.
	 */
	public void callbackGetAdListJson(String httpResponseString) {
		try {			

			Activity currentActivity = (Activity) context;
			Rect rectgle = new Rect();
			Window window = currentActivity.getWindow();
			window.getDecorView().getWindowVisibleDisplayFrame(rectgle);			
			int statusBarHeight = rectgle.top;		
				
			Intent intent = new Intent(this.context, ApOfferwallActivity.class)
									.putExtra("adlist_response_string", httpResponseString)
									.putExtra("adpopcorn_statusbar_h", statusBarHeight);				

            this.context.startActivity(intent);
			

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void callbackGetAdListJsonResume(String httpResponseString) {
		
	}
	
	/**
	 * Refetches the campaign list under the resume request type. getBase64HttpUrl is called first
	 * with its result dropped, keeping the same order as getCampaignListJsonUrl. This thread is
	 * not marked daemon.
	 */
	public void resumeAdpopcornListView() {
		
		apLog.logging(LOG_TAG, "resume Ad List", 2);

		parameter.getBase64HttpUrl(this.context);
		String requestUrl = parameter.getCampaignJsonListUrl();
		// get add list request
		 thread = new HttpThread(requestUrl, GET_ADLIST_RESUME_DES);
		 thread.start();
		 
	}
	
	/**
	 * Restarts the animation and shows the view only when the popicon is not hidden and a custom
	 * animation is set; without an animation, visibility is left as it was. With client rewards
	 * on, pending rewards are fetched on every resume.
	 */
	@Override
	public void onResume() {
		apLog.logging(LOG_TAG, "AdPOPcornSDK onResume", 2);
		if( this.popiconImageView != null && isPopiconHide == false)
		{
			if( this.customAnimation != null )
			{
				this.customAnimation.reset();
				this.popiconImageView.startAnimation(this.customAnimation);
				this.popiconImageView.setVisibility(View.VISIBLE);
			}
		}
		
		if(isClientReward){
			tryToGetRewardItem();
		}
	}

	/**
	 * Fetches pending rewards when client reward is on, then calls the tracer init hook, which is
	 * empty in this class.
	 */
	@Override
	public void adpopcornConnect() {
		if(isClientReward){
			tryToGetRewardItem();
		}
		
		this.initTracerConnect();
	}
	
	@Override
	public void setActivity(int viewID)
	{
		this.activity =  Integer.toString(viewID);		
	}	
	
	/**
	 * Builds a new PopCodeSDK on every call, using the current mc, secret key, vendor and popcode
	 * listener; the listener may still be null if setPopCodeEventListener was never called.
	 */
	@Override
	public void requestPopCode(){
		PopCodeSDK popCodeSdk = new PopCodeSDK(this.parameter.getMc(), this.parameter.getSecretKey(), this.parameter.getVendor(), context, this.popcodeResponseListener);
		popCodeSdk.requestPopCode();
	}

	

	/**
	 * Parsing fills rewardPendingResult before the list is returned, so the result flag and
	 * message passed on come from this same response. Only a non-empty list reaches the listener;
	 * an empty list or a null result produces no callback.
	 */
	public void callbackGetPendingRewardItems(String httpResponseString, Context context) {

		try {
			
			List<IAdPOPcornRewardItem> resultList = this.ParseRewardPendingJson(httpResponseString);
			
			if(resultList==null)
				apLog.logging("[REWARD]", "rewardItem null", 0);
			
			if(resultList != null && resultList.size() > 0){
				IAdPOPcornRewardItem[] resultArray = resultList.toArray(new IAdPOPcornRewardItem[0]);
				this.onGetRewardInfo(this.rewardPendingResult.isResult(), this.rewardPendingResult.getResultMsg(), resultArray);
				
				apLog.logging("[REWARD]", "Go to On reward Callback listener",3);
			}
			
		} catch (Exception e) {
			apLog.logging("[REWARD]", "아이템 지급 요청 실패 = \n " +e.getMessage(), 0);
			e.printStackTrace();
		}

	}
	
	
	/**
	 * Stores the USN, GUSN and client-verify values from the response in rewardPendingResult;
	 * didGiveRewardItem reads them later to confirm delivery, so this must run before any
	 * confirmation.
	 */
	protected List<IAdPOPcornRewardItem> ParseRewardPendingJson(String httpResponseString) throws JSONException {
		APGetRewardPendingJsonParserModel parsingModel = new APGetRewardPendingJsonParserModel(httpResponseString, sdk);
		List<IAdPOPcornRewardItem> resultList =  parsingModel.AnalyeHttpResponse();
		
		this.rewardPendingResult.setResult(parsingModel.GetPendingRewardResult());
		this.rewardPendingResult.setResultMsg(parsingModel.GetPendingResponseMessage());
		this.rewardPendingResult.setResultCode(parsingModel.GetPendingRewardResultCode());
		this.rewardPendingResult.setGusn(parsingModel.GetPendingGUSN());
		this.rewardPendingResult.setCv(parsingModel.GetPendingRewardClientVerify());
		this.rewardPendingResult.setSigned(parsingModel.GetPendingRewardSigned());
		this.rewardPendingResult.setUsn(parsingModel.GetPendingRewardUSN());
		
		return resultList;
		
	}
	
	/**
	 * Pending-reward requests are sent only while this returns true.
	 */
	public boolean isSetRewardItemCallbackListner()
	{
		return (this.rewardItemCallbackListener != null);
	}
	
	@Override
	public void setRewardItemCallbackListener( IAdPOPcornRewardItemCallbackListener callback ) 
	{
		this.rewardItemCallbackListener = callback;		
	}
	
	@Override
	public void setPopCodeEventListener(IPopCodeResponseListener callback)
	{
		this.popcodeResponseListener = callback;		
	}

	/**
	 * Forwards pending reward items to the app's reward listener, if one is set.
	 */
	@Override
	public void onGetRewardInfo(boolean result, String message,
			IAdPOPcornRewardItem[] rewardItems) {
		
		
		if(this.rewardItemCallbackListener != null){
			this.rewardItemCallbackListener.onGetRewardInfo(result, message, rewardItems);
		}
	}

	/**
	 * Forwards the completion result to the app's reward listener, if one is set.
	 */
	@Override
	public void onDidGiveRewardItemResult(boolean result, String message,
			int resultCode, String transactionId) {
		
		if(this.rewardItemCallbackListener != null){
			this.rewardItemCallbackListener.onDidGiveRewardItemResult(result, message, resultCode, transactionId);
		}
	}	

	/**
	 * Confirms delivery using the user ids and CV stored by the last pending-reward response. rtid
	 * is set before the thread starts, so callbackOnRewardCompleted can report this id.
	 */
	public void didGiveRewardItem(String transactionId) {
		apLog.logging("[REWARD]", "Did Give Reward Item", 2);

		
		try {
			String USN = this.rewardPendingResult.getUsn();
			String GUSN = this.rewardPendingResult.getGusn();
			String CV = this.rewardPendingResult.getCv();
			
			String requestUrl = this.rewardCompleteParameter.getCompletedRewardRequestURL(USN, GUSN, CV, transactionId);
			AdPOPcornSDK.rtid = transactionId;

			thread = new HttpThread(requestUrl, GET_REWARD_COMPLETE_DES);
			thread.setDaemon(true);
			thread.start();

		} catch (Exception e) {
			apLog.logging("[REWARD]", "didGiveRewardItem Exception - \n " +e.getMessage(), 0);
			e.printStackTrace();
		}

	}		
	
	/**
	 * Same as didGiveRewardItem, except that CV comes from the caller instead of the stored
	 * pending result.
	 */
	public void didGiveRewardItemForUnity(String CV, String transactionId) {
		apLog.logging("[REWARD]", "Did Give Reward Item", 2);

		
		try {
			String USN = this.rewardPendingResult.getUsn();
			String GUSN = this.rewardPendingResult.getGusn();
			
			String requestUrl = this.rewardCompleteParameter.getCompletedRewardRequestURL(USN, GUSN, CV, transactionId);
			AdPOPcornSDK.rtid = transactionId;

			thread = new HttpThread(requestUrl, GET_REWARD_COMPLETE_DES);
			thread.setDaemon(true);
			thread.start();

		} catch (Exception e) {
			apLog.logging("[REWARD]", "didGiveRewardItem Exception - \n " +e.getMessage(), 0);
			e.printStackTrace();
		}

	}	
	
	/**
	 * Parses the confirmation reply and reports its result, message and code with the stored rtid;
	 * a parsing failure is only logged, and the listener is not called.
	 */
	public void callbackOnRewardCompleted(String httpResponseString, Context context) {
		try {
			apLog.logging("[REWARD]", "아이템 지급 처리 확정 요청", 2);
			
			APGetRewardCompleteJsonParserModel parsingModel = this.ParseCompletedGiveRewardItemJson(httpResponseString);
			
			boolean result = parsingModel.GetCompletedRewardResponseResult();
			int code =parsingModel.GetCompletedRewardResponseResultCode();
			String message = parsingModel.GetCompletedRewardMessage();
			
			apLog.logging("[REWARD]", "callback On Reward Completed " + result + "/" + message + "/" + code, 2);
			
			this.onDidGiveRewardItemResult(result, message, code, AdPOPcornSDK.rtid);
		
		} catch (Exception e) {
			apLog.logging("[REWARD]", "아이템 지급 처리 확정 완료 실패 - \n" +e.getMessage(), 0);
			e.printStackTrace();
		}

	}
	
	
	

	protected APGetRewardCompleteJsonParserModel ParseCompletedGiveRewardItemJson(String httpResponseString) throws APGetPopiconException, JSONException {
		String message = "HTTP JSON Response = " + httpResponseString;
		StackTraceElement[] ste = new Throwable().getStackTrace();
		apLog.logging("[REWARD]", ste, message, 3);
		APGetRewardCompleteJsonParserModel parsingModel = new APGetRewardCompleteJsonParserModel(httpResponseString);				
		parsingModel.AnalyzeHttpResponse();
		return parsingModel;
	}	
	

	/**
	 * Sends a pending-reward request only when a reward listener is set and the URL is not null;
	 * every exception is printed and dropped.
	 */
	public void tryToGetRewardItem(){
		try {
			if (this.isSetRewardItemCallbackListner()) {				
				
				String requestUrl = this.rewardPendingParameter.getRewardRequestURL();				
				apLog.logging("[REWARD]", "CONNECT TO ADPOPCORN REWARD SERVER by URL : " + requestUrl,2);
				
				if (requestUrl != null) {
					
					thread = new HttpThread(requestUrl, GET_REWARD_PENDING_DES);
			        thread.setDaemon(true);
			        thread.start();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the PUID the constructor stored from APConfigHelper.getAESPuid.
	 */
	@Override
	public String getAdpopcornIdentifier(){
		return this.parameter.getPUID();
	}

	@Override
	public void activeClientReward(boolean isActive) {
		this.isClientReward = isActive;
	}

	public boolean isClientReward(){
		return this.isClientReward;
	}
		
	/**
	 * Empty hook: callbackShowPopicon calls tracerConnect for tracer campaigns, and
	 * adpopcornConnect calls initTracerConnect; subclasses can override them.
	 */
	protected void tracerConnect(){
		
	}
	
	protected void initTracerConnect(){
		
	}
	
	@Override
	public void activePopcode(boolean isPopcode) {
		this.isPopcode = isPopcode;		
	}
	
	/**
	 * getBase64HttpUrl runs first with its result dropped, then the list URL is read from the same
	 * parameter object.
	 */
	@Override
	public String getCampaignListJsonUrl() {
		parameter.getBase64HttpUrl(this.context);
		return this.parameter.getCampaignJsonListUrl();
	}
	
	/**
	 * Returns true only when an active network reports connected. Any exception, including a null
	 * active network info, yields false.
	 */
	public boolean getNetworkState() {
		boolean state = false;
		try {
			ConnectivityManager manager = (ConnectivityManager) this.context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (manager != null) {
				NetworkInfo networkInfo = manager.getActiveNetworkInfo();
				if (manager != null && networkInfo.isConnected())
					state = true;
			}
		} 
		catch (Exception ex) {
			state = false;
		}

		return state;
	}

	
	
	/**
	 * Static bridges that let activities report events to the shared listener without holding an
	 * SDK instance; each one does nothing when no listener is set.
	 */
	public static void onCompletedEvent(){
		if(AdPOPcornSDK.apEventCallback != null){
			Log.d("IGAW_QA", "called onCompletedEvent");
			AdPOPcornSDK.apEventCallback.OnCompletedEvent();
		}
	}
	
	public static void onClosedAdPage(){
		if(AdPOPcornSDK.apEventCallback != null){
			Log.d("IGAW_QA", "called onClosedAdPage");
			AdPOPcornSDK.apEventCallback.OnClosedAdPage();
		}
	}
	
	public static void onClosedOfferWallPage(){
		if(AdPOPcornSDK.apEventCallback != null){
			Log.d("IGAW_QA", "called onClosedOfferWallPage");
			AdPOPcornSDK.apEventCallback.OnClosedOfferWallPage();
		}
	}
	
	/**
	 * The coupon dialog is dismissed before the listener is notified.
	 */
	public static void onClosedCouponWindow(){
		
		if(mCouponDialog != null){
			mCouponDialog.dismiss();
		}
		
		if(AdPOPcornSDK.apEventCallback != null){
			Log.d("IGAW_QA", "called onClosedCouponWindow");
			AdPOPcornSDK.apEventCallback.OnClosedCouponWindow();
		}
	}
	
	
	/**
	 * Runs when this instance is the registered listener, or is called directly. With client
	 * rewards on, it refreshes pending rewards after an ad page closes.
	 */
	@Override
	public void OnClosedAdPage() {
		
		if(isClientReward){
			tryToGetRewardItem();
		}
	}

	

	@Override
	public void OnCompletedEvent() {}

	@Override
	public void OnClosedCouponWindow() {}

	@Override
	public void OnClosedOfferWallPage() {}

	@Override
	public void Onpopicon_info(String codeMessage, Bitmap bitmap) {}
	
	
	
	/**
	 * Updates the usn and rebuilds the message and pending-reward parameters that copied it; the
	 * completion parameter does not hold a usn, so it is left as is.
	 */
	public void setUsn(String usn){
		
		Log.d("IGAW_QA", "setUsn :" + usn);
		
		this.parameter.setUsn(usn);
		
		this.adPOPcornMessageParameter.setMsgReceiver(this.parameter.getMc(), this.parameter.getUsn());
        this.rewardPendingParameter.setParameter(this.parameter.getMc(), this.parameter.getUsn(), this.parameter.getSecretKey(), this.context);
        
	}
 
	@Override
	public void setUserFilter(String key, String value) {
		this.parameter.setUserFilter(key, value);
	}
		
	public AdPOPcornParameter getParameter(){
		return this.parameter;
	}
	
	/**
	 * Swaps the parameter object without rebuilding the message or reward parameters, which keep
	 * the mc and usn they had until setUsn runs.
	 */
	public void setParameter(AdPOPcornParameter parameter){
		this.parameter = parameter;
	}
	
	public void setMarket(String market){
		Log.d("IGAW_QA", "setMarket : " + market);
		
		this.parameter.setMarketPlace(market);
		
	}
}
