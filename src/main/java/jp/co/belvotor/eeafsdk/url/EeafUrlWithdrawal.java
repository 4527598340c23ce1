/*
 * Builds the unregistration URL: the path stamps withdrawal_time in whole seconds, only the
 * inherited common parameters are appended, and the tracking group is suppressed.
 */
package jp.co.belvotor.eeafsdk.url;

import android.content.Context;

public class EeafUrlWithdrawal extends EeafUrlAbstract {

	public EeafUrlWithdrawal(Context context) {
		super(context);
	}

    @Override
    public String getPath() {
        return "/qsp_unreg_cp" + "?withdrawal_time=" + String.valueOf(System.currentTimeMillis() / 1000);
    }

	//オーバーライド
	@Override
	public String addQueryString(String url){
		return url;
	}
    @Override
    protected String addTracQueryString(final String url){
        return url;
    }

}
