/*
 * Tests how AdPOPcornParameter builds its request URLs. The query string is Base64-encoded and
 * appended to a route prefix, and the campaign-list and ad-list URLs reuse that same encoded
 * query. The static flag AdPOPcornSDK.IS_DEV switches every route to its dev form, so tearDown
 * puts it back after each test.
 */
package com.igaworks.adpopcorn.cores;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.igaworks.adpopcorn.cores.common.APConfigHelper;
import com.igaworks.adpopcorn.cores.common.APConfiguration.Route;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdPOPcornParameterTest {
	private Context context = RuntimeEnvironment.getApplication();

	/**
	 * Fills in the fields the URL needs. The usn holds both a space and an ampersand, so the tests
	 * can tell raw text from form-encoded text.
	 */
	private static AdPOPcornParameter parameter(String mc, String hashKey) {
		AdPOPcornParameter parameter = new AdPOPcornParameter();
		parameter.setMc(mc);
		parameter.setHashKey(hashKey);
		parameter.setUsn("user 7&x");
		parameter.setMarketPlace("google");
		return parameter;
	}

	@After
	public void tearDown() {
		// IS_DEV is static and shared across the whole run, so leaving it true would send later
		// tests to the dev routes.
		AdPOPcornSDK.IS_DEV = false;
	}

	@Test
	public void urlsCarryTheSignedParametersOnTheLiveOrTestRoute() throws Exception {
		AdPOPcornParameter parameter = parameter("media1", "hash1");
		parameter.setUserFilter("gender", "f");
		String url = parameter.getBase64HttpUrl(context);

		assertTrue(url, url.startsWith(Route.GetAdpopcornUrl));
		String q = url.substring(Route.GetAdpopcornUrl.length());
		// The MIME decoder skips line breaks and any other characters outside the Base64 alphabet,
		// so the check does not depend on how the encoded query is wrapped.
		String params = new String(Base64.getMimeDecoder().decode(q), StandardCharsets.UTF_8);
		// Inside the decoded query the usn stays raw, so "user 7&x" shows up with its space and
		// ampersand unescaped.
		assertTrue(params, params.startsWith("mc=media1&usn=user 7&x&") && params.contains("&market=google&"));
		// The user filter comes just before the signature, and the signature is the last field. It
		// is the HMAC, keyed with the hash key, over the media key followed by the usn.
		assertTrue(params, params.endsWith("&gender=f&sign=" + APConfigHelper.getHmacParam("hash1", "media1user 7&x")));
		assertEquals(Route.GetCampaignListUrl + q, parameter.getCampaignJsonListUrl());
		assertEquals(Route.GetAdListURL + q, parameter.getAdListUrl());
		// With true, getHttpParam gives the form-encoded text: the space becomes "+" and the
		// ampersand becomes "%26".
		assertTrue(parameter.getHttpParam(context, true).startsWith("mc=media1&usn=user+7%26x&"));

		AdPOPcornSDK.IS_DEV = true;
		assertTrue(parameter.getBase64HttpUrl(context).startsWith(Route.GetAdpopcornUrl_dev));
		assertTrue(parameter.getCampaignJsonListUrl().startsWith(Route.GetCampaignListUrl_dev));
	}

	@Test
	public void withoutMediaKeyOrHashKeyThereIsNoUrl() {
		// A null hash key, or an empty media key, makes getBase64HttpUrl return the literal
		// "ERROR" instead of a URL. With no media key, the campaign list URL is null.
		assertEquals("ERROR", parameter("media1", null).getBase64HttpUrl(context));
		AdPOPcornParameter noMedia = parameter("", "hash1");
		assertEquals("ERROR", noMedia.getBase64HttpUrl(context));
		assertNull(noMedia.getCampaignJsonListUrl());
	}
}
