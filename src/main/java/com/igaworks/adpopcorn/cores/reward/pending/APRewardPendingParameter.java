/*
 * Builds the request URL that fetches pending reward items. setParameter stores mc, usn, secretKey
 * and the Context. getRewardRequestURL then derives cv from the current time, publishes it through
 * a static field of the JSON parser model, signs mc, usn and cv, and Base64-encodes the query onto
 * a fixed base URL. The result, code, message, gusn and signed fields are plain holders that only
 * their setters change.
 */
package com.igaworks.adpopcorn.cores.reward.pending;

import android.content.Context;

import com.igaworks.adpopcorn.cores.common.APConfigHelper;
import com.igaworks.adpopcorn.cores.common.APUpdateLog;
import com.igaworks.adpopcorn.cores.jsonparser.APGetRewardPendingJsonParserModel;
import com.igaworks.adpopcorn.cores.popicon.APBase64;

import java.sql.Timestamp;
import java.util.Date;

public class APRewardPendingParameter {
	
	private Context context;
	
	private String pendingRewardItemRequestUrl = null;
	private String sdkVersion = APUpdateLog.SDK_VERSION;
	public static final String ERROR = "ERROR";
	private String mc = null;
	private String usn = null;
	private String secretKey = null;
	private String cv;
	private boolean result;
	private String resultMsg = null;
	private int resultCode;
	private String gusn = null;
	private String signed = null;
	
	public String getMc(){return mc;}
	public String getUsn(){return usn;}
	
	public String getSecretKey(){return secretKey;}
	
	public void setCv(String cv){this.cv = cv;}
	public String getCv(){return cv;}
	
	public boolean getResult(){return this.result;}
	public void setResult(boolean result){this.result = result;}
	
	public int getResultCode(){return this.resultCode;}
	public void setResultCode(int resultCode){this.resultCode = resultCode;}
	
	public String getResultMsg(){return this.resultMsg;}
	public void setResultMsg(String resultMsg){this.resultMsg = resultMsg;}
	
	public String getGusn(){return this.gusn;}
	public void setGusn(String gusn){this.gusn = gusn;}
	
	public String getSigned(){return this.signed;}
	public void setSigned(String signed){this.signed = signed;}
	
	public void setParameter(String mc, String usn, String secretKey, Context context){
		this.mc = mc;
		this.usn = usn;
		this.secretKey = secretKey;
		this.context = context;
	}
	
	
	public String getRewardRequestURL() throws Exception{
		
		// cv is the current time in milliseconds as a decimal string, for example 1700000000000
		// gives "1700000000000"; the Timestamp only passes that same millisecond value through.
		Date date = new Date();
		Timestamp ts = new Timestamp(date.getTime()); 
		
		String cv  = Long.toString(ts.getTime());

		// cv is stored before the key check, so it changes even when the method returns null.
		setCv(cv);
		// When no secretKey was set, no URL is built and null is returned.
		if(getSecretKey() != null){
			// The static field is shared by every instance, so only the most recent request's cv
			// is kept there.
			APGetRewardPendingJsonParserModel.clienSendCv = cv;
			// The empty string adds nothing, so the signature covers only mc, usn and cv; gusn is
			// sent empty.
			String message = getMc() + getUsn() + "" + cv;
			
			String sign = APConfigHelper.getHmacParam(getSecretKey(), message);

			String pendingRewardItemRequestParam = String.format("mc=%s&usn=%s&gusn=%s&cv=%s&sign=%s&puid=%s&version=%s", 
					getMc(), getUsn(), "", cv, sign,APConfigHelper.getAESPuid(context), sdkVersion);
			
			pendingRewardItemRequestUrl = GetRewardRequestBaseURL() + APBase64.encodeString(pendingRewardItemRequestParam);
			return pendingRewardItemRequestUrl;
		}
		
		return null;
	}
	
	
	/**
	 * Protected, so a subclass can return a different endpoint.
	 */
	protected String GetRewardRequestBaseURL(){
		return "http://live.rewards.example/AdPOPcorn/2/api/Media/MediaService.svc/GetPendingRewardItems?q=";
	}
}
