package com.igaworks.adpopcorn.cores.listview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import com.igaworks.adpopcorn.interfaces.AdPOPcornLauncher;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class APListJsonParserTest {
	private Activity activity;
	private APListJsonParser parser = APListJsonParser.getAPListJsonParser();

	@Before
	public void setUp() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		AdPOPcornLauncher.initAdPOPcorn(activity);
	}

	private List<ApListJsonArrayModel> parse(boolean result, boolean isChanged, String campaigns) throws Exception {
		parser.setJsonString("{\"IsTest\":false,\"Result\":" + result + ",\"ResultCode\":" + (result ? 1 : 100)
				+ ",\"ResultMsg\":\"m\",\"IsPointEnable\":false,\"MediaKey\":\"k\",\"IsChanged\":" + isChanged
				+ ",\"Campaigns\":[" + campaigns + "]}");
		return parser.adListJsonParser(activity);
	}

	private static String campaign(String key, String badge) {
		return "{\"Key\":\"" + key + "\",\"Auth\":\"a\",\"BridgeConstructor\":\"null\"," + badge + ",\"DisplayType\":1,"
				+ "\"PackageName\":\"p\",\"Title\":\"T" + key + "\",\"Description\":\"D\",\"LinkUrl\":\"http://x/" + key + "\","
				+ "\"IsComplete\":false,\"Icon\":{\"CampaignIcon\":\"http://x/i.png\"},"
				+ "\"Items\":[{\"ImageUrl\":\"http://x/i.png\",\"Name\":\"N" + key + "\",\"ItemKey\":\"i\"},{\"ImageUrl\":\"\",\"Name\":\"second\",\"ItemKey\":\"j\"}]}";
	}

	@Test
	public void failedResultOrUnchangedListGivesNoCampaigns() throws Exception {
		assertNull(parse(false, true, campaign("c1", "\"Badge\":{\"Type\":6}")));
		assertNull(parse(true, false, campaign("c1", "\"Badge\":{\"Type\":6}")));
	}

	@Test
	public void stampEventsComeFirstAndBadgeTypeStandsInForAMissingBadge() throws Exception {
		List<ApListJsonArrayModel> list = parse(true, true, campaign("c1", "\"BadgeType\":\"2\"") + ","
				+ campaign("c2", "\"Badge\":{\"Type\":6},\"IsStampEvent\":true"));

		assertEquals(2, list.size());
		assertEquals("Tc2", list.get(0).getCampaignName());
		assertEquals(6, list.get(0).getBadgeType());
		assertEquals("Nc2", list.get(0).getCampaignRewardInfo());
		assertEquals("Tc1", list.get(1).getCampaignName());
		assertEquals(2, list.get(1).getBadgeType());
	}
}
