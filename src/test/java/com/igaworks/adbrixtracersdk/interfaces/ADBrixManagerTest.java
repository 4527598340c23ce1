package com.igaworks.adbrixtracersdk.interfaces;

import static com.igaworks.adbrixtracersdk.TrackingPosts.await;
import static com.igaworks.adbrixtracersdk.TrackingPosts.payload;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.igaworks.adbrixtracersdk.TrackingPosts;
import com.igaworks.adbrixtracersdk.cores.ATRequestParameter;
import com.igaworks.adbrixtracersdk.db.ConversionDAOForRetryCompletion;
import com.igaworks.adbrixtracersdk.model.RetryCompleteConversion;

import java.util.List;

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
        app = RuntimeEnvironment.getApplication();
        server = TrackingPosts.start(app);
    }

    /**
     * True while an event containing the text is still stored in "activityForTracking", that is,
     * kept rather than taken.
     */
    private boolean waiting(String text) {
        return app.getSharedPreferences("activityForTracking", Context.MODE_PRIVATE).getAll().toString().contains(text);
    }

    @Test
    public void sessionAndFirstTimeExperienceReachTheTrackingServer() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ADBrixManager.startSession(activity);
        ADBrixManager.firstTimeExperience("TutorialStepOneComplete");

        // The fte event is posted to the tracking path, and the host header and the body parameter
        // k carry the app key.
        StandInServer.Request fte = await(server, "/v1/tracking", "\"group\":\"fte\",\"activity\":\"TutorialStepOneComplete\"");
        assertEquals("POST", fte.method);
        assertEquals("api.ad-brix.com", fte.host);
        assertEquals("YOUR_ADPOPCORN_MEDIA_KEY", StandInServer.param(fte.body, "k"));

        ADBrixManager.endSession();
        await(server, "/v1/tracking", "\"group\":\"session\",\"activity\":\"end\"");
        // After endSession, the session-end event is also found stored in "activityForTracking".
        await(() -> waiting("\"group\":\"session\",\"activity\":\"end\""));
    }

    @Test
    public void eventsOfARefusedPostAreKeptAndSentByTheNextFlush() throws Exception {
        // Starts from the application context instead of an Activity.
        ADBrixManager.startSession(app);
        await(server, "/v1/tracking", "\"group\":\"session\",\"activity\":\"start\"");
        // The server refuses a post without app key.
        ATRequestParameter.getATRequestParameter(app).setAppKey("");
        ADBrixManager.firstTimeExperience("IntroMoveComplete");
        // The refused post leaves the event stored.
        await(() -> waiting("IntroMoveComplete"));

        // Clearing the request log makes the next await match only the resent post.
        server.clear();
        ATRequestParameter.getATRequestParameter(app).setAppKey("YOUR_ADPOPCORN_MEDIA_KEY");
        ADBrixManager.flush();
        StandInServer.Request resent = await(server, "/v1/tracking", "\"activity\":\"IntroMoveComplete\"");
        assertEquals("YOUR_ADPOPCORN_MEDIA_KEY", StandInServer.param(resent.body, "k"));
        ADBrixManager.endSession();
    }

    @Test
    public void startRetriesFailedCompletionsAndDropsThoseFailedThreeTimes() throws Exception {
        ConversionDAOForRetryCompletion dao = ConversionDAOForRetryCompletion.getDAO(app);
        // Key 5 is inserted once, so its count is 0. Key 6 is inserted four times, so its count is
        // 3.
        dao.updateOrInsertConversionForRetry(5);
        for (int i = 0; i < 4; i++) {
            dao.updateOrInsertConversionForRetry(6);
        }
        ADBrixManager.startSession(app);

        // Key 5 is posted on session start. The rows left afterward show that key 6, with count 3,
        // was dropped, while 5 is still listed.
        String complete = payload(await(server, "/v1/Campaign/Complete", "\"complete_conversions\":[5]"));
        List<RetryCompleteConversion> left = dao.getRetryConversions();
        assertEquals(1, left.size());
        assertEquals(5, left.get(0).getConversionKey());
        assertTrue(complete, complete.contains("\"appkey\":\"YOUR_ADPOPCORN_MEDIA_KEY\""));
        ADBrixManager.endSession();
    }
}
