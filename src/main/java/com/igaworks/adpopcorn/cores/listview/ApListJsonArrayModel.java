/*
 * Holds one campaign entry's display and reward data as plain fields with getters and setters.
 * Every setter stores its argument as given except three, which parse JSON text instead.
 * setBridgeConstructor and setDialogConstructor each keep a single object from a "Data" array,
 * chosen by the device's default locale, with an English entry and then the first entry as
 * fallbacks. setDialogConstructor also copies the SNS page id and tracking URL out of the same
 * JSON. setBadgeTypeName pulls one string out of a JSON object and uses an empty string when it
 * cannot.
 */
package com.igaworks.adpopcorn.cores.listview;

import com.igaworks.adpopcorn.cores.jsonparser.RewardItemInfo;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApListJsonArrayModel {

    private int badgeType;
    private int badgeTypeNew;
    private String campaignInfo;
    private String campaignKey;
    private String linkedUrl;
    private String imageUrl;
    private String tag;
    private boolean isComplete;
    private String campaignType;
    private String campaignName;
    private String packageName;
    private int DisplayType;
    private String campaignRewardInfo;
    private String popiconImageUrl;
    private boolean isSnsType;
    /**
     * Starts at -1, so getRemainDay returns -1 until setRemainDay is called.
     */
    private int remainDay = -1;
    private int completeCount;
    private String popupMessage;
    private String earnRewardString;
    private ArrayList<RewardItemInfo> rewardItem;
    private String authKey;
    /**
     * These four default to the empty string, so their getters return "" rather than null until a
     * value is stored.
     */
    private String dialogConstructor = "";
    private String snsPageId = "";
    private String badgeTypeName = "";
    private String trackingUrl = "";
    private String bannerImageURL;
    private String eventPageDescription;
    private String redirectURL;

    /**
     * Has no default, so getBridgeConstructor returns null until setBridgeConstructor stores
     * something. It stays null if the setter only got null, "null", an empty "Data" array or text
     * that fails to parse.
     */
    private String bridgeConstructor;

    public String getBannerImageURL() {
        return bannerImageURL;
    }

    public void setBannerImageURL(String bannerImageURL) {
        this.bannerImageURL = bannerImageURL;
    }

    public String getEventPageDescription() {
        return eventPageDescription;
    }

    public void setEventPageDescription(String eventPageDescription) {
        this.eventPageDescription = eventPageDescription;
    }

    public String getRedirectURL() {
        return redirectURL;
    }

    public void setRedirectURL(String redirectURL) {
        this.redirectURL = redirectURL;
    }


    public String getPopupMessage() {
        return this.popupMessage;
    }

    /**
     * Writes the field that getPopupMessage reads; there is no setPopupMessage.
     */
    public void setPopupDescription(String popupMessage) {
        this.popupMessage = popupMessage;
    }


    public String getCampaignName() {
        return this.campaignName;
    }

    public void setCampaignName(String campaignName) {
        this.campaignName = campaignName;
    }


    public String getCampaignInfo() {
        return this.campaignInfo;
    }

    public void setCampaignInfo(String campaignInfo) {
        this.campaignInfo = campaignInfo;
    }


    public String getCampaignRewardInfo() {
        return this.campaignRewardInfo;
    }

    public void setCampaignRewardInfo(String campaignRewardInfo) {
        this.campaignRewardInfo = campaignRewardInfo;
    }


    public String getCampaignType() {
        return this.campaignType;
    }

    public void setCampaignType(String campaignType) {
        this.campaignType = campaignType;
    }


    public int getBadgeType() {
        return this.badgeType;
    }

    public void setBadgeType(int newBadgeType) {
        this.badgeType = newBadgeType;
    }


    public boolean getIsComplete() {
        return this.isComplete;
    }

    public void setIsComplete(boolean isComplete) {
        this.isComplete = isComplete;
    }


    public String getImageUrl() {
        return this.imageUrl;
    }


    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }


    public String getLinkedUrl() {
        return this.linkedUrl;
    }

    public void setLinkedUrl(String linkedUrl) {
        this.linkedUrl = linkedUrl;
    }


    public String getTag() {
        return this.tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setIsSnsType(boolean isSnsType) {
        this.isSnsType = isSnsType;
    }

    public boolean getIsSNSType() {
        return this.isSnsType;
    }

    public void setRemainDay(int remainDay) {
        this.remainDay = remainDay;
    }

    public int getRemainDay() {
        return this.remainDay;
    }

    public void setCompleteCount(int count) {
        this.completeCount = count;
    }

    public int getCompleteCount() {
        return this.completeCount;
    }

    public void setEarnRewardString(String earnRewardString) {
        this.earnRewardString = earnRewardString;
    }

    public String getEarnRewardString() {
        return this.earnRewardString;
    }

    public ArrayList<RewardItemInfo> getRewardItem() {
        return this.rewardItem;
    }

    public void setRewardItem(ArrayList<RewardItemInfo> rewardList) {
        this.rewardItem = rewardList;
    }

    public String getAuthKey() {
        return this.authKey;
    }

    public void setAuthKey(String authKey) {
        this.authKey = authKey;
    }

    public int getBadgeTypeNew() {
        return this.badgeTypeNew;
    }

    public void setBadgeTypeNew(int badgeTypeNew) {
        this.badgeTypeNew = badgeTypeNew;
    }

    public String getCampaignKey() {
        return this.campaignKey;
    }

    public void setCampaignKey(String campaignKey) {
        this.campaignKey = campaignKey;
    }

    public String getBridgeConstructor() {
        return this.bridgeConstructor;
    }

    /**
     * Does not simply store its argument. If the text is null or exactly "null", the field is left
     * unchanged. Otherwise the text is parsed as a JSON object and one localized entry is picked
     * from its "Data" array. A "Data" array that is present but empty also leaves the field
     * unchanged.
     */
    public void setBridgeConstructor(String bridgeConstructor) {
        String constructor = bridgeConstructor;

        String currentLang;
        if (constructor != null
                && !constructor.equals("null")) {
            Locale locale = Locale.getDefault();

            currentLang = locale.getLanguage();
            // Reduces the default locale to the tag used in "Language" entries. Chinese also needs
            // the country: CN gives "zh-CN" and TW gives "zh-TW". Any other country leaves plain
            // "zh", which then matches only entries labelled exactly "zh". Other languages such as
            // "fr" pass through unchanged.
            if (currentLang.contains("ko")) {
                currentLang = "ko";
            } else if (currentLang.contains("en")) {
                currentLang = "en";
            } else if (currentLang.contains("ja")) {
                currentLang = "ja";
            } else if (currentLang.contains("zh")) {
                String country = locale.getCountry().toLowerCase();
                if (country.equals("cn")) {
                    currentLang = "zh-CN";
                } else if (country.equals("tw")) {
                    currentLang = "zh-TW";
                }
            }

            try {
                JSONObject constructorJson = new JSONObject(constructor);
                if (constructorJson.has("Data")) {
                    JSONArray dataArray = constructorJson
                            .getJSONArray("Data");

                    if (dataArray.length() > 0) {

                        // Prefer the entry in the current language, then English, then the first one
                        String englishString = "";
                        JSONObject tmpJsoObject;
                        // Returns on the first entry whose "Language" equals currentLang. If
                        // several entries are English, the last one wins as the fallback. Entries
                        // without "Language" are skipped here but can still be chosen by the
                        // first-entry fallback below.
                        for (int i = 0; i < dataArray.length(); i++) {
                            tmpJsoObject = dataArray.getJSONObject(i);

                            if (tmpJsoObject.has("Language")) {
                                String language = tmpJsoObject
                                        .getString("Language");

                                if (language.equals(currentLang)) {
                                    this.bridgeConstructor = tmpJsoObject
                                            .toString();
                                    return;
                                } else if (language.equals("en")) {
                                    englishString = tmpJsoObject.toString();
                                }
                            }
                        }

                        // Tests whether any English entry was seen. A serialized JSON object is at
                        // least "{}", two characters, so any found entry passes. Example: device
                        // language "fr", Data [{"Language":"ko"},{"Language":"en"}] stores the
                        // "en" entry.
                        if (englishString.length() > 1) {
                            this.bridgeConstructor = englishString;
                            return;
                        }

                        // Used only when nothing matched and no English entry exists. Example:
                        // device "ja" with Data [{"Language":"ko"}] stores the "ko" entry.
                        this.bridgeConstructor = dataArray.getJSONObject(0)
                                .toString();
                        return;
                    }
                } else {
                    // Without a "Data" key, the whole input text is stored unchanged.
                    this.bridgeConstructor = bridgeConstructor;
                }
            } catch (JSONException e) {
                // Invalid JSON, a non-array "Data" or a non-object element lands here and keeps
                // the previous value.
                e.printStackTrace();
            }

        }// if (constructor != null && !constructor.equals("null"))
    }

    public String getPopiconImageUrl() {
        return this.popiconImageUrl;
    }

    public void setPopiconImageUrl(String externalIconImageUrl) {
        this.popiconImageUrl = externalIconImageUrl;
    }

    public int getDisplayType() {
        return this.DisplayType;
    }

    public void setDisplayType(int displayType) {
        this.DisplayType = displayType;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * Uses the same language selection as setBridgeConstructor but writes dialogConstructor. Null
     * or "null" input keeps the current value, whose default is "".
     */
    public void setDialogConstructor(String dialog) {
        String constructor = dialog;

        String currentLang;
        if (constructor != null
                && !constructor.equals("null")) {
            Locale locale = Locale.getDefault();

            currentLang = locale.getLanguage();
            if (currentLang.contains("ko")) {
                currentLang = "ko";
            } else if (currentLang.contains("en")) {
                currentLang = "en";
            } else if (currentLang.contains("ja")) {
                currentLang = "ja";
            } else if (currentLang.contains("zh")) {
                String country = locale.getCountry().toLowerCase();
                if (country.equals("cn")) {
                    currentLang = "zh-CN";
                } else if (country.equals("tw")) {
                    currentLang = "zh-TW";
                }
            }

            try {
                JSONObject constructorJson = new JSONObject(constructor);
                // These top-level keys are applied before "Data" is read. They therefore stay set
                // even when the array is empty or a later element fails to parse.
                if (constructorJson.has("PageId")) {
                    setSnsPageId(constructorJson.getString("PageId"));
                }
                if (constructorJson.has("TrackingUrl")) {
                    setTrackingUrl(constructorJson.getString("TrackingUrl"));
                }
                if (constructorJson.has("Data")) {
                    JSONArray dataArray = constructorJson
                            .getJSONArray("Data");

                    if (dataArray.length() > 0) {

                        // Prefer the entry in the current language, then English, then the first one
                        String englishString = "";
                        JSONObject tmpJsoObject;
                        for (int i = 0; i < dataArray.length(); i++) {
                            tmpJsoObject = dataArray.getJSONObject(i);

                            if (tmpJsoObject.has("Language")) {
                                String language = tmpJsoObject
                                        .getString("Language");

                                if (language.equals(currentLang)) {
                                    this.dialogConstructor = tmpJsoObject
                                            .toString();
                                    return;
                                } else if (language.equals("en")) {
                                    englishString = tmpJsoObject.toString();
                                }
                            }
                        }

                        if (englishString.length() > 1) {
                            this.dialogConstructor = englishString;
                            return;
                        }

                        this.dialogConstructor = dataArray.getJSONObject(0)
                                .toString();
                        return;
                    }
                } else {
                    // Without "Data", the full text is stored, still containing PageId and
                    // TrackingUrl if present.
                    this.dialogConstructor = dialog;
                }
            } catch (JSONException e) {
                // Parsing errors keep whatever dialogConstructor held before, though a PageId or
                // TrackingUrl read earlier may already have been applied.
                e.printStackTrace();
            }

        }// if (constructor != null && !constructor.equals("null"))
    }

    public String getDialogConstructor() {
        return this.dialogConstructor;
    }

    public void setSnsPageId(String snsPageId) {
        this.snsPageId = snsPageId;
    }

    public String getSnsPageId() {
        return this.snsPageId;
    }

    public String getBadgeTypeName() {
        return this.badgeTypeName;
    }

    /**
     * Null or empty input changes nothing. The text "null", compared ignoring case here unlike in
     * the constructor setters, clears the name. Any other text must be a JSON object with
     * "BadgeTypeName": {"BadgeTypeName":"HOT"} stores "HOT", while bad JSON or a missing key
     * stores "".
     */
    public void setBadgeTypeName(String badgeType) {
        if (badgeType != null && badgeType.length() > 0) {
            if (badgeType.equalsIgnoreCase("null")) {

                this.badgeTypeName = "";

            } else {
                try {
                    JSONObject badgeJson = new JSONObject(badgeType);
                    this.badgeTypeName = badgeJson
                            .getString("BadgeTypeName");
                } catch (JSONException e) {
                    this.badgeTypeName = "";
                }
            }
        }

    }

    public String getTrackingUrl() {
        return this.trackingUrl;
    }

    public void setTrackingUrl(String trackingUrl) {
        this.trackingUrl = trackingUrl;
    }

}
