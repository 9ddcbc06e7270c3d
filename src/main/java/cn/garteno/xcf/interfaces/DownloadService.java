/*
 * Downloads an APK from a URL passed in a start or bind intent, shows its progress in a custom
 * notification, and then launches the package installer. The transfer is handed to RequestHelper
 * under request id 102, and results come back through the @RequestCallback methods for progress,
 * completion and error. onCreate builds one notification, its RemoteViews and a broadcast receiver
 * before any start or bind call arrives, and every later step edits that notification and reposts
 * it under id 2. Taps on the notification fire broadcasts that the receiver turns into resume,
 * re-download or install. Install and swipe-to-clear unregister the receiver and stop the service.
 */
package cn.garteno.xcf.interfaces;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import cn.garteno.xcf.R;
import cn.garteno.xcf.network.XcfResponse;
import cn.garteno.xcf.ui.WelcomeActivity;

import com.valvivia.framework.http.annotation.RequestCallback;

import app.http.RequestHelper;
import app.util2.ImageCacheDir;
import app.util2.ObjectDiskCache;

import java.io.File;
import java.util.List;

/**
 * 后台服务 下载apk
 */
public class DownloadService extends Service {
    private static final String TAG = "DownloadService";

    /**
     * Both downloadApk (saving) and installApk (opening) use this name, so the two paths agree
     * only while it is the single source of the file name.
     */
    private String apkName = "示例应用.apk";

    /**
     * Set from the "url" extra in onBind or onStartCommand. Resume, re-download and cache clearing
     * reuse it later.
     */
    private String url;

    private NotificationManager notificationManager;

    /**
     * Set by a bound client through setPercentListener. It receives whole percentages from
     * onPostUpdateProgress.
     */
    private ProgressListener percentListener;

    private Notification notification;

    /**
     * This is the same object as notification.contentView, so edits through either field show up
     * at the next notify(2, ...).
     */
    private RemoteViews remoteViews;

    /**
     * Replaced on every onBind. The progress listener is only called while this is non-null.
     */
    private DownloadBinder binder;

    /**
     * Set to null after unregistering so that onDestroy skips a second unregisterReceiver.
     */
    private DownloadReceiver downloadReceiver;

    /**
     * 下载应用
     */
    private void downloadApk(String url) {
        // Puts the layout back into the in-progress state (title, 0%, bar shown, button hidden). A
        // re-download reuses views that were left in the finished state.
        remoteViews.setTextViewText(R.id.textView1, getApplicationInfo().loadLabel(getPackageManager()) + "版本更新");
        //remoteViews的内容变为下载进度
        remoteViews.setTextViewText(R.id.textView2, "进度0%");
        remoteViews.setViewVisibility(R.id.progressBar1, View.VISIBLE);
        remoteViews.setProgressBar(R.id.progressBar1, 100, 0, false);
        remoteViews.setViewVisibility(R.id.btn_state, View.GONE);

        //设置点击事件
        PendingIntent contentIntent = PendingIntent.getActivity(this, 2, new Intent(this, WelcomeActivity.class), 0);
        notification.contentIntent = contentIntent;
        notificationManager.notify(2, notification);

        // Builds "<cache dir>/<apkName>", the same file that installApk opens with new File(dir,
        // apkName).
        String filePath = String.format("%s/%s", ImageCacheDir.getCacheDirectory(this), apkName);

        // Request id 102 is what the progress and completion callbacks match on.
        RequestHelper.downloadFile(url, this, filePath, 102, true);
    }

    /**
     * Grants read and write access on uri to every package whose activity resolves intent with
     * MATCH_DEFAULT_ONLY.
     */
    private static void grantUriPermissions(Context context, Uri uri, Intent intent) {
        List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            context.grantUriPermission(packageName, uri, (Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION));
        }
    }

    /**
     * 安装应用
     *
     * @param context
     */
    public void installApk(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File file = new File(ImageCacheDir.getCacheDirectory(context), apkName);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The authority must match a FileProvider declared under that name, or getUriForFile
            // throws.
            Uri contentUri = FileProvider.getUriForFile(context, "cn.garteno.xcf.fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            // NEW_TASK is needed because context may be this Service and not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // If intent is null, the earlier url is kept.
        if (intent != null) {
            url = intent.getStringExtra("url");
        }
        // The binder captures url at bind time; a client calls startDownload to begin.
        binder = new DownloadBinder(url);
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // 设置状态栏中的小图片
        int icon = R.drawable.ic_launcher;
        CharSequence tickerText = "正在更新";
        long when = System.currentTimeMillis();

        // 创建一个Notification
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setSmallIcon(icon)
                .setTicker(tickerText)
                .setWhen(when);

        // build() exists from API 16; older systems use the deprecated getNotification().
        if (Build.VERSION.SDK_INT >= 16) {
            notification = builder.build();
        } else {//如果是安卓16以下的系统就调用这个
            notification = builder.getNotification();
        }
        // 创建RemoteView
        remoteViews = new RemoteViews(getPackageName(), R.layout.notification);

        notification.contentView = remoteViews;

        //设置滑动清除通知栏事件
        PendingIntent deleteIntent = PendingIntent.getBroadcast(this, 0,
                new Intent("cn.garteno.xcf.action.NOTIFICATION_CLEAR"), PendingIntent.FLAG_UPDATE_CURRENT);
        notification.deleteIntent = deleteIntent;

        // These are the five actions fired by the notification's PendingIntents. They are handled
        // only while the receiver is registered.
        IntentFilter filter = new IntentFilter();
        filter.addAction("cn.garteno.xcf.action.DOWNLOAD_RESUME");
        filter.addAction("cn.garteno.xcf.action.DOWNLOAD_PAUSE");
        filter.addAction("cn.garteno.xcf.action.DOWNLOAD_COMPLETE");
        filter.addAction("cn.garteno.xcf.action.COMPLETE_INSTALL");
        filter.addAction("cn.garteno.xcf.action.NOTIFICATION_CLEAR");

        downloadReceiver = new DownloadReceiver();
        registerReceiver(downloadReceiver, filter);
    }

    @RequestCallback(action = "onError")
    public void onError(int requestId, String errorMsg) {
        // The toast is shown only for the download request, but the cache clear and stopSelf below
        // run for every request id.
        if (requestId == 102) {
            Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
        }
        ObjectDiskCache.clearCache(this, "download", null, url);
        stopSelf();
    }

    @RequestCallback(requestId = 102)
    public void onPostCompleteForDownload(XcfResponse response) {
        // The installer is launched first; the notification is then switched to its finished
        // state.
        installApk(this);

        notification.contentView.setViewVisibility(R.id.progressBar1, View.INVISIBLE);
        notification.contentView.setTextViewText(R.id.textView2, response.getMsg());
        // Shows the button labelled re-download, which fires DOWNLOAD_COMPLETE (request code 3).
        remoteViews.setViewVisibility(R.id.btn_state, View.VISIBLE);
        notification.contentView.setTextViewText(R.id.btn_state, "重新下载");
        PendingIntent btn_state_intent = PendingIntent.getBroadcast(this, 3,
                new Intent("cn.garteno.xcf.action.DOWNLOAD_COMPLETE"), PendingIntent.FLAG_UPDATE_CURRENT);

        notification.contentView.setOnClickPendingIntent(R.id.btn_state, btn_state_intent);

        Intent installIntent = new Intent("cn.garteno.xcf.action.COMPLETE_INSTALL");
        // Tapping the body fires COMPLETE_INSTALL. FLAG_CANCEL_CURRENT replaces any earlier
        // PendingIntent with request code 4.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 4, installIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        notification.contentIntent = pendingIntent;
        // AUTO_CANCEL removes the notification once it is tapped.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        notificationManager.notify(2, notification);
    }

    @RequestCallback(action = "onProgress")
    public void onPostUpdateProgress(int requestId, long current, long total) {
        if (requestId == 102) {
            // Multiplying in long before dividing keeps precision. For example, current 2,500,000
            // and total 10,000,000 give 250,000,000 / 10,000,000 = 25.
            int percent = (int) (current * 100 / total);

            // The listener is reached only after onBind has created a binder.
            if (binder != null)
                if (percentListener != null) {
                    percentListener.onPercentChanged(percent);
                }

            notification.contentView.setProgressBar(R.id.progressBar1, 100, percent, false);
            notification.contentView.setTextViewText(R.id.textView2, "进度" + percent + "%");
            // Reposted on every progress callback, so the bar and text follow each update.
            notificationManager.notify(2, notification);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The assignment inside the test updates url for any non-null intent. A missing or empty
        // extra starts no download.
        if (intent != null && !TextUtils.isEmpty(url = intent.getStringExtra("url"))) {
            downloadApk(url);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        // The install or clear branch of the receiver may already have unregistered it.
        if (downloadReceiver != null) {
            unregisterReceiver(downloadReceiver);
            downloadReceiver = null;
        }
        super.onDestroy();
    }

    /**
     * Called by a bound client after getService(). A later call replaces the listener, and null
     * stops percentage delivery.
     */
    public void setPercentListener(ProgressListener percentListener) {
        this.percentListener = percentListener;
    }

    public class DownloadBinder extends Binder {
        private String url;

        public DownloadBinder() {
        }

        public DownloadBinder(String url) {
            this.url = url;
        }

        /**
         * Uses the url copied into the binder, not the service field that a later onStartCommand
         * may overwrite.
         */
        public void startDownload() {
            downloadApk(url);
        }

        public DownloadService getService() {
            return DownloadService.this;
        }
    }

    /**
     * As an inner class, it reads and writes the service's url, notification and downloadReceiver.
     */
    private class DownloadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, Intent intent) {
            if (null != "current broadcast action = " + intent) {
                intent.getAction();
            }
            //下载完毕后，点击安装
            if ("cn.garteno.xcf.action.COMPLETE_INSTALL".equals(intent.getAction())) {
                // Clears cached data for url, launches the installer, unregisters itself, then
                // stops the service.
                ObjectDiskCache.clearCache(DownloadService.this, "download", null, url);
                installApk(context);
                unregisterReceiver(this);
                // Setting this to null keeps onDestroy from unregistering the same receiver again.
                downloadReceiver = null;
                stopSelf();
            }

            //下载暂停
            else if ("cn.garteno.xcf.action.DOWNLOAD_PAUSE".equals(intent.getAction())) {
                // This method only relabels the button to continue and rewires it to
                // DOWNLOAD_RESUME with request code 5.
                notification.contentView.setTextViewText(R.id.btn_state, "继续下载");

                Intent resumeIntent = new Intent("cn.garteno.xcf.action.DOWNLOAD_RESUME");
                PendingIntent pendingIntent = PendingIntent.getBroadcast(DownloadService.this, 5, resumeIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                notification.contentView.setOnClickPendingIntent(R.id.btn_state, pendingIntent);

                notificationManager.notify(2, notification);
            }
            //下载恢复
            else if ("cn.garteno.xcf.action.DOWNLOAD_RESUME".equals(intent.getAction())) {
                // Calls downloadApk again with the same url and path, without clearing the cache
                // first.
                downloadApk(url);
            }
            //下载完成后，点击重新下载
            else if ("cn.garteno.xcf.action.DOWNLOAD_COMPLETE".equals(intent.getAction())) {
                // Re-download clears cached data for url before starting over.
                ObjectDiskCache.clearCache(DownloadService.this, "download", null, url);
                downloadApk(url);
            }
            //滑动清除通知栏通知
            else if ("cn.garteno.xcf.action.NOTIFICATION_CLEAR".equals(intent.getAction())) {
                // Swipe-away clears cached data, unregisters and stops without installing.
                ObjectDiskCache.clearCache(DownloadService.this, "download", null, url);
                unregisterReceiver(this);
                downloadReceiver = null;
                stopSelf();
            }
        }
    }

    /**
     * 监听下载进度接口
     */
    public interface ProgressListener {
        /**
         * Receives whole numbers computed as current * 100 / total.
         */
        void onPercentChanged(int percent);
    }
}
