/*
 * Stand-in for the outside servers the game talks to (the EEAF conversion server, and the ad and
 * tracking servers of the SDKs), which can't be had here: one small HTTP server on this machine.
 * The code's own host names reach it through the JVM setting -Djdk.net.hosts.file=stubs/hosts.
 * It answers each path with the plainest valid reply, from the data folder it is given where a
 * reply needs data, and keeps every request it gets for the tests and the start to read.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StandInServer {
    /** One request as the server got it. */
    public static final class Request {
        public final String method;
        public final String host;
        public final String path;
        public final String query;
        public final String body;

        Request(String method, String host, String path, String query, String body) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.query = query;
            this.body = body;
        }

        @Override
        public String toString() {
            return method + " " + host + path + (query == null ? "" : "?" + query) + (body.isEmpty() ? "" : " " + body);
        }
    }

    /**
     * The request log, kept in the JVM's properties with JDK types only, so that every class loader
     * that loads this class (each Robolectric sandbox) shares the one server and its log.
     */
    private static final String LOG_KEY = "standin.server.requests";
    /** The data folder of the last start, which the running server answers from. */
    private static final String DATA_KEY = "standin.server.data";

    private final List<String[]> log;
    /** The last ADBrix referral key (and user number) given out. */
    private final AtomicLong referrals = new AtomicLong();

    private StandInServer(List<String[]> log) {
        this.log = log;
    }

    /** Starts the server once a JVM; later calls share the running one, which then answers from their data folder. */
    @SuppressWarnings("unchecked")
    public static synchronized StandInServer start(int port, File dataDir) throws IOException {
        System.setProperty(DATA_KEY, dataDir.getPath());
        List<String[]> log = (List<String[]>) System.getProperties().get(LOG_KEY);
        if (log != null) {
            return new StandInServer(log);
        }
        StandInServer standIn = new StandInServer(Collections.synchronizedList(new ArrayList<String[]>()));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", standIn::handle);
        server.start();
        System.getProperties().put(LOG_KEY, standIn.log);
        return standIn;
    }

    public List<Request> requests() {
        List<Request> requests = new ArrayList<>();
        synchronized (log) {
            for (String[] r : log) {
                requests.add(new Request(r[0], r[1], r[2], r[3], r[4]));
            }
        }
        return requests;
    }

    public void clear() {
        log.clear();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        Request request = new Request(exchange.getRequestMethod(), exchange.getRequestHeaders().getFirst("Host"),
                exchange.getRequestURI().getPath(), exchange.getRequestURI().getRawQuery(), body);
        log.add(new String[] {request.method, request.host, request.path, request.query, request.body});
        byte[] reply = reply(request);
        int status = 200;
        if (reply == null) {
            reply = text("not found");
            status = 404;
        }
        exchange.getResponseHeaders().set("Content-Type", contentType(reply));
        exchange.sendResponseHeaders(status, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    /** The reply to one request, or null for a path no server here answers. */
    private byte[] reply(Request request) throws IOException {
        String path = request.path;
        if (path.equals("/qsdk_cp")) {
            // EEAF flag check: the conversion point of the site, from eeaf.properties.
            return text(data("eeaf.properties").getProperty("cp_point." + param(request.query, "csid"), ""));
        }
        if (path.startsWith("/qsp_")) {
            // EEAF tracking: conversions, withdrawal, install, DAU and statistics.
            return text("OK");
        }
        // ADBrix tracking server (api.ad-brix.com): events, demographics, referral, schedule, completions.
        if (path.equals("/v1/tracking") || path.equals("/v1/tracking/SetUserDemographic")) {
            // A post without its payload (j) or app key (k) is refused.
            boolean valid = !param(request.body, "j").isEmpty() && !param(request.body, "k").isEmpty();
            return text("{\"Result\":" + valid + "}");
        }
        if (path.equals("/v1/conversion/GetReferral")) {
            long key = referrals.incrementAndGet();
            return text("{\"Result\":true,\"Data\":{\"referralKey\":" + key + ",\"user_no\":" + key
                    + ",\"channel_type\":0,\"conversion_key_list\":[]}}");
        }
        if (path.equals("/v1/CampaignVer2/GetSchedule")) {
            String schedule = new String(Files.readAllBytes(new File(dataDir(), "adbrix-schedule.json").toPath()), StandardCharsets.UTF_8)
                    .replaceAll("(?m)^#.*\\R", "");
            return text("{\"Result\":true,\"Data\":{\"checkSum\":\"" + Integer.toHexString(schedule.hashCode())
                    + "\",\"schedule\":" + schedule + "}}");
        }
        if (path.equals("/v1/Campaign/Complete")) {
            return text("{\"Result\":true,\"Data\":{\"conversion_result\":[]}}");
        }
        if (path.equals("/v1/CampaignVer2/GetCampaignInfo")) {
            // The steps of the asked campaign (ck) the user has completed: none here.
            return text("{\"Result\":true,\"ResultCode\":1,\"Data\":[]}");
        }
        // AdPOPcorn offerwall: campaign list, impression, each campaign's page and the images
        // (and the ADBrix promotion screen's images, under /adbrix/).
        if (path.endsWith("/MediaService.svc/GetCampaignListByEncodedQuery")) {
            return adpopcornCampaignList(decodeBase64(param(request.query, "q")));
        }
        if (path.endsWith("/MediaService.svc/Getadpopcorn")) {
            return text("{\"Result\":true,\"ResultCode\":1,\"ResultMsg\":\"success\",\"Display\":false,\"RedirectURL\":\"\"}");
        }
        if (path.equals("/adpopcorn/2/web/contents/view/Bridge")) {
            return adpopcornCampaignPage(param(request.query, "campaignkey"));
        }
        if ((path.startsWith("/adpopcorn/") || path.startsWith("/adbrix/")) && path.endsWith(".png")) {
            File image = new File(dataDir(), path.substring(1));
            return image.isFile() ? Files.readAllBytes(image.toPath()) : null;
        }
        return null;
    }

    /**
     * The campaigns of adpopcorn-campaigns.json for a media; without a media key (mc) in the
     * request's parameters the list fails (Result false).
     */
    private byte[] adpopcornCampaignList(String parameters) throws IOException {
        String mc = param(parameters, "mc");
        try {
            JSONObject reply = new JSONObject().put("IsTest", false).put("Result", !mc.isEmpty())
                    .put("ResultCode", mc.isEmpty() ? 100 : 1).put("ResultMsg", mc.isEmpty() ? "invalid media key" : "success")
                    .put("IsPointEnable", false).put("MediaKey", mc).put("IsChanged", true)
                    .put("Campaigns", mc.isEmpty() ? new JSONArray() : adpopcornCampaigns());
            return text(reply.toString());
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /** A campaign's page: its title, description and reward, and the buttons that talk to the SDK. */
    private byte[] adpopcornCampaignPage(String key) throws IOException {
        try {
            JSONArray campaigns = adpopcornCampaigns();
            for (int i = 0; i < campaigns.length(); i++) {
                JSONObject campaign = campaigns.getJSONObject(i);
                if (campaign.getString("Key").equals(key)) {
                    String title = html(campaign.getString("Title"));
                    return text("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
                            + "<h1>" + title + "</h1><p>" + html(campaign.getString("Description")) + "</p>"
                            + "<p>Reward: " + html(campaign.getJSONArray("Items").getJSONObject(0).getString("Name")) + "</p>"
                            + "<button onclick=\"inApp.completedEvent()\">Done</button> "
                            + "<button onclick=\"inApp.closePopup()\">Close</button></body></html>");
                }
            }
            return null;
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private JSONArray adpopcornCampaigns() throws IOException, JSONException {
        return new JSONArray(new String(Files.readAllBytes(new File(dataDir(), "adpopcorn-campaigns.json").toPath()), StandardCharsets.UTF_8));
    }

    private static String html(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** A Base64 query parameter as sent in a URL (%-escapes allowed, line breaks ignored). */
    public static String decodeBase64(String raw) {
        try {
            String value = URLDecoder.decode(raw.replace("+", "%2B"), "UTF-8");
            return new String(Base64.getMimeDecoder().decode(value), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException | IOException e) {
            return "";
        }
    }

    private static File dataDir() {
        return new File(System.getProperty(DATA_KEY));
    }

    private Properties data(String name) throws IOException {
        Properties properties = new Properties();
        try (InputStream in = new FileInputStream(new File(dataDir(), name))) {
            properties.load(in);
        }
        return properties;
    }

    /** The raw value of one query parameter, or "" when it is absent. */
    public static String param(String query, String key) {
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith(key + "=")) {
                    return pair.substring(key.length() + 1);
                }
            }
        }
        return "";
    }

    private static String contentType(byte[] reply) {
        if (reply.length > 3 && reply[1] == 'P' && reply[2] == 'N' && reply[3] == 'G') {
            return "image/png";
        }
        char first = reply.length == 0 ? ' ' : (char) reply[0];
        if (first == '{' || first == '[') {
            return "application/json; charset=utf-8";
        }
        return first == '<' ? "text/html; charset=utf-8" : "text/plain; charset=utf-8";
    }

    private static byte[] text(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
