package com.igaworks.adpopcorn.cores.tracer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 해당 Class를 Json Parser
 * @param activateResponse -파싱할 JSON 데이터
 * @param Result -액티베이션 요청 결과 boolean - 요청 결과
 * @param ResultCode -액티베이션 요청 결과 code
 * @param Message -액티베이션 요청 결과 message
 */
public class ATParserModel {
	/**
	 * Key names expected in the activation reply.
	 */
	private final String ADPOPCORN_PARSER_TAG = "ACTIVATE ADPOPCORN JSON TAG";
	private final String RESULT = "Result";
	private final String RESULTCODE = "ResultCode";
	private final String MESSAGE = "ResultMsg";
	private ATLogger AdvLog ;
    
	private String activateResponse;
	private boolean result;
	private int resultCode;
	private String message;
	
	private StackTraceElement[] Trace;
	private String logMessage;

	/**
	 * @param activateResponse -Json 포맷 데이터
	*/
	public ATParserModel( String activateResponse ) { 
		// Wrapping in brackets lets a single JSON object parse as a one-element array, so "{...}"
		// becomes "[{...}]". An empty response becomes "[]".
		this.activateResponse = "[" + activateResponse + "]";
		AdvLog = new ATLogger();
		
		logMessage = "Activate ADPopcorn Response = " + this.activateResponse;
		Trace =  new Throwable().getStackTrace();
		// Logs the wrapped response at info level when constructed.
		AdvLog.Logging( ADPOPCORN_PARSER_TAG , Trace, logMessage, AdvLog.LOG_I );
	
	}
	
	/**
	 * <pre>
	 * activateResponse(액티베이션 요청 결과 Json Data)를
	 * JsonData 형태에 맞도록 Parsing
     *</pre>
	 * @return server error code OR 1(success)
	 * @throws JSONException JSON Parse Exception
	 */	
	public int AnalyzeActivateResponse() throws JSONException{
		JSONArray jsonArray;
		int errorCode;
		try {
			jsonArray = new JSONArray(activateResponse);
			JSONObject jObj = new JSONObject();
	        
	        // Only the last object in the array is kept.
	        for ( int i = 0; i < jsonArray.length(); ++i )
	            jObj = jsonArray.getJSONObject( i );
	        
	        // An empty array leaves jObj with no keys, so these reads throw JSONException, which
	        // is logged and rethrown below.
	        result = jObj.getBoolean( RESULT );
	        resultCode = jObj.getInt( RESULTCODE ) ;
	        message = jObj.getString( MESSAGE );
	        
	        if(result)
	        {
	        	logMessage = "Result = "+String.valueOf(result);//result Log
	        	Trace =  new Throwable().getStackTrace();
	    		AdvLog.Logging( ADPOPCORN_PARSER_TAG , Trace, logMessage, AdvLog.LOG_I );
	    		
		        // Codes are only checked when Result is true.
		        switch( resultCode ){
				case ATCode.SUCCESS :
					logMessage = "Error Code = "+String.valueOf(ATCode.SUCCESS);//result Log
					Trace =  new Throwable().getStackTrace();
		    		AdvLog.Logging( ADPOPCORN_PARSER_TAG , Trace, logMessage, AdvLog.LOG_I );
		    		
					return ATCode.SUCCESS;
					
				case ATCode.ERRORCODE_100 :
					logMessage = "Error Code = "+String.valueOf(ATCode.ERRORCODE_100);//result Log
					Trace =  new Throwable().getStackTrace();
		    		AdvLog.Logging( ADPOPCORN_PARSER_TAG , Trace, logMessage, AdvLog.LOG_I );
		    		
					return ATCode.ERRORCODE_100;
					
				case ATCode.ERRORCODE_1000 :
					logMessage = "Error Code = "+String.valueOf(ATCode.ERRORCODE_1000);//result Log
					Trace =  new Throwable().getStackTrace();
		    		AdvLog.Logging( ADPOPCORN_PARSER_TAG , Trace, logMessage, AdvLog.LOG_I );
		    		
					return ATCode.ERRORCODE_1000;
					
				case ATCode.ERRORCODE_1100 :
					logMessage = "Error Code = "+String.valueOf(ATCode.ERRORCODE_1100);//result Log
					Trace =  new Throwable().getStackTrace();
		    		AdvLog.Logging( ADPOPCORN_PARSER_TAG , Trace, logMessage, AdvLog.LOG_I );
		    		
					return ATCode.ERRORCODE_1100;
					
				case ATCode.ERRORCODE_4900 :
					logMessage = "Error Code = "+String.valueOf(ATCode.ERRORCODE_4900);//result Log
					Trace =  new Throwable().getStackTrace();
		    		AdvLog.Logging( ADPOPCORN_PARSER_TAG , Trace, logMessage, AdvLog.LOG_I );
		    		
					return ATCode.ERRORCODE_4900;
					
				// An unknown code is logged and mapped to 100.
				default : // UnDefine Result Code
					logMessage = "Undefined Error Code";//result Log
					Trace =  new Throwable().getStackTrace();
		    		AdvLog.Logging( ADPOPCORN_PARSER_TAG , Trace, logMessage, AdvLog.LOG_I );
		    		
		    		logMessage = "Error Code = "+String.valueOf(ATCode.ERRORCODE_100);//result Log
		    		AdvLog.Logging( ADPOPCORN_PARSER_TAG , Trace, logMessage, AdvLog.LOG_I );
		    		
					return ATCode.ERRORCODE_100;
				}
	        }
	        else
	        {
	        	logMessage = "Result"+String.valueOf(result);//result Log
	        	Trace =  new Throwable().getStackTrace();
	    		AdvLog.Logging( ADPOPCORN_PARSER_TAG , Trace, logMessage, AdvLog.LOG_I );
	    		
	    		logMessage = "Error Code = "+String.valueOf(ATCode.ERRORCODE_100);//result Log
				AdvLog.Logging( ADPOPCORN_PARSER_TAG , Trace, logMessage, AdvLog.LOG_I );
	    		
				return ATCode.ERRORCODE_100;
	        }
		}catch (JSONException e)
		{
			e.printStackTrace();
			
			logMessage = "JSONException";
        	Trace =  new Throwable().getStackTrace();
    		AdvLog.Logging( ADPOPCORN_PARSER_TAG , Trace, logMessage, AdvLog.LOG_E );
			
			throw e;
		}
	}
	
	/**
	 * <pre> 
	 * result 변수의 접근제어 메소드
     *</pre>
	 * @return 액티베이션 요청 결과 true OR false
     */
	public boolean GetActivateResponseResult(){
		
		logMessage = "mResult = "+String.valueOf(result);//result Log
		Trace =  new Throwable().getStackTrace();
		AdvLog.Logging( ADPOPCORN_PARSER_TAG , Trace, logMessage, AdvLog.LOG_I );
		
		return result; 
	}
	
	/**
	 * <pre> 
	 * resultCode 변수의 접근제어 메소드
     *</pre>
	 * @return int 
     */
	public int GetActivateResponseResultCode(){	
		
		logMessage = "mResultCode = "+String.valueOf(resultCode);//result Log
		Trace =  new Throwable().getStackTrace();
		AdvLog.Logging( ADPOPCORN_PARSER_TAG , Trace, logMessage, AdvLog.LOG_I );
		
		return resultCode; 
	}
	
	/**
	 * <pre> 
	 * message 변수 접근제어 메소드
	 * 
     *</pre>
	 * @return String
     */
	public String GetActivateResponseMessage(){	
		
		logMessage = "mResultMessage = "+String.valueOf(message);//result Log
		Trace =  new Throwable().getStackTrace();
		AdvLog.Logging( ADPOPCORN_PARSER_TAG , Trace, logMessage, AdvLog.LOG_I );
		
		return message; 
	}
	
}
