/*
 * Builds a relative statistics-report path from the current session's id, start and stop times and
 * duration, plus device, locale and csid values, then sends it as a GET through EeafRequest. The
 * query is built up in the static url field, so makeStatisticalUrl must finish before
 * sendStatisticalReport reads it. Each call resets url to the bare path, so nothing is left over
 * from an earlier report.
 */
package jp.co.belvotor.eeafsdk;

import android.content.Context;

public class EeafStatisticalTransmitter {

	private static String url;

	public static void sendStatisticalInfo(Context context) {
		if(makeStatisticalUrl(context)){
			sendStatisticalReport();
			DebugUtil.print(context.getPackageName());
		}
	}

	private static boolean makeStatisticalUrl(Context context) {

		boolean resSet;

        url = "/qsp_stats_trac";

		// With no session id the report is skipped entirely: this returns false and
		// sendStatisticalInfo sends nothing.
		resSet = addFirstQueryString("session_id", EeafSession.getSessionId());
		if (!resSet) return resSet;

	    concatenateQueryString(
                "android_ver",
                EeafRequestUtil.getUrlEncodedVersionRelease()
                );
        concatenateQueryString(
	            "im",
	            EeafRequestUtil.getImei(context));
        concatenateQueryString(
	            "start_time",
	            EeafSession.getStartUnixtime()
	            );
        concatenateQueryString(
	            "stop_time",
	            EeafSession.getStopUnixtime()
	            );
        concatenateQueryString(
	            "duration",
	            EeafSession.getDuration()
	            );
        concatenateQueryString(
            "ver",
            "7.0.2"
            );
        concatenateQueryString(
            "locale",
            EeafRequestUtil.getUrlEncodedLocale()
            );
        concatenateQueryString(
            "csid",
            EeafRequestUtil.getCsid(context)
            );
		// Only the session-id check can make this false; the later values are appended whatever
		// they hold.
		return resSet;
	}

	private static void concatenateQueryString(String key, String val) {
		url = EeafRequestUtil.addQueryString(
				url,
				key,
				val
				);
	}

	private static boolean addFirstQueryString(String key, String val) {

		boolean resSet;

		if (val != null){
			url = url + "?" + key + "=" + val;
			resSet = true;
		} else {
			resSet = false;
		}

		return resSet;
	}


	private static void sendStatisticalReport() {

	    new EeafRequest().requestGet(
                url
		        );
	}

}
