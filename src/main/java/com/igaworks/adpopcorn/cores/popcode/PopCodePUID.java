/*
 * Builds a device identifier string from the phone's telephony device ID, falling back to the
 * Wi-Fi MAC address when that ID is null. getPUID turns the device ID into a 32-character MD5 hex
 * string. getAESPuid passes it through PopCodeAESGetPuid.encrypt instead. Both use getAnotherPUID
 * for the fallback, and that method always encrypts the MAC. Both entry points store the given
 * Context before getAnotherPUID reads it, so getAnotherPUID must not be called before one of them
 * has run.
 */
package com.igaworks.adpopcorn.cores.popcode;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class PopCodePUID {

	
	/**
	 * Set by getPUID and getAESPuid; getAnotherPUID reads it to reach the Wi-Fi service.
	 */
	private Context context;
	
	public PopCodePUID(){
		
	}
	
	public String getPUID(Context context){
		String puid = "";
		String DeviceID = "";
		
		this.context = context;
		
		TelephonyManager iag_tm = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
		DeviceID = iag_tm.getDeviceId();
		
		if(DeviceID == null){
			DeviceID = getAnotherPUID();
			
			if(DeviceID == null){
				puid = "";
			}else{
				
				Log.d("[POPCODE]", DeviceID);
				
				puid = DeviceID;
			}
		}else{
			Log.d("[POPCODE]", getMd5Value(DeviceID));
			// A non-null device ID is returned only as its MD5 hex, never as the raw value.
			puid = getMd5Value(DeviceID);
		}
		
		return puid;
		
	}
	
	public String getAESPuid(Context context){
		String puid = "";
		String DeviceID = "";
		
		this.context = context;
		
		TelephonyManager iag_tm = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
		DeviceID = iag_tm.getDeviceId();
		
		if(DeviceID == null){
			DeviceID = getAnotherPUID();
			
			if(DeviceID == null){
				
				puid = "";
				
			}else{
				
				try {
					Log.d("[POPCODE]", PopCodeAESGetPuid.encrypt(DeviceID));
					puid = PopCodeAESGetPuid.encrypt(DeviceID);
				} catch (Exception e) {
					Log.d("[POPCODE]", "get AES puid ERROR");
					e.printStackTrace();
					puid = "";
				}
				
			}
		}else{
			
			try {
				Log.d("[POPCODE]", PopCodeAESGetPuid.encrypt(DeviceID));
				puid = PopCodeAESGetPuid.encrypt(DeviceID);
			} catch (Exception e) {
				Log.d("[POPCODE]", "get AES puid ERROR");
				e.printStackTrace();
				puid = "";
			}
		}
		
		return puid;
		
	}
	
	public String getAnotherPUID(){
		
		WifiManager wlanmager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wlanmager.getConnectionInfo();
		
		// A null MAC gives an empty string, not null.
		if(info.getMacAddress() == null){
			return "";
		}else{
			
			try {
				Log.d("[POPCODE]", PopCodeAESGetPuid.encrypt(info.getMacAddress()));
				return PopCodeAESGetPuid.encrypt(info.getMacAddress());
			} catch (Exception e) {
				Log.d("[POPCODE]", "get AES puid ERROR");
				e.printStackTrace();
				return "";
			}	
		}
		
	}

	public String getMd5Value(String text){
		
		String retVal =null;

		try{
			
		    MessageDigest msgDigest = MessageDigest.getInstance("MD5");
		    byte[] digest = msgDigest.digest(text.getBytes());
		    // Signum 1 makes the digest read as a positive number, so a set top bit does not add a
		    // minus sign.
		    BigInteger bigInt = new BigInteger(1,digest);
		    // Example: a digest whose first byte is 0x0a prints as 31 hex digits, because
		    // BigInteger drops the leading zero; the loop below puts it back.
		    retVal = bigInt.toString(16);

		    /**
		     * 32자리가 되도록 앞에 0을 붙여준다.
		     */
		    while(retVal.length() < 32){
		      retVal = "0" + retVal;
		    }
		    
		}catch(NoSuchAlgorithmException e){
			e.printStackTrace();
			// Null is returned only when the platform has no MD5 provider.
			return null;
		}
		
		return retVal;
	}
	
}
