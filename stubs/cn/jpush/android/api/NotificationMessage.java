/*
 * Stand-in for the JPush push SDK's notification message (the SDK can't be had here): what
 * JPushMessageReceiver hands to the app for a notification, built from the broadcast a run sends.
 */
package cn.jpush.android.api;

public class NotificationMessage {

    /** The notification's extras, a JSON object as text. */
    public String notificationExtras;

    public NotificationMessage(String notificationExtras) {
        this.notificationExtras = notificationExtras;
    }

    @Override
    public String toString() {
        return "NotificationMessage{notificationExtras=" + notificationExtras + "}";
    }
}
