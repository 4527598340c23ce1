/*
 * Reports app activity events to a remote tracer service and acts on its replies. connect builds a
 * query string signed with HMAC-MD5 over the device id, app key and vendor, Base64-encodes it onto
 * a staging, plain or HTTPS endpoint, and fetches it on a daemon thread. That thread posts the
 * body or the exception to threadHandler, whose handleMessage parses the reply, shows popups or
 * retries. Activities that fail three times in a row, or come back with result code 4700 or 4900,
 * are stored in the "TracerForCS" preferences. sendCallForCS later sends all of them in one
 * report, and a successful report clears that store. Configuration lives in a static ATParameter
 * shared by every instance, while the retry counter belongs to each instance.
 */
package com.igaworks.adbrixtracersdk.cores;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.igaworks.adbrixtracersdk.interfaces.ADBrixTracerStyler;
import com.igaworks.adpopcorn.cores.tracer.ATGetPUID;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Collection;
import java.util.Iterator;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * Calls the AdPOPcorn tracer service and handles its responses.
 * */

public  class AdPOPcornTracer {
	
	/**
	 * Used for preferences, toasts, alert dialogs, the window service and the device id lookup, so
	 * every method that touches the UI or storage depends on it being set by the constructor.
	 */
	protected Context context;
	protected ATLogger logger = new ATLogger();
	/**
	 * Counts failed activate requests for this instance. requestErrorHandler raises it and puts it
	 * back to 0 only when it reaches three, so a success does not clear it; init_RETRY_COUNT does.
	 */
	private int RETRY_COUNT = 0;
	/**
	 * Message codes read by threadHandler: 0 carries an exception from a failed request, 1 carries
	 * an activate response body, and 2 carries a CS report response body.
	 */
	private static final int GET_ERROR_DES = 0;
	private static final int GET_SUCCESS_DES = 1;
	private static final int SEND_TO_CS_MESSAGE = 2;
		
	/**
	 * Package-visible code that handleMessage ignores. requestErrorHandler also returns at once
	 * for it, so requests of this type are never retried.
	 */
	static final int TRACKING_DES = 3;

	/**
	 * Reassigned from context each time it is used, so it only caches the last lookup of the
	 * "TracerForCS" store, whose keys and values are both activity ids.
	 */
	private SharedPreferences tracerPref = null;
	private SharedPreferences.Editor tracerPrefEditor;


	/**
	 * The no-argument Handler binds to the Looper of the thread that builds this object. Network
	 * threads post here, so parsing, toasts and dialogs run on that thread, which must have a
	 * Looper.
	 */
	Handler threadHandler = new Handler() {


		@Override
		public void handleMessage(Message msg) {
			// For GET_ERROR_DES, arg1 holds the request type the failing thread was started with.
			// The activity id always arrives in the Bundle under "req_activity", never in obj.
			switch (msg.what) {
			case GET_ERROR_DES:
				ToastLog("connection error");
				// msg.obj is the Exception caught by the network thread. Passing arg1 lets
				// requestErrorHandler skip retries for TRACKING_DES.
				requestErrorHandler((Exception) msg.obj, msg.arg1,msg.getData().getString("req_activity"));
				break;
			case GET_SUCCESS_DES:
				ToastLog("connection success "+msg);
				callbackActivateAdPOPcorn((String)msg.obj,msg.getData().getString("req_activity"));
				break;
			case SEND_TO_CS_MESSAGE:
				ToastLog("connection success "+msg);
				callbackActivateAdPOPcornForCS((String) msg.obj);
				break;
			case TRACKING_DES:
				break;
			default:
				break;
			}
		}
	};
	
	private static final String ADPOPCORNHTTP_TAG = "ADPOPCORNHTTP_TAG";
	private static ATLogger adv_Log = new ATLogger();
	/**
	 * Static, so all instances share one device id helper.
	 */
	private static ATGetPUID adv_getPUID = new ATGetPUID();
	/**
	 * Static and shared. Building a second tracer overwrites the app key, vendor, hash key and
	 * flags that the first one uses for its later requests.
	 */
	private static ATParameter param = new ATParameter();
	
	/**
	 * connect picks one of the three endpoints. The staging flag wins over the security flag, and
	 * HTTPS is used only for live requests with security enabled.
	 */
	private static final String CALL_MOBILE_SERVICE_URL = "http://live.tracer.example/AdPOPcorn/2/Api/Mobile/mobileservice.svc/MobileTracerEncode?querystring=";
	private static final String CALL_MOBILE_SERVICE_STAGE_URL = "http://staging.tracer.example/AdPOPcorn/2/Api/Mobile/mobileservice.svc/MobileTracerEncode?querystring=";
	private static final String CALL_MOBILE_SERVICE_URL_FOR_HTTPS = "https://live.tracer.example/AdPOPcorn/2/Api/Mobile/mobileservice.svc/MobileTracerEncode?querystring=";
	
	private static final String CALL_CS_SERVICE_URL = "http://live.tracer.example/adpopcorn/2/system/monitoring/monitoringservice.svc/WriteMonitoringLogEncoded?querystring=";
	private static final String CALL_CS_SERVICE_STAGE_URL = "http://staging.tracer.example/adpopcorn/2/system/monitoring/monitoringservice.svc/WriteMonitoringLogEncoded?querystring=";
	private static final String CALL_CS_SERVICE_URL_FOR_HTTPS = "https://live.tracer.example/adpopcorn/2/system/monitoring/monitoringservice.svc/WriteMonitoringLogEncoded?querystring=";
		
	// Return data key name
	private final String RESULT = "Result";
	/**
	 * JSON key names read by AnalyzeActivateResponseForCS from a CS report response.
	 */
	private final String RESULTCODE = "ResultCode";
	private final String MESSAGE = "ResultMsg";
	
	// Response data
	private boolean result;
	/**
	 * Filled only by AnalyzeActivateResponseForCS. They keep the last CS response and are logged
	 * by callbackActivateAdPOPcornForCS.
	 */
	private int resultCode;
	private String message;
	
	/* constructor */
	public AdPOPcornTracer(String app_Key,String hashKey,String vendor,boolean secEnable,boolean stageEnable,Context context){										
		// Stores the context per instance, but pushes the keys and flags into the static param, so
		// they take effect for every instance at once.
		this.context = context;
		
		param.setAppkey(app_Key);
		param.setVendor(vendor);
		param.setHashKey(hashKey);
		param.setSecurity_enable(secEnable);
		param.setTest_server_enable(stageEnable);
	}
	
	/*** Parsing Activate JSON data
	 * 
	 * @param result
	 * @return	
	 * @throws JSONException
	 * @throws Exception
	 */
	private ATParserModel ParsingActivateJSON (String result) throws JSONException,Exception{		
		// ATParserModel is built from the raw body. AnalyzeActivateResponse fills the getters used
		// by callbackActivateAdPOPcorn, and any parse failure propagates to the caller's catch.
		ATParserModel parser = new ATParserModel(result);
		parser.AnalyzeActivateResponse(); //Return GET Response Data 
		return parser;
	}
	
	/** Excute Http thread CallBack
	 * 
	 * @param result
	 */
	private void callbackActivateAdPOPcorn(String result,String activity){
		try{	
			// A null body counts as a failed request. GET_ERROR_DES is not TRACKING_DES, so this
			// goes through the retry counting in requestErrorHandler.
			if(result == null){
				adv_Log.Logging("[TRACER]", "callbackActivateAdPOPcorn >> httpResposne = null ", ATLogger.LOG_D);
				requestErrorHandler(null ,GET_ERROR_DES,activity);
			}else{
				ToastLog("activate AdPOPCorn Serivce");
				
				// If the body is not the expected JSON, control jumps to the catch below, which
				// only logs. No retry is made and nothing is stored for CS.
				ATParserModel parser = ParsingActivateJSON(result);	
				adv_Log.Logging("[TRACER]", "JSON STRING " + result, ATLogger.LOG_D);
				// Parsing activate Data
				String 	Result		= String.valueOf(parser.GetActivateResponseResult());
				String 	ResultCode 	= String.valueOf(parser.GetActivateResponseResultCode());
	
				
				// ConnectResult decides whether to show a toast popup or record the activity for a
				// CS report. max and current are passed through even though the toast ignores
				// them.
				ConnectResult(	
						parser.GetActivateResponseResult(),
						parser.GetActivateResponseMessage(),
						parser.GetActivateResponseResultCode(),
						parser.getIsCPE(),
						parser.getIsPopup(),
						parser.getPopup_title(),
						parser.getPopup_message(),
						parser.getMax(),
						parser.getCurrent(),
						activity);
							
				ToastLog("RESULT : "			+ Result);
				ToastLog("RESULT CODE : "		+ ResultCode);
				ToastLog("MESSAGE : "			+ parser.GetActivateResponseMessage());
			}
					
		} catch (Exception e) {
			// Parse or UI errors end here. The activity is neither retried nor recorded.
			ToastLog("deactivate AdPOPcorn Service");
			e.printStackTrace();
			
			StackTraceElement[] ste = new Throwable().getStackTrace();
			adv_Log.Logging(ADPOPCORNHTTP_TAG, ste, e.getMessage() , ATLogger.LOG_E);
		}
	}
	
	/**
	 * Excute Activate AdPOPcorn service 
	 */
	public void connect(String activity){
		
		// Runs on the caller's thread and returns right after starting the request. The result
		// arrives later through threadHandler. Each getRequestParam call below recomputes the
		// whole signed string.
		ToastLog("call adPopcorn service");
		
		String url = "";	// REQUEST URL
		
		
		try {
			// getRequestParam itself falls back to param's activity id when activity is null, so
			// this call covers both cases.
			if(getRequestParam( activity) == null)
				throw new Exception( "requestUrl Error");
			// Replaces a null activity with the configured id, so the same value goes into the
			// request and into req_activity for retry and CS bookkeeping.
			if(activity == null)
				activity = param.getActivityId();
			
			// Make Requestion Url
									
			if(param.isTest_server_enable())
			{
				// Staging always uses plain HTTP, whatever the security flag says.
				url = CALL_MOBILE_SERVICE_STAGE_URL + ATBase64.encodeString(getRequestParam(activity));
				HttpThread t = new HttpThread(url,GET_SUCCESS_DES);
				// Overrides the default that the HttpThread constructor takes from param, so a
				// reply or error is tied to the activity actually requested.
				t.req_activity = activity;
								
				t.setDaemon(true);
				t.start();
				
			}else{
				// Live endpoint over plain HTTP when security is disabled.
				if(param.isSecurity_enable() == false)
				{
					url = CALL_MOBILE_SERVICE_URL + ATBase64.encodeString(getRequestParam( activity));
					HttpThread t = new HttpThread(url,GET_SUCCESS_DES);
					t.req_activity = activity;
					t.setDaemon(true);
					t.start();	
					
				}else
				{
					// Live endpoint over HTTPS, fetched through HttpsURLConnection instead of the
					// Apache client.
					url = CALL_MOBILE_SERVICE_URL_FOR_HTTPS + ATBase64.encodeString(getRequestParam( activity));
					HttpsThread t = new HttpsThread(url,GET_SUCCESS_DES);								
					t.req_activity = activity;
					t.setDaemon(true);
					t.start();				
				}
			}		
			
			// Logged after the thread has started, so these lines say nothing about whether the
			// request succeeded.
			logger.Logging("[TRACER]", "  ", ATLogger.LOG_D);
			logger.Logging("[TRACER]", "TRACER Ver. " + ATUpdateLog.VERSION, ATLogger.LOG_D);
			logger.Logging("[TRACER]", "TRACER connect url " + url, ATLogger.LOG_D);
			logger.Logging("[TRACER]", "TRACER connect param " + getRequestParam( activity), ATLogger.LOG_D);
			
		}catch(Exception e) {
			ToastLog("ERROR : CONNECTION URL");
			e.printStackTrace();
			StackTraceElement[] ste = new Throwable().getStackTrace();
			adv_Log.Logging(ADPOPCORNHTTP_TAG, ste, e.getMessage() , ATLogger.LOG_E);
		}
	}
	
	/** Make request param
	 * 
	 * @return
	 */
	public String getRequestParam(String activity){		

		// Builds the unencoded query string sent to the activate endpoint. connect Base64-encodes
		// it, and CS reports reuse the same signature scheme.
		String puid			=	adv_getPUID.getAESPuid(context);
		String appKey 		= 	param.getAppKey();
		String vendor		= 	param.getVendor();
		// pudid is always empty here, so the signature covers only puid, appKey and vendor.
		String pudid 		= 	"";
		String signedValue 	= 	"";
		String hashKey 		= 	param.getHashKey();
		if(activity == null)
			activity = param.getActivityId();
		String phoneType	=	"android";
		String phoneModel	=   "";
		
		if(Build.MODEL != null && !Build.MODEL.equalsIgnoreCase(""))
			phoneModel = Build.MODEL;

		try{	
			// Signs puid + appKey + vendor + pudid with the hash key. If the hash key is null or
			// empty, calcHmac returns "" and signedValue is sent empty. Exceptions only print and
			// leave it "".
			signedValue = calcHmac(hashKey, puid + appKey + vendor + pudid);	
		}catch(Exception e){e.printStackTrace();}		

		// For example, puid "p", appKey "k", vendor "v" and activity "a" give
		// "puid=p&appKey=k&vendor=v&pudid=&signedValue=<32 hex
		// chars>&version=…&activityId=a&ptype=android&model=<Build.MODEL>". Values are inserted as
		// they are, not URL-encoded.
		String requestParam = String.format("puid=%s&appKey=%s&vendor=%s&pudid=%s&signedValue=%s&version=%s&activityId=%s&ptype=%s&model=%s",
				puid,				
				appKey,
				vendor,
				pudid,
				signedValue ,
				ATUpdateLog.VERSION,
				activity,
				phoneType,
				phoneModel
				);	
		
		if(requestParam == null)
			return null;
		
		return requestParam;
	}
	
	/**
	 * Enable/Disable print log 
	 * @param logEnable
	 */
	public void setLog(boolean logEnable){		
		// Toggles a static ATLogger switch, so the choice holds for every tracer instance.
		if(logEnable){
			ATLogger.EnableToastLog();
		}else{
			ATLogger.DisableToastLog();
		}
	}
	
	/**
	 * Print Toast log 
	 * @param value
	 */
	private void ToastLog(String value){		
		// Every toast log goes through ATLogger with this instance's context.
		ATLogger.ToastLog(value, context);
	}
	 
	/*
	 * Handle the parsed activate response
	 * */	
	public void ConnectResult(				
					boolean Result, 
					String message, 
					int resultCode, 
					boolean isCPE, 
					boolean isPopup, 
					String popupTitle, 
					String popupMessage, 
					int max, 
					int current, 
					String activity){
		// Only a successful CPE response shows anything. Popup display is further gated by isPopup
		// inside makeToastPopup.
		if (Result) {
			if (isCPE) {
				makeToastPopup(isPopup, popupTitle, popupMessage, max, current);
			}
		} else {
			// A failed response with code 4700 or 4900 does not retry. It records the activity at
			// once for the next CS report, the same way three network failures do.
			if ((resultCode == 4700) ||(resultCode == 4900))
			{
				adv_Log.Logging("[TRACER]", "Result Code : " + resultCode, ATLogger.LOG_D);
				
				tracerPref = context.getSharedPreferences("TracerForCS", Activity.MODE_PRIVATE);

				// contains() keeps one entry per activity id, so repeated failures of the same
				// activity appear once in the CS report.
				if(!tracerPref.contains(activity))
				{
					tracerPrefEditor = tracerPref.edit();				
					tracerPrefEditor.putString(activity, activity);		
					tracerPrefEditor.commit();
				}
			}
		}
	}
	
	public void makeToastPopup(boolean isPopup, String popupTitle, String popupMessage, int max, int current)  
	{
		if (isPopup)  
		{  
			// Builds a custom toast view from ADBrixTracerStyler.toastPopup settings. A zero
			// setting means the default, and alpha uses -1 for its default because 0 is a valid
			// transparency.
			final WindowManager window = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			final Display display = window.getDefaultDisplay();
			int _width = display.getWidth();
			display.getHeight();
			
			int toast_width;		
			// The styler width is a percentage of the display width. For example, 1080 px with
			// toast_width 50 gives 540 px, and the default of 0 gives 80%, which is 864 px.
			if(ADBrixTracerStyler.toastPopup.toast_width == 0)
				toast_width = (int)(_width*0.8);			
			else			
				toast_width = (int)(_width*(ADBrixTracerStyler.toastPopup.toast_width*0.01));			
			

			int positionX;
			if(ADBrixTracerStyler.toastPopup.positionX == 0)
				positionX = 0;
			else
				positionX = ADBrixTracerStyler.toastPopup.positionX;
			

			int positionY;
			if(ADBrixTracerStyler.toastPopup.positionY == 0)
				positionY = 0;
			else
				positionY = ADBrixTracerStyler.toastPopup.positionY;
			
			
			int constAlpha;
			// GradientDrawable alpha runs from 0 to 255, so the default of 100 is roughly 40%
			// opaque. This alpha is applied to the section background only.
			if(ADBrixTracerStyler.toastPopup.alpha == -1)
				constAlpha = 100;
			else
				constAlpha = ADBrixTracerStyler.toastPopup.alpha;

			
			int toast_duration;		
			// The styler duration has 3000 ms taken off, because the timer below only extends the
			// toast beyond its first showing. For example, 5000 gives 2000 ms of timer, 2500 gives
			// 0, and 0 uses a 3000 ms timer.
			if(ADBrixTracerStyler.toastPopup.toast_duration == 0)
				toast_duration = 3000;			
			else{			
				toast_duration = ADBrixTracerStyler.toastPopup.toast_duration-3000;
				
				if(toast_duration <= 0)
					toast_duration = 0;
			}

			// Horizontal gravity of the title. CENTER_VERTICAL is always OR-ed in when it is
			// applied below.
			int title_gravity;
			if(ADBrixTracerStyler.toastPopup.title_gravity == 0)
				title_gravity = Gravity.LEFT;			
			else
				title_gravity = ADBrixTracerStyler.toastPopup.title_gravity;


			
			
			int message_height;
			if(ADBrixTracerStyler.toastPopup.popup_message_height == 0)
				message_height = RelativeLayout.LayoutParams.WRAP_CONTENT;			
			else			
				message_height = ADBrixTracerStyler.toastPopup.popup_message_height;	
			

			// One drawable instance is set on titleLayout, messageLayout and messageText, so a
			// change to it shows in all three.
			GradientDrawable sectionBackground = new GradientDrawable();
			sectionBackground.setShape(GradientDrawable.RECTANGLE);
			sectionBackground.setColor(Color.BLACK);
			sectionBackground.setAlpha(constAlpha);
			sectionBackground.setSize(toast_width,  LayoutParams.WRAP_CONTENT);
			sectionBackground.setCornerRadius(5);
			           
			LinearLayout totalLayout = new LinearLayout(context);  
    	    totalLayout.setOrientation(LinearLayout.VERTICAL);
    	    totalLayout.setLayoutParams(new LinearLayout.LayoutParams(toast_width, LayoutParams.WRAP_CONTENT));
    	    totalLayout.setPadding(5, 5, 5, 5);
    	    
    	    // Outer frame with a fixed alpha of 100, regardless of the styler alpha.
    	    GradientDrawable totalBackground = new GradientDrawable();
			totalBackground.setShape(GradientDrawable.RECTANGLE);
			totalBackground.setColor(Color.BLACK);
			totalBackground.setAlpha(100);
			totalBackground.setSize(toast_width, LayoutParams.WRAP_CONTENT);
			totalBackground.setCornerRadius(5);
			
			totalLayout.setBackgroundDrawable(totalBackground);
    	    			
			
			LinearLayout titleLayout = new LinearLayout(context);  
			titleLayout.setOrientation(LinearLayout.VERTICAL);
    	    final LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(toast_width, LayoutParams.WRAP_CONTENT);
    	    titleLayout.setPadding(3, 3, 3, 0);
    	    titleLayout.setLayoutParams(titleLayoutParams);
    	    titleLayout.setBackgroundDrawable(sectionBackground);
    	    
			
			final LinearLayout.LayoutParams titleTextParams = new LinearLayout.LayoutParams(toast_width, LayoutParams.WRAP_CONTENT);
			TextView titleText = new TextView(context); 
			titleText.setLayoutParams(titleTextParams); 
			titleText.setTextColor(Color.WHITE);   
			titleText.setText(popupTitle);
			titleText.setGravity(title_gravity | Gravity.CENTER_VERTICAL);
			titleText.setPadding(5, 3, 5, 3);

						
			titleLayout.addView(titleText); 
						
			ImageView titleBoundary = new ImageView(context);
			titleBoundary.setLayoutParams(new LinearLayout.LayoutParams(toast_width, 1));
			titleBoundary.setBackgroundColor(Color.GRAY);
            titleLayout.addView(titleBoundary);
    	    
            totalLayout.addView(titleLayout);  
                      
            
            LinearLayout messageLayout = new LinearLayout(context);  
            messageLayout.setOrientation(LinearLayout.HORIZONTAL);
            final LinearLayout.LayoutParams messageLayoutParams = new LinearLayout.LayoutParams(toast_width, LayoutParams.WRAP_CONTENT);
    	    messageLayout.setPadding(3, 3, 3, 3);
    	    messageLayout.setLayoutParams(messageLayoutParams);
    	    messageLayout.setBackgroundDrawable(sectionBackground);
    	       		
            
            final LinearLayout.LayoutParams messageTextParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			
    	    TextView messageText = new TextView(context);  
			messageText.setBackgroundDrawable(sectionBackground);
			messageText.setGravity(Gravity.LEFT | Gravity.TOP);
			messageText.setLayoutParams(messageTextParams); 
			messageText.setPadding(10, 10, 10, 10);
			messageText.setTextColor(Color.WHITE);  
			messageText.setText(popupMessage);
           
            messageLayout.addView(messageText); 
            
            totalLayout.addView(messageLayout);  
            
            // A Toast built with setView and no text. Gravity CENTER makes positionX and positionY
            // pixel offsets from the screen centre.
            final Toast toast = new Toast(context);
            toast.setView(totalLayout);
            toast.setGravity(Gravity.CENTER, positionX, positionY);
        
        	toast.show();
        	
            // Calling show() again every 100 ms keeps re-queuing the same toast for toast_duration
            // ms, which stretches it past the platform's fixed toast length.
            new CountDownTimer(toast_duration, 100)
            {
               public void onTick(long millisUntilFinished) { toast.show(); }
               public void onFinish() { toast.show(); }
            }.start();          
	    }
	}
	
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
        // Returns a new ARGB_8888 bitmap the same size as the input with 15 px rounded corners.
        // The input bitmap is left unchanged.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        final float roundPx = 15f;

        paint.setAntiAlias(true);
        // Clears the canvas to fully transparent so the corners outside the rounded rectangle stay
        // see-through.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // SRC_IN keeps the source bitmap only where the rounded rectangle was drawn, so the
        // 0xff424242 mask colour never shows in the output.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }
	
	private String calcHmac(String keyString, String dataString) 
		throws Exception 
	{
		String result = "";
		
		// A null or empty key skips signing and returns "". A non-empty key yields the 16-byte
		// HMAC-MD5 as 32 lowercase hex characters.
		if (keyString != null && (!keyString.equalsIgnoreCase("")))
		{
			// getBytes() uses the platform default charset for both key and data, so non-ASCII
			// values depend on that charset.
			SecretKeySpec key = new SecretKeySpec((keyString).getBytes(), "HmacMD5");

			Mac mac = Mac.getInstance("HmacMD5");
			mac.init(key);

			byte[] bytes = mac.doFinal(dataString.getBytes());

			result = byteToString(bytes);
		}else{
			Log.d("[TRACER]",	"SECRET KEY ERROR");		
		}

		return result;
	}

	private String byteToString(byte[] data)
	{
		StringBuffer sb = new StringBuffer();

		for(int i=0;i<data.length;++i)
		{
			// Maps a signed byte to 0–255, for example -1 → 255 → "ff". Values under 16 get a
			// leading zero, so 10 → "0a", keeping two characters per byte.
			int val = data[i] + (data[i] < 0 ? 256 : 0);
			if(val < 16)
				sb.append("0");
			sb.append(Integer.toString(val, 16));
		}

		return sb.toString();
	}
	
	/** Make network error popup
	 * 
	 * @param caller
	 */
	private void showRetryPopup(String caller, boolean confirmed){		
		try{
			
			// Shows a network error dialog whose single button is labelled with caller. Any
			// failure, such as a context that cannot host a dialog, falls back to a toast with the
			// exception message.
			ATConstant cons = new ATConstant();
			
			AlertDialog.Builder build = new AlertDialog.Builder(context);
			build.setTitle(cons.network_error_title).setMessage(cons.network_error_message);
			
			build.setPositiveButton(caller, new DialogInterface.OnClickListener() {					
				@Override
				public void onClick(DialogInterface dialog, int which) {							
					dialog.dismiss();	
				}
			});
			
			build.show();
		}catch(Exception e){
			Toast.makeText(context, "Exception\n" + e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}
	
	/** Excute http error function
	 * 
	 * @param e
	 */
	private void requestErrorHandler(Exception e , int requestType,String activity){
		// Reached both from failed network threads, which pass the exception, and from an empty
		// response body, which passes null. Only a non-null exception is logged.
		if(e != null){
		StackTraceElement[] ste = new Throwable().getStackTrace();
		adv_Log.Logging(ADPOPCORNHTTP_TAG, ste, e.toString() , ATLogger.LOG_E);
		}
		
		// TRACKING_DES requests are neither retried nor recorded.
		if(requestType == TRACKING_DES) 
			return;
		else {
				Log.d(	"AdPOPcornTracer", "requestErrorHandler >> RETRY_COUNT : \t" + RETRY_COUNT);
	
				RETRY_COUNT++;
				
				// Trace: the first failure makes the count 1 and retries, the second makes it 2
				// and retries, and the third makes it 3, records the activity and resets to 0.
				// That is three attempts in total before a CS record.
				if(RETRY_COUNT < 3){			
					
					// A retry goes through connect again, which rebuilds the signed request and
					// may again end up back here.
					connect(activity);
					
				}else if(RETRY_COUNT == 3){
					// Keep the failed activity for the CS report
					tracerPref = context.getSharedPreferences("TracerForCS", Activity.MODE_PRIVATE);

					
					// Same de-duplication as in ConnectResult: one entry per activity id, with the
					// id as both key and value.
					if(!tracerPref.contains(activity))
					{
						tracerPrefEditor = tracerPref.edit();				
						tracerPrefEditor.putString(activity, activity);		
						tracerPrefEditor.commit();		
					}
					
					
					// The reset lets the next batch of failures start a fresh set of three
					// attempts.
					RETRY_COUNT = 0;
					
				}
		}

	}	

	/** Set Activity
	 * 
	 * @param activity
	 */
	public void setActivity(int activity){
		// Stores the number as a string in the shared static param.
		param.setActivity(Integer.toString(activity));
	}
	

	
	public void setActivityId(String activityId){
		// This id is the fallback used by connect, getRequestParam and the network thread
		// constructors when no activity is given.
		param.setActivityId(activityId);
	}
	/** Set Complete Id
	 * 
	 * @param completeId
	 */
	
	public void setCompleteId(int completeId){
		// Stored in the shared param. Nothing in this class reads it back.
		param.setCompleteId(completeId);
	}	
		
	
	   /** Make popup
	 * 
	 * @param popupMessage
	 */

	public void makePopup(boolean isPopup, String popupTitle, String popupMessage, int max, int current)  
	{
		// Builds a confirm-only alert dialog. It is shown only when both popupTitle and
		// popupMessage are non-null and non-empty, and exceptions are reported as a toast.
		if(isPopup) {
			
			try{  
				ATConstant cons = new ATConstant();
				
				AlertDialog.Builder build = new AlertDialog.Builder(context);        
			
				build.setTitle(popupTitle).setMessage(popupMessage);          

				LinearLayout CenterLayout = null;
				// A progress bar and percentage label are added only when max is greater than 1,
				// which also keeps the division below from hitting zero.
				if (max > 1) {  
					CenterLayout = new LinearLayout(context);  
					CenterLayout.setPadding(15, 0, 15, 0);
					CenterLayout.setOrientation(LinearLayout.VERTICAL);
				} 
				
				if (max > 1) {  
					
					ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
					progressBar.setMax(max);  
					progressBar.setProgress(current);  

					
					TextView tv = new TextView(context);
					// Integer percentage, for example current 3 and max 8 give 300 / 8 = 37 %. The
					// label text around it comes from ATConstant.
					tv.setText(String.valueOf(cons.process) + ((current*100)/max) + " %" + cons.complete);  
					tv.setGravity(Gravity.RIGHT);                
                
					CenterLayout.addView(progressBar); 
					CenterLayout.addView(tv);
					build.setView(CenterLayout);
				}

				// The button only dismisses the dialog. Nothing is sent back to the server.
				build.setPositiveButton(cons.confirm, new DialogInterface.OnClickListener() {								
					@Override	
					public void onClick(DialogInterface dialog, int which) {						
						dialog.dismiss();						
					}
				});
			
				// make popup  
				if( (popupTitle != null && popupMessage != null)  && (!popupTitle.equals("") && !popupMessage.equals("")) )
					build.show();
			}catch(Exception e){
				Toast.makeText(context, "Exception\n" + e.getMessage(), Toast.LENGTH_SHORT).show();
			}  
		}
				
		
	}
	
		
	/** Excute Http Thread Class			Http Get Method Thread
	 * @see HttpThread
	 */
	class HttpThread extends Thread{

		/**
		 * Runs one Apache HttpClient GET and reports the body or exception to threadHandler using
		 * requestType.
		 */
		private String url					= "";
		private int requestType 			= GET_SUCCESS_DES;	// REQUEST TYPE(WILL Response CALL BACK TO THIS TYPE)
		private String req_activity = "";
		
		/**
		 * req_activity defaults to the configured activity id. connect overwrites it, but
		 * connectForCS does not.
		 */
		public HttpThread(String url,int requestType){
			this.url = url;	
			this.requestType = requestType;
			this.req_activity = param.getActivityId();
		}
		
		@Override
		public void run() {
			try{			
		        HttpClient client = new DefaultHttpClient(); 
		        HttpGet request = new HttpGet(url); 
		        
		        HttpParams hp = client.getParams();
		        // A 3-second limit applies both to connecting and to waiting for data on the
		        // socket. A timeout becomes an exception handled in the catch.
		        int timeout = 3 * 1000;		        
		        HttpConnectionParams.setConnectionTimeout(hp, timeout);
		        HttpConnectionParams.setSoTimeout(hp, timeout);
		        
		        HttpResponse response = client.execute(request);
		        
		        // The body is read whatever the HTTP status, so an error page is still delivered
		        // as a success message for parsing.
		        String result = EntityUtils.toString(response.getEntity()); 
			
		        
		        Message msg = new Message();
		        msg.what = requestType;		// Set message call back request type
		        msg.obj = result;			// Set message obj
		    	
		        Bundle data = new Bundle();
		        data.putString("req_activity", this.req_activity);
		        msg.setData(data);
		        
		        
		        // Hands the result to the thread that owns threadHandler; the network thread does
		        // nothing else with it.
		        threadHandler.sendMessage(msg);
			}catch(Exception e){
				// CS report failures are only logged. Activate failures are sent as GET_ERROR_DES
				// with the original type in arg1, which leads to retry counting.
				if(requestType == SEND_TO_CS_MESSAGE)
				{
					e.printStackTrace();
					StackTraceElement[] ste = new Throwable().getStackTrace();
					adv_Log.Logging(ADPOPCORNHTTP_TAG, ste, e.getMessage() , ATLogger.LOG_E);	
				}else
				{
					Message msg = new Message();
					msg.what = GET_ERROR_DES;	// Set message call back request type
					msg.arg1 = requestType;
					msg.obj = e;		// Set message obj
			    	
			        Bundle data = new Bundle();
			        data.putString("req_activity", this.req_activity);
			        msg.setData(data);
									
					threadHandler.sendMessage(msg);
				}
			}
		}
	};
	
	/** Excute Https Thread Class 	Https Get Method Thread
	 * @see HttpsThread
	 */

	class HttpsThread extends Thread{

		/**
		 * HTTPS counterpart of HttpThread built on HttpsURLConnection, with the same message
		 * contract toward threadHandler.
		 */
		private String urls					= "";
		private int requestType 			= GET_SUCCESS_DES;
		private String req_activity = "";
	
		public HttpsThread(String urls,int requestType){
			this.urls = urls;	
			this.requestType = requestType;	
			this.req_activity = param.getActivityId();
		}
		
		@Override
		public void run() {
			try{		
			    StringBuilder strBuilder = new StringBuilder();
		        
		        URL url = new URL(urls);
			        
		        // getResponseCode below opens the connection, so setConnectTimeout must be called
		        // before it to have any effect.
		        HttpsURLConnection httpsConn = (HttpsURLConnection) url.openConnection();

		        if (httpsConn != null) {
		        	httpsConn.setConnectTimeout(3 * 1000);		        		
		        	httpsConn.setUseCaches(false);
		        	// For a status other than 200, nothing is read and an empty string is still
		        	// posted as a success message.
		        	if (httpsConn.getResponseCode() == HttpsURLConnection.HTTP_OK) {
		        		BufferedReader br = new BufferedReader(new InputStreamReader(
		        				httpsConn.getInputStream()));
		        		String line = null;
		        		while ((line = br.readLine()) != null) {
		        			// Each line gets '\n' added back, since readLine strips line endings.
		        			strBuilder.append(line + '\n');
		        		}			  
		        		br.close();
		        	}
		        	
		        	httpsConn.disconnect(); 
		        
		        	Message msg = new Message();
		        	msg.what = requestType;		// Set message call back request type
		        	msg.obj = strBuilder.toString();			// Set message obj
		    	
		        	Bundle data = new Bundle();
		        	data.putString("req_activity", this.req_activity);
		        	msg.setData(data);
		        		        		        	
		        	// Sent only when the connection object is non-null; otherwise the thread ends
		        	// without notifying the handler.
		        	threadHandler.sendMessage(msg);
		        }
			}catch(Exception e){
				// Same split as HttpThread: CS failures are logged, and activate failures go back
				// as GET_ERROR_DES.
				if(requestType == SEND_TO_CS_MESSAGE)
				{
					e.printStackTrace();
					StackTraceElement[] ste = new Throwable().getStackTrace();
					adv_Log.Logging(ADPOPCORNHTTP_TAG, ste, e.getMessage() , ATLogger.LOG_E);			
				}else
				{
					Message msg = new Message();
					msg.what = GET_ERROR_DES;	// Set message call back request type
					msg.arg1 = requestType;
					msg.obj = e;		// Set message obj						
			    	
			        Bundle data = new Bundle();
			        data.putString("req_activity", this.req_activity);
			        msg.setData(data);
			        
					threadHandler.sendMessage(msg);
				}
			}
		}
		
	};
	
	/**
	 * Global Http Host Verifier class
	 * 			Verifies url hostnames with the platform default verifier
	 * 
	 */
	final static HostnameVerifier DEFAULT_HOSTNAME_VERIFIER = new HostnameVerifier() {

		@Override
		public boolean verify(String string, SSLSession arg1) {			
			Log.d("HostnameVerifier", "String : " + string);
			// Logs the host name, then returns whatever the platform default verifier decides.
			return HttpsURLConnection.getDefaultHostnameVerifier().verify(string, arg1);
		}
		
	};
	
	
	/**
	 * Current retry count for this instance; 0 after three failures or after init_RETRY_COUNT.
	 */
	public int getRETRY_COUNT(){
		return RETRY_COUNT;
	}
	
	/**
	 * Lets callers start a fresh set of three attempts, since a successful reply does not reset
	 * the count.
	 */
	public void init_RETRY_COUNT(){
		RETRY_COUNT = 0;
	}

	/*** Parsing CS response JSON data
	 * 
	 * @param csResponse
	 * @return	
	 * @throws JSONException
	 */
	public boolean AnalyzeActivateResponseForCS(String csResponse) throws JSONException{
		// Requires Result, ResultCode and ResultMsg in the JSON. A missing key or malformed body
		// throws JSONException, which is logged and rethrown, leaving the fields partly updated.
		boolean ret = false;
			try {				
				JSONObject ActivateResponse = new JSONObject(csResponse);
				result = ActivateResponse.getBoolean(RESULT);        					
				resultCode = ActivateResponse.getInt(RESULTCODE);		        					
				message = ActivateResponse.getString(MESSAGE);
				
			} catch (JSONException e) {
				e.printStackTrace();
				StackTraceElement[] ste = new Throwable().getStackTrace();
				adv_Log.Logging(ADPOPCORNHTTP_TAG, ste, "JSONException" , ATLogger.LOG_E);
				
				throw e;
			} 
			
			// Returns the parsed Result flag; resultCode and message are kept in fields for
			// logging only.
			if(result)
				ret = true;
			
            return ret;
       
	}
	
	/** Excute Http thread CallBack
	 * 
	 * @param result
	 */
	private void callbackActivateAdPOPcornForCS(String result){
		
			
		try{	
			// A null body is ignored. A parse exception is caught below and logged, leaving the
			// stored activities in place for a later report.
			if(result != null){
				ToastLog("activate AdPOPCorn Serivce For CS");
				
				boolean parsResult = AnalyzeActivateResponseForCS(result);						
				
				logger.Logging("[callbackActivateAdPOPcornForCS]", "result :" + parsResult, ATLogger.LOG_D);
				logger.Logging("[callbackActivateAdPOPcornForCS]", "resultCode :" + resultCode, ATLogger.LOG_D);
				logger.Logging("[callbackActivateAdPOPcornForCS]", "message :" + message, ATLogger.LOG_D);
				
			
				
				// Only a response with Result true clears the store; a false result keeps every
				// recorded activity.
				if(parsResult)
				{
					tracerPref = context.getSharedPreferences("TracerForCS", Activity.MODE_PRIVATE);				
					
					tracerPrefEditor = tracerPref.edit();				
					// clear() removes all entries, including any activity recorded after the
					// report was built, since the whole preferences file is wiped.
					tracerPrefEditor.clear();
					tracerPrefEditor.commit();
				}
			}				
			
		} catch (Exception e) {
			ToastLog("deactivate AdPOPcorn Service");
			e.printStackTrace();
			
			StackTraceElement[] ste = new Throwable().getStackTrace();
			adv_Log.Logging(ADPOPCORNHTTP_TAG, ste, e.getMessage() , ATLogger.LOG_E);
		}
	}
	
	/**
	 * Excute Activate AdPOPcorn service  To CS
	 */
	public void connectForCS(String csRequestUrl){
		
		// Same endpoint choice as connect but against the monitoring endpoints. Requests use
		// SEND_TO_CS_MESSAGE, so failures are logged and never retried.
		ToastLog("call adPopcorn service");
		
		String url = "";	// REQUEST URL
		
		
		try {
			// csRequestUrl is the unencoded string from getRequestParamForCS; it is Base64-encoded
			// onto the chosen endpoint below.
			if(csRequestUrl == null)
				throw new Exception( "requestUrl Error");
			// Make Requestion Url
								
			if(param.isTest_server_enable())
			{
				url = CALL_CS_SERVICE_STAGE_URL + ATBase64.encodeString(csRequestUrl);
				// req_activity is left at the configured id, which callbackActivateAdPOPcornForCS
				// does not use.
				HttpThread	t = new HttpThread(url,SEND_TO_CS_MESSAGE);
								
				t.setDaemon(true);
				t.start();
				
			}else {	
				if(param.isSecurity_enable() == false)
				{
					url = CALL_CS_SERVICE_URL + ATBase64.encodeString(csRequestUrl);
					HttpThread	t = new HttpThread(url,SEND_TO_CS_MESSAGE);
					t.setDaemon(true);
					t.start();			
									
				}else{
						url = CALL_CS_SERVICE_URL_FOR_HTTPS + ATBase64.encodeString(csRequestUrl);
						HttpsThread	t = new HttpsThread(url,SEND_TO_CS_MESSAGE);
						t.setDaemon(true);
						t.start();						
				}
			}
			
			logger.Logging("[CS_CALL_TRACER]", "  ", ATLogger.LOG_D);
			logger.Logging("[CS_CALL_TRACER]", "TRACER Ver. " + ATUpdateLog.VERSION, ATLogger.LOG_D);
			logger.Logging("[CS_CALL_TRACER]", "TRACER requestUrl " + url, ATLogger.LOG_D);
			logger.Logging("[CS_CALL_TRACER]", "TRACER connect csMessage " + csRequestUrl, ATLogger.LOG_D);
			
		}catch(Exception e) {
			ToastLog("ERROR : CONNECTION URL");
			e.printStackTrace();
			StackTraceElement[] ste = new Throwable().getStackTrace();
			adv_Log.Logging(ADPOPCORNHTTP_TAG, ste, e.getMessage() , ATLogger.LOG_E);
		}
	}
	
	public String getRequestParamForCS(Iterator<?> actList){		

		// Builds the CS report query, with the same signature fields as getRequestParam, inside a
		// JSON-shaped message parameter. It consumes actList completely.
		String puid				=	adv_getPUID.getAESPuid(context);				//puid
		String appKey 		= 	param.getAppKey();									//appKey
		String vendor			= 	param.getVendor();								//vendor
		String pudid 			= 	"";		//pudid
		String signedValue 	= 	"";		
		String hashKey 		= 	param.getHashKey();								//hashKey
		// The report always uses the fixed activity id "cs"; the failed activities travel in
		// csactivityname.
		String activityId		=	"cs";												// 'cs'
		String phoneType		=	"android";
		String phoneModel	= "";
		StringBuilder activityName = new StringBuilder();
		
		if(Build.MODEL != null && !Build.MODEL.equalsIgnoreCase(""))
			phoneModel = Build.MODEL;

		try{	
			signedValue = calcHmac(hashKey, puid + appKey + vendor + pudid);		
		}catch(Exception e){e.printStackTrace();}
				
		
		// Each element is cast to String and joined with a trailing ';'. For example, ids "a" and
		// "b" give "a;b;", and an empty iterator gives "".
		while(actList.hasNext()){
			activityName.append((String)actList.next() + ";");
		}
		
		// puid is passed twice, once as sourcename and once inside the message, so the format has
		// eleven placeholders for eleven arguments.
		String requestParam = String.format("category=CS&sourcename=%s&servicename=TracerSDK&methodname=CSReport&message={\"puid\":\"%s\",\"appKey\":\"%s\",\"vendor\":\"%s\",\"pudid\":\"%s\",\"signedValue\":\"%s\",\"version\":\"%s\",\"activityId\":\"%s\",\"ptype\":\"%s\",\"model\":\"%s\",\"csactivityname\":\"%s\"}",
				puid,						
				puid,
				appKey,
				vendor,
				pudid,
				signedValue ,
				ATUpdateLog.VERSION,
				activityId,
				phoneType,
				phoneModel,
				activityName
				);	
		
		logger.Logging("[getRequestParamForCS]", "requestUrl " + requestParam, ATLogger.LOG_D);
		
		if(requestParam == null)
			return null;
		
		return requestParam;
	}
	
	public boolean sendCallForCS() {		
		// Returns false when nothing is stored. Otherwise it starts one CS report with every
		// stored activity and returns true, whether or not that request later succeeds.
		tracerPref = context.getSharedPreferences("TracerForCS", Activity.MODE_PRIVATE);

		Collection<?> col = tracerPref.getAll().values();
		
		if(col.size() == 0)
			return false;
		
		Iterator<?> it = col.iterator();	
		// A single iterator passed to getRequestParamForCS covers all stored values, so one
		// request carries every activity.
		if(it.hasNext()) {
			connectForCS(getRequestParamForCS(it));
		}			
		
		return true;		
	}
	
	
	public void initCustomIcon(){

		//initialize iconStyler Data
		if(ADBrixTracerStyler.toastPopup.toastIconImage != 0) {
			
			// A non-zero styler icon is saved to the "iconStyler" preferences so that later runs
			// can restore it.
			SharedPreferences Pref = context.getSharedPreferences("iconStyler", Activity.MODE_PRIVATE);
			SharedPreferences.Editor mEditor = Pref.edit();
			mEditor.putInt("styler_toast_iconImg", ADBrixTracerStyler.toastPopup.toastIconImage);
			mEditor.commit();
			


		}else{
			// With no icon set, the saved one is restored into the static styler; 0 is used if
			// none was ever saved.
			SharedPreferences Pref = context.getSharedPreferences("iconStyler", Activity.MODE_PRIVATE);
			ADBrixTracerStyler.toastPopup.toastIconImage = Pref.getInt("styler_toast_iconImg", 0);
			
		}

	}
	
	
}
