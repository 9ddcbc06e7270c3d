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
			ResponseData d = JsonUtils.fromJson((String)data, ResponseData.class);
			if (d.getCode() != 0) {
				String md5 = DigestUtil.md5(d.getCode() + d.getNonce() + d.getMessage());
				if(!md5.equals(d.getSignature())) {
					this.handleException(CODE_DATA_ERROR, "数据被修改","");
					return;
				}
				this.handleException(d.getCode(), d.getMessage(),"");
				return;
			}
			String md5 = DigestUtil.md5(d.getCode() + d.getNonce() + d.getData());
			if(!md5.equals(d.getSignature())) {
				this.handleException(CODE_DATA_ERROR, "数据被修改","");
				return;
			}
			obj = JsonUtils.fromJson(d.getData(), this.getConfig().getTargetClass());
			this.invokeCallback(CallbackActions.ON_SUCCESS, config.getRequestId(), obj);
		} catch(Exception e) {
			e.printStackTrace();
			this.handleException(CODE_DATA_ERROR, "数据解析异常","");
		}
	}
}
