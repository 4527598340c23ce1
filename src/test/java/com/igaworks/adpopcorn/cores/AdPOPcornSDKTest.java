/*
 * Tests the SDK objects and two of the JSON reply parsers. Each test gets a parameter that already
 * holds a media key and a hash key, and the phone-state permission is granted before any SDK
 * object is made. The parser tests feed literal reply strings and check the values read from them:
 * reward quantities, result codes and the package-to-scheme map.
 */
package com.igaworks.adpopcorn.cores;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;

import com.igaworks.adpopcorn.cores.jsonparser.APGetPopiconJsonParserModel;
import com.igaworks.adpopcorn.cores.jsonparser.APGetRewardPendingJsonParserModel;
import com.igaworks.adpopcorn.interfaces.IAdPOPcornRewardItem;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdPOPcornSDKTest {
	private Context context = RuntimeEnvironment.getApplication();
	private AdPOPcornParameter parameter = new AdPOPcornParameter();

	@Before
	public void setUp() {
		// The permission is granted on the Robolectric application shadow, so it holds for every
		// SDK call in the test.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		parameter.setMc("media1");
		parameter.setHashKey("hash1");
	}

	@Test
	public void endWithoutAPopiconViewHidesNothing() {
		AdPOPcornSDKVer2 sdk = new AdPOPcornSDKVer2(context, parameter);
		// Ending the SDK when no popicon view was ever set must not fail, and the view stays null
		// afterwards.
		sdk.endAdpopcorn();
		assertNull(sdk.getPopiconView());
	}

	/** A popicon image URL the server gets wrong leaves the popicon without an image. */
	@Test
	public void malformedPopiconImageUrlDownloadsNothing() {
		AdPOPcornSDK sdk = new AdPOPcornSDK(context, parameter);
		// PopiconImgDownThread is an inner class, so it is created through the sdk instance.
		// Calling run() directly keeps the download on this thread, so bmImg can be checked right
		// after. The path given has no scheme.
		AdPOPcornSDK.PopiconImgDownThread download = sdk.new PopiconImgDownThread("adpopcorn/popicon.png");
		download.run();
		assertNull(download.bmImg);
	}

	/** An item without a Quantity of its own gets the reply's, not the item's before it. */
	@Test
	public void pendingItemWithoutQuantityGetsTheTopLevelOne() throws Exception {
		// Set to the same value as the reply's ClientVerify field below.
		APGetRewardPendingJsonParserModel.clienSendCv = "cv1";
		// These fields are shared by both reward items. The two items differ only in RTID and in
		// whether they carry a Quantity of their own.
		String item = "\"CampaignKey\":\"c1\",\"CampaignName\":\"Flower Garden\",\"ItemKey\":\"coin\",\"ItemName\":\"Coins\"";
		List<IAdPOPcornRewardItem> items = new APGetRewardPendingJsonParserModel("{\"Result\":true,\"ResultCode\":1,\"ResultMsg\":\"ok\","
				+ "\"ClientVerify\":\"cv1\",\"GUSN\":\"g1\",\"Signed\":\"s1\",\"USN\":\"user7\",\"Quantity\":5,\"RewardInfos\":["
				+ "{" + item + ",\"RTID\":\"rt1\",\"Quantity\":3},{" + item + ",\"RTID\":\"rt2\"}]}", null).AnalyeHttpResponse();

		// The first item's own Quantity of 3 is used. The second item has none, so it takes the
		// top-level 5 and not the 3 from the item before it.
		assertEquals(3, items.get(0).getRewardQuantity());
		assertEquals(5, items.get(1).getRewardQuantity());
	}

	/** An app in the popicon reply's AppList may have no scheme. */
	@Test
	public void popiconAppListEntryWithoutSchemeIsRead() throws Exception {
		// AppList holds package=scheme pairs separated by "|", and the second pair has nothing
		// after its "=".
		APGetPopiconJsonParserModel reply = new APGetPopiconJsonParserModel("{\"Result\":true,\"ResultCode\":1000,\"Display\":false,"
				+ "\"RedirectURL\":\"\",\"Message\":\"no campaign\",\"AppList\":\"com.example.flowergarden=flowergarden|com.example.bakerytown=\"}");

		// AnalyzeHttpResponse returns the ResultCode read from the reply, which is 1000 here.
		assertEquals(1000, reply.AnalyzeHttpResponse());
		assertEquals("flowergarden", reply.GetAppSchemeList().get("com.example.flowergarden"));
		// An empty scheme is kept as an empty string rather than being dropped from the map.
		assertEquals("", reply.GetAppSchemeList().get("com.example.bakerytown"));
	}
}
