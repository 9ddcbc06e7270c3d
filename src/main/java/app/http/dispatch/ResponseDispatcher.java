/*
 * Routes a TaskResult to the object held by the request's context, finding the target method by
 * reflection. dispatch first closes dialogs and then picks a handler by result code; subclasses
 * supply parseResponse to turn a raw success body into a callback. Callbacks are methods annotated
 * with RequestCallback, matched by requestId for success and by action name for error and
 * progress. The config must be set through setConfig before dispatch, since every path reads it.
 */
package app.http.dispatch;

import android.app.Activity;
import android.widget.Toast;

import com.valvivia.framework.http.annotation.RequestCallback;

import app.request.config.Request;
import app.http.model.CallbackActions;
import app.util2.DialogManager;

import java.lang.reflect.Method;

public abstract class ResponseDispatcher {

	/**
	 * Result codes set by request tasks and switched on in dispatch; CODE_DATA_ERROR is also
	 * passed to handleException for parse and signature failures.
	 */
	public static final int CODE_SUCCESS = 0;
	public static final int CODE_UNKNOWN = 1;
	public static final int CODE_REQUEST_FAILED = 2;
	/** 网络错误 */
	public static final int CODE_NETWORK_ERROR = 3;
	/** IO错误 */
	public static final int CODE_IO_ERROR = 4;
	/** 数据不正确 */
	public static final int CODE_DATA_ERROR = 5;
	public static final int CODE_PROGRESS = 6;
	public static final int CODE_PARSED = 7;
	public static final int CODE_CANCEL = 8;

	protected Request config;

	public abstract void parseResponse(String cookie, Object data);

	/**
	 * Walks from the object's class up through its superclasses, stopping before Object, and
	 * returns the first annotated method that matches, or null if none does.
	 */
	private Method findCallback(Object obj,String action, int requestId) {

		Class clazz = obj.getClass();
		while(clazz != Object.class) {

			Method[] methods = clazz.getDeclaredMethods();
			for(Method m : methods) {
				RequestCallback anno = m.getAnnotation(RequestCallback.class);
				if(anno == null) continue;
				boolean matches = false;
				if(CallbackActions.ON_SUCCESS.equals(action)){
					matches = (requestId == anno.requestId());
				} else if(CallbackActions.ON_ERROR.equals(action)) {
					matches = action.equals(anno.action());
				} else if(CallbackActions.ON_PROGRESS.equals(action)){
					matches = action.equals(anno.action());
				}
				if(!matches) continue;
				return m;
			}
			clazz = clazz.getSuperclass();
		}
		return null;
	}

	public void invokeCallback(String action, int requestId, Object data) throws Exception {
		Object obj = config.getContext().get();
		if (obj == null) return;

		// The holder is cleared once the object is taken. Argument shapes differ: error passes
		// requestId and data, success with null data passes nothing, otherwise only data.
		config.getContext().clear();
		Method m = findCallback(obj, action, requestId);
		if(CallbackActions.ON_ERROR.equals(action)) {
			m.invoke(obj, requestId, data);
		} else if (data == null) {
			m.invoke(obj);
		} else {
			m.invoke(obj, data);
		}
	}

	public Request getConfig() {
		return config;
	}

	/**
	 * Dialogs are dismissed first: all of them when the context object is gone, otherwise only
	 * those keyed by its class name.
	 */
	public void dispatch(TaskResult result) {
		Object obj = config.getContext().get();
		if(obj == null) {
			DialogManager.getInstance().dismissAll();
		} else {
			DialogManager.getInstance().dismissDialog(obj.getClass().getName());
		}
		switch(result.getCode()) {
		case ResponseDispatcher.CODE_SUCCESS:
			this.parseResponse(result.getMessage(), result.getData());
			break;
		case ResponseDispatcher.CODE_REQUEST_FAILED:
			this.handleFailed(ResponseDispatcher.CODE_REQUEST_FAILED, (String)result.getData());
			break;
		case ResponseDispatcher.CODE_NETWORK_ERROR:
			this.handleFailed(ResponseDispatcher.CODE_NETWORK_ERROR, (String)result.getData());
			break;
		case ResponseDispatcher.CODE_IO_ERROR:
			this.handleFailed(ResponseDispatcher.CODE_IO_ERROR, (String)result.getData());
			break;
		case ResponseDispatcher.CODE_DATA_ERROR:
			break;
		case ResponseDispatcher.CODE_PROGRESS:
			this.handleProgress(config.getRequestId(), result.getCurrent(), result.getTotal());
			break;
		case ResponseDispatcher.CODE_PARSED:
			this.handleSuccess(result.getMessage(), (String)result.getData());
			break;
		default:
		}
	}

	public void handleSuccess(String cookie, String data) {
		try {
			this.invokeCallback(CallbackActions.ON_SUCCESS, config.getRequestId(), null);
		} catch(Exception e) {
			e.printStackTrace();
			this.handleException(CODE_DATA_ERROR, "数据解析异常","");
		}
	}

	public void handleException(int code, String data, Object extra) {
		// && binds tighter than ||, so the error goes to the onError callback when its code or the
		// request url is registered; otherwise it becomes a toast on an Activity context.
		if (Request.getIntegerRegistry() != null && Request.getIntegerRegistry().contains(code) || 
				Request.getStringRegistry() != null && Request.getStringRegistry().contains(config.getUrl())) {
			try {
				invokeCallback(CallbackActions.ON_ERROR, config.getRequestId(), data);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Object obj = config.getContext().get();
			if(obj != null && obj instanceof Activity) {
				Toast.makeText((Activity)obj, data, Toast.LENGTH_SHORT).show();
			}
			config.getContext().clear();
		}
	}

	public void handleFailed(int code, String data) {
		Object obj = config.getContext().get();
		if(obj != null && obj instanceof Activity) {
			Toast.makeText((Activity)obj, data, Toast.LENGTH_SHORT).show();
		}
		config.getContext().clear();
	}

	/**
	 * Calls the progress callback with requestId, current and total; nothing happens when the
	 * context object is gone.
	 */
	public void handleProgress(int requestId, long current, long total) {
		Object obj = config.getContext().get();
		if(obj == null) return;
		Method m = this.findCallback(obj, CallbackActions.ON_PROGRESS, requestId);
		try {
			m.invoke(obj, requestId, current, total);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	public void setConfig(Request config) {
		this.config = config;
	}


}
