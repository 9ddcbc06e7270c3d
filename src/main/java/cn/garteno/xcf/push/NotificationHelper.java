/*
 * Holds a public static notificationId that starts at 10, plus private helpers that build a legacy
 * Notification and fetch the system NotificationManager.
 */
package cn.garteno.xcf.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import cn.garteno.xcf.R;

public class NotificationHelper {

    public static int notificationId = 10;
	
	private static Notification createNotification(String title) {
		Notification notifi = new Notification();
		notifi.icon = R.drawable.ic_launcher;
		notifi.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE;
		// The notification alerts only once when it is updated, and it is cleared when the user
		// taps it.
		notifi.flags = Notification.FLAG_ONLY_ALERT_ONCE | Notification.FLAG_AUTO_CANCEL;
		notifi.tickerText = title;
		return notifi;
	}
	private static NotificationManager getNotificationManager(Context context) {
		return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}


}
