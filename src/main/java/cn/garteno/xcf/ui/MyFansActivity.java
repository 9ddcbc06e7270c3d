/*
 * Shows a paged, tag-filtered and searchable list of fans, either for the logged-in user or, when
 * an "id" extra is passed, for that user. Every load goes through loadFansPage as request id 1,
 * shaped by pageIndex, keyword and the tag id. Its response handler builds the tag bar once,
 * appends pending follow requests (state 0) and then followed fans (state 1) to fansList, and
 * redraws every row. Tag changes, search text, pull-down refresh and follow or unfollow responses
 * reset to page 1 and clear fansList before reloading, while pull-up asks for the next page.
 * onScrollOffset keeps the horizontal tag bar pinned as the vertical scroll view moves.
 */
package cn.garteno.xcf.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.garteno.xcf.R;
import cn.garteno.xcf.entity.FansBean;
import cn.garteno.xcf.entity.TagBean;
import cn.garteno.xcf.entity.TagListBean;
import cn.garteno.xcf.interfaces.App;
import cn.garteno.xcf.interfaces.BaseActivity;
import cn.garteno.xcf.network.ApiUrls;
import cn.garteno.xcf.network.XcfResponse;
import app.util.AndroidUtils;
import app.http.RequestHelper;
import app.request.config.Request;
import app.util2.ImageLoader;

import cn.garteno.xcf.view.ObservableScrollView2;
import com.valvivia.framework.http.annotation.RequestCallback;
import com.valvivia.framework.view.RefreshView;

import app.analytics.Analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyFansActivity extends BaseActivity implements ObservableScrollView2.ScrollCallbacks, RefreshView.OnHeaderRefreshListener, RefreshView.OnFooterRefreshListener {
    TextView searchToggle;
    ObservableScrollView2 scrollView;
    HorizontalScrollView tagScrollView;
    ViewGroup tagContainer;
    View placeholder;
    RefreshView refreshView;
    /**
     * Set when a pull-up load starts and cleared by both the fans response and onError, so only
     * one next-page request is pending at a time.
     */
    boolean isLoadingMore;
    LinearLayout searchContainer;
    TextView searchInput;
    private LinearLayout fansContainer;

    /**
     * 分页请求 页数
     */
    int pageIndex = 1;
    /**
     * 每页数量
     */
    int pageSize = 10;
    /**
     * 是否还有更多数据
     */
    boolean hasMore = true;
    /**
     * Accumulates fans across pages until one of the reset paths clears it or a page-1 response
     * arrives.
     */
    List<FansBean> fansList = new ArrayList<>();
    /**
     * After each response this refers to the same list object as fansList, not a copy.
     */
    List<FansBean> displayedFans = new ArrayList<>();

    /**
     * 当前查看用户id（非登陆用户）
     */
    int profileUserId = -1;

    /**
     * -1 means no tag filter: loadFansPage then omits tagId. The built-in "全部" tag also uses id
     * -1, so it matches this initial value.
     */
    int selectedTagId = -1;
    /**
     * An empty keyword means no keyWord parameter is sent.
     */
    String keyword = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addBodyView(R.layout.activity_myfans);
        setHeaderTitle("粉丝");
        setHeaderIcons(R.drawable.btn_back, R.drawable.header_search);

        if (getIntent().getExtras() != null) {
            profileUserId = getIntent().getExtras().getInt("id",-1);
        }
        onReset();
        loadFansPage(selectedTagId, false);
    }


    // 申请加好友
    private void requestAttention(int type, int targetId) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", type + "");
        params.put("sourceUserId", App.getUserBean().getUserId() + "");
        params.put("targetUserId", targetId + "");
        // Request id 2 routes the response to onPostExecuteForAddFriends.
        RequestHelper.getEncrypted(ApiUrls.ActionUrls.addFriendsUrl, this, params, XcfResponse.class, 2);
    }

    @RequestCallback(requestId = 2)
    public void onPostExecuteForAddFriends(XcfResponse response) {
        // Reloads from page 1 so that the button state (关注/已关注) of the affected fan reflects the
        // server after the change.
        pageIndex = 1;
        fansList.clear();
        loadFansPage(selectedTagId, false);
    }

    /**
     * 取消关注
     */
    private void requestCancelAttention(int type, int targetId) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", type + "");
        params.put("sourceUserId", App.getUserBean().getUserId() + "");
        params.put("targetUserId", targetId + "");
        // Request id 3 routes the response to onPostExecuteForDelFriends, which reloads in the
        // same way as the follow response.
        RequestHelper.getEncrypted(ApiUrls.ActionUrls.deleteFriendsUrl, this, params, XcfResponse.class, 3);
    }

    @RequestCallback(requestId = 3)
    public void onPostExecuteForDelFriends(XcfResponse response) {
        pageIndex = 1;
        fansList.clear();
        loadFansPage(selectedTagId, false);
    }

    /**
     * 获取粉丝列表
     */
    private void loadFansPage(int tagId, boolean showProgress) {
        HashMap<String, String> params = new HashMap<String, String>();
        // -1 means no profile user was passed, so the logged-in user's id is sent instead.
        params.put("UserId", (profileUserId == -1) ? (App.getUserBean().getUserId() + "") : (profileUserId + ""));
        params.put("page", pageIndex + "");
        if (!TextUtils.isEmpty(keyword))
            params.put("keyWord", keyword + "");
        if (tagId != -1)
            params.put("tagId", tagId + "");
        Request.registerString(ApiUrls.ActionUrls.myAndApplyFansUrl);
        // Request id 1 routes success to onPostExecuteForFans; failures arrive in onError.
        RequestHelper.getEncrypted(ApiUrls.ActionUrls.myAndApplyFansUrl, this, params, TagListBean.class, 1, showProgress);
    }

    @RequestCallback(requestId = 1)
    public void onPostExecuteForFans(TagListBean result) {

        // The tag bar is built only while tagList is empty. Once built it holds at least "全部", so
        // tag lists in later responses are ignored.
        if (tagList == null || tagList.size() == 0) {
            tagList = result.getTagList();
            if (tagList == null) {
                tagList = new ArrayList<TagBean>();
            }
            TagBean allTag = new TagBean();
            allTag.setId(-1);
            allTag.setName("全部");
            allTag.setChecked(true);
            // "全部" goes first and is checked, matching the initial selectedTagId of -1.
            tagList.add(0, allTag);
            tagContainer.removeAllViews();
            for (int i = 0; i < tagList.size(); i++) {
                tagContainer.addView(createTagView(tagList.get(i)));
                // Dividers go only between tags, so n tags give n-1 dividers. For example, 3 tags
                // produce the children tag, divider, tag, divider, tag. selectTag skips the
                // dividers because they are plain Views, not TextViews.
                if (i < tagList.size() - 1) {
                    View divider = new View(this);
                    int width = AndroidUtils.dpToPx(this, 0.5f);
                    divider.setLayoutParams(new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
                    divider.setBackgroundColor(getResources().getColor(R.color.lv_divider));
                    tagContainer.addView(divider);
                }
            }
        }

        // A first-page response replaces the list, so overlapping first-page loads do not pile up.
        if (pageIndex == 1) {
            fansList.clear();
        }

        // 申请加关注的加前面
        List<FansBean> applyFans = result.getApplyFansData();
        if (applyFans != null && applyFans.size() > 0) {
            for (int i = 0; i < applyFans.size(); i++) {
                FansBean fansBean = applyFans.get(i);
                // Entries without a username are dropped from both groups.
                if (TextUtils.isEmpty(fansBean.getUsername())) continue;
                // State 0 shows the blue "关注" button, and tapping it sends a follow request. State
                // 1 below shows the grey "已关注" button, and tapping it sends an unfollow.
                fansBean.setState(0);
                fansList.add(fansBean);
            }
        }

        List<FansBean> myFans = result.getMyFansData();
        if (myFans != null && myFans.size() > 0) {
            for (int i = 0; i < myFans.size(); i++) {
                FansBean fanBean = myFans.get(i);
                if (TextUtils.isEmpty(fanBean.getUsername())) continue;
                fanBean.setState(1);
                fansList.add(fanBean);
            }
        }

        displayedFans = fansList;

        isLoadingMore = false;
        hasMore = false;

        showFansList(displayedFans);

        // Both refresh indicators are reset, because either a pull-down or a pull-up may have
        // started this load.
        refreshView.resetFooterState();
        refreshView.resetHeaderState();
    }

    @RequestCallback(action = "onError")
    public void onError(int requestId, String error) {
        showToast(error);
        isLoadingMore = false;
        hasMore = false;
        refreshView.resetFooterState();
        refreshView.resetHeaderState();
    }

    List<TagBean> tagList = new ArrayList<>();

    private View createTagView(TagBean tag) {
        TextView view = new TextView(this);
        view.setText(tag.getName());
        // Checked tags are 14dp and blue, and others are 13dp and grey. selectTag applies the same
        // styling when the selection changes.
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, tag.isChecked() ? 14 : 13);
        view.setTextColor(tag.isChecked() ? getResources().getColor(R.color.voting_blue) : Color.parseColor("#767676"));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int padding = AndroidUtils.dpToPx(this, 9);
        params.setMargins(padding, 0, padding, 0);
        view.setLayoutParams(params);
        // The bean is kept as the view's tag so that onClick and selectTag can read it back.
        view.setTag(tag);
        view.setOnClickListener(this);
        // 377 is the id that onClick's switch uses to recognise tag views.
        view.setId(377);
        return view;
    }

    private void showFansList(List<FansBean> fansList) {
        // Because the container is emptied first, its child count is 0 and the loop start
        // evaluates to 0 either way, so every row is rebuilt on each call.
        fansContainer.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        final int length = fansList.size();
        for (int i = (fansContainer.getChildCount() != fansList.size()) ? fansContainer
                .getChildCount() : 0; i < length; i++) {
            View item = inflater.inflate(R.layout.lv_myfans, null);
            FansBean fans = fansList.get(i);

            TextView nickname = ((TextView) item.findViewById(R.id.nickname));
            TextView agencyText = ((TextView) item.findViewById(R.id.tv_desc));
            ImageView header = ((ImageView) item.findViewById(R.id.header));
            TextView status = ((TextView) item.findViewById(R.id.tv_state));
            ImageView userState = ((ImageView) item.findViewById(R.id.user_state));
            // authstatus 0 hides the badge with INVISIBLE, which keeps its space in the row.
            // usertype 0 selects lv_user_state, and any other value selects lv_user_state_organ.
            userState.setVisibility((fans.getAuthstatus() == 0) ? View.INVISIBLE : View.VISIBLE);
            userState.setImageResource((fans.getUsertype() == 0) ? R.drawable.lv_user_state : R.drawable.lv_user_state_organ);

            nickname.setText(fans.getUsername());
            agencyText.setText(fans.getAgency());
            status.setText((fans.getState() == 0) ? "关注" : "已关注");
            status.setBackgroundResource((fans.getState() == 0) ? R.drawable.lv_fans_btn_blue : R.drawable.lv_fans_btn_gray);
            // The fan is stored on the button so that onClick's tv_state branch can decide between
            // following and unfollowing.
            status.setTag(fans);
            status.setOnClickListener(this);

            if (!TextUtils.isEmpty(fans.getUserimage())) {
                ImageLoader.display(this, header, fans.getUserimage());
            } else {
                header.setImageResource(R.drawable.header);
            }
            // The fan's id is stored under the header_or_nickname key for whichever click handler
            // reads it.
            header.setTag(R.id.header_or_nickname, fans.getId());
            header.setOnClickListener(this);

            fansContainer.addView(item);
        }

    }

    /**
     * Marks only the matching tag as checked and restyles the TextView children to match. It
     * reloads only when the tag differs from selectedTagId; onClick has already reset pageIndex
     * and fansList in that case.
     */
    private void selectTag(int tagId) {
        for (TagBean tag : tagList) {
            tag.setChecked(tag.getId() == tagId);
        }

        for (int i = 0; i < tagContainer.getChildCount(); i++) {
            View v = tagContainer.getChildAt(i);
            if (v instanceof TextView) {
                TagBean bean = (TagBean) v.getTag();
                ((TextView) v).setTextSize(TypedValue.COMPLEX_UNIT_DIP, bean.isChecked() ? 14 : 13);
                ((TextView) v).setTextColor(bean.isChecked() ? getResources().getColor(R.color.voting_blue) : Color.parseColor("#767676"));
            }
        }

        // This must compare against the previous selection before it is overwritten on the next
        // line, or no load would ever start.
        if (selectedTagId != tagId)
            loadFansPage(tagId, true);
        selectedTagId = tagId;
    }

    @Override
    public void onScrollTop() {

    }

    @Override
    public void onScrollOffset(int y) {
        // The bar's offset is the larger of the placeholder's top and the scroll offset, so it
        // sits at the placeholder until scrolled past and then stays at the top. For example, with
        // top 300, y 120 gives 300 and y 450 gives 450.
        int top = placeholder.getTop();
        int translationY = Math.max(top, y);
        tagScrollView.setTranslationY(translationY);
    }

    @Override
    public void onScrollBottom() {

    }

    @Override
    public void onHeaderRefresh(RefreshView view) {
        // After a one-second delay, the list restarts from page 1 with the current tag and
        // keyword.
        refreshView.postDelayed(new Runnable() {

            @Override
            public void run() {
                pageIndex = 1;
                hasMore = true;
                fansList.clear();
                loadFansPage(selectedTagId, false);
            }
        }, 1000);
    }

    private class SearchTextWatcher implements TextWatcher {
        private TextView editText;

        public SearchTextWatcher(TextView editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            editText.removeTextChangedListener(this);
            editText.addTextChangedListener(this);
            // Each text change clears the list and reloads page 1, filtered by the text returned
            // from getTrimmedText.
            fansList.clear();
            pageIndex = 1;
            keyword = getTrimmedText(editText);
            loadFansPage(selectedTagId, false);
        }
    }

    @Override
    public void onClick(View v) {
        final int viewId = v.getId();
        switch (viewId) {
            case 377:
                TagBean tag = (TagBean) v.getTag();
                // Re-tapping the selected tag leaves the list untouched, and selectTag then skips
                // the reload.
                if (tag.getId() != selectedTagId) {
                    pageIndex = 1;
                    fansList.clear();
                }
                selectTag(tag.getId());
                selectedTagId = tag.getId();
                break;
            case R.id.tv_state:

                FansBean fans = (FansBean) v.getTag();
                // State 0 sends a follow and any other state sends an unfollow, both with type 1.
                // Each response reloads page 1.
                if (fans.getState() == 0) {
                    Analytics.onEvent(this, "Attention");
                    requestAttention(1, fans.getId());
                } else {
                    requestCancelAttention(1, fans.getId());
                }
                break;
        }
        // Every click, including tag and state clicks, is also passed to the base class handler.
        super.onClick(v);
    }

    @Override
    public void onReset() {
        searchContainer = (LinearLayout) findViewById(R.id.container_search);
        // The header search icon toggles the search bar between VISIBLE and GONE.
        headerRightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int visibility = searchContainer.getVisibility();
                searchContainer.setVisibility((visibility == View.VISIBLE) ? View.GONE : View.VISIBLE);
            }
        });

        searchInput = (TextView) findViewById(R.id.et_search);
        searchInput.addTextChangedListener(new SearchTextWatcher(searchInput));

        refreshView = (RefreshView) findViewById(R.id.refreshView);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);

        scrollView = (ObservableScrollView2) findViewById(R.id.scrollView1);
        scrollView.setCallbacks(this);

        tagScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView1);
        tagContainer = (ViewGroup) tagScrollView.findViewById(R.id.container);
        tagContainer.removeAllViews();
        placeholder = findViewById(R.id.placeholder);

        // The pin is reapplied after every layout pass, because the placeholder's top can move
        // when content above it changes.
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        onScrollOffset(scrollView.getScrollY());
                    }
                });

        fansContainer = (LinearLayout) findViewById(R.id.list);
        super.onReset();
    }

    @Override
    public void onFooterRefresh(RefreshView view) {
        refreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Ignores further pull-ups while a page load is pending; isLoadingMore is cleared
                // by the response or by onError.
                if (!isLoadingMore) {
                    // The next page is one past the value getPageCount returns for the loaded list
                    // and pageSize. fansList is kept, so the response appends to it because
                    // pageIndex is no longer 1.
                    pageIndex = getPageCount(fansList, pageSize);
                    pageIndex++;
                    isLoadingMore = true;
                    loadFansPage(selectedTagId, false);
                }
            }
        }, 1000);
    }


}
