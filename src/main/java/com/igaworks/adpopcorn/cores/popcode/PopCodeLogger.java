/*
 * Two logging aids: ToastLog shows a toast only while the static flag is on, and Logging writes
 * one logcat line at a chosen level, prefixed with the class, method and line from a stack trace.
 */
package com.igaworks.adpopcorn.cores.popcode;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class PopCodeLogger {

    /**
     * Static, so enabling it affects every caller in the process; it is off by default.
     */
    private static boolean isEnableLog = false;

    public final static int LOG_E = 0;
    public final static int LOG_W = 1;
    public final static int LOG_I = 2;
    public final static int LOG_D = 3;
    public final static int LOG_V = 4;

    public static void EnableToastLog() {
        isEnableLog = true;
    }

    public static void DisableToastLog() {
        isEnableLog = false;
    }

    public static void ToastLog(String message, final Context context) {

        if (isEnableLog) {
            Toast.makeText(context, "[POPCODE]:" + message, Toast.LENGTH_LONG).show();
        }
    }

    public void Logging(String tag, StackTraceElement[] eTrace, String message, final int LOG) {
        try {
            // Uses element 1, so when the caller passes new Throwable().getStackTrace(), the line
            // names that caller's own caller. A trace shorter than two elements throws, and the
            // catch then logs a fixed error line.
            String sb = "_CLASS_ = " + eTrace[1].getClassName() +
                    "  _METHOD_ = " + eTrace[1].getMethodName() +
                    "  _LINE_ = " + String.valueOf(eTrace[1].getLineNumber()) +
                    "  _MESSAGE_ = " + message;
            // A level outside LOG_E to LOG_V writes nothing.
            switch (LOG) {
                case LOG_E: {
                    Log.e(tag, sb);
                    break;
                }
                case LOG_W: {
                    Log.w(tag, sb);
                    break;
                }
                case LOG_I: {
                    Log.i(tag, sb);
                    break;
                }
                case LOG_D: {
                    Log.d(tag, sb);
                    break;
                }
                case LOG_V: {
                    Log.v(tag, sb);
                    break;
                }
            }
        } catch (Exception e) {
            Log.e("[POPCODE]", "POPCODELog Logging Error");
        }
    }
}
