/*
 * Each open method builds one phone maker's intent for this app and hands it to start. start
 * launches it as a new task, and opens the general settings screen when no activity handles it.
 */
package cn.garteno.xcf.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

/**
 * Opens a phone maker's permission page for this app, or the system settings where that page
 * isn't there.
 */
public class BrandSettingsHelper {

    public static void openXiaomiSettings(Context context) {
        start(context, new Intent("miui.intent.action.APP_PERM_EDITOR").putExtra("extra_pkgname", context.getPackageName()));
    }

    public static void openMeizuSettings(Context context) {
        start(context, new Intent("com.meizu.safe.security.SHOW_APPSEC").putExtra("packageName", context.getPackageName()));
    }

    public static void openHuaweiSettings(Context context) {
        start(context, new Intent().setClassName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity"));
    }

    public static Intent getDefaultSettingsIntent() {
        return new Intent(Settings.ACTION_SETTINGS);
    }

    private static void start(Context context, Intent intent) {
        try {
            // NEW_TASK lets a Context that is not an Activity start the screen.
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            // Used when the maker's page does not exist on this phone.
            context.startActivity(getDefaultSettingsIntent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
