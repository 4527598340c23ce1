/*
 * Keeps one process-wide session in static fields: startSession stamps the start time in whole
 * seconds and derives the session id by hashing that timestamp with EeafDigest, while stopSession
 * stamps the stop time and stores the difference as the duration. All values are held as decimal
 * strings, and EeafStatisticalTransmitter reads them through the getters.
 */
package jp.co.belvotor.eeafsdk;

import android.content.Context;

public final class EeafSession {
	private static String sessionId;
	private static String startUnixtime;
	private static String stopUnixtime;
	private static String duration;

	public EeafSession(Context context) {
	}

	public static void startSession(Context context) {

		setStartUnixtime();
		sessionId = makeSessionId();

		DebugUtil.print("startSession: " + sessionId);
		DebugUtil.print("unixtime: " + startUnixtime);

	}

	public static void stopSession(Context context) {

		setStopUnixtime();
		setDuration();

		DebugUtil.print("stopSession: " + sessionId);
		DebugUtil.print("stopUnixtime: " + stopUnixtime);
		DebugUtil.print("duration: " + duration);
	}

	private static String makeSessionId() {

		// The digest is read back through getSessionId, which asks EeafDigest again rather than
		// using the sessionId field.
		EeafDigest.genSha256(startUnixtime);
		return getSessionId();
	}

	public static String getSessionId() {
		return EeafDigest.getSha256();
	}

	private static void setStartUnixtime() {
		startUnixtime = currentTimeSecs();
	}

	private static void setStopUnixtime() {
		stopUnixtime = currentTimeSecs();
	}

	/**
	 * startSession must have run first, because a null startUnixtime makes Integer.parseInt throw
	 * NumberFormatException. Example: a start of 1000 and a stop of 1090 give "90".
	 */
	private static void setDuration() {
		duration = String.valueOf(
				Integer.parseInt(stopUnixtime) -
				Integer.parseInt(startUnixtime)
				);
	}

	public static String getStartUnixtime() {
		return startUnixtime;
	}

	public static String getStopUnixtime() {
		return stopUnixtime;
	}

	public static String getDuration() {
		return duration;
	}

	private static String currentTimeSecs() {
		return String.valueOf(
				System.currentTimeMillis() / 1000
				);
	}
}
