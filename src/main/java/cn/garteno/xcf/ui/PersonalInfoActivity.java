/*
 * Shows one user's profile page: a header with the user's details, follow and friend buttons, and
 * a paged list of that user's articles. The user id comes from the launch extras. Every onResume
 * re-requests the homepage, and the homepage response fills the header through onDataLoaded. When
 * no articles are loaded yet, that response also requests the first article page. Network replies
 * come back through RequestCallback methods keyed by request number. The load-more button, the
 * post-delete reload and the relation buttons all change the shared fields personalInfo,
 * articleList, pageIndex and needRefresh, which those callbacks then read.
 */
package cn.garteno.xcf.ui;

import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.garteno.xcf.R;
import cn.garteno.xcf.entity.PersonalInfoBean;
import cn.garteno.xcf.entity.ReleArticleBean;
import cn.garteno.xcf.entity.RelePageArticleBean;
import cn.garteno.xcf.interfaces.App;
import cn.garteno.xcf.interfaces.BaseActivity;
import cn.garteno.xcf.network.ApiUrls.ActionUrls;
import cn.garteno.xcf.network.XcfResponse;
import cn.garteno.xcf.util.FastClickUtil;

import com.valvivia.business.view.MyTextView;
import com.valvivia.framework.http.annotation.RequestCallback;
import com.umeng.socialize.bean.SHARE_MEDIA;

import app.analytics.Analytics;

import app.adapter.CommonAbsAdapter;
import app.constants.AppConstants;
import app.http.RequestHelper;
import app.util.AndroidUtils;
import app.util.BitmapUtils;
import app.util.DialogUtils;
import app.util2.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @Description：我的主页
 */
public class PersonalInfoActivity extends BaseActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
     /**
      * Wraps articleList itself, so each change to the list is followed by setItems to redraw it.
      */
     CommonAbsAdapter articleAdapter;
     /**
      * Set after a delete so the next article response replaces the list instead of appending to
      * it; cleared once that response is applied.
      */
     boolean needRefresh;
     /**
      * The article page sent by requestArticles; callers set it before each request.
      */
     int pageIndex =1;
     /**
      * Starts at 5 and is overwritten by the page size in each article response; load-more uses it
      * to derive the next page.
      */
     int pageSize =5;
     List<ReleArticleBean> articleList = new ArrayList<>();
     /**
      * Null until the first homepage response; the share, honor, follow and friend handlers and
      * the relation callbacks all read it.
      */
     PersonalInfoBean personalInfo;
    PopupWindow popupWindow;
    View headerView;
    TextView positionText;
    TextView honorText;
    boolean isHeaderVisible =true;
    boolean loadingMore ;
    TextView realNameStatusText;

    View honorView;
    TextView attentionCountText;
    TextView fansCountText;
    TextView signText;
    TextView nicknameText;
    ImageView headerImage;
    /**
     * Whose page this is, read from the "id" extra with 0 as default; compared with the signed-in
     * user's id to tell one's own page from another's.
     */
    int userId;
    TextView attentionButton,friendButton;

    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    /**
     * Each share target logs its own tracking event, then shares the same link, title, detail text
     * and snapshot; only the SHARE_MEDIA value differs. Needs personalInfo to be loaded.
     */
    View.OnClickListener shareMenuListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch(v.getId()){
                case R.id.share2_qq:
                    Analytics.onEvent(PersonalInfoActivity.this, AppConstants.TrackingEvents.userPageShareToQQFri);
                    // The image is a bitmap of the root view taken at tap time, so it shows the
                    // page as it is rendered right then.
                    shareImageToPlatform(SHARE_MEDIA.QQ, buildObjectShareUrl(personalInfo.getShareReturnUrl(), userId, 5),
                            personalInfo.getUser().getUsername() + "在酷鱼的主页",
                            personalInfo.getUser().getDetail(),
                            BitmapUtils.getViewBitmap(findViewById(R.id.root)));
                    break;
                case R.id.share2_qzone:
                    Analytics.onEvent(PersonalInfoActivity.this, AppConstants.TrackingEvents.userPageShareToQQSpace);
                    shareImageToPlatform(SHARE_MEDIA.QZONE, buildObjectShareUrl(personalInfo.getShareReturnUrl(), userId, 5),
                            personalInfo.getUser().getUsername() + "在酷鱼的主页",
                            personalInfo.getUser().getDetail(),
                            BitmapUtils.getViewBitmap(findViewById(R.id.root)));
                    break;
                case R.id.share2_wx:
                    Analytics.onEvent(PersonalInfoActivity.this, AppConstants.TrackingEvents.userPageShareToWeixinFri);
                    shareImageToPlatform(SHARE_MEDIA.WEIXIN, buildObjectShareUrl(personalInfo.getShareReturnUrl(), userId, 5),
                            personalInfo.getUser().getUsername() + "在酷鱼的主页",
                            personalInfo.getUser().getDetail(),
                            BitmapUtils.getViewBitmap(findViewById(R.id.root)));
                    break;
                case R.id.share2_wx_circle:
                    Analytics.onEvent(PersonalInfoActivity.this, AppConstants.TrackingEvents.userPageShareToWeixinFriGroup);
                    shareImageToPlatform(SHARE_MEDIA.WEIXIN_CIRCLE, buildObjectShareUrl(personalInfo.getShareReturnUrl(), userId, 5),
                            personalInfo.getUser().getUsername() + "在酷鱼的主页",
                            personalInfo.getUser().getDetail(),
                            BitmapUtils.getViewBitmap(findViewById(R.id.root)));
                    break;
                default:
                    break;
            }
            // Closes the share chooser after any tap, including ids that match no case, and drops
            // the reference so it is not reused.
            if(dialog != null && dialog.isShowing()){
                dialog.dismiss();
                dialog = null;
            }
        }
    };

    /**
     * Builds the header menu once per onCreate. The share item is always visible; the edit-info
     * and publish items and their dividers show only on one's own page.
     */
    void setupPopupMenu(boolean isSelf){
        View root = LayoutInflater.from(this).inflate(R.layout.layout_per_info_popup_bg, null);
        int popupWindowWidth = AndroidUtils.dpToPx(this, 105);
        int popupWindowHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        popupWindow = new PopupWindow(root, popupWindowWidth, popupWindowHeight);
        // A non-null background together with focusability lets the back key and touches outside
        // the window dismiss the popup.
        final BitmapDrawable drawable = new BitmapDrawable();
        popupWindow.setBackgroundDrawable(drawable);
        popupWindow.setFocusable(true);
        root.findViewById(R.id.popup_info).setOnClickListener(this);
        root.findViewById(R.id.popup_publish).setOnClickListener(this);
        root.findViewById(R.id.popup_share).setOnClickListener(this);

        root.findViewById(R.id.view1).setVisibility(isSelf ? View.VISIBLE : View.GONE);
        root.findViewById(R.id.view2).setVisibility(isSelf ? View.VISIBLE : View.GONE);

        root.findViewById(R.id.popup_publish).setVisibility(isSelf ? View.VISIBLE : View.GONE);
        root.findViewById(R.id.popup_info).setVisibility(isSelf ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the menu if hidden and hides it if shown, so the header button works as a toggle.
     * setupPopupMenu must have run first.
     */
    void togglePopupMenu(View anchor){
        if(popupWindow.isShowing()){
            popupWindow.dismiss();
        }else{
            int popupWindowWidth = AndroidUtils.dpToPx(this, 105);
            int margin = AndroidUtils.dpToPx(this, 2);
            // The offset is screen width minus menu width minus margin. On a 1080px screen where
            // 105dp is 315px and 2dp is 6px, x is 759 and y is 6, so for an anchor at the left
            // edge the menu's right side sits 2dp from the screen edge.
            int x = AndroidUtils.getScreenWidth(this) - popupWindowWidth - margin;
            int y = margin;
            popupWindow.showAsDropDown(anchor, x, y);
        }
    }

    /**
     * true shows the follow label and add icon; false shows the unfollow label and cancel icon.
     */
    void updateFollowButton(boolean add){
        attentionButton.setText(add ? "　关注" : "　取消关注");
        Drawable drawable = getResources().getDrawable(R.drawable.per_info_icon_cancel);
        Drawable drawAdd = getResources().getDrawable(R.drawable.per_info_icon_add);
        // setCompoundDrawables draws a drawable only within its bounds, so both get their
        // intrinsic size here first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        drawAdd.setBounds(0, 0, drawAdd.getMinimumWidth(), drawAdd.getMinimumHeight());
        attentionButton.setCompoundDrawables(add ? drawAdd : drawable, null, null, null);
    }
    //0-未添加  1-好友  2-待同意  3-待接受
    void updateFriendButton(int status){
        // Maps the relation status to a label and icon: 0 shows the add icon, and 1, 2 and 3 all
        // use the chat icon with different labels.
        String btnText = null;
        int iconRes = -1;
        switch(status){
            case 0:
                btnText = "　加好友";
                iconRes = R.drawable.per_info_icon_add;
                break;
            case 1:
                btnText = "　私聊";
                iconRes = R.drawable.per_info_icon_chat;
                break;
            case 2:
                btnText = "　等待同意";
                iconRes = R.drawable.per_info_icon_chat;
                break;
            case 3:
                btnText = "　等待我同意";
                iconRes = R.drawable.per_info_icon_chat;
                break;
        }
        friendButton.setText(btnText);
        Drawable drawable = getResources().getDrawable(iconRes);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        friendButton.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * Sends an add request from the signed-in user to targetUserId. Callers pass type 1 to follow
     * and type 2 for a friend request.
     */
    void sendRelation(int type, int targetUserId){
        HashMap<String, String> params = new HashMap<>();
        params.put("type", type + "");
        params.put("sourceUserId", App.getUserBean().getUserId() + "");
        params.put("targetUserId", targetUserId + "");
        // requestId 4 routes a follow reply to onPostExecuteForAddFriend, 6 a friend reply to
        // onPostExecuteForFriendRequest.
        RequestHelper.getEncrypted(ActionUrls.addFriendsUrl, this, params, XcfResponse.class, type == 1 ? 4 : 6);
    }

    /**
     * Sends a delete request; the only caller uses type 1, undoing a follow, and its reply goes to
     * onPostExecuteForDelFriend (request 5).
     */
    void cancelRelation(int type, int targetUserId){
        HashMap<String, String> params = new HashMap<>();
        params.put("type", type +"");
        params.put("sourceUserId", App.getUserBean().getUserId() + "" );
        params.put("targetUserId", targetUserId + "");
        RequestHelper.getEncrypted(ActionUrls.deleteFriendsUrl, this, params, XcfResponse.class, 5);
    }


    /**
     * Binds the fixed views and the article list, then reads the launch extras. Without extras,
     * onReset and setupPopupMenu are not called and userId stays 0.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addBodyView(R.layout.activity_per_info);
        setHeaderTitle("");

        attentionButton = (TextView) findViewById(R.id.tv_left);
        friendButton = (TextView) findViewById(R.id.tv_right);
        honorView = findViewById(R.id.per_info_honor);
        positionText = (TextView) findViewById(R.id.tv_position1);
        honorText = (TextView) findViewById(R.id.tv_honor);
        realNameStatusText = (TextView) findViewById(R.id.tv_status1);
        findViewById(R.id.per_info_honor).setOnClickListener(this);
        findViewById(R.id.header_right).setOnClickListener(this);
        findViewById(R.id.per_info_score).setOnClickListener(this);
        findViewById(R.id.tv_left).setOnClickListener(this);
        findViewById(R.id.tv_right).setOnClickListener(this);
        findViewById(R.id.arrow_right_sign).setOnClickListener(this);
        findViewById(R.id.button1).setOnClickListener(this);
        ListView articleListView = (ListView) findViewById(R.id.listView1);
        articleAdapter = new CommonAbsAdapter(this, articleList, this);
        articleListView.setAdapter(articleAdapter);
        articleListView.setOnItemClickListener(this);
        articleListView.setOnItemLongClickListener(this);

        if(getIntent().getExtras() != null){
            userId = getIntent().getExtras().getInt("id", 0);

            // Bundle.getString with a default value exists only from API 12, so older systems use
            // the one-argument form, which yields null when the extra is absent.
            String isTag =  Build.VERSION.SDK_INT >= 12 ? getIntent().getExtras().getString("istag", "-1") : getIntent().getExtras().getString("istag");

            // Both branches set the same header icons and menu. With "istag" equal to "0" the back
            // area always finishes the activity; otherwise it does so only on another user's page.
            if("0".equals(isTag)){
                setHeaderIcons(R.drawable.btn_back, R.drawable.header_menu);
                // onReset binds the nickname, sign, count and avatar views that onDataLoaded writes.
                // It must run before the first homepage response arrives.
                onReset();
                setupPopupMenu(userId == App.getUserBean().getUserId());
                findViewById(R.id.linearLayout_left).setOnClickListener(backClickListener);
            }else{
                setHeaderIcons(R.drawable.btn_back, R.drawable.header_menu);

                onReset();
                setupPopupMenu(userId == App.getUserBean().getUserId());
                if(userId != App.getUserBean().getUserId()){
                    findViewById(R.id.linearLayout_left).setOnClickListener(backClickListener);
                }
            }
        }

        showOverlayOnce("sp_showcase_per_info", R.drawable.showcase_per_info);
    }

    /**
     * Request 1; sends the signed-in user's id alongside the target so the response can include
     * the relation between them.
     */
    private void requestHomepage(int userId){
        HashMap<String, String> params = new HashMap<>();
        params.put("myUserId", App.getUserBean().getUserId() + "");
        params.put("targetUserId", userId + "");
        RequestHelper.getEncrypted(ActionUrls.myPageUrl, this, params, PersonalInfoBean.class, 1);
    }

    /**
     * Fills every header view from the homepage bean and stores it in personalInfo for the click
     * handlers.
     */
    @Override
    public void onDataLoaded(Object result) {
        personalInfo = (PersonalInfoBean) result;

        ImageView userState = (ImageView) findViewById(R.id.user_state1);
        // The badge is hidden for authstatus 0. Its image depends on usertype: 0 uses the user
        // badge, any other value the organisation badge.
        userState.setVisibility(personalInfo.getUser().getAuthstatus() == 0 ? View.INVISIBLE : View.VISIBLE);
        userState.setImageResource(personalInfo.getUser().getUsertype() == 0 ? R.drawable.per_center_user_state : R.drawable.per_center_user_state_organ);

        nicknameText.setText(personalInfo.getUser().getUsername());
        setHeaderTitle((userId == App.getUserBean().getUserId()) ? "我" : personalInfo.getUser().getUsername());
        // isrealuser 0 and 1 get their own labels; any other value gets the third, in-progress
        // label.
        realNameStatusText.setText((personalInfo.getUser().getIsrealuser() == 0) ? "(未审核)" : (personalInfo.getUser().getIsrealuser() == 1 ? "(已审核)" : "(申请中)"));
        // Built with a leading space per part: agency "A" and title "B" give " A B". An empty
        // result hides the view below.
        String position = "";
        if(!TextUtils.isEmpty(personalInfo.getUser().getUserAgency())){
            position += " " + personalInfo.getUser().getUserAgency();
        }
        if(!TextUtils.isEmpty(personalInfo.getUser().getTitle())){
            position += " " + personalInfo.getUser().getTitle();
        }
        // When authstatus is nonzero the authentication text replaces the agency and title
        // entirely.
        if(personalInfo.getUser().getAuthstatus() != 0){
            position = personalInfo.getUser().getAuthentication();
        }
        positionText.setText(position);

        // Trimmed so that a position made only of spaces still counts as empty.
        positionText.setVisibility(TextUtils.isEmpty(getTrimmedText(positionText)) ? View.GONE : View.VISIBLE);

        honorView.setVisibility(TextUtils.isEmpty(personalInfo.getUser().getCurrentHonor()) ? View.INVISIBLE : View.VISIBLE);
        honorText.setText(personalInfo.getUser().getCurrentHonor());

        signText.setText(TextUtils.isEmpty(personalInfo.getUser().getIdea()) ? "" : "个性签名：" + personalInfo.getUser().getIdea());

        final View signArrow = findViewById(R.id.arrow_right_sign);
        // The expand arrow is shown only when MyTextView reports the sign line as ellipsized at
        // bind time.
        signArrow.setVisibility(((MyTextView)signText).isEllipsized() ? View.VISIBLE : View.INVISIBLE);

        ((TextView)findViewById(R.id.tv_level1)).setText("级别：" + personalInfo.getUser().getLevalname()+"　积分：" + personalInfo.getUser().getScore());

        fansCountText.setText(personalInfo.getFansnum() + "");
        attentionCountText.setText(personalInfo.getAttentionnum() + "");

        if(!TextUtils.isEmpty(personalInfo.getUser().getUserimage())){
            ImageLoader.display(this, headerImage, personalInfo.getUser().getUserimage());
        }

        // fansstatus 0 means not yet following, so the follow button is offered; any other value
        // offers unfollow.
        updateFollowButton(personalInfo.getFansstatus() == 0);
        updateFriendButton(personalInfo.getFriendstatus());

        super.onDataLoaded(result);
    }

    /**
     * Reloads the header on every return to the page, so changes made elsewhere, such as in the
     * edit-info screen, appear.
     */
    @Override
    protected void onResume() {
        super.onResume();

        requestHomepage(userId);
    }

    /**
     * Two switches run in order. The first handles the sign text and its arrow; the second handles
     * the menu, navigation, relation, load-more and delete taps. Then the base class sees every
     * click.
     */
    @Override
    public void onClick(View v) {
        switch(v.getId()){
            // The sign text and its arrow do the same thing. From the collapsed start, a tap
            // removes ellipsizing, allows several lines, turns the arrow up and clears
            // signCollapsed; the next tap undoes all of it.
            case R.id.tv_sign:
                if(signCollapsed){
                    signText.setEllipsize(null);
                }else{
                    signText.setEllipsize(TextUtils.TruncateAt.END);
                }
                signText.setSingleLine(!signCollapsed);
                ((ImageView)findViewById(R.id.arrow_right_sign)).setImageResource(signCollapsed ? R.drawable.per_info_arrow_white_up : R.drawable.per_info_arrow_white_down);
                signCollapsed = !signCollapsed;
                break;
            case R.id.arrow_right_sign:
                if(signCollapsed){
                    signText.setEllipsize(null);
                }else{
                    signText.setEllipsize(TextUtils.TruncateAt.END);
                }
                signText.setSingleLine(!signCollapsed);
                ((ImageView)findViewById(R.id.arrow_right_sign)).setImageResource(signCollapsed ? R.drawable.per_info_arrow_white_up : R.drawable.per_info_arrow_white_down);
                signCollapsed = !signCollapsed;
                break;

        }

        switch(v.getId()){
            case R.id.header_right:
                togglePopupMenu(findViewById(R.id.top_layout));
                break;
            case R.id.popup_info:
                popupWindow.dismiss();
                openActivity(ModifyPersonalActivity.class);
                break;
            case R.id.popup_share:
                popupWindow.dismiss();
                showShare2WXQQDialog(shareMenuListener);
                break;
            case R.id.popup_publish:
                popupWindow.dismiss();
                // Publishing goes through the signed-in user's info; onRealUserChecked opens the
                // publish screen only when realUser is true.
                fetchUserInfo(App.getUserBean().getUserId());
                break;
            case R.id.per_info_fans:
                bundle = new Bundle();
                bundle.putInt("id", userId);
                startActivityWithBundle(MyFansActivity.class, bundle);
                break;
            case R.id.per_info_attention:
                bundle = new Bundle();
                bundle.putInt("id", userId);
                startActivityWithBundle(MyAttentionActivity.class, bundle);
                break;
            case R.id.per_info_honor:
                bundle = new Bundle();
                // The honor list is passed as a Serializable, so the list object returned here
                // must be serializable.
                bundle.putSerializable("list", (Serializable) personalInfo.getUser().getUserHonorList());
                startActivityWithBundle(HonorActivity.class, bundle);
                break;
            case R.id.per_info_score:
                if (!FastClickUtil.isFastClick()){
                    openActivity(ScoreActivity.class);
                }
                break;
            case R.id.tv_left:
                // Follows when fansstatus is 0 and unfollows otherwise, matching the label set by
                // updateFollowButton.
                if(personalInfo.getFansstatus() == 0){
                    Analytics.onEvent(this, "Attention");
                    sendRelation(1, userId);
                }else{
                    cancelRelation(1, userId);
                }
                break;
            case R.id.tv_right:
                // Sends a friend request only from status 0; other statuses send nothing from this
                // button.
                if(personalInfo.getFriendstatus() == 0){
                    Analytics.onEvent(this, "AddFriend");
                    sendRelation(2, userId);
                }else if(personalInfo.getFriendstatus() == 2){
                }else{
                    personalInfo.getFriendstatus();
                }
                break;
            case R.id.button1:
                // The next page is one past the number of pages already held, counted with the
                // latest server page size. The reply is appended by onPostExecuteForArticles.
                pageIndex = getPageCount(articleList, pageSize) + 1;
                loadingMore = true;
                requestArticles(false);
                break;
            case R.id.btn_del:
                // The delete button's tag must hold its ReleArticleBean; the id is copied into a
                // final local so the dialog listener can use it later.
                final int articleId = ((ReleArticleBean) v.getTag()).getId();
                DialogUtils.showTwoButtonDialog("提示", "确认要删除吗？", "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteArticle(articleId);
                    }
                }, "取消", null, this);
                break;


        }
        // Runs after both switches, so the base class also receives every click handled here.
        super.onClick(v);
    }

    /**
     * Request 3; on reply onPostExecuteForDelArticle reloads the list from page 1.
     */
    private void deleteArticle(int articleId){
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", App.getUserBean().getUserId() + "");
        params.put("articleId", articleId + "");
        RequestHelper.getEncrypted(ActionUrls.deleteJgArticleUrl, this, params, null, 3, false);
    }

    /**
     * true means the sign line is single-line and ellipsized at the end; toggled by the sign text
     * and its arrow.
     */
    boolean signCollapsed = true;

    /**
     * Requests the page in pageIndex for this page's user (request 2), so the caller picks the
     * page before calling.
     */
    void requestArticles(boolean loadingbar) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", userId +"");
        params.put("page", pageIndex + "");
        RequestHelper.getEncrypted(ActionUrls.getJgArticleUrl, this, params, RelePageArticleBean.class, 2, false);
    }

    /**
     * Binds the header views filled by onDataLoaded and hooks the fans, attention and sign clicks
     * to this activity's onClick.
     */
    @Override
    public void onReset() {
        nicknameText = (TextView) findViewById(R.id.tv_nickname1);
        signText = (TextView) findViewById(R.id.tv_sign);
        fansCountText = (TextView)findViewById(R.id.tv_fans);
        attentionCountText = (TextView) findViewById(R.id.tv_attention);
        headerImage = (ImageView)findViewById(R.id.header1);

        findViewById(R.id.per_info_fans).setOnClickListener(this);
        findViewById(R.id.per_info_attention).setOnClickListener(this);
        signText.setOnClickListener(this);


        if(userId == App.getUserBean().getUserId()){
        }
        super.onReset();
    }

    /**
     * Opens the publish screen only when realUser is true; the base class is still told the result
     * either way.
     */
    @Override
    public boolean onRealUserChecked(boolean realUser) {
        if(realUser){
            openActivity(PublishActivity.class);
        }
        return super.onRealUserChecked(realUser);
    }
    /**
     * Opens the tapped article by id. position indexes articleList directly, which assumes the
     * list has no header views before the articles.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        bundle = new Bundle();
        bundle.putInt("id", articleList.get(position).getId());
        startActivityWithBundle(ArticleActivity.class, bundle);
    }

    /**
     * Toggles the delete button on the pressed article and redraws the list. Returning true
     * consumes the long press, so onItemClick does not also fire.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        articleList.get(position).setShowDelBtn(!articleList.get(position).isShowDelBtn());
        articleAdapter.setItems(articleList);
        return true;
    }
    /**
     * Appends each page to articleList, or replaces the list when needRefresh is set, so load-more
     * grows the list and a post-delete reload rebuilds it.
     */
    @RequestCallback(requestId = 2)
    public void onPostExecuteForArticles(RelePageArticleBean page){
        if(needRefresh){
            articleList.clear();
            needRefresh = false;
        }
        articleList.addAll(page.getData());
        articleAdapter.setItems(articleList);
        // Stored so the next load-more computes its page with the server's size instead of the
        // initial 5.
        pageSize = page.getPageSize();
    }

    /**
     * A null bean leaves the page unchanged.
     */
    @RequestCallback(requestId = 1)
    public void onPostExecuteForHomepage(PersonalInfoBean bean){
        if(bean != null){
            onDataLoaded(bean);
            // Requests the first page only when nothing is loaded yet, so the reload on each
            // onResume does not append a duplicate page.
            if(articleList == null || articleList.size() <= 0){
                requestArticles(false);
            }
        }
    }

    /**
     * Shows the server message, then reloads from page 1 with needRefresh set, so the deleted
     * article drops out of the list.
     */
    @RequestCallback(requestId = 3)
    public void onPostExecuteForDelArticle(XcfResponse bean){
        showToast(bean.getMsg());
        needRefresh = true;
        pageIndex = 1;
        requestArticles(false);
    }

    /**
     * Sets fansstatus to the nonzero value 2 so the next tap on the button unfollows, and switches
     * the label to unfollow.
     */
    @RequestCallback(requestId = 4)
    public void onPostExecuteForAddFriend(XcfResponse bean){
        personalInfo.setFansstatus(2);
        updateFollowButton(false);
    }

    /**
     * Statuses 1 and 2 stay unchanged; the button is redrawn from whatever status results.
     */
    @RequestCallback(requestId = 6)
    public void onPostExecuteForFriendRequest(XcfResponse bean){
        // 0->2  3->1
        if(personalInfo.getFriendstatus() == 0){
            personalInfo.setFriendstatus(2);
        }else if(personalInfo.getFriendstatus() == 3){
            personalInfo.setFriendstatus(1);
        }
        updateFriendButton(personalInfo.getFriendstatus());
    }

    /**
     * Sets fansstatus back to 0 so the next tap on the button follows again.
     */
    @RequestCallback(requestId = 5)
    public void onPostExecuteForDelFriend(XcfResponse bean){
        personalInfo.setFansstatus(0);
        updateFollowButton(true);
    }
}
