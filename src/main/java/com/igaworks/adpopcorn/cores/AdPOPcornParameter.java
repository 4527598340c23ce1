package com.igaworks.adpopcorn.cores;

import android.content.Context;

import com.igaworks.adpopcorn.cores.common.APConfigHelper;
import com.igaworks.adpopcorn.cores.common.APConfiguration;
import com.igaworks.adpopcorn.cores.common.APUpdateLog;
import com.igaworks.adpopcorn.cores.popicon.APBase64;
import com.igaworks.adpopcorn.interfaces.IAdPOPcornParameter;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What the SDK tells the AdPOPcorn server about the media (app) and its user, and the request
 * URLs built from it. The parameters are one query string, "mc=...&usn=...&...&sign=...", signed
 * with HmacMD5(hash key, mc + usn); the GET routes carry it Base64-encoded in q= or querystring=,
 * the POST routes in the form field querystring.
 */
public class AdPOPcornParameter implements IAdPOPcornParameter {

	public static final String ERROR = "ERROR";

	private String mc = null;
	private String usn = null;
	private String hashKey = null;
	private String market = null;
	private String puid = null;
	private String networkInfo = null;
	private String androidID = null;
	private int nonCustomNetwork;
	private int reqSeq;
	private boolean has_tstore;
	private boolean isDisableListButton;
	private boolean isCampaignListDownloading;
	private HashMap<String, String> appSchemaList;
	/**
	 * Keeps the order in which filters were set. Setting a key again replaces its value but keeps
	 * its place.
	 */
	private Map<String, String> userFilter = new LinkedHashMap<String, String>();

	/** The Base64 parameters of the last getBase64HttpUrl, shared by the list and web-list URLs. */
	private String encodedParam = null;

	@Override
	public void setMc(String mc){this.mc = mc;}
	public String getMc(){return mc;}

	@Override
	public void setUsn(String usn){this.usn = usn;}
	public String getUsn(){return usn;}

	@Override
	public void setMarketPlace(String market){this.market = market;}
	public String getVendor(){return market;}

	@Override
	public void setHashKey(String hashKey){this.hashKey = hashKey;}
	/** The hash key, the key of the request signatures. */
	public String getSecretKey(){return hashKey;}

	/** Sent as one more parameter, e.g. setUserFilter("gender", "f"). */
	@Override
	public void setUserFilter(String key, String value){userFilter.put(key, value);}

	public void setPUID(String puid){this.puid = puid;}
	public String getPUID(){return puid;}

	public void setNetworkInfo(String networkInfo){this.networkInfo = networkInfo;}
	public void setAndroidID(String androidID){this.androidID = androidID;}
	public void setNonCustomNetwork(int nonCustomNetwork){this.nonCustomNetwork = nonCustomNetwork;}
	public void setReqSeq(int reqSeq){this.reqSeq = reqSeq;}
	public void setHas_tstore(boolean has_tstore){this.has_tstore = has_tstore;}

	/** The app schemes of the last Getadpopcorn reply ("AppList"). */
	public void setAppSchemaList(HashMap<String, String> appSchemaList){this.appSchemaList = appSchemaList;}

	public void setDisableListButton(boolean isDisableListButton){this.isDisableListButton = isDisableListButton;}
	public boolean getIsDisableListButton(){return isDisableListButton;}

	public void setCampaignListDownloading(boolean isDownloading){this.isCampaignListDownloading = isDownloading;}
	public boolean isCampaignListDownloading(){return isCampaignListDownloading;}

	/**
	 * The parameters as a plain query string; isUrlEncoded encodes the values for a URL of their
	 * own (not needed where the whole string is Base64-encoded).
	 */
	public String getHttpParam(Context context, boolean isUrlEncoded) {
		// LinkedHashMap keeps this order in the query string: the fixed keys first, then the user
		// filters, then sign last.
		Map<String, String> param = new LinkedHashMap<String, String>();
		param.put("mc", mc);
		param.put("usn", usn);
		param.put("puid", puid);
		param.put("market", market);
		param.put("network", networkInfo);
		// networktype is sent as a decimal number, and has_tstore as "true" or "false".
		param.put("networktype", String.valueOf(nonCustomNetwork));
		param.put("androidid", androidID);
		param.put("reqseq", String.valueOf(reqSeq));
		param.put("has_tstore", String.valueOf(has_tstore));
		param.put("version", APUpdateLog.SDK_VERSION);
		// A user filter whose key equals one of the keys above replaces that value in place.
		param.putAll(userFilter);
		try {
			// The signature covers mc and usn joined with nothing between them. For example, mc
			// "abc" and usn "u1" sign "abcu1".
			param.put("sign", APConfigHelper.getHmacParam(hashKey, mc + usn));
		} catch (Exception e) {
			// If signing fails, sign is sent empty and the request is still built.
			param.put("sign", "");
		}

		StringBuilder query = new StringBuilder();
		for (Map.Entry<String, String> entry : param.entrySet()) {
			// Null values are sent as an empty value, e.g. "puid=".
			String value = entry.getValue() == null ? "" : entry.getValue();
			if (isUrlEncoded) {
				try {
					// If encoding fails, the raw value is kept.
					value = URLEncoder.encode(value, "UTF-8");
				} catch (Exception e) {
				}
			}
			// Only entries after the first are preceded by "&".
			query.append(query.length() == 0 ? "" : "&").append(entry.getKey()).append('=').append(value);
		}
		return query.toString();
	}

	/**
	 * The Getadpopcorn (popicon and impression) URL, or ERROR when the media key or the hash key
	 * is missing. It also renews the parameters getCampaignJsonListUrl and getAdListUrl send.
	 */
	public String getBase64HttpUrl(Context context) {
		// An empty media key or hash key counts as missing.
		if (mc == null || mc.length() == 0 || hashKey == null || hashKey.length() == 0) {
			return ERROR;
		}
		// Refreshed only on this path. Returning ERROR leaves the previous encodedParam in place.
		encodedParam = APBase64.encodeString(getHttpParam(context, false));
		return (AdPOPcornSDK.IS_DEV ? APConfiguration.Route.GetAdpopcornUrl_dev : APConfiguration.Route.GetAdpopcornUrl) + encodedParam;
	}

	/** The offerwall's campaign list (GET), with the parameters of the last getBase64HttpUrl. */
	public String getCampaignJsonListUrl() {
		// Null until getBase64HttpUrl has once succeeded.
		if (encodedParam == null)
			return null;
		return (AdPOPcornSDK.IS_DEV ? APConfiguration.Route.GetCampaignListUrl_dev : APConfiguration.Route.GetCampaignListUrl) + encodedParam;
	}

	/** The web offerwall ("point" reward type), with the parameters of the last getBase64HttpUrl. */
	public String getAdListUrl() {
		if (encodedParam == null)
			return null;
		return APConfiguration.Route.GetAdListURL + encodedParam;
	}

	/** The campaign list for POST; its parameters are getPostBase64HttpParam. */
	public String getGetCampaignJsonListUrlForPost() {
		return AdPOPcornSDK.IS_DEV ? APConfiguration.Route.POST_CAMPAIGN_LIST_URL_DEV : APConfiguration.Route.POST_CAMPAIGN_LIST_URL_LIVE;
	}

	public String getPostBase64HttpParam(Context context) {
		return APBase64.encodeString(getHttpParam(context, false));
	}

	public String getPostBase64HttpParam(Context context, String campaignKey) {
		// The key is appended after sign, inside the Base64, without URL encoding.
		return APBase64.encodeString(getHttpParam(context, false) + "&campaignkey=" + campaignKey);
	}

	public String getPostBase64HttpParamForCoupon(Context context, String couponCode) {
		return APBase64.encodeString(getHttpParam(context, false) + "&couponcode=" + couponCode);
	}
}
