/*
 * Stand-in for the utilcode library's ActivityUtils (its support-library build can't be had here).
 */
package com.blankj.utilcode.util;

import android.content.Intent;

public final class ActivityUtils {

    private ActivityUtils() {
    }

    /** Starts the activity from the application, so in a new task. */
    public static void startActivity(Intent intent) {
        Utils.getApp().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
