/*
 * Copies the response body to the path in 4096-byte reads; the streams are closed and the
 * connection dropped in finally whatever the outcome, and an IOException or NetworkErrorException
 * becomes the failed(e) result.
 */
package app.http.post;

import android.accounts.NetworkErrorException;

import app.http.dispatch.ResponseDispatcher;
import app.http.dispatch.TaskResult;
import app.http2.HttpRequestTask;
import app.util2.IoUtils;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/**
 * 下载文件: params为(请求参数Map, 保存路径)。下载中按百分比发布进度，完成后以CODE_PARSED结束
 */
public class DownloadTask extends HttpRequestTask {

	@Override
	protected TaskResult request(Object... params) {
		String path = (String) params[1];
		HttpURLConnection conn = null;
		InputStream in = null;
		OutputStream out = null;
		try {
			checkNetwork();
			conn = openConnection();
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(TIMEOUT_MS);
			conn.setReadTimeout(TIMEOUT_MS);
			conn.connect();

			in = conn.getInputStream();
			out = new BufferedOutputStream(new FileOutputStream(path));
			// getContentLength answers -1 when the length is unknown; percent then stays -1, equal
			// to the starting lastPercent, so no progress is published.
			long total = conn.getContentLength();
			long current = 0;
			int lastPercent = -1;
			byte[] buffer = new byte[4096];
			for (int count; (count = in.read(buffer)) != -1; ) {
				out.write(buffer, 0, count);
				current += count;
				// The long product avoids int overflow; with total 10000, reads of 4096, 4096 and
				// 1808 bytes give 40, 81 and 100, one publish each.
				int percent = total > 0 ? (int) (current * 100 / total) : -1;
				if (percent != lastPercent) {
					lastPercent = percent;
					TaskResult progress = new TaskResult(ResponseDispatcher.CODE_PROGRESS);
					progress.setCurrent(current);
					progress.setTotal(total);
					publishProgress(progress);
				}
			}
			// Flushing here makes a failed final write throw inside the try, giving failed(e)
			// instead of a CODE_PARSED result.
			out.flush();
			return new TaskResult(ResponseDispatcher.CODE_PARSED, parseCookie(conn), path);
		} catch (IOException | NetworkErrorException e) {
			return failed(e);
		} finally {
			IoUtils.close(in);
			IoUtils.close(out);
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * 进度在主线程交给响应分发器(onProgress回调)
	 */
	@Override
	protected void onProgressUpdate(Object... values) {
		onPostExecute((TaskResult) values[0]);
	}
}
