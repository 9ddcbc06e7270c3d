/*
 * Shows one vote and leads to its related screens. onCreate binds the views, reads the extras into
 * activityId and qnStatus, sets the vote button and requests the detail; onNewIntent repeats the
 * read and the request for a reused instance. The requestId 1 callback keeps the bean in
 * votingDetail, takes qnStatus from the server, writes the vote's settings to shared preferences,
 * then fills the views. votingDetail stays null until a reply without an error arrives, and the
 * vote button, score notes and share action wait for it.
 */
package cn.garteno.xcf.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import app.http.RequestHelper;
import app.util.AndroidUtils;
import app.util2.ImageLoader;

import cn.garteno.xcf.R;
import cn.garteno.xcf.entity.VotingDetailBean;
import cn.garteno.xcf.interfaces.App;
import cn.garteno.xcf.interfaces.BaseActivity;
import cn.garteno.xcf.network.ApiUrls;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.valvivia.framework.http.annotation.RequestCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * One vote (extra "id", optional "qnStatus"): its picture, organisers, dates and content, with
 * the ways on to the selection notes and questions, the scoring notes, the candidates, the voters
 * and the live result. Loading it stores the vote's settings in the preferences the question and check screens
 * read. The vote screens come back here with CLEAR_TOP | SINGLE_TOP, with or without a new "id";
 * onNewIntent then reloads.
 */
public class VotingDetailActivity extends BaseActivity {

    /**
     * Questionnaire status codes, as the event screens use activityStatus: 0 not started, 2 ended,
     * anything else open.
     */
    private static final int QN_NOT_STARTED = 0;
    /**
     * Any other value, including the -1 default held before a status is known, counts as open.
     */
    private static final int QN_ENDED = 2;

    /**
     * Stays 0 when no "id" extra has ever been given.
     */
    private int activityId;
    private int qnStatus = -1;
    /**
     * Passed on to the selection notes and read by the share, score-notes and live-result actions.
     */
    private VotingDetailBean votingDetail;

    private ImageView picView;
    private TextView titleView, hostView, dateView, qualificationView, summaryView, voteButton;
    private WebView contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addBodyView(R.layout.activity_voting_detail);
        setHeaderTitle("投票详情");
        setHeaderIcons(R.drawable.btn_back, R.drawable.header_share);
        // The right header icon is the share button, handled in onClick as header_right.
        findViewById(R.id.header_right).setOnClickListener(this);

        picView = (ImageView) findViewById(R.id.pic);
        titleView = (TextView) findViewById(R.id.tv_title);
        hostView = (TextView) findViewById(R.id.tv_host);
        dateView = (TextView) findViewById(R.id.tv_date);
        qualificationView = (TextView) findViewById(R.id.tv_qualification);
        summaryView = (TextView) findViewById(R.id.tv_summary);
        contentView = (WebView) findViewById(R.id.wb_content);
        voteButton = (TextView) findViewById(R.id.btn_vote);
        voteButton.setOnClickListener(this);
        findViewById(R.id.btn_candidate).setOnClickListener(this);
        findViewById(R.id.btn_voted).setOnClickListener(this);
        findViewById(R.id.btn_result).setOnClickListener(this);
        findViewById(R.id.btn_score_rule).setOnClickListener(this);

        readExtras(getIntent());
        // Without a "qnStatus" extra, qnStatus is still -1, so the button shows the open text but
        // stays disabled because votingDetail is still null.
        updateVoteButton();
        // The reply arrives in onPostExecuteForDetail.
        loadDetail();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A return without extras keeps the vote shown; a linked vote comes with its own id.
        setIntent(intent);
        // readExtras keeps the current values as defaults, so a missing id keeps this vote; it is
        // reloaded anyway, which refreshes its status and preferences.
        readExtras(intent);
        loadDetail();
    }

    private void readExtras(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            // Example: extras holding only "id"=7 change activityId to 7 and leave qnStatus as it
            // was.
            activityId = extras.getInt("id", activityId);
            qnStatus = extras.getInt("qnStatus", qnStatus);
        }
    }

    private void loadDetail() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", App.getUserBean().getUserId() + "");
        params.put("id", activityId + "");
        RequestHelper.getEncrypted(ApiUrls.PhoneUrls.activityInfoUrl, this, params, VotingDetailBean.class, 1);
    }

    @RequestCallback(requestId = 1)
    public void onPostExecuteForDetail(VotingDetailBean result) {
        // On an error, the previous votingDetail, preferences and views stay as they were.
        if (!TextUtils.isEmpty(result.getError())) {
            showToast(result.getError());
            return;
        }
        votingDetail = result;
        // The server's status overrides the one passed in the extras.
        qnStatus = result.getQnStatus();
        saveVotingPrefs(result);
        showDetail(result);
    }

    /**
     * The question, check, code and share screens read the vote they belong to from these
     * preferences; each load overwrites the previous vote's.
     */
    private void saveVotingPrefs(VotingDetailBean detail) {
        putPref("sp_at_id", detail.getId() + "");
        // The title is stored under both sp_at_name and sp_activity_title.
        putPref("sp_at_name", detail.getTitle());
        putPref("sp_activity_title", detail.getTitle());
        putPref("qn_id", detail.getQnId() + "");
        putPref("multi_choice_maxnum", detail.getMultiple_choice_questions());
        putPref("sp_voting_summary", detail.getSummary());
        putPref("sp_prize_link", detail.getPrizeLink());
        putPref("sp_showoff_link", detail.getShowoffLink());
        putPref("sp_share_servlet", detail.getShareServlet());
        putPref("sp_is_partition", detail.getIsPartition() + "");
        putPref("sp_check_code_type", detail.getCheckCodeType() + "");
    }

    private void putPref(String key, String value) {
        // A null value is stored as an empty string.
        AndroidUtils.putSharedPreferenceString(this, getPackageName(), key, value == null ? "" : value);
    }

    private void showDetail(VotingDetailBean detail) {
        // With no image URL, picView keeps what it already shows, and getShareBitmap then shares
        // that.
        if (!TextUtils.isEmpty(detail.getNavBigImg())) {
            ImageLoader.display(this, picView, detail.getNavBigImg());
        }
        titleView.setText(detail.getTitle());
        hostView.setText("主办：" + detail.getOrganizers());
        dateView.setText("时间：" + detail.getBeginTime() + " - " + detail.getEndTime());
        qualificationView.setText("嘉宾：" + detail.getQualificationType());
        summaryView.setText(detail.getSummary());
        // The summary row is hidden when the summary is empty.
        summaryView.setVisibility(TextUtils.isEmpty(detail.getSummary()) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(detail.getContent())) {
            // When the content is empty, the web view keeps whatever it loaded before.
            New_PxSmActivity.loadHtmlContent(contentView, detail.getContent());
        }
        // The live result shows only where the vote allows it.
        findViewById(R.id.btn_result).setVisibility(detail.getRealTimeView() == 1
                && !TextUtils.isEmpty(detail.getResultLink()) ? View.VISIBLE : View.GONE);
        // Runs again after qnStatus changes; for example, a status of 2 gives the ended text with
        // the button disabled.
        updateVoteButton();
    }

    private void updateVoteButton() {
        if (qnStatus == QN_NOT_STARTED) {
            voteButton.setText("投票未开始");
            voteButton.setEnabled(false);
        } else if (qnStatus == QN_ENDED) {
            voteButton.setText("投票已结束");
            voteButton.setEnabled(false);
        } else {
            voteButton.setText("参与投票");
            // Open votes become clickable only once the detail has loaded.
            voteButton.setEnabled(votingDetail != null);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_vote:
                // The selection notes come first and lead on to the question list.
                bundle = new Bundle();
                bundle.putInt("id", activityId);
                // The whole detail bean goes to the selection notes as a Serializable extra.
                bundle.putSerializable("votingDetail", votingDetail);
                startActivityWithBundle(New_PxSmActivity.class, bundle);
                break;
            case R.id.btn_candidate:
                bundle = new Bundle();
                bundle.putInt("id", activityId);
                startActivityWithBundle(CandidateListActivity.class, bundle);
                break;
            case R.id.btn_voted:
                bundle = new Bundle();
                bundle.putInt("id", activityId);
                startActivityWithBundle(VotedListActivity.class, bundle);
                break;
            case R.id.btn_score_rule:
                // Before the detail loads, this tap does nothing; New_PfxzActivity reads the
                // questionnaire id from "qnId".
                if (votingDetail != null) {
                    Intent intent = new Intent(this, New_PfxzActivity.class);
                    intent.putExtra("qnId", votingDetail.getQnId());
                    startActivity(intent);
                }
                break;
            case R.id.btn_result:
                bundle = new Bundle();
                bundle.putString("title", "实时结果");
                // showDetail shows this button only when realTimeView is 1 and a result link
                // exists.
                bundle.putString("url", votingDetail.getResultLink());
                startActivityWithBundle(WebViewTwoActivity.class, bundle);
                break;
            case R.id.header_right:
                // A tap on share before the first load only shows a toast.
                if (votingDetail == null) {
                    showToast("正在努力加载，请稍后重试");
                } else {
                    showShare2WXQQDialog(shareMenuListener);
                }
                break;
            default:
                break;
        }
        // Every other click path ends here as well.
        super.onClick(v);
    }

    /**
     * Shares the vote's link, built with object type 5, the type that leads back to this screen.
     */
    View.OnClickListener shareMenuListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The dialog closes before the id is checked, so an unknown id still closes it.
            dismissDialog();
            SHARE_MEDIA platform;
            switch (v.getId()) {
                case R.id.share2_wx:
                    platform = SHARE_MEDIA.WEIXIN;
                    break;
                case R.id.share2_wx_circle:
                    platform = SHARE_MEDIA.WEIXIN_CIRCLE;
                    break;
                case R.id.share2_qq:
                    platform = SHARE_MEDIA.QQ;
                    break;
                case R.id.share2_qzone:
                    platform = SHARE_MEDIA.QZONE;
                    break;
                default:
                    // An id that is not one of the four platforms shares nothing.
                    return;
            }
            // The link comes from shareReturnUrl, activityId and type 5. The title, summary and
            // picture go with it, and the picture may be null.
            shareImageToPlatform(platform, buildObjectShareUrl(votingDetail.getShareReturnUrl(), activityId, 5),
                    votingDetail.getTitle(), votingDetail.getSummary(), getShareBitmap());
        }
    };

    /**
     * The vote's picture as loaded on screen, or null while there is none.
     */
    private Bitmap getShareBitmap() {
        Drawable drawable = picView.getDrawable();
        // Returns null before the image loads, or when the drawable is not a BitmapDrawable.
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }
}
