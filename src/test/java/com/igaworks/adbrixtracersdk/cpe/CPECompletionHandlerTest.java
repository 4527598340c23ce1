package com.igaworks.adbrixtracersdk.cpe;

import static com.igaworks.adbrixtracersdk.TrackingPosts.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.igaworks.adbrixtracersdk.TrackingPosts;
import com.igaworks.adbrixtracersdk.cores.ADBrixTracer;
import com.igaworks.adbrixtracersdk.cores.ATRequestParameter;
import com.igaworks.adbrixtracersdk.db.ConversionDAOForRetryCompletion;
import com.igaworks.adbrixtracersdk.json.JSON2ScheduleConverter;
import com.igaworks.adbrixtracersdk.model.RetryCompleteConversion;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CPECompletionHandlerTest {
    private StandInServer server;
    private Application app;
    private ADBrixTracer tracer;
    private ATRequestParameter parameter;

    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = TrackingPosts.start(app);
        tracer = new ADBrixTracer("YOUR_ADPOPCORN_MEDIA_KEY", "YOUR_ADPOPCORN_HASH_KEY", "google", false, false, app);
        parameter = ATRequestParameter.getATRequestParameter(app);
        parameter.setAppKey("YOUR_ADPOPCORN_MEDIA_KEY");
        parameter.setHashkey("YOUR_ADPOPCORN_HASH_KEY");
        // The schedule is a static field, so it is set here for every test and cleared again in
        // tearDown.
        ADBrixTracer.schedule = JSON2ScheduleConverter.json2ScheduleV2(app, "{\"Result\":true,\"Data\":{\"checkSum\":\"1\","
                + "\"schedule\":{\"engagements\":[{\"conversionKey\":7,\"group\":\"fte\",\"activity\":\"IntroMoveComplete\"},"
                + "{\"conversionKey\":8,\"group\":\"fte\",\"activity\":\"TutorialStepOneComplete\"}]}}}");
    }

    @After
    public void tearDown() {
        ADBrixTracer.schedule = null;
    }

    /**
     * Gives the retry keys as a list string, e.g. "[7]", or "[]" when the DAO holds none.
     */
    private String retried() {
        List<Integer> keys = new ArrayList<Integer>();
        for (RetryCompleteConversion conversion : ConversionDAOForRetryCompletion.getDAO(app).getRetryConversions()) {
            keys.add(conversion.getConversionKey());
        }
        return keys.toString();
    }

    /**
     * Gives the key set of "completeConversions" as a string, e.g. "[7]" while conversion 7 waits
     * to be sent.
     */
    private String pending() {
        return app.getSharedPreferences("completeConversions", Context.MODE_PRIVATE).getAll().keySet().toString();
    }

    @Test
    public void onlyAMatchingEventNotYetCompletedCompletesItsConversion() throws Exception {
        // With a referral key set, a matching event is posted at once; the last test shows what
        // happens without one.
        parameter.setADBrixUserInfo_ReferralKey(1);
        // Putting 8 in the conversion cache marks it done, so the TutorialStepOneComplete call
        // must post nothing.
        parameter.setConversionCache(8);
        CPECompletionHandler.checkAndComplete(app, "fte", "TutorialStepOneComplete", parameter, tracer, null);
        // The activity matches engagement 7 but the group "ret" does not, so this call posts
        // nothing either.
        CPECompletionHandler.checkAndComplete(app, "ret", "IntroMoveComplete", parameter, tracer, null);
        CPECompletionHandler.checkAndComplete(app, "fte", "IntroMoveComplete", parameter, tracer, null);

        await(server, "/v1/Campaign/Complete", "\"complete_conversions\":[7]");
        // Exactly one request proves that only the third call reached the server.
        assertEquals(1, server.requests().size());
        // The stand-in's schedule has no engagement 7: its answer is not 1, so 7 goes from pending to retry.
        await(() -> pending().equals("[]"));
        assertEquals("[7]", retried());
    }

    @Test
    public void aCompletionThatGetsNoAnswerIsKeptForRetry() throws Exception {
        // With no data to answer from, the stand-in takes the post and closes it unanswered.
        StandInServer.start(80, data.getRoot());
        parameter.setADBrixUserInfo_ReferralKey(1);
        CPECompletionHandler.checkAndComplete(app, "fte", "IntroMoveComplete", parameter, tracer, null);

        // The retry row is written after the unanswered post ends, so the test polls instead of
        // asserting right away.
        await(() -> retried().equals("[7]"));
    }

    @Test
    public void aConfirmedKeyWithoutAnEngagementInTheScheduleIsKeptAsCompleted() throws Exception {
        // The server confirms 9, which the tracer's schedule does not hold (say, a newer schedule's).
        tracer.callbackCompleteCPE("{\"Result\":true,\"Data\":{\"conversion_result\":[{\"conversion_key\":9,\"result_code\":1}]}}",
                null, null, new ArrayList<Integer>(Arrays.asList(9)));

        // 9 enters the conversion cache even though no engagement in the schedule has key 9.
        assertEquals("[9]", parameter.getConversionCache().toString());
        assertEquals("[]", retried());
    }

    @Test
    public void withoutAReferralKeyTheConversionWaitsForRestore() throws Exception {
        // No referral key has been set, so the conversion is only stored as pending: "[7]" and no
        // request.
        CPECompletionHandler.checkAndComplete(app, "fte", "IntroMoveComplete", parameter, tracer, null);
        assertEquals("[7]", pending());
        assertTrue(server.requests().isEmpty());

        parameter.setADBrixUserInfo_ReferralKey(1);
        // restoreCPEAction sends the pending key now that the referral key is 1.
        CPECompletionHandler.restoreCPEAction(app, parameter, tracer);
        await(server, "/v1/Campaign/Complete", "\"complete_conversions\":[7]");
    }
}
