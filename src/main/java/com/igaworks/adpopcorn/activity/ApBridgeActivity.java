package com.igaworks.adpopcorn.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.igaworks.adpopcorn.cores.AdPOPcornSDK;
import com.igaworks.adpopcorn.cores.common.APLog;
import com.igaworks.adpopcorn.cores.listview.ApListJsonArrayModel;
import com.igaworks.adpopcorn.interfaces.APConstant;
import com.igaworks.adpopcorn.interfaces.AdPOPcornLauncher;

import java.util.List;

/**
 * The campaign page (bridge page) a row of the offerwall opens: a top bar with the campaign's
 * title and a close button over a WebView of the campaign's link (extra adpopcorn_link_url), or
 * of the page of the campaign whose key the link starts with.
 * The page talks back through the JavaScript object "inApp": completedEvent() when the user has
 * done what the campaign asks, closePopup() to close. A completed event and the close are handed
 * on through AdPOPcornSDK to the app's event listener (OnCompletedEvent, OnClosedAdPage).
 * The other extras (list URL, logo, reward items, tracking id) belong to the popicon and event
 * view openings. The native bridge page (ApBridgeActivity_NT) keeps the top bar and the close,
 * and puts its own page under the bar (makeContentView).
 */
public class ApBridgeActivity extends Activity {

	private APLog adPOPcornLog = new APLog();
	private final String LOG_TAG = "[ADPOPCORN]";

	private WebView webView;
	private TextView titleView;
	private Bitmap[] bitmaps = new Bitmap[2];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before setContentView, because the platform rejects it once content is
		// set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// As in the offerwall, no status bar height means the page runs full screen.
		if (getIntent().getIntExtra("adpopcorn_statusbar_h", 0) == 0)
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		LinearLayout parentLayout = new LinearLayout(this);
		parentLayout.setOrientation(LinearLayout.VERTICAL);
		parentLayout.setBackgroundColor(Color.WHITE);
		// The bar is built before makeContentView, which sets titleView. openCampaignPage writes
		// the campaign name into titleView, so reversing these steps would leave it null.
		parentLayout.addView(makeTopBarView(getPageTitle()));

		View content = makeContentView();
		// A height of 0 with weight 1 lets the content fill whatever height the bar leaves.
		content.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f));
		parentLayout.addView(content);
		setContentView(parentLayout);
	}

	/**
	 * Subclasses override this to take their title from another extra.
	 */
	protected String getPageTitle() {
		return getIntent().getStringExtra("title");
	}

	/** The page under the top bar: here the WebView of the campaign's link. */
	protected View makeContentView() {
		String linkUrl = getIntent().getStringExtra("adpopcorn_link_url");
		webView = new WebView(this);
		// JavaScript must be on for the page to reach the "inApp" object.
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps the campaign's links inside this WebView instead of handing
		// them to a browser.
		webView.setWebViewClient(new WebViewClient());
		webView.addJavascriptInterface(new AndroidBridgeEventHandler(), "inApp");

		adPOPcornLog.logging(LOG_TAG, "[BRIDGE] open link url : " + linkUrl, 2);
		if (linkUrl != null && !linkUrl.startsWith("http://") && !linkUrl.startsWith("https://"))
			openCampaignPage(linkUrl, true);
		else
			webView.loadUrl(linkUrl);
		return webView;
	}

	/**
	 * The event view and the banner hand on a campaign key ("key&category=...&trackid=..."): the
	 * page is then the one the offerwall's row opens for that campaign, its link in the campaign
	 * list, with the rest of the key's link after it. The list is fetched first when the SDK has
	 * none that holds the campaign.
	 */
	private void openCampaignPage(final String link, boolean fetchList) {
		int end = link.indexOf('&');
		// For example, "123&category=4&trackid=7" gives the key "123". The rest,
		// "&category=4&trackid=7", is appended to that campaign's linked URL.
		String campaignKey = end < 0 ? link : link.substring(0, end);
		List<ApListJsonArrayModel> campaigns = AdPOPcornLauncher.getAdPOPcornSDKVer2(this).getCampaignListArray();
		// A null list is treated as empty.
		for (int i = 0; campaigns != null && i < campaigns.size(); i++) {
			if (campaignKey.equals(campaigns.get(i).getCampaignKey())) {
				titleView.setText(campaigns.get(i).getCampaignName());
				webView.loadUrl(campaigns.get(i).getLinkedUrl() + (end < 0 ? "" : link.substring(end)));
				return;
			}
		}
		// The second pass never fetches again, so a page sends at most one list request.
		if (!fetchList) {
			adPOPcornLog.logging(LOG_TAG, "[BRIDGE] no campaign for key : " + campaignKey, 0);
			return;
		}
		// This Handler is made on the UI thread, so handleMessage runs there. Any message other
		// than success leaves the page unloaded.
		new ApGetCampaignListTask(null, false, this, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == APConstant.SUCCESS_TO_GET_CAMPAIGN_INT && !isFinishing())
					openCampaignPage(link, false);
			}
		}).execute();
	}

	/** The offerwall's bar: its background image, the title in the middle, close on the right. */
	private RelativeLayout makeTopBarView(String title) {
		RelativeLayout bar = new RelativeLayout(this);
		// The bar is 60 design units high. On a display whose shorter side is 1080 px, 60 × 1.5 =
		// 90 px.
		bar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				(int) (60 * ApDisplaySetter.getInverseOfScale(this))));
		// Read from the SDK's own classpath. A missing image gives null, and the bar then has no
		// background.
		bitmaps[0] = BitmapFactory.decodeStream(getClassLoader().getResourceAsStream(
				"com/igaworks/adpopcorn/res/adpopcorn_topbar_bg.png"));
		if (bitmaps[0] != null)
			bar.setBackgroundDrawable(new BitmapDrawable(getResources(), bitmaps[0]));

		TextView tv = new TextView(this);
		titleView = tv;
		tv.setText(title == null ? "" : title);
		tv.setTextColor(Color.WHITE);
		tv.setTextSize(18);
		tv.setTypeface(null, Typeface.BOLD);
		tv.setSingleLine(true);
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		tv.setLayoutParams(titleParams);
		bar.addView(tv);

		ImageView btClose = new ImageView(this);
		bitmaps[1] = BitmapFactory.decodeStream(getClassLoader().getResourceAsStream(
				"com/igaworks/adpopcorn/res/adpopcorn_topbar_close_bt_45.png"));
		if (bitmaps[1] != null) {
			// Marked as a 240-dpi image, so the view scales it to the screen's density.
			bitmaps[1].setDensity(DisplayMetrics.DENSITY_HIGH);
			btClose.setImageBitmap(bitmaps[1]);
		}
		RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeParams.addRule(RelativeLayout.CENTER_VERTICAL);
		// This margin is 5 raw pixels, not scaled design units.
		closeParams.rightMargin = 5;
		btClose.setLayoutParams(closeParams);
		btClose.setScaleType(ScaleType.FIT_XY);
		btClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// finish leads to onDestroy, which reports the close.
				finish();
			}
		});
		bar.addView(btClose);
		return bar;
	}

	/** Back goes back within the campaign's pages first, and closes the page from its first one. */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// The bitmaps are recycled only here, since the bar and the close button draw them until
		// the page is destroyed.
		if (webView != null)
			webView.destroy();
		for (Bitmap bitmap : bitmaps) {
			if (bitmap != null)
				bitmap.recycle();
		}
		super.onDestroy();
		// Runs once for every closing, whether by the button, by back, or by closePopup.
		AdPOPcornSDK.onClosedAdPage();
	}

	/** Called by the page's JavaScript, on a thread of the WebView: the work goes to the UI thread. */
	private class AndroidBridgeEventHandler {

		/**
		 * Without this annotation, the page cannot call the method.
		 */
		@JavascriptInterface
		public void completedEvent() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Nothing filters repeats: each completedEvent from the page reports one more
					// completion.
					AdPOPcornSDK.onCompletedEvent();
				}
			});
		}

		@JavascriptInterface
		public void closePopup() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					finish();
				}
			});
		}
	}
}
