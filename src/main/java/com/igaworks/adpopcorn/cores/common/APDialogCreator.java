/*
 * Builds a translucent dialog that shows a coupon page in a WebView. The constructor records the
 * screen height and the SDK parameters. onCreate builds a vertical container and a WebView sized
 * to that height, loads the live coupon address with base64 parameters and a hex colour, and
 * exposes a bridge object to page scripts as "inApp". Closing goes through
 * AdPOPcornSDK.onClosedCouponWindow, called either from the page's closePopup or from the back key
 * once the WebView has no history left.
 */
package com.igaworks.adpopcorn.cores.common;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.igaworks.adpopcorn.cores.AdPOPcornParameter;
import com.igaworks.adpopcorn.cores.AdPOPcornSDK;
import com.igaworks.adpopcorn.interfaces.AdPOPcornLauncher;
import com.igaworks.adpopcorn.style.AdPOPcornStyler;

public class APDialogCreator {
	
	public static class CouponBoxDialog extends Dialog{
		
		private LinearLayout container;
		private WebViewClient couponWebviewClient;
		
		/**
		 * Screen height in pixels from the default display, read once in the constructor and used
		 * as the height of both the container and the WebView.
		 */
		private int height;
		private int couponBoxColor;
		
		private WebView webview;
		
		private Context context;
		private AndroidBridgeEventHandler bridgeEventHandler;
		
		private AdPOPcornParameter params;
		
		public CouponBoxDialog(Context context){
			super(context, android.R.style.Theme_Translucent_NoTitleBar);
			
			WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
		    lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		    lpWindow.dimAmount = 0.4f;
		    // Offsets the window by -80 on the y axis and dims the content behind it by 0.4.
		    lpWindow.y = -80;
		    getWindow().setAttributes(lpWindow);
		    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		    
		    height = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
		    
		    this.context = context;
		    
		    // Parameters are read once here from the SDK instance the launcher returns for this
		    // context; onCreate later uses them to build the page query.
		    this.params = AdPOPcornLauncher.getAdPOPcornSDKVer2(context).getParameter();
		}
		
		 @Override
		  protected void onCreate(Bundle savedInstanceState) {
		     super.onCreate(savedInstanceState);
		     
		     container = new LinearLayout(this.context);
		     container.setOrientation(LinearLayout.VERTICAL);
		     
		     ViewGroup.LayoutParams viewParams = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, height);
		     
		     container.setLayoutParams(viewParams); 
		     
		     bridgeEventHandler = new CouponBoxDialog.AndroidBridgeEventHandler(this.context);
		     
		     //웹뷰 생성
		     webview = new WebView(this.context);
		     LinearLayout.LayoutParams webviewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
		     
		     webview.setLayoutParams(webviewParams);
		     
		     couponWebviewClient = new CouponBoxDialog.CouponWebviewClient();
		     
		     String base64Params = this.params.getPostBase64HttpParam(this.context);
		     
		     // A styler colour of 0 counts as unset and falls back to the blue default, so fully
		     // transparent black can't be chosen.
		     if(AdPOPcornStyler.couponBox.couponBoxColor != 0)
		     {
		    	 couponBoxColor = AdPOPcornStyler.couponBox.couponBoxColor;
		     }
		     else
		     {
		    	 couponBoxColor = AdPOPcornStyler.couponBox.BLUE_COUPONBOX;
		     }
		     
		     // Integer.toHexString writes the colour with no "#" and no padding, so 0xFF1E90FF
		     // gives "ff1e90ff".
		     String colorParam = "&color=" + Integer.toHexString(couponBoxColor);
		     
		     webview.setWebViewClient(couponWebviewClient);
		     
		     webview.setHorizontalScrollBarEnabled(false);
		     webview.setVerticalScrollBarEnabled(false);
		     
		     String Url = APConfiguration.Route.OPEN_COUPON_WINDOW_LIVE + base64Params + colorParam;
		     webview.loadUrl(Url);
		     webview.getSettings().setJavaScriptEnabled(true);
		     
		     // Page scripts call inApp.closePopup(); on API 17 and later, only methods annotated
		     // with JavascriptInterface are reachable from the page.
		     webview.addJavascriptInterface(bridgeEventHandler, "inApp");
		     
		     container.addView(webview);
		     
		     setContentView(container);
		 }
		 
		 @Override
		 public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		     // Back first steps through the WebView's history and asks the SDK to close the coupon
		     // window only when none is left; any exception falls through to the default back
		     // handling.
		     if (keyCode == KeyEvent.KEYCODE_BACK) {
		         try {
                     if(webview.canGoBack())
                     {
                     	webview.goBack();
                     	return true;
                     }
                     else
                     {
                     	AdPOPcornSDK.onClosedCouponWindow();
                     	return true;
                     }
                 } catch (Exception e) {
                 	
                 }
		     }
		     return super.onKeyDown(keyCode, event);
		 }
		 
		 /**
		  * Only logs each page URL as it starts loading; because a client is set, links keep
		  * loading inside this WebView.
		  */
		 private class CouponWebviewClient extends WebViewClient
		 {
			 @Override
			public void onPageStarted(WebView view, String url, Bitmap favicon)
			{
				 super.onPageStarted(view, url, favicon);
				 
				 Log.d("CouponWebviewClient", "coupon window url : " + url);
			}
			 
		 }
		 
		 /**
		  * Object exposed to page scripts; its closePopup method hands closing over to the SDK.
		  */
		 private class AndroidBridgeEventHandler{
				private Context context = null;
				
				public AndroidBridgeEventHandler(Context _context){
					context = _context;
				}
				
				public void setContext(Context _context){
					context = _context;
				}
				
				/**
				 * Runs on the WebView's JavaScript thread, not the UI thread, when the page asks
				 * to close.
				 */
				@JavascriptInterface
				public void closePopup(){
					AdPOPcornSDK.onClosedCouponWindow();
				}
				
			};
	}

}
