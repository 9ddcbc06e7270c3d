/*
 * Tells whether a click came too soon after the previous one, using a single static timestamp that
 * all callers share.
 */
package cn.garteno.xcf.util;

import android.util.Log;

/**
 * 防止快速连续点击的
 */
public class FastClickUtil {


    private static long lastClickTime;
    private static String lastName;
    private static final int CLICK_INTERVAL = 500; //单次时间间隔
    private static final int DOUBLE_CLICK_INTERVAL = 800;
    private static final String TAG = "j";

    /**
     * 单次点击是否过快
     */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        // A gap of at most 500 ms counts as fast; clicks at 1000 and 1400 ms give 400, so true.
        // The time is stored even for a fast click.
        boolean isFastTime = (time - lastClickTime) <= CLICK_INTERVAL;
        Log.e(TAG , "log_common_FastClickUtil : " + (time - lastClickTime));
        lastClickTime = time;

            return isFastTime;
    }
}
