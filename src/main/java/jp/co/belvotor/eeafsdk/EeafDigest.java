package jp.co.belvotor.eeafsdk;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-256 digest. The last result is kept in a static field and read back with getSha256, null
 * before any genSha256 call.
 */
public class EeafDigest {
	/**
	 * Shared by all callers: each genSha256 replaces the value another caller may still expect to
	 * read.
	 */
	private static String sha256;

	/**
	 * Stores the lower-case hex SHA-256 of the UTF-8 bytes of src.
	 */
	public static void genSha256(String src) {
		try {
			byte[] hash = MessageDigest.getInstance("SHA-256").digest(src.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : hash) {
				// %02x keeps leading zeros, so the result is always 64 characters.
				hex.append(String.format("%02x", b));
			}
			sha256 = hex.toString();
		} catch (NoSuchAlgorithmException e) {
			DebugUtil.print("genSha256: " + e);
		}
	}

	public static String getSha256() {
		return sha256;
	}
}
