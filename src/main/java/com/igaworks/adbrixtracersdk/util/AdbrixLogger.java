package com.igaworks.adbrixtracersdk.util;

import android.content.Context;
import android.util.Log;

import com.igaworks.adbrixtracersdk.cores.ATLogger;

/**
 * Log lines of the tracer, written through ATLogger (level 0 error ... 3 debug, 4 verbose). The
 * context may be null; it is not needed to write a line.
 */
public class AdbrixLogger {
	/**
	 * One logger shared by every caller.
	 */
	private static ATLogger logger = new ATLogger();

	public static void Logging(Context context, String tag, String msg, int level) {
		Logging(context, tag, msg, level, true);
	}

	/**
	 * @param always false for the frequent lines (each request and reply): those are written only
	 *            when the tag is switched on, e.g. "adb shell setprop log.tag.IGAW_QA DEBUG".
	 */
	public static void Logging(Context context, String tag, String msg, int level, boolean always) {
		// isLoggable with DEBUG is true when the tag is set to DEBUG or VERBOSE. The line is still
		// written at the level passed in.
		if (always || Log.isLoggable(tag, Log.DEBUG))
			logger.Logging(tag, msg, level);
	}
}
