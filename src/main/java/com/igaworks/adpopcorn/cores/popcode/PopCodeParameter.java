/*
 * Holds the settings and results of one pop-code request: the app key and secret key, a vendor
 * string that starts empty, the last result, result code and pop code, and the listener to notify.
 * Each field is a plain setter and getter pair, with nothing checked or computed.
 */
package com.igaworks.adpopcorn.cores.popcode;

import com.igaworks.adpopcorn.interfaces.IPopCodeResponseListener;

public class PopCodeParameter {
	private String secretKey = null;
	private String campaignKey = null;
	
	private String result = null;
	private String resultCode = null;
	private String popCode = null;
	private IPopCodeResponseListener callback = null;

	private String vendor = "";
	
	public String getVendor() {
		return vendor;
	}

	public void setVendor(String vendor) {
		this.vendor = vendor;
	}

	public PopCodeParameter(){
	}
	
	
	/**
	 * The second argument is stored as campaignKey but read back through getAppKey, so callers
	 * pass the app key there.
	 */
	public void setSecretKeyAndappKey(String secretKey, String campaignKey){
		this.secretKey = secretKey;
		this.campaignKey = campaignKey;
	}
	
	public String getSecretKey(){
		return this.secretKey;
	}
	
	public String getAppKey(){
		return this.campaignKey;
	}
	
	public void setResult(String result){
		this.result = result;
	}
	
	public void setResultCode(String resultCode){
		this.resultCode = resultCode;
	}
	
	public void setPopCode(String popCode){
		this.popCode = popCode;
	}
	
	public String getResult(){
		return this.result;
	}
	
	public String getResultCode(){
		return this.resultCode;
	}
	
	public String getPopCode(){
		return this.popCode;
	}
	
	public void setCallback(IPopCodeResponseListener callback){
		this.callback = callback;
	}
	
	public IPopCodeResponseListener getCallback(){
		return this.callback;
	}
}
