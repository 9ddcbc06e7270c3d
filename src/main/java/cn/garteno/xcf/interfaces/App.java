/*
 * Holds the single Application object in a static field, set in onCreate, and gives the rest of
 * the app static access to it, to the current user and to the cache directory. onCreate hands the
 * context to ConfigManager.init. initSdks is a separate step that onCreate does not call. It
 * registers social platform keys through ConfigManager, sets up the permission helper and the
 * placeholder image, and starts push.
 */
package cn.garteno.xcf.interfaces;

import cn.garteno.xcf.R;
import cn.garteno.xcf.entity.UserBean;
import cn.jpush.android.api.JPushInterface;

import com.valvivia.framework.app.BaseApplication;
import com.valvivia.framework.permission.PermissionChecker;

import app.cache.PlaceholderConfig;
import app.util.ObjectStorageUtils;
import app.util2.ImageCacheDir;

import java.io.File;

/**
 * The static fields are filled lazily or in onCreate. The static getters return null or fail until
 * onCreate has set appInstance.
 */
public class App extends BaseApplication {
    private static UserBean userBean;
    private static File cacheDir;
    private static App appInstance;

    public static App getInstance() {
        return appInstance;
    }

    public static App getAppContext() {

        return appInstance;
    }

    public static File getAppCacheDir() {
        if (cacheDir == null)
            cacheDir = ImageCacheDir.getCacheDirectory(appInstance);
        return cacheDir;
    }

    public static UserBean getUserBean() {
        if (userBean == null) {
            // The stored object is read under the key "userbean". If nothing is stored, an empty
            // UserBean is cached instead, so this getter never returns null.
            UserBean bean = (UserBean) ObjectStorageUtils.readObject(appInstance, "userbean");
            userBean = bean == null ? new UserBean() : bean;
        }
        return userBean;
    }

    public static void setUserBean(UserBean userBean) {
        // Only the in-memory copy is replaced; nothing is written to ObjectStorageUtils here.
        // Passing null makes the next getUserBean reload from storage.
        App.userBean = userBean;
    }

    public void initSdks() {
        ConfigManager.getInstance().initSocialSdk(
                App.this);
        PermissionChecker.getInstance(this);
        PlaceholderConfig.setPlaceholderResId(R.drawable.header);
        JPushInterface.setDebugMode(false);
        JPushInterface.init(App.this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before ConfigManager.init runs, so the static getters already work during that call.
        appInstance = this;
        ConfigManager.getInstance().init(this);
    }

}
