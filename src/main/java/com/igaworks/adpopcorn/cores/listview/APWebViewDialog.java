/*
 * Shows a web page inside a dialog. A caller sets the address with SetHttpUrl; onCreate then sizes
 * a LinearLayout to the display and locks the owning Activity to portrait. It either builds the
 * WebView through setWebview or dismisses at once when no address is set. setWebview replaces any
 * earlier WebView, exposes AndroidBridgeEventHandler to page scripts as "inApp" and loads
 * mHttpUrl. Pages can change mHttpUrl through that bridge, and changeUrl rebuilds the WebView with
 * it. Links to another host leave through an ACTION_VIEW intent, and the back key walks the
 * WebView history before closing the dialog.
 */
package com.igaworks.adpopcorn.cores.listview;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.igaworks.adpopcorn.activity.ApOfferwallActivity;
import com.igaworks.adpopcorn.cores.AdPOPcornSDK;
import com.igaworks.adpopcorn.cores.common.APLog;

import java.lang.ref.WeakReference;

public class APWebViewDialog extends Dialog implements
		DialogInterface.OnDismissListener {
	LinearLayout linearLayout;

	private Context mContext;
	/**
	 * Static, so it holds the address of the page most recently started in any instance of this
	 * dialog.
	 */
	private static String dynamicWebUrl;

	/**
	 * Must be set before the dialog is shown. Its host also decides which links stay inside the
	 * WebView.
	 */
	private String mHttpUrl = null;

	private String logMessage;
	private final String ADPOPCORNHTTP_TAG = "ADPOPCORNHTTP_TAG";
	/**
	 * Points at this instance until onStop clears it, so onStop dismisses through it at most once.
	 */
	private APWebViewDialog dialog;
	private ProgressDialog webViewProgressDialog;
	private APLog aplog = new APLog();
	/**
	 * The layout holds the WebView as a child while it is shown, which keeps this weak reference
	 * from being cleared.
	 */
	private WeakReference<WebView> webView;
	private int height;
	private int width;

	// sends the AdPOPcorn broadcast and closes the dialog
	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			Intent intent = new Intent("com.IGAWorks.AdPOPcorn");
			mContext.sendBroadcast(intent);
			logMessage = "adPOPCornHttpDialog callback is called by button";
			Log.i(ADPOPCORNHTTP_TAG, logMessage);
			dismiss();
		}
	};

	public APWebViewDialog(Context context, AdPOPcornSDK ap_sdk) {
		super(context);
		mContext = context;
		dialog = this;
	}

	/**
	 * Rebuilds the WebView for the current mHttpUrl, for example after a page called
	 * setRedirectUrl. It does nothing before onCreate has built a WebView.
	 */
	public void changeUrl() {
		if (this.webView != null) {
			setWebview();
		}
	}

	public APWebViewDialog(Context mContext) {
		super(mContext);
		this.mContext = mContext;
		dialog = this;
	}

	public APWebViewDialog(Context context, ApOfferwallActivity offerwallActivity) {
		super(context);
		mContext = context;
		dialog = this;
	}
	
	
	/**
	 * Hands the URL to the system with an ACTION_VIEW intent, so it opens in whatever app handles
	 * it, outside this dialog.
	 */
	public void showAdPage(String url) {

		aplog.logging("[ADPOPCORN]", "[WVD] open web browser by link url : "
				+ url, Log.VERBOSE);

		Intent WBIntent = new Intent(Intent.ACTION_VIEW,
				android.net.Uri.parse(url));
		mContext.startActivity(WBIntent);
	}
	
	public void showAdWebBrowser(String url) {
		new AndroidBridgeEventHandler(mContext).showAdPage(url);
	}
	
	/**
	 * Exposed to page scripts as "inApp" by setWebview; its public methods are the calls a page
	 * can make.
	 */
	private class AndroidBridgeEventHandler {
		private Context context = null;
		public AndroidBridgeEventHandler(Context context) {
			this.context = context;
		}
		/**
		 * Shows a modal box titled "adPOPcorn" whose two buttons both just close it.
		 * setCancelable(false) stops back presses and outside taps from closing it.
		 */
		public void alert(String content) {
			AlertDialog.Builder alert = new AlertDialog.Builder(context);
			alert.setTitle("adPOPcorn");
			alert.setMessage(content);
			alert.setCancelable(false);

			// 닫기 버튼의 이벤트를 처리하기 위한 부분
			alert.setNegativeButton("닫기",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});

			// 확인 버튼의 이벤트를 처리하기 위한 부분
			alert.setPositiveButton("확인",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			alert.show();
		}

		public void showAdPage(String adurl) {
			Intent WBIntent = new Intent(Intent.ACTION_VIEW,
					android.net.Uri.parse(adurl));
			context.startActivity(WBIntent);
		}

		/**
		 * Only stores the new address; nothing reloads until changeUrl builds a new WebView.
		 */
		public void setRedirectUrl(String redirectUrl) {
			mHttpUrl = redirectUrl;
		}

		public void throwError(String exception) {
			aplog.logging("[ADPOPCORN]", "[WVD] error : " + exception,
					0);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		aplog.logging("[ADPOPCORN]", "[WVD] OnCreate!! ", Log.DEBUG);
		WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		Display mDisplay = wm.getDefaultDisplay();

		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		// The cast needs mContext to be an Activity, since any other Context throws
		// ClassCastException here. The null check only matters when mContext itself is null.
		Activity context = (Activity) mContext;

		if (context != null) {
			context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		// requestWindowFeature must come before setContentView, which runs later inside
		// setWebview.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		if (mDisplay.getOrientation() == 0) {
			height = mDisplay.getHeight();
			width = mDisplay.getWidth();
		} else {
			height = mDisplay.getHeight();
			width = mDisplay.getWidth();
		}

		linearLayout = new LinearLayout(mContext);
		LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
				width, height, 0.0f);
		linearLayout.setLayoutParams(linearLayoutParams);

		// A null or empty address dismisses the dialog at once and no WebView is made.
		if (mHttpUrl != null && mHttpUrl.length() != 0) {
			setWebview();
		} else {
			dismiss();
		}
		setOnDismissListener(this);
	}

	public void SetHttpUrl(String url) {
		mHttpUrl = url;
	}

	private class AdPOPcornWebViewClient extends WebViewClient {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);

			// Records every page start, including redirects and navigations inside the WebView,
			// into the shared static.
			dynamicWebUrl = url;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Only the page's own site opens here, beside the "inApp" bridge; other links open in
			// the browser.
			if (!String.valueOf(Uri.parse(url).getHost()).equals(Uri.parse(mHttpUrl).getHost())) {
				showAdPage(url);
				return true;
			}
			view.loadUrl(url); // Don't use external browser
			return true;
		}

		public String GetDynamicWebUrl() {
			return dynamicWebUrl;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			aplog.logging("[ADPOPCORN]", "[WVD] WebPage Loading Error",
					0);
		}

	}

	private class AdPOPcornWebChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int progress) {

			super.onProgressChanged(view, progress);

		}

	}

	/**
	 * Called from onCreate and changeUrl. The old WebView is removed first, so the layout holds
	 * only one, at index 0.
	 */
	private void setWebview() {
		if (this.webView != null) {
			this.linearLayout.removeView(this.webView.get());
		}
		WebView newWebView = new WebView(mContext);
		this.webView = new WeakReference<WebView>(newWebView);
		LinearLayout.LayoutParams webViewParams = new LinearLayout.LayoutParams(
				width, height, 0.0f);

		webView.get().setLayoutParams(webViewParams);

		webView.get().setHorizontalScrollBarEnabled(false);
		webView.get().setVerticalScrollBarEnabled(false);
		webView.get().setBackgroundColor(Color.WHITE);
		webView.get().setWebViewClient(new AdPOPcornWebViewClient());
		webView.get().setWebChromeClient(new AdPOPcornWebChromeClient());
		
		webView.get().addJavascriptInterface(
				new AndroidBridgeEventHandler(mContext), "inApp");
		if (APLog.GetLogStatus() == true) {
			webView.get().loadUrl(mHttpUrl);
		} else {
			webView.get().loadUrl(mHttpUrl);
		}
		webView.get().getSettings().setJavaScriptEnabled(true);
		webView.get().getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.get().getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

		aplog.logging("[ADPOPCORN]", "[WVD] open webView by link url : "
				+ mHttpUrl, Log.DEBUG);

		webView.get().setWebViewClient(new AdPOPcornWebViewClient());
		logMessage = "adPOPCornHttpDialog HTTP URL = " + mHttpUrl;
		aplog.logging(ADPOPCORNHTTP_TAG, logMessage, Log.DEBUG);

		// Adding the WebView to the layout and then setting the layout as content is what puts the
		// new page on screen.
		linearLayout.addView(newWebView, 0);
		this.setContentView(linearLayout);
	}
	
	
	/**
	 * Runs the page's window.ap_cores.awake() script. It needs setWebview to have run, because
	 * webView stays null until then.
	 */
	public void awake() {
		logMessage = "adPOPCornHttpDialog awake";
		aplog.logging(ADPOPCORNHTTP_TAG, logMessage, Log.DEBUG);
		webView.get().loadUrl("javascript:window.ap_cores.awake();");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, msg);
		}
		// Back first steps through WebView history; only when none is left does it close the
		// dialog.
		if (webView != null && webView.get().canGoBack()) {
			webView.get().goBack();
			return true;
		}
		try {
			this.dismiss();
			this.finalize();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return super.onKeyDown(keyCode, msg);
	}
	
	@Override
	protected void onStop() {
		super.onStop();

		// Dismisses the progress dialog only if one was set, then this dialog once through the
		// dialog field.
		if (webViewProgressDialog != null) {
			webViewProgressDialog.dismiss();
		}

		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		aplog.logging("[ADPOPCORN]", "[WVD] WebView onStop", 0);
	}

	@Override
	public void onDismiss(DialogInterface arg0) {

	}
}
