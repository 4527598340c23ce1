package com.igaworks.adbrixtracersdk.interfaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.util.Base64;

import com.igaworks.adbrixtracersdk.cores.ATRequestParameter;

import java.io.File;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/** The app's calls: startSession(activity or app context), firstTimeExperience, endSession. */
@RunWith(RobolectricTestRunner.class)
public class ADBrixManagerTest {
    private StandInServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(80, new File("stubs/data"));
        server.clear();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The payload of a tracking post, decrypted as ATAESGetTrackParam documents. */
    private static String payload(StandInServer.Request request) throws Exception {
        byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest("YOUR_ADBRIX_HASH_KEY".getBytes("UTF-8")), 16);
        byte[] j = Base64.decode(URLDecoder.decode(StandInServer.param(request.body, "j"), "UTF-8"), Base64.DEFAULT);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(j, 0, 16));
        return new String(cipher.doFinal(j, 16, j.length - 16), "UTF-8");
    }

    /** Waits for a tracking post whose payload holds the text, and returns it. */
    private StandInServer.Request tracking(String text) throws Exception {
        StandInServer.Request[] found = new StandInServer.Request[1];
        await(() -> {
            for (StandInServer.Request r : server.requests()) {
                try {
                    if (r.path.equals("/v1/tracking") && payload(r).contains(text))
                        found[0] = r;
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void sessionAndFirstTimeExperienceReachTheTrackingServer() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ADBrixManager.startSession(activity);
        ADBrixManager.firstTimeExperience("TutorialStepOneComplete");

        StandInServer.Request fte = tracking("\"activity\":\"TutorialStepOneComplete\"");
        assertEquals("POST", fte.method);
        assertEquals("api.ad-brix.com", fte.host);
        assertEquals("YOUR_ADBRIX_APP_KEY", StandInServer.param(fte.body, "k"));
        assertTrue(payload(fte).contains("\"group\":\"fte\""));

        ADBrixManager.endSession();
        tracking("\"group\":\"session\",\"activity\":\"end\"");
        await(() -> app.getSharedPreferences("activityForTracking", Context.MODE_PRIVATE).getAll().toString()
                .contains("\"group\":\"session\",\"activity\":\"end\""));
    }

    @Test
    public void eventsOfARefusedPostAreKeptAndSentByTheNextFlush() throws Exception {
        ADBrixManager.startSession(app);
        tracking("\"group\":\"session\",\"activity\":\"start\"");
        // The server refuses a post without app key.
        ATRequestParameter.getATRequestParameter(app).setAppKey("");
        ADBrixManager.firstTimeExperience("IntroMoveComplete");
        await(() -> app.getSharedPreferences("activityForTracking", Context.MODE_PRIVATE).getAll().toString()
                .contains("IntroMoveComplete"));

        server.clear();
        ATRequestParameter.getATRequestParameter(app).setAppKey("YOUR_ADBRIX_APP_KEY");
        ADBrixManager.flush();
        tracking("\"activity\":\"IntroMoveComplete\"");
        ADBrixManager.endSession();
    }
}
