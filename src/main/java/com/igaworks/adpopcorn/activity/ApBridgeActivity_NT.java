package com.igaworks.adpopcorn.activity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.igaworks.adpopcorn.cores.AdPOPcornSDK;
import com.igaworks.adpopcorn.cores.common.APConfiguration;
import com.igaworks.adpopcorn.cores.common.APLog;
import com.igaworks.adpopcorn.cores.jsonparser.RewardItemInfo;
import com.igaworks.adpopcorn.cores.listview.APListImageDownloader;
import com.igaworks.adpopcorn.cores.listview.APListJsonParser;
import com.igaworks.adpopcorn.cores.listview.APListSchemeJsonParser;
import com.igaworks.adpopcorn.interfaces.AdPOPcornLauncher;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * The native bridge page, which the popicon, the event view and the banner open for badge types
 * 1, 2, 4, 5, 6, 7 and 9: the bridge page's top bar with the campaign's name (extra campaignName),
 * the reward items (rewardItem) and one button named after the campaign's type (badgeType).
 * The button takes part in the campaign: participateevent with the campaign's auth key (auth) and
 * the user's parameters with its key (campaignKey). A taking part the server accepts is handed on
 * to the app's event listener (OnCompletedEvent); the server's message is shown either way.
 * The other extras (packageName, bridgeConstructor, pageId, trackingUrl, logo, the modes) are the
 * opener's, for the campaign's own pages.
 */
public class ApBridgeActivity_NT extends ApAbstractBridgeActivity {

	private APLog adPOPcornLog = new APLog();
	private final String LOG_TAG = "[ADPOPCORN]";

	private Button participateButton;

	@Override
	protected String getPageTitle() {
		// The native page's title comes from campaignName rather than title.
		return getIntent().getStringExtra("campaignName");
	}

	@Override
	protected View makeContentView() {
		APListJsonParser parser = APListJsonParser.getAPListJsonParser();
		// The downloader's context must be set before the first download below.
		APListImageDownloader.setContext(this);
		double scale = ApDisplaySetter.getInverseOfScale(this);

		LinearLayout page = new LinearLayout(this);
		page.setOrientation(LinearLayout.VERTICAL);
		page.setPadding((int) (20 * scale), (int) (20 * scale), (int) (20 * scale), (int) (20 * scale));

		TextView title = new TextView(this);
		title.setText(parser.participate_info_title);
		title.setTextColor(Color.BLACK);
		title.setTypeface(null, Typeface.BOLD);
		page.addView(title);

		// If the extra is missing, the page shows no reward rows.
		ArrayList<RewardItemInfo> rewardItems = getIntent().getParcelableArrayListExtra("rewardItem");
		for (int i = 0; rewardItems != null && i < rewardItems.size(); i++) {
			RewardItemInfo item = rewardItems.get(i);
			LinearLayout row = new LinearLayout(this);
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.setPadding(0, (int) (10 * scale), 0, 0);

			ImageView image = new ImageView(this);
			image.setLayoutParams(new LinearLayout.LayoutParams((int) (85 * scale), (int) (85 * scale)));
			APListImageDownloader.download(item.getImageUrl(), image);
			row.addView(image);

			TextView name = new TextView(this);
			// For example, "Gem" with quantity 3 shows "Gem x3". A null quantity shows the name
			// alone.
			name.setText(item.getName() + (item.getQuantity() == null ? "" : " x" + item.getQuantity()));
			name.setTextColor(Color.DKGRAY);
			name.setPadding((int) (15 * scale), 0, 0, 0);
			row.addView(name);
			page.addView(row);
		}

		participateButton = new Button(this);
		// A missing badgeType is read as 0.
		participateButton.setText(parser.getCType(getIntent().getIntExtra("badgeType", 0)));
		participateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				participate();
			}
		});
		page.addView(participateButton);

		ScrollView scroll = new ScrollView(this);
		scroll.addView(page);
		return scroll;
	}

	/** Sends participateevent on a thread of its own; the answer is read on the UI thread. */
	private void participate() {
		// Disabled so a second tap cannot send a second request. It is enabled again only when the
		// server refuses.
		participateButton.setEnabled(false);
		// The campaign key is sent as campaignkey inside the Base64 querystring, after the signed
		// parameters.
		final String url = (AdPOPcornSDK.IS_DEV ? APConfiguration.Route.GET_PARTICIPATE_URL_DEV : APConfiguration.Route.GET_PARTICIPATE_URL_LIVE)
				+ getIntent().getStringExtra("auth") + "&querystring="
				+ AdPOPcornLauncher.getAdPOPcornSDKVer2(this).getParameter().getPostBase64HttpParam(this, getIntent().getStringExtra("campaignKey"));
		adPOPcornLog.logging(LOG_TAG, "[BRIDGE_NT] participate url : " + url, 2);

		new Thread(new Runnable() {
			@Override
			public void run() {
				String response = "";
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(APConfiguration.Http.TimeOut);
					conn.setReadTimeout(APConfiguration.Http.TimeOut);
					InputStream is = conn.getInputStream();
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					byte[] buffer = new byte[4096];
					// Reads until the stream reports no more bytes. The whole answer is held in
					// memory.
					for (int n; (n = is.read(buffer)) > 0; ) {
						bytes.write(buffer, 0, n);
					}
					is.close();
					// The answer is decoded as UTF-8.
					response = bytes.toString("UTF-8");
				} catch (Exception e) {
					// On any failure, response stays empty and still goes to the parser below.
					adPOPcornLog.logging(LOG_TAG, "[BRIDGE_NT] participate error : " + e, 0);
				}

				final String result = response;
				// Back on the UI thread because the callbacks show a Toast and change the button.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// An empty or broken answer comes back as getSchemeCallback(.., 0, "Exception").
						new APListSchemeJsonParser(result, ApBridgeActivity_NT.this, ApBridgeActivity_NT.this).schemeJsonParser();
					}
				});
			}
		}).start();
	}

	@Override
	public void getSchemeCallback(boolean isTest, boolean result, int resultCode, String resultMsg) {
		adPOPcornLog.logging(LOG_TAG, "[BRIDGE_NT] participate result : " + result + " (" + resultCode + ") " + resultMsg, 2);
		Toast.makeText(this, resultMsg, Toast.LENGTH_LONG).show();
		// On success the button stays disabled, so the user cannot take part twice from this page.
		if (result) {
			AdPOPcornSDK.onCompletedEvent();
		} else {
			participateButton.setEnabled(true);
		}
	}

	/** Asking again gets the same kind of answer as taking part. */
	@Override
	public void getReSchemeCallback(boolean isTest, boolean result, int resultCode, String resultMsg) {
		getSchemeCallback(isTest, result, resultCode, resultMsg);
	}

	/** So does the reward's completion. */
	@Override
	public void getResultRewardCompleteRequest(boolean isTest, boolean result, int resultCode, String resultMsg) {
		getSchemeCallback(isTest, result, resultCode, resultMsg);
	}
}
