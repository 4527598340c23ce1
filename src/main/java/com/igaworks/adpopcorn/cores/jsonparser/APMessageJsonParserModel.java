/*
 * Parses the server's reply to a notification-message request into a list of
 * APNotificationMessageModel objects. The constructor wraps the raw body in square brackets and
 * logs it. AnalyzeHttpResponse parses it, stores Result, ResultCode and ResultDesc in fields, and
 * builds the list only when Result is true and ResultCode is 1. Every other outcome returns null,
 * and malformed or incomplete JSON is logged and rethrown as JSONException. The three getters read
 * the fields from the latest AnalyzeHttpResponse call, and give false, 0 or null before it has
 * run.
 */
package com.igaworks.adpopcorn.cores.jsonparser;

import com.igaworks.adpopcorn.cores.common.APLog;
import com.igaworks.adpopcorn.cores.notification.APNotificationMessageModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class APMessageJsonParserModel {
	private String messageHttpResponse;
	private boolean mResult;
	private int mErrorCode;
	private String mResultDesc;
	private APLog adPOPcornLog;
	private String logMessage;
	private StackTraceElement[] Trace;

	private final String MESSAGE_JSON_TAG = "MESSAGE_JSON_TAG";

	private final String RESULT = "Result";
	private final String ERRORCODE = "ResultCode";
	private final String MESSAGES = "Messages";
	private final String BODY = "Body";
	private final String FROM = "From";
	private final String ID = "ID";
	private final String STATUS = "Status";
	private final String TIME = "Time";
	private final String TITLE = "Title";
	private final String TO = "To";
	private final String RESULTDESC = "ResultDesc";	

	

	public APMessageJsonParserModel(String httpResponse) {
		messageHttpResponse = "[" + httpResponse + "]";
		adPOPcornLog = new APLog();
		logMessage = "HTTP Response = " + messageHttpResponse;
		Trace = new Throwable().getStackTrace();
		adPOPcornLog.logging(MESSAGE_JSON_TAG, Trace, logMessage, 3);
	}
	
	public List<APNotificationMessageModel> AnalyzeHttpResponse() throws JSONException{
		try {
			// Only the last array element is kept. An empty body gives "[]", which leaves
			// jsonobject empty, so the first getBoolean throws JSONException.
			JSONArray jArray = new JSONArray(messageHttpResponse);
			JSONObject jsonobject = new JSONObject();
			for (int i = 0; i < jArray.length(); i++) {
				jsonobject = jArray.getJSONObject(i);
			}
			
			mResult = jsonobject.getBoolean(RESULT);
			mErrorCode = jsonobject.getInt(ERRORCODE);
			// ResultDesc is required even when Result is false; without it the call throws before
			// any branch runs.
			mResultDesc = jsonobject.getString(RESULTDESC);
			
			if(mResult == true){
				logMessage = "Result = " + String.valueOf(mResult);
				Trace = new Throwable().getStackTrace();
				adPOPcornLog.logging(MESSAGE_JSON_TAG, Trace, logMessage, 3);
				switch (mErrorCode) {
				case 1:
					
					// Messages is required for code 1. An empty array gives an empty list rather
					// than null.
					JSONArray jsonArrMessages = jsonobject.getJSONArray(MESSAGES);
					List<APNotificationMessageModel> msgList = new ArrayList<APNotificationMessageModel>(jsonArrMessages.length());
					for(int i=0; i<jsonArrMessages.length(); i++){
						// Each message must have all seven string keys. A single missing one
						// throws JSONException, and the partly built list is dropped.
						JSONObject jsonObj = jsonArrMessages.getJSONObject(i);
						APNotificationMessageModel model = new APNotificationMessageModel();
						model.setBody(jsonObj.getString(BODY));
						model.setFrom(jsonObj.getString(FROM));
						model.setId(jsonObj.getString(ID));
						model.setStatus(jsonObj.getString(STATUS));
						model.setTime(jsonObj.getString(TIME));
						model.setTitle(jsonObj.getString(TITLE));
						model.setTo(jsonObj.getString(TO));
						msgList.add(model);
					}
					logMessage = "Error Code = " + String.valueOf(1);
					Trace = new Throwable().getStackTrace();
					adPOPcornLog.logging(MESSAGE_JSON_TAG, Trace, logMessage, 3);
					return msgList;
				// Codes 100, 1000, 1100 and 5000 only log the code and return null;
				// GetMessageHttpResponseErrorCode still reports which one arrived.
				case 100:
					logMessage = "Error Code = " + String.valueOf(mErrorCode);
					Trace = new Throwable().getStackTrace();
					adPOPcornLog.logging(MESSAGE_JSON_TAG, Trace, logMessage, 3);
					return null;
				case 1000:
					logMessage = "Error Code = " + String.valueOf(mErrorCode);
					Trace = new Throwable().getStackTrace();
					adPOPcornLog.logging(MESSAGE_JSON_TAG, Trace, logMessage, 3);
					return null;					
				case 1100:
					logMessage = "Error Code = " + String.valueOf(mErrorCode);
					Trace = new Throwable().getStackTrace();
					adPOPcornLog.logging(MESSAGE_JSON_TAG, Trace, logMessage, 3);
					return null;	
				case 5000:
					logMessage = "Error Code = " + String.valueOf(mErrorCode);
					Trace = new Throwable().getStackTrace();
					adPOPcornLog.logging(MESSAGE_JSON_TAG, Trace, logMessage, 3);
					return null;	
				// An unknown code such as 42 is logged first as "Undefined Error Code" and then as
				// "Error Code = 100", while mErrorCode keeps 42.
				default:
					logMessage = "Undefined Error Code";
					Trace = new Throwable().getStackTrace();
					adPOPcornLog.logging(MESSAGE_JSON_TAG, Trace, logMessage, 3);
					logMessage = "Error Code = " + String.valueOf(100);
					adPOPcornLog.logging(MESSAGE_JSON_TAG, Trace, logMessage, 3);
					return null;
				}
		
			}else{
				// A false Result returns null regardless of ResultCode.
				logMessage = "Result" + String.valueOf(mResult);
				Trace = new Throwable().getStackTrace();
				adPOPcornLog.logging(MESSAGE_JSON_TAG, Trace, logMessage, 3);
				logMessage = "Error Code = " + String.valueOf(100);
				adPOPcornLog.logging(MESSAGE_JSON_TAG, Trace, logMessage, 3);
				return null;
			}
					
		}catch(JSONException e){
			// The failure is logged at level 0 and rethrown, so JSONException reaches the caller.
			e.printStackTrace();
			logMessage = "JSONException";
			Trace = new Throwable().getStackTrace();
			adPOPcornLog.logging(MESSAGE_JSON_TAG, Trace, logMessage, 0);
			throw e;
		}
	}
	

	
	
	public boolean GetMessageHttpResponseResult(){
		logMessage = "mResult = " + String.valueOf(mResult);
		Trace = new Throwable().getStackTrace();
		adPOPcornLog.logging(MESSAGE_JSON_TAG, Trace, logMessage, 3);
		return mResult;	
	}
	
	public int GetMessageHttpResponseErrorCode(){
		logMessage = "mErrorCode = " + String.valueOf(mErrorCode);
		Trace = new Throwable().getStackTrace();
		adPOPcornLog.logging(MESSAGE_JSON_TAG, Trace, logMessage, 3);
		return mErrorCode;	
	}
	
	public String GetMessageHttpReponseResultDesc(){
		logMessage = "mResultDesc = " + mResultDesc;
		Trace = new Throwable().getStackTrace();
		adPOPcornLog.logging(MESSAGE_JSON_TAG, Trace, logMessage, 3);
		return mResultDesc;	
	}

}
