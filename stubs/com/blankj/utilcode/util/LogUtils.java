/*
 * Stand-in for the utilcode library's LogUtils (its support-library build can't be had here).
 */
package com.blankj.utilcode.util;

import android.util.Log;

public final class LogUtils {

    private static final String TAG = "LogUtils";

    private LogUtils() {
    }

    public static void d(Object content) {
        Log.d(TAG, String.valueOf(content));
    }
}
