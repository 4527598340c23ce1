/*
 * Robolectric tests of the storage helpers behind tracking. Events are kept in the
 * "activityForTracking" preferences, referral events in ActivityInfoDAO, and failed completions in
 * ConversionDAOForRetryCompletion with a retry count. Each helper is checked for what it returns
 * and for what it leaves behind.
 */
package com.igaworks.adbrixtracersdk.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.igaworks.adbrixtracersdk.model.RetryCompleteConversion;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TrackingParamDAOTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void eventsAreTakenOldestFirstAndEndWithTheSessionMarker() {
        // The entries are put in the order b, then a. The key of a has the smaller leading number,
        // and the expected list has a first.
        app.getSharedPreferences("activityForTracking", Context.MODE_PRIVATE).edit()
                .putString("1700000000002_fte_b", "b").putString("1700000000001_fte_a", "a").commit();

        // The stored events come back with a session event appended, built from the given group,
        // activity and param.
        List<String> list = TrackingParamDAO.getActivityListParam(app, "session", "end", 60000);
        assertEquals(Arrays.asList("a", "b"), list.subList(0, 2));
        assertTrue(list.get(2), list.get(2).contains("\"group\":\"session\",\"activity\":\"end\",\"param\":\"60000\""));
        // Taking the events removes them from the store.
        assertEquals(0, TrackingParamDAO.getActivityCount(app));
        // When nothing is stored, the result is empty, with no session event appended.
        assertEquals(0, TrackingParamDAO.getActivityListParam(app, "n/a", "n/a", 0).size());
    }

    @Test
    public void referralEventsAreTakenAndPutBackWhenTheCallFails() {
        ActivityInfoDAO.addActivityInfoForReferral(app, "1_fte_a", "a");
        ArrayList<String> taken = ActivityInfoDAO.getActivityInfoForReferral(app);
        assertEquals(Arrays.asList("a"), taken);
        // Taking the referral events removes them as well, so a second call finds none.
        assertEquals(0, ActivityInfoDAO.getActivityInfoForReferral(app).size());

        ActivityInfoDAO.restoreReferralTrackingInfo(app, taken);
        assertEquals(Arrays.asList("a"), ActivityInfoDAO.getActivityInfoForReferral(app));
    }

    @Test
    public void aFailedCompletionStartsAtZeroRetriesAndCountsUp() {
        ConversionDAOForRetryCompletion dao = ConversionDAOForRetryCompletion.getDAO(app);
        // The first insert of a key starts its retry count at 0.
        dao.updateOrInsertConversionForRetry(5);
        dao.updateOrInsertConversionForRetry(6);
        // The second insert of key 6 raises its count to 1. Key 5 is then removed, so one row is
        // left.
        dao.updateOrInsertConversionForRetry(6);
        dao.removeRetryCount(5);

        List<RetryCompleteConversion> rows = dao.getRetryConversions();
        assertEquals(1, rows.size());
        assertEquals(6, rows.get(0).getConversionKey());
        assertEquals(1, rows.get(0).getRetryCount());
    }
}
