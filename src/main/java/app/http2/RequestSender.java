/*
 * Sends a Request: it may show a loading dialog, builds the parameter map with the Request's
 * converter plus the stored session id, creates the Request's task class through TaskFactory and
 * runs it on PoolAsyncTask.threadPool. An exception while preparing is dispatched as a failed
 * result through the same dispatcher. download instead runs on the calling thread.
 */
package app.http2;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import app.async2.PoolAsyncTask;
import app.callback.Downloader;
import app.request.config.Request;
import app.request.config.RequestConfig;
import app.util2.DialogManager;

import java.io.File;
import java.io.OutputStream;
import java.util.Map;

public class RequestSender {
	
	private Map<String, String> buildParams(Request request) throws Exception {
		// The converter's map must accept put, since sessionId is added to it; it is added only
		// when RequestConfig holds a non-empty one.
		Map<String, String> params = request.getConverter().process(request);
		if (!TextUtils.isEmpty(RequestConfig.getInstance().getSessionId()))
			params.put("sessionId", RequestConfig.getInstance().getSessionId());

		return params;
	}
	
	private HttpRequestTask createTask(Request request) throws Exception {
		// A null task class makes createTask return null, so setRequest throws
		// NullPointerException, which the callers' catch dispatches as an IO error.
		HttpRequestTask requestTask = TaskFactory.createTask(request.getTaskClass());
		requestTask.setRequest(request);

		return requestTask;
	}
	
	/**
	 * Shows the dialog only for async requests whose context object is a Context or a platform
	 * Fragment; otherwise nothing is shown.
	 */
	private void showLoading(Request request) {
		if (request == null)
			return;
		if (!request.isAsync())
			return;
		Object obj = request.getContext().get();
		if (obj == null)
			return;
		Context context;
		if (obj instanceof Context)
			context = (Context) obj;
		else if (obj instanceof Fragment)
			context = ((Fragment) obj).getActivity();
		else
			return;
		DialogManager.getInstance().showDialog(context);
	}
	
	/**
	 * A request that cannot be built fails as a sent one does: its loading dialog closes and the
	 * caller hears of it.
	 */
	private void fail(Request request, Exception e) {
		request.getDispatcher().setConfig(request);
		request.getDispatcher().dispatch(HttpRequestTask.failed(e));
	}

	public void execute(Request request) {
		showLoading(request);
		try {
			Map<String, String> params = buildParams(request);
			HttpRequestTask task = createTask(request);
			task.executeOnExecutor(PoolAsyncTask.threadPool, params);

		} catch (Exception e) {
			fail(request, e);
		}
	}

	/**
	 * Unlike execute, shows no loading dialog; the tag follows the parameter map among the task's
	 * arguments.
	 */
	public void executeWithTag(Request request, String tag) {
		try {
			Map<String, String> params = buildParams(request);
			HttpRequestTask task = createTask(request);
			task.executeOnExecutor(PoolAsyncTask.threadPool, params, tag);

		} catch (Exception e) {
			fail(request, e);
		}
	}

	public void upload(Request request, Map<String, File> filePathMap, Map<String, Bitmap> filePathMapBitmap) {
		showLoading(request);
		try {
			Map<String, String> params = buildParams(request);
			HttpRequestTask task = createTask(request);
			task.executeOnExecutor(PoolAsyncTask.threadPool, params, filePathMap, filePathMapBitmap);
		} catch (Exception e) {
			fail(request, e);
		}
	}
	
	/**
	 * Runs on the calling thread; the Request's context object must be a Downloader, or the
	 * ClassCastException is caught and -1 returned, as when it is null or loading throws.
	 */
	public long download(Request request, OutputStream os) {
		try {
			Map<String, String> params = buildParams(request);
			Downloader downloader = (Downloader) request.getContext().get();
			if(downloader == null)
				return -1;
			downloader.setRequest(request);
			return downloader.load(params, os);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return -1;
	}
}
