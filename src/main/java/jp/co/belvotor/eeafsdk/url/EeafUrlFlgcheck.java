/*
 * Builds the flag-check URL with csid as its only parameter: both inherited groups are overridden
 * to return the URL unchanged. Unlike the other builders' paths, this path carries no '?' and no
 * timestamp.
 */
package jp.co.belvotor.eeafsdk.url;

import android.content.Context;

import jp.co.belvotor.eeafsdk.EeafRequestUtil;

public class EeafUrlFlgcheck extends EeafUrlAbstract {
	public EeafUrlFlgcheck(Context context) {
		super(context);
	}

    @Override
    public String getPath() {
        return "/qsdk_cp";
    }

	//オーバーライド
	@Override
	public String addQueryString(String url){
		url = EeafRequestUtil.addQueryString(
				url,
				"csid",
                EeafRequestUtil.getCsid(context)
				);
		return url;
	}

    @Override
    protected String addCommonQueryString(final String url){
        return url;
    }

    @Override
    protected String addTracQueryString(final String url){
        return url;
    }

}
