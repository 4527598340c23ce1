package com.igaworks.adpopcorn.cores.tracer;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

/**
 * Log helper; toast output is off until EnableToastLog is called.
 */
public class ATLogger {
	
	public final static int LOG_E = 0x00;
	public final static int LOG_W = 0x01;
	public final static int LOG_I = 0x02;
	public final static int LOG_D = 0x03;
	public final static int LOG_V = 0x04;
	
	private static boolean isEnableLog = false;
	

	
	public static void EnableToastLog(){isEnableLog = true;}
	public static void DisableToastLog(){isEnableLog = false;}
	
	/**
	 * show debugging Toast
	 * @param arg text
	 * @param ctx application activity context
	 */
	public static void ToastLog(String arg, Context ctx)
	{
		// The flag is static, so enabling it affects every caller.
		if(isEnableLog){
			Toast.makeText(ctx, "[ADV]:" + arg, Toast.LENGTH_LONG).show();;
		}
	}
	
	/**
	 * Show debugging text log
	 * @param tag : log tag
	 * @param Trace : AdPOPcorn Trace StackTraceElement array
	 * @param strMsg : log message
	 * @param logStatus : 로그의 상태 (LOG_E ~ LOG_V)
	 */
	public void Logging(String tag, StackTraceElement[] Trace, String strMsg, int logStatus)
	{
		try{
			String AdLog;
			AdLog = 
					"_CLASS_ = "	+ Trace[1].getClassName() +
					"  _METHOD_ = "	+ Trace[1].getMethodName() +
					"  _LINE_ = " 	+ String.valueOf( Trace[1].getLineNumber() ) +
					"  _MESSAGE_ = "+ strMsg ;
	
			// A logStatus outside LOG_E to LOG_V logs nothing.
			switch ( logStatus )
			{
			case LOG_E :
				Log.e( tag , AdLog );
				break;
			case LOG_W :
				Log.w( tag , AdLog );
				break;
			case LOG_I :
				Log.i( tag , AdLog );
				break;
			case LOG_D :
				Log.d( tag , AdLog );
				break;
			case LOG_V :
				Log.v( tag , AdLog );
				break;
			}
		}catch(Exception e){
			Log.e("AdPOPcornLog", "AdPOPcornLog Logging Error");
		}
	}
}
