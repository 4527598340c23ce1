/*
 * Parses the popicon server response, stores its fields, and returns a status code for the caller
 * to branch on. The constructor wraps the text in brackets and logs it. AnalyzeHttpResponse reads
 * the last object in the array: Result, ResultCode, Display, RedirectURL and Message are required,
 * while ClickAction, IsTracer, isPopcode and AppList are optional. Unlike the getters, it rethrows
 * JSON errors after logging them. Each getter logs its value together with a freshly captured
 * stack trace before returning it, so every call overwrites the shared logMessage and Trace
 * fields.
 */
package com.igaworks.adpopcorn.cores.jsonparser;

import com.igaworks.adpopcorn.cores.common.APLog;

import java.util.HashMap;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class APGetPopiconJsonParserModel {

	/**
	 *  HTTP Response string from Ad POPcorn Server.
	 */
	private String mHttpResponse;
	
	
	/**
	 * IDs for Logging.
	 */
	private final String ADPOPCORNJSON_TAG = "ADPOPCORNJSON_TAG"; 
	private APLog adPOPcornLog;
	
	
	/**
	 * Private members for HTTP response.
	 */
	private boolean mResult;					// HTTP Response Result.
	private int mResultCode;					// HTTP Response Result Code.
	private boolean mDisplay;					// HTTP Response Disaplay.
	/**
	 * Left null by a failed parse.
	 */
	private String mRedirectUrl;				// HTTP Response Redirect URL.
	/**
	 * Set only when Result is true and ResultCode is 1; otherwise it stays null.
	 */
	private String mPopiconImageUrl;			// HTTP Response Image URL for Popicon.
	private String mMessage;					// HTTP Response Message.
	private boolean mIsTracer;					// Tracer campaign flag.
	private boolean mIsPopcode;					// Determine popcode campaign.
	/**
	 * Raw AppList text, null until a response contains the key.
	 */
	private String mAppList;
	/**
	 * Null when the response has no ClickAction key.
	 */
	private String mClickAction;
	
	
	/**
	 * The IDs for HTTP Response.
	 */
	private final String RESULT = "Result";
	private final String MESSAGE = "Message";
	private final String RESULTCODE = "ResultCode";
	private final String DISPLAY = "Display";
	private final String REDIRECTURL = "RedirectURL"; 
	private final String POPICON_IMAGE = "PopiconImage";
	private final String IMAGE_URL = "ImageURL";
	private final String isTracer = "IsTracer";
	/**
	 * Keys are matched case-sensitively, so this one must arrive as lower-case "isPopcode".
	 */
	private final String isPopcode = "isPopcode";
	private final String APP_LIST = "AppList";
	private final String CLICK_ACTION = "ClickAction";
	
	/**
	 * logMessage and Trace are scratch state, overwritten before each logging call. Trace holds
	 * the call stack captured by new Throwable at that point.
	 */
	private String logMessage;
	private StackTraceElement[] Trace;
	
	/**
	 * Entries build up across analyses: a later AppList adds or replaces keys but never removes
	 * earlier ones.
	 */
	private HashMap<String, String> appScheme = new HashMap<String, String>();
	
	/**
	 * Constructor, inits instance.
	 */
	public APGetPopiconJsonParserModel(String HttpResponse) {
		
		// Brackets turn a single object into a one-element array for the JSONArray parse.
		this.mHttpResponse = "[" + HttpResponse + "]";
		
		this.adPOPcornLog = new APLog();
		logMessage = "HTTP Response = " + this.mHttpResponse;
		
		this.Trace = new Throwable().getStackTrace();
		adPOPcornLog.logging(ADPOPCORNJSON_TAG, Trace, logMessage, 3);
	}
	
	
	
	/**
	 * Returns 1, 100, 1000, 1100 or 5000 as sent when Result is true. Any other code maps to 100,
	 * and Result false always gives 100. Example: Result true with ResultCode 42 returns 100,
	 * while GetHttpResponseResultCode still reports 42.
	 */
	public int AnalyzeHttpResponse() throws JSONException {
		
		try {
			
			JSONArray mJSONArray = new JSONArray(this.mHttpResponse);
			// With an empty array this empty object is read, the first required get throws, and
			// the JSONException is rethrown.
			JSONObject mJSONObject = new JSONObject();
			
			// Only the last element of the array is analysed.
			for (int i = 0; i < mJSONArray.length(); i++) {
				
				mJSONObject = mJSONArray.getJSONObject(i);
				
			}

			
			/**
			 * Analyze Http Response
			 */
			this.mResult = mJSONObject.getBoolean(RESULT);
			// The reads from Result through Message are required. If one is missing, the
			// JSONException that is thrown is rethrown, and the fields assigned before it keep
			// their values.
			this.mResultCode = mJSONObject.getInt(RESULTCODE);
			this.mDisplay = mJSONObject.getBoolean(DISPLAY);
			this.mRedirectUrl = mJSONObject.getString(REDIRECTURL);
			this.mMessage = mJSONObject.getString(MESSAGE);
			
			
			//parsing click action 
			if (mJSONObject.has(CLICK_ACTION)){
				this.mClickAction = mJSONObject.getString(CLICK_ACTION);
			}
			
			
			/**
			 * 트레이서. popcode.
			 */
			if(mJSONObject.has(isTracer)){
				this.mIsTracer = mJSONObject.getBoolean(isTracer);
			}
			if(mJSONObject.has(isPopcode)){
				this.mIsPopcode = mJSONObject.getBoolean(isPopcode);
			}
			
			/**
			 * Parse the app scheme list: "key=scheme" pairs separated by '|'.
			 */
			if(mJSONObject.has(APP_LIST)){
				mAppList = mJSONObject.getString(APP_LIST);
				// Example: "a=x|b=y" gives {a→x, b→y}. A token with no scheme ("c=" or "c") gives
				// c→""; a repeated key keeps the last value.
				StringTokenizer st = new StringTokenizer(mAppList, "|");
				
				while(st.hasMoreElements()){

					String tempApps =st.nextToken();
					// The -1 limit keeps trailing empty strings, so "c=" splits to ["c",""]. With
					// more than one "=", as in "a=b=c", only the first two parts are used, giving
					// a→b.
					String[] tempApp = tempApps.split("\\=", -1);
					appScheme.put(tempApp[0], tempApp.length > 1 ? tempApp[1] : "");
					
				}
			}
			
			
			
			// Result → True 
			if(this.mResult == true) {
				
				logMessage = "Result = "+ String.valueOf(this.mResult);
				this.Trace = new Throwable().getStackTrace();
				adPOPcornLog.logging(ADPOPCORNJSON_TAG, Trace, logMessage, 3);
				
				// Check Result Code.
				switch(this.mResultCode) {
				
				case 1 :		/** Read the Popicon image URL */
					// Only code 1 needs PopiconImage.ImageURL. If it is missing, the call throws
					// instead of returning 1.
					this.mPopiconImageUrl = mJSONObject.getJSONObject(POPICON_IMAGE).getString(IMAGE_URL);
					logMessage = "Error Code = "+ String.valueOf(1);
					this.Trace = new Throwable().getStackTrace();
					adPOPcornLog.logging(ADPOPCORNJSON_TAG, Trace, logMessage, 3);
					return this.mResultCode;
					
				case 100 :
					logMessage = "Error Code = "+ String.valueOf(100);
					this.Trace = new Throwable().getStackTrace();
					adPOPcornLog.logging(ADPOPCORNJSON_TAG, Trace, logMessage, 3);
					return this.mResultCode;
					
				case 1000 :
					logMessage = "Error Code = "+ String.valueOf(1000);
					this.Trace = new Throwable().getStackTrace();
					adPOPcornLog.logging(ADPOPCORNJSON_TAG, Trace, logMessage, 3);
					return this.mResultCode;
					
				case 1100 :
					logMessage = "Error Code = "+ String.valueOf(1100);
					this.Trace = new Throwable().getStackTrace();
					adPOPcornLog.logging(ADPOPCORNJSON_TAG, Trace, logMessage, 3);
					return this.mResultCode;
					
				case 5000 :  
					logMessage = "Error Code = "+ String.valueOf(5000);
					this.Trace = new Throwable().getStackTrace();
					adPOPcornLog.logging(ADPOPCORNJSON_TAG, Trace, logMessage, 3);
					return this.mResultCode;
				default :
					// An unknown code is logged as undefined and reported as 100. mResultCode
					// keeps the server value.
					logMessage = "Undefined Error Code";
					this.Trace = new Throwable().getStackTrace();
					adPOPcornLog.logging(ADPOPCORNJSON_TAG, Trace, logMessage, 3);
					
					// Reuses the stack trace captured just above for the second log line.
					logMessage = "Error Code = "+ String.valueOf(100);
					adPOPcornLog.logging(ADPOPCORNJSON_TAG, Trace, logMessage, 3);
					return 100;
				}
			}
			else {  // Result → False
				
				// When Result is false the switch is skipped, so mPopiconImageUrl is never read,
				// whatever ResultCode holds.
				logMessage = "Result" +String.valueOf(this.mResult);
				this.Trace = new Throwable().getStackTrace();
				adPOPcornLog.logging(ADPOPCORNJSON_TAG, Trace, logMessage, 3);
				
				logMessage = "Error Code = "+ String.valueOf(100);
				adPOPcornLog.logging(ADPOPCORNJSON_TAG, Trace, logMessage, 3);
				return 100;
			}
			
		} catch (JSONException err) {
			// The exception is logged at level 0 and rethrown, so the caller sees the parse
			// failure. Fields assigned before the error keep their values.
			err.printStackTrace();
			
			logMessage = "JSONException";
			this.Trace = new Throwable().getStackTrace();
			adPOPcornLog.logging(ADPOPCORNJSON_TAG, Trace, logMessage, 0);
			
			throw err;
		}
	}
	
	// getter.  about HttpResponse data.
	public boolean GetHttpResponseResult(){
		
		// Every getter logs its value before returning it. Reading a value therefore also rewrites
		// logMessage and Trace.
		logMessage = "mResult = "+ String.valueOf(this.mResult);
		this.Trace = new Throwable().getStackTrace();
		adPOPcornLog.logging(ADPOPCORNJSON_TAG, Trace, logMessage, 3);
		
		return this.mResult;
	}
	
	public int GetHttpResponseResultCode(){
		
		logMessage = "mResultCode = "+ String.valueOf(this.mResultCode);
		this.Trace = new Throwable().getStackTrace();
		adPOPcornLog.logging(ADPOPCORNJSON_TAG, Trace, logMessage, 3);
		
		// Returns the stored server code, which can differ from what AnalyzeHttpResponse returned,
		// such as 42 against 100.
		return this.mResultCode;
	}
	
	public boolean GetHttpResponseDisplayEnable(){
		
		logMessage = "mDisplay = "+ String.valueOf(this.mDisplay);
		this.Trace = new Throwable().getStackTrace();
		adPOPcornLog.logging(ADPOPCORNJSON_TAG, Trace, logMessage, 3);
		
		return this.mDisplay;
	}
	
	public String GetHttpResponseRedirectUrl(){
		
		logMessage = "mRedirectUrl = "+ this.mRedirectUrl;
		this.Trace = new Throwable().getStackTrace();
		adPOPcornLog.logging(ADPOPCORNJSON_TAG, Trace, logMessage, 3);
		
		return this.mRedirectUrl;
	}
	
	public String GetPopiconImageUrl() { 
		
		logMessage = "mPopiconImageUrl = "+ this.mPopiconImageUrl;
		this.Trace = new Throwable().getStackTrace();
		adPOPcornLog.logging(ADPOPCORNJSON_TAG, Trace, logMessage, 3);
		// Returns null unless the last analysis took the Result true, code 1 path.
		return this.mPopiconImageUrl; 
	}
	
	public String GetMessage(){
		
		logMessage = "mMessage = "+ this.mMessage;
		this.Trace = new Throwable().getStackTrace();
		adPOPcornLog.logging(ADPOPCORNJSON_TAG, Trace, logMessage, 3);
		
		return this.mMessage;
	}
	
	public boolean GetIsTracerCampaign(){
		
		logMessage = "mIsTracer = "+ this.mIsTracer;
		this.Trace = new Throwable().getStackTrace();
		adPOPcornLog.logging(ADPOPCORNJSON_TAG, Trace, logMessage, 3);
		
		return this.mIsTracer;
	}
	
	
	public boolean GetIsPopcodeCampaign(){
		
		logMessage = "mIsPopcoce = "+ this.mIsPopcode;
		this.Trace = new Throwable().getStackTrace();
		adPOPcornLog.logging(ADPOPCORNJSON_TAG, Trace, logMessage, 3);
		
		return this.mIsPopcode;
	}
	
	/**
	 * App scheme list parsed from AppList.
	 */
	public HashMap<String,String> GetAppSchemeList(){
		
		// Returns the map field itself. It is empty when no AppList key was seen, and changes made
		// by the caller persist in this object.
		logMessage = "mAppScheme size : "+this.appScheme.size();
		this.Trace = new Throwable().getStackTrace();
		adPOPcornLog.logging(ADPOPCORNJSON_TAG, Trace, logMessage, 3);
		
		return this.appScheme;
	}
	
	
	public String GetClickAction(){
		
		logMessage = "mClickAction : "+this.mClickAction;
		this.Trace = new Throwable().getStackTrace();
		adPOPcornLog.logging(ADPOPCORNJSON_TAG, Trace, logMessage, 3);
		
		// Returns null when no analysed response had a ClickAction key.
		return this.mClickAction;
	}
	
	
}
