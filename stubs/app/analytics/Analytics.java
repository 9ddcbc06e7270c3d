/*
 * Stand-in for the analytics agent (the event-statistics SDK and its server can't be had here).
 * The one facade for every screen's event calls: an event is written to the log, nothing is sent.
 */
package app.analytics;

import android.content.Context;
import android.util.Log;

public class Analytics {

    private static final String TAG = "Analytics";

    public static void onEvent(Context context, String eventId) {
        Log.d(TAG, "event " + eventId);
    }

    public static void onAppExit(Context context) {
        Log.d(TAG, "app exit");
    }
}
