/*
 * Stand-in for the JPush push SDK's custom (pass-through) message (the SDK can't be had here),
 * built by JPushMessageReceiver from the broadcast a run sends.
 */
package cn.jpush.android.api;

public class CustomMessage {

    public String message;

    public CustomMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "CustomMessage{message=" + message + "}";
    }
}
