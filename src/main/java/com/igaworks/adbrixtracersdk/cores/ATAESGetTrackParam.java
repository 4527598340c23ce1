package com.igaworks.adbrixtracersdk.cores;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES of the JSON payloads the tracer sends in the form field "j".
 * <p/>Key: the first 16 bytes of the SHA-256 of the app's hash key (UTF-8), an AES-128 key for
 * any hash key string. Cipher: AES/CBC/PKCS5Padding under a random 16-byte IV. Result: the Base64
 * (one line) of the IV followed by the cipher text.
 */
public class ATAESGetTrackParam {

	public static String encrypt(String s, String hashkey) throws Exception {
		// Any hash key hashes to 32 bytes and copyOf keeps 16 of them, so the key is always
		// AES-128.
		byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(hashkey.getBytes("UTF-8")), 16);
		byte[] iv = new byte[16];
		// A fresh IV per call makes the same text encrypt differently each time; a reader takes
		// the IV from the first 16 bytes.
		new SecureRandom().nextBytes(iv);

		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
		byte[] encrypted = cipher.doFinal(s.getBytes("UTF-8"));

		// Example: 20 bytes of text pad to 32, so out holds 16 + 32 = 48 bytes, which is 64 Base64
		// characters.
		byte[] out = Arrays.copyOf(iv, iv.length + encrypted.length);
		System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
		return Base64.encodeToString(out, Base64.NO_WRAP);
	}

	/**
	 * The form the referral and completion calls use; the encoding is the same as encrypt.
	 */
	public static String encrypt_hashkey(String s, String hashkey) throws Exception {
		return encrypt(s, hashkey);
	}
}
