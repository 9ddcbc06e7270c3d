/*
 * Stand-in for the UMeng share SDK's PlatformConfig (the SDK can't be had here): it only keeps
 * the keys that the app hands it, per platform.
 */
package com.umeng.socialize;

import java.util.HashMap;
import java.util.Map;

public class PlatformConfig {

    private static final Map<String, String[]> configs = new HashMap<String, String[]>();

    public static void setWeixin(String appId, String appKey) {
        configs.put("WEIXIN", new String[]{appId, appKey});
    }

    public static void setQQZone(String appId, String appKey) {
        configs.put("QQ", new String[]{appId, appKey});
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
        configs.put("SINA", new String[]{appKey, appSecret, redirectUrl});
    }
}
