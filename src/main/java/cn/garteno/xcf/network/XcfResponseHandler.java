/*
 * Checks backend replies. parseResponse turns the JSON into the configured class, defaulting to
 * XcfResponse, and sends a result other than "1" to handleException, otherwise firing onSuccess.
 * handleSuccess feeds it a locally built success reply.
 */
package cn.garteno.xcf.network;

import app.http.dispatch.ResponseDispatcher;
import app.util2.JsonUtils;
import app.util2.ReflectionSerializer;

public class XcfResponseHandler extends ResponseDispatcher {

    @Override
    public void handleSuccess(String url, String rawResponse) {
        XcfResponse response = new XcfResponse();
        response.setResult("1");
        response.setMsg("下载完毕");
        try {
            // The JSON of this fixed reply, with result "1", is what parseResponse receives, not
            // rawResponse.
            parseResponse(url, ReflectionSerializer.toJsonString(response));
        } catch (Exception e) {
            e.printStackTrace();
            handleException(CODE_DATA_ERROR, "数据解析异常", "");
        }
    }

    @Override
    public void parseResponse(String url, Object responseObject) {
        try {
            if (config.getTargetClass() == null) {
                config.setTargetClass(XcfResponse.class);
            }
            Object object = null;
            // Replies for findByTypeUrl stay unparsed, so they skip the result check and reach
            // onSuccess.
            if (!ApiUrls.ActionUrls.findByTypeUrl.equals(config.getUrl())) {
                object = JsonUtils.fromJsonWithSuper((String) responseObject, config.getTargetClass());
            } else {
                object = responseObject;
            }
            boolean succeeded = true;
            if (object instanceof XcfResponse) {
                XcfResponse response = (XcfResponse) object;
                if (!"1".equals(response.getResult())) { //结果错误
                    succeeded = false;
                    try {
                        // A non-numeric result makes parseInt throw, which is reported as
                        // CODE_DATA_ERROR.
                        handleException(Integer.parseInt(response.getResult()), response.getMsg(), object);
                    } catch (Exception e) {
                        e.printStackTrace();
                        handleException(CODE_DATA_ERROR, response.getMsg(), "");
                    }
                }
            }
            if (succeeded) {
                invokeCallback("onSuccess", config.getRequestId(), object);
            }

        } catch (Exception e) {
            e.printStackTrace();
            handleException(CODE_DATA_ERROR, "数据解析异常", "");
        }
    }
}
