/*
 * Tests that EeafSdkMain's conversion and withdrawal calls reach the local StandInServer with the
 * expected host, path and query string, and that EeafRequestUtil.addQueryString joins parameters
 * correctly. Before each test, setUp starts or reuses the server and empties its request log, so
 * the log then holds only the requests that test caused.
 */
package jp.co.belvotor.eeafsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class EeafSdkMainTest {
    private StandInServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        // StandInServer.start launches one server per JVM and later calls share it. Each call
        // still points it at this data folder, whose eeaf.properties answers the flag check.
        server = StandInServer.start(80, new File("stubs/data"));
        // The log is shared by every test and every Robolectric sandbox, so without this the first
        // and last requests could come from an earlier test.
        server.clear();
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Returns the newest logged request after asserting its host and path. When nothing was
     * logged, get(-1) throws instead of failing an assertion.
     */
    private StandInServer.Request last(String path) {
        List<StandInServer.Request> requests = server.requests();
        StandInServer.Request last = requests.get(requests.size() - 1);
        assertEquals("eeaf.example", last.host);
        assertEquals(path, last.path);
        return last;
    }

    @Test
    public void conversionWithSalesReachesTheServerAfterTheFlagCheck() {
        EeafSdkMain.sendConversion(context, "1", "user7", 500);

        // The flag check must be the first request, made before the tracking call.
        StandInServer.Request check = server.requests().get(0);
        assertEquals("/qsdk_cp", check.path);
        assertEquals("csid=1001", check.query);
        String query = last("/qsp_cpa_trac").query;
        // matches() anchors the whole string, so parameter order is pinned. Only the timestamp and
        // the device fields im, upid, carrier and model may vary, each without an "&".
        assertTrue(query, query.matches("conversion_time=\\d+&ver=7\\.0\\.2&csid=1001&im=[^&]*"
                + "&cp=1&result=1&sales=500&uid=user7&ad_init=1&upid=[^&]*&carrier=[^&]*&os_type=android&model=[^&]*"));
    }

    @Test
    public void conversionWithoutSalesSendsZeroAndNoResultForAnotherPoint() {
        EeafSdkMain.sendConversion(context, "3", null);

        String query = last("/qsp_cpa_trac").query;
        // With the two-argument overload and a null user id, the query must carry sales=0 and an
        // empty uid.
        assertTrue(query, query.contains("&cp=3&result=0&sales=0&uid=&ad_init=1&"));
    }

    @Test
    public void withdrawalCarriesTheCommonParametersOnly() {
        EeafSdkMain.sendWithdrawal(context);

        String query = last("/qsp_unreg_cp").query;
        // Because the pattern is anchored, nothing may follow im: withdrawal adds no conversion
        // fields.
        assertTrue(query, query.matches("withdrawal_time=\\d+&ver=7\\.0\\.2&csid=1001&im=[^&]*"));
    }

    @Test
    public void addQueryStringOpensContinuesOrExtendsTheQuery() {
        // The three cases: no "?" opens a query; a trailing "?" is appended to directly; an
        // existing parameter gets "&", and a null value leaves "uid=" empty.
        assertEquals("/qsdk_cp?csid=1", EeafRequestUtil.addQueryString("/qsdk_cp", "csid", "1"));
        assertEquals("/qsp_dau_trac?csid=1", EeafRequestUtil.addQueryString("/qsp_dau_trac?", "csid", "1"));
        assertEquals("/a?b=1&uid=", EeafRequestUtil.addQueryString("/a?b=1", "uid", null));
    }
}
