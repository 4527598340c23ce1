/*
 * Sends tracking, demographic, referral, schedule, completion and progress requests as
 * form-encoded HTTP POSTs on daemon threads, then handles each reply on a Handler. Each request
 * method builds a list of name/value pairs, usually an encrypted "j" payload plus the app key. It
 * packs the items being sent into a Bundle and starts an HttpThreadForPostTracking tagged with a
 * request-type code. The thread posts the reply to HttpThreadHandler under that code, and the
 * handler dispatches to the matching callback. Callbacks update SharedPreferences, the static
 * schedule, ATRequestParameter state and retry DAOs, and put unsent items back into storage when a
 * request fails so they can be sent later.
 */
package com.igaworks.adbrixtracersdk.cores;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.igaworks.adbrixtracersdk.cpe.CPECompletionHandler;
import com.igaworks.adbrixtracersdk.db.ActivityInfoDAO;
import com.igaworks.adbrixtracersdk.db.CPEPromotionImpressionDAO;
import com.igaworks.adbrixtracersdk.db.ConversionDAOForRetryCompletion;
import com.igaworks.adbrixtracersdk.interfaces.ADBrixManager;
import com.igaworks.adbrixtracersdk.interfaces.HttpCallbackListener;
import com.igaworks.adbrixtracersdk.json.JSON2ScheduleConverter;
import com.igaworks.adbrixtracersdk.model.Engagement;
import com.igaworks.adbrixtracersdk.model.ParticipationProgressResponseModel;
import com.igaworks.adbrixtracersdk.model.Promotion;
import com.igaworks.adbrixtracersdk.model.ScheduleContainer;
import com.igaworks.adbrixtracersdk.model.Theme;
import com.igaworks.adbrixtracersdk.util.AdbrixLogger;
import com.igaworks.adbrixtracersdk.util.image.ImageCacheFactory;
import com.igaworks.adbrixtracersdk.util.image.ImageDownloadAsyncCallback;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.ref.WeakReference;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tracer that owns the request methods, the HTTP worker thread class, the reply handler and the
 * callbacks. Callback results are shared with the rest of the SDK through the static schedule and
 * completeCampaignList fields.
 */
public class ADBrixTracer extends AdPOPcornTracer2 {
	private final String TAG = "ADBrixTracer";

	/**
	 * Most endpoint URLs are the static domain prefix plus a path, so changing domain moves all of
	 * them except the complete URL, which is a fixed absolute address.
	 */
	private final String TRACKING_REQUEST_URL_FOR_ADBrix = domain + "tracking";
	private final String DEMOGRAPHIC_REQUEST_URL_FOR_ADBrix = domain+ "tracking/SetUserDemographic";
	private final String COMPLETE_REQUEST_URL_FOR_ADBrix = "http://staging.service.example/adpopcorn/2/api/mobile/mobileservice.svc/eventcomplete";
	private final String REFERRER_REQUEST_URL_FOR_ADBrix = domain + "conversion/GetReferral";
	private final String SCHEDULE_REQUEST_URL_FOR_ADBrix = domain + "CampaignVer2/GetSchedule";
	private final String PARTICIPATION_PROGRESS_REQUEST_URL_FOR_ADBrix = domain + "CampaignVer2/GetCampaignInfo";
	private final String COMPLETE_CPE_REQUEST_URL_FOR_ADBrix = domain+ "Campaign/Complete";

	//ADBrix 응답 키 시작
	private final String RESULT = "Result";
	/**
	 * JSON keys read from server replies; Result is the success flag checked by every JSON
	 * callback before it touches Data.
	 */
	private final String DATA = "Data";
	private final String CONVERSION_KEY_LIST = "conversion_key_list";
	private final String REFERRALKEY = "referralKey";
	private final String CHANNEL_TYPE = "channel_type";
	private final String ADBRIX_USER_NO = "user_no";
	private final String CONVERSION_RESULT = "conversion_result";
	private final String CONVERSION_KEY = "conversion_key";
	private final String RESULT_CODE = "result_code";
	private final String RESULT_MSG = "result_msg";
	private final String TOAST_MSG = "toast_msg";
	//ADBrix 응답 키 끝

	private final static int TRACKING_CALLBACK = 0;
	/**
	 * Together with TRACKING_CALLBACK, these codes tag each HTTP thread, become Message.what for
	 * the handler's switch, and select the thread's timeouts, so each code must stay unique.
	 */
	private final static int COMPLETE_CALLBACK = 1;
	private final static int DEMOGRAPHIC_CALLBACK = 2;
	private final static int NETWORK_ERROR = 3;
	private final static int RESPONSE_ERROR = 4;
	private final static int REFERRER_CALLBACK = 5;
	private final static int SCHEDULE_CALLBACK = 6;
	private final static int COMPLETE_CPE_CALLBACK = 7;
	private final static int PARTICIPATION_PROGRESS_CALLBACK = 8;

	/**
	 * Shared logger used by every catch block to record the stack and message of a failure.
	 */
	private static ATLogger adv_Log = new ATLogger();
	/**
	 * Base address for the endpoint fields above; it is static, so it is already set when those
	 * instance fields are initialised.
	 */
	private static String domain = "http://api.ad-brix.com/v1/";

	/**
	 * Campaign list taken from the last successful complete reply that had one; static, so every
	 * tracer instance sees the same list.
	 */
	private static List<String> completeCampaignList;
	// complete offerwall 관련 시작
	private int isLiveCampaign;

	/**
	 * Last parsed schedule, replaced on every schedule reply and set to null when parsing fails.
	 * The referral and CPE callbacks search its engagements to find completion toast text, and
	 * skip that step while it is null.
	 */
	public static ScheduleContainer schedule;
	public static int availableSize;

	/**
	 * States held in isLiveCampaign: LIVE when a complete reply lists campaigns, NO_LIVE when it
	 * lists none, UNKNWON before any reply or after a failed one.
	 */
	private final int LIVE = 100;
	private final int NO_LIVE = 101;
	private final int UNKNWON = 102;
	// complete offerwall 관련 끝

	public ADBrixTracer(String appkey, String hashkey, String marketInfo,boolean security_enable, boolean test_server_enable, Context context) {
		super(appkey, hashkey, marketInfo, security_enable, test_server_enable, context);
		// Starts as UNKNWON until callbackCompleteADBrix has processed a reply.
		this.setIsLiveCampaign(this.UNKNWON);
	}

	//Tracking request
	public void trackingForADBrix(ATRequestParameter parameter, Context context, ArrayList<String> data, ArrayList<String> imp_list){
		// Encrypts the tracking payload built from data and imp_list with the hash key and posts
		// it as "j", with the app key as "k". The Bundle carries the same lists so
		// callbackTrackingADBrix can store them again if the request fails. "save" starts false,
		// and the thread sets it to true on its failure paths.
		String REQ_URL = TRACKING_REQUEST_URL_FOR_ADBrix;
		
		try {
			Log.d(TAG, "trackingForADBrix");
			
			// Tracking and demographic payloads use encrypt, while the complete, referrer and CPE
			// requests use encrypt_hashkey.
			String encryptParameter = ATAESGetTrackParam.encrypt(parameter.getTrackingParameterForADBrix(context, data, imp_list), parameter.getHashkey());

			List<NameValuePair> paramValuePair = new ArrayList<NameValuePair>();
			paramValuePair.add(new BasicNameValuePair("j", encryptParameter));
			paramValuePair.add(new BasicNameValuePair("k", ""+parameter.getAppkey()));

			Bundle b = new Bundle();
			b.putStringArrayList("data", data);
			b.putStringArrayList("imp_list", imp_list);
			b.putBoolean("save", false);
			
			// The thread is marked daemon before start, which is required because setDaemon on a
			// started thread throws IllegalThreadStateException; a daemon thread does not keep the
			// process alive.
			WeakReference<Thread> t = new WeakReference<Thread>(new HttpThreadForPostTracking(context, REQ_URL, paramValuePair, b, TRACKING_CALLBACK, null));
			t.get().setDaemon(true);
			t.get().start();

		}catch(Exception ex) {
			// If building or encrypting the payload throws, nothing is sent and the items in data
			// and imp_list are not stored back.
			ex.printStackTrace();
			 final StackTraceElement[] stackTraceElements = new Throwable().getStackTrace();
			adv_Log.Logging(TAG, stackTraceElements, ex.getMessage(), ATLogger.LOG_E);
		}    
	}
	/********************************************** ADBrix 트래킹 콜백 처리 함수 시작 **********************************************/
	/*
	 * HTTP 리퀘스트후 결과값 처리하는 부분
	 * 1)  tracking response
	 * 2)  complete response
	 * 3)  referral response
	 * 4) schedule response
	 */
	//tracking callback
	public void callbackTrackingADBrix(String responseString, ArrayList<String> data, ArrayList<String> imp_list, boolean save) {
		// A null or empty reply means the HTTP thread failed. The lists are stored again only when
		// save is true, and the method then throws into its own catch so the failure is logged. A
		// reply whose Result is false triggers a restore only when data is non-empty, so on that
		// path impressions are not restored when data is empty. A reply with no Result key throws
		// and is logged without any restore.
		try {
	 		if (responseString == null || responseString.equals("")) {
	 			//tracking 실패한 경우 복원
	 			if(save)
	 				restoreTrackingInfo(context, data, imp_list);
				throw new Exception("responseResult null Error");			
			} else {
				AdbrixLogger.Logging(context, "IGAW_QA", "ADBrixTracer, tracking response result : " + responseString, 3, false);
				
				// Parsing a non-JSON body throws JSONException, which ends in the catch below with
				// nothing restored.
				JSONObject trackingResponse = new JSONObject(responseString);
				if (trackingResponse.getBoolean(RESULT) == false) {
					if (data != null && data.size() != 0) {
						restoreTrackingInfo(context, data, imp_list); // 실패했을시 다시 복원한다.
					}
				}
			}
		
		}catch(Exception ex) {
			ex.printStackTrace();

		    final StackTraceElement[] stackTraceElements = new Throwable().getStackTrace();
			adv_Log.Logging(TAG, stackTraceElements, ex.getMessage(), ATLogger.LOG_E);			
		}
	}
	
	/**
	 * Writes failed items back to local storage so a later tracking call can send them again. Each
	 * activity JSON goes into the "activityForTracking" preferences under the key
	 * currentTimeMillis_group_activity, for example "1000_g_a" for group "g" and activity "a" at
	 * time 1000. Two entries with the same group and activity in the same millisecond share a key,
	 * and the later one replaces the earlier. An entry that is not valid JSON is stored under its
	 * own text. Each impression goes back into CPEPromotionImpressionDAO.
	 */
	private void restoreTrackingInfo(Context context, ArrayList<String> data, ArrayList<String> imp_list){
		SharedPreferences sp;
		SharedPreferences.Editor spEdit;
		
		//engagement tracking 실패한 경우 복원
		if(data != null){
			sp = context.getSharedPreferences("activityForTracking", Context.MODE_PRIVATE);
			spEdit = sp.edit();
			for(int i=0; i<data.size(); i++){
				String activityInfo = data.get(i);
				try {
					JSONObject activityJO = new JSONObject(activityInfo);
					spEdit.putString(String.valueOf(Calendar.getInstance().getTime().getTime()) +"_"+activityJO.getString("group")+"_"+activityJO.getString("activity"), activityInfo);
				} catch (JSONException e) {
					spEdit.putString(activityInfo, activityInfo);
					AdbrixLogger.Logging(context, "IGAW_QA", "error occurred during callbackTrackingADBrix : " + e.toString(), 0);
				}
			}
			// A single synchronous commit after the loop writes all restored activities at once.
			spEdit.commit();
		}
		
		//impression tracking 실패한 경우 복원
		if(imp_list != null){
			CPEPromotionImpressionDAO dao = CPEPromotionImpressionDAO.getInstance();
			for(int i=0; i<imp_list.size(); i++){
				String impInfo = imp_list.get(i);
				
				try {
					JSONObject impJO = new JSONObject(impInfo);
					// Maps the impression JSON fields onto the DAO arguments: campaign_key to
					// conversion key, resource_key to promotion key and space_key to key hash. An
					// entry missing any of these fields is logged and skipped.
					int conversion_key = impJO.getInt("campaign_key");
					int promotion_key = impJO.getInt("resource_key");
					String key_hash = impJO.getString("space_key");
					String created_at = impJO.getString("created_at");				
					dao.setImpressionData(context, conversion_key, promotion_key, key_hash, created_at);
				} catch (JSONException e) {
					AdbrixLogger.Logging(context, "IGAW_QA", "error occurred during callbackTrackingADBrix : " + e.toString(), 0);
				}
			}
		}
	}
	
	//complete call back 처리
	public void callbackCompleteADBrix(String responseString, ArrayList<String> data) {
		// Parses the reply with ATCampaignJsonParser. On success it sets LIVE or NO_LIVE depending
		// on whether campaigns were listed, removes the sent activities from the
		// "activityForComplete" preferences, and shows a popup if the reply asks for one. A false
		// result or any exception leaves the state as UNKNWON and keeps the stored activities.
		try {
	 		if (responseString == null) {
				throw new Exception("responseResult null Error");			
			} 

			adv_Log.Logging(TAG, "responseResult " + responseString, ATLogger.LOG_D);
			
			ATCampaignJsonParser jp = parsingCompleteActivityJSON(responseString);
			
			if(jp.getResult()){
				if(jp.getCampaignActivity() != null && jp.getCampaignActivity().size() > 0) {
					//Live Campaign List Check
					setCompleteCampaignList(jp.getCampaignActivity());
					this.setIsLiveCampaign(LIVE);
				} else {
					this.setIsLiveCampaign(NO_LIVE);
				}
				
				if(data != null && data.size() > 0){
					SharedPreferences sharedPref = context.getSharedPreferences("activityForComplete", Context.MODE_PRIVATE);
				    SharedPreferences.Editor editor = sharedPref.edit();
					for(int i=0; i<data.size(); i++){
						String activityInfo = data.get(i);
						// The activity strings themselves are the preference keys, so only entries
						// stored under exactly that text are removed.
						if(sharedPref.contains(activityInfo)){
							editor.remove(activityInfo);
						} 
					}
					editor.commit();
				}
				
				boolean isPopUp = jp.getIsPopUp();
				String title = jp.getTitle();
				String msg = jp.getMessage();
				int maxStep = jp.getMaxStep();
				int currentStep = jp.getCurrentStep();
				// The popup is only shown when the reply's popup flag is set; title, message and
				// step counts come from the same parser.
				if(isPopUp){
					makeToastPopup(isPopUp, title, msg, maxStep, currentStep);
				
				} 
			} else {
				this.setIsLiveCampaign(UNKNWON);
			}
		}catch(Exception ex) {
			this.setIsLiveCampaign(UNKNWON);
			ex.printStackTrace();
		    final StackTraceElement[] stackTraceElements = new Throwable().getStackTrace();
			adv_Log.Logging(TAG, stackTraceElements, ex.getMessage(), ATLogger.LOG_E);			
		}
	}
	
	//demographic call back 처리
	public void callbackDemographicADBrix(String responseString) {
	 	// On success it clears every entry in the "demoForTracking" preferences so the demographic
	 	// data just sent is not sent again. A false result leaves the entries for a later attempt.
	 	try {
	 		if (responseString == null) {
				throw new Exception("responseResult null Error");			
			} 
			
			JSONObject responseJson = new JSONObject(responseString);
			if (responseJson.getBoolean(RESULT) == false) {
				adv_Log.Logging(TAG, "callbackDemographicADBrix  false",ATLogger.LOG_D);
			} else {
				//init demographicInfo
				SharedPreferences.Editor editDemograhic = context.getSharedPreferences("demoForTracking", Context.MODE_PRIVATE).edit();
				editDemograhic.clear();
				editDemograhic.commit();
			}
		
		}catch(Exception ex) {
			ex.printStackTrace();
			
		    final StackTraceElement[] stackTraceElements = new Throwable().getStackTrace();
			adv_Log.Logging(TAG, stackTraceElements, ex.getMessage(), ATLogger.LOG_E);			
		}
	}

	//referrer call back 처리
	public void callbackReferrerADBrix(String responseString, ArrayList<String> data) {
		// Handles the referral reply. On success it completes any CPE conversions listed in Data,
		// stores the referral key, channel type and user number in ATRequestParameter, then
		// replays pending CPE actions if a schedule is loaded. A false result or any exception
		// puts the referral items back through ActivityInfoDAO. The handler passes
		// msg.obj.toString(), and the thread posts "" on failure, so failures usually reach the
		// catch through a parse error rather than the null branch.
		try {
	 		if (responseString == null) {
				//referral tracking 실패한 경우 복원
				ActivityInfoDAO.restoreReferralTrackingInfo(context, data);
				Log.d("IGAW_QA", TAG+", responseResult null Error");
			} else {
				Log.d("IGAW_QA", TAG+", getReferral response String : " + responseString);
				ATRequestParameter requestParam = ATRequestParameter.getATRequestParameter(this.context);
				JSONObject referralObj = new JSONObject(responseString);
				if (referralObj.getBoolean(RESULT)) {
					if (!referralObj.isNull(DATA)) {
						// Data is read as a string and parsed again, so the server sends it as
						// nested JSON text.
						JSONObject refData = new JSONObject(referralObj.getString(DATA));
						JSONArray conversionArray = new JSONArray(refData.getString(CONVERSION_KEY_LIST));
						
						//리퍼럴 콜 > CPE 완료 처리 (하나의 리퍼럴로 여러개의 CPE 가 완료될 수 있다)
						for (int i = 0; i < conversionArray.length(); i++) {
							int conversion_key = conversionArray.getInt(i);
							
							// referral 이 여러개 들어올 수 있으므로 해당 -1 check
							Log.d("IGAW_QA", TAG+", callbackReferrerADBrix > key : " + conversion_key);
							// Keys of -1 and keys already in the conversion cache are skipped. A
							// key is cached before its toast is shown, so a later reply with the
							// same key shows no second toast.
							if (conversion_key != -1 && (requestParam.getConversionCache() == null || !requestParam.getConversionCache().contains(conversion_key))){
								requestParam.setConversionCache(conversion_key);
								if (schedule != null) {
									
									List<Engagement> engagements = schedule.getSchedule().getEngagements();
									for(int index = 0; index < engagements.size(); index++){
										Engagement tempEngmt = engagements.get(index);
										if(tempEngmt.getConversionKey() == conversion_key){
											String msg= tempEngmt.getDisplayData().getCompleteMessage();
											AdbrixLogger.Logging(context, "IGAW_QA", "callback complete cpe by referral > msg : " + msg  + ", duration : " + tempEngmt.getDisplayData().getCompleteToastMSec(), 3);
											// A toast is shown only for a positive duration and a
											// message that is non-empty and not the literal text
											// "null".
											if(tempEngmt.getDisplayData().getCompleteToastMSec() > 0 && (msg != null && msg.length() > 0 && !msg.equals("null"))){
												makeCompleteToast(context, tempEngmt.getDisplayData().getCompleteToastMSec(), msg);
											}
										}
									}
								}
							}
						} //여러 개의 CVK 처리 끝
							
						// -1 marks a value as absent; only values other than -1 are stored below.
						long referralKey = -1;
						int channel_type = -1;
						
						//referral 처리 시작
						referralKey = refData.getLong(REFERRALKEY);
						if(refData.has(CHANNEL_TYPE) && !refData.isNull(CHANNEL_TYPE) ){
							channel_type = refData.getInt(CHANNEL_TYPE);
						}
						
						Log.d("IGAW_QA", TAG+", callbackReferrerADBrix > referralKey : " + referralKey);
						if(referralKey != -1)
							requestParam.setADBrixUserInfo_ReferralKey(referralKey);
						//referral 처리 끝
						
						//해당 캠페인에 대한 채널 타입
						if(channel_type != -1)
							requestParam.setChannelType(channel_type);
						
						//adbrix 유저번호 처리
						long adbrix_user_no = refData.getLong(ADBRIX_USER_NO);
						Log.d("IGAW_QA", TAG+", callbackReferrerADBrix > adbrix_user_no : " + adbrix_user_no);
						// Stores the user number together with the current time in milliseconds.
						requestParam.setADBrixUserInfo(adbrix_user_no, System.currentTimeMillis());
					}
					
					//Referral 콜에 대한 응답을 받았으니 CPE 처리	
					if (schedule != null) {
						ATRequestParameter restoreRequestParameter = ATRequestParameter.getATRequestParameter(context);
						CPECompletionHandler.restoreCPEAction(context, restoreRequestParameter, this);
					}
				} else {
					//referral tracking 실패한 경우 복원
					ActivityInfoDAO.restoreReferralTrackingInfo(context, data);
					adv_Log.Logging(TAG, "callbackReferrerADBrix  false", ATLogger.LOG_D);
				}
			}
		}catch(Exception ex) {
			
			//referral tracking 실패한 경우 복원
			ActivityInfoDAO.restoreReferralTrackingInfo(context, data);
			ex.printStackTrace();
			
		    final StackTraceElement[] stackTraceElements = new Throwable().getStackTrace();
			adv_Log.Logging(TAG, stackTraceElements, ex.getMessage(), ATLogger.LOG_E);			
		}
	}
	
	//get schedule call back 처리
	public void callbackGetSchedule(String responseString) {
		// Replaces the static schedule with the parsed reply. If a referral key is already stored,
		// it replays pending CPE actions. It then preloads theme and promotion images into the
		// "imagecache" cache so they are available before a CPE screen opens. A null or empty
		// reply is only logged, and the previous schedule stays in place.
		try {
	 		if (responseString == null || responseString.equals("")) {
				throw new Exception("responseResult null Error");			
			}
	 		AdbrixLogger.Logging(context, "IGAW_QA", "ADBrixTracer, get schedule response result : " + responseString, 3);
	 		
	 		try {
	 			// A parse failure sets schedule to null and returns before any replay or
	 			// preloading, so the callbacks that need a schedule skip their toast lookups until
	 			// a later reply parses.
	 			schedule = JSON2ScheduleConverter.json2ScheduleV2(context,responseString);
	 			AdbrixLogger.Logging(context, "IGAW_QA", "ADBrixTracer, schedule received, count =  " + ((schedule != null)? "exist" : "null"), 3, false);
	 		} catch(Exception e1){
	 			schedule = null;
	 			AdbrixLogger.Logging(context, "IGAW_QA", "ADBrixTracer, schedule received, but parsing error occurred -> " + e1.toString(), 3, false);
	 			return;
	 		}
		
			ATRequestParameter requestParam = ATRequestParameter.getATRequestParameter(this.context);
			// -1 means no referral has been stored yet; the referral callback handles the case
			// where the referral arrives after the schedule.
			if (requestParam.getReferralKey() != -1) {
				CPECompletionHandler.restoreCPEAction(context, requestParam, this);
			}
			
			//schedule response 받고 나서 이미지 preloading 처리 시작 ->  CPE 오픈하기 전에 ImageCache 에 이미지 다 저장해 둔다
	 		if(schedule != null){
				//1. theme 처리
	 			if(schedule.getSchedule() != null && schedule.getSchedule().getMedia() != null && schedule.getSchedule().getMedia().getTheme() != null){
					// Preloads each theme image; preDownloadImage ignores null or empty URLs, so
					// missing theme entries are harmless.
					Theme theme = schedule.getSchedule().getMedia().getTheme();
					preDownloadImage(theme.getCirclePlayBtn());
					preDownloadImage(theme.getCloseBtn());
					preDownloadImage(theme.getMissionCheckOff());
					preDownloadImage(theme.getMissionCheckOn());
					preDownloadImage(theme.getPlayBtnAreaBG());
					preDownloadImage(theme.getSelectedAppArrow());
					preDownloadImage(theme.getSlideLeftBtn());
					preDownloadImage(theme.getSlideRightBtn());
					preDownloadImage(theme.getSquarePlayBtn());
					preDownloadImage(theme.getStepArrow());
				}
				
				//2. 각 promotion slide resource 및 icon 처리
				for (Promotion promotion : schedule.getSchedule().getPromotions()) {
					if (promotion.getDisplay() != null) {
						try {
							for(String resource : promotion.getDisplay().getSlide().getResource()){
								CPECompletionHandler.getImageDownloader(context)
								.download(
									resource, null, null, null,
									new ImageDownloadAsyncCallback(resource, null, ImageCacheFactory.getInstance().get("imagecache"), null) {
	
										@Override
										public void onResultCustom(Bitmap b) {
										}
								});
							}

							String icon = promotion.getDisplay().getIcon().getResource();

							CPECompletionHandler.getImageDownloader(context)
									.download(
											icon,  null, null, null,
											new ImageDownloadAsyncCallback(icon, null, ImageCacheFactory.getInstance().get("imagecache"), null) {

												@Override
												public void onResultCustom(Bitmap b) {
												}
											});
							
						} catch(Exception e){
							e.printStackTrace();
						}
					}
				}
			}
			//schedule response 받고 나서 이미지 preloading 처리 끝
		}catch(Exception ex) {
			ex.printStackTrace();
		    final StackTraceElement[] stackTraceElements = new Throwable().getStackTrace();
			adv_Log.Logging(TAG, stackTraceElements, ex.getMessage(), ATLogger.LOG_E);			
		}  
	}
	
	/**
	 * Skips null or empty URLs and trims surrounding whitespace before downloading into the shared
	 * image cache; download errors are only printed.
	 */
	private void preDownloadImage(String url){
		try{
			if(url == null || url.length() < 1) return;
			url = url.trim();
			
			CPECompletionHandler.getImageDownloader(context)
			.download(
				url, null, null, null,
				new ImageDownloadAsyncCallback(url, null, ImageCacheFactory.getInstance().get("imagecache"), null) {
					@Override
					public void onResultCustom(Bitmap b) {
					}
			});
		} catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Handles the CPE complete reply. For each conversion_result entry that has both a key and a
	 * code, code 1 caches the key and may show the engagement's toast; any other code queues the
	 * key for retry when the app loads. Both outcomes remove the key from the
	 * "completeConversions" preferences. A false Result or missing Data stores the sent items
	 * again and queues every key in conversion_list for retry, and so does any exception. A
	 * successful reply without conversion_result changes nothing.
	 */
	public void callbackCompleteCPE(String responseString, ArrayList<String> data, ArrayList<String> imp_list, ArrayList<Integer> conversion_list) { 
		try {
	 		if (responseString == null) {
				throw new Exception("complete CPE null Error");			
			}else {
				Log.d("IGAW_QA", "ADBrixTracer, callbackReferrerADBrix > responseString : " + responseString);
				ATRequestParameter requestParam = ATRequestParameter.getATRequestParameter(this.context);
				
				JSONObject completeCPEObj = new JSONObject(responseString);
				if (completeCPEObj.getBoolean(RESULT) && !completeCPEObj.isNull(DATA)) {
					JSONObject dataJO = new JSONObject(completeCPEObj.getString(DATA));
					if(dataJO.has(CONVERSION_RESULT) && !dataJO.isNull(CONVERSION_RESULT)){
						JSONArray conversion_result = dataJO.getJSONArray(CONVERSION_RESULT);
						
						SharedPreferences sp = context.getSharedPreferences("completeConversions", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = sp.edit();
						
						ArrayList<Integer> list = new ArrayList<Integer>();
						for(int i=0; i<conversion_result.length(); i++){
							JSONObject jo = conversion_result.getJSONObject(i);
							if(jo.has(CONVERSION_KEY) && !jo.isNull(CONVERSION_KEY) && jo.has(RESULT_CODE) && !jo.isNull(RESULT_CODE)){
								int key = jo.getInt(CONVERSION_KEY);
								int code = jo.getInt(RESULT_CODE);
								Engagement eng = null;
								// Linear search for the first engagement whose conversion key
								// matches; eng stays null when no schedule is loaded, which only
								// suppresses the toast.
								if(schedule != null)
									for(Engagement tmp : schedule.getSchedule().getEngagements()) {
										if(tmp.getConversionKey() == key) {
											eng = tmp;
											break;
										}
									}
								if(code == 1){
									requestParam.setConversionCache(key);
									
									if(eng != null){
										String msg = eng.getDisplayData().getCompleteMessage();
										AdbrixLogger.Logging(context, "IGAW_QA", "callback complete cpe > msg : " + msg  + ", duration : " + eng.getDisplayData().getCompleteToastMSec(), 3, false);
										if(eng.getDisplayData().getCompleteToastMSec() > 0 && (msg != null && msg.length() > 0 && !msg.equals("null"))){
											makeCompleteToast(context, eng.getDisplayData().getCompleteToastMSec(), msg);
										}
									}
									
									AdbrixLogger.Logging(context, "IGAW_QA", "callback complete cpe > key : " + key, 3, false);
								} else{
									//실패한 것들을 기록해두고 앱 loading 될때 다시 시도한다. - 특정 engagement 의 complete 가 실패할 경우..
									ConversionDAOForRetryCompletion dao = ConversionDAOForRetryCompletion.getDAO(this.context);
									dao.updateOrInsertConversionForRetry(key);
									
									AdbrixLogger.Logging(context, "IGAW_QA", "callback complete cpe error occurred : resultCode = " + code, 3, false);
								}
								
								// The pending entry is removed whatever the code, because failures
								// are now held by the retry DAO; each entry is committed as it is
								// handled.
								editor.remove(""+key);
								editor.commit();
							}	
						}
					}
				} else {
					restoreTrackingInfo(context, data, imp_list);

					//실패한 것들을 기록해두고 앱 loading 될때 다시 시도한다.
					ConversionDAOForRetryCompletion dao = ConversionDAOForRetryCompletion.getDAO(this.context);
					for(Integer key : conversion_list){
						dao.updateOrInsertConversionForRetry(key);
					}
					
					AdbrixLogger.Logging(context, "ADBrixTracer", "complete cpe error : result false", 3, false);
				}
				
			}
		}catch(Exception ex) {
			// Recovery runs in its own try so an error while restoring or queueing is swallowed
			// instead of escaping to the handler.
			try{
				restoreTrackingInfo(context, data, imp_list);
				
				//실패한 것들을 기록해두고 앱 loading 될때 다시 시도한다.
				ConversionDAOForRetryCompletion dao = ConversionDAOForRetryCompletion.getDAO(this.context);
				for(Integer key : conversion_list){
					dao.updateOrInsertConversionForRetry(key);
				}
				
				AdbrixLogger.Logging(context, "IGAW_QA", "callback complete cpe error occurred -> " + ex.toString() + ex.getMessage(), 3, false);
				ex.printStackTrace();
			} catch(Exception e){
			}
		}
	}
	/********************************************* 콜백 처리 종료 ************************************************/

	//complete call 처리
	public void completeCallForADBrix(ATRequestParameter parameter,
			Context context, ArrayList<String> data) {
		// Unlike the other requests, this one sends the app key under "appkey" rather than "k".
		// The encrypted payload is built from data only, and the Bundle lets
		// callbackCompleteADBrix remove those activities from storage once the reply succeeds.
		String REQ_URL = COMPLETE_REQUEST_URL_FOR_ADBrix;
		
		try {
			Log.d("ADBrixTracer", "completeCallForADBrix");

			String encryptParameter = ATAESGetTrackParam.encrypt_hashkey(parameter.getCompleteParameterForADBrix(data, null), parameter.getHashkey());
			
			List<NameValuePair> paramValuePair = new ArrayList<NameValuePair>();
			paramValuePair.add(new BasicNameValuePair("appkey", ""+parameter.getAppkey()));
			paramValuePair.add(new BasicNameValuePair("j",  encryptParameter));
			
			Bundle b = new Bundle();
			b.putStringArrayList("data", data);
			
			WeakReference<Thread> t = new WeakReference<Thread>(new HttpThreadForPostTracking(context, REQ_URL, paramValuePair, b, COMPLETE_CALLBACK, null));
			t.get().setDaemon(true);
			t.get().start();

		}catch(Exception ex) {
			// A failure before the request is sent also resets the campaign state to UNKNWON, the
			// same as a failed reply.
			this.setIsLiveCampaign(UNKNWON);
			ex.printStackTrace();
			 final StackTraceElement[] stackTraceElements = new Throwable().getStackTrace();
			adv_Log.Logging(TAG, stackTraceElements, ex.getMessage(), ATLogger.LOG_E);
		} 
	}
	
	//demographic call 처리
	public void demographicCallForADBrix(ATRequestParameter parameter, Context context) {
		// No Bundle is attached because the demographic callback only needs the reply text;
		// Message.getData then returns an empty Bundle.
		String REQ_URL = DEMOGRAPHIC_REQUEST_URL_FOR_ADBrix;
		
		try {
			Log.d("ADBrixTracer", "demoCallForADBrix");
			
			String encryptParameter = ATAESGetTrackParam.encrypt(parameter.getDemographicParameter(), parameter.getHashkey());
			
			List<NameValuePair> paramValuePair = new ArrayList<NameValuePair>();
			paramValuePair.add(new BasicNameValuePair("j",  encryptParameter));
			paramValuePair.add(new BasicNameValuePair("k",  ""+parameter.getAppkey()));
			
			WeakReference<Thread> t = new WeakReference<Thread>(new HttpThreadForPostTracking(context, REQ_URL, paramValuePair, null, DEMOGRAPHIC_CALLBACK, null));
			t.get().setDaemon(true);
			t.get().start();
		}catch(Exception ex) {
			ex.printStackTrace();
			 final StackTraceElement[] stackTraceElements = new Throwable().getStackTrace();
			adv_Log.Logging(TAG, stackTraceElements, ex.getMessage(), ATLogger.LOG_E);
		}    
	}
	
	//referrer call 처리
	public void referrerCallForADBrix(ATRequestParameter parameter, Context context, ArrayList<String> data) {
		// Sends the referral request only while the stored referral key is below 1: a stored key
		// of -1 sends the request, while any positive key skips it. The payload is encrypted
		// before that check, so the encryption runs even when nothing is sent.
		String REQ_URL = REFERRER_REQUEST_URL_FOR_ADBrix;
		
		try {
			Log.d("ADBrixTracer", "referrerCallForADBrix");
			
			String encryptParameter = ATAESGetTrackParam.encrypt_hashkey(parameter.getReferrerTrackingParameter(context, data, null), parameter.getHashkey());
			
			if(parameter.getReferralKey() < 1) {
				Log.d("IGAW_QA", "referrerCallForADBrix > referral call send.");
				List<NameValuePair> paramValuePair = new ArrayList<NameValuePair>();
				paramValuePair.add(new BasicNameValuePair("k", ""+parameter.getAppkey()));
				paramValuePair.add(new BasicNameValuePair("j",  encryptParameter));
				
				Bundle b = new Bundle();
				b.putStringArrayList("data", data);
				
				WeakReference<Thread> t = new WeakReference<Thread>(new HttpThreadForPostTracking(context, REQ_URL, paramValuePair, b,REFERRER_CALLBACK, null));
				t.get().setDaemon(true);
				t.get().start();
			} else {
				Log.d("IGAW_QA", "ADBrixTracer > referrerCallForADBrix() : referral call info already saved.");
			}
			
		}catch(Exception ex) {
			ex.printStackTrace();
			 final StackTraceElement[] stackTraceElements = new Throwable().getStackTrace();
			adv_Log.Logging(TAG, stackTraceElements, ex.getMessage(), ATLogger.LOG_E);
		}    
	}
	
	//schedule call 처리
	public void getScheduleForADBrix(ATRequestParameter parameter, Context context, ScheduleContainer scheduleObj) {
		// Posts app key, locale language and country, and the Android release prefixed with "a_"
		// under both "os" and "version". For example, release "9" gives "a_9", and a null or empty
		// release gives "a_". The checksum is the one from scheduleObj, or "0" when there is no
		// schedule or no checksum.
		String REQ_URL = SCHEDULE_REQUEST_URL_FOR_ADBrix;
		
		try {
			Log.d("ADBrixTracer", "getScheduleCallForADBrix");
				
			Log.d("IGAW_QA", "getScheduleForADBrix > getSchedule call send.");
			
			Locale locale = Locale.getDefault();
			String system = "";
			
			if(android.os.Build.VERSION.RELEASE != null)
			  if(!android.os.Build.VERSION.RELEASE.equalsIgnoreCase(""))
				  system = android.os.Build.VERSION.RELEASE;
			
			   	List<NameValuePair> paramValuePair = new ArrayList<NameValuePair>();
				paramValuePair.add(new BasicNameValuePair("k", ""+parameter.getAppkey()));
				paramValuePair.add(new BasicNameValuePair("la",  locale.getLanguage()));
				paramValuePair.add(new BasicNameValuePair("co",  locale.getCountry()));
				paramValuePair.add(new BasicNameValuePair("os",  "a_" + system));
				paramValuePair.add(new BasicNameValuePair("version",  "a_" + system));
				
				String checkSum = scheduleObj != null && scheduleObj.getCheckSum() != null ?  scheduleObj.getCheckSum() : "0" ;
					
				paramValuePair.add(new BasicNameValuePair("checksum",  checkSum));
				
			WeakReference<Thread> t = new WeakReference<Thread>(new HttpThreadForPostTracking(context, REQ_URL, paramValuePair, null, SCHEDULE_CALLBACK, null));
			t.get().setDaemon(true);
			t.get().start();

		}catch(Exception ex) {
			ex.printStackTrace();
			 final StackTraceElement[] stackTraceElements = new Throwable().getStackTrace();
			adv_Log.Logging(TAG, stackTraceElements, ex.getMessage(), ATLogger.LOG_E);
		}    
	}

	/**
	 * Offerwall progress 조회
	 * @param parameter
	 * @param context
	 * @param appKey
	 * @param campaignKey
	 * @param userInfo
	 * @param listener
	 */
	public void getParticipationProgressForADBrix(ATRequestParameter parameter,Context context , String appKey, int campaignKey, String userInfo, HttpCallbackListener<ParticipationProgressResponseModel> listener){
		// Unlike the other requests, these parameters are sent unencrypted. The reply goes to
		// listener directly from the HTTP thread, not through the handler's callbacks, so listener
		// code runs on a background thread.
		String REQ_URL = PARTICIPATION_PROGRESS_REQUEST_URL_FOR_ADBrix;

		try {
			Log.d("ADBrixTracer", "getParticipationProgressCallForADBrix");

			AdbrixLogger.Logging(context, "IGAW_QA", "getParticipationProgressForADBrix > getParticipationProgress call send. ck = " + campaignKey + ", puid = "+ userInfo + ", appKey = " + appKey, 3, true);

			List<NameValuePair> paramValuePair = new ArrayList<NameValuePair>();
			paramValuePair.add(new BasicNameValuePair("ak", appKey));
			paramValuePair.add(new BasicNameValuePair("ck", ""+ campaignKey));
			paramValuePair.add(new BasicNameValuePair("puid", userInfo));

			WeakReference<Thread> t = new WeakReference<Thread>(new HttpThreadForPostTracking(context, REQ_URL, paramValuePair, null, PARTICIPATION_PROGRESS_CALLBACK, listener));
			t.get().setDaemon(true);
			t.get().start();

		}catch(Exception ex) {
			ex.printStackTrace();
			final StackTraceElement[] stackTraceElements = new Throwable().getStackTrace();
			adv_Log.Logging(TAG, stackTraceElements, ex.getMessage(), ATLogger.LOG_E);
		}

	}
	
	//CPE 완료 call 처리
	public void completeCPECallForADBrix(ATRequestParameter parameter, Context context, ArrayList<String> data, ArrayList<String> imp_list, ArrayList<Integer> conversion_list) {
		// The encrypted payload includes conversion_list. The Bundle carries all three lists so
		// callbackCompleteCPE can restore the items and queue retries if the request or reply
		// fails.
		String REQ_URL = COMPLETE_CPE_REQUEST_URL_FOR_ADBrix;
		
		try {
			Log.d("ADBrixTracer", "completeCPECallForADBrix");
			
			String encryptParameter = ATAESGetTrackParam.encrypt_hashkey(parameter.getTrackingParameterForADBrix(context, data, imp_list, conversion_list), parameter.getHashkey());
		

				Log.d("IGAW_QA", "completeCPECallForADBrix > completeCPE call send.");
				List<NameValuePair> paramValuePair = new ArrayList<NameValuePair>();
				paramValuePair.add(new BasicNameValuePair("k", ""+parameter.getAppkey()));
				paramValuePair.add(new BasicNameValuePair("j",  encryptParameter));
				
				Bundle b = new Bundle();
				b.putStringArrayList("data", data);
				b.putStringArrayList("imp_list", imp_list);
				b.putIntegerArrayList("conversion_list", conversion_list);
				
				WeakReference<Thread> t = new WeakReference<Thread>(new HttpThreadForPostTracking(context, REQ_URL, paramValuePair, b,COMPLETE_CPE_CALLBACK, null));
				t.get().setDaemon(true);
				t.get().start();
			
		}catch(Exception ex) {
			ex.printStackTrace();
			 final StackTraceElement[] stackTraceElements = new Throwable().getStackTrace();
			adv_Log.Logging(TAG, stackTraceElements, ex.getMessage(), ATLogger.LOG_E);
		}    
	}

	//HttpThread 처리 - 요청을 보내고 응답을 requestType 별로 핸들러에 전달
	 class HttpThreadForPostTracking extends Thread {

		/**
		 * Worker thread that performs one POST and reports the result to HttpThreadHandler as a
		 * Message whose what is requestType, whose obj is the reply text, and whose data is the
		 * Bundle.
		 */
		private List<NameValuePair> paramValuePair;
		/**
		 * Starts as "" so failure paths post an empty string rather than null, which keeps
		 * msg.obj.toString() in the handler from throwing.
		 */
		private String httpResponseString = "";
		private Context tContext;
		private String url = "";
		private int requestType = TRACKING_CALLBACK;
		private Bundle data;
		/**
		 * Only used for PARTICIPATION_PROGRESS_CALLBACK; other request methods pass null.
		 */
		private HttpCallbackListener listener;
		
		public HttpThreadForPostTracking(Context context, String eUrl, List<NameValuePair> eParamValuePair, Bundle b, int type, HttpCallbackListener listener) {
			url = eUrl;
			requestType = type;
			paramValuePair = eParamValuePair;
			this.listener = listener;
			tContext = context;
			this.data = b;
		}

		public void run() {
			try {
				BasicHttpParams httpParams = new BasicHttpParams();
				// Connection and socket timeouts: 10 s for tracking, 20 s for referral, and 5 s
				// for every other request type.
				if ( (requestType == TRACKING_CALLBACK) ) {
					HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
					HttpConnectionParams.setSoTimeout(httpParams, 10000);
				} else if ( (requestType == REFERRER_CALLBACK)) {
					HttpConnectionParams.setConnectionTimeout(httpParams, 20000);
					HttpConnectionParams.setSoTimeout(httpParams, 20000);
				} else {
					HttpConnectionParams.setConnectionTimeout(httpParams, 5000);
					HttpConnectionParams.setSoTimeout(httpParams, 5000);
				}
				
				HttpClient httpclient = new DefaultHttpClient(httpParams);
				HttpPost httppost = new HttpPost(url);

				// Keeps only the last path segment for the log line; for example,
				// "/v1/tracking/SetUserDemographic" becomes "SetUserDemographic", and a path
				// ending in "/" is logged whole.
				String reqName = httppost.getURI().getPath();
				try {
					//로그에는 URL 경로의 마지막 부분만 남긴다
					if (reqName.contains("/") && reqName.lastIndexOf("/") < reqName.length() - 1) {
						reqName = reqName.substring(reqName.lastIndexOf("/") + 1);
					}
				} catch (Exception e) {

				}
				AdbrixLogger.Logging(context, "IGAW_QA", "ADBrix HTTP thread > reqName : "+ reqName + ", param size: " + paramValuePair.size(), 3, false);

				// Parameters are form-encoded as UTF-8, which is how the encrypted "j" value and
				// the locale fields are transmitted.
				httppost.setEntity(new UrlEncodedFormEntity(paramValuePair,	"UTF-8"));
				HttpResponse response = httpclient.execute(httppost);

				HttpEntity httpEntity = response.getEntity();

				// When the reply has no body, only tracking requests post a message, with save set
				// to true so the items are restored; other request types get no callback at all.
				if (httpEntity != null) {
					httpResponseString = EntityUtils.toString(httpEntity);
					AdbrixLogger.Logging(context, "IGAW_QA", "ADBrixTracer, HTTP_thread > requestType : " + this.requestType + " (0: tracking, 2: demo, 5: referrer, 6: schedule, 7 : complete, 8 : progress)" , 3);
					AdbrixLogger.Logging(context, "IGAW_QA", "ADBrixTracer, HTTP_thread > responseResult : " + this.httpResponseString,  3);
					
					//받은 스트링 콜백 처리
					Message msg = new Message();
					msg.what = requestType;
					msg.obj = this.httpResponseString;
					msg.setData(data);
					HttpThreadHandler.sendMessage(msg);

					//참여 진행 조회 결과는 listener 로 전달
					if(requestType == PARTICIPATION_PROGRESS_CALLBACK) {

						// The model is parsed on this worker thread; on a parse error the listener
						// receives null instead of a model.
						if (httpResponseString == null) {
							throw new Exception("responseResult null Error");
						}

						try {
							AdbrixLogger.Logging(context, "IGAW_QA", "ADBrixTracer, get participation progress result : " + this.httpResponseString, 3);

							ParticipationProgressResponseModel p = JSON2ScheduleConverter.json2ParticipationProgressModel(httpResponseString);
							listener.callback(p);

						} catch (Exception ex) {
							listener.callback(null);
							ex.printStackTrace();
							AdbrixLogger.Logging(context, "IGAW_QA", "ADBrixTracer, get participation progress error : " + ex.toString(), 3);
						}

					}

				}else {
					Log.d(TAG, "HttpThreadForPostTracking >> httpEntity == null");
					if(requestType == TRACKING_CALLBACK) {
						Message msg = new Message();
						msg.what = requestType;
						msg.obj = this.httpResponseString;
						// data is non-null here because trackingForADBrix always attaches a
						// Bundle; setting save tells the callback to restore the items.
						data.putBoolean("save", true);
						msg.setData(data);
						HttpThreadHandler.sendMessage(msg);
					}
				}
		
			}catch (SocketTimeoutException ste) {
				// On a read timeout, tracking posts "" with save true so its callback restores the
				// items. Other types post the empty reply so their callbacks run their own failure
				// handling, and a progress listener receives null.
				ste.printStackTrace();
				
				 final StackTraceElement[] stackTraceElements = new Throwable().getStackTrace();
				adv_Log.Logging(TAG, stackTraceElements, ste.getMessage()+":"+url, ATLogger.LOG_E);
			
				if(requestType == TRACKING_CALLBACK) {
					Message msg = new Message();
					msg.what = requestType;
					msg.obj = "";
					data.putBoolean("save", true);
					msg.setData(data);
					HttpThreadHandler.sendMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = requestType;
					msg.obj = this.httpResponseString;
					msg.setData(data);
					HttpThreadHandler.sendMessage(msg);
					if(requestType == PARTICIPATION_PROGRESS_CALLBACK)
						listener.callback(null);
				}
			} catch (ConnectTimeoutException cte) {
				// A connect timeout is handled the same way as a read timeout.
				cte.printStackTrace();

				 final StackTraceElement[] stackTraceElements = new Throwable().getStackTrace();
				adv_Log.Logging(TAG, stackTraceElements, cte.getMessage()+":"+url, ATLogger.LOG_E);
			
				if(requestType == TRACKING_CALLBACK) {
					Message msg = new Message();
					msg.what = requestType;
					msg.obj = "";
					data.putBoolean("save", true);
					msg.setData(data);
					HttpThreadHandler.sendMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = requestType;
					msg.obj = this.httpResponseString;
					msg.setData(data);
					HttpThreadHandler.sendMessage(msg);
					if(requestType == PARTICIPATION_PROGRESS_CALLBACK)
						listener.callback(null);
				}
			} catch (Exception e) {
				// Any other failure, including an error thrown from a listener call above, is
				// reported the same way, so in that case the progress listener can be called a
				// second time with null.
				e.printStackTrace();

				 final StackTraceElement[] stackTraceElements = new Throwable().getStackTrace();
				adv_Log.Logging(TAG, stackTraceElements, e.getMessage()+":"+url, ATLogger.LOG_E);
				
				if(requestType == TRACKING_CALLBACK) {
					Message msg = new Message();
					msg.what = requestType;
					msg.obj = "";
					data.putBoolean("save", true);
					msg.setData(data);
					HttpThreadHandler.sendMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = requestType;
					msg.obj = this.httpResponseString;
					msg.setData(data);
					HttpThreadHandler.sendMessage(msg);
					if(requestType == PARTICIPATION_PROGRESS_CALLBACK)
						listener.callback(null);
				}
			} 
		}
	}
	 
	//핸들러 처리
	Handler HttpThreadHandler = new Handler() {
		// Created with the no-argument Handler constructor, so it is bound to the Looper of the
		// thread that constructs the tracer, and every callback runs there one at a time. That
		// thread needs a Looper, and it is also the thread on which the toasts and CountDownTimer
		// are created.
		@Override
		public void handleMessage(Message msg) {

			try {
				// Routes each reply by its request-type code. Message.getData returns an empty
				// Bundle when none was set, so missing lists read as null and a missing save flag
				// reads as false.
				switch (msg.what) {
				case TRACKING_CALLBACK:
					callbackTrackingADBrix(msg.obj.toString(), msg.getData().getStringArrayList("data"), msg.getData().getStringArrayList("imp_list"), msg.getData().getBoolean("save"));
					break;

				case COMPLETE_CALLBACK:
					callbackCompleteADBrix(msg.obj.toString(), msg.getData().getStringArrayList("data"));
					break;

				case DEMOGRAPHIC_CALLBACK:
					callbackDemographicADBrix(msg.obj.toString());
					break;

				case NETWORK_ERROR:
					break;

				case RESPONSE_ERROR:
					break;
				
				case REFERRER_CALLBACK:
					callbackReferrerADBrix(msg.obj.toString(), msg.getData().getStringArrayList("data"));
					break;
					
				case SCHEDULE_CALLBACK:
					callbackGetSchedule(msg.obj.toString());
					break;
					
				case COMPLETE_CPE_CALLBACK:
					callbackCompleteCPE(msg.obj.toString(), msg.getData().getStringArrayList("data"), msg.getData().getStringArrayList("imp_list"), msg.getData().getIntegerArrayList("conversion_list"));
					break;
				case PARTICIPATION_PROGRESS_CALLBACK:
					//listener 콜백으로 처리됨
					break;
				default:
					break;
				}

			} catch(Exception ex) {
				// Errors thrown by a callback are reported to ADBrixManager.error with the full
				// stack trace as text; a failure while reporting is only printed.
				ex.printStackTrace();
				
				try {
					StringWriter errors = new StringWriter();
					ex.printStackTrace(new PrintWriter(errors));	
					ADBrixManager.error("AB_NetworkHandlerError", errors.toString());
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * Returns the static list shared by all instances; it is null until a complete reply has
	 * listed campaigns.
	 */
	public List<String> getCompleteCampaignList() {
		return completeCampaignList;
	}
	
	/**
	 * Static setter, so assigning a list here changes what every tracer instance returns.
	 */
	public static void setCompleteCampaignList(List<String> completeCampaignList) {
		ADBrixTracer.completeCampaignList = completeCampaignList;
	}
	
	/**
	 * Expected values are LIVE, NO_LIVE or UNKNWON as defined above.
	 */
	public void setIsLiveCampaign(int isLiveCampaign) {
		this.isLiveCampaign = isLiveCampaign;
	}
	
	public int getIsLiveCampaign() {
		return isLiveCampaign;
	}
	
	/**
	 * AnalyzeCampaignActivityResponse must run before the result, campaign, popup and step getters
	 * are read in callbackCompleteADBrix; parse errors propagate to that method's catch.
	 */
	private ATCampaignJsonParser parsingCompleteActivityJSON(String jsonString) throws Exception, JSONException {
		ATCampaignJsonParser _jsonParser = new ATCampaignJsonParser(jsonString);
		_jsonParser.AnalyzeCampaignActivityResponse();
		return _jsonParser;
	}
	
	/**
	 * Shows a short toast and then shows it again every 100 ms until toast_msec has passed, so the
	 * message stays up for roughly toast_msec instead of the short default. For example, 3000 ms
	 * gives about 30 ticks plus a final show. The guard repeats the callers' check so a
	 * non-positive duration or an empty or "null" message shows nothing.
	 */
	private void makeCompleteToast(Context context, long toast_msec, String msg){
		if(toast_msec > 0 && (msg != null && msg.length() > 0 && !msg.equals("null"))){
			final Toast mToastToShow = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
			mToastToShow.show();
			//toast_msec 동안 100ms 마다 다시 띄워 표시 시간을 늘린다
			new CountDownTimer(toast_msec, 100) {
				 // Calling show on a toast that is already showing keeps it on screen, which is
				 // what extends the display time.
				 public void onTick(long millisUntilFinished) {
					 mToastToShow.show();
				 }
				 // One last show at the end keeps the toast visible for its own short duration
				 // after the timer ends.
				 public void onFinish() {
					 mToastToShow.show();
				 }
			}.start();
		}
	}
}
