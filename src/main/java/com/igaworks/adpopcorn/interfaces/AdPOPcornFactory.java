/*
 * Static entry points that create the parameter object and choose which SDK implementation to
 * return.
 */
package com.igaworks.adpopcorn.interfaces;

import android.content.Context;

import com.igaworks.adpopcorn.cores.AdPOPcornParameter;
import com.igaworks.adpopcorn.cores.AdPOPcornSDK;
import com.igaworks.adpopcorn.cores.AdPOPcornSDK_empty;
import com.igaworks.adpopcorn.cores.common.APConfigHelper;

public class AdPOPcornFactory {

	/**
	 * @category AdPOPcornSDK initializer parameter.
	 * @return IAdPOPcornParameter
	 */
	public static IAdPOPcornParameter GetAdPOPcornParameter() {
		return new AdPOPcornParameter();
	}

	/**
	 * @category AdPOPcornSDK initializer.
	 * @param context
	 * @param adpopcornParam
	 * @return IAdPOPcornSDK
	 */
	public static IAdPOPcornSDK GetAdPOPcornSDK(Context context,
			IAdPOPcornParameter adpopcornParam) {

		// With no PUID for this context, callers get an AdPOPcornSDK_empty instead of the full
		// SDK, and the parameter object is not passed on.
		if (null == APConfigHelper.getAESPuid(context)) {
			return new AdPOPcornSDK_empty(context);
		}
		return new AdPOPcornSDK(context, adpopcornParam);
	}
}
