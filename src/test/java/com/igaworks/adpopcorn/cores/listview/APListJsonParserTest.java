/*
 * Tests the offerwall list parser, the scheme reply parser, and the list views built from rows.
 * The helper parse assembles a reply from a result flag, an IsChanged flag and campaign objects,
 * then runs adListJsonParser. Several tests parse more than once on the same parser to show that
 * nothing from one parse leaks into the next. The view tests build ApListJsonArrayModel rows
 * directly and find child views by their numeric ids.
 */
package com.igaworks.adpopcorn.cores.listview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.igaworks.adpopcorn.activity.ApAbstractBridgeActivity;
import com.igaworks.adpopcorn.activity.ApDisplaySetter;
import com.igaworks.adpopcorn.cores.jsonparser.RewardItemInfo;
import com.igaworks.adpopcorn.interfaces.AdPOPcornLauncher;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class APListJsonParserTest {
	private Activity activity;
	/**
	 * The parser comes from the static getAPListJsonParser, and every parse within a test goes
	 * through this one object.
	 */
	private APListJsonParser parser = APListJsonParser.getAPListJsonParser();

	@Before
	public void setUp() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		// A fully set-up activity, because both parsing and view building take an activity.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The launcher is set up with this activity before any parse or view is made.
		AdPOPcornLauncher.initAdPOPcorn(activity);
	}

	private List<ApListJsonArrayModel> parse(boolean result, boolean isChanged, String campaigns) throws Exception {
		// ResultCode follows the result flag: 1 for success, 100 for failure. The other top-level
		// fields are fixed.
		parser.setJsonString("{\"IsTest\":false,\"Result\":" + result + ",\"ResultCode\":" + (result ? 1 : 100)
				+ ",\"ResultMsg\":\"m\",\"IsPointEnable\":false,\"MediaKey\":\"k\",\"IsChanged\":" + isChanged
				+ ",\"Campaigns\":[" + campaigns + "]}");
		return parser.adListJsonParser(activity);
	}

	/**
	 * Builds one campaign's JSON. The badge text is spliced in as it is, so a caller can pass a
	 * Badge object, a BadgeType string, or extra fields such as IsStampEvent. Each campaign has
	 * two items. The second item has an empty ImageUrl, and the first item's name, "N" plus the
	 * key, is what a row shows as its reward info.
	 */
	private static String campaign(String key, String badge) {
		return "{\"Key\":\"" + key + "\",\"Auth\":\"a\",\"BridgeConstructor\":\"null\"," + badge + ",\"DisplayType\":1,"
				+ "\"PackageName\":\"p\",\"Title\":\"T" + key + "\",\"Description\":\"D\",\"LinkUrl\":\"http://x/" + key + "\","
				+ "\"IsComplete\":false,\"Icon\":{\"CampaignIcon\":\"http://x/i.png\"},"
				+ "\"Items\":[{\"ImageUrl\":\"http://x/i.png\",\"Name\":\"N" + key + "\",\"ItemKey\":\"i\"},{\"ImageUrl\":\"\",\"Name\":\"second\",\"ItemKey\":\"j\"}]}";
	}

	@Test
	public void failedResultOrUnchangedListGivesNoCampaigns() throws Exception {
		// A failed result and an unchanged list both give null, not an empty list.
		assertNull(parse(false, true, campaign("c1", "\"Badge\":{\"Type\":6}")));
		assertNull(parse(true, false, campaign("c1", "\"Badge\":{\"Type\":6}")));
	}

	@Test
	public void stampEventsComeFirstAndBadgeTypeStandsInForAMissingBadge() throws Exception {
		// c1 has only a BadgeType string. c2 has a Badge object and is a stamp event.
		List<ApListJsonArrayModel> list = parse(true, true, campaign("c1", "\"BadgeType\":\"2\"") + ","
				+ campaign("c2", "\"Badge\":{\"Type\":6},\"IsStampEvent\":true"));

		assertEquals(2, list.size());
		// c2 comes second in the JSON but first in the list, because stamp events are placed ahead
		// of the other campaigns.
		assertEquals("Tc2", list.get(0).getCampaignName());
		assertEquals(6, list.get(0).getBadgeType());
		assertEquals("Nc2", list.get(0).getCampaignRewardInfo());
		assertEquals("Tc1", list.get(1).getCampaignName());
		// c1 has no Badge object, so its badge type comes from the BadgeType string "2".
		assertEquals(2, list.get(1).getBadgeType());
	}

	@Test
	public void emptyCampaignsOrItemsStillGiveTheList() throws Exception {
		// This first parse leaves one row behind, so the empty parse below must return zero rows
		// and not that earlier one.
		parse(true, true, campaign("c1", "\"Badge\":{\"Type\":6}"));
		assertEquals(0, parse(true, true, "").size());

		List<ApListJsonArrayModel> list = parse(true, true, campaign("c2", "\"Badge\":{\"Type\":6}")
				.replaceFirst("\"Items\":\\[.*\\]", "\"Items\":[]"));
		assertEquals("Tc2", list.get(0).getCampaignName());
	}

	@Test
	public void aFailedParseLeavesTheNextStampEventInFront() throws Exception {
		String stamp = campaign("s1", "\"Badge\":{\"Type\":6},\"IsStampEvent\":true");
		try {
			// The second campaign has an Items array but none of the other fields, so parsing
			// throws a JSONException after the stamp event has already been read.
			parse(true, true, stamp + ",{\"Items\":[]}");
			fail();
		} catch (JSONException expected) {
		}
		// The next parse on the same parser puts its own stamp event first, with nothing left over
		// from the failed parse.
		assertEquals("Ts1", parse(true, true, stamp).get(0).getCampaignName());
	}

	@Test
	public void aCampaignWithoutBadgeGetsItsOwnTypeLabel() throws Exception {
		// c2 has only a BadgeType string, and c3 has a Badge object of type 9.
		List<ApListJsonArrayModel> list = parse(true, true, campaign("c1", "\"Badge\":{\"Type\":6}") + ","
				+ campaign("c2", "\"BadgeType\":\"2\"") + "," + campaign("c3", "\"Badge\":{\"Type\":9}"));

		// The campaign without a Badge object is labelled with cpa_type, and type 9 gets cType.
		// The third assertion shows the two labels differ, so the first two checks cannot both
		// pass by accident.
		assertEquals(parser.cpa_type, list.get(1).getCampaignType());
		assertEquals(parser.cType, list.get(2).getCampaignType());
		assertNotEquals(parser.cpa_type, parser.cType);
	}

	@Test
	public void everyChineseLocaleGetsItsStrings() {
		// The default locale is global to the JVM, so it is restored in finally and the parser's
		// strings are rebuilt for it.
		Locale locale = Locale.getDefault();
		try {
			Locale.setDefault(new Locale("zh", "HK"));
			// setMessageByLocale reads the default locale again and refills the parser's string
			// fields from it.
			parser.setMessageByLocale();
			assertEquals("安裝", parser.cpi_type);

			Locale.setDefault(new Locale("zh", "CN"));
			parser.setMessageByLocale();
			// For mainland Chinese, the coupon and invalid-user messages must be distinct strings.
			assertNotEquals(parser.coupon_info, parser.invalid_user);
		} finally {
			Locale.setDefault(locale);
			parser.setMessageByLocale();
		}
	}

	/** A bridge page that keeps the parser's answers. */
	public static class Page extends ApAbstractBridgeActivity {
		/**
		 * One entry per callback, in the order the parsers call them.
		 */
		List<Boolean> results = new ArrayList<Boolean>();
		/**
		 * Each callback records only the result flag. The code and message are checked only
		 * through that flag.
		 */
		public void getSchemeCallback(boolean isTest, boolean result, int resultCode, String resultMsg) {results.add(result);}
		public void getReSchemeCallback(boolean isTest, boolean result, int resultCode, String resultMsg) {results.add(result);}
		public void getResultRewardCompleteRequest(boolean isTest, boolean result, int resultCode, String resultMsg) {results.add(result);}
	}

	@Test
	public void anAnswerMissingItsCodeIsAFailure() {
		Page page = new Page();
		// This reply has no ResultCode. The reply parsed next has a ResultCode but no ResultMsg.
		new APListSchemeJsonParser("{\"IsTest\":false,\"Result\":true}", page, page).schemeJsonParser();
		new APListSchemeJsonParser("{\"IsTest\":false,\"Result\":true,\"ResultCode\":1}", page, page).re_schemeJsonParser();

		// Each parse makes exactly one callback, and both callbacks report failure.
		assertEquals(List.of(false, false), page.results);
	}

	/**
	 * Builds a row without any parsing. badge sets the new badge type and complete sets the
	 * completion flag. The image URL is empty and the reward item list is empty.
	 */
	private static ApListJsonArrayModel row(String key, int badge, boolean complete) {
		ApListJsonArrayModel model = new ApListJsonArrayModel();
		model.setCampaignKey(key);
		model.setCampaignName("T" + key);
		model.setCampaignInfo("D");
		model.setCampaignRewardInfo("N" + key);
		model.setImageUrl("");
		model.setTag("0");
		model.setBadgeTypeNew(badge);
		model.setIsComplete(complete);
		model.setRemainDay(3);
		model.setRewardItem(new ArrayList<RewardItemInfo>());
		return model;
	}

	@Test
	public void theNarrowedDialogRowKeepsItsPanelInsideTheStrip() {
		// Builds the dialog row for a 720 by 1280 screen. The view with id 1 is the strip that
		// holds the thumbnail and the text panel.
		LinearLayout strip = (LinearLayout) RowListBridgeDialog.MakeRowListView(activity, 720, 1280, row("c1", 6, false), parser, true).findViewById(1);
		View thumb = strip.getChildAt(0), panel = strip.getChildAt(1);

		// Left padding, thumbnail width, panel width and right padding added together must fit
		// within the strip's own width.
		assertTrue(strip.getPaddingLeft() + thumb.getLayoutParams().width + panel.getLayoutParams().width
				+ strip.getPaddingRight() <= strip.getLayoutParams().width);
	}

	@Test
	public void oneAdaptersRecycleLeavesAnothersBadgesDrawable() {
		List<ApListJsonArrayModel> rows = List.of(row("c1", 6, false));
		APListViewAdapter first = new APListViewAdapter(activity, 720, 1280, rows, parser);
		APListViewAdapter second = new APListViewAdapter(activity, 720, 1280, rows, parser);
		// Each adapter builds its own view for position 0, and building that view puts a badge
		// image into the view with id 6.
		first.getView(0, null, new ListView(activity));
		View shown = second.getView(0, null, new ListView(activity));

		// Recycling the first adapter's bitmaps must leave the badge shown by the second adapter
		// still drawable.
		first.recycleImageBitmap();

		assertFalse(((BitmapDrawable) ((ImageView) shown.findViewById(6)).getDrawable()).getBitmap().isRecycled());
	}

	@Test
	public void aRunningSocialRowShowsNoEndedOverlay() {
		ListView list = new ListView(activity);
		// All three rows have badge type 8. Only the first row is complete.
		list.setAdapter(new APListViewAdapter(activity, 720, 1280, List.of(row("c1", 8, true), row("c2", 8, false), row("c3", 8, false)), parser));
		// Row height in pixels is 130 times getInverseOfScale. The list is exactly one row tall,
		// so scrolling forces row views to be reused.
		int rowHeight = (int) (130 * ApDisplaySetter.getInverseOfScale(activity));
		activity.setContentView(list, new ViewGroup.LayoutParams(720, rowHeight));
		// Idling the main looper lets the list lay out its first row.
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < 3; i++) {
			// Three scrolls of just over half a row add up to more than one and a half rows, so
			// the running row at position 2 ends up showing in a reused view.
			list.scrollListBy(rowHeight / 2 + 1);
		}

		// The child index is the adapter position minus the first visible position. Id 14 is the
		// ended overlay.
		View overlay = list.getChildAt(2 - list.getFirstVisiblePosition()).findViewById(14);
		// The overlay must be absent or hidden, even if the view was last used for the completed
		// row.
		assertTrue(overlay == null || overlay.getVisibility() != View.VISIBLE);
	}

	@Test
	public void theWebDialogKeepsOtherSitesAndKeysOutside() {
		APWebViewDialog dialog = new APWebViewDialog(activity);
		dialog.SetHttpUrl("http://x/page");
		dialog.show();
		WebView webView = (WebView) ((ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
		// A link to another host is passed to the dialog's WebViewClient, just as a tap inside the
		// page would pass it.
		shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://y/other");

		// The other host's address leaves through an activity intent, and the web view keeps the
		// page it had loaded.
		assertEquals("http://y/other", shadowOf(activity).getNextStartedActivity().getDataString());
		assertEquals("http://x/page", shadowOf(webView).getLastLoadedUrl());

		KeyEvent volume = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP);
		// A volume key does not close the dialog.
		dialog.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, volume);
		assertTrue(dialog.isShowing());
		// A second dialog is shown with no URL ever set. The same key press on it must not throw.
		APWebViewDialog withoutPage = new APWebViewDialog(activity);
		withoutPage.show();
		withoutPage.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, volume);
	}

}
