package com.igaworks.adpopcorn.cores.common;

import android.util.Base64;

import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES of a device id (IMEI or MAC address) into the puid.
 * <p/>The first commit holds no key for it: the key here is this project's own, the first 16
 * bytes of the SHA-256 of PUID_KEY_TEXT. AES/ECB/PKCS5Padding, so one device id always gives the
 * same puid; the result is the Base64 of the cipher text, on one line.
 */
public class APAESGetPuid {
	private static final String PUID_KEY_TEXT = "puid";

	public static String encrypt(String deviceId) throws Exception {
		// The key is derived again on every call: the first 16 of the 32 SHA-256 bytes, so
		// AES-128.
		byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(PUID_KEY_TEXT.getBytes("UTF-8")), 16);

		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
		// A null deviceId throws NullPointerException here.
		return Base64.encodeToString(cipher.doFinal(deviceId.getBytes("UTF-8")), Base64.NO_WRAP);
	}
}
