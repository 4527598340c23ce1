/*
 * Reports a device's activation to a remote tracking service and hands the outcome to a registered
 * listener. connect builds a query from the stored keys, the device PUID and the model. It signs
 * PUID, app key and vendor with HMAC-MD5 under the hash key, Base64-encodes the query into a GET
 * URL, and starts a daemon HttpThread. The thread posts either the response body or the exception
 * to threadHandler, which parses or logs it and ends in TracerConnectResult, forwarding to the
 * listener set through setEventListener. The context and parameter holder are static, so every
 * instance shares whatever the latest constructor stored.
 */
package com.igaworks.adpopcorn.cores.tracer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.igaworks.adpopcorn.cores.popicon.APBase64;
import com.igaworks.adpopcorn.interfaces.IAdPOPcornTracer;
import com.igaworks.adpopcorn.interfaces.IAdPOPcornTracerListener;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;

@SuppressLint({ "UseValueOf", "UseValueOf" })
public class AdPOPcornTracer implements IAdPOPcornTracer,
		IAdPOPcornTracerListener {

	private final static String CURRENT_VERSION = "1.3.3a";
	private static final String CALL_MOBILE_SERVICE_URL = "http://live.adbrix.igaworks.com/AdPOPcorn/2/Api/Mobile/mobileservice.svc/MobileTracerEncode?querystring=";
	static final int GET_ERROR_DES = 0;
	static final int GET_SUCCESS_DES = 1;
	private static final String ADPOPCORNHTTP_TAG = "ADPOPCORNHTTP_TAG";
	// Shared by all instances and overwritten by each constructor; connect and ToastLog read it.
	private static Context context;
	private static ATLogger adv_Log = new ATLogger();

	// Static holder of keys, vendor and activity; the app-key-only constructor keeps any hash key,
	// vendor or activity stored by an earlier instance.
	private static ATParameter param = new ATParameter();

	// Null until setEventListener is called; results produced before that reach no one.
	IAdPOPcornTracerListener eventCallback = null;

	/**
	 * HTTP 요청 결과 처리를 위한 핸들러
	 */
	Handler threadHandler = new Handler() {

		// new Handler() binds to the Looper of the thread that constructs this tracer, so
		// construction needs a thread with a Looper, and both cases below then run on that thread.
		@Override
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			case GET_ERROR_DES: // 연결 에러

				ToastLog("connection error");
				// arg1 carries the request type from HttpThread; the error path always reports
				// false with result code 0.
				requestErrorHandler((Exception) msg.obj, msg.arg1);

				break;

			case GET_SUCCESS_DES: // 연결 성공

				ToastLog("connection success " + msg);
				// Any response body arrives here, whatever its HTTP status, and goes straight to
				// the parser.
				callbackActivateAdPOPcorn((String) msg.obj);

				break;

			}
		}
	};

	public AdPOPcornTracer(String app_key, Context c) {

		AdPOPcornTracer.context = c;
		param.setAppkey(app_key);
	}

	public AdPOPcornTracer(String app_key, String hash_key, String vendor,
			String activity, Context c) {

		AdPOPcornTracer.context = c;
		param.setAppkey(app_key);
		param.setHashkey(hash_key);
		param.setVendor(vendor);
		param.setActivity(activity);

	}

	private ATParserModel ParsingActivateJSON(String vl_result)
			throws Exception, JSONException {

		ATParserModel atParser = new ATParserModel(vl_result);
		atParser.AnalyzeActivateResponse();

		return atParser;
	}

	// Parses the body, forwards result, message and code to the listener, then logs them; a parse
	// failure instead reports false, the exception message and code 0.
	private void callbackActivateAdPOPcorn(String vl_result) {

		try {
			ToastLog("activate AdPOPCorn Serivce");
			ATParserModel atParser = ParsingActivateJSON(vl_result);

			String r_result = new Boolean(atParser.GetActivateResponseResult())
					.toString();
			String r_result_code = new Integer(
					atParser.GetActivateResponseResultCode()).toString();

			TracerConnectResult(atParser.GetActivateResponseResult(),
					atParser.GetActivateResponseMessage(),
					atParser.GetActivateResponseResultCode());

			ToastLog("RESULT : " + r_result);
			ToastLog("RESULT CODE : " + r_result_code);
			ToastLog("MESSAGE : " + atParser.GetActivateResponseMessage());

		} catch (Exception e) {
			ToastLog("deactivate AdPOPcorn Service");
			e.printStackTrace();
			StackTraceElement[] ste = (new Throwable()).getStackTrace();
			adv_Log.Logging(ADPOPCORNHTTP_TAG, ste, e.getMessage(), ATLogger.LOG_E);
			TracerConnectResult(false, e.getMessage(), 0);

		}

	}

	@Override
	public void connect() {

		ToastLog("call adPopcorn service");

		// May be null; the query is still built with it, but the request below starts only when it
		// is non-null.
		String vl_puid = ATGetPUID.getAESPuid(AdPOPcornTracer.context);
		String vl_appkey = "";
		String vl_signedValue = "";
		String vl_vendor = param.getVendor();
		String vl_hashKey = param.getHashKey();
		String vl_activity = param.getActivity();
		String vl_pudid = "";
		String vl_model = "";

		// A missing app key leaves an empty string in the query here and stops the request further
		// down.
		if (null == param.getAppKey())
			Log.d("[ADPOPCORN]", "tracer appkey error : " + "" + "..");
		else
			vl_appkey = param.getAppKey();

		if (null != Build.MODEL && !("").equalsIgnoreCase(Build.MODEL))
			vl_model = Build.MODEL;

		try {

			// The signed message is PUID, app key and vendor joined with no separator, in that
			// order.
			String msg = vl_puid + vl_appkey + vl_vendor + "";
			// If HMAC fails, the signed value stays empty and the request still goes ahead.
			vl_signedValue = calcHmac(vl_hashKey, msg);

		} catch (Exception e) {

			Log.d("[ADPOPCORN]", "tracer hmac error");
			e.printStackTrace();
		}

		// Nine fields in a fixed order; pudid is always empty and ptype is always android.
		String vl_query = String
				.format("puid=%s&appKey=%s&vendor=%s&pudid=%s&signedValue=%s&version=%s&activity=%s&model=%s&ptype=%s",
						vl_puid, vl_appkey, vl_vendor, vl_pudid, vl_signedValue,
						CURRENT_VERSION, vl_activity, vl_model, "android");

		// base64 encode

		String en_vl_query = APBase64.encodeString(vl_query);
		// The whole query is Base64-encoded and appended as one querystring value.
		String req_url = CALL_MOBILE_SERVICE_URL + en_vl_query;

		Log.d("[ADPOPCORN]", "TRACER URL : " + req_url);
		Log.d("[ADPOPCORN]", "Tracer Ver. " + CURRENT_VERSION);
		Log.d("[ADPOPCORN]", "Tracer Act. " + vl_activity);

		ToastLog("TRACER CONNECT URL : " + vl_query);

		try {

			// Both checks throw into the catch below, which only logs, so the listener gets no
			// result when no request is sent.
			if (vl_puid == null)
				throw new Exception("PUID Error");

			if (null == param.getAppKey())
				throw new Exception("APP KEY Error");

			HttpThread th = new HttpThread(req_url, GET_SUCCESS_DES);
			// As a daemon, the pending request does not keep the JVM from exiting.
			th.setDaemon(true);
			th.start();

		} catch (Exception e) {

			ToastLog("ERROR : CONNECTION URL");
			e.printStackTrace();

			StackTraceElement[] ste = (new Throwable()).getStackTrace();
			adv_Log.Logging(ADPOPCORNHTTP_TAG, ste, e.getMessage(), ATLogger.LOG_E);
		}
	}

	/**
	 * HMAC Function
	 * 
	 * @param key
	 *            : hashKey
	 * @param msg
	 *            : puid + appKey + vendor
	 * @return : Signed Value
	 */
	private String calcHmac(String key, String msg) throws Exception {

		// A null or empty key yields an empty signature rather than an exception.
		if (null == key || ("").equalsIgnoreCase(key)) {

			Log.e("[ADPOPCORN]", "TRACER HASHING KEY ERROR");
			return "";
		}

		SecretKeySpec signingKey = null;
		Mac mac = null;
		byte[] rawHmac = null;

		// Key and message bytes both use the platform default charset.
		signingKey = new SecretKeySpec(key.getBytes(), "HmacMD5");
		mac = Mac.getInstance("HmacMD5");
		mac.init(signingKey);

		// HMAC-MD5 yields 16 bytes, so byteToString returns 32 hex characters.
		rawHmac = mac.doFinal(msg.getBytes());

		String result = byteToString(rawHmac);
		Log.e("[ADPOPCORN]", "TRACER : " + result);
		return result;

	}

	// Renders bytes as lowercase hex, two digits per byte.
	private String byteToString(byte[] data) {

		StringBuffer result = new StringBuffer();

		for (int i = 0; i < data.length; i++) {

			// Maps the signed byte to 0..255: for example -1 becomes 255, written ff, and 10 gets
			// the zero pad and becomes 0a.
			int halfbyte = (data[i] < 0) ? (data[i] + 256) : data[i];

			if (halfbyte < 16)
				result.append("0");

			result.append(Integer.toString(halfbyte, 16));
		}

		return result.toString();
	}

	@Override
	public void setLog(boolean is_log) {

		// Switches toast output for every later ToastLog call through static ATLogger methods.
		if (is_log)
			ATLogger.EnableToastLog();
		else
			ATLogger.DisableToastLog();
	}

	private void ToastLog(String message) {

		ATLogger.ToastLog(message, AdPOPcornTracer.context);
	}

	@Override
	public void TracerConnectResult(boolean result, String message,
			int result_code) {

		// Without a listener the result is dropped.
		if (eventCallback != null)
			eventCallback.TracerConnectResult(result, message, result_code);
	}

	@Override
	public void setEventListener(IAdPOPcornTracerListener callback) {

		eventCallback = callback;

	}

	private void requestErrorHandler(Exception e, int requestType) {
		StackTraceElement[] ste = (new Throwable()).getStackTrace();
		// Reports the exception's toString, which includes its class name, as the message.
		adv_Log.Logging(ADPOPCORNHTTP_TAG, ste, e.toString(), ATLogger.LOG_E);
		TracerConnectResult(false, e.toString(), 0);
	}

	// Runs one GET away from the calling thread and reports back only through threadHandler
	// messages.
	class HttpThread extends Thread {

		private String url = "";
		private int requestType = GET_SUCCESS_DES;

		public HttpThread(String url, int requestType) {

			super();
			this.url = url;
			this.requestType = requestType;
		}

		@Override
		public void run() {

			try {

				HttpClient mClient = new DefaultHttpClient();
				HttpGet get = new HttpGet(this.url);
				HttpParams params = mClient.getParams();
				// Both connecting and each socket read are limited to 3000 ms; exceeding either
				// ends in the error message.
				HttpConnectionParams.setConnectionTimeout(params, 3000);
				HttpConnectionParams.setSoTimeout(params, 3000);

				HttpResponse res = mClient.execute(get);

				HttpEntity resEntity = res.getEntity();
				// The entire entity is read into a string before posting.
				String str = EntityUtils.toString(resEntity);

				Message msg = new Message();
				msg.what = GET_SUCCESS_DES;
				msg.obj = str;
				threadHandler.sendMessage(msg);

			} catch (Exception e) {

				Message msg = new Message();
				msg.what = GET_ERROR_DES;
				// Echoes the request type given to the constructor; connect always passes
				// GET_SUCCESS_DES.
				msg.arg1 = requestType;
				msg.obj = e;
				threadHandler.sendMessage(msg);

			}
		}
	}
}
