/*
 * Shows a full-screen, dimmed, dialog-style activity that presents one campaign at a time from the
 * campaign keys passed in the intent. Each campaign gets a title, a slide fragment, a strip of
 * campaign thumbnails, and a step/reward panel that ends in a play button. onCreate filters the
 * schedule's promotions to those keys, builds a portrait or landscape view tree, and then selects
 * the current campaign, which records an impression and wires the play button. For campaigns with
 * reward steps, the play button waits for a participation-progress reply. That reply arrives
 * through callback, is cached per campaign in progressModels, and drives setProgressModel, which
 * marks completed steps or shows a not-available message. Once progress is known, the play button
 * launches the target app if it is installed, or opens a landing URL built from the campaign's
 * click URL.
 */
package com.igaworks.adbrixtracersdk.cpe.activitydialog;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.igaworks.adbrixtracersdk.cores.ADBrixTracer;
import com.igaworks.adpopcorn.cores.tracer.ATGetPUID;
import com.igaworks.adbrixtracersdk.cores.ATRequestParameter;
import com.igaworks.adbrixtracersdk.cores.ApDisplaySetter;
import com.igaworks.adbrixtracersdk.cpe.CPECompletionHandler;
import com.igaworks.adbrixtracersdk.cpe.CPEConstant;
import com.igaworks.adbrixtracersdk.cpe.ConditionChecker;
import com.igaworks.adbrixtracersdk.cpe.common.RepeatBGLinearLayout;
import com.igaworks.adbrixtracersdk.cpe.common.RoundedRepeatShapDrawable;
import com.igaworks.adbrixtracersdk.db.CPEPromotionImpressionDAO;
import com.igaworks.adbrixtracersdk.db.NotAvailableCampaignDAO;
import com.igaworks.adbrixtracersdk.interfaces.ADBrixManager;
import com.igaworks.adbrixtracersdk.interfaces.HttpCallbackListener;
import com.igaworks.adbrixtracersdk.model.Language;
import com.igaworks.adbrixtracersdk.model.Media;
import com.igaworks.adbrixtracersdk.model.ParticipationProgressModel;
import com.igaworks.adbrixtracersdk.model.ParticipationProgressResponseModel;
import com.igaworks.adbrixtracersdk.model.Promotion;
import com.igaworks.adbrixtracersdk.model.StepRewardModel;
import com.igaworks.adbrixtracersdk.model.Theme;
import com.igaworks.adbrixtracersdk.util.AdbrixLogger;
import com.igaworks.adbrixtracersdk.util.DialogUtil;
import com.igaworks.adbrixtracersdk.util.image.ImageCacheFactory;
import com.igaworks.adbrixtracersdk.util.image.ImageDownloadAsyncCallback;
import com.igaworks.adpopcorn.activity.ApAbstractOfferwallActivity.CustomShapeDrawable;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.apache.http.NameValuePair;

/**
 * Receives participation progress through the HttpCallbackListener callback; each progress request
 * passes the activity itself as the listener.
 */
public class PromotionActivityDialog extends FragmentActivity implements
		HttpCallbackListener<ParticipationProgressResponseModel> {
	/**
	 * Static flag, true between onResume and onPause; every instance shares it, so it reflects
	 * only the last such call.
	 */
	public static boolean isActive = false;
	public static final String TYPE_IMAGE = "image";
	public static final String TYPE_WEB = "web";
	/**
	 * Server result codes that setProgressModel compares against to pick a specific not-available
	 * message; any other failure code falls back to the unknown-error text.
	 */
	public static final int ON_PARTICIPATION_IN_ANOTHER_APP = 5303;
	public static final int CAN_NOT_PARTICIPATE_RESULT_CODE = 5302;
	public static final String CLICK_ACTION_URL = "url";
	public static final String CLICK_ACTION_CLOSE = "no";
	/**
	 * View id given to the slide FrameLayout, so fragment transactions can target it in replace.
	 */
	public static final int SLIDE_AREA_ID = 6553;

	public static final String CLOSE_BTN_URL = "http://static.cdn.example/sdk_res/popup_close_bt.png";

	/**
	 * Ids set on each thumbnail's arrow and icon views; setCurrentCampaign finds them with
	 * findViewById inside each thumbnail layout, so the same ids repeat across thumbnails without
	 * clashing.
	 */
	public static final int THUMBNAIL_ARROW_ID = 18841;
	public static final int THUMBNAIL_IV_ID = 22937;

	/**
	 * Fallback status bar heights, chosen by screen density in getStatusBarHeight when the visible
	 * frame reports no top inset.
	 */
	private static final int HIGH_DPI_STATUS_BAR_HEIGHT = 38;
	private static final int MEDIUM_DPI_STATUS_BAR_HEIGHT = 25;
	private static final int LOW_DPI_STATUS_BAR_HEIGHT = 19;

	/**
	 * Static reference to the most recently created instance, set in onCreate.
	 */
	public static PromotionActivityDialog promotionDialog;
	/**
	 * Holds only the schedule's promotions whose keys are in campaignKeys, keyed by campaign key;
	 * every lookup by currentCampaignKey assumes the key is present.
	 */
	private SparseArray<Promotion> promotions;
	private int currentCampaignKey;
	/**
	 * Intent key that picks the first campaign shown; it is zeroed once applied.
	 */
	private int primaryCampaignKey;
	/**
	 * Slide page restored from saved state; -1 means none, and the value is reset to -1 once the
	 * slide pager exists.
	 */
	private int currentSlideNo = -1;
	private Media media;
	private String spaceKey;
	private List<Integer> campaignKeys;
	private String appKey;
	private CPEPromotionImpressionDAO dao;
	/**
	 * Campaign keys already given an impression during this activity's life, so each campaign gets
	 * at most one impression row.
	 */
	private List<Integer> impressionAddedCampaign;
	/**
	 * Progress for the current campaign; null means not yet known, which keeps the play button on
	 * the waiting listener.
	 */
	private ParticipationProgressResponseModel progressModel;

	private Bitmap img;
	private WebView webview;

	private FrameLayout containerLayout;
	private LinearLayout.LayoutParams containerParam;
	private LinearLayout.LayoutParams webviewParam;
	/**
	 * Cache of progress replies by campaign key, created on the first callback; a stored null
	 * marks a failed reply.
	 */
	private SparseArray<ParticipationProgressResponseModel> progressModels;
	/**
	 * True while a progress request is in flight; setPlayBtnClickListener and onResume send a new
	 * request only when it is false, so at most one runs at a time.
	 */
	private boolean onGetProgressModel = false;
	/**
	 * Campaign the in-flight request was made for; callback compares it with currentCampaignKey
	 * because the user may switch campaigns before the reply arrives.
	 */
	private int progressCampaignKey;

	/**
	 * Spinner frame shown over the step panel while progress loads; addProgressCircle replaces it,
	 * and the result handlers remove it.
	 */
	private FrameLayout progressCircle;

	private int dialogRound;
	private int windowPadding;

	/**
	 * Frame holding the step/reward panel with notAvailableTv beneath it; its background is the
	 * themed play-area image once downloaded.
	 */
	private FrameLayout stepLoadingFl;

	/**
	 * Message shown in place of the step panel when the campaign cannot be played; the handlers
	 * that change its visibility set stepRewardContainer's to the opposite.
	 */
	private TextView notAvailableTv;
	/**
	 * Thumbnail layouts keyed by campaign key, filled by setCampaignThumbnailListView and restyled
	 * by setCurrentCampaign.
	 */
	private SparseArray<LinearLayout> campaignThumbnails;
	private Shape roundedThumbShape;
	private ShapeDrawable roundedActiveThumbSd;
	private int thumbBorderWidth;
	private ShapeDrawable roundedInactiveThumbSd;
	private TextView adTitleTv;
	private int contentsMainMargin;
	private LinearLayout adImageSectionLl;
	private int adImageSectionPadding;
	private int thumbnailListPadding;
	private int adImageSectionTitleMargin;
	private HorizontalScrollView thumbnailListSv;
	private int thumbnailItemSize;
	private int thumbnailItemMargin;
	private int thumbnailArrowSize;
	/**
	 * Holds the step list, a divider and the play button; setRewardView clears and refills it for
	 * the current campaign.
	 */
	private LinearLayout stepRewardContainer;
	private int dividerSize;
	/**
	 * Width of the landscape step panel: 45% of the screen's smaller side, e.g. 486 for a
	 * 1080-pixel side.
	 */
	private int stepRewardWidth;
	/**
	 * Cached by getStatusBarHeight; values below 1 mean not yet known.
	 */
	private int statusBarHeight;
	private TextView missionTitleTv;
	private int stepListColumnMargin;

	/**
	 * Display order of the thumbnails. It is static, so all instances share it, and it is set to
	 * null at the end of every thumbnail build.
	 */
	private static List<Integer> randomCampaignKeys;
	private TextView isCompleteTitleTv;
	private ImageView rewardIv;
	private boolean isPortrait;
	/**
	 * Recreated on every setRewardView, so click listeners must be attached after each rebuild.
	 */
	private ImageView playBtnIv;
	private LinearLayout stepListLl;
	private FrameLayout slideArea;
	private ImageView closeBtnIv;
	private LinearLayout playBtnLl;
	private LinearLayout contentsMainLl;
	private LinearLayout webViewParent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Any exception during setup, including a current key with no matching promotion, reaches
		// the catch below, which finishes the activity.
		try {
			promotionDialog = this;

			// Schedule media supplies the theme and language; the defaults below fill in missing
			// parts so later getters on them can be chained.
			media = ADBrixTracer.schedule.getSchedule().getMedia();

			if (media == null) {
				media = new Media();
			}

			if (media.getLanguage() == null) {
				media.setLanguage(new Language());
			}

			if (media.getTheme() == null) {
				media.setTheme(new Theme());
			}
			// On recreation the saved key and slide page are used and the intent's primary key is
			// ignored; on first start only the primary key is read.
			if (savedInstanceState != null) {
				currentCampaignKey = savedInstanceState
						.getInt("currentCampaignKey");
				currentSlideNo = savedInstanceState.getInt("slideNo", -1);
			} else {
				primaryCampaignKey = getIntent().getIntExtra(
						"primaryCampaignKey", 0);
			}

			spaceKey = getIntent().getStringExtra("spaceKey");
			campaignKeys = getIntent().getIntegerArrayListExtra("campaignKeys");
			appKey = getIntent().getStringExtra("appKey");

			// With no campaign keys there is nothing to show, so the activity closes.
			if ((campaignKeys == null || campaignKeys.size() < 1)) {
				finish();
				return;
			}

			// Keeps only scheduled promotions whose key is listed; a listed key with no scheduled
			// promotion is simply absent from the map.
			promotions = new SparseArray<Promotion>();
			for (Promotion promotion : ADBrixTracer.schedule.getSchedule()
					.getPromotions()) {
				if (campaignKeys.contains(promotion.getCampaignKey())) {
					promotions.put(promotion.getCampaignKey(), promotion);
				}
			}

			// requestWindowFeature must run before any content is added, which initRootView does
			// later.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialogRound = CPEConstant.calculateDpSize(this, 13.0F);
			thumbBorderWidth = CPEConstant.calculateDpSize(this, 2.0F);

			// Eight radii, one x/y pair per corner, all equal, so thumbnail borders are rounded on
			// every corner.
			roundedThumbShape = new RoundRectShape(new float[] { dialogRound,
					dialogRound, dialogRound, dialogRound, dialogRound,
					dialogRound, dialogRound, dialogRound }, null, null);

			// Border for the selected thumbnail: a colored stroke of thumbBorderWidth around a
			// transparent fill.
			roundedActiveThumbSd = new CustomShapeDrawable(roundedThumbShape,
					Color.TRANSPARENT, Color.parseColor("#dc1f38"),
					thumbBorderWidth);

			// The inactive thumbnail's border: a grey stroke around a transparent fill.
			roundedInactiveThumbSd = new CustomShapeDrawable(roundedThumbShape,
					Color.TRANSPARENT, Color.parseColor("#d1d1d1"),
					thumbBorderWidth);

			// Dimensions converted from dp once here; the layout builders and getMainLeftSideWidth
			// read them, so they must be set before initRootView.
			windowPadding = CPEConstant.calculateDpSize(this, 10.0F);
			contentsMainMargin = CPEConstant.calculateDpSize(this, 10.0F);
			adImageSectionPadding = CPEConstant.calculateDpSize(this, 10.0F);
			adImageSectionTitleMargin = CPEConstant.calculateDpSize(this, 7.0F);
			thumbnailItemSize = CPEConstant.calculateDpSize(this, 60.0F);
			thumbnailItemMargin = CPEConstant.calculateDpSize(this, 6.0F);
			thumbnailListPadding = CPEConstant.calculateDpSize(this, 10.0F);

			// Uses the smaller screen side so the panel width is the same in either orientation.
			int smallerDp = Math.min(ApDisplaySetter.getDisplayXY(this).heightPixels, ApDisplaySetter.getDisplayXY(this).widthPixels);
			stepRewardWidth = (int) (smallerDp * 0.45);

			thumbnailArrowSize = CPEConstant.calculateDpSize(this, 8.0F);
			dividerSize = CPEConstant.calculateDpSize(this, 1.0F);

			// The window fills the screen, dims what is behind it by 70%, and gets a transparent,
			// padded background, so the rounded card built later floats over the dimmed app.
			WindowManager.LayoutParams params = getWindow().getAttributes();

			params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
			params.dimAmount = .7f;
			params.width = WindowManager.LayoutParams.MATCH_PARENT;
			params.height = WindowManager.LayoutParams.MATCH_PARENT;
			params.gravity = Gravity.CENTER;
			getWindow().setAttributes(params);

			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
			getWindow().getDecorView().setPadding(windowPadding, windowPadding,
					windowPadding, windowPadding);
			getWindow().setFormat(PixelFormat.RGBA_8888);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);
			getWindow().setGravity(Gravity.CENTER);
			

			// Orientation is read once; it decides which tree initRootView builds and the sizing
			// branches in the step views.
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				isPortrait = false;
			} else {
				isPortrait = true;
			}

			AdbrixLogger
					.Logging(
							this,
							"IGAW_QA",
							String.format(
									"Promotion Dialog Open : primary campaign key = %d, current campaign key = %d, slide no = %d",
									primaryCampaignKey, currentCampaignKey,
									currentSlideNo), Log.DEBUG);

			dao = CPEPromotionImpressionDAO.getInstance();
			impressionAddedCampaign = new ArrayList<Integer>();

			// A positive primary key wins over any restored key. It is then zeroed so it is not
			// applied twice. Without either, the views are built for the first intent key.
			if (primaryCampaignKey > 0) {
				currentCampaignKey = primaryCampaignKey;
				primaryCampaignKey = 0;
			} else if (currentCampaignKey <= 0) {
				currentCampaignKey = campaignKeys.get(0);
			}

			// initRootView builds the thumbnails and play button before setCurrentCampaign runs,
			// so setCurrentCampaign can style them and start the progress request; onResume then
			// sees the request in flight and does not repeat it.
			initRootView();
			setCurrentCampaign(currentCampaignKey > 0 ? currentCampaignKey
					: campaignKeys.get(0));
		} catch (Exception e) {
			this.finish();
			e.printStackTrace();
		}
	}

	/**
	 * Records at most one impression per campaign per instance. The timestamp is a 14-digit
	 * yyyyMMddHHmmss string formatted with the Korean locale, and it goes to the DAO with the
	 * campaign, resource and space keys.
	 */
	private void addImpression(Context context, int campaignKey,
			int resourceKey, String spaceKey) {
		if (impressionAddedCampaign.contains(campaignKey)) {
			return;
		}

		Calendar rightNow = Calendar.getInstance();
		Date myDatetime = rightNow.getTime();
		final SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss",
				Locale.KOREA);

		String createdAt = String.format("%s", formatter.format(myDatetime));
		dao.setImpressionData(context, campaignKey, resourceKey, spaceKey,
				createdAt);
		impressionAddedCampaign.add(campaignKey);

	}

	/**
	 * Wraps the orientation-specific tree in containerLayout and adds it as content; both branches
	 * use the same full-size params. An exception here is printed and leaves the activity without
	 * content.
	 */
	private void initRootView() {
		try {
			containerLayout = new FrameLayout(this);

			if (isPortrait) {
				containerParam = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT);

				containerLayout.addView(getContainerOnPortrait());
			} else {
				containerParam = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT);

				containerLayout.addView(getContainerOnLandscape());
			}

			addContentView(containerLayout, containerParam);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the landscape card: a left column with title, slide and thumbnail strip, and a right
	 * step panel beside it, with the close button over the top-right corner.
	 */
	private View getContainerOnLandscape() {
		// Radii pairs go top-left, top-right, bottom-right, bottom-left, so this rounds only the
		// left corners; the step panel's background rounds only the right ones, and together they
		// form one rounded card.
		RoundRectShape loShape = new RoundRectShape(new float[] { dialogRound,
				dialogRound, 0, 0, 0, 0, dialogRound, dialogRound }, null,
				null);
		ShapeDrawable outerFrameSd = new CustomShapeDrawable(loShape,
				Color.WHITE, Color.BLACK, CPEConstant.calculateDpSize(this, 1.0F));

		FrameLayout loLayout = new FrameLayout(this);
		FrameLayout.LayoutParams loLayoutdParams = new FrameLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
		loLayout.setLayoutParams(loLayoutdParams);

		LinearLayout outerFramrLl = new LinearLayout(this);
		FrameLayout.LayoutParams outerFrameParam = new FrameLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
		outerFramrLl.setLayoutParams(outerFrameParam);
		outerFramrLl.setPadding(contentsMainMargin, contentsMainMargin,
				contentsMainMargin, contentsMainMargin);

		contentsMainLl = new LinearLayout(this);
		LinearLayout.LayoutParams contentsParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		contentsMainLl.setLayoutParams(contentsParam);
		contentsMainLl.setOrientation(LinearLayout.HORIZONTAL);
		contentsMainLl.setGravity(Gravity.CENTER);

		LinearLayout leftSide = new LinearLayout(this);
		// Width is the computed slide width plus the section's left and right padding; weight 1
		// lets the column take leftover space.
		LinearLayout.LayoutParams leftSideParam = new LinearLayout.LayoutParams(
				getMainLeftSideWidth() + adImageSectionPadding * 2,
				LinearLayout.LayoutParams.MATCH_PARENT, 1);
		leftSide.setOrientation(LinearLayout.VERTICAL);
		leftSide.setLayoutParams(leftSideParam);
		leftSide.setBackgroundDrawable(outerFrameSd);

		adImageSectionLl = new LinearLayout(this);
		LinearLayout.LayoutParams adImageSectionParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0, 1);
		adImageSectionLl.setLayoutParams(adImageSectionParam);
		adImageSectionLl.setOrientation(LinearLayout.VERTICAL);
		adImageSectionLl.setBackgroundColor(Color.TRANSPARENT);
		adImageSectionLl.setPadding(adImageSectionPadding,
				adImageSectionPadding, adImageSectionPadding, 0);

		// Must run after adImageSectionLl exists, since it adds the title and posts the slide area
		// into it.
		setTitleAndAdSlideView();

		leftSide.addView(adImageSectionLl);

		thumbnailListSv = new HorizontalScrollView(this);
		thumbnailListSv.setHorizontalScrollBarEnabled(false);
		thumbnailListSv.setFillViewport(true);
		thumbnailListSv.setPadding(thumbnailListPadding,
				thumbnailListPadding / 4, thumbnailListPadding,
				thumbnailListPadding);

		LinearLayout.LayoutParams thumbnailListParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		thumbnailListSv.setLayoutParams(thumbnailListParam);
		// Needs thumbnailListSv set first, since it adds the thumbnail row to it.
		setCampaignThumbnailListView();

		leftSide.addView(thumbnailListSv);

		// Lines the step panel's content up with the left column below its title: section padding
		// plus half the title margin plus the 13-size text height. E.g. with 30, 21 and 39 the
		// padding is 30 + 10 + 39 = 79, since 21/2 truncates to 10.
		int stepRewardTopPadding = (adImageSectionPadding
				+ adImageSectionTitleMargin / 2 + CPEConstant.calculateTextSize(
				this, 13.0F));

		stepLoadingFl = new FrameLayout(this);
		LinearLayout.LayoutParams stepLoadingParam = new LinearLayout.LayoutParams(
				stepRewardWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		stepLoadingFl.setLayoutParams(stepLoadingParam);

		CPECompletionHandler.getImageDownloader(this).download(
				media.getTheme().getPlayBtnAreaBG(), null, null, null,
				new ImageDownloadAsyncCallback(media.getTheme()
						.getPlayBtnAreaBG(), null, ImageCacheFactory
						.getInstance().get("imagecache"), null) {

					@Override
					public void onResultCustom(Bitmap result) {
						try {
							int w = result.getWidth(), h = result.getHeight();
							int height = CPEConstant.calculateDpSize(
									PromotionActivityDialog.this, 25.0F);
							Bitmap pic = result;
							// Scales the background image up, keeping its aspect ratio, until it
							// is at least 25dp tall; e.g. a 100x10 image with a 50-pixel target
							// becomes 500x50 in one pass.
							while ((h < height)) {
								pic = Bitmap.createScaledBitmap(pic, w * height
										/ h, height, true);
								w = pic.getWidth();
								h = pic.getHeight();
							}
							RoundRectShape round = new RoundRectShape(
									new float[] { 0, 0, dialogRound,
											dialogRound, dialogRound,
											dialogRound, 0, 0 }, null, null);
							// The scaled image and the right-rounded shape become the step panel
							// background, matching the card's right edge.
							RoundedRepeatShapDrawable rs = new RoundedRepeatShapDrawable(
									round, Color.WHITE, 0, 0, pic);
							stepLoadingFl.setBackgroundDrawable(rs);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

		notAvailableTv = new TextView(this);
		FrameLayout.LayoutParams noneParam = new FrameLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		notAvailableTv.setLayoutParams(noneParam);
		notAvailableTv.setTextColor(Color.WHITE);
		notAvailableTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);

		stepRewardContainer = new LinearLayout(this);
		LinearLayout.LayoutParams stepRewardContainerParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		stepRewardContainer.setOrientation(LinearLayout.VERTICAL);
		stepRewardContainer.setLayoutParams(stepRewardContainerParam);
		stepRewardContainer.setPadding(0, stepRewardTopPadding, 0, 0);

		// Fills stepRewardContainer and creates playBtnIv for the current campaign; notAvailableTv
		// must exist first because setRewardView sets its visibility.
		setRewardView();

		// notAvailableTv is added first, so stepRewardContainer is drawn over it.
		stepLoadingFl.addView(notAvailableTv);
		stepLoadingFl.addView(stepRewardContainer);

		contentsMainLl.addView(leftSide);
		contentsMainLl.addView(stepLoadingFl);

		closeBtnIv = new ImageView(this);
		int closeBtnSize = CPEConstant.calculateDpSize(this, 25.0F);
		FrameLayout.LayoutParams closeBtnParam = new FrameLayout.LayoutParams(
				closeBtnSize, closeBtnSize, Gravity.RIGHT);
		closeBtnIv.setLayoutParams(closeBtnParam);

		CPECompletionHandler
				.getImageDownloader(this)
				.download(
						media.getTheme().getCloseBtn(),
						null,
						null,
						progressCircle,
						new ImageDownloadAsyncCallback(media.getTheme()
								.getCloseBtn(), null, ImageCacheFactory
								.getInstance().get("imagecache"),
								progressCircle) {

							@Override
							public void onResultCustom(Bitmap bitmap) {
								try {
									closeBtnIv.setImageBitmap(bitmap);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});

		closeBtnIv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		outerFramrLl.addView(contentsMainLl);

		loLayout.addView(outerFramrLl);
		loLayout.addView(closeBtnIv);
		return loLayout;
	}

	/**
	 * Builds the portrait card as a vertical stack: title and slide on top, a fixed 120dp step
	 * panel in the middle, and the thumbnail strip at the bottom, with the close button over the
	 * top-right corner.
	 */
	private View getContainerOnPortrait() {
		// Rounds only the top corners; the thumbnail area below rounds only the bottom ones, and
		// the square middle panel joins them into one card.
		RoundRectShape loShape = new RoundRectShape(new float[] { dialogRound,
				dialogRound, dialogRound, dialogRound, 0, 0, 0, 0 }, null,
				null);
		ShapeDrawable outerFrameSd = new CustomShapeDrawable(loShape,
				Color.WHITE, Color.BLACK, CPEConstant.calculateDpSize(this, 1.0F));

		RoundRectShape thumbnailAreaBG = new RoundRectShape(new float[] { 0, 0,
				0, 0, dialogRound, dialogRound, dialogRound, dialogRound },
				null, null);
		ShapeDrawable thumbnailAreaSd = new CustomShapeDrawable(thumbnailAreaBG,
				Color.WHITE, Color.BLACK, CPEConstant.calculateDpSize(this, 1.0F));

		FrameLayout loLayout = new FrameLayout(this);
		FrameLayout.LayoutParams loLayoutdParams = new FrameLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		loLayout.setLayoutParams(loLayoutdParams);

		LinearLayout outerFramrLl = new LinearLayout(this);
		FrameLayout.LayoutParams outerFrameParam = new FrameLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		outerFramrLl.setLayoutParams(outerFrameParam);
		outerFramrLl.setPadding(contentsMainMargin, contentsMainMargin,
				contentsMainMargin, contentsMainMargin);

		contentsMainLl = new LinearLayout(this);
		LinearLayout.LayoutParams contentsParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		contentsMainLl.setLayoutParams(contentsParam);
		contentsMainLl.setOrientation(LinearLayout.VERTICAL);

		adImageSectionLl = new LinearLayout(this);
		LinearLayout.LayoutParams adImageSectionParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		adImageSectionLl.setLayoutParams(adImageSectionParam);
		adImageSectionLl.setOrientation(LinearLayout.VERTICAL);
		adImageSectionLl.setBackgroundDrawable(outerFrameSd);
		adImageSectionLl.setPadding(adImageSectionPadding,
				adImageSectionPadding, adImageSectionPadding,
				adImageSectionPadding);

		setTitleAndAdSlideView();

		contentsMainLl.addView(adImageSectionLl);

		stepLoadingFl = new FrameLayout(this);

		LinearLayout.LayoutParams stepLoadingParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				CPEConstant.calculateDpSize(this, 120.0F));
		stepLoadingFl.setLayoutParams(stepLoadingParam);
		CPECompletionHandler.getImageDownloader(this).download(
				media.getTheme().getPlayBtnAreaBG(), null, null, null,
				new ImageDownloadAsyncCallback(media.getTheme()
						.getPlayBtnAreaBG(), null, ImageCacheFactory
						.getInstance().get("imagecache"), null) {

					@Override
					public void onResultCustom(Bitmap result) {
						try {
							int w = result.getWidth(), h = result.getHeight();
							int height = CPEConstant.calculateDpSize(
									PromotionActivityDialog.this, 25.0F);
							Bitmap pic = result;
							while ((h < height)) {
								pic = Bitmap.createScaledBitmap(pic, w * height
										/ h, height, true);
								w = pic.getWidth();
								h = pic.getHeight();
							}

							// A plain rectangle here, since the middle panel has no rounded
							// corners in portrait.
							RoundedRepeatShapDrawable rs = new RoundedRepeatShapDrawable(
									new RectShape(), Color.WHITE, 0, 0, pic);
							stepLoadingFl.setBackgroundDrawable(rs);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

		notAvailableTv = new TextView(this);

		FrameLayout.LayoutParams noneParam = new FrameLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		notAvailableTv.setLayoutParams(noneParam);
		notAvailableTv.setTextColor(Color.WHITE);
		notAvailableTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);

		stepRewardContainer = new LinearLayout(this);

		LinearLayout.LayoutParams stepLoadingContainerParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		// Horizontal in portrait, so the step list and play button sit side by side.
		stepRewardContainer.setOrientation(LinearLayout.HORIZONTAL);
		stepRewardContainer.setLayoutParams(stepLoadingContainerParam);

		setRewardView();

		stepLoadingFl.addView(notAvailableTv);
		stepLoadingFl.addView(stepRewardContainer);

		contentsMainLl.addView(stepLoadingFl);

		LinearLayout thumbnailAreaLl = new LinearLayout(this);
		LinearLayout.LayoutParams thumbnailAreaParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		thumbnailAreaLl.setLayoutParams(thumbnailAreaParam);
		thumbnailAreaLl.setOrientation(LinearLayout.HORIZONTAL);
		thumbnailAreaLl.setBackgroundDrawable(thumbnailAreaSd);
		thumbnailAreaLl.setPadding(thumbnailListPadding,
				thumbnailListPadding / 2, thumbnailListPadding,
				thumbnailListPadding);

		thumbnailListSv = new HorizontalScrollView(this);
		LinearLayout.LayoutParams thumbnailListParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		thumbnailListSv.setHorizontalScrollBarEnabled(false);
		thumbnailListSv.setLayoutParams(thumbnailListParam);
		setCampaignThumbnailListView();
		thumbnailAreaLl.addView(thumbnailListSv);

		contentsMainLl.addView(thumbnailAreaLl);

		closeBtnIv = new ImageView(this);
		int closeBtnSize = CPEConstant.calculateDpSize(this, 25.0F);
		FrameLayout.LayoutParams closeBtnParam = new FrameLayout.LayoutParams(
				closeBtnSize, closeBtnSize, Gravity.RIGHT);
		closeBtnIv.setLayoutParams(closeBtnParam);

		CPECompletionHandler
				.getImageDownloader(this)
				.download(
						media.getTheme().getCloseBtn(),
						null,
						null,
						progressCircle,
						new ImageDownloadAsyncCallback(media.getTheme()
								.getCloseBtn(), null,
								ImageCacheFactory.getInstance().get(
										"imagecache"), progressCircle) {

							@Override
							public void onResultCustom(Bitmap result) {
								try {
									closeBtnIv.setImageBitmap(result);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});

		closeBtnIv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		outerFramrLl.addView(contentsMainLl);

		loLayout.addView(outerFramrLl);
		loLayout.addView(closeBtnIv);
		return loLayout;
	}

	/**
	 * Makes the given key current and records its impression. Its thumbnail becomes active (full
	 * color, active border, arrow shown) and every other one inactive (grayscale, grey border,
	 * arrow hidden). It does not swap the slide, title or steps; changePromotionContents does
	 * that.
	 */
	private void setCurrentCampaign(int currentCampaignKey) {
		this.currentCampaignKey = currentCampaignKey;
		// Throws if the key has no promotion, display or slide; callers rely on their own catch
		// blocks.
		addImpression(this, this.currentCampaignKey,
				promotions.get(this.currentCampaignKey).getDisplay()
						.getSlide().getResourceKey(), spaceKey);
		if (campaignThumbnails != null && campaignThumbnails.size() > 0) {
			for (int key : campaignKeys) {
				if (key == currentCampaignKey) {
					((ImageView) campaignThumbnails.get(key).findViewById(
							THUMBNAIL_IV_ID)).setColorFilter(null);
					((ImageView) campaignThumbnails.get(key).findViewById(
							THUMBNAIL_IV_ID))
							.setBackgroundDrawable(roundedActiveThumbSd);

					((ImageView) campaignThumbnails.get(key).findViewById(
							THUMBNAIL_ARROW_ID)).setVisibility(View.VISIBLE);

					// Clearing progress makes setPlayBtnClickListener use the cache or request
					// progress for the new campaign.
					progressModel = null;

					setPlayBtnClickListener();
				} else {
					setGrayScale((ImageView) campaignThumbnails.get(key)
							.findViewById(THUMBNAIL_IV_ID));
					((ImageView) campaignThumbnails.get(key).findViewById(
							THUMBNAIL_IV_ID))
							.setBackgroundDrawable(roundedInactiveThumbSd);

					((ImageView) campaignThumbnails.get(key).findViewById(
							THUMBNAIL_ARROW_ID))
							.setVisibility(View.INVISIBLE);
				}
			}
		}
		if (contentsMainLl != null) {
			contentsMainLl.invalidate();
		}
	}

	/**
	 * Play button action once progress is known or the campaign has no steps: launch the target
	 * app if it is installed, otherwise open the landing URL.
	 */
	private View.OnClickListener landingBtnClickLisetner = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			try {

				// The target app scheme serves as a package name, both for the install check and
				// for the launch intent.
				if (ConditionChecker.checkInstalled(
						PromotionActivityDialog.this,
						promotions.get(currentCampaignKey)
								.getTargetAppScheme())) {
					Intent mainIntent = getPackageManager()
							.getLaunchIntentForPackage(
									promotions.get(currentCampaignKey)
											.getTargetAppScheme());

					startActivity(mainIntent);

				} else {

					ATRequestParameter parameter = ATRequestParameter
							.getATRequestParameter(getApplicationContext());

					ATGetPUID atPuid = new ATGetPUID();

					// Demo info may hold a userId entry whose value becomes the usn parameter; a
					// missing entry or list gives an empty value.
					List<NameValuePair> parameterList = parameter
							.getPersistantDemoInfo();

					String url = promotions.get(currentCampaignKey)
							.getDisplay().getClickUrl();

					String query = Uri.parse(url).getQuery();
					if (parameterList != null) {
						String userNumber = null;

						for (NameValuePair param : parameterList) {
							if (param.getName().equals("userId")) {
								userNumber = param.getValue();
								break;
							}
						}
						if (userNumber == null) {
							userNumber = "";
						}

						// Adds usn with '&' when the click URL already has a query and with '?'
						// when it has none; e.g. query a=1 gives ...?a=1&usn=..., while no query
						// gives ...?usn=.... Every later parameter then uses '&'.
						if (query != null && query.length() > 0) {
							url = url + "&usn="
									+ Uri.encode(userNumber);
						} else {
							url = url + "?usn="
									+ Uri.encode(userNumber);
						}

					} else {
						if (query != null && query.length() > 0) {
							url = url + "&usn=";
						} else {
							url = url + "?usn=";
						}
					}

					// Appends the PUID, the source app key and the slide's resource key.
					url = url
							+ "&agreement_key="
							+ atPuid.getAESPuid(PromotionActivityDialog.this);
					url = url + "&src_appkey=" + parameter.getAppkey();
					url = url
							+ "&r_key="
							+ promotions.get(currentCampaignKey).getDisplay()
									.getSlide().getResourceKey();

					AdbrixLogger.Logging(PromotionActivityDialog.this,
							"IGAW_QA",
							"Adbrix > promotion landing url : " + url,
							Log.DEBUG);

					// Market URLs are loaded into a new WebView; other URLs go to whatever
					// activity handles ACTION_VIEW.
					if (promotions.get(currentCampaignKey).getDisplay()
							.isIsMarketUrl()) {
						webview = new WebView(PromotionActivityDialog.this);

						webviewParam = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);

						webview.setVerticalScrollBarEnabled(false);
						webview.setHorizontalScrollBarEnabled(false);
						webview.setBackgroundColor(Color.WHITE);
						webview.loadUrl(url);
					} else {
						Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						startActivity(i);
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};

	/**
	 * Attached while progress is loading; it only shows a short toast.
	 */
	private View.OnClickListener onReadyBtnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Toast.makeText(PromotionActivityDialog.this,
					"참여 정보를 가져오는 중입니다.", Toast.LENGTH_SHORT)
					.show();
		}
	};
	/**
	 * Attached when the progress reply was null; it shows a toast asking the user to retry later.
	 */
	private View.OnClickListener onFailBtnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Toast.makeText(PromotionActivityDialog.this,
					"참여 정보를 가져오지 못했습니다. 잠시 후 다시 시도해 주세요.", Toast.LENGTH_SHORT)
					.show();
		}
	};

	/**
	 * Chooses the play button listener. No steps gives the landing action right away. Steps with
	 * unknown progress get the waiting listener, and then either the cached reply is applied or a
	 * request is sent with a spinner over the step panel. Known progress also gives the landing
	 * action.
	 */
	private void setPlayBtnClickListener() {
		try {
			if (promotions.get(currentCampaignKey).getDisplay().getStepReward()
					.size() > 0 && progressModel == null) {
				playBtnIv.setOnClickListener(onReadyBtnClickListener);
				// A cached entry, even a null one, is applied without a new request.
				if (progressModels != null
						&& progressModels.indexOfKey(currentCampaignKey) > -1) {
					progressModel = progressModels.get(currentCampaignKey);
					setProgressModel();
				} else {
					// If a request for another campaign is still running, nothing is sent now; its
					// callback runs this method again for the current campaign.
					if (!onGetProgressModel) {
						onGetProgressModel = true;
						progressCampaignKey = currentCampaignKey;
						ADBrixTracer tracer = ADBrixManager
								.getTracer(PromotionActivityDialog.this);
						ATGetPUID atPuid = new ATGetPUID();
						// The activity is passed as both context and listener, so the reply comes
						// back through callback.
						tracer.getParticipationProgressForADBrix(
								ATRequestParameter
										.getATRequestParameter(getApplicationContext()),
								PromotionActivityDialog.this, appKey,
								currentCampaignKey,
								atPuid.getAESPuid(PromotionActivityDialog.this),
								PromotionActivityDialog.this);

						addProgressCircle(this, stepLoadingFl);
					}
				}
			} else {
				playBtnIv.setOnClickListener(landingBtnClickLisetner);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Swaps the shown campaign's title, slide fragment and step panel after setCurrentCampaign has
	 * changed the key.
	 */
	private void changePromotionContents() {
		try {
			adTitleTv.setText(promotions.get(currentCampaignKey).getDisplay()
					.getTitle());

			FragmentTransaction ft = getSupportFragmentManager()
					.beginTransaction();
			// Replaces the fragment in SLIDE_AREA_ID, tagged with the key plus a fixed suffix;
			// slide number -1 is the value onCreate uses when no page was saved.
			ft.replace(SLIDE_AREA_ID, PlaceDetailsFragment.newInstance(
					promotions.get(currentCampaignKey).getCampaignKey(), -1,
					false), String.valueOf(currentCampaignKey) + "campaign");

			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);

			ft.commit();

			// setCurrentCampaign already attached a listener, but to the play button this rebuild
			// replaces, so the listener is set again on the new button.
			setRewardView();

			progressModel = null;

			setPlayBtnClickListener();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Adds the title to adImageSectionLl now, then adds the slide area after layout and loads the
	 * slide fragment for the current campaign.
	 */
	private void setTitleAndAdSlideView() {
		adTitleTv = new TextView(this);
		LinearLayout.LayoutParams adImageTitleParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		adImageTitleParam.bottomMargin = adImageSectionTitleMargin / 2;
		adTitleTv.setLayoutParams(adImageTitleParam);
		adTitleTv.setIncludeFontPadding(false);
		adTitleTv.setSingleLine(true);
		// A fixed fallback title is used when the promotion has no display.
		adTitleTv
				.setText(promotions.get(currentCampaignKey).getDisplay() == null ? "이벤트"
						: promotions.get(currentCampaignKey).getDisplay()
								.getTitle());
		adTitleTv.setTypeface(null, Typeface.BOLD);
		adTitleTv.setBackgroundColor(Color.WHITE);
		adTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		adTitleTv.setTextColor(Color.parseColor("#000000"));

		adImageSectionLl.addView(adTitleTv);

		// The slide area size depends on the measured section width, so it is added after layout.
		adImageSectionLl.post(new Runnable() {

			@Override
			public void run() {
				try {
					LinearLayout.LayoutParams adImageSlideParams;

					slideArea = new FrameLayout(PromotionActivityDialog.this);

					if (!isPortrait) {
						adImageSlideParams = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
					} else {

						// The portrait height is the section width, less 2 x 10dp, divided by 1.6;
						// e.g. 1000 - 2 x 30 = 940 gives 587.5, truncated to 587.
						int width = adImageSectionLl.getWidth() - CPEConstant.calculateDpSize(PromotionActivityDialog.this, 10.0F) * 2;
						double dheight = width / 1.6;
						int height = (int) dheight;

						adImageSlideParams = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT, height);
					}

					slideArea.setId(SLIDE_AREA_ID);
					slideArea.setLayoutParams(adImageSlideParams);

					slideArea.setBackgroundColor(Color.WHITE);

					adImageSectionLl.addView(slideArea);

					FragmentTransaction ft = getSupportFragmentManager()
							.beginTransaction();
					// Uses currentSlideNo so a recreated activity reopens the saved page.
					ft.replace(SLIDE_AREA_ID, PlaceDetailsFragment
							.newInstance(promotions.get(currentCampaignKey)
									.getCampaignKey(), currentSlideNo, false));

					ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);

					ft.commit();

					// Once the fragment's pager exists the restored page counts as used; if the
					// pager is not there yet, the value is kept.
					if (currentSlideNo > -1) {
						if (PlaceDetailsFragment.pdFragment != null
								&& PlaceDetailsFragment.pdFragment.mPager != null) {
							currentSlideNo = -1;
						}
					}

				} catch (Exception e) {
					// Any failure while building the slide area closes the dialog.
					e.printStackTrace();
					PromotionActivityDialog.this.finish();
				}

			}
		});
	}

	/**
	 * Builds one thumbnail per campaign key in a horizontal row inside thumbnailListSv, current
	 * campaign first, and records each by key in campaignKeys' map campaignThumbnails.
	 */
	private void setCampaignThumbnailListView() {
		LinearLayout thumbnailListLl = new LinearLayout(this);
		LinearLayout.LayoutParams thumbnailListParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		thumbnailListLl.setOrientation(LinearLayout.HORIZONTAL);
		thumbnailListLl.setBackgroundColor(Color.WHITE);
		thumbnailListLl.setLayoutParams(thumbnailListParam);

		campaignThumbnails = new SparseArray<LinearLayout>();

		// Current campaign first, the others in random order.
		if (randomCampaignKeys == null || randomCampaignKeys.size() != campaignKeys.size()) {

			// Seeded from System.nanoTime, so the order differs between builds.
			long seed = System.nanoTime();
			randomCampaignKeys = new ArrayList<Integer>();
			randomCampaignKeys.addAll(campaignKeys);
			// Removes by index, not by value, because randomCampaignKeys holds Integer objects. remove(Integer)
			// would remove the first match, and remove(int) takes a position. This requires
			// currentCampaignKey to be in campaignKeys, or indexOf returns -1 and remove throws.
			randomCampaignKeys.remove(campaignKeys.indexOf(currentCampaignKey));
			Collections.shuffle(randomCampaignKeys, new Random(seed));
			// The current campaign goes back to the front after the rest are shuffled; e.g. keys
			// [7, 3, 9] with current 3 give [3, 9, 7] or [3, 7, 9].
			randomCampaignKeys.add(0, currentCampaignKey);
		}

		for (final int campaignKey : randomCampaignKeys) {
			LinearLayout tempLl = new LinearLayout(this);
			LinearLayout.LayoutParams tempParam = new LinearLayout.LayoutParams(
					thumbnailItemSize, thumbnailItemSize + thumbnailArrowSize);

			tempLl.setOrientation(LinearLayout.VERTICAL);
			tempLl.setGravity(Gravity.CENTER);
			tempLl.setLayoutParams(tempParam);
			tempLl.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// SparseArray.indexOfValue compares by identity, so the clicked layout maps
					// back to its key; clicking the current campaign does nothing.
					int index = PromotionActivityDialog.this.campaignThumbnails
							.indexOfValue((LinearLayout) arg0);
					if (PromotionActivityDialog.this.campaignThumbnails
							.keyAt(index) != PromotionActivityDialog.this.currentCampaignKey) {
						setCurrentCampaign(PromotionActivityDialog.this.campaignThumbnails
								.keyAt(index));
						changePromotionContents();
					}
				}
			});
			// Every thumbnail but the first gets a left gap; the params object is already
			// attached, so the change applies at layout.
			if (campaignKey != randomCampaignKeys.get(0)) {
				tempParam.leftMargin = CPEConstant.calculateDpSize(this, 6.0F);
			}

			ImageView thumbnailArrowIv = new ImageView(this);
			LinearLayout.LayoutParams arrowImgParam = new LinearLayout.LayoutParams(
					(int) (thumbnailArrowSize * 1.5), thumbnailArrowSize);
			final ImageView arrowIv = thumbnailArrowIv;
			thumbnailArrowIv.setId(THUMBNAIL_ARROW_ID);
			thumbnailArrowIv.setLayoutParams(arrowImgParam);
			thumbnailArrowIv.setScaleType(ImageView.ScaleType.FIT_XY);

			CPECompletionHandler.getImageDownloader(this).download(
					media.getTheme().getSelectedAppArrow(), null, null, null,
					new ImageDownloadAsyncCallback(media.getTheme()
							.getSelectedAppArrow(), null, ImageCacheFactory
							.getInstance().get("imagecache"), null) {

						@Override
						public void onResultCustom(Bitmap result) {
							arrowIv.setImageBitmap(result);
						}
					});

			ImageView thumbnailIv = new ImageView(this);
			LinearLayout.LayoutParams thumbNailImgParam = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			final ImageView iv = thumbnailIv;
			iv.setId(THUMBNAIL_IV_ID);
			iv.setLayoutParams(thumbNailImgParam);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			iv.setPadding(thumbBorderWidth, thumbBorderWidth, thumbBorderWidth,
					thumbBorderWidth);

			CPECompletionHandler.getImageDownloader(this).download(
					promotions.get(campaignKey).getDisplay().getIcon()
							.getResource(),
					null,
					null,
					null,
					new ImageDownloadAsyncCallback(promotions.get(campaignKey)
							.getDisplay().getIcon().getResource(), null,
							ImageCacheFactory.getInstance().get("imagecache"),
							null) {

						@Override
						public void onResultCustom(Bitmap result) {
							// The icon is rounded to the thumbnail size before display.
							iv.setImageBitmap(DialogUtil
									.getRoundedCornerBitmap(
											PromotionActivityDialog.this,
											result,
											PromotionActivityDialog.this.thumbnailItemSize,
											PromotionActivityDialog.this.thumbnailItemSize));
						}
					});

			tempLl.addView(thumbnailArrowIv);
			tempLl.addView(thumbnailIv);

			thumbnailListLl.addView(tempLl);

			campaignThumbnails.put(campaignKey, tempLl);
		}

		thumbnailListSv.addView(thumbnailListLl);
		// Cleared after use, so the next build, e.g. after recreation, shuffles again.
		randomCampaignKeys = null;
	}

	/**
	 * Clears and rebuilds stepRewardContainer for the current campaign. With no steps it holds
	 * only the play button; landscape also gets an empty list and a hidden divider so the spacing
	 * stays the same. Otherwise it holds the step list, a divider and the play button.
	 */
	private void setRewardView() {
		List<StepRewardModel> stepRewards = promotions.get(
				currentCampaignKey).getDisplay()
				.getStepReward();

		stepRewardContainer.removeAllViews();

		stepListLl = new LinearLayout(this);
		LinearLayout.LayoutParams stepListParam;
		// Portrait shares width with the play button by weight; landscape gives the list a fixed
		// height of the slide width divided by 1.6, the same ratio as the slide area.
		if ( isPortrait) {
			stepListParam = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT, 1);
		} else {
			stepListParam = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					(int) (getMainLeftSideWidth() / 1.6));
		}
		stepListLl.setOrientation(LinearLayout.VERTICAL);
		stepListLl.setLayoutParams(stepListParam);

		if (stepRewards == null || stepRewards.size() < 1) {
			stepRewardContainer.setVisibility(View.VISIBLE);
			notAvailableTv.setVisibility(View.GONE);

			if (!isPortrait) {
				stepRewardContainer.addView(stepListLl);

				// Landscape passes VERTICAL, which stacks full-width strips into a horizontal line
				// between the list and the play button.
				View divider = getDividerView(!isPortrait ? LinearLayout.VERTICAL
						: LinearLayout.HORIZONTAL);
				divider.setVisibility(View.INVISIBLE);
				stepRewardContainer.addView(divider);
			}
			// Size 0 makes the portrait play button fill the whole panel.
			setNonRewardView(stepRewards == null ? 0 : stepRewards.size());

		} else {
			stepRewardContainer.addView(stepListLl);

			stepRewardContainer.addView(getDividerView(!isPortrait ? LinearLayout.VERTICAL
					: LinearLayout.HORIZONTAL));

			setMultiStepRewardView(stepRewards.size());
		}

	}

	/**
	 * Estimates the slide width. It starts from the smaller screen side and subtracts window and
	 * card margins, section padding, 1.25 thumbnail paddings, the thumbnail, half the title
	 * margin, the 13sp text and a further 50. It then subtracts the arrow and multiplies by 1.6;
	 * e.g. a base of 600 and an arrow of 20 give (600 - 20) x 1.6 = 928.
	 */
	public int getMainLeftSideWidth() {
		float smallerDp = Math.min(
				ApDisplaySetter.getDisplayXY(this).heightPixels,
				ApDisplaySetter.getDisplayXY(this).widthPixels)
				- windowPadding * 2 - contentsMainMargin * 2
				- adImageSectionPadding - thumbnailListPadding * 1.25f
				- thumbnailItemSize - adImageSectionTitleMargin / 2
				- TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13,
						getResources().getDisplayMetrics()) - 50;
		return (int) ((smallerDp - thumbnailArrowSize) * 1.6f);
	}

	/**
	 * Reads the status bar height from the top of the window's visible frame and caches it. When
	 * that is 0, it falls back to a fixed value by density: 38 for high, 25 for medium, 19 for
	 * low, and 38 for any other density.
	 */
	public int getStatusBarHeight() {
		if (statusBarHeight < 1) {
			Rect rectangle = new Rect();
			Window window = getWindow();
			window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
			statusBarHeight = rectangle.top;
			if (statusBarHeight < 1) {
				DisplayMetrics metrics = new DisplayMetrics();
				((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
				int density = metrics.densityDpi;
				switch (density) {
				case DisplayMetrics.DENSITY_HIGH:
					statusBarHeight = HIGH_DPI_STATUS_BAR_HEIGHT;
					break;
				case DisplayMetrics.DENSITY_MEDIUM:
					statusBarHeight = MEDIUM_DPI_STATUS_BAR_HEIGHT;
					break;
				case DisplayMetrics.DENSITY_LOW:
					statusBarHeight = LOW_DPI_STATUS_BAR_HEIGHT;
					break;
				default:
					statusBarHeight = HIGH_DPI_STATUS_BAR_HEIGHT;
				}
			}
		}

		return statusBarHeight;
	}

	private void setNonRewardView(int size) {
		stepRewardContainer.addView(getPlayBtnView(size));
	}

	/**
	 * More than one step gives the table and exactly one gives the single-step column; the play
	 * button is added after either.
	 */
	private void setMultiStepRewardView(int size) {
		if (promotions.get(currentCampaignKey).getDisplay().getStepReward()
				.size() > 1) {
			setStepListView();
		} else {
			setOneStepView();
		}

		stepRewardContainer.addView(getPlayBtnView(size));
	}

	/**
	 * Creates playBtnLl and playBtnIv and starts loading the button image: the circle image in
	 * portrait, the square one in landscape.
	 */
	private View getPlayBtnView(int size) {
		playBtnLl = new RepeatBGLinearLayout(this);

		String playBtnUrl = media.getTheme().getCirclePlayBtn();

		LinearLayout.LayoutParams playBtnLlParam;
		int playBtnIvHeight = LinearLayout.LayoutParams.MATCH_PARENT;
		int playBtnSide = LinearLayout.LayoutParams.MATCH_PARENT;

		if (isPortrait) {
			double smallerDp = Math.min(
					ApDisplaySetter.getDisplayXY(this).heightPixels,
					ApDisplaySetter.getDisplayXY(this).widthPixels);
			// In portrait the button area is 30% of the smaller side and the image a square of 80%
			// of that; e.g. 1080 gives 324 and 259.
			int playBtnAreaWidth = (int) (smallerDp * 0.3);

			playBtnLl.setGravity(Gravity.CENTER);

			playBtnIvHeight = (int) (playBtnAreaWidth * 0.8d);
			playBtnSide = playBtnIvHeight;

			// Beside a step list the area keeps that fixed width; with no steps it fills the
			// panel.
			if (size > 0) {
				playBtnLlParam = new LinearLayout.LayoutParams(
						playBtnAreaWidth,
						LinearLayout.LayoutParams.MATCH_PARENT);
			} else {
				playBtnLlParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			}
		} else {
			// Landscape fills the space left under the step list, with padding around the image.
			playBtnLlParam = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			playBtnUrl = media.getTheme().getSquarePlayBtn();

			playBtnLl.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
			int adBtnPadding = CPEConstant.calculateDpSize(this, isPortrait ? 5
					: 10);
			playBtnLl.setPadding(adBtnPadding, adBtnPadding, adBtnPadding,
					adBtnPadding);
		}

		playBtnLl.setLayoutParams(playBtnLlParam);
		playBtnLl.setGravity(Gravity.CENTER);

		playBtnIv = new ImageView(this);
		LinearLayout.LayoutParams playBtnIvParam = new LinearLayout.LayoutParams(playBtnSide, playBtnIvHeight);
		
		playBtnIv.setLayoutParams(playBtnIvParam);
		playBtnIv.setScaleType(ImageView.ScaleType.FIT_CENTER);

		CPECompletionHandler.getImageDownloader(this).download(
				playBtnUrl,
				null,
				null,
				null,
				new ImageDownloadAsyncCallback(playBtnUrl, null, ImageCacheFactory
						.getInstance().get("imagecache"), null) {

					@Override
					public void onResultCustom(Bitmap result) {
						playBtnIv.setImageBitmap(result);
					}
				});

		playBtnLl.addView(playBtnIv);

		return playBtnLl;
	}

	/**
	 * Builds the single-step layout as a scrollable column: a first label, an arrow, the step
	 * name, another arrow, and a reward row of icon plus label and amount.
	 */
	private void setOneStepView() {
		StepRewardModel rewardModel = promotions.get(
				currentCampaignKey).getDisplay()
				.getStepReward().get(0);

		// Corner radius r is 12dp in portrait and 16dp in landscape; buttonHeight is likewise 24dp
		// or 30dp.
		int r = CPEConstant.calculateDpSize(this, isPortrait ? 12 : 16);
		int margin = CPEConstant.calculateDpSize(this, 2.0F);
		int padding = CPEConstant.calculateDpSize(this, 10.0F);
		int arrow = CPEConstant.calculateDpSize(this, 10.0F);
		int rewardIconSize = CPEConstant.calculateDpSize(this, 15.0F);
		int buttonHeight = CPEConstant.calculateDpSize(this, isPortrait ? 24 : 30);

		ScrollView rewardAreaSv = new ScrollView(this);
		LinearLayout.LayoutParams rewardAreaSvPrams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		rewardAreaSv.setLayoutParams(rewardAreaSvPrams);
		rewardAreaSv.setFillViewport(true);

		LinearLayout rewardAreaLl = new LinearLayout(this);

		// Same 45%-of-smaller-side width as stepRewardWidth.
		int rewardUnitWidth = (int) (Math.min(
				ApDisplaySetter.getDisplayXY(this).heightPixels,
				ApDisplaySetter.getDisplayXY(this).widthPixels) * 0.45);

		LinearLayout.LayoutParams rewardAreaPrams = new LinearLayout.LayoutParams(
				rewardUnitWidth, LinearLayout.LayoutParams.WRAP_CONTENT);

		rewardAreaLl.setOrientation(LinearLayout.VERTICAL);
		rewardAreaLl.setLayoutParams(rewardAreaPrams);
		rewardAreaLl.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		rewardAreaLl.setPadding(padding, padding, padding, padding);

		RoundRectShape missionNoRectShape = new RoundRectShape(new float[] { r,
				r, r, r, r, r, r, r }, null, null);
		// Theme colors go through Color.parseColor, which throws IllegalArgumentException for a
		// string it cannot parse; the exception propagates to the caller's catch.
		ShapeDrawable missionNoSd = new CustomShapeDrawable(missionNoRectShape,
				Color.parseColor(media.getTheme()
						.getFirstUnitBGColorForOneStep()),
				Color.parseColor(media.getTheme()
						.getFirstUnitBGColorForOneStep()), r);

		RoundRectShape missionNameRectShape = new RoundRectShape(new float[] {
				r, r, r, r, r, r, r, r }, null, null);
		ShapeDrawable missionNameSd = new CustomShapeDrawable(
				missionNameRectShape, Color.parseColor(media.getTheme()
						.getSecondUnitBGColorForOneStep()),
				Color.parseColor(media.getTheme()
						.getSecondUnitBGColorForOneStep()), r);

		RoundRectShape rewardRectShape = new RoundRectShape(new float[] { r, r,
				r, r, r, r, r, r }, null, null);
		ShapeDrawable rewardSd = new CustomShapeDrawable(rewardRectShape,
				Color.parseColor(media.getTheme()
						.getRewardUnitBGColorForOneStep()),
				Color.parseColor(media.getTheme()
						.getRewardUnitBGColorForOneStep()), r);

		TextView missionNoTv = new TextView(this);
		LinearLayout.LayoutParams missionNoTvParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, buttonHeight);
		missionNoTvParams.bottomMargin = margin;
		missionNoTv.setLayoutParams(missionNoTvParams);
		missionNoTv.setBackgroundDrawable(missionNoSd);
		missionNoTv.setText(media.getLanguage().getFirstUnitForOneStep());
		missionNoTv.setTypeface(missionNoTv.getTypeface(), Typeface.BOLD);
		missionNoTv.setGravity(Gravity.CENTER);
		missionNoTv.setTextColor(Color.parseColor("#3f292d"));
		missionNoTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);

		final ImageView nextIv1 = new ImageView(this);
		LinearLayout.LayoutParams arrowParam1 = new LinearLayout.LayoutParams(
				arrow, arrow);
		arrowParam1.bottomMargin = margin;
		nextIv1.setLayoutParams(arrowParam1);
		nextIv1.setScaleType(ImageView.ScaleType.FIT_CENTER);

		CPECompletionHandler.getImageDownloader(this).download(
				media.getTheme().getStepArrow(), null, null, null,
				new ImageDownloadAsyncCallback(media.getTheme().getStepArrow(),
						null, ImageCacheFactory.getInstance().get("imagecache"),
						null) {

					@Override
					public void onResultCustom(Bitmap result) {
						nextIv1.setImageBitmap(result);
					}
				});

		TextView missionNameTv = new TextView(this);
		LinearLayout.LayoutParams missionNameTvParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, buttonHeight);
		missionNameTvParams.bottomMargin = margin;
		missionNameTv.setLayoutParams(missionNameTvParams);
		missionNameTv.setBackgroundDrawable(missionNameSd);
		missionNameTv.setText(rewardModel.getName());
		missionNameTv.setTypeface(missionNameTv.getTypeface(), Typeface.BOLD);
		missionNameTv.setGravity(Gravity.CENTER);
		missionNameTv.setTextColor(Color.parseColor("#3f292d"));
		missionNameTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);

		final ImageView nextIv2 = new ImageView(this);
		LinearLayout.LayoutParams arrowParam2 = new LinearLayout.LayoutParams(
				arrow, arrow);
		arrowParam2.bottomMargin = margin;
		nextIv2.setLayoutParams(arrowParam2);
		nextIv2.setScaleType(ImageView.ScaleType.FIT_CENTER);
		CPECompletionHandler.getImageDownloader(this).download(
				media.getTheme().getStepArrow(), null, null, null,
				new ImageDownloadAsyncCallback(media.getTheme().getStepArrow(),
						null, ImageCacheFactory.getInstance().get("imagecache"),
						null) {

					@Override
					public void onResultCustom(Bitmap result) {
						nextIv2.setImageBitmap(result);
					}
				});

		LinearLayout rewardLl = new LinearLayout(this);

		LinearLayout.LayoutParams rewardLayoutsParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, buttonHeight);

		rewardLl.setLayoutParams(rewardLayoutsParams);
		rewardLl.setGravity(Gravity.CENTER);
		rewardLl.setBackgroundDrawable(rewardSd);
		rewardLl.setOrientation(LinearLayout.HORIZONTAL);

		ImageView rewardIv = new ImageView(this);
		LinearLayout.LayoutParams rewardIvParams = new LinearLayout.LayoutParams(
				rewardIconSize, rewardIconSize);
		rewardIv.setLayoutParams(rewardIvParams);

		final ImageView iv = rewardIv;

		CPECompletionHandler
				.getImageDownloader(this)
				.download(
						ADBrixTracer.schedule.getSchedule().getMedia()
								.getRewardIcon(),
						null,
						null,
						null,
						new ImageDownloadAsyncCallback(ADBrixTracer.schedule
								.getSchedule().getMedia().getRewardIcon(),
								null, ImageCacheFactory.getInstance().get(
										"imagecache"), null) {

							@Override
							public void onResultCustom(Bitmap result) {
								iv.setImageBitmap(result);
							}
						});

		TextView reward = new TextView(this);
		// The text is a space, the language's reward label, a space and the reward amount.
		reward.setText(" " + media.getLanguage().getRewardUnitForOneStep()
				+ " " + rewardModel.getReward());
		reward.setTypeface(reward.getTypeface(), Typeface.BOLD);
		reward.setTextColor(Color.parseColor("#3f292d"));
		reward.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);

		rewardLl.addView(rewardIv);
		rewardLl.addView(reward);

		rewardAreaLl.addView(missionNoTv);
		rewardAreaLl.addView(nextIv1);
		rewardAreaLl.addView(missionNameTv);
		rewardAreaLl.addView(nextIv2);
		rewardAreaLl.addView(rewardLl);

		rewardAreaSv.addView(rewardAreaLl);
		stepListLl.addView(rewardAreaSv);
	}

	/**
	 * Builds the multi-step table: a header row with the mission title, reward icon and completion
	 * title separated by dividers, then a ListView whose rows copy the header's column widths.
	 */
	private void setStepListView() {
		LinearLayout titles = new LinearLayout(this);
		LinearLayout.LayoutParams titlesParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		titles.setOrientation(LinearLayout.HORIZONTAL);
		titles.setLayoutParams(titlesParam);
		titles.setBackgroundColor(Color.parseColor("#182030"));

		int oneSidePadding = CPEConstant.calculateDpSize(this, 5.0F);
		titles.setPadding(oneSidePadding * 2, oneSidePadding, oneSidePadding * 2, oneSidePadding);

		// Stored in a field so the adapter's row cells use the same column gaps as the header.
		stepListColumnMargin = CPEConstant.calculateDpSize(this, 7.0F);

		missionTitleTv = new TextView(this);
		LinearLayout.LayoutParams missionTitleTvParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1);

		missionTitleTvParam.rightMargin = stepListColumnMargin;
		missionTitleTv.setLayoutParams(missionTitleTvParam);
		missionTitleTv.setGravity(Gravity.CENTER);
		missionTitleTv.setText(media.getLanguage().getMission());
		missionTitleTv.setTextColor(Color.parseColor("#24e0f7"));
		missionTitleTv.setTypeface(missionTitleTv.getTypeface(), Typeface.BOLD);
		missionTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

		int rewardIconSize = CPEConstant.calculateDpSize(this, 15.0F);
		// Kept in a field because the adapter sizes each reward cell from this icon's width.
		rewardIv = new ImageView(this);

		LinearLayout.LayoutParams rewardIvParam = new LinearLayout.LayoutParams(
				rewardIconSize + stepListColumnMargin * 2, rewardIconSize);
		rewardIvParam.rightMargin = stepListColumnMargin;
		rewardIvParam.leftMargin = stepListColumnMargin;

		rewardIv.setScaleType(ImageView.ScaleType.FIT_CENTER);
		rewardIv.setLayoutParams(rewardIvParam);

		CPECompletionHandler.getImageDownloader(this).download(
				ADBrixTracer.schedule.getSchedule().getMedia().getRewardIcon(),
				null, null, null,
				new ImageDownloadAsyncCallback(ADBrixTracer.schedule
						.getSchedule().getMedia().getRewardIcon(), null,
						ImageCacheFactory.getInstance().get("imagecache"),
						null) {

					@Override
					public void onResultCustom(Bitmap result) {
						try {
							rewardIv.setImageBitmap(result);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

		isCompleteTitleTv = new TextView(this);
		LinearLayout.LayoutParams isCompleteParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		isCompleteParam.leftMargin = stepListColumnMargin;
		isCompleteTitleTv.setLayoutParams(isCompleteParam);
		isCompleteTitleTv.setText(media.getLanguage().getIsComplete());
		isCompleteTitleTv.setTextColor(Color.parseColor("#ffffff"));
		isCompleteTitleTv.setTypeface(isCompleteTitleTv.getTypeface(),
				Typeface.BOLD);
		isCompleteTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

		titles.addView(missionTitleTv);
		titles.addView(getDividerView(LinearLayout.HORIZONTAL));
		titles.addView(rewardIv);
		titles.addView(getDividerView(LinearLayout.HORIZONTAL));
		titles.addView(isCompleteTitleTv);

		ListView stepListView = new ListView(this);
		LinearLayout.LayoutParams stepListViewParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		stepListView.setLayoutParams(stepListViewParam);

		stepListLl.addView(titles);
		stepListLl.addView(stepListView);

		// The id only satisfies the ArrayAdapter constructor; getView builds rows itself and
		// getCount reads the step list.
		stepListView.setAdapter(new StepRewardListAdapter(this,
				StepRewardListAdapter.MISSION_TV_ID));
		stepListView.setDividerHeight(0);
	}

	/**
	 * Row adapter over the current campaign's steps; it reads promotions and currentCampaignKey at
	 * call time rather than holding its own list.
	 */
	private class StepRewardListAdapter extends ArrayAdapter<StepRewardModel> {
		private Context context;
		public static final String ODD_BG_COLOR = "#20293b";
		public static final String EVEN_BG_COLOR = "#242d3e";
		public static final int MISSION_TV_ID = 14745;

		public StepRewardListAdapter(Context context, int textViewResourceId) {
			super(context, textViewResourceId);
			this.context = context;
		}

		@Override
		public int getCount() {
			return promotions.get(currentCampaignKey).getDisplay()
					.getStepReward().size();
		}

		@Override
		public View getView(int position, View arg1, ViewGroup arg2) {
			// A fresh row is built on every call; the recycled view argument is not used.
			LinearLayout rowLayout = new LinearLayout(context);

			try {
				AbsListView.LayoutParams rowLayoutParams = new AbsListView.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				rowLayout.setLayoutParams(rowLayoutParams);
				rowLayout.setOrientation(LinearLayout.VERTICAL);
				// Even positions use EVEN_BG_COLOR, so rows 0 and 2 match and row 1 differs.
				rowLayout.setBackgroundColor(Color.parseColor((position % 2 == 0) ? EVEN_BG_COLOR
						: ODD_BG_COLOR));

				LinearLayout cellContainer = new LinearLayout(context);

				LinearLayout.LayoutParams cellContainerParam = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				cellContainer.setGravity(Gravity.CENTER);
				int px5 = CPEConstant.calculateDpSize(context, 5.0F);
				cellContainer.setPadding(px5 * 2, px5, px5 * 2, px5);
				cellContainer.setLayoutParams(cellContainerParam);
				cellContainer.setOrientation(LinearLayout.HORIZONTAL);

				TextView missionTv = new TextView(context);
				// Column widths are the header views' current widths, so rows line up with the
				// header only after it has been laid out; before that getWidth returns 0.
				LinearLayout.LayoutParams missionTvParam = new LinearLayout.LayoutParams(
						missionTitleTv.getWidth(),
						LinearLayout.LayoutParams.WRAP_CONTENT
				);
				missionTvParam.rightMargin = stepListColumnMargin;

				missionTv.setId(MISSION_TV_ID);

				missionTv.setLayoutParams(missionTvParam);
				missionTv.setGravity(Gravity.CENTER);
				missionTv.setText(promotions.get(currentCampaignKey)
						.getDisplay().getStepReward().get(position).getName());
				missionTv.setTextColor(Color.parseColor("#ffffff"));
				missionTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

				TextView missionRewardTv = new TextView(context);

				LinearLayout.LayoutParams missionRewardTvParam = new LinearLayout.LayoutParams(
						rewardIv.getWidth(),
						LinearLayout.LayoutParams.WRAP_CONTENT
				);
				missionRewardTvParam.rightMargin = stepListColumnMargin;
				missionRewardTvParam.leftMargin = stepListColumnMargin;

				missionRewardTv.setLayoutParams(missionRewardTvParam);
				missionRewardTv.setGravity(Gravity.CENTER);
				missionRewardTv.setText(promotions.get(currentCampaignKey)
						.getDisplay().getStepReward().get(position).getReward()
						+ "");
				missionRewardTv.setTextColor(Color.parseColor("#ffffff"));
				missionRewardTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

				final ImageView isPlayedIv = new ImageView(context);
				LinearLayout.LayoutParams isPlayedIvParam = new LinearLayout.LayoutParams(
						isCompleteTitleTv.getWidth(),
						isCompleteTitleTv.getHeight());
				isPlayedIvParam.leftMargin = stepListColumnMargin;

				isPlayedIv.setLayoutParams(isPlayedIvParam);
				isPlayedIv.setScaleType(ImageView.ScaleType.FIT_CENTER);
				String chkImgStr = PromotionActivityDialog.this.media.getTheme()
						.getMissionCheckOff();
				// The check-on image marks completed steps and check-off the rest; completion
				// flags come from setProgressModel.
				if (promotions.get(currentCampaignKey).getDisplay()
						.getStepReward().get(position).isComplete()) {
					chkImgStr = media.getTheme().getMissionCheckOn();
				}

				CPECompletionHandler.getImageDownloader(context).download(
						chkImgStr, isPlayedIv, null, null,
						new ImageDownloadAsyncCallback(chkImgStr, isPlayedIv,
								ImageCacheFactory.getInstance().get(
										"imagecache"), null) {

									@Override
									public void onResultCustom(Bitmap result) {
										isPlayedIv.setImageBitmap(result);
									}
								});
				cellContainer.addView(missionTv);

				cellContainer.addView(missionRewardTv);

				cellContainer.addView(isPlayedIv);

				rowLayout.addView(cellContainer);
				rowLayout.addView(getDividerView(LinearLayout.VERTICAL));

			} catch (Exception e) {
				e.printStackTrace();
			}
			return rowLayout;
		}
	}

	/**
	 * Returns a line made of a 1dp dark strip and a 0.5dp lighter strip. HORIZONTAL gives a
	 * vertical line between side-by-side views; VERTICAL gives a horizontal line between stacked
	 * ones.
	 */
	private View getDividerView(int orientation) {
		LinearLayout.LayoutParams containerParam;
		LinearLayout.LayoutParams primaryContainerParam;
		LinearLayout.LayoutParams secondaryContainerParam;
		if (orientation == LinearLayout.HORIZONTAL) {
			containerParam = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			primaryContainerParam = new LinearLayout.LayoutParams(
					CPEConstant.calculateDpSize(this, 1.0F),
					LinearLayout.LayoutParams.MATCH_PARENT);
			secondaryContainerParam = new LinearLayout.LayoutParams(
					CPEConstant.calculateDpSize(this, 0.5f),
					LinearLayout.LayoutParams.MATCH_PARENT);
		} else {
			containerParam = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			primaryContainerParam = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					CPEConstant.calculateDpSize(this, 1.0F));
			secondaryContainerParam = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					CPEConstant.calculateDpSize(this, 0.5f));
		}

		LinearLayout dividerContainer = new LinearLayout(this);
		dividerContainer.setLayoutParams(containerParam);
		dividerContainer.setOrientation(orientation);

		ImageView primaryContainer = new ImageView(this);
		primaryContainer.setLayoutParams(primaryContainerParam);
		primaryContainer.setImageDrawable(new ColorDrawable(Color
				.parseColor("#131924")));
		primaryContainer.setScaleType(ImageView.ScaleType.FIT_XY);

		ImageView secondaryContainer = new ImageView(this);
		secondaryContainer.setLayoutParams(secondaryContainerParam);
		secondaryContainer.setImageDrawable(new ColorDrawable(Color
				.parseColor("#344360")));
		secondaryContainer.setScaleType(ImageView.ScaleType.FIT_XY);

		dividerContainer.addView(primaryContainer);
		dividerContainer.addView(secondaryContainer);

		return dividerContainer;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Network result for the campaign the request was made for (progressCampaignKey). A reply for
	 * a campaign no longer shown is only cached; the shown campaign's progress is then taken from
	 * the cache or asked for. A null reply is cached too, so later visits to this campaign reuse
	 * the failure instead of asking again.
	 */
	@Override
	public void callback(ParticipationProgressResponseModel progressModel) {
		try {
			// Cleared first, so a follow-up request can be sent for the current campaign.
			onGetProgressModel = false;
			if (progressModels == null) {
				progressModels = new SparseArray<ParticipationProgressResponseModel>();
			}

			// SparseArray.append replaces an existing entry for the same key, so each campaign
			// keeps only its latest reply.
			progressModels.append(progressCampaignKey, progressModel);
			if (progressCampaignKey != currentCampaignKey) {
				// Runs on the UI thread because it removes the spinner view and rewires the play
				// button.
				runOnUiThread(new Runnable() {
					public void run() {
						if (progressCircle != null && stepLoadingFl != null) {
							((ViewGroup) progressCircle.getParent()).removeViewInLayout(progressCircle);
							progressCircle = null;
						}
						setPlayBtnClickListener();
					}
				});
				return;
			}
			this.progressModel = progressModel;
			if (progressModel == null) {
				AdbrixLogger.Logging(PromotionActivityDialog.this,
						"IGAW_QA",
						"Adbrix > get participation progress failed.",
						Log.DEBUG);
				// A null reply for the current campaign leaves the step panel as it is and makes
				// the play button show the retry toast.
				playBtnIv.setOnClickListener(onFailBtnClickListener);
			} else {
				AdbrixLogger.Logging(
						PromotionActivityDialog.this,
						"IGAW_QA",
						"Adbrix > get participation progress result size = "
								+ (progressModel.getData() != null ? progressModel
										.getData().size() : 0), Log.DEBUG);

				setProgressModel();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Applies progressModel on the UI thread: removes the spinner, then either shows a failure
	 * message or marks completed steps and rebuilds the panel.
	 */
	private void setProgressModel() {
		runOnUiThread(new Runnable() {
			public void run() {
				List<StepRewardModel> stepRewards;

				try {

					if (progressCircle != null && stepLoadingFl != null) {
						ViewParent progressCircleParent = progressCircle.getParent();
						((ViewGroup) progressCircleParent).removeViewInLayout(progressCircle);
						progressCircle = null;

						((View) progressCircleParent).invalidate();
					}

					// No reply, or an unsuccessful one, hides the step panel (play button
					// included) and shows a message instead.
					if (progressModel == null || !progressModel.isResult()) {
						stepRewardContainer.setVisibility(View.GONE);
						notAvailableTv.setVisibility(View.VISIBLE);

						if (progressModel != null) {
							String msg = media.getLanguage().getUnknownError();

							// Codes 5302 and 5303 pick their own language strings; any other code
							// keeps the unknown-error text.
							switch (progressModel.getResultCode()) {
							case CAN_NOT_PARTICIPATE_RESULT_CODE:
								msg = media.getLanguage().getCanNotParticipate();
								break;
							case ON_PARTICIPATION_IN_ANOTHER_APP:
								msg = media.getLanguage()
										.getAnotherAppParticipate();
								break;
							default:
								break;
							}

							if (notAvailableTv != null) {
								notAvailableTv.setText(msg);
							}

							// A received but unsuccessful reply records the campaign as not
							// available; a null reply does not.
							NotAvailableCampaignDAO dao = NotAvailableCampaignDAO.getInstance();
							dao.saveNotAvailableCampaign(
									PromotionActivityDialog.this,
									currentCampaignKey);

						} else {
							if (notAvailableTv != null) {
								notAvailableTv.setText(media.getLanguage()
										.getUnknownError());
							}
						}

						return;
					}

					stepRewardContainer.setVisibility(View.VISIBLE);
					notAvailableTv.setVisibility(View.GONE);

					if (progressModel != null && progressModel.getData() != null) {
						stepRewards = promotions.get(
								currentCampaignKey).getDisplay()
								.getStepReward();
						int compleateCount = 0;

						// A step counts as complete when a progress entry has its conversion key;
						// e.g. steps with keys 1 and 2 and progress for key 2 mark step 2 only,
						// giving a count of 1 of 2.
						for (StepRewardModel stepReward : stepRewards) {
							for (ParticipationProgressModel progress : progressModel
									.getData()) {
								if (progress.getConversionKey() == stepReward
										.getConversionKey()) {
									stepReward.setComplete(true);
									++compleateCount;
									break;
								}
								stepReward.setComplete(false);
							}
						}
						// When every step is complete there is nothing left to earn, so the panel
						// is replaced by the already-participated message and the campaign is
						// recorded as not available.
						if (stepRewards.size() > 0
								&& compleateCount == stepRewards.size()) {
							stepRewardContainer.setVisibility(View.GONE);
							notAvailableTv.setVisibility(View.VISIBLE);

							if (notAvailableTv != null) {
								notAvailableTv.setText(media.getLanguage()
										.getAlreadyParticipated());
							}

							NotAvailableCampaignDAO dao = NotAvailableCampaignDAO.getInstance();
							dao.saveNotAvailableCampaign(
									PromotionActivityDialog.this,
									currentCampaignKey);
						}
					}

					// Rebuilds first so the check images reflect the new flags, then attaches the
					// listener to the new play button; with progress known, that is the landing
					// action.
					setRewardView();

					setPlayBtnClickListener();
				} catch (Exception e) {
					// Any failure while applying progress closes the dialog.
					e.printStackTrace();
					finish();
				}
			}

		});
	}

	@Override
	protected void onPause() {
		isActive = false;
		super.onPause();
	}

	@Override
	protected void onResume() {
		isActive = true;
		super.onResume();

		// Refreshes progress each time the dialog comes back, e.g. after the user returns from the
		// target app, unless a request is already in flight.
		try {

			if (promotions.get(currentCampaignKey).getDisplay()
					.getStepReward().size() > 0) {
				if (!onGetProgressModel) {
					onGetProgressModel = true;
					progressCampaignKey = currentCampaignKey;
					ADBrixTracer tracer = ADBrixManager
							.getTracer(PromotionActivityDialog.this);
					ATGetPUID atPuid = new ATGetPUID();
					tracer.getParticipationProgressForADBrix(
							ATRequestParameter
									.getATRequestParameter(getApplicationContext()),
							PromotionActivityDialog.this, appKey,
							currentCampaignKey,
							atPuid.getAESPuid(PromotionActivityDialog.this),
							PromotionActivityDialog.this);

					addProgressCircle(PromotionActivityDialog.this,
							stepLoadingFl);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Downloads and decodes an image synchronously; returns null on IOException or when
	 * BitmapFactory cannot decode the stream. Android does not allow network calls on the main
	 * thread, so callers must run it elsewhere.
	 */
	public static Bitmap getBitmapFromURL(String src) {
		try {
			URL url = new URL(src);
			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();
			connection.setDoInput(true);
			connection.connect();
			InputStream input = connection.getInputStream();
			Bitmap myBitmap = BitmapFactory.decodeStream(input);
			return myBitmap;
		} catch (IOException e) {

			return null;
		}
	}

	/**
	 * Saves the image at url as a PNG in a fixed directory on external storage, creating the
	 * directory if needed. The file is named by a hash of the URL; an existing file or a failed
	 * download leaves storage unchanged.
	 */
	public static void saveImageFile(String url) {
		String filename = CPECompletionHandler.computeHashedName(url);

		Bitmap bitmap = getBitmapFromURL(url);

		File file = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/" + "adbrix" + "/");

		if (!file.exists()) {
			file.mkdirs();
		}

		File fileCacheItem = new File(file, filename);

		if (fileCacheItem.exists()) {
			return;
		}

		if (bitmap == null) {
			return;
		}

		try {
			FileOutputStream fos = new FileOutputStream(fileCacheItem);

			// PNG is lossless, so the quality value of 100 is ignored.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);

			fos.flush();
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removes the slide section's views before finishing.
	 */
	public void finishDialog() {
		try {
			if (adImageSectionLl != null) {
				adImageSectionLl.removeAllViews();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		this.finish();
	}

	/**
	 * Saturation 0 renders the image in grayscale; setCurrentCampaign undoes it with a null
	 * filter.
	 */
	public void setGrayScale(ImageView iv) {
		ColorMatrix matrix = new ColorMatrix();
		matrix.setSaturation(0);
		iv.setColorFilter(new ColorMatrixColorFilter(matrix));
	}

	/**
	 * Same grayscale filter, applied to a drawable instead of an image view.
	 */
	public void setGrayScale(Drawable drawable) {
		ColorMatrix matrix = new ColorMatrix();
		matrix.setSaturation(0);
		drawable.setColorFilter(new ColorMatrixColorFilter(matrix));
	}

	/**
	 * Adds a centered ProgressBar in a full-size frame to parent, first removing any existing
	 * spinner so only one shows; any exception is swallowed.
	 */
	@SuppressWarnings("deprecation")
	private void addProgressCircle(Context context, ViewGroup parent) {
		try {
			if (progressCircle != null && stepLoadingFl != null) {
				ViewParent cirParent = progressCircle.getParent();
				((ViewGroup) cirParent).removeViewInLayout(progressCircle);
				progressCircle = null;
			}

			progressCircle = new FrameLayout(context);
			ProgressBar pb = new ProgressBar(context);

			LinearLayout.LayoutParams barFrameParam = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);

			FrameLayout.LayoutParams barParams = new FrameLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

			barParams.gravity = Gravity.CENTER;

			barFrameParam.gravity = Gravity.CENTER;

			pb.setLayoutParams(barParams);
			progressCircle.setLayoutParams(barFrameParam);

			progressCircle.addView(pb);

			parent.addView(progressCircle);
		} catch (Exception e) {
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		try {

			// Saves the current key and, when the slide pager exists, its page; onCreate reads
			// both back, using -1 when no page was saved.
			outState.putInt("currentCampaignKey", currentCampaignKey);
			if (PlaceDetailsFragment.pdFragment != null
					&& PlaceDetailsFragment.pdFragment.mPager != null) {
				outState.putInt("slideNo",
						PlaceDetailsFragment.pdFragment.mPager.getCurrentItem());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
