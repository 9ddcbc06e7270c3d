/*
 * Sends a GET whose query comes from the map in params[0], each value URL-encoded first, and
 * answers CODE_SUCCESS with the cookie and the body text, or failed(e) on an IOException or
 * NetworkErrorException.
 */
package app.http.post;

import android.accounts.NetworkErrorException;

import app.http.dispatch.ResponseDispatcher;
import app.http.dispatch.TaskResult;
import app.http2.HttpRequestTask;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * GET请求: 参数拼接在url的查询串中
 */
public class HttpGetTask extends HttpRequestTask {

	@Override
	@SuppressWarnings("unchecked")
	protected TaskResult request(Object... params) {
		HttpURLConnection conn = null;
		try {
			checkNetwork();
			Map<String, String> query = new HashMap<String, String>();
			// For example a value "a%2Bb c" becomes "a+b c" and then encodes to "a%2Bb+c"; a null
			// value becomes the text "null".
			for (Map.Entry<String, String> field : ((Map<String, String>) params[0]).entrySet()) {
				// the request builder escapes '+' as %2B for a form body; a query is encoded whole
				query.put(field.getKey(), URLEncoder.encode(String.valueOf(field.getValue()).replace("%2B", "+"), CHARSET_NAME));
			}
			conn = openConnection(query);
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(TIMEOUT_MS);
			conn.setReadTimeout(TIMEOUT_MS);
			conn.setRequestProperty("Charset", CHARSET_NAME);
			conn.connect();

			String cookie = this.parseCookie(conn);
			// An error status makes getInputStream throw an IOException, which goes to failed.
			return new TaskResult(ResponseDispatcher.CODE_SUCCESS, cookie, readStream(conn.getInputStream()));
		} catch (IOException | NetworkErrorException e) {
			return failed(e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
