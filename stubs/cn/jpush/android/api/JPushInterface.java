/*
 * Stand-in for the JPush push SDK's JPushInterface (the SDK and its server can't be had here).
 * It keeps the state that the app sets; no push connection is made, and messages reach the app's
 * receivers only when a run hands them over as broadcasts.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    private static boolean debugMode;
    private static boolean initialized;
    private static boolean resumed;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        initialized = true;
    }

    public static void onResume(Context context) {
        resumed = true;
    }

    public static void onPause(Context context) {
        resumed = false;
    }
}
