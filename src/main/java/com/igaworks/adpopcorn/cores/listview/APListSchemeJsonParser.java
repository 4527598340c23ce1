/*
 * Parses one JSON result holding IsTest, Result, ResultCode and ResultMsg, and passes the four
 * values to one of three callbacks on an ApAbstractBridgeActivity, one callback per public parse
 * method. The constructor wraps the input in brackets. Each parse method reads that text as an
 * array, takes its last object, stores the values in fields and then calls its callback. If
 * parsing or the callback throws, the catch reports a failed result to the same callback, or shows
 * a toast when there is no activity. The getters return whatever the last parse stored.
 */
package com.igaworks.adpopcorn.cores.listview;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.igaworks.adpopcorn.activity.ApAbstractBridgeActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class APListSchemeJsonParser {
	
	private String jsonString = "";
	
	private ApAbstractBridgeActivity apWebviewAct;
	
	private boolean isTest;
	private boolean isResult;
	private int resultCode;
	private String resultMsg;

	private Context context;
	
	public APListSchemeJsonParser(String resultJsonString,ApAbstractBridgeActivity apAct, Context _context)
	{
		// Wrapping turns a lone object into a one-element array; input such as {...},{...} becomes
		// a two-element array, and only its last element is used.
		this.jsonString = "[" + resultJsonString + "]";
		apWebviewAct = apAct;
		context = _context;
	}
	
	public void schemeJsonParser()
	{	
		try
		{
			JSONArray jarr = new JSONArray(jsonString);
			JSONObject jobj = new JSONObject();
			
			for(int i = 0 ; i<jarr.length() ; i++)
			{
				// Each pass overwrites jobj, so it ends as the last element; for an empty array it
				// stays the new empty object, and the first getBoolean throws into the catch.
				jobj = jarr.getJSONObject(i);
			}
			
			if(jobj != null)
			{
				// Each field is assigned before the next key is read, so a key missing partway
				// leaves the earlier fields updated and the later ones holding values from the
				// previous parse.
				this.isTest = jobj.getBoolean("IsTest");
				this.isResult = jobj.getBoolean("Result");
				this.resultCode = jobj.getInt("ResultCode");
				this.resultMsg = jobj.getString("ResultMsg");

				apWebviewAct.getSchemeCallback(isTest, isResult, resultCode, resultMsg);
				Log.d("[ADPOPCORN]", "[SCHEME] SchemeParser" + isTest + " // " + isResult + " // " + resultCode + " // " + resultMsg);
			}
		}
		catch(Exception ex)
		{
			// With a null activity, the callback call inside the try throws and ends up here, so
			// the toast branch is reached. The isTest passed on is whatever the field last held,
			// which may already come from this input.
			if (apWebviewAct != null){
				apWebviewAct.getSchemeCallback(isTest, false, 0, "Exception");
			}else{
				Toast.makeText(context, "문제가 발생했습니다. 다시 시도해 주세요.", 3).show();			
			}
		}
	}
	
	public void re_schemeJsonParser(){
		try
		{
			JSONArray jarr = new JSONArray(jsonString);
			JSONObject jobj = new JSONObject();
			
			for(int i = 0 ; i<jarr.length() ; i++)
			{
				jobj = jarr.getJSONObject(i);
			}
			
			if(jobj != null)
			{
				this.isTest = jobj.getBoolean("IsTest");
				this.isResult = jobj.getBoolean("Result");
				this.resultCode = jobj.getInt("ResultCode");
				this.resultMsg = jobj.getString("ResultMsg");

				apWebviewAct.getReSchemeCallback(isTest, isResult, resultCode, resultMsg);
				Log.d("[ADPOPCORN]", "[SCHEME] reSchemeParser" + isTest + " // " + isResult + " // " + resultCode + " // " + resultMsg);
			}
		}
		catch(Exception ex)
		{
			if (apWebviewAct != null){
				apWebviewAct.getReSchemeCallback(isTest, false, 0, "Exception");
			}else{
				Toast.makeText(context, "문제가 발생했습니다. 다시 시도해 주세요.", 3).show();			
			}
		}
	}
	
	public void GetRewardCompleteResultJsonParser()
	{	
		try
		{
			JSONArray jarr = new JSONArray(jsonString);
			JSONObject jobj = new JSONObject();
			
			for(int i = 0 ; i<jarr.length() ; i++)
			{
				jobj = jarr.getJSONObject(i);
			}
			
			if(jobj != null)
			{
				this.isTest = jobj.getBoolean("IsTest");
				this.isResult = jobj.getBoolean("Result");
				this.resultCode = jobj.getInt("ResultCode");
				this.resultMsg = jobj.getString("ResultMsg");

				apWebviewAct.getResultRewardCompleteRequest(isTest, isResult, resultCode, resultMsg);
				Log.d("[ADPOPCORN]", "[SCHEME] RewardCompleteParser" + isTest + " // " + isResult + " // " + resultCode + " // " + resultMsg);
			}
		}
		catch(Exception ex)
		{
			// Like the other two parsers, this one reports a failed result; it also reports false
			// for the test flag.
			if (apWebviewAct != null){
				apWebviewAct.getResultRewardCompleteRequest(false, false, 0, "Exception");
			}else{
				Toast.makeText(context, "문제가 발생했습니다. 다시 시도해 주세요.", 3).show();			
			}
		}		
	}
	
	/**
	 * Before any parse has run, these getters return the field defaults: false, 0 and null.
	 */
	public boolean getIsResult(){
		return isResult;
	}
	
	public boolean getIsTest(){
		return isTest;
	}
	
	public int getResultCode(){
		return resultCode;
	}
	
	public String getResultMsg(){
		return resultMsg;
	}

}
