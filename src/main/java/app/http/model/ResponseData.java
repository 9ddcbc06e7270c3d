/*
 * Signed JSON envelope read by JsonResponseDispatcher: code 0 means success, message carries error
 * text, and data holds a nested JSON string parsed again into the request's target class.
 * Signature is an MD5 over code, nonce and message or data.
 */
package app.http.model;

public class ResponseData implements CallbackActions{

	private String data;
	private int code;
	private String message;
	private String nonce;
	private String signature;

	public String getData() {
		return data;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public String getNonce() {
		return nonce;
	}

	public String getSignature() {
		return signature;
	}

	public void setData(String data) {
		this.data = data;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setNonce(String nonce) {
		this.nonce = nonce;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}
}
