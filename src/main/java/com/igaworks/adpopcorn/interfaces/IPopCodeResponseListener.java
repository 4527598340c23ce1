/*
 * Callback for popcode results with code and message, plus an over-time report.
 */
package com.igaworks.adpopcorn.interfaces;

public interface IPopCodeResponseListener {
	public void GetPopcodeResult(String result,String resultCode,String popcode,String resultMsg);
	
	public void OverTimeResult(long vl_time);
}
