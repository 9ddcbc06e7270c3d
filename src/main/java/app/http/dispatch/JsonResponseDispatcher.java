/*
 * Parses a signed JSON envelope from a successful request and turns it into either a typed success
 * callback or an error. The signature is checked first, against the message for error codes and
 * against the data for code 0; any exception while parsing becomes a data error.
 */
package app.http.dispatch;

import app.http.model.CallbackActions;
import app.http.model.ResponseData;
import app.util2.DigestUtil;
import app.util2.JsonUtils;

public class JsonResponseDispatcher  extends ResponseDispatcher{

	@Override
	public void handleSuccess(String cookie, String data) {
		super.handleSuccess(cookie, data);
	}

	@Override
	public void parseResponse(String cookie, Object data) {
		Object obj = null;
		try {
			ResponseData responseData = JsonUtils.fromJson((String)data, ResponseData.class);
			if (responseData.getCode() != 0) {
				// Digest input is code, nonce and message joined as text; a mismatch is reported
				// before the server's own error.
				String md5 = DigestUtil.md5(responseData.getCode() + responseData.getNonce() + responseData.getMessage());
				if(!md5.equals(responseData.getSignature())) {
					this.handleException(CODE_DATA_ERROR, "数据被修改","");
					return;
				}
				this.handleException(responseData.getCode(), responseData.getMessage(),"");
				return;
			}
			// Example: code 0, nonce "abc" and data "{}" give the digest input "0abc{}".
			String md5 = DigestUtil.md5(responseData.getCode() + responseData.getNonce() + responseData.getData());
			if(!md5.equals(responseData.getSignature())) {
				this.handleException(CODE_DATA_ERROR, "数据被修改","");
				return;
			}
			obj = JsonUtils.fromJson(responseData.getData(), this.getConfig().getTargetClass());
			this.invokeCallback(CallbackActions.ON_SUCCESS, config.getRequestId(), obj);
		} catch(Exception e) {
			e.printStackTrace();
			this.handleException(CODE_DATA_ERROR, "数据解析异常","");
		}
	}
}
