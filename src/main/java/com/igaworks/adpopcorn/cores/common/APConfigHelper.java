/*
 * Gathers device and network details from Android system services and turns identifiers into
 * hashed or encrypted strings. Identifier methods try the telephony device ID first and fall back
 * to the Wi-Fi MAC address through getAnotherPUID, with APAESGetPuid doing the encryption.
 * Failures are logged through one shared APLog and become empty strings instead of exceptions.
 * Network helpers report the connection as a string, as the raw telephony network type or as a
 * connected flag. getHmacParam and getMd5Value both produce lowercase hex.
 */
package com.igaworks.adpopcorn.cores.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.WindowManager;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class APConfigHelper {
	/**
	 * One logger instance, shared by every static method in this class.
	 */
	private static APLog aplog = new APLog();

	public static Display GetDisplay(Context _context) {
		return ((WindowManager) _context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
	}

	/**
	 * Method for generating MD5-encoded puid This method has the superfluous
	 * method that should be used instead
	 * <code>getAESPuid(Context context)</code>.
	 */
	@Deprecated
	public static String getPUID(Context context) {
		TelephonyManager devManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		// Device may be tablets, and in this case, DeviceID is null.
		if (devManager.getDeviceId() == null) {
			String puid = getAnotherPUID(context);
			// A null fallback becomes an empty string, so this branch never returns null.
			if (puid == null)
				return "";
			return puid;
		}

		// Asks for the device ID a second time and returns its 32-character MD5 hex; getMd5Value
		// returns null only if MD5 is unavailable.
		return getMd5Value(devManager.getDeviceId());
	}

	/**
	 * Method for generating AES-encoded puid
	 */
	public static String getAESPuid(Context _context) {
		String result;
		TelephonyManager devManager = (TelephonyManager) _context.getSystemService(Context.TELEPHONY_SERVICE);

		// Unlike getPUID, a missing telephony service also goes to the MAC-based fallback instead
		// of throwing.
		if (devManager == null || devManager.getDeviceId() == null) {
			String puid = getAnotherPUID(_context);
			if (puid == null)
				return "";
			return puid;
		} else {
			// Encryption errors are logged and reported as an empty string, the same value the
			// fallback returns on failure.
			try {
				result = APAESGetPuid.encrypt(devManager.getDeviceId());
				return result;
			} catch (Exception e) {
				aplog.logging("[ADPOPCORN]", "Get AES Puid Error", 0);
				e.printStackTrace();
				return "";
			}
		}
	}

	/**
	 * @return "mobile", "wifi", "unknown" or "unKnown"
	 */
	public static String getCustomNetworkInfo(Context _context) {
		// Two spellings come back: "unKnown" when the context, the service or the lookup fails,
		// and "unknown" when neither network is connected or connecting, so callers comparing
		// strings must handle both.
		try {
			if (_context == null)
				return "unKnown";
			ConnectivityManager manager = ((ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE));
			if (manager == null)
				return "unKnown";

			NetworkInfo mobile = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

			// Mobile is checked first, so with both mobile and Wi-Fi connected the result is
			// "mobile".
			if (mobile != null && (mobile.getState() == State.CONNECTED || mobile.getState() == State.CONNECTING))
				return "mobile";
			else if (wifi != null) {
				if (wifi.getState() == State.CONNECTED || wifi.getState() == State.CONNECTING)
					return "wifi";
				else
					return "unknown";
			}

			else
				return "unknown";
		} catch (Exception e) {
			aplog.logging("[ADPOPCORN]", "Get Custom Network Info Error", 0);
			e.printStackTrace();
			return "unKnown";
		}
	}

	/**
	 * Returns the telephony network type constant, or 0 if getting the service or querying it
	 * throws.
	 */
	public static int getNonCustomNetworkInfo(Context _context) {
		try
		{
			TelephonyManager tm = (TelephonyManager) _context.getSystemService(Context.TELEPHONY_SERVICE);
			return tm.getNetworkType();
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return 0;
		}
	}
	/**
	 * Encrypts the current Wi-Fi MAC address; returns an empty string when no MAC is reported or
	 * when any step throws, including a missing Wi-Fi service.
	 */
	public static String getAnotherPUID(Context _context) {

		WifiInfo wifiData = null;
		String mac = null;
		try {
			wifiData = ((WifiManager) _context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
			mac = wifiData.getMacAddress();
			if (mac == null)
				return "";
			return APAESGetPuid.encrypt(mac);
		} catch (Exception e) {
			aplog.logging("[ADPOPCORN]", "Get AES Puid Error", 0);
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Returns null when reading the setting throws, so callers must check for null.
	 */
	public static String getAndroidId(Context _context) {
		String result = null;
		try {
			result = Settings.Secure.getString(_context.getContentResolver(), Settings.Secure.ANDROID_ID);
		} catch (Exception e) {

			e.printStackTrace();
		}

		return result;
	}

	/**
	 * MD5 of the string's platform-default bytes as lowercase hex, left-padded with zeros to 32
	 * characters.
	 */
	private static String getMd5Value(String str) {

		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] byteData = digest.digest(str.getBytes());

			// Signum 1 keeps the value non-negative, but toString(16) drops leading zero digits: a
			// digest starting 0x0a gives 31 characters, and the loop puts the zero back.
			BigInteger bi = new BigInteger(1, byteData);
			String resultStr = bi.toString(16);

			while (resultStr.length() < 32) {
				resultStr = "0" + resultStr;
			}

			return resultStr;
		} catch (NoSuchAlgorithmException e) {

			e.printStackTrace();
		}

		return null;
	}

	/**
	 * generate HmacMD5
	 */
	public static String getHmacParam(String key, String data) throws Exception {
		// 키를 생성한다.
		SecretKeySpec secretKey = new SecretKeySpec(key.getBytes(), "HmacMD5");

		// MAC 생성기를 정의한다.
		Mac mac = Mac.getInstance("HmacMD5");

		// MAC 생성기를 초기화 한다.
		mac.init(secretKey);

		// 문자열을 바이트형 배열로 바꿔 MAC 연산을 수행한다.

		byte[] rawHmac = mac.doFinal(data.getBytes());

		// The 16-byte HmacMD5 result becomes 32 hex characters; key and data were encoded with the
		// platform default charset, and any crypto exception reaches the caller.
		return byteToString(rawHmac);
	}

	/**
	 * Writes bytes as lowercase hex, exactly two characters per byte.
	 */
	private static String byteToString(byte[] mdData) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < mdData.length; i++) {
			// Masking maps signed bytes to 0..255, so -1 becomes 255 and gives "ff"; values below
			// 16 get a leading zero, so 10 gives "0a".
			int temp = mdData[i] & 0xff;
			if (temp < 0x10)
				sb.append("0");
			sb.append(Integer.toString(temp, 16));
		}
		return sb.toString();

	}
	
	
	/**
	 * True only when an active network exists and reports itself connected; any exception,
	 * including one from a null active network, yields false.
	 */
	public static boolean getNetworkState(Context context)
	{
		
		try
		{
			ConnectivityManager manager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			
			if(manager != null)
			{
				NetworkInfo networkInfo = manager.getActiveNetworkInfo();
				
				if(manager != null && networkInfo.isConnected())
				{					
					return true;
				}
				else
					return false;
			}
			
			return false;
		}
		catch(Exception e)
		{
			return false;
		}
	}

}
