/*
 * Base for HTTP requests run as a PoolAsyncTask. Subclasses implement request, which
 * doInBackground calls on a worker thread, and may use the helpers here to check the network, open
 * a connection to the Request's URL with a query string, read the body and pick up a session
 * cookie. The TaskResult goes to the Request's dispatcher through onPostExecute, and onCancelled
 * sends it the same way. failed turns exceptions into error results.
 */
package app.http2;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.valvivia.framework.app.BaseApplication;
import app.async2.PoolAsyncTask;
import app.http.dispatch.ResponseDispatcher;
import app.http.dispatch.TaskResult;
import app.request.config.Request;
import app.request.config.RequestConfig;
import app.util2.NetworkUtils;
import app.util2.ReflectionSerializer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public abstract class HttpRequestTask extends PoolAsyncTask<Object, Object, TaskResult>{
	protected static final int TIMEOUT_MS = 7000;
	protected static final String CHARSET_NAME = "UTF-8";
	protected Request request;
	
	/**
	 * 在后台线程中执行请求
	 */
	protected abstract TaskResult request(Object... params);

	@Override
	protected TaskResult doInBackground(Object... params) {
		return request(params);
	}

	/** What the tasks report when a request fails with e. */
	protected static TaskResult failed(Exception e) {
		// Checked in order: a timeout and a NetworkErrorException from checkNetwork both give
		// CODE_NETWORK_ERROR; anything else gives CODE_IO_ERROR with the exception's message
		// appended.
		e.printStackTrace();
		if (e instanceof SocketTimeoutException)
			return new TaskResult(ResponseDispatcher.CODE_NETWORK_ERROR, "连接超时");
		if (e instanceof NetworkErrorException)
			return new TaskResult(ResponseDispatcher.CODE_NETWORK_ERROR, "检查网络");
		return new TaskResult(ResponseDispatcher.CODE_IO_ERROR, "IO异常" + e.getMessage());
	}

	/**
	 * The NetworkErrorException thrown here is mapped by failed to CODE_NETWORK_ERROR.
	 */
	protected void checkNetwork() throws NetworkErrorException {
		if(!NetworkUtils.isNetworkAvailable(BaseApplication.instance))
			throw new NetworkErrorException("请检查您的网络连接是否正常");
	}
	
	public Request getRequest() {
		return request;
	}
	
	protected HttpURLConnection openConnection(Map<String, String>...params) 
			throws MalformedURLException, IOException {
		String urlString = request.getUrl();
		if (request.isSecure()) {
			try {
				KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
				TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
				tmf.init(trustStore);

				SSLContext sslContext = SSLContext.getInstance("TLS");
				sslContext.init(null, tmf.getTrustManagers(), null);
				HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
			} catch (GeneralSecurityException e) {
				e.printStackTrace();
			}
		}
		
		// Only params[0] is used, appended with '?' or, when the URL already has a query, with
		// '&': a URL ending in /p becomes /p?q and one ending in /p?x=1 becomes /p?x=1&q, where q
		// is the query string built from the map.
		if (params != null && params.length > 0) {
			urlString = String.format(urlString.contains("?") ? "%s&%s" : "%s?%s", urlString, ReflectionSerializer.mapToQueryString(params[0]));
		}

		URL url = new URL(urlString);
		// Only creates the connection object; nothing is sent until the caller connects or reads
		// from it.
		return (HttpURLConnection) url.openConnection();
    }
	
	/**
	 * Returns the Context held by the Request, or the Activity of a support Fragment held there;
	 * any other object, or none, gives null.
	 */
	protected Context getContext() {
		Object obj = request.getContext().get();
		if (obj == null)
			return null;
		Context context = null;
		if (obj instanceof Context)
			context = (Context) obj;
		else if(obj instanceof Fragment)
			context = ((Fragment)obj).getActivity();
		return context;
	}
	
	protected String parseCookie(HttpURLConnection conn) {
		String cookie = null;
		if (conn != null) {
			// HttpURLConnection reports the status line under a null key, hence the null check
			// below.
			Map<String, List<String>> header = conn.getHeaderFields();
			Iterator<Entry<String, List<String>>> it = header.entrySet().iterator();
			
			while(it.hasNext()) {
				Entry<String, List<String>>next = it.next();
				String key = next.getKey();

				if (key != null && key.equalsIgnoreCase("Set-Cookie")) {
					List<String> cookies = next.getValue();
					
					for (String c : cookies) {
						// Takes the first Set-Cookie value that splits on '=' into exactly two
						// parts and returns it at once; k=v qualifies, while k=v; Path=/ has three
						// parts and is skipped.
						String[] _pair = c.split("=");
						if (_pair != null && _pair.length == 2) {
							cookie = c;
							RequestConfig.getInstance().setSessionId(_pair[0]);
							return cookie;
						}
					}
				}
			}
		}
		
		return cookie;
	}
	
	protected String readStream(InputStream in) throws IOException {
		if(in == null)
			return null;
		
		// Decodes as UTF-8 and joins lines with no separator, so line breaks in the body are
		// dropped.
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, CHARSET_NAME));
		StringBuilder builder = new StringBuilder();
		String line;
		while((line = reader.readLine()) != null) {
			builder.append(line);
		}
		reader.close();

		return builder.toString();
	}
	
	@Override
	public void onPostExecute(TaskResult taskResult) {
		// The dispatcher is given the Request before dispatching so it can use its settings.
		ResponseDispatcher dispatcher = request.getDispatcher();
		dispatcher.setConfig(request);
		dispatcher.dispatch(taskResult);
	}

	/**
	 * PoolAsyncTask.finish hands a result that arrives while the task is still running to onCancelled.
	 */
	@Override
	protected void onCancelled(TaskResult taskResult) {
		onPostExecute(taskResult);
    }
	
	public void setRequest(Request request) {
		this.request = request;
	}
}
