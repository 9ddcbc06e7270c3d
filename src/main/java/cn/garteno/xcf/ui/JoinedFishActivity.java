/*
 * Shows a paged, pull-to-refresh list of users linked to the activity id passed in the extras, and
 * opens a user's profile when tapped. The title extra picks the endpoint: the default title loads
 * joined users, and any other title loads the activity's guests. A header pull resets to page 1
 * and replaces the list; a footer pull works out the next page from the items already loaded. Both
 * pulls wait 1 s, then call loadJoinedList, and the success and error callbacks both reset the
 * loading flags and the refresh indicators.
 */
package cn.garteno.xcf.ui;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.garteno.xcf.R;
import cn.garteno.xcf.entity.UserJoinListBean;
import cn.garteno.xcf.entity.userJoin;
import cn.garteno.xcf.interfaces.BaseActivity;
import cn.garteno.xcf.network.ApiUrls;

import app.adapter.CommonAbsAdapter;
import app.http.RequestHelper;
import app.request.config.Request;

import com.valvivia.framework.http.annotation.RequestCallback;
import com.valvivia.framework.view.RefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JoinedFishActivity extends BaseActivity implements AdapterView.OnItemClickListener, RefreshView.OnHeaderRefreshListener,
        RefreshView.OnFooterRefreshListener {

    ListView listView;
    CommonAbsAdapter adapter;
    RefreshView refreshView;
    /**
     * Set before a footer load and cleared in both callbacks, so footer pulls do not overlap.
     */
    boolean loading;

    View searchContainer;

    int activityId;

    String title;

    int pageNum = 1;
    /**
     * When true the next success replaces the list instead of appending.
     */
    boolean resetList = true;
    /**
     * Replaced by each response's page size, with 0 read as 5.
     */
    int pageSize = 5;

    List<userJoin> joinList = new ArrayList<>();

    void loadJoinedList(boolean showProgress) {
        Map<String, String> params = new HashMap<>();
        params.put("ActivitiesId", activityId + "");
        params.put("PageNum", pageNum + "");
        String url;
        // Only the exact default title picks the joined-fish URL; every other title uses the
        // activity guest URL.
        if (title.equals("参加的鱼")) {
            url = ApiUrls.ActionUrls.joinedFishUrl;
        } else {
            url = ApiUrls.OrderUrls.activityGuestUrl;
        }
        Request.registerString(url);
        RequestHelper.getEncrypted(url, this, params, UserJoinListBean.class, 1, showProgress);
    }

    @RequestCallback(requestId = 1)
    public void onPostExecuteForGurestList(UserJoinListBean bean) {
        if (resetList)
            joinList.clear();
        List<userJoin> userlist = bean.getJoin();
        pageSize = bean.getPageSize()==0?5:bean.getPageSize();
        // Appends only when the loaded count is a multiple of pageSize: with size 5, 10 items
        // accept a page, but 7 items mean the last page was short, and nothing more is added.
        if (joinList.size() % pageSize == 0 && userlist != null && userlist.size() > 0) {
            for (userJoin ujoin : userlist) {
                joinList.add(ujoin);
            }

        }

        adapter.setItems(joinList);
        resetList = false;
        // Clearing the flags and both indicators lets another pull start.
        loading = false;
        refreshView.resetFooterState();
        refreshView.resetHeaderState();


    }

    @RequestCallback(action = "onError")
    public void onError(int id, String errorMsg) {
        showToast(errorMsg);
        // On error the current list is kept, and the next success appends to it.
        resetList = false;
        loading = false;
        refreshView.resetFooterState();
        refreshView.resetHeaderState();
    }

    @Override
    public void onItemClick(AdapterView<?> menuAdapterView, View menuView, int menuIndex, long id) {
        bundle = new Bundle();
        // The tapped row's index is used directly as the joinList index.
        bundle.putInt("id", joinList.get(menuIndex).getUserid());
        startActivityWithBundle(PersonalInfoActivity.class, bundle);

    }

    @Override
    public void onReset() {
        listView = (ListView) findViewById(R.id.main_lv);
        adapter = new CommonAbsAdapter(this, null, this, listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        refreshView = (RefreshView) findViewById(R.id.refreshView);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);

        if (getIntent().getExtras() != null) {
            // Falls back to -1 when the extras carry no id.
            activityId = getIntent().getExtras().getInt("id", -1);
        }
        super.onReset();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addBodyView(R.layout.activity_joined_fish);
        searchContainer = findViewById(R.id.container_search);
        findViewById(R.id.header_right).setOnClickListener(this);
        if (getIntent().getExtras() != null) {
            // Bundle.getString with a default exists only from API 12; on older systems the title
            // has no default.
            if (Build.VERSION.SDK_INT >= 12) {
                title = getIntent().getExtras().getString("title", "参加的鱼");
            } else {
                title = getIntent().getExtras().getString("title");
            }
        }

        setHeaderTitle(title);
        setHeaderIcons(R.drawable.btn_back, -1);
        onReset();
        loadJoinedList(false);
    }

    @Override
    public void onClick(View v) {
        // The header's right button shows and hides the search bar, and the tap still goes on to
        // the base class.
        if (v.getId() == R.id.header_right) {
            int visibility = searchContainer.getVisibility();
            searchContainer.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);

        }
        super.onClick(v);
    }

    @Override
    public void onFooterRefresh(final RefreshView view) {

        refreshView.postDelayed(new Runnable() {

            @Override
            public void run() {

                if (!loading) {
                    // The next page is the page count of the items already loaded, worked out by
                    // getPageCount, plus one.
                    pageNum=getPageCount(joinList, pageSize);
                    pageNum++;
                    loading = true;
                    loadJoinedList(false);
                }
            }
        }, 1000);
    }

    @Override
    public void onHeaderRefresh(RefreshView view) {

        refreshView.postDelayed(new Runnable() {

            @Override
            public void run() {
                // No loading check here: a header pull always goes back to page 1 and replaces the
                // list.
                pageNum = 1;
                resetList = true;
                loadJoinedList(false);
            }
        }, 1000);
    }

}
