/*
 * Holds request settings as plain fields with getter and setter pairs, starting as empty strings,
 * zero and false.
 */
package com.igaworks.adbrixtracersdk.cores;

public class ATParameter {
	/**
	 * Nothing here checks values: a setter stores whatever it gets, null included, and the getter
	 * returns it as stored.
	 */
	private String puid ="";
	private String appKey ="";
	private String vendor ="";
	private String hashKey="";
	private String activity="";
	private int completeId = 0;
	private String activityId="";
	/**
	 * These two flags are only stored and returned here; nothing else in this class reads them.
	 */
	private boolean security_enable =false;
	private boolean test_server_enable =false;
	
	public void setAppkey(String _appkey){
		this.appKey = _appkey;		
	}
	
	public String getAppKey(){
		return this.appKey;
	}
	
	public void setVendor(String _vendoer){
		this.vendor = _vendoer;		
	}
	
	public String getVendor(){
		return this.vendor;
	}
	
	public void setHashKey(String _hashkey){
		this.hashKey = _hashkey;		
	}
	
	public String getHashKey(){
		return this.hashKey;
	}
	
	/**
	 * Paired with getUserPuid, and both work on the puid field.
	 */
	public void setUserPUID(String _puid){
		this.puid = _puid;		
	}
	
	public String getUserPuid(){
		return this.puid;
	}
	
	public void setActivity(String _activity){
		this.activity = _activity;	
	}
	
	public String getActivity(){
		return this.activity;
	}
	
	public void setCompleteId(int _completeId){
		this.completeId = _completeId;	
	}
	
	public int getCompleteId(){
		return this.completeId;
	}
	
	public void setActivityId(String _activityId){
		this.activityId = _activityId;		
	}
	
	public String getActivityId(){
		return this.activityId;
	}
	
	public boolean isSecurity_enable() {
		return security_enable;
	}
	
	public void setSecurity_enable(boolean security_enable) {
		this.security_enable = security_enable;
	}
	
	public boolean isTest_server_enable() {
		return test_server_enable;
	}

	public void setTest_server_enable(boolean test_server_enable) {
		this.test_server_enable = test_server_enable;
	}
}
