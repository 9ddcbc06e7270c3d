/*
 * Shows a paged list of candidates for one activity, which can be filtered by tag and searched;
 * the activity id comes from the "id" intent extra. onCreate calls onReset, which wires the views
 * and sends request 1. The TagPageBean reply builds the tag strip and then asks for the first
 * candidate page as request 2. Every request goes through requestCandidates, and every request-2
 * reply appends to the shared candidates list that backs the adapter. Tag changes, pull-down
 * refresh and each search edit reset currentPage and clear that list before asking again, while
 * pull-up paging keeps it and asks for the next page.
 */
package cn.garteno.xcf.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import app.adapter.CommonAbsAdapter;
import app.http.RequestHelper;
import app.request.config.Request;
import app.util.AndroidUtils;
import cn.garteno.xcf.R;
import cn.garteno.xcf.entity.CandidateBean;
import cn.garteno.xcf.entity.CandidateListBean;
import cn.garteno.xcf.entity.TagBean;
import cn.garteno.xcf.entity.TagPageBean;
import cn.garteno.xcf.interfaces.BaseActivity;
import cn.garteno.xcf.network.ApiUrls;

import com.valvivia.framework.http.annotation.RequestCallback;
import com.valvivia.framework.view.RefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 已投票界面
 */
public class VotedListActivity extends BaseActivity implements AdapterView.OnItemClickListener, RefreshView.OnHeaderRefreshListener, RefreshView.OnFooterRefreshListener {

    // 标签视图的 ID
    private static final int TAG_ITEM_VIEW_ID = 377;

    /**
     * Built in onReset over the candidates list itself, so appending to that list and calling
     * notifyDataSetChanged is enough to show new rows.
     */
    private CommonAbsAdapter candidateAdapter;
    private ListView listView;
    /**
     * Rows gathered across pages; cleared whenever the query changes (tag, pull-down refresh,
     * search) and appended to by onPostExecuteForCandidateList.
     */
    List<CandidateBean> candidates = new ArrayList<CandidateBean>();
    int tagIdFilter = -1;
    /**
     * Id of the tag whose rows are shown; -1 is the "全部" entry, for which requestCandidates sends
     * no professionalLabel parameter.
     */
    int selectedTagId = -1;
    List<TagBean> tags = new ArrayList<TagBean>();
    public int totalCount = 0;
    View placeholderView;
    /**
     * True from the moment a pull-up request is sent until its reply or an error arrives, so
     * repeated pull-ups do not ask for the same page twice.
     */
    boolean isLoadingMore;
    /**
     * 1-based page number sent as "page"; reset to 1 on a new query and recomputed from the list
     * size when paging.
     */
    int currentPage = 1;
    boolean hasMore = true;
    int pageSize = 10;
    RefreshView refreshView;
    HorizontalScrollView tagScrollView;
    ViewGroup tagContainer;
    private TextView searchEditText;
    private View searchContainer;
    private int activityId;

    private void requestCandidates(String keyWord, int tagId, int requestId, boolean showLoading) {
        Map<String, String> params = new HashMap<>();
        params.put("id", activityId + "");
        params.put("page", currentPage + "");
        params.put("rows", pageSize + "");
        if (!TextUtils.isEmpty(keyWord))
            params.put("keyWord", keyWord + "");
        if (tagId != -1)
            params.put("professionalLabel", tagId + "");
        Request.registerString(ApiUrls.ActionUrls.touListUrl);
        RequestHelper.getEncrypted(ApiUrls.ActionUrls.touListUrl, this,
                params, requestId == 1 ? TagPageBean.class : CandidateListBean.class,
                requestId, showLoading);
    }

    /**
     * Builds one tag label: a checked tag gets 14dip text in voting_blue, others 13dip in grey,
     * with 9dp left and right margins. The TagBean is stored as the view tag and every label
     * shares TAG_ITEM_VIEW_ID, so onClick finds labels by id and tells them apart by their tag.
     */
    private View createTagView(TagBean item) {
        TextView tagItemView = new TextView(this);
        tagItemView.setText(item.Name);
        tagItemView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, item.isChecked() ? 14 : 13);
        tagItemView.setTextColor(item.isChecked() ? getResources().getColor(R.color.voting_blue) : Color.parseColor("#767676"));
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        int margin = AndroidUtils.dpToPx(this, 9);
        lp.setMargins(margin, 0, margin, 0);
        tagItemView.setLayoutParams(lp);
        tagItemView.setTag(item);
        tagItemView.setOnClickListener(this);
        tagItemView.setId(TAG_ITEM_VIEW_ID);
        return tagItemView;
    }

    /**
     * Marks only the tag with tagId as checked and restyles the labels in place with the same
     * sizes and colours as createTagView. It requests page data only if the selection really
     * changed.
     */
    private void selectTag(int tagId) {
        for (TagBean tag : tags) {
            tag.setChecked(tag.Id == tagId);
        }
        for (int i = 0; i < tagContainer.getChildCount(); i++) {
            View child = tagContainer.getChildAt(i);
            // Dividers are plain Views, so the instanceof check skips them and only tag labels are
            // cast and restyled.
            if (child instanceof TextView) {
                TagBean tag = (TagBean) child.getTag();
                TextView tv = (TextView) child;
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, tag.isChecked() ? 14 : 13);
                tv.setTextColor(tag.isChecked() ? getResources().getColor(R.color.voting_blue) : Color.parseColor("#767676"));
            }
        }
        if (selectedTagId != tagId) {
            // No keyword is passed, so switching tags drops any text typed in the search box from
            // the query.
            requestCandidates(null, tagId, 2, false);
        }
        selectedTagId = tagId;
    }

    @Override
    public void onHeaderRefresh(RefreshView view) {
        // The reload runs after a one-second delay and restarts at page 1 with an empty list,
        // keeping the selected tag but not the search text.
        refreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                currentPage = 1;
                hasMore = true;
                candidates.clear();
                requestCandidates(null, selectedTagId, 2, false);
            }
        }, 1000);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_right:
                // The header search button shows or hides the search box, toggling between VISIBLE
                // and GONE.
                final int visibility = searchContainer.getVisibility();
                searchContainer.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case TAG_ITEM_VIEW_ID:
                TagBean tag = (TagBean) v.getTag();
                // A different tag starts over from page 1 with an empty list before selectTag
                // requests data; tapping the already selected tag clears nothing and sends no
                // request.
                if (tag.Id != selectedTagId) {
                    currentPage = 1;
                    candidates.clear();
                }
                selectTag(tag.Id);
                selectedTagId = tag.Id;
                break;
            default:
                break;
        }
        super.onClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addBodyView(R.layout.activity_myfanstwo);
        searchEditText = (TextView) findViewById(R.id.et_search);
        searchContainer = findViewById(R.id.container_search);
        findViewById(R.id.header_right).setOnClickListener(this);
        setHeaderTitle("投票人");
        setHeaderIcons(R.drawable.btn_back, R.drawable.header_search);
        searchEditText.addTextChangedListener(new SearchTextWatcher(searchEditText));
        // getExtras() must not be null here; getInt returns 0 when "id" is missing.
        activityId = getIntent().getExtras().getInt("id");
        this.onReset();
    }

    /**
     * Runs for a failed request of any id: it clears isLoadingMore so paging can be tried again,
     * and stops both refresh indicators.
     */
    @RequestCallback(action = "onError")
    public void onError(int id, String errorMsg) {
        this.showToast(errorMsg);
        isLoadingMore = false;
        hasMore = false;
        refreshView.resetHeaderState();
        refreshView.resetFooterState();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        bundle = new Bundle();
        CandidateBean item = candidates.get(position);
        // User type 8 opens the group page with the id as a String; every other type opens the
        // personal page with an int id.
        if (item.getUsertype() == 8) {
            bundle.putString("id", item.getId() + "");
            startActivityWithBundle(PersonGroupActivity.class, bundle);
        } else {
            bundle.putInt("id", item.getId());
            startActivityWithBundle(PersonalInfoActivity.class, bundle);
        }
    }

    /**
     * Receives each request-2 reply. On success the rows are appended to candidates, and a null or
     * empty data list adds nothing. On failure the server message is shown. Both paths clear
     * isLoadingMore and stop the refresh indicators.
     */
    @RequestCallback(requestId = 2)
    public void onPostExecuteForCandidateList(CandidateListBean result) {
        if (result.getResult() == 1) {
            List<CandidateBean> items = result.getData();
            if (items != null) {
                if (items.size() > 0) {
                    for (CandidateBean e : items) {
                        candidates.add(e);
                    }
                }
            }
            isLoadingMore = false;
            candidateAdapter.setItems(candidates);
            candidateAdapter.notifyDataSetChanged();
            refreshView.resetHeaderState();
            refreshView.resetFooterState();
        } else {
            showToast(result.getMsg());
            isLoadingMore = false;
            refreshView.resetHeaderState();
            refreshView.resetFooterState();
        }
    }

    /**
     * Receives the request-1 reply; the tag strip is built only while tags is still empty, so
     * later replies leave it unchanged.
     */
    @RequestCallback(requestId = 1)
    public void onPostExecuteForTouList(TagPageBean result) {
        if (result.getResult() == 1) {
            if (tags == null || tags.size() == 0) {
                tags = result.getProfessionalLabels();
                if (tags == null) {
                    tags = new ArrayList<TagBean>();
                }
                // Add default 'All' tag
                TagBean allTag = new TagBean();
                allTag.Id = -1;
                allTag.Name = "全部";
                allTag.setChecked(true);
                // The added "全部" tag with Id -1 goes first and starts checked, matching the
                // initial selectedTagId of -1.
                tags.add(0, allTag);
                tagContainer.removeAllViews();
                for (int i = 0; i < tags.size(); i++) {
                    TagBean tag = tags.get(i);
                    final View item = createTagView(tag);

                    tagContainer.addView(item);

                    // A 0.5dp divider goes only between neighbours, so n tags get n-1 dividers;
                    // for example, 4 tags give 7 children.
                    if (i < tags.size() - 1) {
                        View divider = new View(this);
                        int width = AndroidUtils.dpToPx(this, 0.5f);
                        divider.setLayoutParams(new LayoutParams(width, LayoutParams.MATCH_PARENT));
                        divider.setBackgroundColor(getResources().getColor(R.color.lv_divider));
                        tagContainer.addView(divider);
                    }
                }
            }
            // Once the tags are in place, the first candidate page is requested as request 2 with
            // the loading indicator shown.
            requestCandidates(null, 0, 2, true);
        } else {
            showToast(result.getMsg());
        }
    }

    @Override
    public void onReset() {
        // Binds the refresh container, tag strip and list, and removes any old tag labels. It then
        // sends request 1, whose reply builds the tags and starts the first candidate request.
        refreshView = (RefreshView) findViewById(R.id.refreshView);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
        tagScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView1);
        tagContainer = (ViewGroup) tagScrollView.findViewById(R.id.container);
        tagContainer.removeAllViews();
        listView = (ListView) findViewById(R.id.lv_list);
        candidateAdapter = new CommonAbsAdapter(this, candidates);
        listView.setAdapter(candidateAdapter);
        listView.setOnItemClickListener(this);
        requestCandidates(null, -1, 1, false);
        super.onReset();
    }

    @Override
    public void onFooterRefresh(RefreshView view) {
        refreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A pull-up is ignored while a page request is still outstanding.
                if (!isLoadingMore) {
                    // Calculate current page from data size.
                    currentPage = getPageCount(candidates, pageSize);
                    // The next page is one past the pages already held; if getPageCount gives 2,
                    // page 3 is requested.
                    currentPage++;
                    isLoadingMore = true;
                    // Unlike tag changes and pull-down refresh, paging keeps the current search
                    // text in the query.
                    requestCandidates(getTrimmedText(searchEditText), selectedTagId, 2, false);
                }
            }
        }, 1000);
    }

    /**
     * Restarts the list query after every edit of the search box, so each typed character sends a
     * new request with the loading indicator shown.
     */
    private class SearchTextWatcher implements TextWatcher {

        private TextView editText;

        public SearchTextWatcher(TextView editText) {
            this.editText = editText;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Removing and then re-adding the watcher leaves it registered exactly once.
            editText.removeTextChangedListener(this);
            editText.addTextChangedListener(this);
            candidates.clear();
            currentPage = 1;
            requestCandidates(getTrimmedText(editText), selectedTagId, 2, true);
        }
    }

}
