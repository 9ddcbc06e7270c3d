/*
 * Settings screen: onCreate registers this activity as the click listener for the settings rows
 * and the logout button, and onClick routes each view id to a screen, a dialog, a preference write
 * or a network request. Three requests use ids 1, 2 and 104, and each result comes back through
 * the method in this class whose RequestCallback annotation carries the same id. Confirming
 * account removal leads to onNotify, which clears the local login state and returns to the login
 * screen. The inherited dialog field is shared by the font dialog, its buttons and the share menu,
 * and shareUrl carries the share response to the menu's click handler.
 */
package cn.garteno.xcf.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.dialog.ConfirmDialog2;

import app.http.RequestHelper;
import app.http.mode.EncryptType;
import app.util.AndroidUtils;
import app.util.ObjectStorageUtils;
import app.util2.DeviceInfo;

import cn.garteno.xcf.R;
import cn.garteno.xcf.entity.ShareUrlBean;
import cn.garteno.xcf.entity.VersionInfoBean;
import cn.garteno.xcf.entity.VersionInfoListBean;
import cn.garteno.xcf.interfaces.App;
import cn.garteno.xcf.interfaces.BaseActivity;
import cn.garteno.xcf.interfaces.DownloadService;
import cn.garteno.xcf.interfaces.SimpleCallback;
import cn.garteno.xcf.network.ApiUrls;
import cn.garteno.xcf.network.XcfResponse;
import cn.garteno.xcf.sliding.SlidingMenu;
import cn.garteno.xcf.util.ActivityStackManager;
import cn.garteno.xcf.util.PrefsHelper;
import cn.garteno.xcf.view.FontSettingDialog;

import com.valvivia.framework.http.annotation.RequestCallback;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.List;

/**
 * 设置页面
 */
public class SettingActivity extends BaseActivity implements
        SimpleCallback {

    /**
     * 认证申请入口
     **/
    private RelativeLayout sqshLayout;

    /**
     * Runs as the SimpleCallback of the account-removal confirmation dialog that onClick registers
     * with setCallback(this). Auto-login is disabled and the user id zeroed before the user bean
     * is written to storage, so the saved "userbean" object already holds both reset values;
     * moving the write earlier would persist the old login.
     */
    @Override
    public void onNotify() {
        // 重置自动登录
        App.getUserBean().setCanAutoLogin(false);
        // Blanks the stored user id so a later start finds no saved login id.
        AndroidUtils.putSharedPreferenceString(this, getPackageName(),
                "sp_userid", "");
        // 重置userId
        App.getUserBean().setUserId(0);

        // 关闭核心Tab页面
        ActivityStackManager.getInstance().finishActivity(HomeActivity.class);
        // 保存“是否第一次”设置
        AndroidUtils.putSharedPreferenceString(this, getPackageName(),
                "is_first",
                "first");
        // 保存用户对象
        ObjectStorageUtils.writeObject(this, App.getUserBean(), "userbean");

        // 清除第三方登陆标志
        PrefsHelper.remove("isThridLogin");
        // The third-party profile values are removed together with the login flag so none of them
        // outlive the sign-out.
        PrefsHelper.remove("nickname");
        PrefsHelper.remove("path");
        PrefsHelper.remove("name");

        // 清除阅读权限
        PrefsHelper.remove("readPermissonType");

        // 跳转到登录页面
        startActivityWithFlags(LoginActivity.class,
                Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // 关闭自身
        finish();
    }

    /**
     * 版本更新
     */
    protected void checkVersionUpdate() {
        // The only query parameter is "version" with the value "new".
        HashMap<String, String> params = new HashMap<>();
        params.put("version", "new");
        // Request id 104 routes the parsed VersionInfoListBean to onPostExecuteForVersionUpdate.
        RequestHelper.getWithCipher(
                ApiUrls.ActionUrls.versionUrl,
                this,
                params,
                EncryptType.NONE,
                VersionInfoListBean.class,
                104,
                false);

    }

    /**
     * 显示更新提示对话框
     *
     * @param context     上下文
     * @param resourceId  资源id
     * @param versionInfo 版本信息
     * @param url         下载地址
     * @param forced      是否强制更新
     */
    public void showUpdateDialog(Context context, int resourceId, String versionInfo, final String url, boolean forced) {
        // Title, message and buttons are set on the created AlertDialog instance rather than on
        // the builder, all before show is called.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        AlertDialog alertDialog = builder.create();
        alertDialog.setTitle("软件更新");
        alertDialog.setMessage(versionInfo);
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "现在更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                // The download itself runs in DownloadService, which receives the package address
                // through the "url" extra; this handler only closes the dialog and starts the
                // service.
                Intent intent = new Intent(SettingActivity.this, DownloadService.class);
                intent.putExtra("url", url);
                startService(intent);
            }
        });
        // A forced update gets no dismiss button, and setCancelable(!forced) also blocks
        // cancelling it, so the update button is the only way out; with forced false both the
        // negative button and cancelling are available.
        if (!forced) {
            alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "暂不更新", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
        }
        alertDialog.setCancelable(!forced);
        alertDialog.show();
    }

    @Override
    public void onClick(View v) {

        // Every case ends in break, so after the matched action control reaches super.onClick; ids
        // without a case here, such as setting_push, fall to default and are left to the base
        // class.
        int vId = v.getId();
        switch (vId) {
            case R.id.setting_update:

                checkVersionUpdate();

                break;
            case R.id.setting_clear_cache:
                // The success alert depends only on the fixed 2000 ms delay posted to the main
                // looper, not on startBackgroundTask, which is started right after the post.
                showProgress("正在清理缓存...", true);
                new Handler(getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        showAlertDialog("提示", "清理成功", "确定", null);
                    }
                }, 2000);

                startBackgroundTask();

                break;
            case R.id.setting_prefer:

                /** 阅读偏好 **/
                openActivity(ReadingPreferActivity.class);

                break;
            case R.id.setting_change_pwd:

                openActivity(ModifyPwdActivity.class);

                break;

            case R.id.setting_remove_account:

                // The confirmation dialog reports back through onNotify, which performs the actual
                // local sign-out.
                final ConfirmDialog2 confirmDialog = new ConfirmDialog2(
                        "确定注销账号？", true, "注销账号后，该账号的所有信息将被清空。");
                confirmDialog.setCallback(this);
                confirmDialog.show(getSupportFragmentManager(), "dialog");
                break;
            case R.id.setting_font:
                // 字体大小
                dismissDialog();
                // The previous dialog was dismissed just above; the new font dialog goes into the
                // shared dialog field, where the dialog_btn_confirm and dialog_btn_cancel cases
                // below read and close it.
                this.dialog = new FontSettingDialog(this, R.style.CustomDialogStyle);
                ((FontSettingDialog) dialog).setCanceledOnTouchOutside(true);
                ((FontSettingDialog) dialog).getWindow().setBackgroundDrawableResource(R.color.transparent);
                ((FontSettingDialog) dialog).setListener(this);
                dialog.show();

                break;
            case R.id.setting_help:
                // 使用帮助
                Bundle helpBundle = new Bundle();
                helpBundle.putString("title", "使用帮助");
                // Help, introduction and instructions all load findByTypeUrl; the "type" value (5,
                // 1 or 2) is what tells WebViewActivity which content to show.
                helpBundle.putInt("type", 5);
                helpBundle.putString("url", ApiUrls.ActionUrls.findByTypeUrl);
                startActivityWithBundle(WebViewActivity.class, helpBundle);

                break;
            case R.id.setting_introduce:

                // 产品介绍
                Bundle introduceBundle = new Bundle();
                introduceBundle.putString("title", "产品介绍");
                introduceBundle.putInt("type", 1);
                introduceBundle.putString("url", ApiUrls.ActionUrls.findByTypeUrl);
                startActivityWithBundle(WebViewActivity.class, introduceBundle);

                break;
            case R.id.setting_instruction:
                // 使用说明
                Bundle instructionBundle = new Bundle();
                instructionBundle.putString("title", "使用说明");
                instructionBundle.putInt("type", 2);
                instructionBundle.putString("url", ApiUrls.ActionUrls.findByTypeUrl);
                startActivityWithBundle(WebViewActivity.class, instructionBundle);

                break;
            case R.id.setting_privacy:

                Bundle privacyBundle = new Bundle();
                privacyBundle.putString("title", "隐私说明");
                privacyBundle.putInt("type", 3);
                // Unlike the other three pages, the privacy page passes a fixed address instead of
                // findByTypeUrl.
                privacyBundle.putString("url", "http://service.example/privacy/privacy.html");
                startActivityWithBundle(WebViewActivity.class, privacyBundle);

                break;
            case R.id.setting_feedback:

                openActivity(FeedbackActivity.class);

                break;
            case R.id.dialog_btn_confirm:

                // Reads the selection from the dialog held in the shared field, so this case
                // relies on the font dialog still being the one stored there.
                RadioGroup rg = (RadioGroup) dialog.findViewById(R.id.radioGroup1);
                int checkedId = rg.getCheckedRadioButtonId();
                int font;
                // Maps the checked radio to a size: radio0 gives 15, radio2 25, radio3 30; radio1,
                // any other id, and -1 when nothing is checked all fall to 20, and the result is
                // saved as a string such as "25" under "sp_font".
                switch (checkedId) {
                    case R.id.radio0:
                        font = 15;
                        break;
                    case R.id.radio2:
                        font = 25;
                        break;
                    case R.id.radio3:
                        font = 30;
                        break;
                    default:
                        font = 20;
                        break;
                }

                // 保存字体大小到本地
                AndroidUtils.putSharedPreferenceString(this, getPackageName(),
                        "sp_font", "" + font);

                dismissDialog();

                break;
            case R.id.dialog_btn_cancel:

                dismissDialog();

                break;

            case R.id.btn_logout:
                showLogoutDialog();
                break;

            case R.id.rl_sqsh:

                requestVerification();

                break;

            case R.id.setting_share:

                // 请求分享网址
                requestShareUrl();

                break;

            default:
                break;
        }

        super.onClick(v);
    }

    SlidingMenu slidingMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout becomes the body of the base activity's frame, so the findViewById calls
        // below only find their views after this line.
        addBodyView(R.layout.activity_setting);

        // 设置标题栏内容
        setHeaderTitle("设置");

        // 设置标题栏左右按钮
        setHeaderIcons(R.drawable.btn_back, -1);

        findViewById(R.id.setting_change_pwd).setOnClickListener(this);
        findViewById(R.id.setting_remove_account).setOnClickListener(this);
        findViewById(R.id.setting_feedback).setOnClickListener(this);
        findViewById(R.id.setting_font).setOnClickListener(this);
        findViewById(R.id.setting_help).setOnClickListener(this);
        findViewById(R.id.setting_instruction).setOnClickListener(this);
        findViewById(R.id.setting_introduce).setOnClickListener(this);
        findViewById(R.id.setting_prefer).setOnClickListener(this);
        findViewById(R.id.setting_privacy).setOnClickListener(this);
        findViewById(R.id.setting_push).setOnClickListener(this);
        findViewById(R.id.setting_update).setOnClickListener(this);
        findViewById(R.id.setting_clear_cache).setOnClickListener(this);
        findViewById(R.id.setting_share).setOnClickListener(this);

        findViewById(R.id.btn_logout).setOnClickListener(this);

        sqshLayout = (RelativeLayout) findViewById(R.id.rl_sqsh);
        sqshLayout.setOnClickListener(this);

        TextView tv_ver_code = (TextView) findViewById(R.id.tv_ver_code);
        // Shows the installed version name with a "v " prefix.
        tv_ver_code.setText("v " + DeviceInfo.getVersionName(this));
    }

    /**
     * 提交认证申请信息
     **/
    private void requestVerification() {
        HashMap<String, String> params = new HashMap<String, String>();
        // The user id is sent as a decimal string built by concatenation.
        params.put("userId", "" + App.getUserBean().getUserId());
        // Request id 2 routes the XcfResponse to onPostExecuteApplyForVerification.
        RequestHelper.getEncrypted(ApiUrls.ActionUrls.applyVerificationUrl, this, params,
                XcfResponse.class, 2);
    }

    /**
     * 提交认证申请信息-结果
     **/
    @RequestCallback(requestId = 2)
    public void onPostExecuteApplyForVerification(XcfResponse result) {

        // Concatenating "" turns a null message into the text "null" rather than passing null to
        // the toast.
        Toast.makeText(this, result.getMsg() + "", Toast.LENGTH_SHORT).show();

    }

    /**
     * Set by the share-url response and read by shareMenuListener later, when the user taps a
     * share target.
     */
    private String shareUrl;

    /**
     * 请求分享网址
     */
    private void requestShareUrl() {
        // Sent with no parameters; request id 1 routes the ShareUrlBean to
        // onPostExecuteForShareUrl.
        RequestHelper.getEncrypted(ApiUrls.ActionUrls.shareKuyuUrl, this, null, ShareUrlBean.class, 1);
    }

    /**
     * 分享URL-分享
     *
     * @param result 结果
     */
    @RequestCallback(requestId = 1)
    public void onPostExecuteForShareUrl(ShareUrlBean result) {
        // An empty or null url shows no share menu at all.
        shareUrl = result.getUrl();
        if (!TextUtils.isEmpty(shareUrl)) {
            showShare2WXQQDialog(shareMenuListener);
        }
    }

    View.OnClickListener shareMenuListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The title uses the real name when it is not empty, otherwise the nickname, followed
            // by a fixed suffix.
            String shareTitle = (TextUtils.isEmpty(App.getUserBean().getRealName()) ? App.getUserBean().getNikeName()
                    : App.getUserBean().getRealName()) + "分享酷鱼应用";

            // The launcher icon is decoded on every click, even when the clicked id matches no
            // share target.
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
            switch (v.getId()) {
                case R.id.share2_wx:
                    // Each target passes the stored shareUrl, the title, an empty description and
                    // the icon; only the platform constant differs.
                    shareImageToPlatform(SHARE_MEDIA.WEIXIN, shareUrl, shareTitle, "", bitmap);
                    break;

                case R.id.share2_wx_circle:
                    shareImageToPlatform(SHARE_MEDIA.WEIXIN_CIRCLE, shareUrl, shareTitle, "", bitmap);
                    break;

                case R.id.share2_qq:
                    shareImageToPlatform(SHARE_MEDIA.QQ, shareUrl, shareTitle, "", bitmap);
                    break;

                case R.id.share2_qzone:
                    shareImageToPlatform(SHARE_MEDIA.QZONE, shareUrl, shareTitle, "", bitmap);
                    break;

                default:
                    break;
            }
            // After any click the dialog in the shared field is dismissed and set to null, so
            // later code using that field does not get the closed menu.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
            }
        }
    };

    /**
     * 数据返回
     *
     * @param result 结果
     */
    @RequestCallback(requestId = 104)
    public void onPostExecuteForVersionUpdate(VersionInfoListBean result) {
        // Only the first entry of the list is checked; a null or empty list ends silently with no
        // message.
        List<VersionInfoBean> versionList = result.getVersion();
        if (versionList == null || versionList.size() == 0) {
            return;
        }

        VersionInfoBean versionInfoBean = versionList.get(0);
        int currentVersionCode = DeviceInfo.getVersionCode(this);
        int versionCode = versionInfoBean.getVersionNo();

        // Compares integer version codes, not names: installed 12 with server 12 reports up to
        // date, while server 13 opens the update dialog.
        if (versionCode <= currentVersionCode) {
            showAlertDialog("提示", "当前已是最新版本", "确定", null);
            return;
        }

        String downloadPath = versionInfoBean.getUrlAndroid();
        // Only a flag of 1 makes the update forced; 0 or any other value lets the user postpone
        // it.
        int isForce = versionInfoBean.getFlag();
        showUpdateDialog(this, R.drawable.ic_launcher, versionInfoBean.getVersionInfo(), downloadPath, isForce == 1);
    }
}
