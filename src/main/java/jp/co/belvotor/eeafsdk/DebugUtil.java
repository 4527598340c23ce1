package jp.co.belvotor.eeafsdk;

import android.util.Log;

/**
 * Debug log of the SDK.
 */
public class DebugUtil {
	/**
	 * Every call logs, at debug level under the tag EEAF.
	 */
	public static void print(String msg) {
		Log.d("EEAF", msg);
	}
}
