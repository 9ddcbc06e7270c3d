/*
 * Reads device facts from Build, Locale, the telephony service and the window's view tree, reads
 * some hidden system classes by reflection, and picks a settings screen by brand. The methods
 * share no state. The reflective lookups turn any failure into "" or false instead of throwing.
 * getNavigationBarHeight depends on hasNavigationBar, so a height is reported only when a
 * navigation bar view is really in the decor view.
 */
package cn.garteno.xcf.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.support.annotation.NonNull;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.ViewGroup;

import java.lang.reflect.Method;
import java.util.Locale;

/**
 * 跟设备操作相关的封装
 */
public class DeviceUtil {

    private static final String HARMONY = "harmony";

    /**
     * 返回手机品牌
     *
     * @return String类型的该手机品牌
     */
    public static String getBrand() {
        return Build.BRAND;
    }

    /**
     * 返回手机设备ID
     *
     * @param context 语境
     * @return String类型的IMEI
     */
    @SuppressLint("MissingPermission")
    public static String getImei(Context context) {
        // Returns null when the telephony service is unavailable. Because the lint check is
        // suppressed, the caller must hold the phone-state permission, or getDeviceId throws
        // SecurityException.
        String imei = null;
        TelephonyManager telephonyMgr = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyMgr != null) {
            imei = telephonyMgr.getDeviceId();
        }
        return imei;
    }

    /**
     * 获取虚拟菜单的高度，若无则返回0
     */

    public static int getNavigationBarHeight(Activity activity) {
        Resources resources = activity.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height",
                "dimen", "android");
        int height;
        // Both tests must pass: the framework dimen must exist (an id above 0) and a
        // navigationBarBackground view must be found. Otherwise the result is 0, even if the dimen
        // holds a size.
        if (resourceId > 0 && hasNavigationBar(activity)) {
            // 获取NavigationBar的高度
            height = resources.getDimensionPixelSize(resourceId);
        } else {
            height = 0;
        }
        return height;
    }

    public static String getHwPlatformVersion() {
        String platformversion;
        try {
            // SystemProperties is hidden, so its get method is reached by reflection. invoke
            // passes the class as the receiver, which a static method ignores. Any Throwable, or
            // an empty or null result, gives "".
            Class<?> clz = Class.forName("android.os.SystemProperties");
            Method method_get = clz.getDeclaredMethod("get", String.class);
            platformversion = (String) method_get.invoke(clz, "hw_sc.build.platform.version");
        } catch (Throwable e) {
            e.printStackTrace();
            return "";
        }
        if (TextUtils.isEmpty(platformversion)) {
            return "";
        }
        return platformversion;
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static Locale[] getAvailableLocales() {
        return Locale.getAvailableLocales();
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static boolean isHarmonyOs() {
        try {
            Class<?> buildExClass = Class.forName("com.huawei.system.BuildEx");
            Method getOsBrandMethod = buildExClass.getMethod("getOsBrand");
            // getOsBrand is called only when BuildEx's class loader exists and has no parent. Any
            // other loader, a missing class or a reflection error gives false.
            ClassLoader classLoader = buildExClass.getClassLoader();
            System.out.println("classLoader: " + classLoader);
            // 只信任由启动类加载器加载的系统类
            if (classLoader != null && classLoader.getParent() == null) {
                Object osBrand = getOsBrandMethod.invoke(buildExClass);
                return HARMONY.equals(osBrand);
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 检查是否有虚拟菜单
     */
    public static boolean hasNavigationBar(@NonNull Activity activity) {
        boolean isNavigationbarShown = false;
        // Looks only at the decor view's direct children and returns on the first child whose
        // resource entry name matches. Children with no id (-1) are skipped. An id that is not a
        // resource makes getResourceEntryName throw Resources.NotFoundException out of this
        // method.
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        if (decorView != null) {
            int count = decorView.getChildCount();
            for (int j = 0; j < count; j++) {
                decorView.getChildAt(j).getContext().getPackageName();
                if (decorView.getChildAt(j).getId() != -1) {
                    String resourceEntryName = activity
                            .getResources()
                            .getResourceEntryName(decorView.getChildAt(j).getId());
                    if ("navigationBarBackground".equals(resourceEntryName)) {
                        isNavigationbarShown = true;
                        return isNavigationbarShown;
                    }
                }
            }
        }
        return isNavigationbarShown;
    }


    public static void openBrandSettings(Context context) {
        String brand = Build.BRAND;//手机厂商
        // The brand is compared in lower case, so "Redmi" becomes "redmi" and goes to
        // openXiaomiSettings. Any brand other than these five falls through to the default
        // settings intent.
        if (TextUtils.equals(brand.toLowerCase(), "redmi") || TextUtils.equals(brand.toLowerCase(), "xiaomi")) {
            BrandSettingsHelper.openXiaomiSettings(context);
        } else if (TextUtils.equals(brand.toLowerCase(), "meizu")) {
            BrandSettingsHelper.openMeizuSettings(context);
        } else if (TextUtils.equals(brand.toLowerCase(), "huawei") || TextUtils.equals(brand.toLowerCase(), "honor")) {
            BrandSettingsHelper.openHuaweiSettings(context);
        } else {
            com.blankj.utilcode.util.ActivityUtils.startActivity(BrandSettingsHelper.getDefaultSettingsIntent());
        }
    }


}
