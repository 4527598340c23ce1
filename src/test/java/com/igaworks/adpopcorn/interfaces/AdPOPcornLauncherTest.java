/*
 * Runs the launcher's public calls end to end. setUp starts StandInServer on port 80 with
 * stubs/data, clears its request record, and sets up the launcher with an AppActivity that is also
 * the SDK's event listener. Tests build the activities the app starts, from the intents recorded
 * by Robolectric, and use waitFor because the SDK's requests run on other threads. Every listener
 * callback is appended to events, so a test can compare the whole sequence. Helpers collect views
 * of a given type in tree order and call methods on a page's "inApp" JavaScript object.
 */
package com.igaworks.adpopcorn.interfaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.igaworks.adpopcorn.activity.ApAbstractOfferwallActivity;
import com.igaworks.adpopcorn.activity.ApBridgeActivity;
import com.igaworks.adpopcorn.activity.ApBridgeActivity_NT;
import com.igaworks.adpopcorn.activity.ApOfferwallActivity;
import com.igaworks.adpopcorn.cores.AdPOPcornSDKVer2;
import com.igaworks.adpopcorn.cores.common.APConfiguration.Route;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AdPOPcornLauncherTest {

	/** The app's stand-in: an activity that is the SDK's event listener, as FlowerChefJP is. */
	public static class AppActivity extends Activity implements IAdPOPcornEventListener {
		/**
		 * Each callback appends a fixed name, so the order of the calls can be asserted.
		 */
		List<String> events = new ArrayList<String>();
		/**
		 * The last popicon result, kept for isSuccess checks.
		 */
		IRequestGetPopiconResult popicon;
		/**
		 * The image from the last Onpopicon_info call.
		 */
		Bitmap popiconImage;
		public void OnRequestedGetPopicon(IRequestGetPopiconResult result) {events.add("popicon"); popicon = result;}
		public void OnClickedPopicon() {events.add("clickedPopicon");}
		public void OnCompletedEvent() {events.add("completed");}
		public void OnClosedAdPage() {events.add("closedAdPage");}
		public void Onpopicon_info(String state, Bitmap image) {events.add("popiconInfo"); popiconImage = image;}
		public void OnClosedOfferWallPage() {events.add("closedOfferWall");}
		public void OnClosedCouponWindow() {events.add("closedCouponWindow");}
	}

	private StandInServer server;
	private AppActivity app;

	@Before
	public void setUp() throws Exception {
		server = StandInServer.start(80, new File("stubs/data"));
		// Clearing the record keeps earlier tests' requests out of this test's assertions.
		server.clear();
		// The permission is granted before the launcher is set up.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		app = Robolectric.buildActivity(AppActivity.class).setup().get();
		// FlowerChefJP.initCreate
		AdPOPcornLauncher.initAdPOPcorn(app);
		AdPOPcornLauncher.setSensorLandscapeEnable(app, true);
		AdPOPcornLauncher.useBridgeDialogPage(app, true);
		// The same activity is both the context and the listener, so every callback lands in
		// app.events.
		AdPOPcornLauncher.setAdEventListener(app, app);
	}

	/** JNIHspMgr.linkAdPOPcornLauncher, then the offerwall it starts, until its rows are made and refresh is on again. */
	private ActivityController<ApOfferwallActivity> openOfferWall() throws Exception {
		// A usn is set before the offerwall is opened.
		AdPOPcornLauncher.setUsn(app, "user7");
		AdPOPcornLauncher.openOfferWall(app);
		// The launcher starts the offerwall through app. Its recorded intent is then used to build
		// the activity with the same extras.
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(ApOfferwallActivity.class.getName(), intent.getComponent().getClassName());
		ActivityController<ApOfferwallActivity> wall = Robolectric.buildActivity(ApOfferwallActivity.class, intent).setup();
		// The offerwall is ready when both stub campaigns are shown as rows and the refresh
		// button, the bar's second child, is clickable again.
		waitFor(() -> rows().getChildCount() == 2 && topBar(wall).getChildAt(1).isClickable());
		return wall;
	}

	/** Runs the main looper until done holds: the SDK's requests run on threads of their own. */
	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Polls up to 200 times at 50 ms each, about ten seconds. Each idle runs the work other
		// threads posted to the main thread.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Fails the test if the condition was never reached.
		assertTrue(done.getAsBoolean());
	}

	/** Calls a method of the JavaScript object "inApp" of a page, as the page's buttons do. */
	private static void callInApp(WebView page, String... calls) throws Exception {
		// The Robolectric shadow keeps each interface added to the page under its name.
		Object inApp = shadowOf(page).getJavascriptInterface("inApp");
		for (String call : calls) {
			// getMethod finds only public methods with no arguments. setAccessible lets the call
			// go through even when the object's class is not public.
			Method method = inApp.getClass().getMethod(call);
			method.setAccessible(true);
			method.invoke(inApp);
		}
	}

	private static ViewGroup rows() {
		// The offerwall's static container holds the rows inside its first child when that child
		// is a group. Otherwise the container holds them itself.
		ViewGroup sc = (ViewGroup) ApAbstractOfferwallActivity.container;
		return sc.getChildCount() > 0 && sc.getChildAt(0) instanceof ViewGroup ? (ViewGroup) sc.getChildAt(0) : sc;
	}

	/** The offerwall's bar: title, refresh, close. */
	private static ViewGroup topBar(ActivityController<ApOfferwallActivity> wall) {
		ViewGroup content = (ViewGroup) wall.get().findViewById(android.R.id.content);
		// The content's first child is the page layout, and the bar is that layout's first child.
		return (ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
	}

	/** The views of a kind in a tree, in order. */
	private static <T> List<T> find(View view, Class<T> kind, List<T> found) {
		// Depth first, with each parent before its children, so views come back in the order they
		// are drawn in the tree.
		if (kind.isInstance(view))
			found.add(kind.cast(view));
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			find(((ViewGroup) view).getChildAt(i), kind, found);
		return found;
	}

	/**
	 * Joins each text view's text followed by "|". For example, a row gives its title, then its
	 * description, and so on, each ending in "|".
	 */
	private static String texts(View row) {
		String texts = "";
		for (TextView text : find(row, TextView.class, new ArrayList<TextView>()))
			texts += text.getText() + "|";
		return texts;
	}

	@Test
	public void offerwallListsOneRowPerCampaignWithItsTitleAndItem() throws Exception {
		ActivityController<ApOfferwallActivity> wall = openOfferWall();

		// The ".*" allows any texts between the description and the reward item.
		assertTrue(texts(rows().getChildAt(0)), texts(rows().getChildAt(0)).matches("Flower Garden\\|Install and open the game\\|.*\\|100 Coins\\|"));
		assertTrue(texts(rows().getChildAt(1)), texts(rows().getChildAt(1)).matches("Bakery Town\\|Visit the bakery's page\\|.*\\|5 Gems\\|"));
		// By the time the rows are made, the most recent dialog has been dismissed.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// The campaign list was fetched from the live Getadpopcorn route.
		assertTrue(server.requests().toString(), server.requests().toString().contains("GET live.adnet.example/AdPOPcorn/2/api/Media/MediaService.svc/Getadpopcorn?"));
	}

	@Test
	public void rowOpensTheCampaignPageWhichHandsOnCompletionAndClose() throws Exception {
		ActivityController<ApOfferwallActivity> wall = openOfferWall();
		// The second row is campaign c2.
		rows().getChildAt(1).performClick();

		Intent intent = shadowOf(wall.get()).getNextStartedActivity();
		assertEquals(ApBridgeActivity.class.getName(), intent.getComponent().getClassName());
		ActivityController<ApBridgeActivity> bridge = Robolectric.buildActivity(ApBridgeActivity.class, intent).setup();
		WebView page = find(bridge.get().getWindow().getDecorView(), WebView.class, new ArrayList<WebView>()).get(0);
		// The bridge page is opened on c2's key.
		assertEquals("http://contents.adnet.example/adpopcorn/2/web/contents/view/Bridge?campaignkey=c2", shadowOf(page).getLastLoadedUrl());

		// The page reports completion and then asks to close, in that order.
		callInApp(page, "completedEvent", "closePopup");
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(bridge.get().isFinishing());
		// The activity is taken through pause, stop and destroy. After that, the listener has
		// heard completion followed by the ad page closing.
		bridge.pause().stop().destroy();
		assertEquals("[completed, closedAdPage]", app.events.toString());
	}

	@Test
	public void closingTheOfferwallReachesTheAppsListener() throws Exception {
		ActivityController<ApOfferwallActivity> wall = openOfferWall();
		// The bar's third child is the close button.
		topBar(wall).getChildAt(2).performClick();

		assertTrue(wall.get().isFinishing());
		wall.pause().stop().destroy();
		assertEquals("[closedOfferWall]", app.events.toString());
	}

	@Test
	public void popiconHandsTheListenerTheResultAndTheImage() throws Exception {
		AdPOPcornLauncher.showPopicon(app);
		// The image callback arrives after the result callback, so waiting for it covers both.
		waitFor(() -> app.events.contains("popiconInfo"));

		assertEquals("[popicon, popiconInfo]", app.events.toString());
		assertTrue(app.popicon.isSuccess());
		// 96 is the width of the stub popicon image.
		assertEquals(96, app.popiconImage.getWidth());
	}

	/** A run's first popicon request, whose list the server refuses (no media key): the listener hears of the failure. */
	@Test
	public void popiconWithNoCampaignListReportsTheFailure() throws Exception {
		// campaignListArray is a static field, so setting it to null makes the SDK request the
		// list again, as on a run's first popicon.
		Field list = AdPOPcornSDKVer2.class.getDeclaredField("campaignListArray");
		list.setAccessible(true);
		list.set(null, null);
		// An empty media key makes the server refuse the list.
		AdPOPcornLauncher.getAdPOPcornSDKVer2(app).getParameter().setMc("");
		AdPOPcornLauncher.showPopicon(app);
		waitFor(() -> app.events.contains("popicon"));

		assertFalse(app.popicon.isSuccess());
		// On failure, only the result callback is made and no image callback follows.
		assertEquals("[popicon]", app.events.toString());
	}

	/** A campaign key (no URL) opens that campaign's page, the list fetched first, with the event view's tracking. */
	@Test
	public void eventViewWithACampaignKeyOpensThatCampaignsPage() throws Exception {
		// With the list cleared, openEventView must fetch it before opening the page.
		AdPOPcornLauncher.getAdPOPcornSDKVer2(app).setCampaignListArray(null);
		AdPOPcornLauncher.openEventView(app, "c2", "com.example.bakerytown");
		Intent intent = shadowOf(app).getNextStartedActivity();
		ActivityController<ApBridgeActivity> bridge = Robolectric.buildActivity(ApBridgeActivity.class, intent).setup();
		WebView page = find(bridge.get().getWindow().getDecorView(), WebView.class, new ArrayList<WebView>()).get(0);
		// The page URL is set only after the list arrives, so the test waits for it.
		waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);

		// The campaign key is followed by the event view's category and the default track id.
		assertEquals("http://contents.adnet.example/adpopcorn/2/web/contents/view/Bridge?campaignkey=c2&category=open_bridge_from_custom&trackid=default",
				shadowOf(page).getLastLoadedUrl());
		// The only text on the bridge page is the campaign's name.
		assertEquals("Bakery Town|", texts(bridge.get().getWindow().getDecorView()));
	}

	/** The SDK's own popicon: the server's open campaign shows its image, and a click opens its page. */
	@Test
	public void sdkPopiconShowsAnOpenCampaignAndOpensItsPage() throws Exception {
		AdPOPcornSDKVer2 sdk = AdPOPcornLauncher.getAdPOPcornSDKVer2(app);
		ImageView popicon = new ImageView(app);
		// The view is registered under the track id "default" before beginAdpopcorn, which uses
		// the same id.
		sdk.setPopiconImageView(popicon, "default");
		sdk.beginAdpopcorn("default");
		// Waits for both the success callback and the drawable being set on the view.
		waitFor(() -> app.events.contains("popicon") && popicon.getDrawable() != null);
		assertTrue(app.popicon.isSuccess());

		popicon.performClick();
		// The key is that of whichever open campaign the server chose, "c" followed by one digit.
		assertTrue(shadowOf(app).getNextStartedActivity().getStringExtra("adpopcorn_link_url")
				.matches("http://contents\\.adnet\\.example/adpopcorn/2/web/contents/view/Bridge\\?campaignkey=c\\d&category=open_bridge_from_popicon&trackid=default"));
	}

	@Test
	public void eventViewOpensTheNativePageWhichTakesPartInTheCampaign() throws Exception {
		// The campaign's details and item list are passed directly, so the native bridge page is
		// opened without a list request.
		AdPOPcornLauncher.openEventView(app, "c1", "com.example.flowergarden", "c1", "auth-c1", "null", "null", 6, "com.example.flowergarden",
				"[{\"ImageUrl\":\"http://static.cdn.example/adpopcorn/item_c1.png\",\"Name\":\"100 Coins\",\"ItemKey\":\"coin100\",\"Quantity\":\"100\"}]", "Flower Garden");
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(ApBridgeActivity_NT.class.getName(), intent.getComponent().getClassName());
		View page = Robolectric.buildActivity(ApBridgeActivity_NT.class, intent).setup().get().getWindow().getDecorView();
		// The item is shown with its name and quantity.
		assertEquals("Flower Garden|Reward Instruction|100 Coins x100|Install|", texts(page));

		// The first button is the page's take-part button. The completion event arrives later, so
		// the test waits for it.
		find(page, Button.class, new ArrayList<Button>()).get(0).performClick();
		waitFor(() -> app.events.contains("completed"));
		assertEquals("You took part in Flower Garden.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void couponBoxShowsTheCouponPageAndItsCloseReachesTheApp() throws Exception {
		AdPOPcornLauncher.openCouponBox(app);
		// The coupon box is a dialog over the app, not a new activity.
		Dialog box = ShadowDialog.getLatestDialog();
		assertTrue(box.isShowing());
		WebView page = find(box.getWindow().getDecorView(), WebView.class, new ArrayList<WebView>()).get(0);
		assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(Route.OPEN_COUPON_WINDOW_LIVE));

		// closePopup dismisses the dialog and tells the listener that the coupon window closed.
		callInApp(page, "closePopup");
		assertFalse(box.isShowing());
		assertEquals("[closedCouponWindow]", app.events.toString());
	}

	/** openBanner: the server's campaign opens the native page; for no campaign (1000) a toast says so. */
	@Test
	public void bannerOpensTheServersCampaignOrSaysThereIsNone() throws Exception {
		AdPOPcornLauncher.openBanner(app, "c2");
		// The banner request runs off the main thread, so the test waits until an activity is
		// started.
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(ApBridgeActivity_NT.class.getName(), intent.getComponent().getClassName());
		// The extras come from the server's record for c2: its auth value, badge type 1 and its
		// name.
		assertEquals("auth-c2 1 Bakery Town", intent.getStringExtra("auth") + " " + intent.getIntExtra("badgeType", 0) + " " + intent.getStringExtra("campaignName"));

		// c9 is not in the server's reply, so no page opens and a toast with the text below is
		// shown.
		AdPOPcornLauncher.openBanner(app, "c9");
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("참여 가능한 캠페인이 없습니다.", ShadowToast.getTextOfLatestToast());
	}

	/** Client rewards: a pending item reaches the reward listener, which gives it and confirms it. */
	@Test
	public void pendingRewardReachesTheListenerAndIsConfirmed() throws Exception {
		final List<String> rewards = new ArrayList<String>();
		AdPOPcornSDKVer2 sdk = AdPOPcornLauncher.getAdPOPcornSDKVer2(app);
		// For each item, the listener records its name and quantity, then calls didGiveRewardItem.
		// That call leads to onDidGiveRewardItemResult, which records the outcome.
		sdk.setRewardItemCallbackListener(new IAdPOPcornRewardItemCallbackListener() {
			public void onGetRewardInfo(boolean result, String message, IAdPOPcornRewardItem[] items) {
				for (IAdPOPcornRewardItem item : items) {
					rewards.add(item.getItemName() + " x" + item.getRewardQuantity());
					item.didGiveRewardItem();
				}
			}
			public void onDidGiveRewardItemResult(boolean result, String message, int code, String transactionId) {
				rewards.add(result + " " + code + " " + transactionId);
			}
		});
		sdk.tryToGetRewardItem();
		// Two entries are expected: the single pending item and its confirmation.
		waitFor(() -> rewards.size() == 2);
		// The confirmation reports result true, code 1, and the item's RTID rt1 as the transaction
		// id.
		assertEquals("[100 Coins x100, true 1 rt1]", rewards.toString());
	}
}
