/*
 * Base for the tracking URL builders: builder() joins protocol, host and the subclass path, then
 * appends three groups of parameters in a fixed order: the common ones, the subclass's own through
 * addQueryString, then the device-tracking ones. Subclasses supply getPath and addQueryString and
 * may override either group method to drop or replace that group. Host and protocol are static, so
 * they are resolved from the first Context-taking construction and shared by every instance
 * afterwards.
 */
package jp.co.belvotor.eeafsdk.url;

import android.content.Context;

import jp.co.belvotor.eeafsdk.DebugUtil;
import jp.co.belvotor.eeafsdk.EeafRequestUtil;

public abstract class EeafUrlAbstract {
	static String host;
	static String protocol;
	public abstract String addQueryString(String url);

    //コンテキスト
    protected Context context;

    public EeafUrlAbstract(){

    }

    public EeafUrlAbstract(Context context) {
        this.context = context;

        // Filled only while still null, so a later Context never changes the host or protocol
        // already stored.
        if(this.host == null){
        	this.host = EeafRequestUtil.getConnectHost(context);
        }
        if(this.protocol == null){
	    	this.protocol = EeafRequestUtil.getConnectProtocol(context);
        }

    }

    public abstract String getPath();

    /**
     * The im parameter takes its value from getUpid here.
     */
    protected String addCommonQueryString(final String url){
        return EeafRequestUtil.addQueryString(
                EeafRequestUtil.addQueryString(
                        EeafRequestUtil.addQueryString(
                                url,
                                "ver",
                                "7.0.2"
                        ),
                        "csid",
                        EeafRequestUtil.getCsid(context)
                ),
                "im",
                EeafRequestUtil.getUpid(context)
        );
	}

    protected String addTracQueryString(final String url){
        return EeafRequestUtil.addQueryString(
                EeafRequestUtil.addQueryString(
                        EeafRequestUtil.addQueryString(
                                EeafRequestUtil.addQueryString(
                                        url,
                                        "upid",
                                        EeafRequestUtil.getUpid(context)
                                ),
                                "carrier",
                                EeafRequestUtil.getCarrier(context)
                        ),
                        "os_type",
                        EeafRequestUtil.getOsType(context)
                ),
                "model",
                EeafRequestUtil.getUrlEncodedModel()
        );
    }

	public String builder(){
        //URL 追加
		//プロトコル://ホスト名/パス
		String url = "";
		url += protocol;
		url += "://";
		url += host;
		url += this.getPath();
        url = this.addCommonQueryString(url);
		url = this.addQueryString(url);
        url = this.addTracQueryString(url);
        DebugUtil.print("url: "+url);
        return url;
     }
}
