/*
 * Shows a feed screen made of a strip of reading-preference tabs, an auto-advancing image banner
 * and a vertically stacked list of items, with pull-down refresh and pull-up paging. On create,
 * preference options come from ObjectCache or from request 2. Selecting the first tab, or a tapped
 * one, calls loadHomeData, which shows cached head and body lists or requests a page as request 3.
 * The request callbacks rebuild the banner and list, write results back to ObjectCache and reset
 * pageNum, isRefreshing and isLoadingMore, which the refresh listeners also set before loading.
 * Clicks are routed by view ids assigned in code.
 */
package cn.garteno.xcf.ui.kuchat;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.adapter.CommonAbsAdapter;
import app.adapter.PageAdapter;

import app.util.AndroidUtils;
import app.http.RequestHelper;
import app.request.config.Request;
import app.util2.ImageLoader;

import cn.garteno.xcf.R;
import cn.garteno.xcf.entity.HomePageListBean;
import cn.garteno.xcf.entity.HomepageBean;
import cn.garteno.xcf.entity.ReadingPreferBean;
import cn.garteno.xcf.entity.ReadingPreferListBean;
import cn.garteno.xcf.interfaces.App;
import cn.garteno.xcf.interfaces.BaseActivity;
import cn.garteno.xcf.network.ApiUrls;
import cn.garteno.xcf.network.XcfResponse;
import cn.garteno.xcf.sliding.SlidingMenu;
import cn.garteno.xcf.ui.ArticleActivity;
import cn.garteno.xcf.ui.EventDetailActivity;
import cn.garteno.xcf.ui.PublishActivity;
import cn.garteno.xcf.ui.SubjectActivity;
import cn.garteno.xcf.ui.TopicDetailActivity;
import cn.garteno.xcf.ui.VotingDetailActivity;
import cn.garteno.xcf.util.ObjectCache;
import cn.garteno.xcf.util.StringUtil;

import cn.garteno.xcf.view.ObservableScrollView2;
import com.valvivia.business.view.CircleImageView;
import com.valvivia.business.view.SpannableBuilder;
import com.valvivia.framework.http.annotation.RequestCallback;
import com.valvivia.framework.view.RefreshView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements banner page tracking, header and footer refresh, scroll callbacks that pin the tab
 * strip, and list item clicks; its onClick override handles the ids assigned to generated views.
 */
public class New_MomentsActivity extends BaseActivity implements AdapterView.OnItemClickListener, ViewPager.OnPageChangeListener,
        RefreshView.OnHeaderRefreshListener, RefreshView.OnFooterRefreshListener, SlidingMenu.OnMenuStateListener,
        ObservableScrollView2.ScrollCallbacks

{

    /**
     * Last ViewPager position passed to onPageSelected. It is always reduced modulo
     * viewList.size() to find the banner index, so 7 with 3 banners means index 1.
     */
    int currentPage;
    HorizontalScrollView horizontalScrollView;
    ViewGroup preferContainer;
    View placeholderView;
    /**
     * Id of the highlighted tab. The value "-1" switches renderHomeList to the layout that shows a
     * subject icon and name.
     */
    private String selectedPreferId;
    ObservableScrollView2 scrollView;
    LinearLayout mainListLayout;
    RefreshView refreshView;
    CommonAbsAdapter commonAdapter;
    PageAdapter pageAdapter;
    ViewPager topViewPager;
    ViewGroup indicatorContainer;
    /**
     * Feed items collected across pages. The whole list is cached under "body" and the current
     * preference id.
     */
    List<HomepageBean> bodyList = new ArrayList<HomepageBean>();
    /**
     * Banner entries. setupBanner builds one ImageView per entry, so its size matches viewList
     * after setup.
     */
    List<HomepageBean> headList = new ArrayList<HomepageBean>();
    /**
     * Banner pages. pageAdapter holds this same list, so clearing and refilling it, then
     * notifying, updates the pager.
     */
    List<View> viewList = new ArrayList<View>();
    /**
     * Index 0 marks the selected indicator dot and index 1 an unselected one.
     */
    int[] dotDrawables = {R.drawable.dot_selected, R.drawable.dot_default};
    /**
     * Page number sent with request 3. Header refresh and a tab change reset it to 1.
     */
    int pageNum = 1;
    /**
     * When true, the next list result replaces the shown items instead of appending. It starts
     * true, so the first load clears.
     */
    boolean isRefreshing = true;
    /**
     * Set while a footer load is running. It blocks a second footer load and makes loadHomeData
     * skip the cached body.
     */
    boolean isLoadingMore;
    /**
     * Page size taken from the last response. A size of 0 in the response falls back to 5.
     */
    int pageSize = 5;
    PopupWindow popupWindow;
    List<ReadingPreferBean> preferList = new ArrayList<ReadingPreferBean>();
    /**
     * Preference whose data is loaded. It starts empty so that the first selectPrefer call sees a
     * change and loads.
     */
    String currentPreferId = "";

    /**
     * Each message moves the banner one page forward with animation, but only when pages exist.
     * onPageSelected then queues the next message, so the advance repeats every 3000 ms.
     */
    Handler autoScrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (topViewPager != null) {
                if (viewList != null && viewList.size() > 0)
                    topViewPager.setCurrentItem(currentPage + 1, true);
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onPause() {
        // Stops banner advances while the screen is paused. onResume queues a fresh delayed
        // message.
        stopAutoScroll();
        super.onPause();
    }

    @Override
    protected void onResume() {
        startAutoScroll();
        super.onResume();
    }

    @Override
    public boolean onRealUserChecked(boolean realUser) {
        // A real user goes on to the publish screen.
        if (realUser)
            openActivity(PublishActivity.class);
        return super.onRealUserChecked(realUser);
    }

    @Override
    public void onScrollOffset(int viewAbsTop) {
        // Pins the tab strip. It sits at the placeholder's top until the scroll passes it, then
        // follows the scroll offset. With the placeholder top at 400, offset 250 gives 400 and
        // offset 600 gives 600.
        horizontalScrollView.setTranslationY(Math.max(placeholderView.getTop(), viewAbsTop));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onHeaderRefresh(RefreshView view) {
        // The reset runs later on the view's message queue, not inside the refresh callback
        // itself.
        refreshView.post(new Runnable() {
            @Override
            public void run() {
                pageNum = 1;
                isRefreshing = true;
                isLoadingMore = false;
                // With the cached body removed, loadHomeData finds nothing and goes to the
                // network.
                ObjectCache.clearCache(New_MomentsActivity.this, "home", "body", currentPreferId);
                loadHomeData(currentPreferId, false);
            }
        });
    }

    @Override
    public void onFooterRefresh(RefreshView view) {
        refreshView.post(new Runnable() {
            @Override
            public void run() {
                // Ignores footer pulls while a load-more is already pending.
                // onPostExecuteForSearchByIndex and onError clear the flag.
                if (!isLoadingMore) {
                    stopAutoScroll();
                    // The page number is derived from the items held and pageSize, then
                    // incremented. isLoadingMore is set before loading so loadHomeData requests
                    // rather than reading the cache.
                    pageNum = getPageCount(bodyList, pageSize);
                    pageNum++;
                    isLoadingMore = true;
                    isRefreshing = false;
                    loadHomeData(currentPreferId, false);
                }
            }
        });
    }

    /**
     * Shows the cached banner at once, then shows the cached body or requests it. readObject may
     * yield null or fail. setupBanner leaves the banner as it was for a null or empty head, and
     * failures are only printed.
     */
    private void loadHomeData(final String prefereId, final boolean enableCache) {
        // 获取缓存数据
        currentPreferId = prefereId;
        headList.clear();
        bodyList.clear();

        try {
            headList = (List<HomepageBean>) ObjectCache.readObject(this, "home", "head", null);
            setupBanner();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            bodyList = (List<HomepageBean>) ObjectCache.readObject(
                    this, "home", "body", currentPreferId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A missing or empty cached body, or a load-more, goes to the server. Otherwise the cached
        // body is rendered directly, with no request.
        if (bodyList == null || bodyList.size() == 0 || isLoadingMore) {
            requestHomeList(prefereId, enableCache);
        } else {
            renderHomeList(bodyList);
        }
    }

    /**
     * Sends page, preference id and user id. The result arrives in onPostExecuteForSearchByIndex
     * through request id 3.
     */
    private void requestHomeList(String prefereId, final boolean enableCache) {
        HashMap<String, String> params = new HashMap<String, String>();

        params.put("page", pageNum + "");
        params.put("prefereId", prefereId);
        params.put("userid", App.getUserBean().getUserId() + "");

        Request.registerString(ApiUrls.ActionUrls.listByPreferenceUrl);
        RequestHelper.getEncrypted(ApiUrls.ActionUrls.listByPreferenceUrl,
                this, params, HomePageListBean.class, 3, enableCache);
    }

    /**
     * Cached options are rendered at once and the first is selected. With none cached, request 2
     * fetches them, and onPostExecuteForPrefer caches them and does the same.
     */
    private void loadPreferOptions(boolean enableCache) {
        try {
            preferList.clear();
            preferList = (List<ReadingPreferBean>) ObjectCache.readObject(this, "home", "options", null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (preferList != null && preferList.size() > 0) {
            renderPreferTabs(preferList);
            selectPrefer(preferList.get(0).getId());
        } else {
            RequestHelper.getEncrypted(ApiUrls.ActionUrls.readPreferenceUrl, this, null,
                    ReadingPreferListBean.class, 2, enableCache);
        }
    }

    /**
     * Rebuilds the indicator dots, one per head entry, each 5 dp square with a 3 dp left margin.
     * All dots start unselected, then the current index is marked. It is called only from
     * setupBanner after viewList is filled, which the modulo by viewList.size() needs.
     */
    private void updateTopBanner() {
        indicatorContainer.removeAllViews();
        for (int i = 0; i < headList.size(); i++) {
            ImageView dot = new ImageView(this);
            int dotSize = AndroidUtils.dpToPx(this, 5);
            int margin = AndroidUtils.dpToPx(this, 3);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotSize, dotSize);
            params.leftMargin = margin;
            params.topMargin = 0;
            params.rightMargin = 0;
            params.bottomMargin = 0;
            dot.setLayoutParams(params);
            dot.setBackgroundResource(dotDrawables[1]);
            indicatorContainer.addView(dot);
        }

        ((ImageView) indicatorContainer.getChildAt(currentPage % viewList.size()))
                .setBackgroundResource(dotDrawables[0]);

        ((TextView) findViewById(R.id.tv_title)).setText(
                headList.get(currentPage % viewList.size()).getTitle());

        // Only the current banner's image loads here. onPageSelected loads each other image when
        // its page is shown.
        ImageLoader.displaySized(this, (ImageView) viewList.get(currentPage % viewList.size()),
                headList.get(currentPage % viewList.size()).getBigimage(), R.drawable.pic_ad);
    }

    /**
     * Adds a tab per option with a 0.5 dp divider between neighbours and none after the last. A
     * null or empty list leaves the existing tabs in place.
     */
    private void renderPreferTabs(List<ReadingPreferBean> preferList) {
        if (preferList == null || preferList.size() <= 0)
            return;

        preferContainer.removeAllViews();
        for (int i = 0; i < preferList.size(); i++) {
            View vMenu = createPreferTab(preferList.get(i));
            preferContainer.addView(vMenu);

            if (i < (preferList.size() - 1)) {
                View vDivider = new View(this);
                int dividerWidth = AndroidUtils.dpToPx(this, 0.5f);
                vDivider.setLayoutParams(new LinearLayout.LayoutParams(dividerWidth,
                        LinearLayout.LayoutParams.MATCH_PARENT));
                vDivider.setBackgroundColor(getResources().getColor(R.color.lv_divider));
                preferContainer.addView(vDivider);
            }
        }
    }

    /**
     * The bean is stored as the tag so onClick can read its id. The bean's checked flag sets the
     * first look, 14 dip and highlight colour against 13 dip and a fixed colour. selectPrefer
     * restyles the tab later.
     */
    private View createPreferTab(ReadingPreferBean prefer) {
        TextView tvTab = new TextView(this);
        tvTab.setText(prefer.getContent());
        tvTab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, prefer.isChecked() ? 14 : 13);
        tvTab.setTextColor(prefer.isChecked() ? getResources().getColor(R.color.voting_blue) : Color.parseColor("#767676"));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int margin = AndroidUtils.dpToPx(this, 9);
        params.setMargins(margin, 0, margin, 0);
        tvTab.setLayoutParams(params);
        tvTab.setTag(prefer);
        tvTab.setOnClickListener(this);
        // onClick recognises tab taps by this id.
        tvTab.setId(377);

        return tvTab;
    }

    /**
     * Both strings are parsed with Integer.parseInt, which throws on non-numeric text. Types 2 and
     * 5 both open event detail, and an unknown type keeps the ArticleActivity default. The flags
     * reuse an existing instance of the target at the top of the task.
     */
    private void openPushTarget(String pType, String pId) {
        int id = Integer.parseInt(pId);
        int type = Integer.parseInt(pType);
        Class<?> clazz = ArticleActivity.class;
        switch (type) {
            case 1:
                clazz = ArticleActivity.class;
                break;
            case 2:
                clazz = EventDetailActivity.class;
                break;
            case 3:
                clazz = TopicDetailActivity.class;
                break;
            case 4:
                clazz = VotingDetailActivity.class;
                break;
            case 5:
                clazz = EventDetailActivity.class;
                break;
        }
        Intent intent = new Intent(this, clazz);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * A refresh removes all rows first. A load-more inflates only items past the current row
     * count, so with 10 rows and 15 items it adds indexes 10 to 14. A null or empty list clears
     * everything.
     */
    private void renderHomeList(List<HomepageBean> bodyList) {
        if (isRefreshing)
            mainListLayout.removeAllViews();

        if (bodyList == null || bodyList.size() == 0) {
            mainListLayout.removeAllViews();
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(this);
        int startIndex = 0;
        int listSize = bodyList.size();
        if (isLoadingMore)
            startIndex = mainListLayout.getChildCount();

        for (int i = startIndex; i < listSize; i++) {
            View vListItem = inflater.inflate(R.layout.lv_kuwen1, null);
            final HomepageBean item = bodyList.get(i);
            CircleImageView ivHeadIcon = (CircleImageView) vListItem.findViewById(R.id.iv_head_icon);
            TextView tvHeadSubject = (TextView) vListItem.findViewById(R.id.tv_subject);
            TextView tvTitle = (TextView) vListItem.findViewById(R.id.tv_title);
            TextView tvAuthor = (TextView) vListItem.findViewById(R.id.tv_author);
            ImageView ivPic = (ImageView) vListItem.findViewById(R.id.pic);

            // In this layout the icon opens the subject page directly. The subject name and title
            // carry the item as a tag for onClick, and the row itself gets no click handler.
            if ("-1".equals(selectedPreferId)) {
                ivHeadIcon.setVisibility(View.VISIBLE);
                tvHeadSubject.setVisibility(View.VISIBLE);
                tvAuthor.setVisibility(View.GONE);
                ivPic.setVisibility(View.GONE);

                ImageLoader.display(this, ivHeadIcon, item.getNavBigImg());
                tvHeadSubject.setText(StringUtil.isEmptyOrNull(item.getNavName()) ? "" : item.getNavName());
                tvHeadSubject.setTag(item);
                ivHeadIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(New_MomentsActivity.this, SubjectActivity.class);
                        intent.putExtra("subid", item.getSubid());
                        startActivity(intent);
                    }
                });
                // These views keep their layout ids, so onClick handles them under tv_subject and
                // tv_title.
                tvHeadSubject.setOnClickListener(this);
                tvTitle.setTag(item);
                tvTitle.setOnClickListener(this);
            } else {
                ivHeadIcon.setVisibility(View.GONE);
                tvHeadSubject.setVisibility(View.GONE);
                tvAuthor.setVisibility(View.VISIBLE);
                // Type 1 shows the username and create time, or only the time when the username is
                // empty. Type 2 shows the username with a coloured span. Other types leave the
                // author text as inflated.
                if (item.getType() == 1) {
                    tvAuthor.setText(StringUtil.isEmptyOrNull(item.getUsername()) ? item.getCreatetime() : item.getUsername() + "   " + item.getCreatetime());
                } else if (item.getType() == 2) {
                    String authorText = item.getUsername() + "  发表了最新评论";
                    SpannableBuilder ssb = new SpannableBuilder();
                    ssb.setText(authorText);
                    // Only the username part is coloured. The suffix is two spaces plus seven
                    // characters, so length - 7 keeps the spaces. For user "abc", authorText has 12 chars
                    // and 0..5 covers "abc  ".
                    ssb.setForegroundColor(getResources().getColor(R.color.lv_topic_title), 0, authorText.length() - 7);
                    tvAuthor.setText(ssb.getText());
                }
                // Id 409 routes a row tap to openHomeItem through onClick.
                vListItem.setTag(item);
                vListItem.setId(409);
                vListItem.setOnClickListener(this);
                // The thumbnail is shown only when a small image URL exists.
                if (!TextUtils.isEmpty(item.getSmallimage())) {
                    ivPic.setVisibility(View.VISIBLE);
                    ImageLoader.displaySized(this, ivPic, item.getSmallimage(), R.drawable.pic);
                } else {
                    ivPic.setVisibility(View.GONE);
                }
            }
            tvTitle.setText(item.getTitle());
            mainListLayout.addView(vListItem);
        }
    }

    /**
     * Opens a banner item's target with its id in extras. Types 1 to 3 pick the screen, and any
     * other type falls back to ArticleActivity.
     */
    private void openObjectDetail(int objectId, int objectType) {
        extras = new Bundle();
        extras.putInt("id", objectId);

        Class<?> target = ArticleActivity.class;
        switch (objectType) {
            case 1:
                target = ArticleActivity.class;// 文章
                break;
            case 2:
                target = EventDetailActivity.class;// 事件
                break;
            case 3:
                target = TopicDetailActivity.class;// 专题
                break;
        }

        startActivityWithBundle(target, extras);
    }



    /**
     * Without a subid, the item opens by type; with one, the subject page opens on it.
     */
    private void openHomeItem(int id, int type, String subid, String navName) {
        // Type 2 opens topic detail here, while openObjectDetail maps type 2 to event detail.
        if (TextUtils.isEmpty(subid)) {
            extras = new Bundle();
            extras.putInt("id", id);

            Class<?> target = ArticleActivity.class;
            switch (type) {
                case 1:
                    target = ArticleActivity.class;// 文章
                    break;
                case 2:
                    target = TopicDetailActivity.class;// 评论
                    break;
            }
            startActivityWithBundle(target, extras);
        } else {
            extras = new Bundle();
            extras.putString("subid", subid);
            extras.putString("title", navName);
            startActivityWithBundle(SubjectActivity.class, extras);
        }
    }

    /**
     * Removing pending messages first keeps at most one queued. Repeated calls from onResume,
     * setupBanner and onPageSelected therefore don't stack advances.
     */
    private void startAutoScroll() {
        autoScrollHandler.removeMessages(1);
        autoScrollHandler.sendEmptyMessageDelayed(1, 3000);
    }

    private void stopAutoScroll() {
        autoScrollHandler.removeMessages(1);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        showOverlayOnce("sp_showcase_kuwen", R.drawable.showcase_kuwen);
        super.onNewIntent(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addBodyView(R.layout.activity_main);

        setHeaderTitle("研究");
        setHeaderIcons(R.drawable.btn_back, R.drawable.header_edit);
        findViewById(R.id.header_right).setOnClickListener(this);

        scrollView = (ObservableScrollView2) findViewById(R.id.scrollView1);
        scrollView.setCallbacks(this);
        horizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView1);
        preferContainer = (ViewGroup) horizontalScrollView.findViewById(R.id.container);
        placeholderView = findViewById(R.id.placeholder);
        // Runs after every layout pass, so the tab strip is re-pinned whenever content size or
        // position changes, not only on scroll.
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                onScrollOffset(scrollView.getScrollY());
            }
        });

        // 顶部banner设置
        topViewPager = (ViewPager) findViewById(R.id.top_viewPager);
        // The banner height is half the screen width, so a 1080 px wide screen gives 540 px.
        int vpHeight = AndroidUtils.getScreenWidth(this) / 2;
        FrameLayout.LayoutParams fLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, vpHeight);
        topViewPager.setLayoutParams(fLayoutParams);

        indicatorContainer = (ViewGroup) findViewById(R.id.container_indicator);

        pageAdapter = new PageAdapter(viewList, true);
        topViewPager.setAdapter(pageAdapter);
        topViewPager.setOnPageChangeListener(this);

        mainListLayout = (LinearLayout) findViewById(R.id.main_lv);
        refreshView = (RefreshView) findViewById(R.id.refreshView);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);

        // 获取传过来的id,type
        String pId = AndroidUtils.getSharedPreferenceString(this,
                getPackageName(), "sp_p_id");
        String pType = AndroidUtils.getSharedPreferenceString(this,
                getPackageName(), "sp_p_type");
        if (!TextUtils.isEmpty(pId) && !TextUtils.isEmpty(pType)) {
            openPushTarget(pType, pId);
            AndroidUtils.putSharedPreferenceString(this, getPackageName(), "sp_p_id", "");
            AndroidUtils.putSharedPreferenceString(this, getPackageName(), "sp_p_type", "");
        }
        // Loading the options comes first because selecting the first option triggers the first
        // feed load.
        loadPreferOptions(false);
        registerPush(false);
    }

    /**
     * Returns early when no push registration id is stored. Otherwise it sends the id with the
     * user id as request 1, handled by onPostExecuteForRegisterId.
     */
    private void registerPush(boolean... flags) {
        boolean enableCache = false;
        String pushRegistrationId = AndroidUtils.getSharedPreferenceString(this,
                this.getPackageName(), "sp_jpush_registration_id");

        if (TextUtils.isEmpty(pushRegistrationId)) {
            return;
        } else {
            String sUserId = "" + App.getUserBean().getUserId();
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("userid", sUserId);
            params.put("registrationid", pushRegistrationId);


            RequestHelper.getEncrypted(ApiUrls.PhoneUrls.setRegistrationIdUrl, this, params,
                    XcfResponse.class, 1, enableCache);
        }
    }

    /**
     * Restyles every tab, skipping divider views because they are not TextViews. Feed data reloads
     * only when the id differs from currentPreferId, so tapping the shown tab again just restyles.
     */
    private void selectPrefer(String preferId) {
        selectedPreferId = preferId;
        for (int i = 0; i < preferContainer.getChildCount(); i++) {
            View vChild = preferContainer.getChildAt(i);
            if (!(vChild instanceof TextView))
                continue;

            ReadingPreferBean prefer = (ReadingPreferBean) vChild.getTag();
            TextView tvChild = (TextView) vChild;
            tvChild.setTextSize(TypedValue.COMPLEX_UNIT_DIP, selectedPreferId.equalsIgnoreCase(prefer.getId()) ? 14 : 13);
            tvChild.setTextColor(selectedPreferId.equalsIgnoreCase(prefer.getId()) ? getResources().getColor(R.color.voting_blue) : Color.parseColor("#767676"));
        }

        if (!currentPreferId.equals(preferId)) {
            pageNum = 1;
            isRefreshing = true;
            loadHomeData(preferId, false);
        }
        currentPreferId = preferId;
    }

    /**
     * Clearing both flags and both refresh indicators lets the next pull start a new load after a
     * failed request.
     */
    @RequestCallback(action = "onError")
    public void onError(int errorCode, String errorMsg) {
        showToast(errorMsg);
        isRefreshing = false;
        isLoadingMore = false;
        refreshView.resetFooterState();
        refreshView.resetHeaderState();
    }

    @RequestCallback(requestId = 1)
    public void onPostExecuteForRegisterId(XcfResponse response) {

    }


    @Override
    public void onClick(View v) {
        // Banner pages use id 17, tabs 377 and list rows 409, all assigned in code. Subject and
        // title views keep their layout ids.
        switch (v.getId()) {
            case R.id.header_right:
                fetchUserInfo(App.getUserBean().getUserId());
                break;
            // Opens the target of the banner page currently shown, found with the same modulo
            // index as the dots.
            case 17:
                openObjectDetail(headList.get(currentPage % viewList.size()).getObjectId(),
                        headList.get(currentPage % viewList.size()).getObjectType());
                break;
            case 377:
                ReadingPreferBean prefer = (ReadingPreferBean) v.getTag();
                selectPrefer(prefer.getId());
                break;
            case 409:
                HomepageBean homePageBean = (HomepageBean) v.getTag();
                openHomeItem(homePageBean.getId(), homePageBean.getType(), homePageBean.getSubject(), homePageBean.getNavName());
                break;
            case R.id.tv_subject://标签
                Intent intent = new Intent(New_MomentsActivity.this, SubjectActivity.class);
                intent.putExtra("subid", ((HomepageBean)v.getTag()).getSubid());
                startActivity(intent);
                break;
            case R.id.tv_title://标题
                Intent articleIntent = new Intent(New_MomentsActivity.this, ArticleActivity.class);
                articleIntent.putExtra("id", ((HomepageBean)v.getTag()).getId());
                startActivity(articleIntent);
                break;
        }
        // Every click also reaches the base class after the cases above.
        super.onClick(v);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes bodyList directly.
        openHomeItem(bodyList.get(position).getId(), bodyList.get(position)
                .getType(), bodyList.get(position).getSubject(), bodyList.get(position).getNavName());
    }


    @Override
    public void onPageSelected(int position) {
        // Pages whose index has no head entry are ignored. The old dot is cleared using the
        // previous currentPage before it is updated.
        int bannerIndex = position % viewList.size();
        if (bannerIndex >= headList.size())
            return;

        ((ImageView) indicatorContainer.getChildAt(currentPage % viewList.size()))
                .setBackgroundResource(dotDrawables[1]);
        currentPage = position;
        ((ImageView) indicatorContainer.getChildAt(bannerIndex)).setBackgroundResource(dotDrawables[0]);

        ((TextView) findViewById(R.id.tv_title)).setText(headList.get(bannerIndex).getTitle());

        ImageLoader.displaySized(this, (ImageView) viewList.get(bannerIndex),
                headList.get(bannerIndex).getBigimage(), R.drawable.pic_ad);

        // Queues the next advance 3000 ms from this selection, so each page shows for the full
        // delay.
        startAutoScroll();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onScrollTop() {

    }

    @Override
    public void onScrollBottom() {

    }

    @Override
    public void onMenuStateChanged() {

    }

    /**
     * Builds one clickable full-size ImageView per head entry. A null or empty head leaves the
     * previous banner and stops nothing.
     */
    private void setupBanner() {
        if (headList != null && headList.size() > 0) {
            viewList.clear();
            for (int i = 0; i < headList.size(); i++) {
                ImageView bannerImage = new ImageView(this);
                bannerImage.setScaleType(ImageView.ScaleType.FIT_XY);
                bannerImage.setId(17);
                bannerImage.setOnClickListener(this);
                viewList.add(bannerImage);
            }
            pageAdapter.notifyDataSetChanged();
            updateTopBanner();
            startAutoScroll();
        }
    }

    @RequestCallback(requestId = 2)
    public void onPostExecuteForPrefer(ReadingPreferListBean preferListBean) {
        // Only a non-empty option list is cached, rendered and selected. A cache write failure is
        // printed and rendering still goes on.
        preferList = preferListBean.getData();
        if (preferList != null && preferList.size() > 0) {
            try {
                ObjectCache.writeObject(New_MomentsActivity.this, "home", "options", null, preferList);

            } catch (IOException e) {
                e.printStackTrace();
            }
            renderPreferTabs(preferList);
            selectPrefer(preferList.get(0).getId());
        }
    }

    /**
     * On a refresh the body is cleared and the head replaced, and the banner is rebuilt and
     * cached. Body items are then appended only while the held count is a multiple of pageSize.
     * With a size of 5, 10 held takes the new page, but 12 held drops it.
     */
    @RequestCallback(requestId = 3)
    public void onPostExecuteForSearchByIndex(HomePageListBean homePageListBean) {
        if (isRefreshing)
            bodyList.clear();

        if (isRefreshing) {
            headList = homePageListBean.getHead();
            setupBanner();
            try {
                // 缓存头部
                ObjectCache.writeObject(this, "home", "head", null, headList);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        List<HomepageBean> body = homePageListBean.getBody();
        // A page size of 0 in the response falls back to 5.
        pageSize = homePageListBean.getPageSize() == 0 ? 5 : homePageListBean.getPageSize();

        if (bodyList.size() % pageSize == 0) {
            if (body != null && body.size() > 0)
                for (HomepageBean homepageBean : body) {
                    bodyList.add(homepageBean);
                }
        }
        renderHomeList(bodyList);
        try {
            // 缓存body
            ObjectCache.writeObject(this, "home", "body", currentPreferId, bodyList);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Clearing both flags after rendering lets the next refresh or footer load run.
        isRefreshing = false;
        isLoadingMore = false;
        refreshView.resetFooterState();
        refreshView.resetHeaderState();
    }
}
