/*
 * Static entry point through which an app starts and ends sessions, records grouped events and
 * stores demographic values. Every call feeds one shared tracer and one shared request parameter.
 * Setup reads application meta-data once into static keys. startSession must run first, because it
 * sets the shared context; events logged before that are held in memory and replayed on the next
 * start. Each event is stored with the previous group and activity, offered to CPE completion, and
 * sent at once for the fte and buy groups or once ten activities are stored. A count of unmatched
 * starts and a one-minute window after the last outermost end decide whether a start continues a
 * session or opens a new one.
 */
package com.igaworks.adbrixtracersdk.interfaces;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.util.Log;

import com.igaworks.adbrixtracersdk.cores.ADBrixTracer;
import com.igaworks.adbrixtracersdk.cores.ATRequestParameter;
import com.igaworks.adbrixtracersdk.cores.ATUpdateLog;
import com.igaworks.adbrixtracersdk.cpe.CPECompletionHandler;
import com.igaworks.adbrixtracersdk.cpe.PromotionHandler;
import com.igaworks.adbrixtracersdk.db.ActivityInfoDAO;
import com.igaworks.adbrixtracersdk.db.AppImpressionDAO;
import com.igaworks.adbrixtracersdk.db.CPESessionImpressionDAO;
import com.igaworks.adbrixtracersdk.db.ConversionDAOForRetryCompletion;
import com.igaworks.adbrixtracersdk.db.ScheduleDAO;
import com.igaworks.adbrixtracersdk.db.TrackingParamDAO;
import com.igaworks.adbrixtracersdk.model.RetryCompleteConversion;
import com.igaworks.adbrixtracersdk.model.ScheduleContainer;
import com.igaworks.adbrixtracersdk.standalone.OpenUDID_manager;
import com.igaworks.adbrixtracersdk.util.AdbrixLogger;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * All members are static, so every caller in the process shares one tracer, parameter, context and
 * session count.
 */
public class ADBrixManager {
	public static final String TAG = "ADBrixManager";

	/**
	 * Event groups that make activityImpl flush at once instead of waiting for ten stored
	 * activities; the static block below fills it.
	 */
	public static final List<String> GROUPS_FOR_TRACKING_INSTANTLY = new ArrayList<String>();



	public static final String AD_SPACE_GROUP = "adspace";
	
	/**
	 * Pattern used when a caller gives no createdAt: fourteen digits, four-digit year down to
	 * seconds, on a 24-hour clock.
	 */
	public static final String CREATED_AT_DATE_FORMAT = "yyyyMMddHHmmss";
	
	static {
		GROUPS_FOR_TRACKING_INSTANTLY.add("fte");
		GROUPS_FOR_TRACKING_INSTANTLY.add("buy");
	}
	
	/**
	 * Initializes the tracer and the request parameter.
	 * @param context
	 */
	private static void init(Context context) {
		Log.d("TracerLauncher", "init");
		// createTracerInstance must run first, because it fills appkey, hashkey, marketInfo and
		// security_enable, which the setters below copy into a freshly constructed parameter.
		tracerInstance = createTracerInstance(context);
		parameter = new ATRequestParameter(context);
		parameter.setAppKey(appkey);
		parameter.setMc(appkey);
		parameter.setActivityName("start");
		parameter.setMarketPlace(marketInfo);
		
		parameter.setSecurity_enable(security_enable);
		parameter.setHashkey(hashkey);
		
	}
	
	/**
	 * Create instance of ADBrixTracer
	 * @param context
	 * @return {@link ADBrixTracer}
	 */
	public static ADBrixTracer getTracer(final Context context) {
		// Lazy creation; on this path an existing tracer is returned without its context being
		// replaced.
		if (tracerInstance == null)
			tracerInstance = createTracerInstance(context);
		return tracerInstance;
	}
	
	/**
	 * Reads the SDK keys from the application meta-data and creates the tracer once.
	 * @param context
	 * @return {@link ADBrixTracer}
	 */
	private static ADBrixTracer createTracerInstance(Context context){
		try{
			
			// Once a tracer exists, meta-data is not read again and only the context is swapped,
			// so later calls keep the keys read the first time.
			if(tracerInstance != null){	
				tracerInstance.setContext(context);
				return tracerInstance;
			}
			
			ApplicationInfo appInfo = null;
				// GET_META_DATA is required here; without it the returned ApplicationInfo carries
				// a null metaData bundle.
				appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

				if (appInfo.metaData == null) {
					// Caught below and reported as an error event; on a first call tracerInstance
					// stays null and is returned as null.
					throw new Exception("ADBrix SDK can not find meta-data tags required. Please check that meta-data tag is in the application tag.");

				} else {
					
					// Three configurations are checked in order. If the tracking flag key is
					// present, the media, hash and market keys of that family are used, with the
					// flag's own boolean. If only that family's media key is present, the same
					// keys are used with detailed tracking off. Otherwise the tracer-prefixed keys
					// are used, with the second prefix as fallback, and detailed tracking is on.
					if(appInfo.metaData.containsKey("adPOPcorn_enable_adbrix_tracking")){
						
						appkey = (String) appInfo.metaData.get("adPOPcorn_media_key");
						hashkey = (String) appInfo.metaData.get("adPOPcorn_hash_key");	
						marketInfo = (String) appInfo.metaData.get("adPOPcorn_market_info");
						// The meta-data value must be a boolean; any other stored type makes the
						// cast throw, which lands in the catch below.
						enableDetailAdbrix = (boolean) appInfo.metaData.get("adPOPcorn_enable_adbrix_tracking");
						Log.d("IGAW_QA", TAG + " > 1. ADPOPCORN meta-data used in sdk instead of adbrix meta-data.");							
					}  else if(appInfo.metaData.containsKey("adPOPcorn_media_key")) {
						
						appkey = (String) appInfo.metaData.get("adPOPcorn_media_key");
						hashkey = (String) appInfo.metaData.get("adPOPcorn_hash_key");
						marketInfo = (String) appInfo.metaData.get("adPOPcorn_market_info");
						enableDetailAdbrix = false;
						Log.d("IGAW_QA", TAG + " > 2. ADPOPCORN meta-data used in sdk instead of adbrix meta-data.");
					} else {
						// String.valueOf keeps digit-only manifest values usable, since Android
						// stores those as numbers. If neither key exists, appkey keeps its
						// previous value.
						if(appInfo.metaData.containsKey("tracer_app_key"))
							appkey = String.valueOf(appInfo.metaData.get("tracer_app_key"));
						else if(appInfo.metaData.containsKey("adbrix_app_key"))
							appkey = String.valueOf(appInfo.metaData.get("adbrix_app_key"));
						
						if (appInfo.metaData.containsKey("tracer_hash_key"))
							hashkey = String.valueOf(appInfo.metaData.get("tracer_hash_key"));
						else if(appInfo.metaData.containsKey("adbrix_hash_key"))
							hashkey = String.valueOf(appInfo.metaData.get("adbrix_hash_key"));
						
						if (appInfo.metaData.containsKey("tracer_market_info"))
							marketInfo = String.valueOf(appInfo.metaData.get("tracer_market_info"));
						else if(appInfo.metaData.containsKey("adbrix_market_info"))
							marketInfo = String.valueOf(appInfo.metaData.get("adbrix_market_info"));
						else
							marketInfo = "google";
						
						enableDetailAdbrix = true;
						Log.d("IGAW_QA", TAG + " > 3. ADBRIX meta-data used in sdk.");

					}


					// High security is off unless the key is present and true.
					if(appInfo.metaData.containsKey("tracer_high_security")){
						security_enable = (boolean)appInfo.metaData.get("tracer_high_security");
					} else {
						security_enable = false;
					}
					
					if(appInfo.metaData.containsKey("use_test_server")){
						test_server_enable = (boolean)appInfo.metaData
								.get("use_test_server");
						// Test server mode forces high security off even when the manifest asks
						// for it.
						if(test_server_enable)
							security_enable = false;
					} else {
						test_server_enable = false;
					}
					
					
				}
			
			// Any key that was not found is still at its empty-string default when passed here.
			tracerInstance =  new ADBrixTracer(appkey, hashkey, marketInfo, security_enable, test_server_enable,context);
			
			
			try {
				// Identifier sync errors are swallowed so that tracer creation still completes.
				OpenUDID_manager.sync(context);
			} catch (Exception e) { 
			}

			// A newly created tracer starts with no unmatched startSession calls.
			session_stack_count = 0;
			
			Log.d("IGAW_QA", TAG + " > version : " + ATUpdateLog.VERSION);
			Log.d("IGAW_QA", TAG + " > appkey : " + appkey);
			Log.d("IGAW_QA", TAG + " > marketInfo : " + marketInfo);
			Log.d("IGAW_QA", TAG + " > enableDetailAdbrix : " + enableDetailAdbrix);
			// These checks only write diagnostics; no branch depends on their results.
			Log.d("IGAW_QA", TAG + " > set READ_EXTERNAL_STORAGE permission : " + checkPermission(context, "android.permission.READ_EXTERNAL_STORAGE"));
			Log.d("IGAW_QA", TAG + " > set WRITE_EXTERNAL_STORAGE permission : " + checkPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE"));
			Log.d("IGAW_QA", TAG + " > set Adbrix Receiver : " + checkReceiver(context));

		} catch ( Exception localException ) {
			localException.printStackTrace();
			
			try {
				StringWriter sw = new StringWriter();
				PrintWriter pw = new PrintWriter ( sw );
				localException.printStackTrace ( pw ); 

				// error() routes through activity(); with a null appContext the error event is
				// only logged, because activityImpl never queues the error group.
				error("AB_CreateTracerInstanceError", sw.toString());
			} catch (Exception e) {
			    e.printStackTrace();
			}
		}
		
		return tracerInstance;
	}
	
    private static boolean checkPermission(Context context, String permName) {
        
        boolean isAvailable = false;
        
        try {
            // The result is true only when PackageManager reports PERMISSION_GRANTED for this
            // package; any exception gives false.
            int res = context.getPackageManager().checkPermission(permName, context.getPackageName());
            if (res == PackageManager.PERMISSION_GRANTED) {
                isAvailable = true;
            }
        } catch(Exception e) {
        	e.printStackTrace();
            isAvailable = false;
        }
        return isAvailable;
    }
    
    private static boolean checkReceiver(Context context) {
        boolean isAvailable = false;
    	try {
    		// The receiver is looked up by its class name. NameNotFoundException means the
    		// manifest does not declare it; other errors are logged and also give false.
    		ComponentName cn = new ComponentName(context, "com.igaworks.adbrixtracersdk.cores.ADBrixReceiver");
    		ActivityInfo receiverInfo = context.getPackageManager().getReceiverInfo(cn, PackageManager.GET_META_DATA);
    		if (receiverInfo != null) {
    			isAvailable = true;
    		}
    	} catch (PackageManager.NameNotFoundException e) {
    		isAvailable = false;
		} catch (Exception e) {
			AdbrixLogger.Logging(context, TAG, "checkReceiver error : " + e.toString(), 0);
		}
    	return isAvailable;
    }
    
	/**
	 * appkey, hashkey and marketInfo are resolved from meta-data by createTracerInstance and
	 * copied into parameter on each startSession.
	 */
	private static String appkey = "";
	
	private static String hashkey = "";
	
	private static String marketInfo = "";
	
	private static boolean security_enable = false; 
	
	private static boolean test_server_enable = false; 
	
	private static ADBrixTracer tracerInstance = null;
	/**
	 * Set by startSessionImpl, or lazily by onReceiveReferral; activityImpl, flush and
	 * endSessionImpl read it without a null check.
	 */
	private static ATRequestParameter parameter = null;
	/**
	 * Set only by startSessionImpl. Until then most entry points return early, queue their event
	 * or buffer their data.
	 */
	private static Context appContext = null;
	/**
	 * Demographic pairs saved before any context exists; endSessionImpl writes them to preferences
	 * and then clears the list.
	 */
	private static List<NameValuePair> localDemographicInfo = null;
	/**
	 * Elapsed-realtime stamp of the start that opened the current session; endSessionImpl
	 * subtracts it to get the lifetime in milliseconds.
	 */
	private static long startSessionTime = 0L;
	private static long endSession = 0L;
	/**
	 * Time of the last outermost end, or 0 while a session is open; startSessionImpl compares its
	 * age against ContinueSessionMillis.
	 */
	private static long endTimer = 0L;
	/**
	 * Lifetime of the last completed session, passed as the last argument when session-start
	 * activities are collected.
	 */
	private static long endSessionParam = 0L;
	/**
	 * 60000 ms: a start within one minute of the last outermost end continues that session.
	 */
	private static long ContinueSessionMillis = 1000 * 60;
	/**
	 * True only when a start opens a new session; it gates the launch count increment.
	 */
	private static boolean shouldSendCompleteCall = false;
	
	
	/**
	 * Number of startSession calls not yet matched by endSession; it rises only while detailed
	 * tracking is on.
	 */
	private static int session_stack_count = 0;
	/**
	 * Events logged before the first startSession, replayed in order by
	 * restoreActivityForNullContext; additions take the class lock, which the synchronized replay
	 * also holds.
	 */
	private static List<JSONObject> restoreForNullContext = new ArrayList<JSONObject>();
	
	
	private static boolean enableDetailAdbrix = false;
	

	
    /**
     * Group and activity of the last recorded event, sent with each new event as its predecessor.
     * A session end does not overwrite them, and a new session clears them.
     */
    private static String prev_activity = "";
    private static String prev_group = "";
    
	
	/**
	 * Codes accepted by setGender, which stores them as decimal strings.
	 */
	public class Gender {
		public static final int FEMALE = 1;
		public static final int MALE = 2;
	}
	
	/**
	 * When the context is an Activity, activityImpl is posted to its UI thread; otherwise it runs
	 * on the caller's thread. The public event methods pass appContext, so the choice follows what
	 * startSession received.
	 */
	private static void activity (final String group, final String activityName, 
			final String param, final String createdAt, final Context context) {
		try {
			if (context instanceof Activity) {
				((Activity) context).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						activityImpl (group, activityName, param, createdAt, context);
					}
				});
			} else {
				activityImpl (group, activityName, param, createdAt, context);
			}
			
		} catch (Exception e) {
		    e.printStackTrace();
		    try {
		        StringWriter sw = new StringWriter();
		        PrintWriter pw = new PrintWriter ( sw );
		        e.printStackTrace ( pw ); 

		        error("AB_ActivityError", sw.toString());
		    } catch (Exception e1) {
		        e1.printStackTrace();
		    }
		}
	}
	
	private static void activityImpl (String group, String activityName, 
			String param, String createdAt, Context context) {
		try {
			
			Date today = Calendar.getInstance().getTime();
			
			// A null or empty createdAt is stamped with the current time. Queued events are
			// stamped before they are queued, so a replay keeps the time the event was first
			// logged.
			if (createdAt == null || createdAt.length() < 1) {
				createdAt = String.format("%s", new SimpleDateFormat(CREATED_AT_DATE_FORMAT, Locale.KOREA).format(today));
			}
			
			// Without a context, the event is queued as JSON for replay by startSession.
			// Error-group events are only logged and dropped.
			if(appContext == null){
				if(!group.equals("error"))
				{
					JSONObject jTemp = new JSONObject();
					jTemp.put("group", group);
					jTemp.put("activity", activityName);
					jTemp.put("param", param);
					jTemp.put("createdAt", createdAt);
					
					synchronized (ADBrixManager.class) {
						restoreForNullContext.add(jTemp);
					}
				}
				
				Log.e("IGAW_QA", TAG + " > application context error, please check context value. startSession() should be called at least once.");		
				return;
			}
			
			// Because a tracer normally exists by now, this only points it at appContext again.
			createTracerInstance(appContext);
									
			Log.d("IGAW_QA", TAG + " > activity : " +prev_group + " / " +prev_activity + " / " + group + " / " + activityName + " / " + param + " / " + createdAt);
			
			String strActivityInfoText = "";
			
			try {
				
				// Builds the activity JSON with the previous group and activity. The hand-built
				// text below is used only if this throws, and it writes an empty string for a null
				// param.
				strActivityInfoText = ATRequestParameter.convertActivityStringToJson(prev_group, prev_activity, group, activityName, param, createdAt);
				
			} catch (Exception e) {
				
				if(param != null)
				{
					strActivityInfoText += "{" +
							"\"prev_group\":" + "\"" + prev_group + "\"" +
							"," +
							"\"prev_activity\":" + "\"" + prev_activity + "\"," +
							"\"group\":" + "\"" + group + "\"" +
							"," +
							"\"activity\":" + "\"" + activityName + "\"" +
							"," +
							"\"param\":" + "\"" + param + "\"" +
							"," +
							"\"created_at\":" + "\"" + createdAt + "\"}";
				}else{
					
					strActivityInfoText += "{" +
							"\"prev_group\":" + "\"" + prev_group + "\"" +
							"," +
							"\"prev_activity\":" + "\"" + prev_activity + "\"," +
							"\"group\":" + "\"" + group + "\"" +
							"," +
							"\"activity\":" + "\"" + activityName + "\"" +
							"," +
							"\"param\":" + "\"\"" +
							"," +
							"\"created_at\":" + "\"" + createdAt + "\"}";
				}
				AdbrixLogger.Logging(context, "IGAW_QA", "error occurred during create activity_info text : " + e.toString(), 0);
			}
			
			// Each event is stored under epoch millis, group and activity, for example
			// 1000_buy_item. Two identical events in the same millisecond share a key, so the
			// later one replaces the earlier.
			SharedPreferences sharePfTracking = context.getSharedPreferences("activityForTracking", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharePfTracking.edit();
			
			
			editor.putString(today.getTime() + "_" + group + "_" + activityName, strActivityInfoText);
			editor.commit();

			try {
				// While both the launch count and the referral key are below 1, the event is also
				// saved for the referral call, so early events travel with the referral.
				if (parameter.getappLaunchCount() < 1L 
						&& parameter.getReferralKey() < 1L)
					ActivityInfoDAO.addActivityInfoForReferral(context, today.getTime() + "_" + group + "_" + activityName, strActivityInfoText);

			} catch (Exception e) {
				AdbrixLogger.Logging(appContext, "IGAW_QA", "error occurred during add referralActivityForTracking in activity() : " + e.toString() + " / " + e.getMessage(), 0, false);
			}
            
            // A session end leaves the predecessor unchanged, so the first event of a continued
            // session still points at the event before that end.
            if(!(group.equals("session") && activityName.equals("end"))){
                prev_activity = activityName;
                prev_group = group;
            }
			
			// Every event is offered to CPE completion before the flush check.
			CPECompletionHandler.checkAndComplete(context,
					group, 
					activityName, 
					parameter,
					tracerInstance,
					null);
			
			// Flushes when ten or more activities are stored or the group is fte or buy. The
			// session start/end exclusion matters only if session is added to
			// GROUPS_FOR_TRACKING_INSTANTLY.
			if (TrackingParamDAO.getActivityCount(context) >= 10 
					|| (GROUPS_FOR_TRACKING_INSTANTLY.contains(group) && 
							!(group.equals("session") && 
									(activityName.equals("start") || activityName.equals("end")
									)
							)
					)
				) {
				flush();
			}

        } catch (Exception e) {
		    e.printStackTrace();
		    try {
		        StringWriter sw = new StringWriter();
		        PrintWriter pw = new PrintWriter ( sw );
		        e.printStackTrace ( pw ); 

		        error("AB_ActivityImplError", sw.toString());
		    } catch (Exception e1) {
		        e1.printStackTrace();
		    }
		}
	}
	/**
	 * Sends the referral call with the stored activity info while no referral key is set.
	 * @param context
	 */
	public static void onReceiveReferral(Context context) {
		
		
		try {
			
			// Needs a prior startSession; without appContext the referral is ignored.
			if(appContext == null){
				Log.e("IGAW_QA", TAG + " > application context error, please check context value. startSession() should be called at least once.");		
				return;
			}
			
			if(parameter == null)
				parameter = ATRequestParameter.getATRequestParameter(appContext);
			
			// The referral call goes out only while the stored referral key is below 1, carrying
			// the activities saved for it in activityImpl.
			if (parameter.getReferralKey() < 1L) {
				
				ADBrixTracer tracer = createTracerInstance(appContext);
				
                ArrayList<String> strActivityForReferral = ActivityInfoDAO.getActivityInfoForReferral(context);
					
				tracer.referrerCallForADBrix(parameter, appContext, strActivityForReferral);
				
			}

		} catch (Exception e) {
		    e.printStackTrace();
		    try {
		        StringWriter sw = new StringWriter();
		        PrintWriter pw = new PrintWriter ( sw );
		        e.printStackTrace ( pw ); 

		        error("AB_OnReceiveReferralError", sw.toString());
		    } catch (Exception e1) {
		        e1.printStackTrace();
		    }
		}
		
	}
	
	/**
	 * <p/>Starts a session, checks the referral and records the session.
	 * <p/>Call it together with endSession() for each Activity.
	 * @param context
	 */
	public static void startSession(final Context context) {
		
		try {
			
			// The replay runs after startSessionImpl has set appContext, so queued events now pass
			// the context check. On the UI-thread path a replay failure is caught on its own and
			// does not abort the start.
			if(context instanceof Activity){
				((Activity)context).runOnUiThread(new Runnable(){
					public void run() {
						
						startSessionImpl(context);
						
						try {
							restoreActivityForNullContext(context);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
			else
			{
				startSessionImpl(context);
				
				restoreActivityForNullContext(context);

			}
			
		} catch (Exception e) {
		    e.printStackTrace();
		    try {
		        StringWriter sw = new StringWriter();
		        PrintWriter pw = new PrintWriter ( sw );
		        e.printStackTrace ( pw ); 

		        error("AB_ActivityError", sw.toString());
		    } catch (Exception e1) {
		        e1.printStackTrace();
		    }
		}
	}
	
	/**
	 * Replays the activities that were queued while no application context was set.
	 * 
	 * @param context
	 */
	private static synchronized void restoreActivityForNullContext(Context context)
	{
		try {
			
			if(restoreForNullContext == null
				|| restoreForNullContext.size() <= 0){
				return;
			}
			
			// Each queued JSON goes back through activity() with its stored createdAt; missing
			// keys become null. The list is cleared only after the loop ends, so an exception
			// midway keeps the whole queue, including items already replayed.
			for(JSONObject jTemp : restoreForNullContext)
			{
				String group = null;
				String activity = null;
				String param = null;
				String createdAt = null;
				
				if(jTemp.has("group"))
					group = jTemp.getString("group");
				if(jTemp.has("activity"))
					activity = jTemp.getString("activity");
				if(jTemp.has("param"))
					param = jTemp.getString("param");
				if(jTemp.has("createdAt"))
					createdAt = jTemp.getString("createdAt");
				
				activity(group, activity, param, createdAt, context);
				
				Log.d("IGAW_QA", TAG + " >restore activity for null context : " +
					 group + " / " + activity + " / " + param + "/" + createdAt);
			}
			
			restoreForNullContext.clear();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private static void startSessionImpl(Context context)
	{
		try {
			// appContext keeps whatever context was passed here. If it is an Activity, later
			// event, end and flush calls post their work to its UI thread.
			appContext = context;
			tracerInstance = createTracerInstance(appContext);
			
			Log.d("IGAW_QA", TAG + " > startSession() : statck_count :" + session_stack_count);
			
			// Reloaded from the shared instance on every start and refilled with the meta-data
			// keys.
			parameter = ATRequestParameter.getATRequestParameter(appContext);
			parameter.setAppKey(appkey);
			parameter.setMc(appkey);
			parameter.setActivityName("start");
			parameter.setMarketPlace(marketInfo);
			
			parameter.setSecurity_enable(security_enable);
			parameter.setHashkey(hashkey);
		
			tracerInstance.initCustomIcon();
			
			// Four or more unmatched starts are treated as a pairing error. The count and end
			// timer reset, so this start falls to the new-session branch below.
			if(session_stack_count >= 4)
			{
				String message = "The startSession API is called continuously without endSession API. Please make sure that the startSession and endSession API is called as a pair of an activity unit";
				Log.e(TAG, message);
				Log.e("IGAW_QA", TAG + " > startSession() : " + message);	
				session_stack_count = 0;
				endTimer = 0L;
			}
			
			
			
			// With detailed tracking on, a missing first-start marker or a referral key of -1
			// records the first start; the referral call itself is made only for -1.
			if((!AppImpressionDAO.getSharedPreferencesForFirstStart(appContext).contains("fts") ||
					parameter.getReferralKey() == -1L) && enableDetailAdbrix){
				
				AppImpressionDAO.addFirstStartToSP(appContext);
			
				if(parameter.getReferralKey() == -1L) {
                    ArrayList<String> strActivityForReferral = ActivityInfoDAO.getActivityInfoForReferral(appContext);
					tracerInstance.referrerCallForADBrix(parameter, appContext, strActivityForReferral);
				}

			}
			
			
			// true when the previous session is continued instead of starting a new one
			boolean sessionTrigger = false;
			
			// Example: an outermost end at 10000 ms and a start at 50000 ms are 40000 ms apart,
			// within 60000, so the session continues and no launch is counted. A start at 80000 ms
			// is 70000 ms later, so it opens a new session with a fresh start time. A nested
			// start, with the count above 0, always continues.
			if (session_stack_count == 0)
			{
				if (endTimer > 0) {
					if (SystemClock.elapsedRealtime() - endTimer <= ContinueSessionMillis)
					{
						sessionTrigger = true;
						shouldSendCompleteCall = false;
					}
					else
					{
						shouldSendCompleteCall = true;
						startSessionTime = SystemClock.elapsedRealtime();
					}
					
				} else {
					shouldSendCompleteCall = true;
					startSessionTime = SystemClock.elapsedRealtime();
				} 
			}
			else
			{
				sessionTrigger = true;
				shouldSendCompleteCall = false;
			}

			
			if(shouldSendCompleteCall)
			{			
				parameter.increaseAppLaunchCount();
			}
			
			
			
			// Pending CPE completions are retried on each start. Entries with three or more
			// retries are deleted and skipped; the remaining keys go out in one call with the
			// session-start activities and impressions.
			ConversionDAOForRetryCompletion daoForRetryCompletion = ConversionDAOForRetryCompletion.getDAO(appContext);
			List<RetryCompleteConversion> retryConversions = daoForRetryCompletion.getRetryConversions();
			
			if(retryConversions != null
					&& retryConversions.size() > 0)
			{
				AdbrixLogger.Logging(appContext, TAG, "cpe complete retry start, the num of conversion = " + retryConversions.size(), Log.DEBUG);
				 
				ArrayList<Integer> keyList = new ArrayList<Integer>();
				for(RetryCompleteConversion conversionInfo : retryConversions)
				{
					if(conversionInfo.getRetryCount() >= 3){
						daoForRetryCompletion.removeRetryCount(conversionInfo.getConversionKey());
						AdbrixLogger.Logging(appContext, TAG, "cpe complete retry failed 3 times, conversionKey = " + conversionInfo.getConversionKey(), Log.DEBUG);
						continue;
					}
					keyList.add(conversionInfo.getConversionKey());
					AdbrixLogger.Logging(appContext, TAG, "cpe complete retry, conversionKey = " + conversionInfo.getConversionKey(), Log.DEBUG);
				}		
				
				ArrayList<String> activityList =  TrackingParamDAO.getActivityListParam(appContext, "session", "start", endSessionParam);
				ArrayList<String> impList =  TrackingParamDAO.getImpListParam(appContext);
				tracerInstance.completeCPECallForADBrix(parameter, appContext, activityList, impList, keyList);
			}
			
			SharedPreferences temp = appContext.getSharedPreferences("activityForTracking", Context.MODE_PRIVATE);
			
			
			temp.getAll();
			
			
			// Any stored activities and impressions are then sent, provided either list has
			// entries.
			ArrayList<String> activityList =  TrackingParamDAO.getActivityListParam(appContext, "session", "start", endSessionParam);
			ArrayList<String> impList =  TrackingParamDAO.getImpListParam(appContext);
			
			if( (activityList != null && activityList.size() > 0)
					|| (impList != null && impList.size() > 0)){
				tracerInstance.trackingForADBrix(parameter, appContext, activityList, impList);
			}
			
			// A schedule is fetched for every new session, and for a continued one only when the
			// tracer holds none yet.
			if (sessionTrigger == false || ADBrixTracer.schedule == null) {
				
				ScheduleContainer schedule = ScheduleDAO.getInstance().getSchedule(appContext);	
					
				tracerInstance.getScheduleForADBrix(parameter, appContext, schedule);
			}
			
			// Only a new session clears impressions, pending campaigns and the predecessor before
			// logging session/start. That event goes through activityImpl and can trigger a flush
			// there.
			if (!sessionTrigger) {
				
				CPESessionImpressionDAO.getInstance().clearImpressionData(appContext);
				
				PromotionHandler.nextCampaigns.clear();
				
                prev_activity = "";
                prev_group = "";
                
                activity("session", "start", null, null, appContext);
			}
			// Zero marks the session as open; only an outermost endSession sets it again.
			endTimer = 0L;
			
			// With detailed tracking off the count stays 0, so every start takes the end-timer
			// path and every end counts as outermost.
			if(enableDetailAdbrix)
				session_stack_count += 1;
			
			if(parameter != null)
			{
				AdbrixLogger.Logging(appContext, "IGAW_QA", String.format("channel_type : %d", parameter.getChannelType()), Log.DEBUG, false);
				
			}
			
		
		}catch (Exception e) {
			e.printStackTrace();
			
			try {
				StringWriter sw = new StringWriter();
				PrintWriter pw = new PrintWriter ( sw );
				e.printStackTrace ( pw ); 

				error("AB_ActivityError", sw.toString());
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}
	
	/**
	 * Ends the session started by startSession().
	 */
	public static void endSession() {

		try {
			// The thread choice follows the context from the last startSession. Before any start,
			// appContext is null and endSessionImpl only logs.
			if(appContext instanceof Activity){
				((Activity)appContext).runOnUiThread(new Runnable(){
					public void run() {
						endSessionImpl();
					}
				});
			}
			else
			{
				endSessionImpl();
			}
			
		} catch (Exception e) {
		    e.printStackTrace();
		    try {
		        StringWriter sw = new StringWriter();
		        PrintWriter pw = new PrintWriter ( sw );
		        e.printStackTrace ( pw ); 

		        error("AB_EndSessionError", sw.toString());
		    } catch (Exception e1) {
		        e1.printStackTrace();
		    }
		}
		
	}
	
	private static void endSessionImpl()
	{
		try {
			Log.d("IGAW_QA", "endSession : statck_count : " + session_stack_count);
			
			if(appContext == null){
				Log.e("IGAW_QA", TAG + " > application context error, please check context value. startSession() should be called at least once.");		
				return;
			}
			
			ADBrixTracer tracer = createTracerInstance(appContext);
			
			endSession = SystemClock.elapsedRealtime();
			
			// The count never drops below zero, so surplus endSession calls act as outermost ends.
			if(session_stack_count > 0)
				session_stack_count -= 1;
			
			long sessionLifetime = 0;
			
			// Example: a start at 5000 ms and an outermost end at 65000 ms give a 60000 ms
			// lifetime. It is stored in endSessionParam and sent as the session/end param. An
			// inner end sets endTimer to 0, so the session stays open.
			if (session_stack_count == 0) 
			{
				// session life time
				endTimer = endSession;
				sessionLifetime = endSession - startSessionTime;
				endSessionParam = sessionLifetime;
			} 
			else 
			{
				endTimer = 0L;
			}
			
			// Only an outermost end flushes the stored activities and impressions.
			if (session_stack_count == 0) {
				ArrayList<String> activityList = TrackingParamDAO.getActivityListParam(
						appContext, "session", "end", 0);
				
				ArrayList<String> impList =  TrackingParamDAO.getImpListParam(appContext);
				
				if( (activityList != null && activityList.size() > 0)
						|| (impList != null && impList.size() > 0))
					tracer.trackingForADBrix(parameter, appContext, activityList, impList);
			}
			
			SharedPreferences _demo = appContext.getSharedPreferences("demoForTracking", Context.MODE_PRIVATE);
			
			// Demographics buffered before a context existed are persisted here. On every end,
			// nested or not, the demographic call is made if the preference file holds any entry.
			if (localDemographicInfo != null && localDemographicInfo.size() > 0) {
				
				SharedPreferences.Editor e = _demo.edit();
				
				for (int i = 0; i < localDemographicInfo.size(); i++) {
					NameValuePair tempNVP = localDemographicInfo.get(i);
					e.putString(tempNVP.getName(), tempNVP.getValue());
				}

				e.commit();
				
				localDemographicInfo.clear();
			}
			
			if(_demo.getAll().values().size() != 0)
				tracer.demographicCallForADBrix(parameter, appContext);
			
			if(session_stack_count == 0)
			{
				activity("session", "end", Long.toString(sessionLifetime), null, appContext);
			}
		}  catch (Exception e) {
		    e.printStackTrace();
		    try {
		        StringWriter sw = new StringWriter();
		        PrintWriter pw = new PrintWriter ( sw );
		        e.printStackTrace ( pw ); 

		        error("AB_EndSessionImplError", sw.toString());
		    } catch (Exception e1) {
		        e1.printStackTrace();
		    }
		}
	}
	
	/**
	 * Sends the pending tracking data to the adbrix server.
	 */
	public static void flush()
	{
		try {
			
			// Without a context nothing is collected or sent.
			if(appContext == null){
				Log.e("IGAW_QA", TAG + " > application context error, please check context value. startSession() should be called at least once.");		
				return;
			}
			
			AdbrixLogger.Logging(appContext, "IGAW_QA", TAG + " > flush started", Log.DEBUG, false);
			final ADBrixTracer adBrixTracer = createTracerInstance(appContext);
							
			if(appContext instanceof Activity){
				((Activity)appContext).runOnUiThread(new Runnable(){
					public void run() {
						
						// Collects all stored activities and impressions with placeholder group
						// and activity; a send happens only if either list is non-empty. Under an
						// Activity context this runs later on its UI thread, so flush returns
						// before the data is read.
						ArrayList<String> activityList =  TrackingParamDAO.getActivityListParam(appContext, "n/a", "n/a", 0);
						ArrayList<String> impList =  TrackingParamDAO.getImpListParam(appContext);
						
						AdbrixLogger.Logging(appContext, "IGAW_QA", String.format("%s > flush data - activity : %d, imp : %d", TAG, (activityList == null ? 0 : activityList.size()), (impList == null ? 0 : impList.size())), Log.DEBUG, false);
						
						if( (activityList != null && activityList.size() > 0)
								|| (impList != null && impList.size() > 0))
							adBrixTracer.trackingForADBrix(parameter, appContext, activityList, impList);
					}
				});
			}
			else
			{
				ArrayList<String> activityList =  TrackingParamDAO.getActivityListParam(appContext, "n/a", "n/a", 0);
				ArrayList<String> impList =  TrackingParamDAO.getImpListParam(appContext);
				
				AdbrixLogger.Logging(appContext, "IGAW_QA", String.format("%s > flush data - activity : %d, imp : %d", TAG, (activityList == null ? 0 : activityList.size()), (impList == null ? 0 : impList.size())), Log.DEBUG, false);
				
				if( (activityList != null && activityList.size() > 0)
						|| (impList != null && impList.size() > 0))
					adBrixTracer.trackingForADBrix(parameter, appContext, activityList, impList);

			}
			
		} catch (Exception localException) {
			localException.printStackTrace();
	        try {
	        	StringWriter sw = new StringWriter();
	        	PrintWriter pw = new PrintWriter ( sw );
	        	localException.printStackTrace ( pw ); 

	        	error("AB_FlushError", sw.toString());
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
		}
	}
	
	
	/**
	 * Tracks a first time experience (FTE) event.
	 * @param event specify a unique key for your custom event
	 */
	public static void firstTimeExperience(String event) {
		// Every public event method passes appContext, so events logged before startSession are
		// queued rather than sent.
		activity("fte", event, null, null, appContext);
	}
	
	/**
	 * Tracks a first time experience (FTE) event.
	 * @param event Specify a unique key for your custom event
	 * @param param Specify additional information for the event in string format. 
	 */
	public static void firstTimeExperience(String event, String param) {
		activity("fte", event, param, null, appContext);
	}
	
	/**
	 * Tracks an event in the ad space group.
	 * @param event Specify a unique key for your custom event
	 * @param dialogOpenner Activity used to open promotion dialogs
	 */
	public static void showAD(String event, Activity dialogOpenner) {
		// The Activity is handed to PromotionHandler before the ad-space event is recorded.
		PromotionHandler.dialogOpenner = dialogOpenner;
		activity(AD_SPACE_GROUP, event, null, null, appContext);
	}
	
	/**
	 * Tracks a viral event.
	 * @deprecated
	 * @param event Specify a unique key for your custom event
	 */
	@Deprecated
	public static void viral(String event) {
		activity("viral", event, null, null, appContext);
	}
	
	/**
	 * Tracks a viral event.
	 * @deprecated
	 * @param event Specify a unique key for your custom event
	 * @param param Specify additional information for the event in string format. 
	 */
	@Deprecated
	public static void viral(String event, String param) {
		activity("viral", event, param, null, appContext);
	}
	
	/**
	 * Tracks a retention event.
	 * 
	 * @param event Specify a unique key for your custom event
	 */
	public static void retention(String event) {
		activity("ret", event, null, null, appContext);
	}
	
	/**
	 * Tracks a retention event.
	 * 
	 * @param event Specify a unique key for your custom event
	 * @param param Specify additional information for the event in string format. 
	 */
	public static void retention(String event, String param) {
		activity("ret", event, param, null, appContext);
	}
	
	
	/**
	 * Tracks a purchase event.
	 * @param event Specify a unique key for your custom event
	 */
	public static void buy(String event) {
		// The buy group is in GROUPS_FOR_TRACKING_INSTANTLY, so once a context exists each
		// purchase event is flushed at once.
		activity("buy", event, null, null, appContext);
	}
	
	
	/**
	 * Tracks a purchase event.
	 * @param event Specify a unique key for your custom event
	 * @param param Specify additional information for the event in string format. 
	 */
	public static void buy(String event, String param) {
		activity("buy", event, param, null, appContext);
	}
	
	
	@Deprecated
	public static void error(String event, String param) {
		// Error events are not queued while appContext is null, unlike every other group.
		activity("error", event, param, null, appContext);
	}
	
	@Deprecated
	public static void error(String event, Exception e) {
		// Only the exception message is sent, not its stack trace.
		activity("error", event, e.getMessage(), null, appContext);
	}
	
	/**
	 * @deprecated
	 * @param event Specify a unique key for your custom event
	 */
	@Deprecated
	public static void custom(String event) {
		activity("custom", event, null, null, appContext);
	}
	
	/**
	 * @deprecated
	 * @param group Specify the event group
	 * @param event Specify a unique key for your custom event
	 */
	@Deprecated
	public static void custom(String group, String event) {
		// Any group string is accepted; fte and buy still trigger an immediate flush in
		// activityImpl.
		activity(group, event, null, null, appContext);
	}
	
	/**
	 * @deprecated
	 * @param group Specify the event group
	 * @param event Specify a unique key for your custom event
	 * @param param Specify additional information for the event in string format. 
	 */
	@Deprecated
	public static void custom(String group, String event, String param) {
		activity(group, event, param, null, appContext);
	}
	
	
	/**
	 * Set age of the user.
	 * @param age
	 */
	public static void setAge(int age) {
		// Age is stored as its decimal string, through the same path as every other demographic
		// key.
		save_demographic("age", Integer.toString(age));
	}

	/**
	 * Set gender of the user.
	 * @param genderType "Gender.FEMALE" or "Gender.MALE"
	 */
	public static void setGender(int genderType) {
		save_demographic(
					"gender",
					Integer.toString( genderType )
					);
	}
	
	/**
	 * Set UserId.
	 * @param userId
	 */
	public static void setUserId(String userId) {
		save_demographic("userId", userId);
	}
	
	/**
	 * Sets an additional demographic item.
	 * @param key Specify a unique key for your custom demographical item
	 * @param value Enter the value
	 */
	public static void setDemographic(String key, String value) {
		save_demographic(key, value);
	}
	
	
	private static void save_demographic(String demo_key, String demo_value) {

		try {
			AdbrixLogger.Logging(appContext, "IGAW_QA", TAG + " > save_demographic() >> key " + demo_key +" value : " + demo_value, Log.DEBUG);
			
			String demoInfo = "";

			demoInfo += "{\"demo_key\":\"" + demo_key + "\"," + "\"demo_value\":\"" + demo_value + "\"}";
			
			SharedPreferences _demo = null;
			
			// With a context, each value is written to two preference files: a persistent copy,
			// and the set that endSessionImpl sends. A repeated key replaces the earlier value in
			// both.
			if(appContext != null){
				SharedPreferences persistantDemoTemp = appContext.getSharedPreferences("persistantDemoForTracking", Context.MODE_PRIVATE);
				SharedPreferences.Editor persistantEditor = persistantDemoTemp.edit();
				persistantEditor.putString(demo_key, demo_value);
				persistantEditor.commit();
			}
			
			
			// Without a context, the pair is buffered in memory until endSessionImpl. Duplicate
			// keys are kept as separate pairs, and the later one wins when they are written in
			// order.
			if(appContext == null){

				if (localDemographicInfo == null) {
					localDemographicInfo = new ArrayList<NameValuePair>();
				}
				localDemographicInfo.add(new BasicNameValuePair(demo_key, demo_value));
			}else{
				_demo = appContext.getSharedPreferences("demoForTracking", Context.MODE_PRIVATE);
				SharedPreferences.Editor e = _demo.edit();
				
				e.putString(demo_key, demo_value);
				e.commit();
			}
			
		} catch (Exception e) {
		    e.printStackTrace();
		    try {
		        StringWriter sw = new StringWriter();
		        PrintWriter pw = new PrintWriter ( sw );
		        e.printStackTrace ( pw ); 

		        error("AB_SaveDemoError", sw.toString());
		    } catch (Exception e1) {
		        e1.printStackTrace();
		    }
		}
	}

}
