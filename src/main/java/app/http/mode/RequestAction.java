/*
 * Base for converters that hold a business object and turn a Request into parameters.
 */
package app.http.mode;

import app.request.config.Request;

public abstract class RequestAction {
	protected Object value;
	
	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public abstract <T> T process(Request request) throws Exception;
}
