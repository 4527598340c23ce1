/*
 * Subclass of AdPOPcornTracer that builds a tracking request and sends it on a background thread.
 * tracking picks the HTTPS or HTTP endpoint from the parameter object's security flag and appends
 * category and track code to the base tracking parameters. It then Base64-encodes the whole query
 * as the q value, starts an HttpsThread or HttpThread with the inherited TRACKING_DES, and logs
 * what was sent. The constructor only forwards its arguments to the superclass.
 */
package com.igaworks.adbrixtracersdk.cores;

import android.content.Context;

import java.lang.ref.WeakReference;

public class AdPOPcornTracer2 extends AdPOPcornTracer {

	/**
	 * The two endpoints differ only in scheme; isSecurity_enable chooses between them.
	 */
	private final String TRACKING_REQUEST_URL  = "http://live.tracker-service.example/adpopcorn/2/api/media/mediaservice.svc/Tracking?q=";	
	private final String TRACKING_REQUEST_URL_FOR_HTTPS = "https://live.tracker-service.example/adpopcorn/2/api/media/mediaservice.svc/Tracking?q="; 

	
	
	public AdPOPcornTracer2(String TRACKER_APP_KEY, String TRACKER_APP_SECRET,String TRACKER_VENDOR, boolean TRACKER_SECURITY_ENABLE , boolean TRACKER_TEST_SERVER_ENABLE, Context TRACKER_CONTEXT) {
		
		super( TRACKER_APP_KEY,
			   TRACKER_APP_SECRET,
			   TRACKER_VENDOR,
			   TRACKER_SECURITY_ENABLE,
			   TRACKER_TEST_SERVER_ENABLE,
			   TRACKER_CONTEXT);
		
	}
	
	
    public void tracking(String conversionType, String conversionKey, ATRequestParameter requestParameter, Context TRACKER_CONTEXT) {
		
			String req = (requestParameter.isSecurity_enable()) ? TRACKING_REQUEST_URL_FOR_HTTPS : TRACKING_REQUEST_URL ;				
			String param = requestParameter.getTrackingParameter();	
			// Both values are appended as they are. Example: type "open" and key "k1" add
			// "&category=open&track_code=k1" before encoding.
			param += "&category=" + conversionType + "&track_code=" + conversionKey;
			// Used only in the log output below; it is not sent.
			String tracking_check = "category=" + conversionType
					+ " track_code=" + conversionKey;			
			// The whole query is sent Base64-encoded in the q parameter
			String TRACKING_URL = req + ATBase64.encodeString(param);			
			
			
			if(requestParameter.isSecurity_enable()){
				// The thread starts at once, so tracking returns without waiting for the request
				// to finish.
				new WeakReference<Thread>(new HttpsThread(TRACKING_URL, TRACKING_DES)).get().start();
			}else{
				new WeakReference<Thread>(new HttpThread(TRACKING_URL, TRACKING_DES)).get().start();
				
			}
		
			logger.Logging("[TRACER]", "  ", ATLogger.LOG_I);
			logger.Logging("[TRACER]", "TRACKING START!!", ATLogger.LOG_I);
			logger.Logging("[TRACER]", "tracking check, log = " + tracking_check, ATLogger.LOG_I);
			logger.Logging("[TRACER]", "tracking url = " + TRACKING_URL, ATLogger.LOG_I);
			logger.Logging("[TRACER]", "tracking param = " + param, ATLogger.LOG_I);
		
	}		
	
	/**
	 * Replaces the context field inherited from the superclass.
	 */
	public void setContext(Context context) {
		this.context = context;
	}
	
}
