package com.igaworks.adpopcorn.cores.tracer;

/**
 * Result codes compared against the server's ResultCode.
 */
public class ATCode {
	// ADV Server 정의 Error Code
	public static final int ERRORCODE_100 	= 100;
	public static final int ERRORCODE_1000 	= 1000;
	public static final int ERRORCODE_1100 	= 1100; 
	public static final int ERRORCODE_4900 	= 4900; 
	
	// ADV Trace Essential Variable
	public static final int SUCCESS 		= 1;
	

}
