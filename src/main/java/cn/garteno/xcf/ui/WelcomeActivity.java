/*
 * Runs the launch flow: agreement, version check, optional update, advertisement and then login.
 * onCreate either requests version info straight away when the "is_first" preference is "first",
 * or shows the agreement dialog, whose listener callback onComplete starts that request. The
 * version response either continues through proceedToNext or shows an update dialog; a forced
 * update binds DownloadService and shows its progress. proceedToNext stores the version code and
 * opens a cached advertisement if there is one, then requests fresh advertisements. Whether that
 * response or its error still has to navigate depends on the shared noAdvertisement and advertise
 * fields. A separate guide-page path (onReset, page changes, button1) builds swipeable images with
 * indicator dots and ends in loadAdvertisement.
 */
package cn.garteno.xcf.ui;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.adapter.PageAdapter;
import app.dialog.AgreementDialog;

import cn.garteno.xcf.R;
import cn.garteno.xcf.entity.AdvertiseListBean;
import cn.garteno.xcf.entity.VersionInfoBean;
import cn.garteno.xcf.entity.VersionInfoListBean;
import cn.garteno.xcf.interfaces.App;
import cn.garteno.xcf.interfaces.BaseActivity;
import cn.garteno.xcf.interfaces.CompleteListener;
import cn.garteno.xcf.interfaces.DownloadService;
import cn.garteno.xcf.network.ApiUrls;
import cn.garteno.xcf.util.ObjectCache;

import com.valvivia.framework.http.annotation.RequestCallback;

import app.util.AndroidUtils;
import app.util.DensityUtils;
import app.http.RequestHelper;
import app.http.mode.EncryptType;
import app.request.config.Request;
import app.util2.BitmapRecycler;
import app.util2.DeviceInfo;
import app.util2.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WelcomeActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
        DownloadService.ProgressListener, CompleteListener {

    private static final String TAG = "WelcomeActivity";

    ViewPager viewPager;
    PageAdapter pageAdapter;
    ViewGroup dotContainer;
    /**
     * Index of the page whose dot is highlighted; onPageSelected reads it to reset the old dot
     * before moving it.
     */
    int currentPage;

    /**
     * The same list instance is handed to PageAdapter, filled in onReset and walked in onDestroy
     * to recycle bitmaps.
     */
    List<View> pageViews = new ArrayList<View>();
    /**
     * The length of this array sets the number of guide pages and dots, and its last index is the
     * page that enables button1.
     */
    int[] loadingImages = {R.drawable.loading1, R.drawable.loading2, R.drawable.loading3, R.drawable.loading4};
    /**
     * Index 0 is the highlighted dot, index 1 the normal dot.
     */
    int[] dotDrawables = {R.drawable.dot_selected, R.drawable.dot_default};
    private AgreementDialog agreementDialog;
    Handler handler = new Handler();

    private void showAgreement() {
        // The dialog is created once and reused, so the listener is registered only once.
        if (agreementDialog == null) {
            agreementDialog = new AgreementDialog(this);
            // 设置服务条款监听
            agreementDialog.setAgreementListener(this);
        }
        // Not cancelable, so the user cannot dismiss the agreement by back or outside touch
        // without answering it.
        agreementDialog.setCancelable(false);
        // 弹出服务条款层
        agreementDialog.show(getSupportFragmentManager(), "agreement");
    }

    private void requestAdvertisement() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", "1");
        int densityDpi = DensityUtils.getDensityDpi(this);
        // Density buckets: 480 dpi or more sends "3", 320 to 479 sends "2", anything lower sends
        // "1"; for example 400 dpi gives "2".
        String dpi = "1";
        if (densityDpi >= 480) {
            dpi = "3";
        } else if (densityDpi >= 320) {
            dpi = "2";
        }
        params.put("dpi", dpi);

        Request.registerString(ApiUrls.ActionUrls.advFindUrl);
        // Request id 1 routes the response to onPostExecuteForAdvertisement and failures to
        // onError.
        RequestHelper.getWithCipher(ApiUrls.ActionUrls.advFindUrl, this, params, EncryptType.NONE, AdvertiseListBean.class, 1, false);
    }

    private void initDots() {
        dotContainer = (ViewGroup) findViewById(R.id.container);
        // The dots are built but kept hidden (GONE).
        dotContainer.setVisibility(View.GONE);
        // Clearing first keeps repeated calls from onReset from stacking duplicate dots.
        dotContainer.removeAllViews();

        for (int i = 0; i < loadingImages.length; i++) {
            ImageView dot = new ImageView(this);
            // Each dot is a 10dp square with 5dp margins on every side, converted to pixels for
            // this screen.
            int dotSize = AndroidUtils.dpToPx(this, 10.0F);
            int margin = AndroidUtils.dpToPx(this, 5.0F);

            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(dotSize, dotSize);
            params.leftMargin = margin;
            params.topMargin = margin;
            params.rightMargin = margin;
            params.bottomMargin = margin;

            dot.setLayoutParams(params);
            dot.setBackgroundResource(dotDrawables[1]);
            dotContainer.addView(dot);
        }
        // All dots start with the normal image; only the first is then switched to the highlighted
        // one, matching page 0.
        if (dotContainer.getChildCount() > 0) {
            ImageView dot = (ImageView) dotContainer.getChildAt(0);
            dot.setBackgroundResource(dotDrawables[0]);
        }
    }

    /**
     * Set only when a forced update binds DownloadService, so onDestroy unbinds only in that case.
     */
    private ServiceConnection downloadConnection;
    /**
     * Stays true until loadAdvertisement finds a cached advertisement and opens it; the
     * advertisement callbacks navigate only while it is true.
     */
    private boolean noAdvertisement = true;

    private void proceedToNext() {
        // Called for its side effect of saving the current version code; the boolean result is not
        // needed here.
        isFirstRunOrUpgraded();

        loadAdvertisement();
    }

    /**
     * 根据本地保存的版本号判断是首次运行还是升级，并保存当前版本号
     *
     * @return 是否是首次或者升级
     */
    private boolean isFirstRunOrUpgraded() {

        // Example: stored "12" and installed 13 saves "13" and returns true; stored "13" with 13
        // returns false; a downgrade to 11 returns false and keeps "13".
        String version = AndroidUtils.getSharedPreferenceString(
                this, getPackageName(), "version");
        int currentVersion = DeviceInfo.getVersionCode(this);

        if (TextUtils.isEmpty(version)) {
            AndroidUtils.putSharedPreferenceString(
                    this, getPackageName(), "version", "" + currentVersion);
            return true;
        }

        // A stored value that is not a number makes parseInt throw here.
        if (currentVersion > Integer.parseInt(version)) {
            AndroidUtils.putSharedPreferenceString
                    (this,
                            getPackageName(), "version", "" + currentVersion);
            return true;
        }

        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_welcome);

        checkFirstLaunch();
    }

    public void checkFirstLaunch() {
        String isFirst = AndroidUtils.getSharedPreferenceString(this, getPackageName(), "is_first");
        // Any value other than "first" shows the agreement first. In that case the version check
        // starts from onComplete.
        if (isFirst.equals("first")) {
            requestVersionInfo();
        } else {
            showAgreement();
        }
    }

    protected void requestVersionInfo() {
        // SDKs are initialised each time a version check is requested, so on the agreement path
        // this happens only after onComplete.
        App.getInstance().initSdks();
        // Request id 2 delivers the reply to onPostExecuteForVersionUpdate.
        HashMap<String, Object> params = new HashMap<>();
        params.put("version", "new");
        RequestHelper.getWithCipher(ApiUrls.ActionUrls.versionUrl, this, params,
                EncryptType.NONE, VersionInfoListBean.class, 2, false);
    }

    @Override
    protected void onDestroy() {
        // Only the guide-page ImageViews created in onReset are in this list, so only their
        // bitmaps are recycled.
        for (View view : pageViews) {
            if (view instanceof ImageView) {
                BitmapRecycler.recycleImageDrawable((ImageView) view);
            }
        }

        if (downloadConnection != null) {
            unbindService(downloadConnection);
        }
        super.onDestroy();
    }

    @RequestCallback(action = "onError")
    public void onError(int requestId, String errorInfo) {
        // Only a failed advertisement request is acted on, and only when no cached advertisement
        // was opened; login is then shown instead.
        if (requestId == 1 && noAdvertisement) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back press on key down stops the default handling from closing the
        // activity; the exit happens on key up.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        // Returning true for every key keeps the base onKeyUp from running; back exits the app
        // through finishAndExit.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishAndExit();
        }

        return true;
    }

    @RequestCallback(requestId = 1)
    public void onPostExecuteForAdvertisement(AdvertiseListBean result) {

        advertise = result;
        //将广告图片收缓存
        if (advertise.getData() == null || advertise.getData().size() == 0) {
            if (noAdvertisement) {
                startActivity(new Intent(this, LoginActivity.class));
            }
            finish();
        } else {
            if (noAdvertisement) {
                // The ImageView is never attached to a layout; the call only starts loading the
                // first advertisement's image before AdvertisementActivity opens.
                ImageLoader.display(this, new ImageView(this),
                        ((AdvertiseListBean.Advertise) advertise.getData().get(0)).getImage());
                Intent intent = new Intent(this, AdvertisementActivity.class);
                intent.putExtra("advertises", advertise);
                startActivity(intent);

                finish();
            }
            try {
                // The reply is written to the cache in every non-empty case, so the next launch
                // can show it at once from loadAdvertisement.
                ObjectCache.writeObject(this, "launcher", "advertisement", null, advertise);
            } catch (IOException e) {
                e.printStackTrace();
            }
            this.finish();
        }
    }

    /**
     * Holds the cached copy from loadAdvertisement until the network reply replaces it.
     */
    private AdvertiseListBean advertise;

    @RequestCallback(requestId = 2)
    public void onPostExecuteForVersionUpdate(VersionInfoListBean result) {
        // Only the first entry of the returned list is checked.
        List<VersionInfoBean> versionInfos = result.getVersion();

        // 没有得到数据
        if ((versionInfos == null) || (versionInfos.size() == 0)) {
            proceedToNext();
            return;
        }

        VersionInfoBean info = versionInfos.get(0);
        int currentVersion = DeviceInfo.getVersionCode(this);

        // Example: installed 12 and server 13 shows the dialog; server 12 or lower continues
        // without asking.
        if (info.getVersionNo() <= currentVersion) {
            proceedToNext();
            return;
        }
        String url = info.getUrlAndroid();
        // 1:强制更新 否则为非强制更新
        int isForce = info.getFlag();
        showUpdateDialog(this, R.drawable.ic_launcher, info.getVersionInfo(), url, isForce == 1);
    }

    /**
     * Builds one full-screen FIT_XY image per loading drawable for the guide pager. The adapter is
     * given the list before it is filled, so notifyDataSetChanged is needed afterwards. The dots
     * are built last so that their count matches the pages.
     */
    @Override
    public void onReset() {
        viewPager = (ViewPager) findViewById(R.id.viewPager1);
        pageAdapter = new PageAdapter(pageViews);
        viewPager.setAdapter(pageAdapter);
        viewPager.setOnPageChangeListener(this);

        pageViews.clear();
        for (int i = 0; i < loadingImages.length; i++) {
            ImageView imageView = new ImageView(this);
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.MATCH_PARENT);
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setImageResource(loadingImages[i]);

            pageViews.add(imageView);
        }
        pageAdapter.notifyDataSetChanged();
        initDots();

        super.onReset();
    }

    @Override
    public void onComplete() {
        // Reached from the agreement listener, so on a first launch the SDKs and version check
        // start only after the agreement.
        requestVersionInfo();
    }

    @Override
    public void onPercentChanged(final int percent) {
        // Fed by DownloadService through the listener set in DownloadServiceConnection; the
        // percent label is updated through runOnUiThread.
        progressBar.setProgress(percent);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressPercent.setText(percent + "%");
            }
        });

    }

    /**
     * An optional update starts DownloadService and goes on at once, and it also has a "later"
     * button that goes on. A forced update has no such button and cannot be dismissed by touching
     * outside. Its update button shows the inflated progress stub and binds the service, and back
     * exits the app.
     */
    public void showUpdateDialog(final Context context, int icon, String message,
                                 final String url, final boolean forced) {

        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setTitle("软件更新");
        dialog.setMessage(message);
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, "现在更新",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        Intent intent = new Intent(WelcomeActivity.this, DownloadService.class);
                        intent.putExtra("url", url);
                        if (!forced) {
                            startService(intent);
                            proceedToNext();
                        } else {
                            // The progress views exist only after this inflate, so
                            // onPercentChanged is meant to run only on the forced path.
                            View view = ((ViewStub) findViewById(R.id.progressbar_viewstub)).inflate();
                            progressBar = (ProgressBar) view.findViewById(R.id.force_update_progressbar);
                            progressPercent = (TextView) view.findViewById(R.id.force_update_progress_percent);
                            downloadConnection = new DownloadServiceConnection();
                            // BIND_AUTO_CREATE creates the service if needed; the download itself
                            // starts in onServiceConnected.
                            bindService(intent, downloadConnection, BIND_AUTO_CREATE);
                        }
                    }
                });
        if (!forced) {
            dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "暂不更新",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            proceedToNext();
                        }
                    });
        }

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Acting only on ACTION_UP keeps one back press from cancelling the dialog and
                    // continuing twice.
                    switch (event.getAction()) {
                        case KeyEvent.ACTION_UP:
                            dialog.cancel();
                            if (forced) {
                                WelcomeActivity.this.finishAndExit();
                            } else {
                                proceedToNext();
                            }
                            break;
                    }
                }
                // Returning false lets the dialog's own key handling still run.
                return false;
            }
        });

        dialog.setCanceledOnTouchOutside(!forced);

        dialog.show();

    }

    void loadAdvertisement() {
        try {
            // A failed read is only logged and leaves advertise unchanged, which is null on the
            // first call.
            advertise = (AdvertiseListBean) ObjectCache.readObject(this, "launcher", "advertisement", null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (advertise == null || advertise.getData() == null || advertise.getData().size() == 0) {
            noAdvertisement = true;
        } else {
            noAdvertisement = false;
            Intent intent = new Intent(this, AdvertisementActivity.class);
            intent.putExtra("advertises", advertise);
            startActivity(intent);
        }
        // Fresh advertisements are always requested afterwards; their reply refreshes the cache
        // and, when nothing was opened from cache, decides the next screen.
        requestAdvertisement();
    }

    private ProgressBar progressBar;
    private TextView progressPercent;

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int index) {
        ((ImageView) dotContainer.getChildAt(currentPage)).setBackgroundResource(dotDrawables[1]);
        // The old dot is reset before currentPage is overwritten, because that reset needs the
        // previous index.
        currentPage = index;
        ((ImageView) dotContainer.getChildAt(index)).setBackgroundResource(dotDrawables[0]);

        // button1 responds only on the last guide page; leaving that page removes its listener
        // again.
        if (index == loadingImages.length - 1) {
            findViewById(R.id.button1).setOnClickListener(this);
        } else {
            findViewById(R.id.button1).setOnClickListener(null);
        }
    }

    @Override
    public void onClick(View v) {
        // Tapping button1 on the last guide page moves on to the advertisement step.
        loadAdvertisement();
    }

    private class DownloadServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The download is started only if the binder is a DownloadService.DownloadBinder. This
            // activity is registered as the percent listener before startDownload, so progress
            // from the start reaches the bar.
            if (service instanceof DownloadService.DownloadBinder) {
                DownloadService.DownloadBinder binder = (DownloadService.DownloadBinder) service;
                binder.getService().setPercentListener(WelcomeActivity.this);
                binder.startDownload();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    }

    File apkFile;
}
