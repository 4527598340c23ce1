/*
 * Parses the purchase JSON once, in the constructor, into the fields that IabHelper and callers
 * read. The raw text and the signature are kept beside those fields.
 */
package com.dorrotro.billing.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One in-app purchase as the store reports it: its purchase JSON and the store's signature
 * over that JSON.
 */
public class Purchase {
    String mOrderId;
    String mSku;
    String mDeveloperPayload;
    /**
     * Read directly by IabHelper.consumeAsync; it has no public getter.
     */
    String mToken;
    String mOriginalJson;
    String mSignature;

    /**
     * Package-private; IabHelper builds these only after the signature verifies. Missing keys read
     * as empty strings through optString, and only text that is not a JSON object throws.
     */
    Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        JSONObject json = new JSONObject(jsonPurchaseInfo);
        mOrderId = json.optString("orderId");
        mSku = json.optString("productId");
        mDeveloperPayload = json.optString("developerPayload");
        mToken = json.optString("purchaseToken");
        mOriginalJson = jsonPurchaseInfo;
        mSignature = signature;
    }

    public String getOrderId() {
        return mOrderId;
    }

    public String getSku() {
        return mSku;
    }

    public String getDeveloperPayload() {
        return mDeveloperPayload;
    }

    public String getOriginalJson() {
        return mOriginalJson;
    }

    public String getSignature() {
        return mSignature;
    }
}
