package jp.co.belvotor.eeafsdk;

import android.content.Context;

import jp.co.belvotor.eeafsdk.url.EeafUrlCpa;
import jp.co.belvotor.eeafsdk.url.EeafUrlFlgcheck;
import jp.co.belvotor.eeafsdk.url.EeafUrlWithdrawal;

/**
 * Entry points of the SDK. Requests are sent on the calling thread.
 */
public class EeafSdkMain {

	/**
	 * A conversion with no sales: sales is sent as 0.
	 */
	public static void sendConversion(Context context, String cp, String uid) {
		sendConversion(context, cp, uid, 0);
	}

	/**
	 * The flag check answers the site's conversion point; the ad counts as initialised when it
	 * answered. The CPA conversion then carries cp, uid and sales.
	 */
	public static void sendConversion(Context context, String cp, String uid, int sales) {
		// Two requests in order: the flag check must answer first, because its reply is the cp
		// point of the conversion. On the main thread Android refuses the network call, and both
		// come back null.
		EeafRequest request = new EeafRequest();
		String cpPoint = request.requestGet(new EeafUrlFlgcheck(context).builder());
		// A failed check still sends the conversion, with an empty cp point and ad init false.
		String url = new EeafUrlCpa(context)
				.setCp(cp)
				.setCpPoint(cpPoint == null ? "" : cpPoint.trim())
				.setUid(uid)
				.setSales(sales)
				.setAdInit(cpPoint != null)
				.builder();
		request.requestGet(url);
	}

	public static void sendWithdrawal(Context context) {
		new EeafRequest().requestGet(new EeafUrlWithdrawal(context).builder());
	}
}
