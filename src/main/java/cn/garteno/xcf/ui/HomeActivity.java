/*
 * Runs the home screen: a grid of tiles that open other screens, a header with the user's profile,
 * and a background job that re-sends a saved image submission. onCreate starts three things in
 * order: reading preferences are fetched (request 3), whose callback fetches the first
 * preference's list (request 2) into ObjectCache; permissions are requested; and the stored upload
 * state is checked, re-sending at once if no success was recorded. Failed uploads (request 10)
 * queue a retry through HomeHandler, and pollTask also re-sends every 10 s while submitStatus is
 * not 1. Each onResume reloads the profile (request 1). Every RequestHelper call names a request
 * id, and the @RequestCallback method with that id gets the response.
 */
package cn.garteno.xcf.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.garteno.xcf.R;
import cn.garteno.xcf.entity.HomePageListBean;
import cn.garteno.xcf.entity.HomepageBean;
import cn.garteno.xcf.entity.MyInfo;
import cn.garteno.xcf.entity.PersonalBean;
import cn.garteno.xcf.entity.ReadingPreferBean;
import cn.garteno.xcf.entity.ReadingPreferListBean;
import cn.garteno.xcf.interfaces.App;
import cn.garteno.xcf.interfaces.BaseActivity;
import cn.garteno.xcf.network.ApiUrls;
import cn.garteno.xcf.network.XcfResponse;
import cn.garteno.xcf.ui.kuchat.New_MomentsActivity;
import cn.garteno.xcf.ui.order.OrderListActivity;
import cn.garteno.xcf.util.DeviceUtil;
import cn.garteno.xcf.util.ImageCache;
import cn.garteno.xcf.util.ObjectCache;
import cn.garteno.xcf.util.PrefsHelper;
import cn.garteno.xcf.util.ScreenCapture;

import app.constants.AppConstants;
import app.http.RequestHelper;
import app.http.mode.EncryptType;
import app.util.AndroidUtils;
import app.util2.ImageLoader;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.valvivia.framework.http.annotation.RequestCallback;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class HomeActivity extends BaseActivity {
    /**
     * Carries both the delayed pollTask and the retry messages; onDestroy clears both.
     */
    private HomeHandler handler;
    /**
     * Id of the first reading preference, set before request 2 is sent, so the request 2 callback
     * can use it as the cache sub-key for the body list.
     */
    private String preferId;
    private Bitmap uploadBitmap;
    /**
     * Base path of the saved image, read from the preference key "<userId>path"; ".jpg" is added
     * when decoding, and the bare path is the upload map key.
     */
    private String imagePath;
    private ScrollView scrollView;
    private String submitState;
    /** 照片上传的遍尝试次数*/
    private int retryCount = 3;
    /** 请求码*/
    private final int requestCodeA = 101;
    private final int requestCodeB = 102;
    /**
     * The only message code HomeHandler acts on; it triggers uploadImages.
     */
    private final int retryMessageWhat = 103;
    /** 提交状态 -1:初始；0:提交失败；1:提交成功； */
    private int submitStatus = -1;
    private WeakReference<Activity> activityReference;

    @SuppressLint("WrongConstant")
    private void requestPermissions() {
        // The rationale and result listeners are empty, so the app goes on the same way whether
        // access is granted or denied; the theme callback only makes the request screen full
        // screen.
        PermissionUtils.permission("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA", "android.permission.READ_PHONE_STATE", "android.permission.ACCESS_FINE_LOCATION")
                .rationale(new PermissionUtils.OnRationaleListener() {
                    @Override
                    public void rationale(PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {

                    }
                })
                .callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {

                    }

                    @Override
                    public void onDenied() {

                    }
                }).theme(new PermissionUtils.ThemeCallback() {
            @Override
            public void onActivityCreate(Activity activity) {
                ScreenUtils.setFullScreen(activity);
            }
        }).request();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_home);

        scrollView = (ScrollView) findViewById(R.id.scrollView);
        // Every tile uses this activity as listener, so all taps go to onClick.
        findViewById(R.id.rl_home_self_info).setOnClickListener(this);
        findViewById(R.id.ll_home_voting_layout).setOnClickListener(this);
        findViewById(R.id.ll_home_activity_layout).setOnClickListener(this);
        findViewById(R.id.ll_home_research_layout).setOnClickListener(this);
        findViewById(R.id.ll_home_notification_layout).setOnClickListener(this);
        findViewById(R.id.ll_home_search_layout).setOnClickListener(this);
        findViewById(R.id.ll_home_order_layout).setOnClickListener(this);
        findViewById(R.id.ll_home_favorite_layout).setOnClickListener(this);
        findViewById(R.id.ll_home_setting_layout).setOnClickListener(this);

        // The handler is given a weak reference rather than the activity itself.
        activityReference = new WeakReference<Activity>(this);
        handler = new HomeHandler(activityReference);

        // uploadImages may run from initUploadState before the first pollTask run, which comes 10
        // s after this point.
        loadReadingPrefers();
        requestPermissions();
        initUploadState();
        handler.postDelayed(pollTask, 10000);
    }

    private void initUploadState() {
        // Keys are prefixed with the user id, so each user on the device has separate upload
        // state.
        imagePath = AndroidUtils.getSharedPreferenceString(this, getPackageName(), App.getUserBean().getUserId() + "path");
        // When the stored code is empty, this path equals externalXcfDir itself; the check at the
        // delete below rules that case out so the whole directory is never removed.
        String imageCodePath = AppConstants.externalXcfDir
                + AndroidUtils.getSharedPreferenceString(this, getPackageName(),
                App.getUserBean().getUserId() + "code");
        submitState = AndroidUtils.getSharedPreferenceString(this, getPackageName(), "sp_submit_suc");
        // Counts as done when no image path was saved or any submit state exists; the code folder
        // is deleted only when that state is exactly "suc" and the folder exists.
        if (TextUtils.isEmpty(imagePath) || !TextUtils.isEmpty(submitState)) {
            //提交成功
            submitStatus = 1;
            if (!TextUtils.isEmpty(submitState) && TextUtils.equals(submitState, "suc")) {
                if (!imageCodePath.equals(AppConstants.externalXcfDir) && ImageCache.fileExists(imageCodePath)) {
                    ImageCache.deleteRecursive(imageCodePath);
                }
            }
        } else {
            //提交失败
            submitStatus = 0;
            // A saved image without a recorded success means the last send failed, so it is sent
            // again at once.
            uploadImages();
        }
    }

    private void loadReadingPrefers() {
        // The last argument is the progress flag, as loadPersonCenter shows; the response goes to
        // onPostExecuteForPrefer through id 3.
        RequestHelper.getEncrypted(ApiUrls.ActionUrls.readPreferenceUrl, this, null, ReadingPreferListBean.class, 3, false);
    }

    @RequestCallback(requestId = 3)
    public void onPostExecuteForPrefer(ReadingPreferListBean bean) {
        List<ReadingPreferBean> preferList = bean.getData();
        // An empty or missing list ends the chain: no research data is requested and nothing is
        // cached.
        boolean empty = preferList == null || preferList.size() <= 0;
        if (!empty) {
            // Only the first preference is used for the home list.
            preferId = preferList.get(0).getId();
            loadResearchData(preferId);

            try {
                ObjectCache.writeObject(this, "home", "options", null, preferList);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void loadResearchData(String prefereId) {
        Map<String, String> params = new HashMap<>();
        params.put("page", "1");
        params.put("prefereId", prefereId);
        params.put("userid", App.getUserBean().getUserId() + "");

        // Only page 1 is fetched; id 2 routes the result to onPostExecuteForResearchData.
        RequestHelper.getEncrypted(ApiUrls.ActionUrls.listByPreferenceUrl, this, params, HomePageListBean.class, 2, false);
    }

    @RequestCallback(requestId = 2)
    public void onPostExecuteForResearchData(HomePageListBean bean) {
        List<HomepageBean> body = bean.getBody();
        List<HomepageBean> head = bean.getHead();

        // Clearing first means that if the write below fails, no stale body list is left for this
        // preference.
        ObjectCache.clearCache(this, "home", "body", preferId);

        try {
            ObjectCache.writeObject(this, "home", "body", preferId, body);
            // The head list has no preference sub-key, so each response replaces the single cached
            // head.
            ObjectCache.writeObject(this, "home", "head", null, head);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the screen returns to the front, so the name, badges and notification dot
        // stay current, with no progress dialog.
        loadPersonCenter(false);
    }

    @Override
    protected void onDestroy() {
        // Drops the pending pollTask and any queued retry so no upload starts after the screen is
        // gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    protected void loadPersonCenter(boolean showProgress) {
        Map<String, String> params = new HashMap<>();
        params.put("UserId", "" + App.getUserBean().getUserId());

        RequestHelper.getEncrypted(ApiUrls.ActionUrls.myInformationUrl, this, params, PersonalBean.class, 1, showProgress);
    }

    /**
     * 个人中心回调
     **/
    @RequestCallback(requestId = 1)
    public void onPostExecuteForPersonCenter(PersonalBean bean) {
        showPersonInfo(bean);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_home_self_info:
                bundle = new Bundle();
                bundle.putInt("id", App.getUserBean().getUserId());
                // The clicked user's own id goes under "id"; SINGLE_TOP with CLEAR_TOP reuses a
                // target already in the task and closes the screens above it.
                startActivityWithBundleFlags(PersonalInfoActivity.class, bundle, Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                break;
            case R.id.ll_home_activity_layout:
                startActivityWithFlags(EventCategoryActivity.class, Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                break;
            case R.id.ll_home_voting_layout:
                bundle = new Bundle();
                bundle.putInt("type", 1);
                startActivityWithFlags(VotingListActivity.class, Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                break;
            case R.id.ll_home_favorite_layout:
                startActivityWithFlags(MyCollActivity.class, Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                break;
            case R.id.ll_home_search_layout:
                startActivityWithFlags(SearchActivity.class, Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                break;
            case R.id.ll_home_order_layout:
                startActivityWithFlags(OrderListActivity.class, Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                break;
            case R.id.ll_home_research_layout:
                startActivityWithFlags(New_MomentsActivity.class, Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                break;
            case R.id.ll_home_notification_layout:
                startActivityWithFlags(RecPoActivity.class, Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                break;
            case R.id.ll_home_setting_layout:
                startActivityWithFlags(SettingActivity.class, Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                break;
        }
    }

    private void showPersonInfo(PersonalBean bean) {
        // Only the first MyInfo entry is read; an empty buyType is stored as "0".
        if (TextUtils.isEmpty(((MyInfo) bean.getMyInfo().get(0)).getBuyType())) {
            PrefsHelper.putString("buyType", "0");
        } else {
            PrefsHelper.putString("buyType", ((MyInfo) bean.getMyInfo().get(0)).getBuyType());
        }
        ((TextView) findViewById(R.id.tv_home_nickname)).setText(((MyInfo) bean.getMyInfo().get(0)).getMyLevel().getUsername());
        PrefsHelper.putString("name", ((MyInfo) bean.getMyInfo().get(0)).getMyLevel().getUsername());
        TextView positionView = (TextView) findViewById(R.id.tv_home_position);
        // Agency then title are appended, each after a space, skipping empty values and the text
        // "null" in any case after trimming: agency "A" and title "B" give " A B".
        String position = "";
        if (!TextUtils.isEmpty(((MyInfo) bean.getMyInfo().get(0)).getMyLevel().getUserAgency()) && !((MyInfo) bean.getMyInfo().get(0)).getMyLevel().getUserAgency().trim().toLowerCase(Locale.getDefault()).equals("null")) {
            position += " " + ((MyInfo) bean.getMyInfo().get(0)).getMyLevel().getUserAgency();
        }

        if (!TextUtils.isEmpty(((MyInfo) bean.getMyInfo().get(0)).getTitle()) && !((MyInfo) bean.getMyInfo().get(0)).getTitle().trim().toLowerCase(Locale.getDefault()).equals("null")) {
            position += " " + ((MyInfo) bean.getMyInfo().get(0)).getTitle();
        }
        // A nonzero authstatus replaces that text with the authentication string.
        if (((MyInfo) bean.getMyInfo().get(0)).getMyLevel().getAuthstatus() != 0) {
            position = ((MyInfo) bean.getMyInfo().get(0)).getMyLevel().getAuthentication();
        }
        positionView.setText(position);
        // Hidden when the text is blank once trimmed, such as when both parts were skipped.
        positionView.setVisibility(TextUtils.isEmpty(getTrimmedText(positionView)) ? View.GONE : View.VISIBLE);
        // INVISIBLE keeps the badge's space when authstatus is 0; the icon is the personal one for
        // usertype 0 and the organisation one for any other.
        findViewById(R.id.iv_home_header_state).setVisibility(((MyInfo) bean.getMyInfo().get(0)).getMyLevel().getAuthstatus() == 0 ? View.INVISIBLE : View.VISIBLE);
        ((ImageView) findViewById(R.id.iv_home_header_state)).setImageResource(((MyInfo) bean.getMyInfo().get(0)).getMyLevel().getUsertype() == 0 ? R.drawable.per_center_user_state : R.drawable.per_center_user_state_organ);

        // The notification dot shows only when the flag is above zero.
        findViewById(R.id.tv_home_notification_hint_icon).setVisibility(((MyInfo) bean.getMyInfo().get(0)).getToMyPaoFlag() > 0 ? View.VISIBLE : View.GONE);
        // With no avatar URL the view keeps whatever image it already shows.
        if (!TextUtils.isEmpty(((MyInfo) bean.getMyInfo().get(0)).getMyImg())) {
            ImageLoader.display(this, (ImageView) findViewById(R.id.iv_home_header_icon), ((MyInfo) bean.getMyInfo().get(0)).getMyImg());
        }
    }

    /**
     * 图片上传回调
     **/
    @RequestCallback(requestId = 10)
    public void onUplodImages(@NonNull XcfResponse response) {
        String result = response.getResult();
        // A result of "1" is saved as "suc", so the next initUploadState treats the submission as
        // done and deletes its code folder.
        if (result.equals("1")) {
            submitStatus = 1;
            AndroidUtils.putSharedPreferenceString(this, this.getPackageName(), "sp_submit_suc", "suc");
        } else {
            // On failure the current vote code and image path are saved under the user's keys, so
            // a later launch finds them and sends again.
            AndroidUtils.putSharedPreferenceString(this, this.getPackageName(), App.getUserBean().getUserId() + "code", AndroidUtils.getSharedPreferenceString(this, this.getPackageName(), "sp_voting_vcode"));
            AndroidUtils.putSharedPreferenceString(this, this.getPackageName(), App.getUserBean().getUserId() + "path", imagePath);
            retryCount--;
            if (retryCount > 0) {
                // The retry arrives as a retryMessageWhat message 5 s later and runs through
                // HomeHandler.
                handler.sendEmptyMessageDelayed(retryMessageWhat, 5000);
            }
        }
    }

    /**
     * Counts pollTask runs made while the upload is still unconfirmed.
     */
    int pollCount = 0;
    private Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            // First run 10 s after onCreate: runs at 10, 20 and 30 s send and reschedule, the run
            // at 40 s finds pollCount 3 and stops. A run after success neither sends nor
            // reschedules.
            if (submitStatus != 1) {
                if (pollCount < 3) {
                    uploadImages();
                    handler.postDelayed(this, 10000);
                }
                pollCount++;
            }

        }
    };

    private void uploadImages() {
        // Re-read from preferences so a path saved by a failed response is the one used.
        imagePath = AndroidUtils.getSharedPreferenceString(this, getPackageName(), App.getUserBean().getUserId() + "path");
        // A null bitmap leaves the image map empty, and the other fields are sent anyway.
        uploadBitmap = ScreenCapture.decodeBitmapFile(imagePath + ".jpg");
        Map<String, String> params = new HashMap<>();
        // Missing preference values are sent as empty strings.
        params.put("qnid", TextUtils.isEmpty(AndroidUtils.getSharedPreferenceString(this, getPackageName(), "qn_id")) ? "" : AndroidUtils.getSharedPreferenceString(this, getPackageName(), "qn_id"));
        params.put("uid", App.getUserBean().getUserId() + "");
        params.put("votercode", TextUtils.isEmpty(AndroidUtils.getSharedPreferenceString(this, getPackageName(), "sp_voting_vcode")) ? "" : AndroidUtils.getSharedPreferenceString(this, getPackageName(), "sp_voting_vcode"));
        try {
            // Sends brand_model_osVersion URL-encoded; if encoding throws, no remark is sent.
            String remark = DeviceUtil.getBrand() + "_" + DeviceUtil.getModel() + "_" + DeviceUtil.getOsVersion();
            params.put("remark", URLEncoder.encode(remark, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        HashMap<String, Bitmap> map = new HashMap<>();
        if (uploadBitmap != null) {
            map.put(imagePath, uploadBitmap);
        }
        // Unlike the other requests this one is sent with EncryptType.NONE and the image map; id
        // 10 routes the reply to onUplodImages.
        RequestHelper.loadWithParser(ApiUrls.PhoneUrls.savePicAndEmailUrl, this, params, null, map, EncryptType.NONE, XcfResponse.class, 10, false);
    }

    /**
     * Reacts only to retryMessageWhat, calling the enclosing activity's uploadImages; other codes
     * are ignored.
     */
    class HomeHandler extends Handler {

        private HomeActivity activity;

        public HomeHandler(WeakReference<Activity> reference) {
            super();
            // The reference is read once here, and handleMessage does nothing if it was null.
            activity = (HomeActivity) reference.get();
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            if (activity != null) {
                switch (msg.what) {
                    case retryMessageWhat:
                        uploadImages();
                        break;
                }
            }
        }
    }

}
