package com.igaworks.adpopcorn.interfaces;

public interface IPopCodeResponseListener {
	public void GetPopcodeResult(String result,String result_code,String message,String value);
	
	public void OverTimeResult(long vl_time);
}
