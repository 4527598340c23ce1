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
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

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

    /** The result code of a completion the user already has. */
    private static final int ALREADY_COMPLETED = 2000;

    private final List<String[]> log;
    /** The last ADBrix referral key (and user number) given out. */
    private final AtomicLong referrals = new AtomicLong();
    /** What users have done: AdPOPcorn messages read, coupons used, rewards confirmed, campaigns taken part in; ADBrix conversions completed. */
    private final Set<String> done = Collections.synchronizedSet(new HashSet<String>());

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
            String schedule = adbrixSchedule();
            return text("{\"Result\":true,\"Data\":{\"checkSum\":\"" + Integer.toHexString(schedule.hashCode())
                    + "\",\"schedule\":" + schedule + "}}");
        }
        if (path.equals("/v1/Campaign/Complete")) {
            return adbrixComplete(adbrixPayload(param(request.body, "j"), data("adbrix.properties").getProperty("hash_key", "")));
        }
        if (path.equals("/v1/CampaignVer2/GetCampaignInfo")) {
            return adbrixCampaignInfo(param(request.body, "ck"), URLDecoder.decode(param(request.body, "puid"), "UTF-8"));
        }
        // AdPOPcorn offerwall: campaign list, impression, each campaign's page and the images
        // (and the ADBrix promotion screen's images, under /adbrix/).
        if (path.endsWith("/MediaService.svc/GetCampaignListByEncodedQuery")) {
            return adpopcornCampaignList(decodeBase64(param(request.query, "q")));
        }
        if (path.endsWith("/MediaService.svc/Getadpopcorn")) {
            return adpopcornPopicon(decodeBase64(param(request.query, "querystring")));
        }
        if (path.equals("/adpopcorn/2/web/contents/view/Bridge")) {
            return adpopcornCampaignPage(param(request.query, "campaignkey"));
        }
        // AdPOPcorn popicon, banner and native bridge page, coupon box, messages, client rewards, PopCode.
        if (path.endsWith("/MediaService.svc/GetCampaignDataByEncodedQuery")) {
            return adpopcornCampaignList(decodeBase64(param(request.body, "querystring")));
        }
        if (path.endsWith("/MediaService.svc/GetEventPageDataByEncodedQuery")) {
            return adpopcornBanner(param(decodeBase64(param(request.body, "querystring")), "campaignkey"));
        }
        if (path.endsWith("/MediaService.svc/participateevent")) {
            return adpopcornParticipate(param(request.query, "authKey"), decodeBase64(param(request.query, "querystring")));
        }
        if (path.equals("/adpopcorn/2/Web/contents/view/Coupon")) {
            return text(COUPON_PAGE);
        }
        if (path.endsWith("/MediaService.svc/checkadpopcorncouponcode")) {
            return adpopcornCoupon(decodeBase64(param(request.body, "querystring")));
        }
        if (path.endsWith("/messageService.svc/GetMessageByReceiverEncode")) {
            return adpopcornMessages(param(decodeBase64(param(request.query, "querystring")), "msgReceiver"));
        }
        if (path.endsWith("/messageService.svc/ReadMessageEncode")) {
            String read = decodeBase64(param(request.query, "querystring"));
            done.add("message/" + param(read, "msgReceiver") + "/" + param(read, "msgId"));
            return text("{\"Result\":true,\"ResultCode\":1,\"ResultDesc\":\"success\"}");
        }
        if (path.endsWith("/MediaService.svc/GetPendingRewardItems")) {
            return adpopcornPendingRewards(decodeBase64(param(request.query, "q")));
        }
        if (path.endsWith("/MediaService.svc/CompletePendingRewardItem")) {
            return adpopcornCompleteReward(decodeBase64(param(request.query, "q")));
        }
        if (path.endsWith("/MobileService.svc/GetMobilePopCodeEncode")) {
            String popcode = decodeBase64(param(request.query, "querystring"));
            boolean valid = !param(popcode, "deviceid").isEmpty() && !param(popcode, "appkey").isEmpty();
            return text("{\"Result\":" + valid + ",\"ResultCode\":" + (valid ? 1 : 100) + ",\"PopCode\":\""
                    + (valid ? Integer.toHexString((param(popcode, "deviceid") + param(popcode, "appkey")).hashCode()).toUpperCase() : "")
                    + "\",\"ResultMsg\":\"" + (valid ? "success" : "invalid device or app key") + "\"}");
        }
        // Images (AdPOPcorn, ADBrix promotions, the cross-promotion image): stubs/data/<path>.
        File image = new File(dataDir(), path.substring(1));
        return path.endsWith(".png") && image.isFile() ? Files.readAllBytes(image.toPath()) : null;
    }

    /** The ADBrix schedule of adbrix-schedule.json, without its comment lines. */
    private String adbrixSchedule() throws IOException {
        return new String(Files.readAllBytes(new File(dataDir(), "adbrix-schedule.json").toPath()), StandardCharsets.UTF_8)
                .replaceAll("(?m)^#.*\\R", "");
    }

    /**
     * An ADBrix payload (form field j) as ATAESGetTrackParam makes it: the Base64 of a random IV and
     * the AES/CBC cipher text, under the first 16 bytes of the SHA-256 of the hash key. Null when it
     * does not decrypt under that key.
     */
    public static String adbrixPayload(String j, String hashKey) throws IOException {
        try {
            byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(hashKey.getBytes(StandardCharsets.UTF_8)), 16);
            byte[] sealed = Base64.getMimeDecoder().decode(URLDecoder.decode(j, "UTF-8"));
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(sealed, 0, 16));
            return new String(cipher.doFinal(sealed, 16, sealed.length - 16), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Completions: each conversion key of complete_conversions gets result_code 1 when it is an
     * engagement of the schedule, and is kept as completed by the user (puid); one the user has
     * already completed gets ALREADY_COMPLETED; a key the schedule does not hold gets 100. A payload
     * that does not decrypt under the hash key of adbrix.properties is refused (Result false).
     */
    private byte[] adbrixComplete(String decrypted) throws IOException {
        if (decrypted == null) {
            return text("{\"Result\":false,\"Data\":null}");
        }
        try {
            JSONObject payload = new JSONObject(decrypted);
            Set<Integer> engagements = new HashSet<>();
            JSONArray scheduled = new JSONObject(adbrixSchedule()).optJSONArray("engagements");
            for (int i = 0; scheduled != null && i < scheduled.length(); i++) {
                engagements.add(scheduled.getJSONObject(i).getInt("conversionKey"));
            }
            JSONArray results = new JSONArray();
            JSONArray keys = payload.getJSONArray("complete_conversions");
            for (int i = 0; i < keys.length(); i++) {
                int key = keys.getInt(i);
                int code = !engagements.contains(key) ? 100
                        : done.add("conversion/" + payload.optString("puid") + "/" + key) ? 1 : ALREADY_COMPLETED;
                results.put(new JSONObject().put("conversion_key", key).put("result_code", code));
            }
            return text(new JSONObject().put("Result", true).put("Data", new JSONObject().put("conversion_result", results)).toString());
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /** The steps (conversion keys) of a promotion of the schedule (ck) that the user (puid) has completed. */
    private byte[] adbrixCampaignInfo(String campaignKey, String puid) throws IOException {
        try {
            JSONArray completed = new JSONArray();
            JSONArray promotions = new JSONObject(adbrixSchedule()).optJSONArray("promotions");
            for (int i = 0; promotions != null && i < promotions.length(); i++) {
                JSONObject promotion = promotions.getJSONObject(i);
                JSONObject display = promotion.optJSONObject("display");
                JSONArray steps = display == null || !String.valueOf(promotion.getInt("campaignKey")).equals(campaignKey)
                        ? null : display.optJSONArray("stepReward");
                for (int k = 0; steps != null && k < steps.length(); k++) {
                    int key = steps.getJSONObject(k).getInt("conversionKey");
                    if (done.contains("conversion/" + puid + "/" + key)) {
                        completed.put(new JSONObject().put("conversion_key", key));
                    }
                }
            }
            return text(new JSONObject().put("Result", true).put("ResultCode", 1).put("Data", completed).toString());
        } catch (JSONException e) {
            throw new IOException(e);
        }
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

    /**
     * The popicon (and the offerwall's impression): for a media key (mc) with a campaign open for the
     * user (usn), Display true with that campaign's popicon image and its link; else Display false,
     * ResultCode 1000 (no campaign) or, without a media key, Result false.
     */
    private byte[] adpopcornPopicon(String parameters) throws IOException {
        try {
            String mc = param(parameters, "mc");
            JSONObject campaign = null;
            JSONArray campaigns = adpopcornCampaigns();
            for (int i = 0; !mc.isEmpty() && campaign == null && i < campaigns.length(); i++) {
                if (isOpen(campaigns.getJSONObject(i), param(parameters, "usn"))) {
                    campaign = campaigns.getJSONObject(i);
                }
            }
            JSONObject reply = new JSONObject().put("Result", !mc.isEmpty()).put("ResultCode", mc.isEmpty() ? 100 : campaign == null ? 1000 : 1)
                    .put("Message", mc.isEmpty() ? "invalid media key" : campaign == null ? "no campaign" : "success")
                    .put("Display", campaign != null).put("RedirectURL", campaign == null ? "" : campaign.getString("LinkUrl"));
            if (campaign != null) {
                reply.put("PopiconImage", campaign.getJSONObject("PopiconImage"));
            }
            return text(reply.toString());
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /** Whether a campaign is still open for a user: not complete, and not taken part in by the user. */
    private boolean isOpen(JSONObject campaign, String usn) throws JSONException {
        return !campaign.getBoolean("IsComplete") && !done.contains("campaign/" + usn + "/" + campaign.getString("Key"));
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

    /**
     * The native banner of a campaign (any open one for an empty key): ResultCode 1000 when there
     * is none, 2000 when it is complete.
     */
    private byte[] adpopcornBanner(String key) throws IOException {
        try {
            JSONObject campaign = adpopcornCampaign(key);
            int code = campaign == null ? 1000 : campaign.getBoolean("IsComplete") ? 2000 : 1;
            JSONObject reply = new JSONObject().put("IsTest", false).put("Result", code == 1).put("ResultCode", code)
                    .put("ResultMsg", code == 1 ? "success" : code == 1000 ? "no campaign" : "already participated");
            if (code == 1) {
                reply.put("CampaignKey", campaign.getString("Key")).put("Auth", campaign.getString("Auth"))
                        .put("BridgeConstructor", campaign.getString("BridgeConstructor"))
                        .put("BadgeType", campaign.getJSONObject("Badge").getInt("Type"))
                        .put("PackageName", campaign.getString("PackageName")).put("LinkUrl", campaign.getString("LinkUrl"))
                        .put("Items", campaign.getJSONArray("Items").toString()).put("CampaignName", campaign.getString("Title"))
                        .put("DialogConstructor", campaign.optString("DialogConstructor", "null"));
            }
            return text(reply.toString());
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /** Taking part from the native bridge page: the auth key must be the campaign's, and the campaign open for the user. */
    private byte[] adpopcornParticipate(String auth, String parameters) throws IOException {
        try {
            JSONObject campaign = adpopcornCampaign(param(parameters, "campaignkey"));
            String usn = param(parameters, "usn");
            int code = campaign == null || param(parameters, "campaignkey").isEmpty() || !campaign.getString("Auth").equals(auth) ? 100
                    : !isOpen(campaign, usn) ? 2000 : 1;
            if (code == 1) {
                done.add("campaign/" + usn + "/" + campaign.getString("Key"));
            }
            return text(new JSONObject().put("IsTest", false).put("Result", code == 1).put("ResultCode", code)
                    .put("ResultMsg", code == 1 ? "You took part in " + campaign.getString("Title") + "."
                            : code == 100 ? "invalid campaign or auth key" : "already participated").toString());
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /** A campaign of adpopcorn-campaigns.json by its key; for an empty key the first open one. */
    private JSONObject adpopcornCampaign(String key) throws IOException, JSONException {
        JSONArray campaigns = adpopcornCampaigns();
        for (int i = 0; i < campaigns.length(); i++) {
            JSONObject campaign = campaigns.getJSONObject(i);
            if (key.isEmpty() ? !campaign.getBoolean("IsComplete") : campaign.getString("Key").equals(key)) {
                return campaign;
            }
        }
        return null;
    }

    /** The coupon box's page: a code field whose check goes to checkadpopcorncouponcode, and a close button. */
    private static final String COUPON_PAGE = "<html><head><meta charset=\"utf-8\"><title>Coupon</title></head><body>"
            + "<h1>Coupon</h1><input id=\"code\"> <button onclick=\"check()\">Submit</button><p id=\"result\"></p>"
            + "<button onclick=\"inApp.closePopup()\">Close</button><script>function check(){"
            + "var q=new URLSearchParams(location.search).get('queryString'),x=new XMLHttpRequest();"
            + "x.open('POST','/adpopcorn/2/api/media/MediaService.svc/checkadpopcorncouponcode?');"
            + "x.setRequestHeader('Content-Type','application/x-www-form-urlencoded');"
            + "x.onload=function(){document.getElementById('result').textContent=JSON.parse(x.responseText).ResultMsg};"
            + "x.send('querystring='+encodeURIComponent(btoa(atob(q)+'&couponcode='+document.getElementById('code').value)))}"
            + "</script></body></html>";

    /** A coupon code of adpopcorn-coupons.properties gives its item, once for each user. */
    private byte[] adpopcornCoupon(String parameters) throws IOException {
        String code = param(parameters, "couponcode");
        String item = data("adpopcorn-coupons.properties").getProperty(code);
        String message = item == null ? "invalid coupon code"
                : done.add("coupon/" + param(parameters, "usn") + "/" + code) ? "You got " + item + "." : "coupon already used";
        return text("{\"Result\":" + message.startsWith("You got") + ",\"ResultMsg\":\"" + message + "\"}");
    }

    /** The messages of adpopcorn-messages.json that the receiver (mc_usn) has not read. */
    private byte[] adpopcornMessages(String receiver) throws IOException {
        try {
            JSONArray messages = new JSONArray();
            JSONArray all = dataArray("adpopcorn-messages.json");
            for (int i = 0; i < all.length(); i++) {
                JSONObject message = all.getJSONObject(i);
                if (!done.contains("message/" + receiver + "/" + message.getString("ID"))) {
                    messages.put(message.put("To", receiver).put("Status", "1"));
                }
            }
            return text(new JSONObject().put("Result", !receiver.isEmpty()).put("ResultCode", receiver.isEmpty() ? 100 : 1)
                    .put("ResultDesc", receiver.isEmpty() ? "no receiver" : "success").put("Messages", messages).toString());
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /** The rewards of adpopcorn-rewards.json the user has not yet confirmed, with the client's cv sent back. */
    private byte[] adpopcornPendingRewards(String parameters) throws IOException {
        try {
            String usn = param(parameters, "usn");
            JSONArray rewards = new JSONArray();
            JSONArray all = dataArray("adpopcorn-rewards.json");
            for (int i = 0; i < all.length(); i++) {
                if (!done.contains("reward/" + usn + "/" + all.getJSONObject(i).getString("RTID"))) {
                    rewards.put(all.getJSONObject(i));
                }
            }
            return text(new JSONObject().put("Result", !usn.isEmpty()).put("ResultCode", usn.isEmpty() ? 100 : 1)
                    .put("ResultMsg", usn.isEmpty() ? "no user" : "success").put("ClientVerify", param(parameters, "cv"))
                    .put("GUSN", "").put("Signed", "").put("USN", usn).put("RewardInfos", rewards).toString());
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /** Confirms one pending reward (rkey) of the user; ResultCode 1000 when it is not pending. */
    private byte[] adpopcornCompleteReward(String parameters) throws IOException {
        try {
            String rkey = param(parameters, "rkey");
            boolean pending = false;
            JSONArray all = dataArray("adpopcorn-rewards.json");
            for (int i = 0; i < all.length(); i++) {
                pending |= all.getJSONObject(i).getString("RTID").equals(rkey);
            }
            boolean done = pending && this.done.add("reward/" + param(parameters, "usn") + "/" + rkey);
            return text("{\"IsTest\":false,\"Result\":" + done + ",\"ResultCode\":" + (done ? 1 : 1000)
                    + ",\"ResultMsg\":\"" + (done ? "success" : "no such pending reward") + "\"}");
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private JSONArray adpopcornCampaigns() throws IOException, JSONException {
        return dataArray("adpopcorn-campaigns.json");
    }

    private JSONArray dataArray(String name) throws IOException, JSONException {
        return new JSONArray(new String(Files.readAllBytes(new File(dataDir(), name).toPath()), StandardCharsets.UTF_8));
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
