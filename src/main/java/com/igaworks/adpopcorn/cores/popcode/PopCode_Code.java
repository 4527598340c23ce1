/*
 * Integer result codes: SUCCESS is 1, and the four error codes are named by their own values.
 */
package com.igaworks.adpopcorn.cores.popcode;

public class PopCode_Code {
	public final static int SUCCESS = 1;
	public final static int ERRORCODE_100 = 100;
	public final static int ERRORCODE_1000 = 1000;
	public final static int ERRORCODE_1100 = 1100;
	public final static int ERRORCODE_4900 = 4900;
}
