/*
 * Base activity for an offerwall screen that downloads a JSON campaign list and shows it as
 * clickable rows. onCreate reads the list URL, status bar height and tracking id from the
 * launching intent and restores styling. It sizes the window, lets subclasses build a top and
 * bottom bar around a scroll view, then starts an HttpThread and shows a spinner. The thread posts
 * the response to a Handler on the main thread, which replaces the scroll content, parses the JSON
 * and starts a worker that posts one row message per campaign. A row click builds an intent for
 * ApBridgeActivity and passes it to the subclass's openBridge.
 */
package com.igaworks.adpopcorn.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.igaworks.adpopcorn.cores.common.APConfigHelper;
import com.igaworks.adpopcorn.cores.common.APConfiguration;
import com.igaworks.adpopcorn.cores.common.APLog;
import com.igaworks.adpopcorn.cores.listview.APListImageDownloader;
import com.igaworks.adpopcorn.cores.listview.APListJsonParser;
import com.igaworks.adpopcorn.cores.listview.APListRowContentView;
import com.igaworks.adpopcorn.cores.listview.ApListJsonArrayModel;
import com.igaworks.adpopcorn.interfaces.AdPOPcornLauncher;
import com.igaworks.adpopcorn.style.AdPOPcornStyler;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;

/**
 * Subclasses must set topbar_h and bgLogo_h in initOfferwallTopLayout, because the scroll view's
 * size and margin are computed right after it returns.
 */
public abstract class ApAbstractOfferwallActivity extends Activity
{

	/**
	 * Read from the launching intent; sent with tracking events and put on non-affiliate bridge
	 * intents.
	 */
	protected String offerwallTrackingId = "";
	
	private APLog adPOPcornLog = new APLog();
	
	/**
	 * width and height start as display size and are then reduced by window padding and status bar
	 * height, so they hold the space the offerwall may use.
	 */
	protected int width, height, statusBarHeight, bgLogo_h, topbar_h;

	private final String ADPOPCORNHTTP_TAG = "ADPOPCORNHTTP_TAG";
	private final String LOG_TAG = "[ADPOPCORN]";
	protected abstract void initOfferwallAttr();
	protected abstract void initOfferwallTopLayout();
	protected abstract void initOfferwallBottomLayout();
	protected abstract void doAfterRequestList();
	protected abstract void doAfterRequestListError();
	protected abstract void openBridge(Intent intent);
	
	/**
	 * Appended to the link URL only when the parsed list reports point affiliation.
	 */
	public static String ptUserId = "";
	public static String ssoid = "";

	protected LinearLayout parentLayout;
	private LinearLayout linearLayout;
	/**
	 * Points at the scroll view that holds the campaign rows once onCreate has run.
	 */
	public static View container;
	private ScrollView sc;

	private APListRowContentView listRowContent;
	public static String pointUserInfoString;
	
	public static Activity showAdListActivity;
	
	protected APListJsonParser jsonParser;
	protected Intent                         receivedIntent;

	private View            v;

	// handler status switch value
	private static final int GET_ERROR_DES     = 0;
	private static final int GET_ADLIST_DES    = 1;
	private static final int MAKE_ROW_DES      = 3;
	/**
	 * Static, so the last downloaded list JSON stays shared across instances of this activity.
	 */
	protected static String         responseString;
	protected AlertDialog dialogs;

	private ProgressDialog loadingProgress;
	private AdPOPcornListHandler aListThreadHandler;
	private List<ApListJsonArrayModel> campaignListArray;
	private static int apiVersion;
	/**
	 * Kept static so refreshListView can request the same URL again.
	 */
	protected static String campaignJsonUrl;

	/**
	 * Volatile because the timer thread sets it back to true while click handlers on the main
	 * thread read and clear it.
	 */
	private volatile boolean listClickable = true;
	private TimerTask timerTask;
	/**
	 * A single timer whose pending tasks onDestroy cancels.
	 */
	private Timer timer = new Timer();
	
	protected Context context;

	/**
	 * The order of setup matters: styling is restored before layout code reads the styler,
	 * subclasses add the top bar before the scroll view and the bottom bar after it, and the
	 * download starts last.
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		showAdListActivity = this;
		context = this;
		jsonParser = APListJsonParser.getAPListJsonParser();
		// Build.VERSION.SDK is the API level as a string, so it is parsed to an int for logging.
		apiVersion = Integer.valueOf(Build.VERSION.SDK);
		adPOPcornLog.logging(LOG_TAG, "ApAbstractOfferwall OnCreate()",2);
		adPOPcornLog.logging(LOG_TAG, "Android Version : " + apiVersion,3);

		// Intent (jsonurl, statusbar height)
		receivedIntent = getIntent();
		// A missing extra leaves this null, and showAdContent then finishes the activity.
		campaignJsonUrl = receivedIntent
				.getStringExtra("adpopcorn_json_list_url");
		statusBarHeight = receivedIntent.getIntExtra(
				"adpopcorn_statusbar_h", 0);
		offerwallTrackingId = receivedIntent.getStringExtra("adpopcorn_offerwall_tracking_id");
		// thread handler instance
		aListThreadHandler = new AdPOPcornListHandler();

		// set context for image downloader
		APListImageDownloader.setContext(this);

		initOfferwallAttr();
		 
		// Must precede the padding reads below, since it fills styler fields left at zero from
		// saved preferences.
		initCustomDesign();
		
		// init view parameter variables
		WindowManager windowManager = (WindowManager)getSystemService(WINDOW_SERVICE); 
		Display display = windowManager.getDefaultDisplay();
		
		if(display.getOrientation() == 0){
			height  = display.getHeight();
			width = display.getWidth();
		} else {
			height  = display.getHeight();
			width = display.getWidth();
		}
		
		

		int topPadding = 0;
		int bottomPadding = 0;
		int leftPadding = 0;
		int rightPadding = 0;
		
		topPadding = AdPOPcornStyler.offerwall.topPadding;
		bottomPadding = AdPOPcornStyler.offerwall.bottomPadding;
		leftPadding = AdPOPcornStyler.offerwall.leftPadding;
		rightPadding = AdPOPcornStyler.offerwall.rightPadding;
		
		
		getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
		getWindow().getDecorView().setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
				
		
		
		// Example: a 1280 pixel tall display with 20 top and 20 bottom padding and a 50 pixel
		// status bar leaves height = 1280 - 40 - 50 = 1190.
		height -=(topPadding+bottomPadding); 
		width -=(leftPadding+rightPadding); 
		height = height - statusBarHeight;
		
		// A status bar height of zero is taken to mean the caller wants no status bar, so the
		// window goes fullscreen.
		if(this.statusBarHeight == 0)
		{
			this.getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		/*----------------------------------------------------------------------------------------------------
		 * 
		 * 
		 * Start of make parent layout
		 * 1. Set parent layout params
		 * 2. Add offerwall view(top layout) to parent layout
		 * 3. Add scroll view(contains content main layout) to parent layout
		 * 4. Add offerwall view(bottom layout) to parent layout
		 * 
		 * 
		 * ---------------------------------------------------------------------------------------------------
		 * */	                                  
		
		
		parentLayout = new LinearLayout(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,
				height);
		parentLayout.setOrientation(LinearLayout.VERTICAL);
		parentLayout.setBackgroundColor(Color.parseColor("#e7e7e7"));
		parentLayout.setLayoutParams(params);
		
		initOfferwallTopLayout();
		
		sc = new ScrollView( context );
		// The third argument is a layout weight of zero, so the scroll view keeps exactly width by
		// height minus topbar_h.
		LinearLayout.LayoutParams svparams = new LinearLayout.LayoutParams(width, height-topbar_h,
				0);
		// Pushes the scroll view down so a block bgLogo_h tall sits centred below the top bar
		// while the list loads; e.g. (1190 - 100)/2 - 200/2 = 445. callbackGetAdListJson later
		// resets this margin to zero.
		svparams.topMargin = (height - topbar_h)/2 - bgLogo_h/2;
		sc.setBackgroundColor(Color.parseColor("#e7e7e7"));
		sc.setLayoutParams(svparams);
		parentLayout.addView(sc);
		container = sc;
		
		initOfferwallBottomLayout();
		//==========================================================================================
		// End of Make Parent Layout
		//==========================================================================================
		setContentView(parentLayout);
		
		// The download starts before the spinner is made; this is fine because the response is
		// handled on the main thread only after onCreate returns.
		showAdContent(campaignJsonUrl);
		makeLoadingProgressDialog();
	}
	
		
	/* Go Main AdList JsonUrl */
	private void showAdContent(String jsonUrl) {
		// A null or empty URL logs an error and closes the activity, so no request is made.
		if (null != (jsonUrl) && !jsonUrl.equals("")) {
			adPOPcornLog.logging(LOG_TAG, "CampaignJsonUrl : \n " + jsonUrl,2);

			// A fresh row view factory sized to the current area is made for each request.
			listRowContent = new APListRowContentView(context, width, height);

			Thread sendThread = new HttpThread(jsonUrl,
					GET_ADLIST_DES);
			WeakReference<Thread> sendRef = new WeakReference<Thread>(
					sendThread);
			sendRef.get().start();
		} else {

			adPOPcornLog.logging(LOG_TAG, "CampaignJsonUrl is null or empty string",0);
			this.finish();
		}

	}

	/**
	 * Replaces any spinner still showing, then shows a cancelable spinner only when the network is
	 * up; otherwise it shows a blocking alert whose button finishes the activity.
	 */
	private void makeLoadingProgressDialog() {
		try {
			// make loading progress
			if (loadingProgress != null) {
				if (loadingProgress.isShowing()) {
					loadingProgress.dismiss();
					loadingProgress = null;
				}
			}

			if (loadingProgress == null)
				loadingProgress = new ProgressDialog(this);

			if (APConfigHelper.getNetworkState(this)) {
				loadingProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				loadingProgress.setMessage(jsonParser.noti_list_loading);
				loadingProgress.setCancelable(true);
				loadingProgress.getWindow().setBackgroundDrawable(
						new ColorDrawable(Color.TRANSPARENT));

				loadingProgress.show();

				// The what value 9 matches no case in AdPOPcornListHandler, so it falls to the
				// default branch.
				aListThreadHandler
						.sendEmptyMessage(9);
			} else {
				loadingProgress = null;
				makeAlertDialog(jsonParser.error_network_connection,
						jsonParser.error_alert_close_btn);
			}

		} catch (Exception e) {
			adPOPcornLog.logging(LOG_TAG, e.getStackTrace(), e.getMessage(),0);
		}
	}

	/**
	 * Clears the rows, recentres the loading margin from the scroll view's own height, and repeats
	 * the request with the stored URL.
	 */
	protected void refreshListView()
	{	

		sc.removeAllViewsInLayout();
		LinearLayout.LayoutParams slayoutParams = (LinearLayout.LayoutParams) sc.getLayoutParams();
		// Changes the existing params object in place; its height is the height minus topbar_h
		// value set in onCreate.
		slayoutParams.topMargin = (slayoutParams.height/2) - bgLogo_h/2;

		makeLoadingProgressDialog();
		showAdContent(campaignJsonUrl);
	}
	
	/**
	 * Runs on the main thread from callbackGetAdListJson, after linearLayout has been created to
	 * receive the rows.
	 */
	public void makeMainContent(String resultString)
	{
		
		// get json parse from json string
		jsonParser.setJsonString(resultString);
		
		try 
		{
			
			// A null list means the JSON held no campaigns; the user then gets an alert that
			// finishes the activity. A JSONException is logged and gets the same alert.
			campaignListArray = jsonParser.adListJsonParser(context);
			
			// 해당 json 데이터 없는 경우 
			if ( campaignListArray != null )
				makeListContentsThread();
			else
				makeAlertDialog(jsonParser.error_cannotJoinInfo, jsonParser.error_alert_close_btn);
			
		} 
		catch (JSONException e) 
		{
			adPOPcornLog.logging(LOG_TAG, e.getStackTrace(),"Error : cannot to get campaign list array from json parser \n" + e.getMessage(),0);
			makeAlertDialog(jsonParser.error_cannotJoinInfo, jsonParser.error_alert_close_btn);
		}
	}
	
	/**
	 * The dialog cannot be cancelled, so its one button is the only way out, and that button
	 * finishes the activity. A dialog already showing is dismissed first so only one stays on
	 * screen.
	 */
	public void makeAlertDialog(String message, final String close_btn_string) {
		
		adPOPcornLog.logging(LOG_TAG, "[BRIDGE] Error : " + message,0);
		
		if (dialogs != null) {
			if (dialogs.isShowing()) {
				dialogs.dismiss();
				dialogs = null;
			}
		}

		// Built with the activity context held in the context field, so it belongs to this
		// activity's window.
		dialogs = new AlertDialog.Builder(context).setTitle("adPOPcorn")
				.setMessage(message).setCancelable(false)
				.setNegativeButton(close_btn_string, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface di, int i) {
						di.dismiss();
						finish();
					}
				}).show();
	}

	
	/**
	 * Called from a row click. It builds the bridge intent from the row's values, records a
	 * tracking event and hands the intent to the subclass.
	 */
	private void requestOpenBridge(final String adAppName, final String adappType, final String adAppRewardInfo, String adAppDescription, String adAppLinkUrl, boolean isPointAffiliate, int badgeType, boolean badgeIsSNS, String popDes)
	{
		// Null, empty or about:blank links are only logged, and no bridge is opened.
		if( (adAppLinkUrl == null) || adAppLinkUrl.equals("") || adAppLinkUrl.contains("about:blank") )
		{
			adPOPcornLog.logging(LOG_TAG, "[OFFERWALL] error - Webview.loadurl's parameter is set to null or empty string : " + adAppLinkUrl, 0);
		}
		else
		{
			adPOPcornLog.logging(LOG_TAG, "link url \n" + adAppLinkUrl, 3);
			WeakReference<Intent> intentOweralltoBrige = null;
			// a popup message, when present, replaces the description
			if(popDes != null && popDes.length() > 0)
			{
				adAppDescription = popDes;
			}
			
			// For point affiliates, ptUserId and ssoid are added to the URL here. Only the
			// non-affiliate intent carries the bridge tracking id.
			if(isPointAffiliate){
				/* pointAffiliate */
				intentOweralltoBrige = new WeakReference<Intent>(
						new Intent(context,
								ApBridgeActivity.class).putExtra(
								"adpopcorn_link_url",
								adAppLinkUrl + "&ptUserId=" + ptUserId + "&ssoid=" + ssoid)
								.putExtra("adpopcorn_statusbar_h",
										statusBarHeight)
								.putExtra("message", adAppDescription)
								.putExtra("title", adAppName + " " + adappType)
								.putExtra("isPopiconMode", false)
								.putExtra(
										"calledByOtherActivity",
										true));
				// setFlags replaces any earlier flags before addFlags adds single-top, so the
				// intent ends with exactly these two.
				intentOweralltoBrige.get().setFlags(Intent.FLAG_FROM_BACKGROUND);
				intentOweralltoBrige.get().addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			}
			else 
			{
				intentOweralltoBrige = new WeakReference<Intent>(
						new Intent(context,
								ApBridgeActivity.class).putExtra(
										"adpopcorn_link_url",
										adAppLinkUrl)
										.putExtra("adpopcorn_statusbar_h",
												statusBarHeight)
												.putExtra("message", adAppDescription)
												.putExtra("title", adAppName + " " + adappType)
												.putExtra("isPopiconMode", false)
												.putExtra(
														"calledByOtherActivity",
														true)
														.putExtra("adpopcorn_bridge_trackingId", this.offerwallTrackingId));
				intentOweralltoBrige.get().setFlags(Intent.FLAG_FROM_BACKGROUND);
				intentOweralltoBrige.get().addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			}
			
			try 
			{
				// The tracking call shares the try block with openBridge, so an exception from
				// tracking is logged and the bridge is not opened.
				AdPOPcornLauncher.getAdPOPcornSDKVer2 (this.context).tracking("open_bridge_from_offerwall", this.offerwallTrackingId);
				this.openBridge(intentOweralltoBrige.get());
			} 
			catch (Exception e)
			{
				adPOPcornLog.logging(LOG_TAG, "open Bridge Error : " + e.getMessage(),0);
			}
			
		}

	}

	
	/**
	 * Runs on the main thread for each MAKE_ROW_DES message and copies the model's fields into
	 * setRowContents.
	 */
	private void makeRow( ApListJsonArrayModel _model )
	{
		
		String adAppName   = _model.getCampaignName();
		String adAppType   = _model.getCampaignType();
		String adAppReward = _model.getCampaignRewardInfo();
		String adAppInfo   = _model.getCampaignInfo();
		String adAppIconUrl = _model.getImageUrl();
		int badgeType = _model.getBadgeType();
		boolean badgeIsSNS = _model.getIsSNSType();
		String tag = _model.getTag();
		// No preloaded icon is passed; the row gets only the icon URL.
		Bitmap adAppIconimg  = null;
		String adAppLinkUrl = _model.getLinkedUrl();
		boolean adAppIsCompleted = _model.getIsComplete();
		// The model's popup message travels on as popDes and, when non-empty, replaces the
		// description in the bridge intent.
		String adAppDescription = _model.getPopupMessage();
		
		int adAppRemainDay =  _model.getRemainDay(); 
		int adAppCompleteCount =  _model.getCompleteCount(); 
		String adAppEarnReward = _model.getEarnRewardString();
		setRowContents(adAppIconUrl, adAppName, adAppInfo, adAppReward, adAppType,
				badgeType, badgeIsSNS, tag, adAppIconimg, adAppLinkUrl, adAppIsCompleted, adAppDescription, adAppRemainDay, adAppCompleteCount, adAppEarnReward);
	}

	/**
	 * Builds one row view, attaches a click handler, and appends the row to linearLayout, which
	 * callbackGetAdListJson must already have created.
	 */
	private void setRowContents(String iconUrl, final String cName, final String cInfo,
			final String cReward, final String cType, final int badgeType, final boolean badgeIsSNS, String tag, Bitmap baseImg,
			final String linkUrl, final boolean isComplete, final String popDes, int remainDay, int completeCount, String earnRewardString)
	{
		// Creates the row factory lazily if showAdContent has not set it.
		if (listRowContent == null)
			listRowContent = new APListRowContentView(context,
					width, height);

		v = listRowContent.makeListRowView(iconUrl, cName, cInfo,
				cReward, cType, badgeType, tag, baseImg, linkUrl, isComplete, remainDay, completeCount, earnRewardString);

		v.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Any click on any row clears the flag, and the timer below sets it back after
				// 1000 ms, so further taps on all rows within that second are ignored.
				if(listClickable)
				{
					listClickable = false;
					
					boolean isPointAffiliate = jsonParser.GetIsPointEnable();
					
					// Completed campaigns only show a toast, and with no network a closing alert
					// is shown instead of opening the bridge.
					if(APConfigHelper.getNetworkState(context))
					{
						if ( !isComplete )
						{
							if(isPointAffiliate)
							{
								requestOpenBridge(cName, cType, cReward, cInfo, linkUrl, isPointAffiliate, badgeType, badgeIsSNS, popDes);
							}
							else
							{
								requestOpenBridge(cName, cType, cReward, cInfo, linkUrl, isPointAffiliate, badgeType, badgeIsSNS, popDes);
							}
						}
						else
						{
							Toast.makeText(context, jsonParser.error_campaign_complete_msg, Toast.LENGTH_SHORT).show();
						}
					}
					else
					{
						makeAlertDialog(jsonParser.error_network_connection,
								jsonParser.error_alert_close_btn);
					}
					
					// re-enable row clicks after one second
					timerTask = new TimerTask() {
						@Override
						public void run() {
							listClickable = true;
						}};
					// Scheduled on every accepted click, whatever branch ran above.
					timer.schedule(timerTask, 1000);
				}
			}
		});
		linearLayout.addView(v);
	} 

	/**
	 * Handles a successful download on the main thread: it stores the JSON, puts a fresh vertical
	 * container in the scroll view with no top margin, then parses and adds rows.
	 */
	private void callbackGetAdListJson(String responseString){
		ApAbstractOfferwallActivity.responseString = responseString;
		
		linearLayout = new LinearLayout( context );
		LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
				width, height-topbar_h, 0);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setLayoutParams(linearParams);
		
		
			// Clearing the old content first means a refresh never leaves two row containers in
			// the scroll view.
			sc.removeAllViewsInLayout();
			LinearLayout.LayoutParams slayoutParams = (LinearLayout.LayoutParams)sc.getLayoutParams();
			slayoutParams.topMargin = 0;
			sc.setLayoutParams(slayoutParams);
			sc.addView(linearLayout);

		// make view using thread or code sequences
		makeMainContent(ApAbstractOfferwallActivity.responseString);
	}

	
	/**
	 * Spreads row creation over time on a background thread: each campaign is posted to the
	 * handler, so the views are built on the main thread.
	 */
	private void makeListContentsThread()
	{
		Thread th = new Thread()
		{
			ApListJsonArrayModel am = null;

			@Override
			public void run()
			{
				try
				{
					// An empty list skips the loop and calls doAfterRequestList at once.
					for (int i = 0; i < campaignListArray.size(); i++)
					{
						// 200 ms before each row, so n campaigns take about n × 200 ms to post;
						// e.g. 10 rows take about two seconds.
						sleep(200);
						am = campaignListArray.get(i);
						aListThreadHandler.sendMessage(aListThreadHandler.obtainMessage(MAKE_ROW_DES, am));
					}

					// Runs on this worker thread right after the last message is queued, so rows
					// may still be waiting in the handler queue when subclasses get this call.
					doAfterRequestList();

					if (loadingProgress != null)
					{
						loadingProgress.dismiss();
					}

				}
				catch (InterruptedException e)
				{
					adPOPcornLog.logging(LOG_TAG, "Error : handler Exception",0);
					e.printStackTrace();
				}
				catch (Exception e)
				{
					adPOPcornLog.logging(LOG_TAG, "Error : Exception",0);
					e.printStackTrace();
				}
			}
		};
		th.start();
	}
	
	/**
	 * Cancelling the timer drops any pending click re-enable task; dialogs are dismissed only if
	 * they are still showing.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		timer.cancel();
		
		if (dialogs != null) {
			if (dialogs.isShowing()) {
				dialogs.dismiss();
				dialogs = null;
			}
		}

		if (loadingProgress != null) {
			if (loadingProgress.isShowing()) {
				loadingProgress.dismiss();
				loadingProgress = null;
			}
		}
	}
	

	// handler class =====> make a UI
	private class AdPOPcornListHandler extends Handler
	{

		/**
		 * Dispatches work posted from background threads so it runs on the main thread.
		 */
		@Override
		public void handleMessage(Message msg)
		{

			switch (msg.what)
			{
				// Returns early, so super.handleMessage is skipped for a successful list response.
				case GET_ADLIST_DES:
					callbackGetAdListJson((String) msg.obj);
					adPOPcornLog.logging(LOG_TAG, "Get Campaign Info Success!!!",3);
					return;
	
				// Sent by HttpThread when the request fails; arg1 holds the request type and obj
				// the exception. The spinner is dismissed and subclasses decide how to react.
				case GET_ERROR_DES:
					adPOPcornLog.logging(LOG_TAG, "ImageDownload Thread Exception",0);
					// error stop loading
					if(loadingProgress != null)
					{
						loadingProgress.dismiss();
					}
				    doAfterRequestListError();
					break;
	
				case MAKE_ROW_DES:
					makeRow((ApListJsonArrayModel) msg.obj);
	
					break;
				default:
					break;
			}
			// Reached for every message other than GET_ADLIST_DES.
			super.handleMessage(msg);
		}
	}

	// Thread for requesting the campaign list json
	class HttpThread extends Thread
	{
		/**
		 * The response string starts empty and is replaced with the body of a successful response.
		 */
		private Message message;
		private String httpResponseString = "";
		private String url = "";
		private int requestType = 0;

		public HttpThread(String _url, int _requestType)
		{
			url = _url;
			requestType = _requestType;
		}

		/**
		 * Sends the result to the handler as a message whose what is the request type, or
		 * GET_ERROR_DES with the exception on any failure.
		 */
		@Override
		public void run()
		{
			
			try
			{
				
				HttpClient httpClient = new DefaultHttpClient();
				HttpGet httpGet = new HttpGet(url);

				HttpParams httpParameters = httpClient.getParams();
				// The same timeout value serves as both connect and read timeout.
				HttpConnectionParams.setConnectionTimeout(httpParameters, APConfiguration.Http.TimeOut);
				HttpConnectionParams.setSoTimeout(httpParameters, APConfiguration.Http.TimeOut);
				HttpResponse httpResponse = httpClient.execute(httpGet);

				httpResponseString = EntityUtils.toString(httpResponse.getEntity());
				// The body is read into a string before the connection manager is shut down,
				// because the entity is backed by the connection.
				httpClient.getConnectionManager().shutdown();

				adPOPcornLog.logging(ADPOPCORNHTTP_TAG, new Throwable().getStackTrace(), "HTTP JSON Response = " + httpResponseString, 3);
				message = new Message();
				message.what = requestType;
				message.obj = httpResponseString;
				aListThreadHandler.sendMessage(message);
			}
			catch (Exception e)
			{
				adPOPcornLog.logging(ADPOPCORNHTTP_TAG, new Throwable().getStackTrace(), e.toString(), 0);
				message = new Message();
				message.what = GET_ERROR_DES;
				message.arg1 = requestType;
				message.obj = e;
				aListThreadHandler.sendMessage(message);
			}
		}
	}

	// Offerwall Custom =================================================================
	
	@Override
	protected void onResume()
	{
		// Runs before super.onResume so styler fields left at zero are filled from preferences
		// again on each return to the screen.
		getCustomDesign();
		super.onResume();
		adPOPcornLog.logging(LOG_TAG, "[ApAbstractBridgeActivity] onResume()",3);
	}
	
	/**
	 * Fills unset styler fields from saved preferences, then rewrites the preferences with the
	 * merged values, so styling set in memory is still there after the process restarts and static
	 * fields reset.
	 */
	private void initCustomDesign(){
		getCustomDesign();
		SharedPreferences styler = getSharedPreferences("apStyler", 0);
		SharedPreferences.Editor editor = styler.edit();
		
		// Clearing first removes any keys not rewritten below.
		editor.clear();
		editor.commit();
		editor.putInt("styler_ow_topbarBgColor", AdPOPcornStyler.offerwall.BackgroundColor);
		editor.putInt("styler_ow_topBarBgImg", AdPOPcornStyler.offerwall.BackgroundImage);
		editor.putString("styler_ow_topBarText", AdPOPcornStyler.offerwall.Title);
		editor.putInt("styler_ow_topBarTextColor", AdPOPcornStyler.offerwall.TitleColor);
		editor.putInt("styler_ow_reflesh_btn_img", AdPOPcornStyler.offerwall.RefleshButtonImage);
		editor.putInt("styler_ow_close_btn_img", AdPOPcornStyler.offerwall.CloseButtonImage);
		
		
		editor.putInt("styler_ev_topbarBgColor", AdPOPcornStyler.eventView.BackgroundColor);
		editor.putInt("styler_ev_topbarBgImg", AdPOPcornStyler.eventView.BackgroundImage);
		editor.putInt("styler_ev_topbarLogoImg", AdPOPcornStyler.eventView.LogoImage);
		editor.putInt("styler_ev_listButtonImg", AdPOPcornStyler.eventView.ListButtonImage);
		editor.putInt("styler_ev_closeButtonImg", AdPOPcornStyler.eventView.CloseButtonImage);
		editor.putInt("styler_ev_enableLogoImg", AdPOPcornStyler.eventView.EnableLogoImage);
		
		editor.commit();
	}
	
	/**
	 * A styler value of zero counts as unset and is replaced by the saved one, so a value
	 * deliberately set to zero is overwritten by whatever was stored.
	 */
	private void getCustomDesign(){
		SharedPreferences styler = getSharedPreferences("apStyler",0);
		
		if(AdPOPcornStyler.offerwall.BackgroundColor == 0)
			AdPOPcornStyler.offerwall.BackgroundColor = styler.getInt("styler_ow_topbarBgColor", 0);
		if(AdPOPcornStyler.offerwall.BackgroundImage == 0)
		AdPOPcornStyler.offerwall.BackgroundImage = styler.getInt("styler_ow_topBarBgImg", 0);
		if(AdPOPcornStyler.offerwall.TitleColor == 0)
		AdPOPcornStyler.offerwall.TitleColor = styler.getInt("styler_ow_topBarTextColor", 0);
		
		if(AdPOPcornStyler.offerwall.Title.equals(""))
		AdPOPcornStyler.offerwall.Title = styler.getString("styler_ow_topBarText", "");
		
		if(AdPOPcornStyler.offerwall.RefleshButtonImage == 0)
		AdPOPcornStyler.offerwall.RefleshButtonImage = styler.getInt("styler_ow_reflesh_btn_img", 0);
		if(AdPOPcornStyler.offerwall.CloseButtonImage == 0)
		AdPOPcornStyler.offerwall.CloseButtonImage = styler.getInt("styler_ow_close_btn_img", 0);
		
		
		if(AdPOPcornStyler.eventView.BackgroundColor == 0)
		AdPOPcornStyler.eventView.BackgroundColor = styler.getInt("styler_ev_topbarBgColor", 0);
		if(AdPOPcornStyler.eventView.BackgroundImage == 0)
		AdPOPcornStyler.eventView.BackgroundImage = styler.getInt("styler_ev_topbarBgImg", 0);
		if(AdPOPcornStyler.eventView.LogoImage == 0)
		AdPOPcornStyler.eventView.LogoImage = styler.getInt("styler_ev_topbarLogoImg", 0);
		if(AdPOPcornStyler.eventView.ListButtonImage == 0)
		AdPOPcornStyler.eventView.ListButtonImage = styler.getInt("styler_ev_listButtonImg", 0);
		if(AdPOPcornStyler.eventView.CloseButtonImage == 0)
		AdPOPcornStyler.eventView.CloseButtonImage = styler.getInt("styler_ev_closeButtonImg", 0);
		// With nothing saved this falls back to 100, unlike the other fields, which fall back to
		// zero.
		if(AdPOPcornStyler.eventView.EnableLogoImage == 0)
		AdPOPcornStyler.eventView.EnableLogoImage = styler.getInt("styler_ev_enableLogoImg", 100);
	}
	
	//custom shape
	public static class CustomShapeDrawable extends ShapeDrawable {
		/**
		 * Built once in the constructor and used for every draw instead of the drawable's own
		 * paint.
		 */
		private final Paint fillpaint, strokepaint; // final paint for fill and stroke
		
		 /**
		  * Draws a shape filled in one color and outlined in another with the given stroke width.
		  */
		 public CustomShapeDrawable(Shape shape, int fillColor, int strokeColor, int strokeWidth) {
			super(shape);
			fillpaint = new Paint(getPaint());
			fillpaint.setColor(fillColor); //fill color
			// Copied from the fill paint so it keeps the base paint's settings, then switched to
			// stroke style with its own width and color.
			strokepaint = new Paint(fillpaint);
			strokepaint.setStyle(Paint.Style.STROKE);
			strokepaint.setStrokeWidth(strokeWidth);
			strokepaint.setColor(strokeColor); // stroke border color
			
		}


		/**
		 * The paint argument is ignored; fill is drawn first so the outline ends up on top.
		 */
		@Override
		protected void onDraw(Shape shape, Canvas canvas, Paint paint) {
			shape.draw(canvas, fillpaint); // draw fill paint using shape
			shape.draw(canvas, strokepaint); // draw stroke paint 	
		}
	}
}
