/*
 * Holds the fields of one native open-banner server response. The constructor stores the raw text
 * wrapped in brackets and logs it. AnalyzeGetNativeOpenBanner must then be called to fill the
 * fields; until then the getters return the defaults: empty strings, false, 0 and an empty list.
 * Parsing reads the last object in the wrapped array, requires a fixed set of keys, and decodes
 * DialogConstructor and Items, which arrive as nested JSON strings. Any exception during parsing
 * is logged and swallowed. Fields read before the failing key keep their new values, and later
 * fields keep their defaults.
 */
package com.igaworks.adpopcorn.cores.jsonparser;

import com.igaworks.adpopcorn.cores.common.APLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class APGetNativeOpenBannerJsonParser {

    /**
     * Holds the server text with the brackets added by the constructor, not the raw input.
     */
    private String jsonString = "";                  // JSON string from Ad POPcorn HTTP server.

    private boolean isTest = false;                    // Campaign Verification Mode return from server.
    private boolean result = false;                    // Request Result
    private int resultCode = 0;                    // Request Result Code
    private String resultMessage = "";                // Request Result Message


    private String campaignKey = "";
    private String auth = "";

    private String bridgeConstructor = "";
    private String package_name = "";


    private String pageId = "";
    private String trackingUrl = "";
    private String items = "";
    private String linkUrl = "";
    /**
     * Stays 0 until a parse reaches BadgeType.
     */
    private int badgeType;
    /**
     * Filled by appending. Each call to AnalyzeGetNativeOpenBanner adds the parsed items again
     * without clearing the list first.
     */
    private ArrayList<RewardItemInfo> rewardItemInfo = new ArrayList<RewardItemInfo>();
    private String campaignName = "";

    private String ISTEST = "IsTest";
    private String RESULT = "Result";
    private String RESULT_CODE = "ResultCode";
    private String RESULT_MESSAGE = "ResultMsg";

    private String CAMPAIGN_KEY = "CampaignKey";
    private String AUTH = "Auth";

    private String DIALOG_CONSTRUCTOR = "DialogConstructor";
    private String BRIDGE_CONSTRUCTOR = "BridgeConstructor";
    private String ITEMS = "Items";
    private String BADGE_TYPE = "BadgeType";
    private String PACKAGE_NAME = "PackageName";

    private String PAGE_ID = "PageId";
    private String TRACKING_URL = "TrackingUrl";
    private String LINK_URL = "LinkUrl";
    private String CAMPAIGN_NAME = "CampaignName";


    private APLog apLog = new APLog();


    public APGetNativeOpenBannerJsonParser(String jsonString) {

        // The brackets let a single object parse as a one-element JSONArray. Example:
        // {"Result":true} becomes [{"Result":true}].
        this.jsonString = "[" + jsonString + "]";
        apLog.logging("[ADPOPCORN]", "getEventPage jsonString : " + this.jsonString, 3);

    }


    /**
     * The catch below takes every Exception, so no exception leaves this method even though it
     * declares JSONException. Callers learn of a failure only through default values.
     */
    public void AnalyzeGetNativeOpenBanner() throws JSONException {
        try {
            JSONArray jsonArray = new JSONArray(this.jsonString);
            // The empty object is what gets read if the array is empty; the first getBoolean then
            // throws and all fields stay at their defaults.
            JSONObject tempObject = new JSONObject();
            // Only the last element survives the loop. Example: [{A},{B}] reads only {B}.
            for (int i = 0; i < jsonArray.length(); i++) {
                tempObject = jsonArray.getJSONObject(i);
            }
            // The required reads run in this order. A missing key stops parsing there, so the
            // fields that come after it are never set.
            this.isTest = tempObject.getBoolean(ISTEST);
            this.result = tempObject.getBoolean(RESULT);
            this.resultCode = tempObject.getInt(RESULT_CODE);
            this.resultMessage = tempObject.getString(RESULT_MESSAGE);

            this.bridgeConstructor = tempObject.getString(BRIDGE_CONSTRUCTOR);

            this.campaignKey = tempObject.getString(CAMPAIGN_KEY);
            this.auth = tempObject.getString(AUTH);
            this.badgeType = tempObject.getInt(BADGE_TYPE);
            this.package_name = tempObject.getString(PACKAGE_NAME);

            // LinkUrl is optional; when it is absent the field keeps "".
            if (tempObject.has(LINK_URL)) {
                this.linkUrl = tempObject.getString(LINK_URL);
            }

            this.items = tempObject.getString(ITEMS);

            this.campaignName = tempObject.getString(CAMPAIGN_NAME);


            // DialogConstructor is a JSON string nested inside the response. The text "null" skips
            // it, leaving pageId and trackingUrl empty.
            String dialogConstructorInfo = tempObject.getString(DIALOG_CONSTRUCTOR);
            if (dialogConstructorInfo == null || dialogConstructorInfo.equals("null")) {

            } else {
                JSONObject dialogConstructor = new JSONObject(dialogConstructorInfo);
                if (dialogConstructor.has(PAGE_ID)) {
                    this.pageId = dialogConstructor.getString(PAGE_ID);
                }
                if (dialogConstructor.has(TRACKING_URL)) {
                    this.trackingUrl = dialogConstructor.getString(TRACKING_URL);
                }
            }

            // Items is also a nested JSON array string. If an item lacks ImageUrl, Name or
            // ItemKey, parsing stops, but the items already added stay in the list.
            JSONArray itemArr = new JSONArray(items);
            if (itemArr.length() > 0) {
                for (int i = 0; i < itemArr.length(); ++i) {
                    RewardItemInfo rewardItem = new RewardItemInfo();
                    JSONObject item = itemArr.getJSONObject(i);
                    rewardItem.setImageUrl(item.getString("ImageUrl"));
                    rewardItem.setName(item.getString("Name"));
                    rewardItem.setItemKey(item.getString("ItemKey"));

                    if (item.has("Quantity")) {
                        String quantity = item.getString("Quantity");
                        rewardItem.setQuantity(quantity);
                    }

                    rewardItemInfo.add(rewardItem);
                }
            }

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


    public String getCampaignKey() {
        return campaignKey;
    }

    public String getAuth() {
        return auth;
    }


    public String getBridgeConstructor() {
        return bridgeConstructor;
    }

    public int getBadgeType() {
        return badgeType;
    }

    public String getPackage_name() {
        return package_name;
    }


    public String getPageId() {
        return pageId;
    }

    public String getTrackingUrl() {
        return trackingUrl;
    }


    /**
     * Returns the field itself, so changes made by the caller show up here and in later appends.
     */
    public ArrayList<RewardItemInfo> getRewardItemInfo() {
        return rewardItemInfo;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getCampaignName() {
        return campaignName;
    }

}
