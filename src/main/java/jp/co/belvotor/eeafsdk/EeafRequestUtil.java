package jp.co.belvotor.eeafsdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

/**
 * Settings and device values of the request URLs. Host, protocol and csid are the manifest
 * meta-data eeaf_host, eeaf_protocol and eeaf_csid.
 */
public class EeafRequestUtil {
	/** The host and protocol last read from the settings, for requests that give a bare path. */
	static String host;
	static String protocol;

	/**
	 * Opens the query with "?" when the url has none, adds a parameter right after a trailing "?"
	 * and otherwise with "&". The value is added as it is (callers pass encoded values); null is
	 * added as an empty value.
	 */
	public static String addQueryString(String url, String key, String val) {
		String separator;
		// Examples: "/a" gives "/a?k=v", "/a?" gives "/a?k=v", "/a?x=1" gives "/a?x=1&k=v".
		if (url.indexOf('?') < 0) {
			separator = "?";
		} else if (url.endsWith("?")) {
			separator = "";
		} else {
			separator = "&";
		}
		return url + separator + key + "=" + (val == null ? "" : val);
	}

	public static String getConnectHost(Context context) {
		// Also stores the value for EeafRequest's bare paths; null when the meta-data is absent.
		host = getMetaData(context, "eeaf_host");
		return host;
	}

	public static String getConnectProtocol(Context context) {
		protocol = getMetaData(context, "eeaf_protocol");
		return protocol;
	}

	public static String getCsid(Context context) {
		return getMetaData(context, "eeaf_csid");
	}

	/**
	 * The device's id for this app (ANDROID_ID).
	 */
	public static String getUpid(Context context) {
		// A null id comes back as "" through encode.
		return encode(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
	}

	/**
	 * The device id of the phone; "" without the phone-state permission.
	 */
	public static String getImei(Context context) {
		// getDeviceId throws SecurityException without the phone-state permission, which gives "";
		// a null id also gives "".
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			return encode(tm.getDeviceId());
		} catch (SecurityException e) {
			return "";
		}
	}

	public static String getCarrier(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return encode(tm.getNetworkOperatorName());
	}

	public static String getOsType(Context context) {
		return "android";
	}

	public static String getEncodedAppUri(Context context) {
		return encode(context.getPackageName());
	}

	public static String getUrlEncodedModel() {
		return encode(Build.MODEL);
	}

	public static String getUrlEncodedVersionRelease() {
		return encode(Build.VERSION.RELEASE);
	}

	public static String getUrlEncodedLocale() {
		return encode(Locale.getDefault().toString());
	}

	private static String getMetaData(Context context, String key) {
		try {
			// Values are read as stored and turned into text, so a numeric meta-data value such as
			// 123 comes back as "123".
			Object value = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.get(key);
			return value == null ? null : String.valueOf(value);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * Every device value passes here, so the URLs get form encoding ("My Phone" becomes
	 * "My+Phone"), and null or a failure gives "".
	 */
	private static String encode(String val) {
		if (val == null) {
			return "";
		}
		try {
			return URLEncoder.encode(val, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}
}
