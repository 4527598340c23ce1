/*
 * Plain holder for app key, vendor, hash key and activity strings; each starts as "" and changes
 * only through its setter.
 */
package com.igaworks.adpopcorn.cores.tracer;

public class ATParameter {
	
	private String appKey = "";
	private String vendor = "";
	
	private String hashkey = "";
	private String activity = "";
	

	public void setAppkey( String appkey ) { this.appKey = appkey; }
	public String getAppKey(){ return appKey; }
	
	public void setVendor( String vendor ) { this.vendor = vendor; }
	public String getVendor(){ return vendor; }
	
	public void setHashkey( String hashkey ){ this.hashkey = hashkey; }
	public String getHashKey(){ return hashkey; }
	
	public void setActivity( String activity ){ this.activity = activity; }
	public String getActivity(){ return activity; }

	
}
