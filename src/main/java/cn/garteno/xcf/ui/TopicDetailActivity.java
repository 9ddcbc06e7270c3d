/*
 * Shows one topic's detail screen. On creation the topic id is read from the intent extras and a
 * detail request (id 1) is sent; its callback stores the bean, fills counters and icons in
 * onDataLoaded, then loads the topic body into the web view. The collect, praise and tread buttons
 * send requests 3, 4 and 5, and their callbacks update the local counters and icons; share counts
 * go through request 2. topicDetail and thumbBitmap stay null until their responses arrive, so the
 * share paths depend on the order of these callbacks. Any request error swaps the content for a
 * hint view, and tapping the hint reruns the detail request.
 */
package cn.garteno.xcf.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.garteno.xcf.R;
import cn.garteno.xcf.entity.TopicDetailBean;
import cn.garteno.xcf.interfaces.App;
import cn.garteno.xcf.interfaces.BaseActivity;
import cn.garteno.xcf.network.ApiUrls;
import cn.garteno.xcf.network.XcfResponse;

import com.valvivia.business.view.MyWebView;
import com.valvivia.framework.http.annotation.RequestCallback;
import com.umeng.socialize.bean.SHARE_MEDIA;

import app.util.AndroidUtils;
import app.http.RequestHelper;
import app.request.config.Request;
import app.util2.ImageLoader;
import image.process.ImageLoadListener;
import app.cache.DecodeOptions;
import app.analytics.Analytics;

import java.util.HashMap;

/**
 * Also serves as the touch listener that shows or hides the bottom bar on vertical drags. All view
 * clicks are routed to the single onClick below.
 */
public class TopicDetailActivity extends BaseActivity implements OnTouchListener{
    private MyWebView webView;
    private View contentView;
    private View hintView;
    private View collectView;
    private View praiseView;
    private View treadView, shareView, commentView;
    private TextView authorView;
    TextView titleText, summaryText, timeText, countText;
    ImageView coverImage;

    /**
     * Read from the "id" extra; Bundle.getInt yields 0 when the key is absent. It is sent with
     * every request and put into the content URL.
     */
    int topicId;

    /**
     * Three platform text appearance styles, ordered small, medium, large.
     */
    int[] textSizes = {android.R.style.TextAppearance_Small, android.R.style.TextAppearance_Medium, android.R.style.TextAppearance_Large};

    /**
     * Null until request 1 succeeds; the share menu and the count callbacks read it without their
     * own null check.
     */
    TopicDetailBean topicDetail;

    View bottomBar;
    /**
     * lastTouchY holds the raw Y of the last ACTION_DOWN; a move must exceed touchSlop in either
     * direction before the bar is toggled.
     */
    int touchSlop, lastTouchY;

    /**
     * Filled asynchronously by the image listener in onDataLoaded, so it can still be null when
     * sharing starts.
     */
    Bitmap thumbBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addBodyView(R.layout.activity_main_body);

        webView = (MyWebView) findViewById(R.id.webView1);
        contentView = findViewById(R.id.content);
        hintView = findViewById(R.id.hint);
        collectView = findViewById(R.id.tv_coll);
        praiseView = findViewById(R.id.tv_zan);
        treadView = findViewById(R.id.tv_cai);
        shareView = findViewById(R.id.tv_share);
        commentView = findViewById(R.id.tv_comment);
        authorView = (TextView) findViewById(R.id.tv_author);

        contentView.setOnClickListener(this);
        hintView.setOnClickListener(this);
        collectView.setOnClickListener(this);
        praiseView.setOnClickListener(this);
        treadView.setOnClickListener(this);
        shareView.setOnClickListener(this);
        commentView.setOnClickListener(this);
        authorView.setOnClickListener(this);

        findViewById(R.id.hint).setOnClickListener(this);
        setHeaderTitle("话题");
        setHeaderIcons(R.drawable.btn_back, -1);
        findViewById(R.id.linearLayout_left).setOnClickListener(this);

        // Only when extras are present is the id read and the first load started; otherwise the
        // screen keeps its empty views.
        if (getIntent().getExtras() != null) {
            topicId = getIntent().getExtras().getInt("id");
            showOverlayOnce("sp_showcase_article", R.drawable.showcase_article);
            onRefresh();
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            // Retry path after onError has shown the hint.
            case R.id.hint:
                onRefresh();
                break;
            case R.id.tv_share:
                if (topicDetail != null) {
                    // Sharing proceeds when the topic has no thumbnail URL, or when it has one and
                    // the bitmap has already arrived. With a URL but no bitmap yet, the tap does
                    // nothing and shows no toast.
                    if ((!TextUtils.isEmpty(topicDetail.getThumbimage()) && thumbBitmap != null) || TextUtils.isEmpty(topicDetail.getThumbimage())) {
                        Analytics.onEvent(this, "TopicShare");
                        showShareDialog(shareMenuListener);
                    }
                } else {
                    showToast("正在努力加载，请稍后重试");
                }
                break;
            case R.id.tv_comment:
                // bundle is an inherited field, replaced on each tap.
                bundle = new Bundle();
                bundle.putInt("id", topicId);
                startActivityWithBundle(TopicReleActivity.class, bundle);
                break;
            case R.id.tv_coll:
                Analytics.onEvent(this, "ArticleColl");
                collectTopic();
                break;
            case R.id.tv_zan:
                Analytics.onEvent(this, "ArticleDing");
                praiseTopic();
                break;
            case R.id.tv_cai:
                Analytics.onEvent(this, "ArticleCai");
                treadTopic();
                break;
            case R.id.linearLayout_left:
                // If the web view reports that it consumed the back key, the method returns so the
                // base class never sees this click; otherwise it falls through to super.onClick.
                if (!webView.handleBackKey(KeyEvent.KEYCODE_BACK))
                    break;
                return;
        }
        // Every case except a consumed back key reaches the base handler.
        super.onClick(v);
    }

    @RequestCallback(requestId=1)
    public void onPostExecuteForTopicDetail(TopicDetailBean data) {
        data.setId(topicId);
        topicDetail = data;
        onDataLoaded(data);
        loadContent(false);
    }

    @RequestCallback(action="onError")
    public void onError(int requestId, String msg) {
        hintView.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.GONE);
    }

    @RequestCallback(requestId=2)
    public void onPostExecuteUpdateShareCount(XcfResponse result) {
        // The response body is not inspected; any callback for request 2 adds one to the local
        // share count.
        topicDetail.setSharenum(topicDetail.getSharenum() + 1);
        ((TextView) shareView.findViewById(R.id.textView1)).setText(topicDetail.getSharenum() + "");
    }

    @RequestCallback(requestId=3)
    public void onPostExecuteForCollect(XcfResponse result) {
        // Only the icon changes; the bean's collect flag and the counts are left as they were.
        showToast("收藏成功");
        ((ImageView) collectView.findViewById(R.id.imageView1)).setImageResource(R.drawable.main_body_icon_colled);
    }

    @RequestCallback(requestId=4)
    public void onPostExecuteForGood(XcfResponse result) {
        showToast("顶成功");
        // Local increment: the count shown is the loaded count plus the taps that succeeded in
        // this session.
        topicDetail.setPraisenum(topicDetail.getPraisenum() + 1);
        ((TextView) praiseView.findViewById(R.id.textView1)).setText(topicDetail.getPraisenum() + "");
        ((ImageView) praiseView.findViewById(R.id.imageView1)).setImageResource(R.drawable.main_body_icon_zaned);
    }

    @RequestCallback(requestId=5)
    public void onPostExecuteForBad(XcfResponse result) {
        showToast("踩成功");
        topicDetail.setTreadnum(topicDetail.getTreadnum() + 1);
        ((TextView) treadView.findViewById(R.id.textView1)).setText(topicDetail.getTreadnum() + "");
        ((ImageView) treadView.findViewById(R.id.imageView1)).setImageResource(R.drawable.main_body_icon_caied);
    }

    @Override
    public void onDataLoaded(Object data) {
        // Each flag selects between two icons: 0 gives the unmarked icon and any other value gives
        // the marked one. For example, praisetag 1 shows main_body_icon_zaned.
        TopicDetailBean topicDetailBean =(TopicDetailBean) data;
        ((TextView) treadView.findViewById(R.id.textView1)).setText(topicDetailBean.getTreadnum() + "");
        ((ImageView) collectView.findViewById(R.id.imageView1)).setImageResource((topicDetailBean.getCollect() == 0) ? R.drawable.main_body_icon_coll : R.drawable.main_body_icon_colled);
        ((TextView) commentView.findViewById(R.id.textView1)).setText(topicDetailBean.getCommentnum() + "");
        ((TextView) shareView.findViewById(R.id.textView1)).setText(topicDetailBean.getSharenum() + "");
        ((TextView) praiseView.findViewById(R.id.textView1)).setText(topicDetailBean.getPraisenum() + "");
        ((ImageView) praiseView.findViewById(R.id.imageView1)).setImageResource((topicDetailBean.getPraisetag() == 0) ? R.drawable.main_body_icon_zan : R.drawable.main_body_icon_zaned);
        ((ImageView) treadView.findViewById(R.id.imageView1)).setImageResource((topicDetailBean.getTreadtag() == 0) ? R.drawable.main_body_icon_cai : R.drawable.main_body_icon_caied);
        // Only user types 0, 3 and 4 get the user id tag and blue text; for other types the name
        // is set as plain text, although the click listener from onCreate remains.
        if(topicDetailBean.getUsertype() == 0 || topicDetailBean.getUsertype() == 3 || topicDetailBean.getUsertype() == 4){
            authorView.setOnClickListener(this);
            authorView.setTag(R.id.header_or_nickname, topicDetailBean.getUserid());
            authorView.setTextColor(getResources().getColor(R.color.voting_blue));
        }
        authorView.setText(topicDetailBean.getUsername());
        if (!TextUtils.isEmpty(topicDetailBean.getThumbimage())) {
            // A throwaway ImageView is used only to drive the loader; the useful result is the
            // bitmap captured for sharing.
            ImageLoader.displayWithListener(this, new ImageView(this), topicDetailBean.getThumbimage(), new ImageLoadListener() {
                @Override
                public void onLoadingComplete(ImageView imageView, String imageUrl, DecodeOptions decodeOptions, Bitmap bitmap) {
                    thumbBitmap = bitmap;
                }
            });
        }
        // The base class is called last, after all views reflect the bean.
        super.onDataLoaded(data);
    }

    @Override
    protected void onPause() {
        // The web view reloads its current page each time the activity pauses.
        webView.reload();

        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 307 are handled, and a non-OK result ends here.
        if (requestCode == 307) {
            if (resultCode != RESULT_OK)
                return;
            if (data.getExtras() != null) {
                int friend_id = data.getExtras().getInt("friendid", -1);
                int circle_id = data.getExtras().getInt("circleid", -1);
                // When both extras are present, the friend id wins. -1 is the default that marks
                // an absent id.
                if (friend_id != -1) {                                        //朋友
                    sharePlatform = SHARE_MEDIA.GOOGLEPLUS;
                    showCommentDialog(topicDetail.getTitle(), null, thumbBitmap, topicDetail, friend_id);
                } else if (circle_id != -1) {                                //圈子
                    sharePlatform = SHARE_MEDIA.FACEBOOK;
                    showCommentDialog(topicDetail.getTitle(), null, thumbBitmap, topicDetail, circle_id);
                }
            }
        }
    }

    /**
     * Uses request id 5, handled by onPostExecuteForBad.
     */
    void treadTopic() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", App.getUserBean().getUserId() + "");
        params.put("topicId", topicId + "");
        RequestHelper.getEncrypted(ApiUrls.ActionUrls.topicTreadUrl, this, params, XcfResponse.class, 5);
    }

    /**
     * Uses request id 4, handled by onPostExecuteForGood.
     */
    void praiseTopic() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", App.getUserBean().getUserId() + "");
        params.put("topicId", topicId + "");
        RequestHelper.getEncrypted(ApiUrls.ActionUrls.topicPraiseUrl, this, params, XcfResponse.class, 4);
    }

    /**
     * Uses request id 3; its parameter keys are lower-case, unlike the camel-case keys of the
     * other requests.
     */
    private void collectTopic() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("topicid", topicId + "");
        params.put("userid", App.getUserBean().getUserId() +"");
        RequestHelper.getEncrypted(ApiUrls.ActionUrls.topicCollectListUrl, this, params, XcfResponse.class, 3);
    }

    @Override
    public void onRefresh() {
        Analytics.onEvent(this, "TopicDetail");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("topicId", topicId + "");
        params.put("userId",  App.getUserBean().getUserId() + "");
        // The detail URL is registered with Request before the encrypted request 1 is sent.
        Request.registerString(ApiUrls.ActionUrls.topicDetailUrl);
        RequestHelper.getEncrypted(ApiUrls.ActionUrls.topicDetailUrl, this, params, TopicDetailBean.class, 1);
    }



    /**
     * 加载内容
     */
    private void loadContent(boolean ...isIntroFirst) {
        // The font size comes from the "sp_font" preference and defaults to 20 when empty; a
        // non-numeric value makes parseInt throw.
        String cacheFont = AndroidUtils.getSharedPreferenceString(this, getPackageName(), "sp_font");
        int fontSize =TextUtils.isEmpty(cacheFont) ? 20 : Integer.parseInt(cacheFont);
        // The added parameters start with "&", so the base URL must already carry a query. With
        // font 20, screen width 1080 and id 42, the suffix is
        // "&type=topic&size=20&screenSize=1080&id=42".
        String url = String.format("%s&type=%s&size=%d&screenSize=%d&id=%d", ApiUrls.PhoneUrls.contentByIdPhoneUrl, "topic", fontSize, AndroidUtils.getScreenWidth(this), topicId);

        // The hint is hidden before loading, so a retry that succeeds restores the content view.
        hintView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
        webView.loadUrlWithListener(url, null);
    }

    /**
     * Uses request id 2, so onPostExecuteUpdateShareCount adds one to the count once the server
     * answers.
     */
    void submitShareCount(int id, int stype) {
        HashMap<String,String> params = new HashMap<>();
        params.put("objectId", "" + id);
        params.put("objectType", "" + stype);
        RequestHelper.getEncrypted(ApiUrls.ActionUrls.shareUrl, this, params, XcfResponse.class, 2, false);
    }

    @Override
    public void onShareToggle(SHARE_MEDIA platform, boolean isShared) {
        // When isShared is true the count goes up locally; otherwise the server call is made and
        // its callback adds one. Either path raises the displayed share count.
        if (isShared) {
            topicDetail.setSharenum(topicDetail.getSharenum() + 1);
            ((TextView) shareView.findViewById(R.id.textView1)).setText(topicDetail.getSharenum() + "");
        } else {
            submitShareCount(topicId, shareTypeTopic);
        }
        super.onShareToggle(platform, isShared);
    }

    /**
     * Reached only after onClick's checks, so topicDetail is loaded here. Any open dialog is
     * dismissed and cleared first, and every case builds its link from the share return URL,
     * topicId and shareTypeTopic.
     */
    View.OnClickListener shareMenuListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
            }
            String name;
            String title, body;
            switch (v.getId()) {
                case R.id.share2_msg:
                    // The sender name is the real name, falling back to the nickname when the real
                    // name is empty.
                    name = TextUtils.isEmpty(App.getUserBean().getRealName()) ? App.getUserBean().getNikeName() : App.getUserBean().getRealName();
                    title = topicDetail.getTitle();
                    // SMS uses body style 1 and email uses style 2.
                    String msg = formatSmsBody(1, name, "话题", title, buildObjectShareUrl(topicDetail.getShareReturnUrl(), topicId, shareTypeTopic));
                    sendSms(msg);
                    break;
                case R.id.share2_mail:
                    name = TextUtils.isEmpty(App.getUserBean().getRealName()) ? App.getUserBean().getNikeName() : App.getUserBean().getRealName();
                    title = buildShareSmsTitle(name, topicDetail.getTitle());
                    body = formatSmsBody(2, name, "话题", topicDetail.getTitle(), buildObjectShareUrl(topicDetail.getShareReturnUrl(), topicId, shareTypeTopic));
                    sendEmail(title, body);
                    break;
                case R.id.share2_sina:
                    // sharePlatform is set before the image dialog opens, for the platforms shared
                    // through a dialog.
                    sharePlatform = SHARE_MEDIA.SINA;
                    title = topicDetail.getTitle();
                    body = buildShareSnsBody("话题", title, buildObjectShareUrl(topicDetail.getShareReturnUrl(), topicId, shareTypeTopic));
                    showShareDialogWithImage(topicDetail.getTitle(), body, thumbBitmap);
                    break;
                case R.id.share2_qq:
                    // These platforms share directly with title, summary and thumbnail; the
                    // thumbnail is null when the topic has no image URL.
                    shareImageToPlatform(SHARE_MEDIA.QQ, buildObjectShareUrl(topicDetail.getShareReturnUrl(), topicId, shareTypeTopic), topicDetail.getTitle(), topicDetail.getSummary(), thumbBitmap);
                    break;
                case R.id.share2_tencent:
                    sharePlatform = SHARE_MEDIA.TENCENT;
                    title = topicDetail.getTitle();
                    body = buildShareSnsBody("话题", title, buildObjectShareUrl(topicDetail.getShareReturnUrl(), topicId, shareTypeTopic));
                    showShareDialogWithImage(topicDetail.getTitle(), body, thumbBitmap);
                    break;
                case R.id.share2_wx:
                    shareImageToPlatform(SHARE_MEDIA.WEIXIN, buildObjectShareUrl(topicDetail.getShareReturnUrl(), topicId, shareTypeTopic), topicDetail.getTitle(), topicDetail.getSummary(), thumbBitmap);
                    break;
                case R.id.share2_wx_circle:
                    shareImageToPlatform(SHARE_MEDIA.WEIXIN_CIRCLE, buildObjectShareUrl(topicDetail.getShareReturnUrl(), topicId, shareTypeTopic), topicDetail.getTitle(), topicDetail.getSummary(), thumbBitmap);
                    break;
                case R.id.share2_qzone:
                    shareImageToPlatform(SHARE_MEDIA.QZONE, buildObjectShareUrl(topicDetail.getShareReturnUrl(), topicId, shareTypeTopic), topicDetail.getTitle(), topicDetail.getSummary(), thumbBitmap);
                    break;
            }
        }
    };

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Drags are ignored when the content fits inside the scroll view. The method always
        // returns false so the scroll view still handles the touch.
        if (!canScroll((ScrollView) findViewById(R.id.scrollView1))) {
            return false;
        }
        // Raw screen Y is used so the reference point does not move as the view scrolls.
        int y = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // Example with touchSlop 8: a down at 500 and a move to 540 give an offset of +40,
                // so a downward drag shows the bar; a move to 460 gives -40 and hides it.
                int offset = y - lastTouchY;
                if (Math.abs(offset) > touchSlop) {
                    if (offset > 0) {
                        bottomBar.setVisibility(View.VISIBLE);
                    } else {
                        bottomBar.setVisibility(View.GONE);
                    }
                }
                break;
        }
        return false;
    }
    /**
     * Scrolling is possible only when the first child is taller than the viewport. For example,
     * 1200 against 800 gives true, while equal heights give false. getChildAt returns null for an
     * empty ScrollView, and the next line would then throw.
     */
    protected boolean canScroll(ScrollView scrollView) {
        View childView = scrollView.getChildAt(0);
        int childHeight = childView.getMeasuredHeight();//获得子项高度
        int scrollViewHeight = scrollView.getHeight();
        return (childHeight - scrollViewHeight) > 0;
    }
}
