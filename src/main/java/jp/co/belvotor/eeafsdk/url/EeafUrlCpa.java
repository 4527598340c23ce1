/*
 * Builds the CPA conversion URL with a conversion_time stamp in the path, then cp, a computed
 * result, sales, uid and ad_init. Fields are set through chained setters before builder runs, and
 * sales defaults to 0.
 */
package jp.co.belvotor.eeafsdk.url;

import android.content.Context;

import jp.co.belvotor.eeafsdk.EeafRequestUtil;

public class EeafUrlCpa extends EeafUrlAbstract {
	private String ad_init;
	protected String cp;
    protected String cp_point;
	protected String uid;
	protected int sales = 0;

    public EeafUrlCpa(Context context) {
		super(context);
	}

    @Override
    public String getPath() {
        return "/qsp_cpa_trac" + "?conversion_time=" + String.valueOf(System.currentTimeMillis() / 1000);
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
        //cp_pointがcpと一致しかつad_initが"1"の場合はresult=1
        if(this.cp_point.equals(this.cp) && this.ad_init.equals("1")) {
            // Reached only when cp_point equals cp and ad_init is "1". Example: cp "A", cp_point
            // "A" and adInit true give result=1, while cp_point "B" gives 0. cp_point and ad_init
            // must be set first, or the check throws NullPointerException.
            url = EeafRequestUtil.addQueryString(
                    url,
                    "result",
                    "1"
            );
        }else{
            url = EeafRequestUtil.addQueryString(
                    url,
                    "result",
                    "0"
            );
        }
        //sales追加
		url = EeafRequestUtil.addQueryString(
				url,
				"sales",
				Integer.toString(this.sales)
				);
		//uid追加
		url = EeafRequestUtil.addQueryString(
				url,
				"uid",
				uid
				);
        //ad_init追加
        url = EeafRequestUtil.addQueryString(
                url,
                "ad_init",
                ad_init
        );
		return url;
	}

    public  EeafUrlCpa setCp(String cp)
    {
        this.cp = cp;
		return this;
    }

    public EeafUrlCpa setCpPoint(String cp_point)
    {
        this.cp_point = cp_point;
        return this;
    }
	public  EeafUrlCpa setUid(String uid)
	{
		this.uid = uid;
		return this;
	}

	public EeafUrlCpa setSales(int sales)
	{
		// Written with Integer.toString, so a negative value is sent with its minus sign.
		this.sales = sales;
		return this;
	}

	public EeafUrlCpa setAdInit(Boolean adInit)
	{
		this.ad_init = (adInit) ? "1" : "0";
		return this;
	}
}
