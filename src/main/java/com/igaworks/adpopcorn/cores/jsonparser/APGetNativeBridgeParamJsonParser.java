/*
 * Reads the JSON strings used to build a native bridge page. bridgeConstructorParser picks one
 * language entry from a "Data" array to match the device locale. setDialogConstructorInfo_NT
 * copies PageId and TrackingUrl into the two fields that the getters return. rewardItemParser
 * turns a JSON array of items into RewardItemInfo objects. The three parsing methods are
 * independent of each other; only setDialogConstructorInfo_NT writes the shared fields, which
 * start as empty strings. Parse errors are swallowed: bridge parsing then yields "", dialog
 * parsing leaves the fields as they were, and reward parsing returns null.
 */
package com.igaworks.adpopcorn.cores.jsonparser;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class APGetNativeBridgeParamJsonParser {
    private String pageId = "";
    private String trackingUrl = "";

    /**
     * Both null and the literal text "null" count as absent and give "".
     */
    public String bridgeConstructorParser(String bridgeParam) {
        if (bridgeParam != null && !bridgeParam.equals("null")) {
            String resultFinalBridgeParam = "";
            // Maps the device language to the tags used by the Data entries. Chinese is split by
            // country into zh-CN or zh-TW. For example, a zh_HK locale keeps "zh", and a de locale
            // keeps "de", so those match only entries labelled exactly that way.
            String sysLanguage = Locale.getDefault().getLanguage();
            String checkLanguage = sysLanguage;
            if (sysLanguage.contains("ko")) checkLanguage = "ko";
            else if (sysLanguage.contains("en")) checkLanguage = "en";
            else if (sysLanguage.contains("ja")) checkLanguage = "ja";
            else if (sysLanguage.contains("zh")) {
                String countryCode = Locale.getDefault().getCountry().toLowerCase();
                if (countryCode.equals("cn")) checkLanguage = "zh-CN";
                else if (countryCode.equals("tw")) checkLanguage = "zh-TW";
            }

            try {
                JSONObject data = new JSONObject(bridgeParam);
                // Input with no "Data" key is returned unchanged, as the whole bridge parameter.
                if (data.has("Data")) {
                    JSONArray bridgeParamArr = data.getJSONArray("Data");
                    String tempEn = "";
                    // An empty Data array skips every return in this block and ends at the final
                    // "" return.
                    if (bridgeParamArr.length() > 0) {
                        for (int i = 0; i < bridgeParamArr.length(); i++) {
                            JSONObject bridgeData = bridgeParamArr.getJSONObject(i);
                            // Entries without a Language key are skipped. They can still be
                            // returned by the index-0 fallback below.
                            if (bridgeData.has("Language")) {
                                String tempLanguage = bridgeData.getString("Language");
                                // The first exact language match returns at once. An "en" entry is
                                // kept as a fallback; if there are several, the last one wins.
                                if (tempLanguage.equals(checkLanguage)) {
                                    return bridgeData.toString();
                                } else if (tempLanguage.equals("en")) {
                                    tempEn = bridgeData.toString();
                                }
                            }
                        }
                        // tempEn stays "" unless an "en" entry was seen, and any serialized object
                        // is at least "{}". Example: a ko device with entries [ja, fr] finds no
                        // match and no en, so it returns the ja entry at index 0.
                        if (tempEn.length() > 1) {
                            return tempEn;
                        } else {
                            return bridgeParamArr.getJSONObject(0).toString();
                        }
                    }
                } else {
                    return bridgeParam;
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Reached only when Data is empty or a JSONException was thrown.
            return resultFinalBridgeParam;
        } else {
            return "";
        }

    }

    /**
     * Null, the text "null" and unparseable input leave pageId and trackingUrl as they were. A key
     * that is missing leaves only that field unchanged.
     */
    public void setDialogConstructorInfo_NT(String dialogConstructorInfo) {
        if (dialogConstructorInfo == null || dialogConstructorInfo.equals("null")) {

        } else {
            try {
                JSONObject dialogConstructor = new JSONObject(dialogConstructorInfo);
                if (dialogConstructor.has("PageId")) {
                    setPageId(dialogConstructor.getString("PageId"));
                }
                if (dialogConstructor.has("TrackingUrl")) {
                    setTrackingUrl(dialogConstructor.getString("TrackingUrl"));
                }

            } catch (JSONException e) {

            }
        }
    }

    /**
     * Each item must have ImageUrl, Name and ItemKey. One missing key makes the whole call return
     * null rather than a partial list. Quantity is optional, so it stays unset when absent.
     */
    public ArrayList<RewardItemInfo> rewardItemParser(String itemsInfo) {
        try {
            JSONArray itemArr = new JSONArray(itemsInfo);

            ArrayList<RewardItemInfo> rewardItemInfoArr = new ArrayList<RewardItemInfo>(itemArr.length());

            // An empty JSON array returns an empty list, not null.
            if (itemArr.length() > 0) {
                for (int i = 0; i < itemArr.length(); i++) {
                    RewardItemInfo rewardItemInfo = new RewardItemInfo();
                    JSONObject item = itemArr.getJSONObject(i);
                    rewardItemInfo.setImageUrl(item.getString("ImageUrl"));
                    rewardItemInfo.setName(item.getString("Name"));
                    rewardItemInfo.setItemKey(item.getString("ItemKey"));

                    if (item.has("Quantity")) {
                        String quantity = item.getString("Quantity");
                        rewardItemInfo.setQuantity(quantity);
                    }
                    rewardItemInfoArr.add(rewardItemInfo);
                }
                return rewardItemInfoArr;

            }

            return rewardItemInfoArr;
        } catch (JSONException e) {
            return null;
        }

    }


    public String getPageId() {
        return pageId;
    }


    public void setPageId(String pageId) {
        this.pageId = pageId;
    }


    public String getTrackingUrl() {
        return trackingUrl;
    }


    public void setTrackingUrl(String trackingUrl) {
        this.trackingUrl = trackingUrl;
    }

}
