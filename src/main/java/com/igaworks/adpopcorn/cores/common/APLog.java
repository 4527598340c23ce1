package com.igaworks.adpopcorn.cores.common;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class APLog {

	/**
	 * Static, so the manifest's adPOPcorn_enable_detail_log (or setLog) turns it on for every
	 * caller in the process. Errors are always logged; the other levels and the toasts only in
	 * detail mode.
	 */
	private static boolean isDetailLog = false;

	public static void EnableDetailLog(){isDetailLog = true;}
	public static void DisableDetailLog(){isDetailLog = false;}
	public static boolean GetLogStatus(){return isDetailLog;}

	/**
	 * Toast needs a thread with a Looper, usually the main thread.
	 */
	public static void ToastLog(String msg, Context context) {
		if (isDetailLog)
			Toast.makeText(context, "[ADPOPCORN]:" + msg, Toast.LENGTH_LONG).show();
	}

	/**
	 * Without a trace the message is logged as it is.
	 */
	public void logging(String tag, String msg, int level) {
		logging(tag, null, msg, level);
	}

	/**
	 * Levels: 0 error, 1 warning, 2 info, 3 debug, 4 verbose. With a trace, trace[1] (the frame
	 * above the place the trace was taken) names the class, method and line.
	 */
	public void logging(String tag, StackTraceElement[] trace, String msg, int level) {
		// Checked before the message is built, so suppressed levels cost no string work.
		if (level != 0 && !isDetailLog)
			return;
		// The try covers trace[1]: a trace of fewer than two frames throws, and only the fixed
		// error line is logged.
		try {
			if (trace != null)
				msg = "_CLASS_ = " + trace[1].getClassName() + "  _METHOD_ = " + trace[1].getMethodName()
						+ "  _LINE_ = " + trace[1].getLineNumber() + "  _MESSAGE_ = " + msg;
			// In detail mode, a level outside 0 to 4 logs nothing.
			switch (level) {
			case 0: Log.e(tag, msg); break;
			case 1: Log.w(tag, msg); break;
			case 2: Log.i(tag, msg); break;
			case 3: Log.d(tag, msg); break;
			case 4: Log.v(tag, msg); break;
			}
		} catch (Exception e) {
			Log.e("[ADPOPCORN]", "APLog logging Error");
		}
	}
}
