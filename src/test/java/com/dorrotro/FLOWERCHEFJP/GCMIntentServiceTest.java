/*
 * Checks that a push message passed through GCM's broadcast receiver reaches GCMIntentService, and
 * that the service posts a notification and a toast only when another app's activity is on top.
 * The push helper fakes the running task list and lets the receiver start the service. It then
 * builds that service itself, runs its worker looper, and polls the main looper for a toast. The
 * two tests differ only in the package of the top activity: a launcher package gets both alerts,
 * and the app's own package gets neither.
 */
package com.dorrotro.FLOWERCHEFJP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gcm.GCMBroadcastReceiver;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** A push message delivered as GCM's receiver hands it on to the app's service. */
@RunWith(RobolectricTestRunner.class)
public class GCMIntentServiceTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * topPackage names the single running task's top activity; the tests show that the app's own
     * package counts as the game being in front.
     */
    private void push(String topPackage, String message) throws Exception {
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(topPackage, topPackage + ".Main");
        // The shadow then reports exactly one running task, so whatever the service reads as the
        // top activity is this one.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));

        new GCMBroadcastReceiver().onReceive(app,
                new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", message));
        // The receiver only records the start request, so the test builds and starts the service
        // from that recorded intent itself.
        Intent started = shadowOf(app).getNextStartedService();
        GCMIntentService service = Robolectric.buildService(GCMIntentService.class, started).create().startCommand(0, 1).get();
        // This is the looper behind the service's worker, read by reflection; idling it runs the
        // handling of the queued push intent.
        shadowOf((Looper) ReflectionHelpers.getField(service, "mServiceLooper")).idle();
        // The toast comes from a thread of the service's own through its handler.
        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
            // Gives up after 100 rounds of 10 ms, about one second; in the foreground test no
            // toast ever comes, so the loop runs to its end.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aMessageInTheBackgroundPostsANotificationAndAToast() throws Exception {
        push("com.android.launcher", "Your flowers are ready!");

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // get(0) throws if nothing was posted, so this line also proves a notification exists.
        Notification posted = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("FlowerChefJP", shadowOf(posted).getContentTitle());
        assertEquals("Your flowers are ready!", shadowOf(posted).getContentText());
        assertEquals("Your flowers are ready!", ShadowToast.getTextOfLatestToast());
        // Its sound is one the app ships.
        assertEquals("android.resource://com.dorrotro.FLOWERCHEFJP/raw/wonderful", posted.sound.toString());
        // A read of at least 0 means the raw resource resolves to a real, non-empty file in the
        // app's resources.
        assertTrue(app.getResources().openRawResource(app.getResources().getIdentifier("wonderful", "raw", app.getPackageName())).read() >= 0);
    }

    @Test
    public void aMessageWithTheGameInFrontPostsNothing() throws Exception {
        push(app.getPackageName(), "Your flowers are ready!");

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // An empty shadow, together with the null toast, shows that the foreground case suppresses
        // both alerts.
        assertEquals(0, shadowOf(manager).size());
        assertNull(ShadowToast.getLatestToast());
    }
}
