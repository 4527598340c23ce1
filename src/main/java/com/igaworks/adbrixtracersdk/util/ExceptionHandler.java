/*
 * Uncaught-exception handler that renders the throwable's full stack trace into a string and logs
 * it at error level under one fixed tag.
 */
package com.igaworks.adbrixtracersdk.util;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ExceptionHandler implements Thread.UncaughtExceptionHandler
{
	public void uncaughtException(Thread t, Throwable e)
	{
		final StringWriter result = new StringWriter();
		final PrintWriter printWriter = new PrintWriter(result);
		e.printStackTrace(printWriter);
		
		Log.e("Android Plugin Exception", result.toString());
	}


}
