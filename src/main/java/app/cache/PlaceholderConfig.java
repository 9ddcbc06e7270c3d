/*
 * Process-wide static placeholder settings; DecodeOptions.Builder.build uses the resource id, the
 * launcher icon by default, as the failure image when none was set.
 */
package app.cache;

import framework.config.R;

public class PlaceholderConfig {
    private static int placeholderResId = R.drawable.ic_launcher;
    private static boolean enabled;

    public static int getPlaceholderResId() {
        return placeholderResId;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setPlaceholderResId(int placeholderResId) {
        PlaceholderConfig.placeholderResId = placeholderResId;
    }

    public static void setEnabled(boolean enabled) {
        PlaceholderConfig.enabled = enabled;
    }
}
