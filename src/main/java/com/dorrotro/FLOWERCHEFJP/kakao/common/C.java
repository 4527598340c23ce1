package com.dorrotro.FLOWERCHEFJP.kakao.common;

/**
 * Static and not final, so the id can be reassigned at run time before it is read.
 */
public class C {
	// Kakao client id of the app.
	public static String CLIENT_ID = "YOUR_KAKAO_CLIENT_ID";
}
