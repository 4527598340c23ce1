/*
 * Tests the popcode request path. Covered: the PUID built from the device ID, the signature over
 * the fields actually sent, and how failures reach IPopCodeResponseListener. The listener stores
 * each result as "result resultCode" in results. Requests go to StandInServer on port 80, which
 * serves files from stubs/data, and replies are delivered through the main looper, so the tests
 * idle it.
 */
package com.igaworks.adpopcorn.cores.popcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.igaworks.adpopcorn.cores.common.APConfigHelper;
import com.igaworks.adpopcorn.interfaces.IPopCodeResponseListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PopCodeHttpConnectionTest {
	private Context context = RuntimeEnvironment.getApplication();
	/**
	 * One entry per GetPopcodeResult call, in the order of the calls.
	 */
	private List<String> results = new ArrayList<String>();
	private IPopCodeResponseListener listener = new IPopCodeResponseListener() {
		public void GetPopcodeResult(String result, String resultCode, String popcode, String message) {results.add(result + " " + resultCode);}
		// Over-time callbacks are not recorded.
		public void OverTimeResult(long time) {}
	};

	@Before
	public void setUp() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
	}

	/** A phone's device ID goes into the log only as the hash the PUID is made of. */
	@Test
	public void puidLogsNoRawDeviceId() {
		// The telephony shadow is given a device ID, so getPUID has an ID to hash.
		shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
		String puid = new PopCodePUID().getPUID(context);

		// Besides the length check, every log line is scanned for the raw ID.
		assertEquals(32, puid.length());
		for (ShadowLog.LogItem item : ShadowLog.getLogs())
			assertFalse(item.msg, item.msg.contains("356938035643809"));
	}

	/** Without a vendor the request is signed over what it sends: an empty vendor. */
	@Test
	public void requestWithoutVendorIsSignedOverTheFieldsItSends() throws Exception {
		StandInServer server = StandInServer.start(80, new File("stubs/data"));
		// Clearing the server's record leaves only the requests made by this test.
		server.clear();
		// The vendor argument is null.
		new PopCodeHttpConnection().callHttpService(context, "media1", "hash1", null, listener);
		// Polls up to 100 times at 50 ms each, about five seconds, and idles the main looper each
		// time so the listener callback gets delivered.
		for (int i = 0; i < 100 && results.isEmpty(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}

		assertEquals("[true 1]", results.toString());
		String q = "";
		// Finds the request to GetMobilePopCodeEncode. Its querystring parameter is Base64 text
		// that decodes to the sent fields.
		for (StandInServer.Request request : server.requests())
			if (request.path.endsWith("/GetMobilePopCodeEncode"))
				q = StandInServer.decodeBase64(StandInServer.param(request.query, "querystring"));
		// The signed value is the HMAC, keyed with the hash key, over deviceid, media key, vendor
		// and version in that order. The vendor used is the one actually sent, which is empty when
		// null was passed.
		assertEquals(APConfigHelper.getHmacParam("hash1", StandInServer.param(q, "deviceid") + "media1" + StandInServer.param(q, "vendor")
				+ StandInServer.param(q, "version")), StandInServer.param(q, "signedvalue"));
	}

	/** A request that fails on the network, and a reply that is not JSON, reach the listener as failures. */
	@Test
	public void failedRequestOrUnreadableReplyReachesTheListener() throws Exception {
		StandInServer.start(80, new File("stubs/data"));
		PopCodeHttpConnection connection = new PopCodeHttpConnection();
		connection.setEventListener(listener);
		// Port 1 on the loopback address refuses the connection. Calling run() directly keeps each
		// request on this thread.
		connection.new HttpThread("http://127.0.0.1:1/", PopCodeHttpConnection.GET_SUCCESS_DES).run();
		// An unknown service path, whose reply is not JSON.
		connection.new HttpThread("http://api.example/AdPOPcorn/2/Api/Mobile/MobileService.svc/Unknown", PopCodeHttpConnection.GET_SUCCESS_DES).run();
		// Idling delivers both failure callbacks, which were posted to the main looper.
		shadowOf(Looper.getMainLooper()).idle();

		// Both failures reach the listener as result false with code 0.
		assertEquals("[false 0, false 0]", results.toString());
	}
}
