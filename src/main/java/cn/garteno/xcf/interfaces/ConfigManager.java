/*
 * Process-wide singleton that loads a native library, reads keys and platform app ids from native
 * code, and configures the request pipeline, the crash handler and image defaults. init must run
 * first, as App.onCreate does. It stores the context used by getMetaDataString and
 * getStringArrayByName, and it calls native_init before initKeys reads any string. Image mode and
 * size are given defaults in init and can be changed later through the setters.
 */
package cn.garteno.xcf.interfaces;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

import app.request.config.RequestConfig;
import cn.garteno.xcf.network.XcfRequestBuilder;
import cn.garteno.xcf.network.XcfResponseHandler;
import app.util2.CrashHandler;
import app.constants.AppConstants;

public class ConfigManager {

    /**
     * The ordinal of each constant is the int passed to getStringByType, so reordering or
     * inserting constants changes which string each key receives.
     */
    public static enum KeyType {
        DES_ENCRYPT_KEY, VERIFY_KEY, SIGNATURE_KEY,
        QQ_APPID, QQ_APPKEY,
        WX_APPID, WX_APPKEY,
        SINA_APPID, SINA_APPKEY,
    }


    public static enum ImageSize {
        SMALL, MEDIUM, LARGE
    }

    public static enum ImageMode {
        NAVI, THUMBNAIL
    }

    public native void native_init(Object o);

    static {
        // Runs when the class is first used, before any native method can be called. If the
        // library cannot be loaded, UnsatisfiedLinkError is thrown from class initialisation.
        System.loadLibrary("initLib");
    }

    private ImageMode imageMode;
    private ImageSize imageSize;

    public native String getStringByType(int type);

    private Context context;
    private static ConfigManager instance;

    private ConfigManager() {

    }

    public static ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    void initKeys() {
        // Fills three static AppConstants fields that other code reads. This must follow
        // native_init, which init guarantees.
        AppConstants.remotingKeyValue = getStringByType(KeyType.DES_ENCRYPT_KEY.ordinal());
        AppConstants.remotingAuthKeyValue = getStringByType(KeyType.VERIFY_KEY.ordinal());
        AppConstants.remotingSignatureValue = getStringByType(KeyType.SIGNATURE_KEY.ordinal());
    }

    public ImageSize getImageSize() {
        return imageSize;
    }

    /**
     * Picks the PackageManager lookup by the kind of component. An Application reads app-level
     * meta-data; other kinds look up the component named by o's class. Any other object gives
     * null, as does a missing bundle or key. NameNotFoundException propagates if the component is
     * not declared.
     */
    public String getMetaDataString(Object o, String key) throws PackageManager.NameNotFoundException {
        if (o instanceof Application) {
            return metaString(context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData, key);
        }
        if (o instanceof Activity) {
            return metaString(context.getPackageManager().getActivityInfo(new ComponentName(context, o.getClass()),
                    PackageManager.GET_META_DATA).metaData, key);
        }
        if (o instanceof Service) {
            return metaString(context.getPackageManager().getServiceInfo(new ComponentName(context, o.getClass()),
                    PackageManager.GET_META_DATA).metaData, key);
        }
        if (o instanceof BroadcastReceiver) {
            return metaString(context.getPackageManager().getReceiverInfo(new ComponentName(context, o.getClass()),
                    PackageManager.GET_META_DATA).metaData, key);
        }
        return null;
    }

    private static String metaString(Bundle metaData, String key) {
        return metaData == null ? null : metaData.getString(key);
    }

    public ImageMode getImageMode() {
        return imageMode;
    }

    public String[] getStringArrayByName(String name) {
        // getIdentifier returns 0 for an unknown name, and getStringArray(0) then throws
        // Resources.NotFoundException.
        int id = context.getResources().getIdentifier(name, "array", context.getPackageName());
        return context.getResources().getStringArray(id);
    }

    public void init(Context context) {
        this.context = context;
        native_init(context);
        initKeys();
        // Builds the request configuration with the Xcf converter and dispatcher classes; the
        // built result is not kept here.
        new RequestConfig.ConfigBuilder()
                .withConverterClass(XcfRequestBuilder.class)
                .withDispatcherClass(XcfResponseHandler.class)
                .build();
        CrashHandler.getInstance().init(context);
        // These defaults overwrite any values given to the setters before init runs.
        imageMode = ImageMode.THUMBNAIL;
        imageSize = ImageSize.MEDIUM;
    }

    public void setImageSize(ImageSize imageSize) {
        this.imageSize = imageSize;
    }

    public void setImageMode(ImageMode imageMode) {
        this.imageMode = imageMode;
    }

    /**
     * 初始化 第三方平台集成
     */
    public void initSocialSdk(Context context) {
        /**
         * 获取新浪用Appkey和AppSecret
         */
        PlatformConfig.setSinaWeibo(
                getStringByType(KeyType.SINA_APPID.ordinal()),
                getStringByType(KeyType.SINA_APPKEY.ordinal()),
                "http://sns.whalecloud.com"
        );
        // The QQ and WeChat ids come from the native strings by KeyType ordinal, in the same way
        // as the Sina keys above.
        PlatformConfig.setQQZone(
                getStringByType(KeyType.QQ_APPID.ordinal()),
                getStringByType(KeyType.QQ_APPKEY.ordinal()));
        PlatformConfig.setWeixin(
                getStringByType(KeyType.WX_APPID.ordinal()),
                getStringByType(KeyType.WX_APPKEY.ordinal()));
        // Called after all three platforms are configured, so the share API is obtained with the
        // ids already set.
        UMShareAPI.get(context);
    }
}
