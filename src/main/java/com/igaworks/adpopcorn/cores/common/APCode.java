/*
 * Integer result codes: 1 marks success, -1 an unknown error, and the other constants are numbered
 * error codes.
 */
package com.igaworks.adpopcorn.cores.common;

public class APCode {
	public static final int SUCCESS = 1;
	public static final int UNKNOWN_ERROR = -1;
	public static final int ERRORCODE_100 = 100;
	public static final int ERRORCODE_1000 = 1000;
	public static final int ERRORCODE_1100 = 1100;
	public static final int ERRORCODE_5000 = 5000;
}
