/*
 * Shows the comment list for one topic and lets the user sort it by newest or hottest, post a
 * comment with an optional image or voice file, reply to a comment, and like or dislike a comment.
 * onCreate adds the layout and calls onReset, which reads the topic id from the intent and wires
 * the views. Comments load through onCheckedChanged and again after each successful post. Requests
 * go through RequestHelper with ids 1 to 4, and each result reaches the @RequestCallback method
 * with the matching id. The shared fields isReplying and replyView decide whether a send is a
 * reply or a new comment.
 */
package cn.garteno.xcf.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.adapter.CommonAbsAdapter;
import app.analytics.Analytics;
import app.http.RequestHelper;
import app.http.mode.EncryptType;
import app.util.AndroidUtils;

import cn.garteno.xcf.R;
import cn.garteno.xcf.entity.TopicReleBean;
import cn.garteno.xcf.entity.TopicReleListBean;
import cn.garteno.xcf.interfaces.App;
import cn.garteno.xcf.interfaces.BaseActivity;
import cn.garteno.xcf.network.ApiUrls;
import cn.garteno.xcf.network.XcfResponse;

import com.valvivia.framework.http.annotation.RequestCallback;

import java.io.File;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

/**
 * Row clicks toggle reply mode, and radio group changes switch the sort order and reload the list.
 */
public class TopicReleActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        RadioGroup.OnCheckedChangeListener {

    ListView commentListView;
    /**
     * Holds the last list from request 1. The praise, dislike and item-click handlers change its
     * beans in place and then hand it back to the adapter.
     */
    List<TopicReleBean> comments;
    CommonAbsAdapter adapter;
    //评论内容
    EditText contentEdit;

    // 1最新 2最热
    int sortType = 2;

    // 上传图片
    Bitmap selectedBitmap;
    /**
     * Preview of the picked image; the send path attaches tempPhotoFile only while selectedBitmap
     * is non-null.
     */
    ImageView selectedPicView;

    // 当前帖子id
    int topicId;
    /**
     * Read from the "showlink" extra. When it is true and the "title" extra is non-empty, the link
     * view is shown and opens the topic detail screen.
     */
    boolean showLink;

    // 是否是回复
    boolean isReplying;
    /**
     * The view whose tag holds the TopicReleBean being replied to. It is set by the reply button
     * click and by onItemClick.
     */
    View replyView;


    // 评论有改动，重新加载
    boolean sortChanged;
    // 评论的id
    private int selectedCommentId;
    // 踩的评论的id
    private int selectedDislikeId;
    // 是否有音频
    boolean hasVoice;

    @Override
    public void onReset() {
        // Without extras, topicId stays 0 and showLink stays false.
        if (getIntent().getExtras() != null) {
            topicId = getIntent().getExtras().getInt("id");
            showLink = getIntent().getExtras().getBoolean("showlink", false);
        }
        if (showLink) {
            // showLink can only be true when extras were present, so getExtras() is non-null here.
            String title = getIntent().getExtras().getString("title");
            if (!TextUtils.isEmpty(title)) {
                TextView linkView = (TextView) findViewById(R.id.link);
                linkView.setVisibility(View.VISIBLE);
                linkView.setText(title);
                linkView.setOnClickListener(this);
            }
        }

        commentListView = (ListView) findViewById(R.id.comment_lv);

        // The activity is passed as the click listener, so the reply, up and down buttons in each
        // row reach onClick.
        adapter = new CommonAbsAdapter(this, comments, this);
        commentListView.setAdapter(adapter);
        commentListView.setOnItemClickListener(this);

        contentEdit = (EditText) findViewById(R.id.et_content);

        findViewById(R.id.comment_btn_send).setOnClickListener(this);
        findViewById(R.id.select_pic).setOnClickListener(this);
        ((RadioGroup) findViewById(R.id.radioGroup1))
                .setOnCheckedChangeListener(this);
        ((RadioButton) ((RadioGroup) findViewById(R.id.radioGroup1))
                .findViewById(R.id.radio0)).setChecked(true);

        selectedPicView = (ImageView) findViewById(R.id.selected_pic);

        // The base reset runs only after every view field here has been assigned.
        super.onReset();
    }

    /**
     * Sends request 1 with the topic, sort type and user. For example, topicId 42 with sortType 2
     * sends topicId="42" and type="2". It also clears reply mode, so the next send posts a new
     * comment.
     */
    public void loadComments(String url) {
        isReplying = false;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("topicId", topicId + "");
        params.put("type", sortType + "");
        params.put("userId", App.getUserBean().getUserId() + "");
        RequestHelper.getEncrypted(url, TopicReleActivity.this, params, TopicReleListBean.class,
                1);
        super.onRefresh();
    }

    PopupWindow pw;

    /**
     * Builds a drop-down whose two options click through to onClick. A background drawable
     * together with focusable lets the popup take focus and close on outside touches.
     */
    void initPopupWindow() {
        View customView = LayoutInflater.from(this).inflate(
                R.layout.layout_popup, null);

        customView.findViewById(R.id.popup_hot).setOnClickListener(this);
        customView.findViewById(R.id.popup_new).setOnClickListener(this);
        pw = new PopupWindow(customView, LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        pw.setBackgroundDrawable(new BitmapDrawable());
        // 设置外部可点击
        pw.setFocusable(true);
    }

    /**
     * Needs pw built first. It opens the popup below flagView, shifted 5dp left and 5dp up.
     */
    void togglePopupWindow(View flagView) {
        if (pw.isShowing()) {
            pw.dismiss();
        } else {
            pw.showAsDropDown(flagView,
                    AndroidUtils.dpToPx(TopicReleActivity.this, -5),
                    AndroidUtils.dpToPx(TopicReleActivity.this, -5));
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The body layout must be in place before onReset, because onReset looks up its views.
        addBodyView(R.layout.activity_comment);
        setHeaderTitle("");
        setHeaderIcons(R.drawable.btn_back, -1);

        onReset();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comment_btn_send: {
                // Empty content shows a toast and sends nothing.
                if (isTextEmpty(contentEdit)) {
                    showToast("\u8bf7\u8f93\u5165\u8bc4\u8bba\u5185\u5bb9");
                    return;
                }
                hideKeyboard(contentEdit);
                String trackingId = "TopicComment";
                Analytics.onEvent(this, trackingId);
                if (isReplying) {
                    // 回复评论
                    TopicReleBean bean = (TopicReleBean) replyView
                            .getTag();
                    // A reply sends the text only, with no voice or image file, under the id of
                    // the comment stored in replyView's tag.
                    int commentId = bean.getId();
                    replyToComment(commentId, contentEdit.getText().toString(), null, null);
                } else {
                    // 发表评论
                    File voiceFile = null, imgFile = null;
                    if (hasVoice) {
                        voiceFile = recordFile;
                    }

                    if (selectedBitmap != null) {
                        imgFile = tempPhotoFile;
                    }
                    replyToComment(0, contentEdit.getText().toString(), voiceFile, imgFile);
                }

                break;
            }
            case R.id.select_pic:
                checkPermissionAndPickImage();
                break;
            case R.id.reply: {
                contentEdit.requestFocus();
                // The reply button's tag is the row's bean. Its username fills the hint, and the
                // button becomes replyView while reply mode is switched on.
                String commentPerson = ((TopicReleBean) v.getTag())
                        .getUsername();
                contentEdit.setHint(String.format("\u5bf9%1$s\u8bf4", commentPerson));
                replyView = v;
                isReplying = true;
                break;
            }

            case R.id.tv_up: {
                // The up and down buttons carry no tag themselves, so the bean is read from their
                // parent view.
                TopicReleBean bean = (TopicReleBean) ((View) v.getParent())
                        .getTag();
                int commentId = bean.getId();
                praiseComment(commentId);
                break;
            }
            case R.id.tv_down: {
                TopicReleBean bean = (TopicReleBean) ((View) v.getParent())
                        .getTag();
                int commentId = bean.getId();
                dislikeComment(commentId);
                break;
            }
            case R.id.link:
                bundle = new Bundle();
                bundle.putInt("id", topicId);
                // Opens the detail screen for the same topic id.
                startActivityWithBundle(TopicDetailActivity.class, bundle);
                break;


            default:
                break;
        }
        // Every click, handled or not, is also passed to the base class.
        super.onClick(v);
    }

    @RequestCallback(requestId = 1)
    public void onPostExecuteForTopicComment(TopicReleListBean result) {
        // Replaces the whole list with the server result.
        comments = result.getCommentData();
        adapter.setItems(comments);
    }

    /**
     * 顶
     *
     * @param commentId
     */
    void praiseComment(int commentId) {
        // Stored because callback 3 finds the bean by this id.
        selectedCommentId = commentId;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("commentId", commentId + "");
        params.put("userId", App.getUserBean().getUserId() + "");
        RequestHelper.getEncrypted(ApiUrls.ActionUrls.updateCommentPraiseUrl,
                this, params, XcfResponse.class,
                3);
    }

    @RequestCallback(requestId = 3)
    public void onPostExecuteForGood(XcfResponse response) {
        showToast("\u9876\u6210\u529f");
        // Updates only the first bean whose id matches, for example raising praisenum from 7 to 8
        // and marking it as praised. The list is refreshed locally, with no reload from the
        // server.
        for (TopicReleBean bean : comments) {
            if (selectedCommentId == bean.getId()) {
                // 顶数量+1
                bean.setPraisenum(bean.getPraisenum() + 1);
                bean.setShowNavi(true);
                bean.setPraisetag(1);
                break;
            }
        }
        adapter.setItems(comments);
    }

    void dislikeComment(int commentId) {
        // Stored so that callback 4 can find the disliked bean by id.
        selectedDislikeId = commentId;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("commentId", commentId + "");
        params.put("userId", App.getUserBean().getUserId() + "");
        RequestHelper.getEncrypted(ApiUrls.ActionUrls.updateCommentTreadUrl,
                this, params, XcfResponse.class,
                4);
    }

    @RequestCallback(requestId = 4)
    public void onPostExecuteForBad(XcfResponse response) {
        showToast("\u8e29\u6210\u529f");
        // This mirrors the praise callback for dislikes: treadnum goes from 3 to 4 and treadtag
        // becomes 1 on the matching bean.
        for (TopicReleBean bean : comments) {
            if (selectedDislikeId == bean.getId()) {
                // 踩数量+1
                bean.setTreadnum(bean.getTreadnum() + 1);
                bean.setShowNavi(true);
                bean.setTreadtag(1);
                break;
            }
        }
        adapter.setItems(comments);
    }


    /**
     * A commentId of 0 posts a new comment, and any other value replies to that comment. Files go
     * in a separate map under "YuYin" and "imageUrlString", and the request uses id 2 with
     * EncryptType.NONE.
     */
    void replyToComment(int commentId, String content, File voiceFile, File picFile) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("topicId", topicId + "");
        params.put("userId", App.getUserBean().getUserId() + "");
        // The content is URL-encoded before it goes into the parameter map.
        params.put("content", URLEncoder.encode(content));
        // 0表示评论
        params.put("commentId", commentId + "");
        HashMap<String, File> fileBody = new HashMap<String, File>();
        if (voiceFile != null) {
            fileBody.put("YuYin", voiceFile);
        }

        if (picFile != null) {
            fileBody.put("imageUrlString", picFile);
        }
        RequestHelper.loadWithCipher(ApiUrls.ActionUrls.addTopicCommentUrl, this,
                params, fileBody, null, EncryptType.NONE,
                2);
    }

    @RequestCallback(requestId = 2)
    public void onPostExecuteForReplyComment(XcfResponse response) {
        // After a post it clears the picked image, the text and the hint, then reloads. The reload
        // also turns reply mode off.
        showToast("\u64cd\u4f5c\u6210\u529f");
        // 重置
        selectedBitmap = null;
        selectedPicView.setImageBitmap(null);
        findViewById(R.id.select_pic).setVisibility(View.VISIBLE);
        findViewById(R.id.selected_pic).setVisibility(View.VISIBLE);
        contentEdit.setText("");
        contentEdit.setHint("");
        loadComments(ApiUrls.ActionUrls.findTopicCommentUrl);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        View btn = view.findViewById(R.id.reply);
        // The row's reply button visibility drives everything below. If it was VISIBLE, it is
        // hidden, reply mode turns off and the image pickers are shown. Otherwise it is shown,
        // reply mode turns on and the image pickers are hidden.
        int curVisibility = btn.getVisibility();
        btn.setVisibility(curVisibility == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
        comments.get(position).setShowNavi(curVisibility != View.VISIBLE);
        isReplying = curVisibility != View.VISIBLE;
        // 选图按钮
        View selectPicBtn = findViewById(R.id.select_pic);
        selectPicBtn.setVisibility(curVisibility == View.VISIBLE ? View.VISIBLE : View.INVISIBLE);
        findViewById(R.id.selected_pic).setVisibility(
                curVisibility == View.VISIBLE ? View.VISIBLE : View.INVISIBLE);
        // The send path later reads the bean from this button's tag.
        replyView = btn;
        // Only when the button was exactly INVISIBLE are the other rows' showNavi flags cleared
        // and the adapter refreshed, so one row stays open at a time.
        if (curVisibility == View.INVISIBLE) {
            for (int i = 0; i < comments.size(); i++) {
              if (i != position) {
                  comments.get(i).setShowNavi(false);
              }
            }
            adapter.setItems(comments);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // A cancelled or failed result returns before super is called.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Request 1 reads the image back from tempPhotoFile and needs no data intent, so it runs
        // before the null check.
        if (requestCode == 1) {
            selectedBitmap = loadAndSaveBitmap(tempPhotoFile.getPath(), "temp.jpg", true);
            selectedPicView.setImageBitmap(selectedBitmap);
        }
        if (data == null) {
            return;
        }
        if (requestCode == 2) {
            // Request 2 resolves the returned Uri to a file path. A null path leaves the current
            // selection unchanged.
            String picturePath = pickedImagePath(data.getData());
            if (picturePath != null) {
                selectedBitmap = loadAndSaveBitmap(picturePath, "temp.jpg", false);
                selectedPicView.setImageBitmap(selectedBitmap);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * listView排序变化
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        sortChanged = !sortChanged;
        sortType = sortType == 1 ? 2 : 1;
        // 按时间
        String eventId = sortType == 1 ? "TopicListByTime"
                : "TopicListByHot";
        Analytics.onEvent(this, eventId);
        loadComments(sortChanged ? ApiUrls.ActionUrls.findTopicCommentUrl
                : ApiUrls.ActionUrls.findTopicCommentUrl);
    }
}
