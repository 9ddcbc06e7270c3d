/*
 * Creates converters, HTTP tasks and dispatchers from their classes by loading each class by name
 * and calling its accessible no-argument constructor; a null class gives null, and reflection
 * failures are thrown to the caller.
 */
package app.http2;

import app.http.dispatch.ResponseDispatcher;
import app.http.mode.RequestAction;

public class TaskFactory {
	public static RequestAction createParam(Class<? extends RequestAction> clazz) throws Exception {
		if(clazz == null)
			return null;
		return (RequestAction)Class.forName(clazz.getName()).newInstance();
	}
	
	public static HttpRequestTask createTask(Class<? extends HttpRequestTask> clazz) throws Exception {
		if(clazz == null)
			return null;
		return (HttpRequestTask)Class.forName(clazz.getName()).newInstance();
	}
	
	public static ResponseDispatcher createDispatcher(Class<? extends ResponseDispatcher> clazz) throws Exception {
		if(clazz == null)
			return null;
		return (ResponseDispatcher)Class.forName(clazz.getName()).newInstance();
	}
}
