package com.igaworks.adbrixtracersdk.cores;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Base64 of the tracer's GET queries.
 */
public class ATBase64 {

	/**
	 * Returns the Base64 of the UTF-8 bytes of the text, on one line.
	 */
	public static String encodeString(String s) {
		// NO_WRAP keeps the result on one line, with no line breaks inside the query.
		return Base64.encodeToString(s.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
	}
}
