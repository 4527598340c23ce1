/*
 * Parses one JSON activation response into fields and turns its result code into one of a fixed
 * set of return values. The constructor stores the response wrapped in brackets and logs it.
 * AnalyzeActivateResponse must run before the getters are useful, since it fills result,
 * resultCode, message, isCPE and the popup and step fields they read; until then the getters
 * return the field defaults. Each step logs through one ATLogger with a freshly captured stack
 * trace, and JSON errors are logged and then rethrown to the caller.
 */
package com.igaworks.adbrixtracersdk.cores;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ATParserModel {
	
	/**
	 * Log tag passed with every message; the constants after it are the JSON keys read from the
	 * response and from its CPEInfo part.
	 */
	private final String ADPOPCORN_PARSER_TAG 	= "ACTIVATE ADPOPCORN JSON TAG";
	private final String RESULT 				= "Result";
	private final String RESULTCODE 			= "ResultCode";
	private final String MESSAGE 				= "ResultMsg";
	private final String ISCPE 					= "IsCPE";
	private final String CPE_INFO 				= "CPEInfo";
	private final String IS_POPUP 				= "IsPopUp";
	private final String POPUP_TITLE 			= "Title";
	private final String POPUP_MESSAGE 			= "Message";
	private final String MAX 					= "MaxStep";
	private final String CURRENT 				= "CurrentStep";
	
	/**
	 * Set only by AnalyzeActivateResponse, so they stay false, 0 and null until it has run.
	 */
	private boolean result							;
	private int resultCode 							;
	private String message							;
	
	/**
	 * The popup and step fields keep these defaults when the response has no CPEInfo key, and
	 * isCPE stays false until parsing reaches it.
	 */
	private boolean isCPE 							= false;
	private boolean isPopup 						= false;
	private String popup_title 						= "adPOPcorn";
	private String popup_message 					= "";
	private int max 								= 0;
	private int current 							= 0;
	
    private String activateResponse;
    private ATLogger advLog;
    private String logMessage;
    /**
     * Scratch field reused by every log call: each call captures a new stack trace here and passes
     * it to the logger with the message.
     */
    private StackTraceElement[] Trace;

	public ATParserModel(String TRACKER_ACTIVATE_RESPONSE) {
        // Wrapped in brackets so the single response object parses as a JSON array
        activateResponse = "[" + TRACKER_ACTIVATE_RESPONSE + "]";
		advLog = new ATLogger();
		
		logMessage = "Activate ADPopcorn Response = " + activateResponse;
		// Building a Throwable records the current call stack without throwing anything.
		Trace = new Throwable().getStackTrace();
		advLog.Logging(ADPOPCORN_PARSER_TAG, Trace, logMessage, ATLogger.LOG_I);
	}
	
	public int AnalyzeActivateResponse() throws JSONException  {
        JSONArray adpopcorn;
		JSONObject obj;
		
		try {
			adpopcorn = new JSONArray(activateResponse);
            obj = new JSONObject();
			
			// obj ends up as the last element. For an empty response the array is "[]", obj stays
			// the empty object from the line above, and the getBoolean call below throws
			// JSONException.
			for(int i=0; i<adpopcorn.length(); i++){
				obj = adpopcorn.getJSONObject(i);
			    
			}
			
			// These four keys are required: each get call throws JSONException if its key is
			// missing or cannot be converted, which goes to the catch block and is rethrown.
			result 		= obj.getBoolean(RESULT);
			resultCode 	= obj.getInt(RESULTCODE);
			message 	= obj.getString(MESSAGE);
			isCPE 		= obj.getBoolean(ISCPE);
			
			// CPEInfo is read as a string holding JSON, wrapped in brackets and parsed a second
			// time; each of its five keys is then required.
			if(obj.has(CPE_INFO) == true) {
				String cpe_info = "[" +obj.getString(CPE_INFO) + "]";
				JSONArray cpe_obj = new JSONArray(cpe_info);
								
				
				// Each entry overwrites the popup and step fields, so the values of the last entry
				// are kept.
				for(int i=0; i<cpe_obj.length(); i++){
					JSONObject tmpobj = cpe_obj.getJSONObject(i);
					isPopup = tmpobj.getBoolean(IS_POPUP);
					popup_title = tmpobj.getString(POPUP_TITLE);
					popup_message = tmpobj.getString(POPUP_MESSAGE);
					max = tmpobj.getInt(MAX);
					current = tmpobj.getInt(CURRENT);
				}
			}
			
	        // When Result is true, codes 1, 100, 1000, 1100 and 4900 are returned unchanged. Any
	        // other code, or a false Result, returns 100.
	        if(result){
	        	logMessage = "Result = " + String.valueOf(result);
	    		Trace = new Throwable().getStackTrace();
	    		advLog.Logging(ADPOPCORN_PARSER_TAG, Trace, logMessage, ATLogger.LOG_I);
	        	
	        	switch(resultCode){
	        	case 1:
	        		logMessage = "Error Code = " + String.valueOf(1);
	                Trace = new Throwable().getStackTrace();
	        		advLog.Logging(ADPOPCORN_PARSER_TAG, Trace, logMessage, ATLogger.LOG_I);
	        		return 1;
	        		
	        	case 100:
	        		logMessage = "Error Code = " + String.valueOf(100);
	                Trace = new Throwable().getStackTrace();
	        		advLog.Logging(ADPOPCORN_PARSER_TAG, Trace, logMessage, ATLogger.LOG_I);	        		
	        		return 100;
	        		
	        	case 1000:
	        		logMessage = "Error Code = " + String.valueOf(1000);
	        		Trace = new Throwable().getStackTrace();
	        		advLog.Logging(ADPOPCORN_PARSER_TAG, Trace, logMessage, ATLogger.LOG_I);	        		
	        		return 1000;
	        		
	        	case 1100:
	        		logMessage = "Error Code = " + String.valueOf(1100);
	                Trace = new Throwable().getStackTrace();
	        		advLog.Logging(ADPOPCORN_PARSER_TAG, Trace, logMessage, ATLogger.LOG_I);	        		
	        		return 1100;
	        		
	        	case 4900:
	        		logMessage = "Error Code = " + String.valueOf(4900);
	                Trace = new Throwable().getStackTrace();
	        		advLog.Logging(ADPOPCORN_PARSER_TAG, Trace, logMessage, ATLogger.LOG_I);	        		
	        		return 4900;
	        	
	        	// Example: Result true with ResultCode 7 logs "Undefined Error Code" and then
	        	// returns 100. resultCode itself still holds 7.
	        	default:
	        		logMessage = "Undefined Error Code";
	        		Trace = new Throwable().getStackTrace();
	        		advLog.Logging(ADPOPCORN_PARSER_TAG, Trace, logMessage, ATLogger.LOG_I);
	        		
	        		// Reuses the trace captured for the previous message rather than taking a new
	        		// one.
	        		logMessage = "Error Code = " + String.valueOf(100);
	        		advLog.Logging(ADPOPCORN_PARSER_TAG, Trace, logMessage, ATLogger.LOG_I);	        		
	        		return 100;
	        	}
	        }
	        else{
		    	// resultCode is still stored in its field, but this branch returns 100 whatever
		    	// its value.
		    	logMessage = "Result" + String.valueOf(result);
		        Trace = new Throwable().getStackTrace();
		    	advLog.Logging(ADPOPCORN_PARSER_TAG, Trace, logMessage, ATLogger.LOG_I);
		    	
		    	logMessage = "Error Code = " + String.valueOf(100);
		    	advLog.Logging(ADPOPCORN_PARSER_TAG, Trace, logMessage, ATLogger.LOG_I);	    	
		    	return 100;
	        }
	         			    
		} catch (JSONException e) {
			// The stack trace is printed, an error is logged, and the exception is rethrown.
			// Fields assigned before the failing key keep their new values.
			e.printStackTrace();
			
			logMessage = "JSONException";
			Trace = new Throwable().getStackTrace();
			advLog.Logging(ADPOPCORN_PARSER_TAG, Trace, logMessage, ATLogger.LOG_E);
			
			throw e;
		}       
		
	}

	/**
	 * Logs and returns the value from the latest AnalyzeActivateResponse call. It is false if that
	 * call never ran or failed before Result was read.
	 */
	public boolean GetActivateResponseResult(){
		logMessage = "mResult = " + String.valueOf(result);
		Trace = new Throwable().getStackTrace();
		advLog.Logging(ADPOPCORN_PARSER_TAG, Trace, logMessage, ATLogger.LOG_I);
		
		return result;
	}
	
	/**
	 * Returns 0 until a parse has read ResultCode.
	 */
	public int GetActivateResponseResultCode(){
		logMessage = "mResultCode = " + String.valueOf(resultCode);
		Trace = new Throwable().getStackTrace();
		advLog.Logging(ADPOPCORN_PARSER_TAG, Trace, logMessage, ATLogger.LOG_I);
		
		return resultCode;
	}
	
	/**
	 * Returns null until a parse has read ResultMsg.
	 */
	public String GetActivateResponseMessage(){
		logMessage = "mResultMessage = " + String.valueOf(message);
		Trace = new Throwable().getStackTrace();
		advLog.Logging(ADPOPCORN_PARSER_TAG, Trace, logMessage, ATLogger.LOG_I);
		
		return message;
	}

	/**
	 * @return the isCPE
	 */
	public boolean getIsCPE() {
		return isCPE;
	}
	
	/**
	 * @return the isPopup
	 */
	public boolean getIsPopup() {
		return isPopup;
	}

	/**
	 * @return the popup_title
	 */
	public String getPopup_title() {
		return popup_title;
	}

	/**
	 * @return the popup_message
	 */
	public String getPopup_message() {
		return popup_message;
	}

	/**
	 * @return the max
	 */
	public int getMax() {
		return max;
	}

	/**
	 * @return the current
	 */
	public int getCurrent() {
		return current;
	}
	
	
}
