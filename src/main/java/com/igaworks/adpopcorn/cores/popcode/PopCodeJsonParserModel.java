/*
 * Parses the popcode server's JSON reply into result, code, popcode and message fields, and maps
 * them to a status code. The constructor only stores and logs the text. AnalyzeActivateResponse
 * must run before the getters, which otherwise return false, 0 and null. Each step is logged
 * through PopCodeLogger with a fresh stack trace, whose second frame names the calling method.
 */
package com.igaworks.adpopcorn.cores.popcode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * popcode http Request 통신결과
 * Json Parser 역할,
 *
 */
public class PopCodeJsonParserModel {

    private final String ADPOPCORN_PARSER_TAG = "[POPCODE]";
    private final String RESULT = "Result";
    private final String RESULTCODE = "ResultCode";
    private final String POPCODE = "PopCode";
    private final String RESULTMESSAGE = "ResultMsg";

    private String activateResponse;
    private PopCodeLogger popcodeLog;
    private String logMessage;
    private StackTraceElement[] Trace;

    private boolean result;
    private int resultCode;
    private String popcode;
    private String resultMsg;

    /**
     * Wraps the reply in brackets so a single JSON object parses as a one-element array;
     * {"Result":true} becomes [{"Result":true}].
     */
    public PopCodeJsonParserModel(String result) {
        activateResponse = "[" + result + "]";
        popcodeLog = new PopCodeLogger();
        logMessage = "Activate ADPopcorn Response = " + activateResponse;
        Trace = new Throwable().getStackTrace();
        popcodeLog.Logging(ADPOPCORN_PARSER_TAG, Trace, logMessage, PopCodeLogger.LOG_I);
    }

    /**
     * http 요청 결과를 분류한다.
     */
    public int AnalyzeActivateResponse() throws JSONException {
        try {

            JSONArray array = new JSONArray(activateResponse);
            // The loop keeps only the last element. An empty reply gives [], which leaves this
            // empty object in place, so the first read below throws JSONException.
            JSONObject jObject = new JSONObject();
            for (int i = 0; i < array.length(); i++) {
                jObject = array.getJSONObject(i);
            }

            // All four keys are required, and a missing one throws JSONException. The fields are
            // set before branching, so the getters return the server's values even when the return
            // is ERRORCODE_100.
            result = jObject.getBoolean(RESULT);
            resultCode = jObject.getInt(RESULTCODE);
            popcode = jObject.getString(POPCODE);
            resultMsg = jObject.getString(RESULTMESSAGE);

            // With result true, a known code is returned as is and any other code maps to
            // ERRORCODE_100.
            if (result == true) {
                logMessage = "Result = " + String.valueOf(result);
                Trace = new Throwable().getStackTrace();
                popcodeLog.Logging(ADPOPCORN_PARSER_TAG, Trace, logMessage, PopCodeLogger.LOG_I);
                switch (resultCode) {
                    case PopCode_Code.SUCCESS:
                        // SUCCESS is logged under the same Error Code label as the failures.
                        logMessage = "Error Code = " + String.valueOf(PopCode_Code.SUCCESS);
                        Trace = new Throwable().getStackTrace();
                        popcodeLog.Logging(ADPOPCORN_PARSER_TAG, Trace, logMessage,
                                PopCodeLogger.LOG_I);
                        return PopCode_Code.SUCCESS;
                    case PopCode_Code.ERRORCODE_100:
                        logMessage = "Error Code = " + String.valueOf(PopCode_Code.ERRORCODE_100);
                        Trace = new Throwable().getStackTrace();
                        popcodeLog.Logging(ADPOPCORN_PARSER_TAG, Trace, logMessage,
                                PopCodeLogger.LOG_I);
                        return PopCode_Code.ERRORCODE_100;
                    case PopCode_Code.ERRORCODE_1000:
                        logMessage = "Error Code = " + String.valueOf(PopCode_Code.ERRORCODE_1000);
                        Trace = new Throwable().getStackTrace();
                        popcodeLog.Logging(ADPOPCORN_PARSER_TAG, Trace, logMessage,
                                PopCodeLogger.LOG_I);
                        return PopCode_Code.ERRORCODE_1000;
                    case PopCode_Code.ERRORCODE_1100:
                        logMessage = "Error Code = " + String.valueOf(PopCode_Code.ERRORCODE_1100);
                        Trace = new Throwable().getStackTrace();
                        popcodeLog.Logging(ADPOPCORN_PARSER_TAG, Trace, logMessage,
                                PopCodeLogger.LOG_I);
                        return PopCode_Code.ERRORCODE_1100;
                    case PopCode_Code.ERRORCODE_4900:
                        logMessage = "Error Code = " + String.valueOf(PopCode_Code.ERRORCODE_4900);
                        Trace = new Throwable().getStackTrace();
                        popcodeLog.Logging(ADPOPCORN_PARSER_TAG, Trace, logMessage,
                                PopCodeLogger.LOG_I);
                        return PopCode_Code.ERRORCODE_4900;
                    default:
                        logMessage = "Undefined Error Code";
                        Trace = new Throwable().getStackTrace();
                        popcodeLog.Logging(ADPOPCORN_PARSER_TAG, Trace, logMessage,
                                PopCodeLogger.LOG_I);
                        // Reuses the trace captured just above for this second log line.
                        logMessage = "Error Code = " + String.valueOf(PopCode_Code.ERRORCODE_100);
                        popcodeLog.Logging(ADPOPCORN_PARSER_TAG, Trace, logMessage,
                                PopCodeLogger.LOG_I);
                        return PopCode_Code.ERRORCODE_100;
                }
            } else {
                // A false result maps to ERRORCODE_100 whatever ResultCode the server sent.
                logMessage = "Result" + String.valueOf(result);
                Trace = new Throwable().getStackTrace();
                popcodeLog.Logging(ADPOPCORN_PARSER_TAG, Trace, logMessage, PopCodeLogger.LOG_I);
                logMessage = "Error Code = "
                        + String.valueOf(PopCode_Code.ERRORCODE_100);
                popcodeLog.Logging(ADPOPCORN_PARSER_TAG, Trace, logMessage, PopCodeLogger.LOG_I);
                return PopCode_Code.ERRORCODE_100;
            }
        } catch (JSONException e) {
            // Logged and rethrown unchanged, so the caller must handle it.
            e.printStackTrace();
            logMessage = "JSONException";
            Trace = new Throwable().getStackTrace();
            popcodeLog.Logging(ADPOPCORN_PARSER_TAG, Trace, logMessage, PopCodeLogger.LOG_E);
            throw (e);
        }
    }

    /**
     * Each getter logs its value and returns it.
     */
    public boolean GetResponseResult() {
        logMessage = "mResult = " + String.valueOf(result);
        Trace = new Throwable().getStackTrace();
        popcodeLog.Logging(ADPOPCORN_PARSER_TAG, Trace, logMessage, PopCodeLogger.LOG_I);
        return result;
    }

    public int GetResponseResultCode() {
        logMessage = "mResultCode = " + String.valueOf(resultCode);
        Trace = new Throwable().getStackTrace();
        popcodeLog.Logging(ADPOPCORN_PARSER_TAG, Trace, logMessage, PopCodeLogger.LOG_I);
        return resultCode;
    }

    /**
     * Returns whatever PopCode held, even when Result was false.
     */
    public String GetResponsePopcode() {
        logMessage = "mPopCode = " + popcode;
        Trace = new Throwable().getStackTrace();
        popcodeLog.Logging(ADPOPCORN_PARSER_TAG, Trace, logMessage, PopCodeLogger.LOG_I);
        return popcode;
    }

    public String GetResponseResultMsg() {
        logMessage = "mResultMsg = " + resultMsg;
        Trace = new Throwable().getStackTrace();
        popcodeLog.Logging(ADPOPCORN_PARSER_TAG, Trace, logMessage, PopCodeLogger.LOG_I);
        return resultMsg;
    }
}
