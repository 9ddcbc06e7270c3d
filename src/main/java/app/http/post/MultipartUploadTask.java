/*
 * Posts a multipart/form-data body and answers CODE_SUCCESS with the cookie and response text, or
 * failed(e). Parts go in a fixed order: text fields, then each file copied in 4096-byte reads,
 * then each bitmap turned into bytes by ReflectionSerializer, every part ended by CRLF and the
 * body by the closing boundary.
 */
package app.http.post;

import android.accounts.NetworkErrorException;
import android.graphics.Bitmap;

import app.http.dispatch.ResponseDispatcher;
import app.http.dispatch.TaskResult;
import app.http2.HttpRequestTask;
import app.util2.IoUtils;
import app.util2.ReflectionSerializer;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Map;
import java.util.UUID;

/**
 * multipart/form-data上传: params为(表单字段Map, 文件Map, 图片Map)，后两者可为null
 */
public class MultipartUploadTask extends HttpRequestTask {
	private static final String LINE_END = "\r\n";

	@Override
	@SuppressWarnings("unchecked")
	protected TaskResult request(Object... params) {
		Map<String, String> fields = (Map<String, String>) params[0];
		// The file and bitmap maps may be absent from params as well as null.
		Map<String, File> files = params.length > 1 ? (Map<String, File>) params[1] : null;
		Map<String, Bitmap> bitmaps = params.length > 2 ? (Map<String, Bitmap>) params[2] : null;
		// A random UUID as boundary is unlikely to occur inside any part's data.
		String boundary = UUID.randomUUID().toString();
		HttpURLConnection conn = null;
		DataOutputStream out = null;
		try {
			checkNetwork();
			conn = openConnection();
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(TIMEOUT_MS);
			conn.setReadTimeout(TIMEOUT_MS);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestProperty("Charset", CHARSET_NAME);
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

			out = new DataOutputStream(conn.getOutputStream());
			if (fields != null) {
				for (Map.Entry<String, String> field : fields.entrySet()) {
					writePartHeader(out, boundary, field.getKey(), null);
					// Values go through getBytes so non-ASCII text keeps all its bytes;
					// writeBytes, used only for CRLF and boundaries, keeps just the low byte of
					// each char.
					out.write(String.valueOf(field.getValue()).getBytes(CHARSET_NAME));
					out.writeBytes(LINE_END);
				}
			}
			if (files != null) {
				for (Map.Entry<String, File> file : files.entrySet()) {
					writePartHeader(out, boundary, file.getKey(), file.getValue().getName());
					InputStream in = new FileInputStream(file.getValue());
					try {
						byte[] buffer = new byte[4096];
						for (int count; (count = in.read(buffer)) != -1; ) {
							out.write(buffer, 0, count);
						}
					} finally {
						// Each file's stream is closed even when a write to the connection fails.
						IoUtils.close(in);
					}
					out.writeBytes(LINE_END);
				}
			}
			if (bitmaps != null) {
				for (Map.Entry<String, Bitmap> bitmap : bitmaps.entrySet()) {
					// The key doubles as the filename, so each bitmap part is sent as a file.
					writePartHeader(out, boundary, bitmap.getKey(), bitmap.getKey());
					out.write(ReflectionSerializer.bitmapToBytes(bitmap.getValue()));
					out.writeBytes(LINE_END);
				}
			}
			out.writeBytes("--" + boundary + "--" + LINE_END);
			out.flush();

			String cookie = this.parseCookie(conn);
			return new TaskResult(ResponseDispatcher.CODE_SUCCESS, cookie, readStream(conn.getInputStream()));
		} catch (IOException | NetworkErrorException e) {
			return failed(e);
		} finally {
			IoUtils.close(out);
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * For name "k" and no file name this writes "--B", CRLF, Content-Disposition: form-data;
	 * name="k", then an empty line; a file name adds a filename attribute and an octet-stream
	 * Content-Type line before the empty line.
	 */
	private void writePartHeader(DataOutputStream out, String boundary, String name, String fileName) throws IOException {
		StringBuilder header = new StringBuilder("--").append(boundary).append(LINE_END)
				.append("Content-Disposition: form-data; name=\"").append(name).append('"');
		if (fileName != null) {
			header.append("; filename=\"").append(fileName).append('"').append(LINE_END)
					.append("Content-Type: application/octet-stream");
		}
		header.append(LINE_END).append(LINE_END);
		out.write(header.toString().getBytes(CHARSET_NAME));
	}
}
