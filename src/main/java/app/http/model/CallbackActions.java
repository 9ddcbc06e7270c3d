/*
 * Action names that decide how ResponseDispatcher matches and calls a callback method.
 */
package app.http.model;

public interface CallbackActions {
	public static final String ON_SUCCESS = "onSuccess";
	public static final String ON_ERROR = "onError";
	public static final String ON_PROGRESS = "onProgress";
}
