/*
 * Shows a paged list of votes and opens VotingDetailActivity for a tapped row. onCreate and
 * pull-down refresh ask for page 1, while pull-up asks for the page after those already held.
 * Every reply arrives in onPostExecuteForVotingList. There hasMore acts as a replace flag: while
 * it is true the list is cleared before new rows are added, then it is set false so later pages
 * append.
 */
package cn.garteno.xcf.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.adapter.CommonAbsAdapter;
import app.http.RequestHelper;
import app.request.config.Request;
import cn.garteno.xcf.R;
import cn.garteno.xcf.entity.VotingBean;
import cn.garteno.xcf.entity.VotingListBean;
import cn.garteno.xcf.interfaces.BaseActivity;
import cn.garteno.xcf.network.ApiUrls;

import com.valvivia.framework.http.annotation.RequestCallback;
import com.valvivia.framework.view.RefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 投票对象列表界面
 */
public class VotingListActivity extends BaseActivity implements RefreshView.OnHeaderRefreshListener, RefreshView.OnFooterRefreshListener, AdapterView.OnItemClickListener {

    /**
     * Created with no items; the shared votings list is handed over through setItems after each
     * reply.
     */
    CommonAbsAdapter votingAdapter;
    ListView listView;
    List<VotingBean> votings = new ArrayList<VotingBean>();
    boolean isLoadingMore;
    int currentPage = 1;
    boolean hasMore = true;
    int pageSize = 10;
    RefreshView refreshView;

    /**
     * Request 1 for the page in currentPage, pageSize rows at a time.
     */
    private void requestVotingList(boolean showProgress) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("page", currentPage + "");
        params.put("rows", pageSize + "");
        Request.registerString(ApiUrls.PhoneUrls.voteUrl);
        RequestHelper.getEncrypted(ApiUrls.PhoneUrls.voteUrl, this,
                params, VotingListBean.class, 1, showProgress);
    }

    @Override
    public void onHeaderRefresh(RefreshView view) {
        // After a one-second delay, page 1 is requested with hasMore set, so its reply replaces
        // the whole list.
        refreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                currentPage = 1;
                hasMore = true;
                requestVotingList(false);
            }
        }, 1000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addBodyView(R.layout.activity_voting_list);
        setHeaderTitle("新财富评选系列");
        setHeaderIcons(R.drawable.btn_back, -1);

        votingAdapter = new CommonAbsAdapter(this, null);
        listView = (ListView) findViewById(R.id.listView1);
        listView.setAdapter(votingAdapter);
        listView.setOnItemClickListener(this);
        refreshView = (RefreshView) findViewById(R.id.refreshView);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
        requestVotingList(false);
    }

    @RequestCallback(action = "onError")
    public void onError(int id, String errorMsg) {
        this.showToast(errorMsg);
        isLoadingMore = false;
        // With hasMore false, the next reply appends instead of replacing, until a pull-down sets
        // it again.
        hasMore = false;
        refreshView.resetHeaderState();
        refreshView.resetFooterState();
    }

    @Override
    public void onFooterRefresh(RefreshView view) {
        refreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Ignored while a page request is outstanding; the reply or onError clears
                // isLoadingMore.
                if (!isLoadingMore) {
                    // Calculate current page from data size.
                    currentPage = getPageCount(votings, pageSize);
                    currentPage++;
                    isLoadingMore = true;
                    requestVotingList(false);
                }
            }
        }, 1000);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        bundle = new Bundle();
        // The row position indexes votings directly; the vote id travels as the int extra "id".
        bundle.putInt("id", votings.get(position).getId());
        startActivityWithBundle(VotingDetailActivity.class, bundle);
    }

    @RequestCallback(requestId = 1)
    public void onPostExecuteForVotingList(VotingListBean result) {
        if (TextUtils.isEmpty(result.getError())) {
            List<VotingBean> items = result.getRows();
            isLoadingMore = false;
            if (hasMore) {
                votings.clear();
                hasMore = !hasMore;
            }
            // Rows are added only when the held count is a whole number of pages. With pageSize
            // 10, 20 held rows accept the next page, while 15 show that the last page was short,
            // and the new rows are dropped.
            if (votings.size() % pageSize == 0) {
                if (items != null) {
                    if (items.size() > 0) {
                        for (VotingBean e : items) {
                            votings.add(e);
                        }
                    }
                }
            }
            votingAdapter.setItems(votings);
            refreshView.resetHeaderState();
            refreshView.resetFooterState();
        } else {
            this.showToast(result.getError());
            isLoadingMore = false;
            refreshView.resetHeaderState();
            refreshView.resetFooterState();
        }
    }

}
