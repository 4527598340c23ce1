/*
 * Builds the daily-active-user tracking URL. Its path ends in an open '?', csid alone replaces the
 * common group, and the subclass adds nothing of its own. The inherited tracking group of upid,
 * carrier, os_type and model still follows.
 */
package jp.co.belvotor.eeafsdk.url;

import android.content.Context;

import jp.co.belvotor.eeafsdk.EeafRequestUtil;

public class EeafUrlDau extends EeafUrlAbstract {
	protected String cp;
	protected String flag;

    public EeafUrlDau(Context context) {
		super(context);
	}

    @Override
    protected String addCommonQueryString(final String url){
        return EeafRequestUtil.addQueryString(
                url,
                "csid",
                EeafRequestUtil.getCsid(context)
        );
    }

	//オーバーライド
	@Override
	public String addQueryString(String url){
		return url;
	}

    @Override
    public String getPath() {
        return "/qsp_dau_trac" + "?";
    }
}
