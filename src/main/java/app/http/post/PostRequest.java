/*
 * Sends a form-encoded POST built from a single map argument and returns the cookie and response
 * body as a TaskResult for the dispatcher. Timeouts and network errors become CODE_NETWORK_ERROR
 * and other I/O failures CODE_IO_ERROR, with the stream and connection closed in finally.
 */
package app.http.post;

import android.accounts.NetworkErrorException;

import app.http.dispatch.ResponseDispatcher;
import app.http.dispatch.TaskResult;
import app.http2.HttpRequestTask;
import app.util2.ReflectionSerializer;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.util.Map;
import java.util.UUID;

public class PostRequest extends HttpRequestTask {

	private static final String requestId = UUID.randomUUID().toString();

	@Override
	protected TaskResult request(Object... params) {
		Map data = null;
		// Any other number of arguments leaves data null.
		if(params.length == 1) {
			data = (Map)params[0];
		}
		HttpURLConnection conn = null;
		BufferedOutputStream bos = null;
		try {
			//1,检查网络是否连接
			checkNetwork();
			conn = openConnection();
			//2,设置请求的方式
			//将请求的数据，写入到底层的流上面

			conn.setRequestMethod("POST");//设置方式;
			conn.setConnectTimeout(TIMEOUT_MS);
			conn.setReadTimeout(TIMEOUT_MS);

			conn.setDoInput(true);
			conn.setDoOutput(true);

			// Headers are set before connect, since HttpURLConnection rejects changes once
			// connected.
			conn.setRequestProperty("connection","Keep-Alive");
			conn.setRequestProperty("Content-type", "application/x-www-form-urlencoded");
			conn.setRequestProperty 	("Charset", "UTF-8");
			//3,设置请求的参数
			conn.connect();

			bos = new BufferedOutputStream(conn.getOutputStream());
			// Body is the map encoded as a query string in UTF-8, matching the form Content-type
			// header.
			byte[] body = ReflectionSerializer.mapToQueryString(data).getBytes("UTF-8");
			bos.write(body);
			bos.flush();

			String cookie = this.parseCookie(conn);

			// The cookie travels in the message slot, as dispatch expects for CODE_SUCCESS.
			return new TaskResult(ResponseDispatcher.CODE_SUCCESS, cookie, readStream(conn.getInputStream()));

		} catch (SocketTimeoutException e) {
			// SocketTimeoutException is an IOException, so this catch must stay before the
			// IOException one to report a timeout rather than an I/O error.
			e.printStackTrace();
			return new TaskResult(ResponseDispatcher.CODE_NETWORK_ERROR, "连接超时");
		} catch (NetworkErrorException e) {
			e.printStackTrace();
			return new TaskResult(ResponseDispatcher.CODE_NETWORK_ERROR, "检查网络");
		}  catch (IOException e) {
			e.printStackTrace();
			return new TaskResult(ResponseDispatcher.CODE_IO_ERROR, "IO异常" + e.getMessage());
		} finally {
			if (bos != null) {
				try { bos.close();} catch (Exception e) {}
			}
			if(conn != null) {
				conn.disconnect();
			}
		}
	}

}
