/*
 * Gathers device and app facts for request headers, reading a system service, package data or a
 * Build constant on each call with nothing cached. Lookups that can fail for lack of permission or
 * data (IMEI, phone number, last location, IP, channel) return null instead of throwing. The two
 * version getters share getPackageInfo and throw IllegalStateException if the app's own package
 * can't be found.
 */
package app.util2;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 设备与应用信息(请求协议头使用)。取不到的值返回null。
 */
public class DeviceInfo {

    public static String getDeviceId(Context context) {
        // ANDROID_ID from Settings.Secure needs no runtime permission, unlike getImei.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getCpu(Context context) {
        return Build.CPU_ABI;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        // Without READ_PHONE_STATE getDeviceId throws SecurityException, which this catch turns
        // into null.
        try {
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (Exception e) {
            return null;
        }
    }

    public static String getPhoneBrand(Context context) {
        return Build.BRAND;
    }

    /**
     * 可用内存(字节)
     */
    public static String getFreeMemory(Context context) {
        // getMemoryInfo fills this object in place; availMem is the system's available memory in
        // bytes.
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        // For example, 1.5 GB available gives "1610612736".
        return String.valueOf(info.availMem);
    }

    /**
     * 最近一次网络定位的"纬度,经度"
     */
    @SuppressLint("MissingPermission")
    public static String getLatLon(Context context) {
        try {
            // This only reads the network provider's cached fix and requests no new location, so
            // the result stays null until some app has obtained one.
            Location location = ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                    .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            // Latitude comes first, joined to longitude by a comma in Java's default double text,
            // for example "31.23,121.47".
            return location == null ? null : location.getLatitude() + "," + location.getLongitude();
        } catch (Exception e) {
            return null;
        }
    }

    public static String getSystem(Context context) {
        return Build.VERSION.RELEASE;
    }

    /**
     * 第一个非回环的IPv4地址
     */
    public static String getIp(Context context) {
        try {
            // Interfaces and their addresses are scanned in the order the system lists them, so
            // the first qualifying address found wins.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address)
                        return address.getHostAddress();
                }
            }
        } catch (Exception e) {
            // A socket error is printed and ends the search with null.
            e.printStackTrace();
        }
        return null;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getPhone(Context context) {
        try {
            // A missing permission gives null; a SIM that stores no number can also give null or
            // an empty string.
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Flags 0 is enough for the basic fields read here, versionName and versionCode.
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Wrapped in an unchecked exception, so the version getters throw instead of returning
            // null.
            throw new IllegalStateException(e);
        }
    }

    public static String getVersionName(Context context) {
        return getPackageInfo(context).versionName;
    }

    public static int getVersionCode(Context context) {
        return getPackageInfo(context).versionCode;
    }

    /**
     * 渠道号: 清单中application的meta-data "UMENG_CHANNEL"
     */
    public static String getChannel(Context context) {
        try {
            // GET_META_DATA is required; without it metaData is not filled.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // A value that isn't a string, such as a purely numeric channel, makes getString
            // return null.
            return info.metaData == null ? null : info.metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getTimestamp(Context context) {
        // A decimal string of milliseconds since the epoch, read fresh on each call.
        return String.valueOf(System.currentTimeMillis());
    }
}
