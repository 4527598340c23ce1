package jp.co.belvotor.eeafsdk;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Sends one GET request to the conversion server.
 */
public class EeafRequest {
	private static final int TIMEOUT_MSEC = 10000;

	public EeafRequest() {
	}

	/**
	 * A bare path such as "/qsp_stats_trac?..." goes to the protocol and host of the settings.
	 * Returns the reply's body, or null when the request fails.
	 */
	public String requestGet(String url) {
		if (url.startsWith("/")) {
			url = EeafRequestUtil.protocol + "://" + EeafRequestUtil.host + url;
		}
		DebugUtil.print("requestGet: " + url);
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(TIMEOUT_MSEC);
			connection.setReadTimeout(TIMEOUT_MSEC);
			// Any status other than 200, 204 included, gives null.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				DebugUtil.print("requestGet: status " + connection.getResponseCode());
				return null;
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			try (InputStream in = connection.getInputStream()) {
				byte[] buffer = new byte[4096];
				// The body is decoded as UTF-8 whatever charset the reply names.
				for (int n; (n = in.read(buffer)) > 0; ) {
					body.write(buffer, 0, n);
				}
			}
			return body.toString(StandardCharsets.UTF_8.name());
		} catch (Exception e) {
			DebugUtil.print("requestGet: " + e);
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
