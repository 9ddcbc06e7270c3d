package app.callback;

import app.http.dispatch.ResponseDispatcher;
import app.http.dispatch.TaskResult;
import app.http2.HttpRequestTask;
import app.util2.IoUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

public abstract class Downloader extends HttpRequestTask {
	/**
	 * The request, with its url, is set by RequestSender.download before load runs.
	 */
	public Downloader(String url, String contentType) {
	}

	/**
	 * Copies the response body into params[1] and returns an expiry in epoch milliseconds, or -1
	 * if the status isn't 200 or the download fails.
	 */
	public long download(Object... params)  {
		HttpURLConnection connection = null;
		BufferedInputStream input = null;
		BufferedOutputStream output = null;
		long expiry = -1;

		// Both operands are evaluated, so a null array fails here, outside the handler below
		boolean hasParams = (params != null & params.length == 2);

		OutputStream out = hasParams ? (OutputStream) params[1] : null;

		try {
			checkNetwork();

			connection = openConnection();

			connection.setDoInput(true);
			connection.setRequestMethod("GET");
			connection.setConnectTimeout(TIMEOUT_MS);

			connection.setRequestProperty("charset", "UTF-8");

			connection.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");

			connection.setRequestProperty("connection", "Keep-Alive");

			connection.connect();

			if (connection.getResponseCode() == 200) {

				input = new BufferedInputStream(connection.getInputStream());

				byte[] buffer = new byte[4096];
				expiry = connection.getExpiration();

				// getExpiration gives 0 without an Expires header, so a missing or past value
				// becomes now plus 2,592,000 ms, about 43 minutes.
				if (expiry < System.currentTimeMillis()) {
					expiry = System.currentTimeMillis() + 2592000L;
				}

				output = new BufferedOutputStream(out);
				for (int count; (count = input.read(buffer)) != -1; ) {
					output.write(buffer, 0, count);
				}

				output.flush();

			} else {
				return -1;
			}

		} catch (Exception e) {
			e.printStackTrace();
			expiry = -1;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}

			IoUtils.close(input);
			// Closing this also closes the caller's stream.
			IoUtils.close(output);
		}

		return expiry;
	}

	public long load(Object... params) {
		return download(params);
	}

	/**
	 * Run as a task, a Downloader loads like load and ends with the expiry (-1 when it failed).
	 */
	@Override
	protected TaskResult request(Object... params) {
		return new TaskResult(ResponseDispatcher.CODE_PARSED, load(params));
	}
}
