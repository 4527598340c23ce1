package com.dorrotro.FLOWERCHEFJP;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.facebook.Session;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;
import standin.StandInStore;

/** Plays the device and reads the native game's record around FlowerChefJP, as the program joins them. */
final class Game {
    /**
     * GAME_CALL_LOG must be set. new File(null) throws, which fails this class's initialisation.
     */
    static final File CALLS = new File(System.getenv("GAME_CALL_LOG"));

    static StandInServer server;

    /** Sends the launcher intent, with READ_PHONE_STATE granted or not, the store bound and the servers up. */
    static ActivityController<FlowerChefJP> start(boolean grant) throws Exception {
        return start(grant, new File("stubs/data"));
    }

    /** The same, the servers answering from the data folder given. */
    static ActivityController<FlowerChefJP> start(boolean grant, File data) throws Exception {
        // Clearing the singletons makes each start build fresh managers instead of reusing the
        // last test's.
        ReflectionHelpers.setStaticField(JNIHspMgr.class, "_mySingleton", null);
        ReflectionHelpers.setStaticField(KakaoJniMgr.class, "_mySingleton", null);
        Session.setActiveSession(null);
        // Deleting the log makes calls() show only this start's calls. A missing file reads as an
        // empty list.
        CALLS.delete();
        server = StandInServer.start(80, data);
        // Drops requests recorded earlier, so request() sees only this test's.
        server.clear();
        Application app = RuntimeEnvironment.getApplication();
        if (grant) {
            shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        } else {
            shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        }
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        StandInStore store = Robolectric.setupService(StandInStore.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, StandInStore.class), store.onBind(bind));
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<FlowerChefJP> game = Robolectric.buildActivity(FlowerChefJP.class, launch).setup();
        idle();
        return game;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The native game's record: one line a JNI call, its name and arguments tab-separated. */
    static List<String> calls() throws Exception {
        idle();
        return CALLS.exists() ? Files.readAllLines(CALLS.toPath()) : new ArrayList<String>();
    }

    /** Waits for a call that the game gets from another thread. */
    static void await(String call) throws Exception {
        // Up to 300 tries of 10 ms, about 3 s. Each calls() also idles the main looper, so work
        // posted there can run.
        for (int i = 0; i < 300 && !calls().contains(call); i++) {
            Thread.sleep(10);
        }
        assertTrue(calls().toString(), calls().contains(call));
    }

    /** Waits for the stand-in server to get a request on path. */
    static StandInServer.Request request(String path) throws Exception {
        // Up to 500 tries of 10 ms, about 5 s, idling each pass. It returns the first request on
        // the path; later ones are not looked at.
        for (int i = 0; i < 500; i++) {
            for (StandInServer.Request request : server.requests()) {
                if (request.path.equals(path)) {
                    return request;
                }
            }
            idle();
            Thread.sleep(10);
        }
        throw new AssertionError("no request on " + path + ": " + server.requests());
    }
}
