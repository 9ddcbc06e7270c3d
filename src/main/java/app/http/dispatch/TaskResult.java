/*
 * Carries the outcome of one request to ResponseDispatcher.dispatch. The code picks the branch
 * there; for success the message holds the cookie and data the raw body, for failures data holds
 * the error text, and dispatch reads current and total only for progress.
 */
package app.http.dispatch;

public class TaskResult {

	private int code;
	private String message;
	private Object data;
	private long total;
	private long current;

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public long getTotal() {
		return total;
	}

	public Object getData() {
		return data;
	}

	public long getCurrent() {
		return current;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setTotal(long total) {
		this.total = total;
	}

	public void setData(Object data) {
		this.data = data;
	}

	public void setCurrent(long current) {
		this.current = current;
	}

	public TaskResult(int code) {
		this(code,null);
	}

	/**
	 * Leaves message null; error results built this way carry their text in data.
	 */
	public TaskResult(int code, Object data) {
		this(code,null,data);
	}

	public TaskResult(int code, String message, Object data) {
		this.code = code;
		this.message = message;
		this.data = data;
	}

}
