/*
 * Parses the server's reply to a reward-completion request and reduces it to a single status code.
 * The constructor wraps the raw body in square brackets and logs it. AnalyzeHttpResponse then
 * parses that array, stores IsTest, Result, ResultCode and ResultMsg in fields, and chooses the
 * code to return. The four getters only read those fields, so they give false, 0 or null until
 * AnalyzeHttpResponse has run on the instance. The constructor, the parser and the getters all log
 * under the "[REWARD]" tag with a newly captured stack trace.
 */
package com.igaworks.adpopcorn.cores.jsonparser;

import com.igaworks.adpopcorn.cores.common.APLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class APGetRewardCompleteJsonParserModel {
	private String mHttpResponse;
	private boolean mIsTest;
	private boolean mResult;
	private int mResultCode;
	private String mMessage;
	private APLog adPOPcornLog;
	private String logMessage;
	private StackTraceElement[] Trace;
	
	
	private final String GIVE_REWARD_ITEM_JSON_TAG = "[REWARD]";

	private final String ISTEST = "IsTest";
	private final String RESULT = "Result";
	private final String RESULTCODE = "ResultCode";
	private final String RESULTMESSAGE = "ResultMsg";	

	
	public APGetRewardCompleteJsonParserModel(String httpResponse) {
		// The brackets let a single JSON object, or several comma-separated ones, be parsed as an
		// array; for example "{...}" becomes "[{...}]".
		mHttpResponse = "[" + httpResponse + "]";
		adPOPcornLog = new APLog();
		logMessage = "HTTP Response = " + mHttpResponse;
		Trace = new Throwable().getStackTrace();
		adPOPcornLog.logging(GIVE_REWARD_ITEM_JSON_TAG, Trace, logMessage, 3);
	}
	
	public int AnalyzeHttpResponse() throws JSONException {
		try {

			// Only the last element survives the loop. An empty body gives "[]", so jsonobject
			// stays the empty object and the first getBoolean below throws JSONException.
			JSONArray jArray = new JSONArray(mHttpResponse);
			JSONObject jsonobject = new JSONObject();
			for (int i = 0; i < jArray.length(); i++) {
				jsonobject = jArray.getJSONObject(i);
			}

			// All four keys are required. A missing or mistyped one throws JSONException, and any
			// fields already assigned in this call keep their new values.
			mIsTest	= jsonobject.getBoolean(ISTEST);
			mResult = jsonobject.getBoolean(RESULT);
			mResultCode = jsonobject.getInt(RESULTCODE);
			mMessage =  jsonobject.getString(RESULTMESSAGE);
			
			if(mResult == true){
				logMessage = "Result = " + String.valueOf(mResult);
				Trace = new Throwable().getStackTrace();
				adPOPcornLog.logging(GIVE_REWARD_ITEM_JSON_TAG, Trace, logMessage, 3);
				// The known codes 1, 100, 1000, 1100 and 5000 are returned unchanged; for example,
				// ResultCode 1000 returns 1000.
				switch (mResultCode) {
				//Normaly Processed
				case 1:
					logMessage = "Error Code = " + String.valueOf(1);
					Trace = new Throwable().getStackTrace();
					adPOPcornLog.logging(GIVE_REWARD_ITEM_JSON_TAG, Trace, logMessage, 3);
					return 1;

					
				case 100:
					logMessage = "Error Code = " + String.valueOf(100);
					Trace = new Throwable().getStackTrace();
					adPOPcornLog.logging(GIVE_REWARD_ITEM_JSON_TAG, Trace, logMessage, 3);
					return 100;
					
				case 1000:
					logMessage = "Error Code = " + String.valueOf(1000);
					Trace = new Throwable().getStackTrace();
					adPOPcornLog.logging(GIVE_REWARD_ITEM_JSON_TAG, Trace, logMessage, 3);
					return 1000;
					
				case 1100:
					logMessage = "Error Code = " + String.valueOf(1100);
					Trace = new Throwable().getStackTrace();
					adPOPcornLog.logging(GIVE_REWARD_ITEM_JSON_TAG, Trace, logMessage, 3);
					return 1100;
					
				case 5000:
					logMessage = "Error Code = " + String.valueOf(5000);
					Trace = new Throwable().getStackTrace();
					adPOPcornLog.logging(GIVE_REWARD_ITEM_JSON_TAG, Trace, logMessage, 3);
					return 5000;

				// Any other code is folded into 100, so the return value alone cannot tell an
				// unknown code from a real 100. GetCompletedRewardResponseResultCode still gives
				// the raw code.
				default:
					logMessage = "Undefined Error Code";
					Trace = new Throwable().getStackTrace();
					adPOPcornLog.logging(GIVE_REWARD_ITEM_JSON_TAG, Trace, logMessage, 3);
					logMessage = "Error Code = " + String.valueOf(100);
					adPOPcornLog.logging(GIVE_REWARD_ITEM_JSON_TAG, Trace, logMessage, 3);
					return 100;
				}
				
			}else{
				// A false Result returns 100 whatever ResultCode holds.
				logMessage = "Result" + String.valueOf(mResult);
				Trace = new Throwable().getStackTrace();
				adPOPcornLog.logging(GIVE_REWARD_ITEM_JSON_TAG, Trace, logMessage, 3);
				logMessage = "Error Code = " + String.valueOf(100);
				adPOPcornLog.logging(GIVE_REWARD_ITEM_JSON_TAG, Trace, logMessage, 3);
				return 100;
			}
			
			

		} catch (JSONException e) {
			// The failure is logged at level 0 and rethrown unchanged, so the caller must handle
			// JSONException itself.
			e.printStackTrace();
			logMessage = "JSONException";
			Trace = new Throwable().getStackTrace();
			adPOPcornLog.logging(GIVE_REWARD_ITEM_JSON_TAG, Trace, logMessage, 0);
			throw e;
		}		
	}
	
	public boolean GetCompletedRewardResponseIsTest() {
		logMessage = "mIsTest = " + String.valueOf(mIsTest);
		Trace = new Throwable().getStackTrace();
		adPOPcornLog.logging(GIVE_REWARD_ITEM_JSON_TAG, Trace, logMessage, 3);
		return mIsTest;		
	}
	public boolean GetCompletedRewardResponseResult() {
		logMessage = "mResult = " + String.valueOf(mResult);
		Trace = new Throwable().getStackTrace();
		adPOPcornLog.logging(GIVE_REWARD_ITEM_JSON_TAG, Trace, logMessage, 3);	
		return mResult;		
	}
	public int GetCompletedRewardResponseResultCode() {
		logMessage = "mResultCode = " + String.valueOf(mResultCode);
		Trace = new Throwable().getStackTrace();
		adPOPcornLog.logging(GIVE_REWARD_ITEM_JSON_TAG, Trace, logMessage, 3);
		return mResultCode;		
	}
	
	public String GetCompletedRewardMessage() {
		logMessage = "mMessage = " + mMessage;
		Trace = new Throwable().getStackTrace();
		adPOPcornLog.logging(GIVE_REWARD_ITEM_JSON_TAG, Trace, logMessage, 3);
		return mMessage;		
	}


}
