/*
 * Builds the CPI conversion URL: the path carries conversion_time in whole seconds, and
 * addQueryString adds app_uri, cp, result, uid and ad_init in that order. Each setter returns
 * this, so a caller can chain setCp, setFlag, setUid and setAdInit before builder.
 */
package jp.co.belvotor.eeafsdk.url;

import android.content.Context;
import android.util.Log;

import jp.co.belvotor.eeafsdk.EeafRequestUtil;

public class EeafUrlCpi extends EeafUrlAbstract {
    private String ad_init;
    protected String cp;
    protected String flag;
    protected String uid;

    public EeafUrlCpi(Context context) {
        super(context);
    }

    @Override
    public String getPath() {
        return "/qsp_cpi_trac" + "?conversion_time=" + String.valueOf(System.currentTimeMillis() / 1000);
    }

    //オーバーライド
    @Override
    public String addQueryString(String url){
        // The result check further down dereferences flag and ad_init, so both setters must run
        // before builder, or it throws NullPointerException. result is 1 only when flag is "0" and
        // adInit is true; any other flag, or adInit false, yields 0.
        url = EeafRequestUtil.addQueryString(
                url,
                "app_uri",
                EeafRequestUtil.getEncodedAppUri(context)
        );
        //cp追加
        url = EeafRequestUtil.addQueryString(
                url,
                "cp",
                this.cp
        );
        //flagが"0"かつad_initが"1"の場合はresult=1
        if(flag.equals("0") && ad_init.equals("1"))
        {
            Log.d("TestApp","EEAF-CPI-brwsON+result");
            url = EeafRequestUtil.addQueryString(
                    url,
                    "result",
                    "1"
            );
        }else{
            Log.d("TestApp","EEAF-CPI-brwsON+result");
            url = EeafRequestUtil.addQueryString(
                    url,
                    "result",
                    "0"
            );
        }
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

    public  EeafUrlCpi setCp(String cp)
    {
        this.cp = cp;
        return this;
    }
    public  EeafUrlCpi setFlag(String flag)
    {
        this.flag = flag;
        return this;
    }
    public  EeafUrlCpi setUid(String uid)
    {
        this.uid = uid;
        return this;
    }
    public EeafUrlCpi setAdInit(Boolean adInit)
    {
        // Kept as "1" or "0" so the same value can be compared and sent unchanged.
        this.ad_init = (adInit) ? "1" : "0";
        return this;
    }
}
