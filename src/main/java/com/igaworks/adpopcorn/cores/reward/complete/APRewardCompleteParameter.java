/*
 * Builds the request URL that confirms one pending reward. setParameter must run first to store mc
 * and secretKey. getCompletedRewardRequestURL then signs the request fields with an HMAC and
 * appends a Base64 encoding of the whole query string to a fixed base URL.
 */
package com.igaworks.adpopcorn.cores.reward.complete;

import com.igaworks.adpopcorn.cores.common.APConfigHelper;
import com.igaworks.adpopcorn.cores.common.APUpdateLog;
import com.igaworks.adpopcorn.cores.popicon.APBase64;

public class APRewardCompleteParameter {
	private String sdkVersion = APUpdateLog.SDK_VERSION;
	private String completedRewardItemRequestUrl = null;
	public static final String ERROR = "ERROR";
	private String mc = null;
	private String secretKey = null;
	
	public void setParameter(String mc, String secretKey){
		this.mc = mc;
		this.secretKey = secretKey;
	}
	
	public String getCompletedRewardRequestURL(String usn, String gusn, String cv, String rkey) throws Exception{
		
		
		// The HMAC covers mc, usn, gusn, cv and rkey joined with no separator, in this order,
		// which differs from the query order where rkey follows sign; any null part becomes the
		// text "null".
		String message = this.mc + usn + gusn + cv + rkey;
		
		String sign = APConfigHelper.getHmacParam(this.secretKey, message);

		String completedRewardItemRequestParam = String.format("mc=%s&usn=%s&gusn=%s&cv=%s&sign=%s&rkey=%s&version=%s", 
				this.mc, usn, gusn, cv, sign, rkey, sdkVersion);
		
		// The entire query, including version, is Base64-encoded and sent as the single q value;
		// the field is overwritten on each call.
		completedRewardItemRequestUrl = GetRewardRequestBaseURL() + APBase64.encodeString(completedRewardItemRequestParam);
		
		
		return completedRewardItemRequestUrl;
	}
	
	
	/**
	 * Protected, so a subclass can return a different endpoint.
	 */
	protected String GetRewardRequestBaseURL(){
		return "http://live.rewards.example/AdPOPcorn/2/api/Media/MediaService.svc/CompletePendingRewardItem?q=";
	}
	
}
