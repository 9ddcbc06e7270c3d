/*
 * Reads the screen density in dots per inch from the context's display metrics.
 */
package app.util;

import android.content.Context;

public class DensityUtils {

    public static int getDensityDpi(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }
}
