/*
 * Response holding Result and Msg strings with plain accessors. Both fields are transient, so Java
 * serialization skips them. The download service shows getMsg() in its finished notification.
 */
package cn.garteno.xcf.network;

import app.http.model.CallbackActions;

public class XcfResponse implements CallbackActions {
    protected transient String Result;
    protected transient String Msg;

    public void setMsg(String Msg) {
        this.Msg = Msg;
    }

    public String getMsg() {
        return this.Msg;
    }

    public void setResult(String Result) {
        this.Result = Result;
    }

    public String getResult() {
        return this.Result;
    }

}
