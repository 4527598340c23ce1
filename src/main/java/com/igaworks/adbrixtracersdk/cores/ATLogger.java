/*
 * Writes tagged messages to the Android log at a chosen level, optionally prefixed with the class,
 * method and line taken from a stack trace. It also shows toast messages, but only while a
 * process-wide static switch is on.
 */
package com.igaworks.adbrixtracersdk.cores;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class ATLogger {

	public static final int LOG_E = 0;
	public static final int LOG_W = 1;
	public static final int LOG_I = 2;
	public static final int LOG_D = 3;
	public static final int LOG_V = 4;

	/**
	 * Shared by all instances and off by default, so ToastLog shows nothing until EnableToastLog
	 * runs.
	 */
	private static boolean isEnableLog = false;

	public static void EnableToastLog() {
		isEnableLog = true;
	}

	public static void DisableToastLog() {
		isEnableLog = false;
	}

	public static void ToastLog(String msg, Context context) {

		if (isEnableLog)
			Toast.makeText(context, "[ADV]:" + msg, Toast.LENGTH_LONG).show();

	}

	public void Logging(String TAG, String MESSAGE, int LOG_TYPE) {

		Logging(TAG, null, MESSAGE, LOG_TYPE);
	}

	public void Logging(String TAG, StackTraceElement[] Trace, String MESSAGE,
			int LOG_TYPE) {

		try {

			// Trace[1] is the second frame; for a trace from new Throwable() taken in the logging
			// method, that frame is the method's caller.
			if (Trace != null)
				MESSAGE = ("_CLASS_ = " + Trace[1].getClassName()
						+ "  _METHOD_ = " + Trace[1].getMethodName() + "  _LINE_ = " + String.valueOf(Trace[1].getLineNumber()))	+ "  _MESSAGE_ = " + MESSAGE;

			// A LOG_TYPE outside 0 to 4 logs nothing.
			switch (LOG_TYPE) {
			case LOG_E:
				Log.e(TAG, MESSAGE);
				break;
			case LOG_W:
				Log.w(TAG, MESSAGE);
				break;
			case LOG_I:
				Log.i(TAG, MESSAGE);
				break;
			case LOG_D:
				Log.d(TAG, MESSAGE);
				break;
			case LOG_V:
				Log.v(TAG, MESSAGE);
				break;
			}

		} catch (Exception e) {
			// A trace shorter than two frames throws above, and this fixed error line is logged in
			// place of the message.
			Log.e("AdPOPcornLog", "AdPOPcornLog Logging Error");
		}

	}
}
