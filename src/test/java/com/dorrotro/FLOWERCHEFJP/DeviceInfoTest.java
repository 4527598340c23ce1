/*
 * Robolectric tests of the static device and app queries of JNIHspMgr, each run against a game
 * started by Game.start(true): model, OS version, client version, party id and free memory, the
 * IMEI and its ANDROID_ID fallback, a registration token that stays the same, and openUrl
 * launching a view intent.
 */
package com.dorrotro.FLOWERCHEFJP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.dorrotro.FLOWERCHEFJP.kakao.common.C;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {
    @Test
    public void deviceAndAppInfo() throws Exception {
        FlowerChefJP game = Game.start(true).get();
        Context app = RuntimeEnvironment.getApplication();
        // A known ANDROID_ID, so the fallback IMEI has a value to compare against.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");

        assertEquals(Build.MODEL, JNIHspMgr.getModel());
        assertEquals(Build.VERSION.RELEASE, JNIHspMgr.getAndroidVersion());
        assertEquals("1.0", JNIHspMgr.getClientVersion());
        assertEquals(C.CLIENT_ID, JNIHspMgr.getKakaoPartyId());
        assertTrue(JNIHspMgr.getFree_InternalMemory() >= 0);
        // No device id on this device: the IMEI falls back to ANDROID_ID, and the UUID is stable.
        assertEquals("a1b2c3", JNIHspMgr.getIMEI());
        assertEquals(JNIHspMgr.getDeviceID(), JNIHspMgr.getDeviceID());
        // Once the telephony shadow has a device id, getIMEI returns it, so the IMEI is looked up
        // on each call and not kept from the first one.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
        assertEquals("356938035643809", JNIHspMgr.getIMEI());
    }

    @Test
    public void theTokenIsMadeOnceAndKept() throws Exception {
        Game.start(true);
        String token = JNIHspMgr.getGCMRegistrationId();

        assertNotNull(token);
        assertEquals(token, JNIHspMgr.getGCMRegistrationId());
    }

    @Test
    public void openUrlOpensTheBrowser() throws Exception {
        FlowerChefJP game = Game.start(true).get();
        JNIHspMgr.openUrl("http://www.example.com/notice");

        // openUrl starts the view intent from the game activity itself, so that activity's shadow
        // records it.
        Intent browser = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://www.example.com/notice", browser.getDataString());
    }
}
