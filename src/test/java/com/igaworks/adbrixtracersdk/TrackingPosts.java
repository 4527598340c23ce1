package com.igaworks.adbrixtracersdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** Waits for the tracer's posts to the stand-in server and reads their payloads. */
public final class TrackingPosts {
    private TrackingPosts() {
    }

    /** The stand-in server with no requests yet, the app allowed what the tracer needs (READ_PHONE_STATE for the puid). */
    public static StandInServer start(Application app) throws IOException {
        // The permission is granted before the server starts, so the tracer's first posts can
        // already read the puid.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        StandInServer server = StandInServer.start(80, new File("stubs/data"));
        // Cleared after starting, so a test's request counts and searches see only the posts that
        // test made.
        server.clear();
        return server;
    }

    /** Runs the main looper until done holds, for at most 10 s. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // The check runs before any sleep, so a condition that already holds returns at once
        // without idling the looper.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            // Idling runs the work the tracer posted to the main looper; without it a condition
            // that waits on that work would never become true.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The payload "j" of a post, decrypted as ATAESGetTrackParam documents (the manifest's hash key). */
    public static String payload(StandInServer.Request request) {
        try {
            // A post whose "j" cannot be read fails the wait with the request in its message,
            // instead of being skipped.
            String payload = StandInServer.adbrixPayload(StandInServer.param(request.body, "j"), "YOUR_ADPOPCORN_HASH_KEY");
            assertTrue(request.toString(), payload != null);
            return payload;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for a post to the path whose payload holds the text, and returns it. */
    public static StandInServer.Request await(StandInServer server, String path, String text) throws InterruptedException {
        // A one-element array because the lambda can only capture effectively final locals; if
        // several requests match, the last one in the list is kept.
        StandInServer.Request[] found = new StandInServer.Request[1];
        await(() -> {
            for (StandInServer.Request r : server.requests()) {
                if (r.path.equals(path) && payload(r).contains(text)) {
                    found[0] = r;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }
}
