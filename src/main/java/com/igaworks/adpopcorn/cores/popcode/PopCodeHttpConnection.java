/*
 * Requests a popcode for this device and hands the outcome to an IPopCodeResponseListener.
 * callHttpService signs puid, app key, vendor and version with HMAC-MD5, Base64-encodes the query
 * and starts a daemon HttpThread. The thread posts the response or exception to threadHandler,
 * which parses it with PopCodeJsonParserModel or logs the error. Setup, request and parse failures
 * are reported through GetPopcodeResult as result false with code 0.
 */
package com.igaworks.adpopcorn.cores.popcode;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.igaworks.adpopcorn.interfaces.IPopCodeResponseListener;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class PopCodeHttpConnection implements IPopCodeResponseListener {

	private static final String CURRENT_VERSION = "1.3.1a";
	/**
	 * Message codes; the handler acts only on GET_ERROR_DES and GET_SUCCESS_DES.
	 */
	static final int GET_ERROR_DES = 0;
	static final int GET_SUCCESS_DES = 1;
	static final int GET_SUCCESS_TRACER_DES = 2;
	private static final String POPCODE_TAG = "[POPCODE]";
	private static final String MOBILE_POPCODE_REQ_URL = "http://api.example/AdPOPcorn/2/Api/Mobile/MobileService.svc/GetMobilePopCodeEncode?querystring=";
	private Context context;
	private IPopCodeResponseListener eventCallback = null;

	private PopCodeLogger popcodeLog = new PopCodeLogger();

	/**
	 * Stores the callback first so early failures can reach it. The HMAC input is puid, appKey,
	 * vendor (empty when null) and the version, joined with no separator.
	 */
	public void callHttpService(Context context, String appKey, String secretKey, String vendor, IPopCodeResponseListener eventCallback) throws Exception {

		this.eventCallback = eventCallback;
		this.context = context;

		PopCodePUID popcodePUID = new PopCodePUID();
		String puid = popcodePUID.getAESPuid(this.context);
		String signedvalue = calcHmac(secretKey, puid + appKey + (vendor == null ? "" : vendor) + CURRENT_VERSION);
		String popcodeRequestUrl = String.format("deviceid=%s&appkey=%s&vendor=%s&version=%s&signedvalue=%s", puid, appKey, vendor == null ? "" : vendor, CURRENT_VERSION, signedvalue);
		popcodeRequestUrl = MOBILE_POPCODE_REQ_URL + PopCodeBase64.encodeString(popcodeRequestUrl);
		Log.d("POPCODE REQUEST URL : ", popcodeRequestUrl);
		// The checks run after the URL is built. A failed check is logged and reported, not
		// thrown, while exceptions from the PUID or HMAC steps above propagate to the caller.
		try {
			if (puid == null) {
				throw new Exception("PUID Error");
			} else if (appKey == null) {
				throw new Exception("APP KEY Error");
			} else if (signedvalue.equalsIgnoreCase("")) {
				throw new Exception("SIGNED VALUE Error");
			} else {
				HttpThread requestThread = new HttpThread(popcodeRequestUrl, GET_SUCCESS_DES);
				requestThread.setDaemon(true);
				requestThread.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
			StackTraceElement[] eTrace = new Throwable().getStackTrace();
			popcodeLog.Logging(POPCODE_TAG, eTrace, "CONNECTION URL ERROR - " + e.getMessage(), PopCodeLogger.LOG_E);
			GetPopcodeResult("false", "0", "", e.getMessage());
		}
	}

	private void log(String message) {
		PopCodeLogger.ToastLog(message, context);
	}

	/**
	 * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
	 * constructs this object. That thread must have a Looper, and parsing and callbacks run on it.
	 */
	Handler threadHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_ERROR_DES:
				log("connection error");
				requestErrorHandler((Exception) msg.obj, msg.arg1);
				break;

			case GET_SUCCESS_DES:
				getPopCodeJsonParserModel((String) msg.obj);
				log("popcode connection success");
				break;
			}
		}
	};

	/**
	 * The code returned by AnalyzeActivateResponse is ignored, and the parsed fields are forwarded
	 * as strings, so true and 0 become "true" and "0". Any exception yields false, 0, an empty
	 * popcode and the message.
	 */
	private void getPopCodeJsonParserModel(String result) {
		PopCodeJsonParserModel data;

		try {
			log("activate AdPOPCorn Popcode Serivce");

			data = new PopCodeJsonParserModel(result);
			data.AnalyzeActivateResponse();

			this.GetPopcodeResult(new Boolean(data.GetResponseResult()).toString(),
					new Integer(data.GetResponseResultCode()).toString(),
					data.GetResponsePopcode(),
					data.GetResponseResultMsg());

			log("POPCODE : " + data.GetResponsePopcode());

		} catch (Exception e) {
			log("deactivate AdPOPcorn Popcode Service");

			e.printStackTrace();
			StackTraceElement[] eTrace = new Throwable().getStackTrace();
			popcodeLog.Logging(POPCODE_TAG, eTrace, e.getMessage(), PopCodeLogger.LOG_E);
			GetPopcodeResult("false", "0", "", e.getMessage());
		}
	}

	/**
	 * Runs one blocking GET off the calling thread and posts the result to threadHandler.
	 */
	class HttpThread extends Thread {

		private String url = "";
		private int requestType = GET_ERROR_DES;

		public HttpThread(String _url) {
			url = _url;
		}

		public HttpThread(String _url, int _requestType) {
			url = _url;
			requestType = _requestType;
		}

		public void run() {
			try {
				HttpClient httpClient = new DefaultHttpClient();
				HttpGet httpGet = new HttpGet(url);
				HttpParams httpParameters = httpClient.getParams();
				// Connection and read timeouts are both 3000 ms; when one expires, the exception
				// is posted as an error.
				int timeoutConnection = 3000;
				HttpConnectionParams.setConnectionTimeout(httpParameters,
						timeoutConnection);
				int timeoutSocket = 3000;
				HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
				HttpResponse httpRes = httpClient.execute(httpGet);
				String resJson = EntityUtils.toString(httpRes.getEntity());
				Message successMsg = new Message();
				successMsg.what = requestType;
				successMsg.obj = resJson;
				threadHandler.sendMessage(successMsg);
			} catch (Exception e) {
				Message msg = new Message();
				msg.what = GET_ERROR_DES;
				// The error message carries the original request type in arg1 and the exception in
				// obj.
				msg.arg1 = requestType;
				msg.obj = e;
				threadHandler.sendMessage(msg);
			}
		}
	}

	private String calcHmac(String secretKey, String hstr)
			throws Exception {
		// The empty result makes callHttpService report SIGNED VALUE Error.
		if (secretKey == null || secretKey.equalsIgnoreCase("")) {
			Log.d(POPCODE_TAG, "SECRET KEY ERROR");
			return "";
		}

		SecretKeySpec keySpec = new SecretKeySpec(secretKey.getBytes(),
				"HmacMD5");
		Mac mac = Mac.getInstance("HmacMD5");
		mac.init(keySpec);

		byte[] rawMac = mac.doFinal(hstr.getBytes());

		String result = byteToString(rawMac);

		Log.e("TestHmacMD5", result);

		return result;
	}

	/**
	 * Lowercase hex, two characters per byte: -1 becomes 255 and prints ff, and 10 prints 0a after
	 * the zero pad.
	 */
	private String byteToString(byte[] b) {
		StringBuffer s = new StringBuffer();
		for (int i = 0; i < b.length; i++) {
			int n = b[i];

			if (n < 0) {
				n = 256 + n;
			}

			if (n < 16) {
				s.append("0");
			}

			s.append(Integer.toString(n, 16));
		}
		return s.toString();
	}

	private void requestErrorHandler(Exception e, int method) {

		StackTraceElement[] eTrace = new Throwable().getStackTrace();
		popcodeLog.Logging(POPCODE_TAG, eTrace, e.toString(),
				PopCodeLogger.LOG_E);
		GetPopcodeResult("false", "0", "", e.toString());
	}

	@Override
	public void GetPopcodeResult(String result, String resultCode, String popcode, String resultMsg) {

		if (eventCallback != null) {
			this.eventCallback.GetPopcodeResult(result, resultCode, popcode, resultMsg);
		}
	}

	public void setEventListener(IPopCodeResponseListener listener) {

		this.eventCallback = listener;
	}

	@Override
	public void OverTimeResult(long timeout) { }

}
