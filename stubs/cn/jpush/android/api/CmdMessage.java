/*
 * Stand-in for the JPush push SDK's command result (the SDK can't be had here), built by
 * JPushMessageReceiver from the broadcast a run sends.
 */
package cn.jpush.android.api;

public class CmdMessage {

    public String msg;

    public CmdMessage(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "CmdMessage{msg=" + msg + "}";
    }
}
