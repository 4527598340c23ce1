/*
 * Parses a campaign-activity response held as a string and keeps its fields for the getters. The
 * constructor wraps the text in brackets, and AnalyzeCampaignActivityResponse must run once before
 * the getters return parsed values. That method reads the result flags first, and reads the
 * activity list and popup details only when Result is true. It then maps the response to a return
 * code and logs each outcome through an ATLogger.
 */
package com.igaworks.adbrixtracersdk.cores;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ATCampaignJsonParser {

	private String TAG = "ATCompleteJsonParser";
	/**
	 * Reused by each log call to capture the current stack just before logging.
	 */
	private StackTraceElement[] Trace;

	private String compeleteJsonString = "";

	private boolean isTest;
	private boolean result;
	private int resultCode;
	private String resultMsg = "";

	private int currentStep;
	private int maxStep;
	private boolean isPopUp;
	private String Message = "";
	private String Title = "";

	private String logMessage;
	private ATLogger advLog;

	// //////////////////////////// [key name] ////////////////////////////

	private String IS_TEST = "IsTest";
	private String RESULT = "Result";
	private String RESULT_CODE = "ResultCode";
	private String RESULT_MSG = "ResultMsg";

	private String ACTIVITY_INFO = "ActivityInfo";
	private String ACTIVITY = "Activity";
	private String GROUP = "Group";
	/**
	 * Stays null unless Result is true and ActivityInfo holds at least one entry.
	 */
	private List<String> campaignActivity;

	private String POPUP_INFO = "PopUpInfo";
	private String DETAIL = "Detail";
	private String CURRENT_STEP = "CurrentStep";
	private String MAX_STEP = "MaxStep";
	private String IS_POPUP = "IsPopUp";
	private String MESSAGE = "Message";
	private String TITLE = "Title";

	// //////////////////////////// [End key name] ////////////////////////////

	private String popupInfo = "";
	private String detail = "";

	public ATCampaignJsonParser(String params) {

		String pre_str = "[";
		String end_str = "]";
		// Wrapping makes a single object "{...}" parse as a one-element array; an empty params
		// gives "[]".
		compeleteJsonString = pre_str + params + end_str;

		advLog = new ATLogger();
	}

	public int AnalyzeCampaignActivityResponse() throws JSONException {

		try {

			JSONArray jb = new JSONArray(compeleteJsonString);
			JSONObject job = new JSONObject();

			// Each pass replaces job, so only the last element is kept; with "[]" job stays an
			// empty object, and the getBoolean below throws JSONException.
			for (int i = 0; i < jb.length(); i++) {

				job = jb.getJSONObject(i);

			}

			// All four keys are required in every response; a missing one throws before any return
			// code is chosen.
			isTest = job.getBoolean(IS_TEST);
			result = job.getBoolean(RESULT);
			resultCode = job.getInt(RESULT_CODE);
			resultMsg = job.getString(RESULT_MSG);

			//Result 가 True  일 경우에 하위 항목들을 파싱
			if (result) {
				
				
				Log.d(TAG, "start Activity_Info parsing");
				// getJSONArray throws when ActivityInfo is missing or not an array, so a response
				// with Result true must carry it.
				if (job.getJSONArray(ACTIVITY_INFO).length() > 0) {
					JSONArray aJb = new JSONArray(job.getString(ACTIVITY_INFO));
					campaignActivity = new ArrayList<String>(aJb.length());
					for (int i = 0; i < aJb.length(); i++) {
						JSONObject aJob = new JSONObject();
						aJob = aJb.getJSONObject(i);
						
						String activity = aJob.getString(ACTIVITY);
						// Group is only logged; only Activity goes into the list.
						String group = aJob.getString(GROUP);

						Log.d(TAG, "activity : " + activity + " group : "
								+ group);
						campaignActivity.add(activity);

					}

				}

				Log.d(TAG, "start Popup_Info parsing");
				
				// Detail is read from PopUpInfo and supplies the step counts, while IsPopUp,
				// Message and Title sit directly in PopUpInfo.
				popupInfo = job.getString(POPUP_INFO);
				JSONObject pJob = new JSONObject(popupInfo);
				detail = pJob.getString(DETAIL);

				JSONObject dJob = new JSONObject(detail);
				currentStep = dJob.getInt(CURRENT_STEP);
				maxStep = dJob.getInt(MAX_STEP);
				isPopUp = pJob.getBoolean(IS_POPUP);

				Message = pJob.getString(MESSAGE);
				Title = pJob.getString(TITLE);

			}// end result if

			// With Result true, codes 1, 100, 1000, 1100 and 4900 are returned unchanged; any
			// other code, e.g. 2000, is logged as undefined and 100 is returned.
			if (result) {

				logMessage = "Result = " + String.valueOf(result);
				Trace = new Throwable().getStackTrace();
				advLog.Logging(TAG, Trace, logMessage, ATLogger.LOG_I);

				switch (resultCode) {

				case 1:
					logMessage = "Error Code = " + String.valueOf(1);
					Trace = new Throwable().getStackTrace();
					advLog.Logging(TAG, Trace, logMessage, ATLogger.LOG_I);
					return 1;
				case 100:
					logMessage = "Error Code = " + String.valueOf(100);
					Trace = new Throwable().getStackTrace();
					advLog.Logging(TAG, Trace, logMessage, ATLogger.LOG_I);
					return 100;
				case 1000:
					logMessage = "Error Code = " + String.valueOf(1000);
					Trace = new Throwable().getStackTrace();
					advLog.Logging(TAG, Trace, logMessage, ATLogger.LOG_I);
					return 1000;
				case 1100:
					logMessage = "Error Code = " + String.valueOf(1100);
					Trace = new Throwable().getStackTrace();
					advLog.Logging(TAG, Trace, logMessage, ATLogger.LOG_I);
					return 1100;
				case 4900:
					logMessage = "Error Code = " + String.valueOf(4900);
					Trace = new Throwable().getStackTrace();
					advLog.Logging(TAG, Trace, logMessage, ATLogger.LOG_I);
					return 4900;
				default:

					logMessage = "Undefined Error Code";
					Trace = new Throwable().getStackTrace();
					advLog.Logging(TAG, Trace, logMessage, ATLogger.LOG_I);

					logMessage = "Error Code = " + String.valueOf(100);
					// Reuses the trace captured just above, so both log lines name the same
					// caller.
					advLog.Logging(TAG, Trace, logMessage, ATLogger.LOG_I);

					return 100;

				}

			} else {

				// Result false skips the code switch and yields 100 whatever ResultCode held.
				logMessage = "Result" + String.valueOf(result);
				Trace = new Throwable().getStackTrace();
				advLog.Logging(TAG, Trace, logMessage, ATLogger.LOG_I);

				logMessage = "Error Code = " + String.valueOf(100);
				advLog.Logging(TAG, Trace, logMessage, ATLogger.LOG_I);

				return 100;

			}

		} catch (JSONException e) {

			// The exception is logged at error level and rethrown; fields set before the failure
			// keep their new values.
			e.printStackTrace();

			logMessage = "JSONException";
			Trace = new Throwable().getStackTrace();
			advLog.Logging(TAG, Trace, logMessage, ATLogger.LOG_E);

			throw e;

		}

	}

	/**
	 * Accessors return the defaults (false, 0 or empty strings) until parsing sets them, and the
	 * setters overwrite parsed values.
	 */
	public boolean getResult() {
		return result;
	}

	public boolean isTest() {
		return isTest;
	}

	public void setTest(boolean isTest) {
		this.isTest = isTest;
	}

	public int getResultCode() {
		return resultCode;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public String getResultMsg() {
		return resultMsg;
	}

	public void setResultMsg(String resultMsg) {
		this.resultMsg = resultMsg;
	}

	public int getCurrentStep() {
		return currentStep;
	}

	public void setCurrentStep(int currentStep) {
		this.currentStep = currentStep;
	}

	public int getMaxStep() {
		return maxStep;
	}

	public void setMaxStep(int maxStep) {
		this.maxStep = maxStep;
	}

	public boolean getIsPopUp() {
		return isPopUp;
	}

	public void setIsPopUp(boolean isPopUp) {
		this.isPopUp = isPopUp;
	}

	public String getMessage() {
		return Message;
	}

	public void setMessage(String message) {
		Message = message;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public List<String> getCampaignActivity() {
		return campaignActivity;
	}
}
