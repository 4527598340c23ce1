/*
 * Parses an open-banner server response into result flags, a result code, a message and a redirect
 * URL. The constructor stores the text wrapped in brackets and logs it. AnalyzeGetOPenBanner must
 * run before the getters return anything but their defaults. It reads the last object in the array
 * and fills the fields in order. Any exception is logged and swallowed, so the fields after a
 * missing key keep their defaults.
 */
package com.igaworks.adpopcorn.cores.jsonparser;

import com.igaworks.adpopcorn.cores.common.APLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class APGetOpenBannerJsonPareser {
    private String jsonString = "";                  // JSON string from Ad POPcorn HTTP server.

    private boolean isTest = false;                    // Campaign Verification Mode return from server.
    private boolean result = false;                    // Request Result
    private int resultCode = 0;                    // Request Result Code
    private String resultMessage = "";                // Request Result Message


    private String bridgeUrl = "";

    private String ISTEST = "IsTest";
    private String RESULT = "Result";
    private String RESULT_CODE = "ResultCode";
    private String RESULT_MESSAGE = "ResultMsg";

    /**
     * The value behind GetBridgeUrl is read from the RedirectURL key.
     */
    private String BRIDGE_URL = "RedirectURL";
    private APLog apLog = new APLog();

    public APGetOpenBannerJsonPareser(String jsonString) {
        // Brackets make a single object parse as a one-element array.
        this.jsonString = "[" + jsonString + "]";
        apLog.logging("[ADPOPCORN]", "getEventPage jsonString : " + this.jsonString, 3);
    }


    public void AnalyzeGetOPenBanner() throws JSONException {
        try {
            JSONArray jsonArray = new JSONArray(this.jsonString);
            // An empty array leaves this empty object in place. The first getBoolean then throws
            // and nothing is set.
            JSONObject tempObject = new JSONObject();
            // Only the last element of the array is kept.
            for (int i = 0; i < jsonArray.length(); i++) {
                tempObject = jsonArray.getJSONObject(i);
            }
            this.isTest = tempObject.getBoolean(ISTEST);
            this.result = tempObject.getBoolean(RESULT);
            this.resultCode = tempObject.getInt(RESULT_CODE);
            this.resultMessage = tempObject.getString(RESULT_MESSAGE);
            // RedirectURL is required. If it is missing, the four fields read above keep their
            // parsed values while bridgeUrl stays "".
            this.bridgeUrl = tempObject.getString(BRIDGE_URL);

        } catch (Exception e) {
            apLog.logging("[ADPOPCORN]", "Error in GetEventPage Json Parser - " + e.getStackTrace(), 0);
        }
    }

    public boolean GetIsTest() {
        return this.isTest;
    }

    public boolean GetResult() {
        return this.result;
    }

    public int GetResultCode()
    {
        return this.resultCode;
    }

    public String GetResultMessage() {
        return this.resultMessage;
    }

    public String GetBridgeUrl() {
        return this.bridgeUrl;
    }
}
