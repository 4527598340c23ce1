/*
 * Builds a conversion URL stamped with conversion_time and extended with cp, uid and sales. These
 * go after the inherited common group and before the tracking group. Fields come from chained
 * setters, and no result value is computed.
 */
package jp.co.belvotor.eeafsdk.url;

import android.content.Context;

import jp.co.belvotor.eeafsdk.EeafRequestUtil;

public class EeafUrlPreparerequest extends EeafUrlAbstract {
	protected String cp;
	protected String uid;
	/**
	 * Used when setSales is never called, so the URL then carries sales=0.
	 */
	protected int sales = 0;

	public EeafUrlPreparerequest(Context context) {
		super(context);
	}

    @Override
    public String getPath() {
        return "/qsp_cp_socket_trac" + "?conversion_time=" + String.valueOf(System.currentTimeMillis() / 1000);
    }

	//オーバーライド
	@Override
	public String addQueryString(String url){
		//cp追加
		url = EeafRequestUtil.addQueryString(
				url,
				"cp",
				this.cp
				);
		//uid追加
		url = EeafRequestUtil.addQueryString(
				url,
				"uid",
				uid
				);
		//sales追加
		url = EeafRequestUtil.addQueryString(
				url,
				"sales",
				Integer.toString(this.sales)
				);
		return url;
	}

	public  EeafUrlPreparerequest setCp(String cp)
	{
		this.cp = cp;
		return this;
	}
	public  EeafUrlPreparerequest setUid(String uid)
	{
		this.uid = uid;
		return this;
	}

	public EeafUrlPreparerequest setSales(int sales)
	{
		this.sales = sales;
		return this;
	}
}
