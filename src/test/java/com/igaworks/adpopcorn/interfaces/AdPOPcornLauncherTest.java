package com.igaworks.adpopcorn.interfaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.igaworks.adpopcorn.activity.ApAbstractOfferwallActivity;
import com.igaworks.adpopcorn.activity.ApBridgeActivity;
import com.igaworks.adpopcorn.activity.ApOfferwallActivity;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AdPOPcornLauncherTest {

	/** The app's stand-in: an activity that is the SDK's event listener, as FlowerChefJP is. */
	public static class AppActivity extends Activity implements IAdPOPcornEventListener {
		List<String> events = new ArrayList<String>();
		public void OnRequestedGetPopicon(IRequestGetPopiconResult result) {events.add("popicon");}
		public void OnClickedPopicon() {events.add("clickedPopicon");}
		public void OnCompletedEvent() {events.add("completed");}
		public void OnClosedAdPage() {events.add("closedAdPage");}
		public void Onpopicon_info(String state, Bitmap image) {events.add("popiconInfo");}
		public void OnClosedOfferWallPage() {events.add("closedOfferWall");}
		public void OnClosedCouponWindow() {events.add("closedCouponWindow");}
	}

	private StandInServer server;
	private AppActivity app;

	@Before
	public void setUp() throws Exception {
		server = StandInServer.start(80, new File("stubs/data"));
		server.clear();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		app = Robolectric.buildActivity(AppActivity.class).setup().get();
		// FlowerChefJP.initCreate
		AdPOPcornLauncher.initAdPOPcorn(app);
		AdPOPcornLauncher.setSensorLandscapeEnable(app, true);
		AdPOPcornLauncher.useBridgeDialogPage(app, true);
		AdPOPcornLauncher.setAdEventListener(app, app);
	}

	/** JNIHspMgr.linkAdPOPcornLauncher, then the offerwall it starts, until its rows are made and refresh is on again. */
	private ActivityController<ApOfferwallActivity> openOfferWall() throws Exception {
		AdPOPcornLauncher.setUsn(app, "user7");
		AdPOPcornLauncher.openOfferWall(app);
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(ApOfferwallActivity.class.getName(), intent.getComponent().getClassName());
		ActivityController<ApOfferwallActivity> wall = Robolectric.buildActivity(ApOfferwallActivity.class, intent).setup();
		for (int i = 0; i < 200 && (rows().getChildCount() < 2 || !topBar(wall).getChildAt(1).isClickable()); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(2, rows().getChildCount());
		return wall;
	}

	private static ViewGroup rows() {
		ViewGroup sc = (ViewGroup) ApAbstractOfferwallActivity.container;
		return sc.getChildCount() > 0 && sc.getChildAt(0) instanceof ViewGroup ? (ViewGroup) sc.getChildAt(0) : sc;
	}

	/** The offerwall's bar: title, refresh, close. */
	private static ViewGroup topBar(ActivityController<ApOfferwallActivity> wall) {
		ViewGroup content = (ViewGroup) wall.get().findViewById(android.R.id.content);
		return (ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
	}

	/** The views of a kind in a tree, in order. */
	private static <T> List<T> find(View view, Class<T> kind, List<T> found) {
		if (kind.isInstance(view))
			found.add(kind.cast(view));
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			find(((ViewGroup) view).getChildAt(i), kind, found);
		return found;
	}

	private static String texts(View row) {
		String texts = "";
		for (TextView text : find(row, TextView.class, new ArrayList<TextView>()))
			texts += text.getText() + "|";
		return texts;
	}

	@Test
	public void offerwallListsOneRowPerCampaignWithItsTitleAndItem() throws Exception {
		ActivityController<ApOfferwallActivity> wall = openOfferWall();

		assertTrue(texts(rows().getChildAt(0)), texts(rows().getChildAt(0)).matches("Flower Garden\\|Install and open the game\\|.*\\|100 Coins\\|"));
		assertTrue(texts(rows().getChildAt(1)), texts(rows().getChildAt(1)).matches("Bakery Town\\|Visit the bakery's page\\|.*\\|5 Gems\\|"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(server.requests().toString(), server.requests().toString().contains("GET live.adnet.example/AdPOPcorn/2/api/Media/MediaService.svc/Getadpopcorn?"));
	}

	@Test
	public void rowOpensTheCampaignPageWhichHandsOnCompletionAndClose() throws Exception {
		ActivityController<ApOfferwallActivity> wall = openOfferWall();
		rows().getChildAt(1).performClick();

		Intent intent = shadowOf(wall.get()).getNextStartedActivity();
		assertEquals(ApBridgeActivity.class.getName(), intent.getComponent().getClassName());
		ActivityController<ApBridgeActivity> bridge = Robolectric.buildActivity(ApBridgeActivity.class, intent).setup();
		WebView page = find(bridge.get().getWindow().getDecorView(), WebView.class, new ArrayList<WebView>()).get(0);
		assertEquals("http://contents.adnet.example/adpopcorn/2/web/contents/view/Bridge?campaignkey=c2", shadowOf(page).getLastLoadedUrl());

		// The page's buttons: inApp.completedEvent(), inApp.closePopup()
		Object inApp = shadowOf(page).getJavascriptInterface("inApp");
		for (String call : new String[] {"completedEvent", "closePopup"}) {
			Method method = inApp.getClass().getMethod(call);
			method.setAccessible(true);
			method.invoke(inApp);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(bridge.get().isFinishing());
		bridge.pause().stop().destroy();
		assertEquals("[completed, closedAdPage]", app.events.toString());
	}

	@Test
	public void closingTheOfferwallReachesTheAppsListener() throws Exception {
		ActivityController<ApOfferwallActivity> wall = openOfferWall();
		topBar(wall).getChildAt(2).performClick();

		assertTrue(wall.get().isFinishing());
		wall.pause().stop().destroy();
		assertEquals("[closedOfferWall]", app.events.toString());
	}
}
