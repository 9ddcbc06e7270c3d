/*
 * Both checks ask ConnectivityManager about the active network and answer false when the service
 * is missing.
 */
package app.util2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    /**
     * 当前是否有已连接的网络
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Having no active network and having no service both lead to false.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 当前网络是否按流量计费(如移动网络)
     */
    public static boolean isNetworkRestricted(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // This reports whether the active network is metered: unmetered Wi-Fi gives false, mobile
        // data usually true.
        return manager != null && manager.isActiveNetworkMetered();
    }
}
