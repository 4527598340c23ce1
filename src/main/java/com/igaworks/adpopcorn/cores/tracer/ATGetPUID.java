/*
 * Derives a device identifier and offers hashing and network-state helpers. getAESPuid encrypts
 * the telephony device id with APAESGetPuid. When that id or the TelephonyManager is missing, it
 * falls back to getAnotherPUID, which encrypts the Wi-Fi MAC address. Both turn failures into an
 * empty string instead of throwing. The deprecated getPUID uses an MD5 hex digest of the device id
 * instead. getHmacParam computes HmacMD5, hex-encodes it with byteToString, and lets exceptions
 * propagate.
 */
package com.igaworks.adpopcorn.cores.tracer;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.igaworks.adpopcorn.cores.common.APAESGetPuid;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class ATGetPUID {

	@Deprecated
	public String getPUID(Context context){
		TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
	
		if( tm.getDeviceId() == null ){	//만약 단말기 IMEI 정보가 없다면 단말기 MAC 주소를 가져온다
			String temp = getAnotherPUID(context);
			if(temp == null){
				return null;
			}else{
				Log.d("ADPOPCORN PUID", temp);
				return temp;
			}
		}else{
			// The digest is computed twice, once for the log and once for the return; MD5 of the
			// same input gives the same value both times.
			Log.d("ADPOPCORN PUID", getMd5Value(tm.getDeviceId()));
			return getMd5Value(tm.getDeviceId());
		}
	}
	
	/**
	 * If the device id exists but encryption throws, "" is returned without trying the MAC
	 * fallback.
	 */
	public static String getAESPuid(Context context){
		TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);

		if( tm != null && tm.getDeviceId() != null ) {
			try{
				return APAESGetPuid.encrypt(tm.getDeviceId());
			}catch(Exception e){
				Log.d("[ADPOPCORN]" , "get AES puid ERROR");
				e.printStackTrace();
				return "";
			}
		}

		// Reached when the TelephonyManager or its device id is null.
		String temp = getAnotherPUID(context);
		if(temp == null){
			return "";
		}
		return temp;
	}
	
	/**
	 * Returns "" when the MAC address is null or when any step throws, for example a null
	 * WifiManager.
	 */
	public static String getAnotherPUID( Context context ){ 
		String uid = "";

		try{
			WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();

			if (wifiInfo.getMacAddress() == null) {
				uid = "";
			}
			else {
				uid = APAESGetPuid.encrypt(wifiInfo.getMacAddress());
			}
		}
		catch(Exception e){
			Log.d("[ADPOPCORN]" , "get AES puid ERROR");
			e.printStackTrace();
		}
		
		return uid;
	}
	
	private static String getMd5Value( String s ) {
		try {
			// Create MD5 Hash
			MessageDigest digest = java.security.MessageDigest
					.getInstance("MD5");
			digest.update(s.getBytes());
			byte messageDigest[] = digest.digest();

			// Create zero-padded Hex String
			String temp = new BigInteger(1, messageDigest).toString(16);

			while (temp.length() < 32) {
				temp = "0" + temp;
			}

			return temp;

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		// Reached only when MD5 is unavailable.
		return null;
	}
	
	public static String getHmacParam(String key, String enc_data) throws Exception{
		// Both key and data are converted with the platform default charset.
		SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), "HmacMD5");
		Mac Hmac = Mac.getInstance("HmacMD5");
		
		Hmac.init(secretKeySpec);
		final String retval= byteToString(Hmac.doFinal(enc_data.getBytes()));
		
		Log.e("TestHmacMD5", retval);
		
		return retval;
	
	}
	
	private static String byteToString(byte[] data)
	{
		int ival;
		StringBuffer sb = new StringBuffer();
	
		for(int i =0; i<data.length; i++) {
			// Maps a signed byte to 0..255, for example -16 becomes 240 ("f0"); values under 16
			// get a leading "0", so 10 becomes "0a" and each byte yields two lowercase hex digits.
			ival = data[i] < (byte)0 ? data[i] + 256 : data[i];
			if(ival < 0x10) 
				sb.append("0");
			sb.append(Integer.toString(ival,16));
		}

		return sb.toString();
	}
	
	/**
	 * True only when an active network reports connected; any exception, including a null active
	 * network, leaves the result false.
	 */
	public static boolean getNetworkState(Context context)//네트워크 상태 받아오는 메소드
	{
		boolean result = false;
		try {
			ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo ni = cm.getActiveNetworkInfo();
			if (cm!=null && ni.isConnected()) {result=true;}
			}

		} catch (Exception e) {}
		return result;
	}
}
