/*
 * Verifies a phone number with an SMS code and then submits the stored questionnaire answers as a
 * vote. Tapping the code button validates the phone. If the user has no phone on record, the
 * number is checked first (request 2) before a code is requested (request 4); the reply stores the
 * expected code and starts a 60-second countdown on the button. Tapping submit compares the typed
 * code with that stored code on the device. A user without a phone has it saved first (request 1),
 * and then submitAfterVerify builds the vote from SharedPreferences and sends it (request 3). A
 * successful submit opens a result page and sends request 5.
 */
package cn.garteno.xcf.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.analytics.Analytics;
import app.constants.AppConstants;
import app.http.RequestHelper;
import app.http.mode.EncryptType;
import app.util.AndroidUtils;
import app.util.GsonUtils;
import app.util.RegexUtils;
import cn.garteno.xcf.R;
import cn.garteno.xcf.entity.AnswerBean;
import cn.garteno.xcf.entity.VerifyCodeBean;
import cn.garteno.xcf.entity.VotingSubmitReqBean;
import cn.garteno.xcf.interfaces.App;
import cn.garteno.xcf.interfaces.BaseActivity;
import cn.garteno.xcf.network.ApiUrls;
import cn.garteno.xcf.network.XcfResponse;
import cn.garteno.xcf.util.AnswerStore;
import cn.garteno.xcf.util.PrefsHelper;

import com.google.gson.reflect.TypeToken;
import com.valvivia.framework.http.annotation.RequestCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 投票验证码页面
 */
public class VotingGetVerCodeActivity extends BaseActivity {

    private TextView confirmButton;
    private TextView phoneInput;
    private TextView codeInput;
    /**
     * Code returned by the last successful code request; it stays null until one succeeds, so a
     * submit before then fails the comparison and shows "验证码错误".
     */
    String expectedCode;
    int verifyType = -1;
    /**
     * Seconds left before the code button is enabled again.
     */
    int countdownSeconds = 60;
    /**
     * Activity id from the "actId" extra, 0 if absent; used in the PrefsHelper key removed after a
     * successful vote.
     */
    private int actId;

    /**
     * Sent as request 2 only for users without a phone on record; its reply handler then asks for
     * a code without reading the reply.
     */
    private void checkPhoneNo(String phoneNo) {
        Map<String, String> params = new HashMap<>();
        params.put("tag", phoneNo);
        RequestHelper.getWithCipher(ApiUrls.ActionUrls.checkUserUrl, this,
                params, EncryptType.NONE, XcfResponse.class, 2);
    }

    /**
     * Resets the count to 60 and fires the first tick at once; the button stays disabled until the
     * count reaches 0 or stopCountdown runs.
     */
    private void startCountdown() {
        countdownSeconds = 60;
        countdownHandler.sendEmptyMessage(1);
        confirmButton.setEnabled(false);
    }

    private void stopCountdown() {
        // Drops any pending tick, so the countdown stops even part-way through.
        countdownHandler.removeMessages(1);
        confirmButton.setEnabled(true);
    }

    /**
     * Each message decrements before showing the count, so the first text reads (59s). A new tick
     * is queued every 1000 ms until the 60th tick shows (0s) and re-enables the button.
     */
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            countdownSeconds--;
            confirmButton.setText(String.format("(%1$ds)重新获取", countdownSeconds));
            if (countdownSeconds == 0) {
                stopCountdown();
            } else {
                countdownHandler.sendEmptyMessageDelayed(1, 1000);
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Submit checks, in order, that a code is present, that a phone is present and that
            // the phone has the right format. It returns on the first failure, which also skips
            // super.onClick.
            case R.id.header_right_tv:
                if (TextUtils.isEmpty(getTrimmedText(codeInput))) {
                    this.showToast("请输入验证码");
                    return;
                } else if (TextUtils.isEmpty(getTrimmedText(phoneInput))) {
                    this.showToast("请输入手机号");
                    return;
                } else if (!RegexUtils.isMatch(getTrimmedText(phoneInput), "1[3-8][0-9]{9}")) {
                    this.showToast("请输入正确的手机号");
                    return;
                } else if (getTrimmedText(codeInput).equals(expectedCode)) {
                    if (TextUtils.isEmpty(App.getUserBean().getPhoneNo())) {
                        requestUpdatePhone(getTrimmedText(phoneInput));
                    } else {
                        submitAfterVerify();
                    }
                } else {
                    this.showToast("验证码错误");
                }
                break;
            case R.id.btn_confirm:
                if (TextUtils.isEmpty(getTrimmedText(phoneInput))) {
                    this.showToast("请输入手机号");
                    return;
                } else if (!RegexUtils.isMatch(getTrimmedText(phoneInput), "1[3-8][0-9]{9}")) {
                    this.showToast("请输入正确的手机号");
                    return;
                } else {
                    if (TextUtils.isEmpty(App.getUserBean().getPhoneNo())) {
                        // 未绑定手机号时先校验该手机号
                        checkPhoneNo(getTrimmedText(phoneInput));
                    } else {
                        // A user with a phone on record skips the check and asks for the code
                        // directly.
                        requestVerifyCode(getTrimmedText(phoneInput));
                    }
                }
                break;
            // Dialog cancel returns to VotingDetailActivity; CLEAR_TOP with SINGLE_TOP reuses a
            // running instance and closes the activities above it.
            case R.id.dialog_btn_cancel: {
                this.dismissDialog();
                startActivityWithFlags(VotingDetailActivity.class,
                        Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                finish();
            }
            break;
            case R.id.dialog_btn_confirm: {
                Analytics.onEvent(this, AppConstants.TrackingEvents.jumpRelateVote);
                this.dismissDialog();
                bundle = new Bundle();
                // Opens the linked activity whose id the submit reply saved under sp_linked_at_id;
                // parseInt throws if that value is not an integer string.
                bundle.putInt("id", Integer.parseInt(AndroidUtils.getSharedPreferenceString(this,
                        getPackageName(), "sp_linked_at_id")));
                startActivityWithBundleFlags(VotingDetailActivity.class, bundle,
                        Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                finish();
            }
            break;
            default:
                break;
        }
        super.onClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addBodyView(R.layout.activity_voting_verifycode);
        confirmButton = (TextView) findViewById(R.id.btn_confirm);
        phoneInput = (TextView) findViewById(R.id.tv_phone);
        codeInput = (TextView) findViewById(R.id.tv_ver_code);
        findViewById(R.id.header_right_tv).setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        setHeaderTitle("输入验证码");
        setHeader(R.drawable.btn_back, "提交");
        // A phone already on record is filled in and made unfocusable, so the code goes to that
        // number.
        String phoneNo = App.getUserBean().getPhoneNo();
        if (!TextUtils.isEmpty(phoneNo)) {
            phoneInput.setText(phoneNo);
            phoneInput.setFocusable(false);
        }
        if (getIntent().getExtras() != null) {
            verifyType = getIntent().getExtras().getInt("type", -1);
            actId = getIntent().getExtras().getInt("actId", 0);
        }
    }

    @RequestCallback(requestId = 2)
    public void onPostExecuteForCheckPhone(XcfResponse result) {
        // A code is requested whatever the check reply contains.
        requestVerifyCode(getTrimmedText(phoneInput));
    }

    @RequestCallback(requestId = 4)
    public void onPostExecuteForGetVerifycode(VerifyCodeBean result) {
        // Keeps the server's code for the comparison on submit and makes the phone field
        // unfocusable, so the code stays tied to this number.
        expectedCode = result.getVcode();
        phoneInput.setFocusable(false);
        startCountdown();
    }

    @RequestCallback(requestId = 3)
    public void onPostExecuteForSubmit(VotingSubmitReqBean result) {
        // On success both saved codes are blanked and the saved answers reset, so a later vote
        // starts fresh. The prize flag and the linked activity id and title are stored for later
        // screens.
        if (result.isSuccess()) {
            AndroidUtils.putSharedPreferenceString(this, getPackageName(),
                    "sp_voting_vcode", "");
            AndroidUtils.putSharedPreferenceString(this, getPackageName(),
                    "sp_voting_smscode", "");
            AnswerStore.resetAnswers(this, App.getUserBean().getUserId());
            AndroidUtils.putSharedPreferenceString(this, getPackageName(),
                    "sp_is_prize", result.getIsPrize() + "");
            AndroidUtils.putSharedPreferenceString(this, getPackageName(),
                    "sp_linked_at_id", result.getAtId());
            AndroidUtils.putSharedPreferenceString(this, getPackageName(),
                    "sp_linked_at_name", result.getAtTitle());
            // 1为中奖
            if (result.getIsPrize() == 1) {
                openActivity(PresentDisplayActivity.class);
                finish();
            } else {
                openActivity(PresentFlauntActivity.class);
                finish();
            }

            // finish() only schedules the close, so request 5 and the key removal below still run.
            requestVoteEndTime();

            int qnid = Integer.parseInt(AndroidUtils.getSharedPreferenceString(this, getPackageName(), "qn_id"));
            // The key joins user id, activity id and questionnaire id with colons; for example,
            // user 12, activity 3 and questionnaire 7 give "12:3:7".
            String key = String.format("%s:%s:%s", App.getUserBean().getUserId(), actId, qnid);
            PrefsHelper.remove(key);
        } else {
            this.showToast(result.getMsg());
        }
    }

    /**
     * Reply to request 5: clears the local records for the questionnaire id saved as qn_id.
     */
    @RequestCallback(requestId = 5)
    public void onPostExecuteForUpdateEndtime(XcfResponse result) {
        AnswerStore.clearUserRecords(this, Integer.parseInt(AndroidUtils.getSharedPreferenceString(this,
                getPackageName(), "qn_id")));
    }

    @RequestCallback(requestId = 1)
    public void onPostExecuteForUpdatePhone(XcfResponse result) {
        // Updates the in-memory user so later screens see the new phone, then sends the vote.
        App.getUserBean().setPhoneNo(getTrimmedText(phoneInput));
        submitAfterVerify();
    }

    /**
     * Saves the typed code as sp_voting_smscode before building the request, because both the
     * basic info and submitVote read it back from SharedPreferences.
     */
    void submitAfterVerify() {
        AndroidUtils.putSharedPreferenceString(this, getPackageName(),
                "sp_voting_smscode", getTrimmedText(codeInput));
        String partition = AndroidUtils.getSharedPreferenceString(this, getPackageName(),
                "sp_partition");
        JSONObject basicInfo = AnswerStore.buildSubmitParams("" + App.getUserBean().getUserId(),
                AndroidUtils.getSharedPreferenceString(this, getPackageName(), "qn_id"),
                "Andoird" + Build.VERSION.SDK_INT, "voteAddr",
                "",
                "",
                TextUtils.isEmpty(partition) ? "" : partition,
                AndroidUtils.getSharedPreferenceString(this, getPackageName(), "sp_at_id"),
                TextUtils.isEmpty(AndroidUtils.getSharedPreferenceString(this, getPackageName(),
                        "sp_voting_vcode")) ? "" : AndroidUtils.getSharedPreferenceString(
                        this, getPackageName(), "sp_voting_vcode"),
                TextUtils.isEmpty(AndroidUtils.getSharedPreferenceString(this, getPackageName(),
                        "sp_voting_smscode")) ? "" : AndroidUtils.getSharedPreferenceString(
                        this, getPackageName(), "sp_voting_smscode"));
        String answers = AnswerStore.getAnswersJson(this, App.getUserBean().getUserId());
        // With no saved answers, the JSON of an empty AnswerBean list is sent instead.
        if (TextUtils.isEmpty(answers)) {
            Type type = new TypeToken<List<AnswerBean>>() {
            }.getType();
            List<AnswerBean> blankList = new ArrayList<>();
            answers = GsonUtils.toJson(blankList, type);
        }
        Analytics.onEvent(this, AppConstants.TrackingEvents.commitVote);
        submitVote(basicInfo.toString(), answers);
    }

    /**
     * Sends the vote as request 3: basic info and answers as JSON strings plus both saved codes,
     * each an empty string when unset.
     */
    private void submitVote(String baseInfo, String answerInfo) {
        Map<String, String> params = new HashMap<>();
        params.put("basicInfo", baseInfo);
        params.put("optionsInfo", answerInfo);
        params.put("vcode", TextUtils.isEmpty(AndroidUtils.getSharedPreferenceString(this, getPackageName(),
                "sp_voting_vcode")) ? "" : AndroidUtils.getSharedPreferenceString(
                this, getPackageName(), "sp_voting_vcode"));
        params.put("smscode", TextUtils.isEmpty(AndroidUtils.getSharedPreferenceString(this,
                getPackageName(), "sp_voting_smscode")) ? "" : AndroidUtils
                .getSharedPreferenceString(this, getPackageName(), "sp_voting_smscode"));
        RequestHelper.getEncrypted(ApiUrls.PhoneUrls.questionSubmitUrl, this, params, VotingSubmitReqBean.class, 3);
    }

    /**
     * Request 1 stores the verified number for the current user on the server.
     */
    private void requestUpdatePhone(String newPhone) {
        Map<String, String> headers = new HashMap<>();
        Map<String, String> params = new HashMap<>();
        params.put("userid", App.getUserBean().getUserId() + "");
        params.put("phoneno", newPhone + "");
        RequestHelper.getEncrypted(ApiUrls.PhoneUrls.setPhoneNoUrl, this, params, XcfResponse.class, 1);
    }

    /**
     * Request 4 is sent with EncryptType.NONE; its reply carries the code the user must type.
     */
    void requestVerifyCode(String phoneNo) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phoneNo);
        RequestHelper.getWithCipher(ApiUrls.ActionUrls.vcodeUrl, this,
                params, EncryptType.NONE, VerifyCodeBean.class, 4);
    }


    /**
     * Request 5 is sent without a loading indicator; qn_id must hold an integer string or parseInt
     * throws.
     */
    protected void requestVoteEndTime() {
        int qnid = Integer.parseInt(AndroidUtils.getSharedPreferenceString(this,
                getPackageName(), "qn_id"));
        Map<String, String> params = new HashMap<>();
        params.put("userid", App.getUserBean().getUserId() + "");
        params.put("qnid", qnid + "");
        RequestHelper.getEncrypted(ApiUrls.PhoneUrls.setVoteEndTimeUrl, this,
                params, XcfResponse.class, 5, false);
    }
}
