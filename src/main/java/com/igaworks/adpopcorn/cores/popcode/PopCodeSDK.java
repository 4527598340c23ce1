/*
 * Entry point for requesting a pop code: the constructor puts the keys and vendor into a
 * PopCodeParameter and keeps the caller's listener. requestPopCode first reads the time of the
 * first request from the local database through GetInitExecuteTimeFromLocalDB, recording it on
 * first use. Within 30 minutes of that time the request goes to PopCodeHttpConnection with the
 * stored listener; after that the listener gets OverTimeResult instead. setLog switches toast
 * logging in PopCodeLogger.
 */
package com.igaworks.adpopcorn.cores.popcode;

import android.content.Context;
import android.util.Log;

import com.igaworks.adpopcorn.interfaces.IPopCodeResponseListener;

public class PopCodeSDK implements IPopCodeResponseListener{
	
	private Context context;
	
	IPopCodeResponseListener eventCallback = null;
	
	private PopCodeParameter parameter = new PopCodeParameter();
	
	public PopCodeSDK(String appKey, String secretKey, String vendor, Context context, IPopCodeResponseListener callback){
		
		parameter.setSecretKeyAndappKey(secretKey, appKey);
		parameter.setVendor(vendor);
		this.context = context;
		
		setEventLinstener(callback);
	}
	
	public void setEventLinstener(IPopCodeResponseListener ce){
		this.eventCallback = ce;
	}
	
	public void requestPopCode(){// 최초 실행 후 30분이 지나면 OverTimeResult 호출
		PopCodeHttpConnection phc = new PopCodeHttpConnection();
		long dubug = GetInitExecuteTimeFromLocalDB();
		
		
		// Example: with a first request recorded at 1,000,000 ms, a call at 2,800,001 ms is past
		// 2,800,000 and gets OverTimeResult with the recorded time.
		if(System.currentTimeMillis() > (dubug + 1800000L)  ){
			Log.d("[POPCODE]", "You can not get popcode, Time expired ( 30 mins )");
			OverTimeResult(dubug);
		} else{
			try {
				Log.d("[POPCODE]", "You can get popcode");
				// An exception reaches the listener as a failed result.
				phc.callHttpService(context, parameter.getAppKey(), parameter.getSecretKey(), parameter.getVendor(), eventCallback);
			} catch (Exception e) {
				e.printStackTrace();
				if(eventCallback != null) eventCallback.GetPopcodeResult("false", "0", "", e.getMessage());
			}
		}
		
	}
	
	public long GetInitExecuteTimeFromLocalDB() {
		long bringTime = 0L;

		PopCodeDBHandler db = PopCodeDBHandler.open(context);

		bringTime = db.getExecuteTime();
		
		// Zero means no time has been saved yet; saving the current time makes later calls measure
		// from this first request.
		if(bringTime == 0){
			bringTime = System.currentTimeMillis();
			
			db.insertExecuteTime(bringTime);
			}
		return bringTime;
	}
	
	public void setLog(boolean SDKlog){
		if(SDKlog == true) PopCodeLogger.EnableToastLog();
		else PopCodeLogger.DisableToastLog();
	}
	
	private void log(String logStr){
			PopCodeLogger.ToastLog(logStr, context);
	}

	@Override
	public void GetPopcodeResult(String result, String resultCode, String popcode, String resultMsg) {
		
	}

	/**
	 * Forwards to the caller's listener when one is set.
	 */
	@Override
	public void OverTimeResult(long time) {
		
		if(eventCallback != null){
			eventCallback.OverTimeResult(time);
		}
	}
}
