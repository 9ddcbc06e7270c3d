/*
 * Shows the user's saved questionnaire answers for review and submits them as a vote, along with a
 * watermarked screenshot of the answers. loadOptions turns the stored questions and answers into
 * one list of OptionBeans that feeds both a visible list and a hidden capture list. Confirming in
 * the dialog builds the submit parameters and asks for storage permission. Once permission is
 * granted, the handler captures, watermarks and saves the screenshot, then calls submitVoting. A
 * successful submit uploads the image (retried after failures), stores prize info, opens the
 * result screen and requests an end-time update. checkStoragePermission must set basicInfo and
 * optionsInfo before MSG_CAPTURE runs, and MSG_CAPTURE sets screenshot and imageUrl, which the
 * submit and upload callbacks later read.
 */
package cn.garteno.xcf.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import app.adapter.MultiViewAdapter;
import app.analytics.Analytics;
import app.constants.AppConstants;
import app.http.RequestHelper;
import app.http.mode.EncryptType;
import app.util.AndroidUtils;
import app.util.GsonUtils;
import app.util.ObjectStorageUtils;

import cn.garteno.xcf.R;
import cn.garteno.xcf.entity.AnswerBean;
import cn.garteno.xcf.entity.OptionBean;
import cn.garteno.xcf.entity.QuestionBean;
import cn.garteno.xcf.entity.VotingSubmitReqBean;
import cn.garteno.xcf.interfaces.App;
import cn.garteno.xcf.interfaces.BaseActivity;
import cn.garteno.xcf.network.ApiUrls;
import cn.garteno.xcf.network.XcfResponse;
import cn.garteno.xcf.util.AnswerStore;
import cn.garteno.xcf.util.BitmapWatermarkUtil;
import cn.garteno.xcf.util.DeviceUtil;
import cn.garteno.xcf.util.ImageCache;
import cn.garteno.xcf.util.MyStickyListHeadersListView;
import cn.garteno.xcf.util.PrefsHelper;
import cn.garteno.xcf.util.ScreenCapture;
import cn.garteno.xcf.util.TimeUtils;
import cn.garteno.xcf.view.VotingConfirmDialog;

import com.google.gson.reflect.TypeToken;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import com.valvivia.framework.http.annotation.RequestCallback;

import com.blankj.utilcode.util.PermissionUtils;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 核对投票页
 */
public class CollateVotingActivity extends BaseActivity implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener, StickyListHeadersListView.OnHeaderClickListener {

    /**
     * Created in onCreate and passed to the handler constructor, which resolves it once into the
     * handler's own activity field.
     */
    private WeakReference<Activity> activityRef;
    /**
     * Receives the permission-dialog, capture and retry-upload messages; as an inner class it
     * reads and writes this activity's fields directly.
     */
    private CollateVotingHandler handler;
    /**
     * Its wrapped list is what ScreenCapture renders; it is set to GONE right after the capture.
     */
    private MyStickyListHeadersListView captureListView;     //用于截图核对
    private StickyListHeadersListView visibleListView;       //中间可以更新数据的listview
    MultiViewAdapter captureAdapter;
    MultiViewAdapter visibleAdapter;

    /**
     * Written by onScroll; in onCreate it is still 0, so the visible list starts at the top.
     */
    private int firstVisibleItem;
    /**
     * Holds the JSONObject passed to checkStoragePermission; MSG_CAPTURE calls toString on it, so
     * a capture must only run after that method has stored it.
     */
    private Object basicInfo;
    private String optionsInfo;
    /**
     * These three codes only need to be distinct within CollateVotingHandler.
     */
    private final int MSG_PERMISSION_DIALOG = 101;
    private final int MSG_CAPTURE = 102;
    private final int MSG_RETRY_UPLOAD = 103;
    private int actId;
    /**
     * Built in MSG_CAPTURE as the external directory plus vcode plus "/" plus the file name; it is
     * used as the upload key and saved in preferences under "<userId>path".
     */
    private String imageUrl;
    /**
     * Kept after the capture so that each retry uploads the same watermarked bitmap.
     */
    private Bitmap screenshot = null;
    /**
     * Decremented on each failed upload and a retry is scheduled only while it stays above 0.
     * Starting at 3, that allows the first upload plus at most two retries: 3→2 retry, 2→1 retry,
     * 1→0 stop.
     */
    private int retryCount = 3;  //图片上传失败时的重试次数
    /**
     * Set to 1 only when an upload response reports "1"; otherwise it stays -1.
     */
    int uploadResult = -1;

    /**
     * 投票提交后的返回数据
     */
    private VotingSubmitReqBean submitReq;

    /**
     * 返回投票详情页
     */
    View.OnClickListener backToDetailListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Both buttons dismiss the dialog and return to VotingDetailActivity with
            // CLEAR_TOP|SINGLE_TOP, which brings an existing instance forward instead of stacking
            // a new one, and then finish this screen.
            switch (v.getId()) {
                case R.id.dialog_btn_cancel:
                    dismissDialog();
                    startActivityWithFlags(VotingDetailActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    finish();
                    break;

                case R.id.dialog_btn_confirm:
                    dismissDialog();
                    bundle = new Bundle();
                    // sp_linked_at_id is written by handleSubmitSuccess and must hold an integer
                    // string, because Integer.parseInt throws on anything else.
                    bundle.putInt("id", Integer.parseInt(AndroidUtils.getSharedPreferenceString(CollateVotingActivity.this, getPackageName(), "sp_linked_at_id")));
                    startActivityWithBundleFlags(VotingDetailActivity.class, bundle, Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addBodyView(R.layout.activity_collate_voting);
        captureListView = (MyStickyListHeadersListView) findViewById(R.id.listView1);
        visibleListView = (StickyListHeadersListView) findViewById(R.id.listView2);
        // The submit button routes to this activity's onClick, the same handler that the confirm
        // dialog's buttons use.
        findViewById(R.id.btn_submit).setOnClickListener(this);
        setHeaderTitle("核对投票");
        setHeaderIcons(R.drawable.btn_back, -1);
        activityRef = new WeakReference<Activity>(this);
        // The handler is created before any permission callback can post messages to it.
        handler = new CollateVotingHandler(activityRef);

        visibleListView.setOnScrollListener(this);
        visibleListView.setOnItemClickListener(this);
        visibleListView.setOnHeaderClickListener(this);
        // visibleListView is the visible list; captureListView gets its own adapter and is only captured for
        // the screenshot.
        visibleAdapter = new MultiViewAdapter(this, null, this, visibleListView);
        // Both adapters start with no items; loadOptions fills them at the end of onCreate.
        visibleListView.setAdapter(visibleAdapter);
        visibleListView.setSelection(firstVisibleItem);

        captureAdapter = new MultiViewAdapter(this, null, this, captureListView);
        captureListView.setAdapter(captureAdapter);

        // actId stays 0 when the intent has no extras or no "actId" key; it later goes to the
        // verification-code screen and into the cleared preference key.
        if (getIntent().getExtras() != null) {
            actId = getIntent().getExtras().getInt("actId", 0);
        }
        loadOptions();

    }

    /**
     * Dispatches on msg.what, but only if the activity resolved from the weak reference at
     * construction was non-null.
     */
    class CollateVotingHandler extends Handler {
        private CollateVotingActivity activity;

        public CollateVotingHandler(WeakReference<Activity> activityRef) {
            activity = (CollateVotingActivity) activityRef.get();
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            if (activity != null) {
                switch (msg.what) {
                    case MSG_PERMISSION_DIALOG:
                        showPermissionDialog();
                        break;
                    case MSG_CAPTURE: //截图并提交
                       ScreenCapture capture = new ScreenCapture();
                       // File name is vcode (or "-" when empty), "-", the formatted current time,
                       // "-", then qn_id (or nothing). For example, vcode "A1" and qn_id "7" give
                       // "A1-<time>-7", and an empty vcode gives "--<time>-7".
                       String fileName = (TextUtils.isEmpty(AndroidUtils.getSharedPreferenceString(activity, activity.getPackageName(), "sp_voting_vcode")) ? "-":AndroidUtils.getSharedPreferenceString(activity, activity.getPackageName(), "sp_voting_vcode")) + "-" + TimeUtils.formatTimestamp(String.valueOf(System.currentTimeMillis())) + "-" + (TextUtils.isEmpty(AndroidUtils.getSharedPreferenceString(activity, activity.getPackageName(), "qn_id"))?"":AndroidUtils.getSharedPreferenceString(activity, activity.getPackageName(), "qn_id"));
                       // Renders the hidden capture list, writes the same file name as a
                       // bottom-right text watermark, and saves the result under that name, so the
                       // image and its label match.
                       screenshot = capture.captureListView(activity, captureListView.getWrappedList(), fileName);
                       screenshot = BitmapWatermarkUtil.watermarkTextBottomRight(activity, screenshot, fileName, 16, Color.parseColor("#88888888"),10, 10);
                       capture.saveBitmap(activity, screenshot, fileName);
                       // Hidden only after the bitmap is taken, because the capture needs the list
                       // laid out.
                       captureListView.setVisibility(View.GONE);
                       imageUrl = AppConstants.externalXcfDir + AndroidUtils.getSharedPreferenceString(activity, activity.getPackageName(), "sp_voting_vcode") + "/" + fileName;
                       // Submission starts only after the image is saved, so imageUrl and
                       // screenshot are set by the time onPostExecuteForSubmit runs.
                       submitVoting(basicInfo.toString(), optionsInfo);
                       break;
                   case MSG_RETRY_UPLOAD:
                       // Retries reuse the stored bitmap and path, so no new screenshot is taken.
                       uploadImages(screenshot, imageUrl);
                       break;
                }
            }
        }
    }

    /**
     * Reads the questions saved under "obj_question_list". Each answered question expands into one
     * OptionBean per stored answer, and each unanswered one becomes a single placeholder row.
     * Nothing is set on the adapters when the list is null or empty.
     */
    private void loadOptions() {
        List<QuestionBean> questions = (List<QuestionBean>)ObjectStorageUtils.readObject(this, "obj_question_list");
        List<OptionBean> finalList = new ArrayList<>();

        if(questions != null && questions.size() > 0) {
            List<AnswerBean> answerBeanList;
            // Placeholder ids run -1, -2, -3, and so on, so every unanswered question gets a qu_id
            // distinct from the others.
            int key = -1;
            for (int i = 0; i < questions.size(); i++) {
                String questionName = questions.get(i).getQuestionName();
                int questionId = questions.get(i).getId();
                // qn_id is parsed on every pass and must be an integer string.
                int qn_id = Integer.parseInt(AndroidUtils.getSharedPreferenceString(this, getPackageName(), "qn_id"));
                if(AnswerStore.hasAnswer(this, App.getUserBean().getUserId(), qn_id, questionId)) {
                    answerBeanList = AnswerStore.getAnswersByQuestion(this, App.getUserBean().getUserId(), qn_id, questionId);
                    // Gaps are filled before sorting, so the added placeholders are ordered
                    // together with the real answers.
                    fillMissingOptions(answerBeanList);
                    sortAnswers(answerBeanList);
                    int answerType ;
                    for(AnswerBean answerBean:answerBeanList) {
                        OptionBean optionBean = new OptionBean();
                        optionBean.setId(answerBean.getOptionId());
                        optionBean.setQu_id(questionId);
                        optionBean.setMsort_no(answerBean.getOptionOrderNo());
                        optionBean.setQuestionName(questionName);
                        optionBean.isSort = answerBean.isSort;
                        // The answer type decides which fields are copied: type 4 copies both the
                        // image fields and the text content, while type 5 copies only the goods
                        // fields.
                        answerType = getAnswerType(answerBean);
                        optionBean.optionScore = answerBean.optionScore;
                        if(answerType == 2) { //普通题
                           optionBean.setOption_content(answerBean.getOption_content());
                        } else if(answerType == 1) { //图片
                           optionBean.setImage(answerBean.getImage());
                           optionBean.setCd_id(answerBean.getCd_id());
                           optionBean.setDicMId(answerBean.getDicMId());
                           optionBean.setDicDepid1(answerBean.getDicDepid1());
                           optionBean.setDicDepid2(answerBean.getDicDepid2());
                        } else if(answerType == 3) { //填空题
                           optionBean.setBlank_title(answerBean.getBlank_title());
                           optionBean.setBlank_content(answerBean.getOptionContext());
                           optionBean.setBlankquestion(answerBean.getBlankquestion());
                        } else if(answerType == 4) { //混合题型
                           optionBean.setImage(answerBean.getImage());
                           optionBean.setCd_id(answerBean.getCd_id());
                           optionBean.setDicMId(answerBean.getDicMId());
                           optionBean.setDicDepid1(answerBean.getDicDepid1());
                           optionBean.setDicDepid2(answerBean.getDicDepid2());
                           optionBean.setOption_content(answerBean.getOption_content());
                        } else if(answerType == 5) { //商品题型
                          optionBean.setGoodsId(answerBean.getGoodsId());
                          optionBean.setGoodsImg(answerBean.getGoodsImg());
                          optionBean.setGoodsName(answerBean.getGoodsName());
                          optionBean.setGoodsSummary(answerBean.getGoodsSummary());
                        }
                        finalList.add(optionBean);
                    }
                }else { //某道题目未作答
                    // A placeholder carries only its negative id and the question name.
                    OptionBean optionBean = new OptionBean();
                    optionBean.setQu_id(key);
                    optionBean.setQuestionName(questionName);
                    finalList.add(optionBean);
                    key = key - 1;
                }
            }
            for(OptionBean o:finalList) {
                String s = "o===" + o.toString();
            }
            // Both adapters get the same list, so the captured image shows the same rows as the
            // visible list.
            captureAdapter.setItems(finalList);
            visibleAdapter.setItems(finalList);
        }
    }


    /**
     * AnswerBean 的转换
     */
    private int getAnswerType(AnswerBean bean) {
        // Checks run in a fixed order and the first match wins. A bean with both a blank title and
        // a dicMId returns 3, and the placeholders from fillMissingOptions return 4 because their
        // cd_id is "2184".
        if(!TextUtils.isEmpty(bean.getCd_id()) && bean.getCd_id().equals("2184")) { //图文混排
            return 4;
        }else if(!TextUtils.isEmpty(bean.getBlank_title())) { // 填空
            return 3;
        }else if(!TextUtils.isEmpty(bean.getDicMId())) { // 单纯图片
            return 1;
        }else if(!TextUtils.isEmpty(bean.getGoodsName())) { // 商品
            return 5;
        } else { //文本
            return 2;
        }
    }

    private int getMaxChoiceNum(List<AnswerBean> answers) {
        // Ignores its argument and reads multi_choice_maxnum from preferences, which must be an
        // integer string.
        return Integer.parseInt(AndroidUtils.getSharedPreferenceString(this, getPackageName(), "multi_choice_maxnum"));
    }

    /**
     * 多级结构多选题的情况，如果用户只点击了其中某几级的话，顺序号中会少了一些空缺，则需要填充对应的虚拟的Answerbean
     */
    private void fillMissingOptions(List<AnswerBean> answers) {
        // For each order number from 1 to maxChoice, adds a placeholder when no answer has that
        // number and at least one numbered answer is not filled. Example: maxChoice 3, answers
        // numbered 1 and 3, one with isFill false, adds a placeholder numbered 2. If maxChoice is
        // 0 or less, nothing is added.
        int maxChoice = getMaxChoiceNum(answers);
        boolean isFilled;
        for(int i = 1; i<=maxChoice; i++) {
            isFilled = false;
            for(AnswerBean answer:answers) {
                if(answer.getOptionOrderNo() != 0 && answer.getOptionOrderNo() == i) {
                    isFilled = true;
                    break;
                }
            }
            boolean hasUnfilled = false;
            // Answers whose order number is 0 are skipped here, just as in the check above.
            for(AnswerBean answer: answers) {
                if(answer.getOptionOrderNo() != 0 && !answer.isFill()) {
                    hasUnfilled = true;
                    break;
                }
            }
            if(!hasUnfilled) { //没有未填的选项时无需填充
                isFilled = true;
            }
            if(!isFilled) { //填充虚假的Bean
                AnswerBean answerBean = new AnswerBean();
                answerBean.setOptionOrderNo(i);
                answerBean.setCd_id("2184");  //为了listview的多样化显示
                answers.add(answerBean);
            }
        }
    }

    @SuppressLint({"CheckResult", "WrongConstant"})
    private void checkStoragePermission(JSONObject basicInfo, String optionsInfo) {
        // Stored in fields before the permission request, because the grant callback only posts a
        // message and MSG_CAPTURE reads these values later.
        this.basicInfo = basicInfo;
        this.optionsInfo = optionsInfo;
        PermissionUtils.permission(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                )
                .callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() { //权限打开
                        // Removing pending capture messages first keeps a repeated grant from
                        // queuing a second capture and a second submission.
                        handler.removeMessages(MSG_CAPTURE);
                        handler.sendEmptyMessageDelayed(MSG_CAPTURE, 200);
                    }

                    @Override
                    public void onDenied() {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(CollateVotingActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) { // 拒绝，并不再提示
                        } else {
                            // The 200 ms delay and the prior removeMessages mean that repeated
                            // denials produce only one dialog.
                            handler.removeMessages(MSG_PERMISSION_DIALOG);
                            handler.sendEmptyMessageDelayed(MSG_PERMISSION_DIALOG, 200);
                        }
                    }
                }).request();
    }

    /**
     * 跳转到应用设置界面
     */
    private void openAppSettings() {
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        // The package name here is a fixed string rather than the value returned by
        // getPackageName().
        intent.setData(Uri.parse("package:" + "cn.garteno.xcf"));
        startActivity(intent);
    }

    /**
     * 显示读写权限提示框
     */
    private void showPermissionDialog() {
        // The negative button only closes the dialog; the neutral button opens this app's system
        // settings page and then closes it.
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setTitle("权限管理");
        dialog.setMessage("您还未打开手机读写权限，是否去设置?");
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.setButton(DialogInterface.BUTTON_NEUTRAL, "去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openAppSettings();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 将单题的多条数据按照type的类型分别进行排序
     * @param answers 存储的数据信息列表
     **/
    private void sortAnswers(List<AnswerBean> answers) {
        // Sorts by order number, but an answer with a blank title goes after one without, whatever
        // their numbers. With equal numbers, two answers that both have isSort 3 put the empty
        // content first, and every other pair compares as 0. Example: A (number 2, no blank title)
        // against B (number 1, blank title) gives -1, so A comes first.
        Collections.sort(answers, new Comparator<AnswerBean>(){
            @Override
            public int compare(AnswerBean o1, AnswerBean o2) {
                int compareValue = 1;
                if(o1.getOptionOrderNo() > o2.getOptionOrderNo()) {
                    if(!TextUtils.isEmpty(o2.getBlank_title()) && TextUtils.isEmpty(o1.getBlank_title())) {
                        compareValue = -1;
                    } else {
                        compareValue = 1;
                    }
                }else if(o1.getOptionOrderNo() == o2.getOptionOrderNo()) {
                    if(o1.isSort == 3 && o2.isSort == 3 ) { //比较两个填空
                        if(TextUtils.isEmpty(o1.getOptionContext()) && !TextUtils.isEmpty(o2.getOptionContext())) {
                            compareValue = -1;
                        } else if(!TextUtils.isEmpty(o1.getOptionContext()) && TextUtils.isEmpty(o2.getOptionContext())) {
                            compareValue = 1;
                        } else {
                            compareValue = 0;
                        }
                    }else if(o1.isSort == 0 && o2.isSort == 0) { //比较两个文本
                        compareValue = 0;
                    } else {
                        compareValue = 0;
                    }
                } else {
                    if(!TextUtils.isEmpty(o1.getBlank_title()) && TextUtils.isEmpty(o2.getBlank_title())) {
                        compareValue = 1;
                    }else {
                        compareValue = -1;
                    }
                }
                return compareValue;
            }
        });
    }


    /**
     * 投票提交接口
     * @param basicInfo
     * @param optionsInfo
     */
    private void submitVoting(final String basicInfo, final String optionsInfo) {
        // A missing vcode or SMS code is sent as an empty string rather than left out.
        HashMap<String, String> mapParams = new HashMap<>();
        mapParams.put("basicInfo", basicInfo);
        mapParams.put("optionsInfo", optionsInfo);
        mapParams.put("vcode", TextUtils.isEmpty(AndroidUtils.getSharedPreferenceString(this, getPackageName(), "sp_voting_vcode"))? "" : AndroidUtils.getSharedPreferenceString(this, getPackageName(), "sp_voting_vcode"));
        mapParams.put("smscode", TextUtils.isEmpty(AndroidUtils.getSharedPreferenceString(this, getPackageName(), "sp_voting_smscode")) ? "" : AndroidUtils.getSharedPreferenceString(this, getPackageName(), "sp_voting_smscode"));

        // Request id 1 routes the response to onPostExecuteForSubmit.
        RequestHelper.getEncrypted(ApiUrls.PhoneUrls.questionSubmitUrl, this, mapParams, VotingSubmitReqBean.class, 1);
    }

    //Step 1, 处理问卷提交的结果
    @RequestCallback(requestId = 1)
    public void onPostExecuteForSubmit(VotingSubmitReqBean bean) {
        // On success the code and image path are stored under the user-id keys, the upload starts,
        // and then handleSubmitSuccess finishes the screen. The upload callback still reaches this
        // activity through request id 10.
        if(bean.isSuccess()) {
            submitReq = bean;
            AndroidUtils.putSharedPreferenceString(this, getPackageName(), App.getUserBean().getUserId()+"code",AndroidUtils.getSharedPreferenceString(this, getPackageName(), "sp_voting_vcode"));
            AndroidUtils.putSharedPreferenceString(this, getPackageName(), App.getUserBean().getUserId()+"path",imageUrl);
            uploadImages(screenshot, imageUrl); // Step 2
            handleSubmitSuccess();
        }else {
            //删除已保存的图片
            String imageUrl = TextUtils.isEmpty(AndroidUtils.getSharedPreferenceString(this, getPackageName(), "sp_voting_vcode")) ? this.imageUrl + ".jpg" : AppConstants.externalXcfDir + AndroidUtils.getSharedPreferenceString(this, getPackageName(), "sp_voting_vcode");
            if(!TextUtils.isEmpty(imageUrl) && ImageCache.fileExists(imageUrl)) {
                ImageCache.deleteRecursive(imageUrl); //删除上个临时文件
            }
        }
    }

    /**
     * 投票提交接口返回成功之后的逻辑处理
     */
    private void handleSubmitSuccess() {
        // A later submitVoting sends an empty smscode unless it is stored again.
        AndroidUtils.putSharedPreferenceString(this, getPackageName(), "sp_voting_smscode", "");

        AnswerStore.resetAnswers(this, App.getUserBean().getUserId());
        //存储本次投票的活动抽奖信息以及表彰信息
        AndroidUtils.putSharedPreferenceString(this, getPackageName(), "sp_is_prize", submitReq.getIsPrize()+"");
        // The at id and title saved here are what backToDetailListener later reads as
        // sp_linked_at_id.
        AndroidUtils.putSharedPreferenceString(this, getPackageName(), "sp_linked_at_id", submitReq.getAtId());
        AndroidUtils.putSharedPreferenceString(this, getPackageName(), "sp_linked_at_name", submitReq.getAtTitle());

        // isPrize 1 opens PresentDisplayActivity and any other value opens PresentFlauntActivity.
        // finish() does not return, so the end-time request and the preference removal below still
        // run.
        if(submitReq.getIsPrize() == 1) {
            openActivity(PresentDisplayActivity.class);
            finish();
        } else {
            openActivity(PresentFlauntActivity.class);
            finish();
        }
        requestUpdateEndtime();
        int qnId = Integer.parseInt(AndroidUtils.getSharedPreferenceString(this, getPackageName(), "qn_id"));
        // The key has the form "userId:actId:qnId", for example "15:3:7" for user 15, activity 3
        // and questionnaire 7.
        PrefsHelper.remove(String.format("%s:%s:%s", App.getUserBean().getUserId(), actId, qnId));
    }

    /**
     * Step 2, 将保存的图片上传到服务器
     */
    private void uploadImages(Bitmap bitmap, String imageName) {
        HashMap<String, String> mapParams = new HashMap<>();
        mapParams.put("qnid", TextUtils.isEmpty(AndroidUtils.getSharedPreferenceString(this, getPackageName(), "qn_id")) ? "":AndroidUtils.getSharedPreferenceString(this, getPackageName(), "qn_id"));
        mapParams.put("uid", "" + App.getUserBean().getUserId());
        mapParams.put("votercode", TextUtils.isEmpty(AndroidUtils.getSharedPreferenceString(this, getPackageName(), "sp_voting_vcode")) ? "" : AndroidUtils.getSharedPreferenceString(this, getPackageName(), "sp_voting_vcode"));
        try {
            // Brand, model and OS version are joined with "_" and URL-encoded as UTF-8; if the
            // encoding throws, the remark is left out.
            mapParams.put("remark", URLEncoder.encode(DeviceUtil.getBrand() + "_" + DeviceUtil.getModel() + "_" + DeviceUtil.getOsVersion(), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        HashMap<String, Bitmap> uploadFileMap = new HashMap<String, Bitmap>();
        // With a null bitmap, the request is sent with the parameters and no file.
        if (bitmap != null) {
            uploadFileMap.put(imageName, bitmap);
        }

        // Sent without encryption under request id 10, which routes the response to onUplodImages.
        RequestHelper.loadWithParser(ApiUrls.PhoneUrls.savePicAndEmailUrl, this, mapParams, null, uploadFileMap,
                EncryptType.NONE, XcfResponse.class, 10, false);
    }

    @RequestCallback(requestId = 10)
    public void onUplodImages(@NonNull XcfResponse response) {
        // Only a result of "1" counts as success and marks sp_submit_suc; any other result
        // re-saves the code and path and may schedule a retry.
        if(response.getResult().equals("1")) {
            uploadResult = Integer.parseInt(response.getResult());
            AndroidUtils.putSharedPreferenceString(this, getPackageName(), "sp_submit_suc", "suc");
        } else {
            AndroidUtils.putSharedPreferenceString(this, getPackageName(), App.getUserBean().getUserId()+"code",AndroidUtils.getSharedPreferenceString(this, getPackageName(), "sp_voting_vcode"));
            AndroidUtils.putSharedPreferenceString(this, getPackageName(), App.getUserBean().getUserId()+"path",imageUrl);
            retryCount -- ;
            if(retryCount > 0) {
                // Retries are spaced 5 seconds apart through MSG_RETRY_UPLOAD.
                handler.sendEmptyMessageDelayed(MSG_RETRY_UPLOAD, 5 * 1000);
            }
        }
    }


    /**
     * Produces for example "HarmonyOS-<platform version>" on HarmonyOS and "Android-<OS version>"
     * elsewhere; the value goes into basicInfo.
     */
    public String getDeviceName() {
        if (DeviceUtil.isHarmonyOs()) {  // 鸿蒙系统（Harmony OS）
            return "HarmonyOS-" + DeviceUtil.getHwPlatformVersion();
        } else {  // 安卓系统
            return "Android-" + DeviceUtil.getOsVersion();
        }
    }

    /**
     * 请求服务器更新投票结束时间
     */
    protected void requestUpdateEndtime() {
        // Sent under request id 2, which routes the response to onPostExecuteForUpdateEndtime.
        int qnId = Integer.parseInt(AndroidUtils.getSharedPreferenceString(this, getPackageName(), "qn_id"));
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", "" + App.getUserBean().getUserId());
        params.put("qnid", "" + qnId);

        RequestHelper.getEncrypted(ApiUrls.PhoneUrls.setVoteEndTimeUrl, this, params, XcfResponse.class, 2, false);
    }

    @RequestCallback(requestId = 2)
    public void onPostExecuteForUpdateEndtime(XcfResponse response) {
        // The records are cleared without checking the response content.
        AnswerStore.clearUserRecords(this,
                Integer.parseInt(AndroidUtils.getSharedPreferenceString(this, getPackageName(), "qn_id"))
        );

    }

    @SuppressLint("CheckResult")
    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            // 查看商品详情
            case R.id.header:
                if(v.getTag(R.id.header_or_nickname) instanceof OptionBean) {
                    bundle = new Bundle();
                    bundle.putString("title", ((OptionBean)v.getTag(R.id.header_or_nickname)).getGoodsName());
                    bundle.putString("url", ApiUrls.PhoneUrls.showGoodsInfoUrl);
                    // The goods id is stored as a string and must parse as an integer.
                    bundle.putInt("id", Integer.parseInt(((OptionBean)v.getTag(R.id.header_or_nickname)).getGoodsId()));
                    startActivityWithBundle(WebViewActivity.class, bundle);
                    return;
                }
                // 没有商品信息时继续按提交按钮处理

            case R.id.btn_submit:  // 一键提交
                // Any open dialog is dismissed first so that only one confirm dialog exists.
                // Setting this activity as the listener routes the dialog's buttons back into this
                // method.
                dismissDialog();
                dialog = new VotingConfirmDialog(this, R.style.CustomDialogStyle);

                dialog.setCanceledOnTouchOutside(true);
                dialog.getWindow().setWindowAnimations(R.style.IPhonePopupAnimation);
                dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                ((VotingConfirmDialog) dialog).setListener(this);
                dialog.show();
                break;

            case R.id.dialog_btn_cancel:
                dismissDialog();
                break;

            case R.id.dialog_btn_confirm: // 验证码校验
                dismissDialog();
                // Both preferences must be integer strings. When partition is 1 and the check-code
                // type is 2, the user goes to the verification-code screen instead of submitting
                // from here.
                int isPartition = Integer.parseInt(AndroidUtils.getSharedPreferenceString(this, getPackageName(), "sp_is_partition"));
                int checkCodeType = Integer.parseInt(AndroidUtils.getSharedPreferenceString(this, getPackageName(), "sp_check_code_type"));
                if(isPartition == 1 && checkCodeType == 2) {
                    Bundle extras = new Bundle();
                    extras.putInt("actId", actId);
                    startActivityWithBundle(VotingGetVerCodeActivity.class, extras);
                } else {
                    String partition = AndroidUtils.getSharedPreferenceString(this, getPackageName(), "sp_partition");
                    JSONObject basicInfo = AnswerStore.buildSubmitParams(""+App.getUserBean().getUserId(),
                                                                    AndroidUtils.getSharedPreferenceString(this, getPackageName(), "qn_id"),
                                                                    getDeviceName(),
                                                                    "voteAddr",
                                                                    "",
                                                                    "",
                                                                    TextUtils.isEmpty(partition) ? "" : partition,
                                                                    AndroidUtils.getSharedPreferenceString(this, getPackageName(), "sp_at_id"),
                                                                    (TextUtils.isEmpty(AndroidUtils.getSharedPreferenceString(this, getPackageName(), "sp_voting_vcode"))? "":AndroidUtils.getSharedPreferenceString(this, getPackageName(), "sp_voting_vcode")),
                                                                    (TextUtils.isEmpty(AndroidUtils.getSharedPreferenceString(this, getPackageName(), "sp_voting_smscode")) ? "" : AndroidUtils.getSharedPreferenceString(this, getPackageName(), "sp_voting_smscode")));
                    String optionsInfo = AnswerStore.getAnswersJson(this, App.getUserBean().getUserId());
                    // When no answers are stored, an empty AnswerBean list is serialized, so
                    // optionsInfo is never an empty string.
                    if(TextUtils.isEmpty(optionsInfo)) {
                        Type selectionType = new TypeToken<List<AnswerBean>>(){}.getType();
                        optionsInfo = GsonUtils.toJson(new ArrayList<AnswerBean>(), selectionType);
                    }
                    //自定义事件埋点 - 提交投票
                    Analytics.onEvent(this, AppConstants.TrackingEvents.commitVote);
                    // Permission handling starts the capture-and-submit chain; nothing is
                    // submitted directly from this method.
                    checkStoragePermission(basicInfo, optionsInfo);
                }
                break;
        }
        // Runs after every case except the goods-detail case, which returns early.
        super.onClick(v);
    }

    @Override
    public void onHeaderClick(StickyListHeadersListView stickyListHeadersListView, View view, int position, long id, boolean currentlySticky) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only the latest first visible position is kept, and nothing else here reads it after
        // onCreate.
        this.firstVisibleItem = firstVisibleItem;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

}
