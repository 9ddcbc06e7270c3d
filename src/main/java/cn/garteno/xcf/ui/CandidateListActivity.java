/*
 * Lists candidates for the intent's target id, filtered by a horizontal tag row and an optional
 * search keyword, with pull-down refresh and pull-up paging. onReset first sends request code 1 to
 * the list endpoint to fetch the tags; its callback builds the tag row and then requests
 * candidates with code 2. Tag taps, search edits, refresh and load-more change the shared page,
 * selectedTagId and candidates fields before calling requestCandidates again. Each successful
 * code-2 response appends to candidates, which the adapter shows directly.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.garteno.xcf.R;
import cn.garteno.xcf.entity.CandidateBean;
import cn.garteno.xcf.entity.CandidateListBean;
import cn.garteno.xcf.entity.TagBean;
import cn.garteno.xcf.entity.TagPageBean;
import cn.garteno.xcf.interfaces.BaseActivity;
import cn.garteno.xcf.network.ApiUrls;
import app.util.AndroidUtils;
import app.http.RequestHelper;
import app.request.config.Request;
import app.adapter.CommonAbsAdapter;

import com.valvivia.framework.cache.listener.ObserveSubject;
import com.valvivia.framework.http.annotation.RequestCallback;
import com.valvivia.framework.view.RefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ObserveSubject(name = "refreshView")
public class CandidateListActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, RefreshView.OnHeaderRefreshListener,
        RefreshView.OnFooterRefreshListener {

    private ListView listView;
    private CommonAbsAdapter adapter;
    RefreshView refreshView;
    /**
     * Also the adapter's item list; responses append to it and resets clear it, so it holds the
     * pages loaded since the last reset.
     */
    List<CandidateBean> candidates = new ArrayList<CandidateBean>();
    HorizontalScrollView tagScrollView;
    ViewGroup tagContainer;
    int defaultTagId = -1;
    /**
     * -1 means no tag filter and equals the Id of the synthetic first tag, which therefore starts
     * selected.
     */
    int selectedTagId = -1;
    private int targetId;

    List<TagBean> tags = new ArrayList<TagBean>();
    public int state = 0;
    /**
     * page is the 1-based page sent with each request, loadingMore blocks a second load-more until
     * a callback clears it, and pageSize is sent as "rows".
     */
    int page = 1;
    boolean hasMore = true, loadingMore;
    int pageSize = 10;

    private View searchContainer;
    private TextView searchEditText;

    /**
     * Sends the current page and pageSize for targetId, leaving out an empty keyword and a tagId
     * of -1. requestCode picks both the response class and the callback: 1 parses a TagPageBean
     * for onPostExecuteForTag, and 2 parses a CandidateListBean for onPostExecuteForCandidate. For
     * example, page 2 with tag 5 and no keyword sends id, page=2, rows=10 and professionalLabel=5.
     */
    private void requestCandidates(String keyword, int tagId, int requestCode,
                                   boolean showLoadingDialog) {
        Map<String, String> params = new HashMap<>();
        params.put("id", targetId + "");
        params.put("page", page + "");
        params.put("rows", "" + pageSize);
        if (!TextUtils.isEmpty(keyword)) {
            params.put("keyWord", keyword + "");
        }

        if (tagId != -1) {
            params.put("professionalLabel", tagId + "");
        }
        Request.registerString(ApiUrls.ActionUrls.houListUrl);

        RequestHelper.getEncrypted(ApiUrls.ActionUrls.houListUrl, this, params,
                requestCode == 1 ? TagPageBean.class
                        : CandidateListBean.class, // 数据实体
                requestCode, // requestCode = 1 标签tag
                false);

    }

    @RequestCallback(requestId = 2)
    public void onPostExecuteForCandidate(CandidateListBean result) {
        // Any result other than 1 is a failure: the message is shown and the loading flag and both
        // refresh indicators are reset so paging can be retried.
        if (result.getResult() != 1) {
            showToast(result.getMsg());
            loadingMore = false;
            refreshView.resetHeaderState();
            refreshView.resetFooterState();
            return;
        }
        List<CandidateBean> items = result.getData();
        // Items are appended, not replaced, so callers clear candidates when starting over; a null
        // or empty page leaves the list as it was.
        if (items != null && items.size() > 0) {
            for (CandidateBean item : items) {
                this.candidates.add(item);
            }
        }

        loadingMore = false;
        adapter.setItems(candidates);
        adapter.notifyDataSetChanged();

        refreshView.resetHeaderState();
        refreshView.resetFooterState();

    }

    @RequestCallback(requestId = 1)
    public void onPostExecuteForTag(TagPageBean result) {
        if (result.getResult() != 1) {
            showToast(result.getMsg());
            return;
        }

        // The tag row is built only while tags is empty; later tag responses go straight to the
        // candidate request.
        if (tags == null || tags.size() == 0) {
            try {
                this.tags = result.getProfessionalLabels();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (this.tags == null) {
                this.tags = new ArrayList<TagBean>();
            }

            // A synthetic tag with Id -1 is placed first and checked, so choosing it sends no tag
            // filter.
            TagBean all = new TagBean();
            all.Id = -1;
            all.Name = "\u5168\u90e8";
            all.setChecked(true);
            this.tags.add(0, all);
            tagContainer.removeAllViews();
            for (int i = 0; i < tags.size(); i++) {
                tagContainer.addView(createTagView(tags.get(i)));
                // A 0.5dp divider goes between neighbouring tags but not after the last, so 3 tags
                // give 5 children; selectTag skips the dividers because they are plain Views.
                if (i < tags.size() - 1) {
                    View lineView = new View(this);
                    int width = AndroidUtils.dpToPx(this, 0.5f);
                    lineView.setLayoutParams(new LinearLayout.LayoutParams(width,
                            LinearLayout.LayoutParams.MATCH_PARENT));
                    lineView.setBackgroundColor(getResources().getColor(
                            R.color.lv_divider));
                    tagContainer.addView(lineView);
                }
            }
        }

        // 请求候选人
        requestCandidates(null, 0, 2, false);
    }

    @RequestCallback(action = "onError")
    public void onError(int requestCode, String msg) {
        showToast(msg);
        this.loadingMore = false;
        refreshView.resetHeaderState();
        refreshView.resetFooterState();
    }

    @Override
    public void onReset() {
        refreshView = (RefreshView) findViewById(R.id.refreshView);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
        tagScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView1);
        tagContainer = (ViewGroup) tagScrollView.findViewById(R.id.container);
        tagContainer.removeAllViews();
        listView = (ListView) findViewById(R.id.lv_list);
        adapter = new CommonAbsAdapter(this, candidates);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        requestCandidates(null, -1, 1, false);
        super.onReset();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addBodyView(R.layout.activity_myfanstwo);

        searchContainer = findViewById(R.id.container_search);
        searchEditText = (TextView) findViewById(R.id.et_search);
        findViewById(R.id.header_right).setOnClickListener(this);

        setHeaderTitle("候选人");
        setHeaderIcons(R.drawable.btn_back, R.drawable.header_search);
        searchEditText.addTextChangedListener(new SearchTextWatcher(
                searchEditText));
        // The intent must carry extras, or this line throws; targetId is set before onReset
        // because every request sends it.
        targetId = getIntent().getExtras().getInt("id");

        onReset();

    }

    /**
     * Each tag view carries its TagBean as the view tag and the fixed id 0x179, which onClick uses
     * to recognise tags. Checked tags are drawn at 14dp in voting_blue and others at 13dp in grey.
     */
    private View createTagView(TagBean item) {
        TextView textView = new TextView(this);
        textView.setText(item.Name);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, item.isChecked() ? 14 : 13);
        textView.setTextColor(item.isChecked() ? getResources().getColor(
                R.color.voting_blue) : Color.parseColor("#767676"));

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        int margin = AndroidUtils.dpToPx(this, 9);
        params.setMargins(margin, 0, margin, 0);

        textView.setLayoutParams(params);
        textView.setTag(item);
        textView.setOnClickListener(this);
        textView.setId(0x179);
        return textView;
    }

    /**
     * Checks only the tag matching tagId and restyles every tag TextView from its TagBean. It
     * requests a page only when tagId differs from selectedTagId, so tapping the current tag again
     * does not reload.
     */
    private void selectTag(int tagId) {
        for (TagBean tag : this.tags) {
            tag.setChecked(tag.Id == tagId);
        }

        for (int i = 0; i < tagContainer.getChildCount(); i++) {
            View view = tagContainer.getChildAt(i);
            if (view instanceof TextView) {
                TagBean item = (TagBean) view.getTag();
                ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                        item.isChecked() ? 14 : 13);
                ((TextView) view).setTextColor(item.isChecked() ? getResources()
                        .getColor(R.color.voting_blue) : Color
                        .parseColor("#767676"));
            }
        }
        if (this.selectedTagId != tagId) {
            requestCandidates(null, tagId, 2, false);
        }
        this.selectedTagId = tagId;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Views without the tag id are handled only if they are the header's right icon, which
        // toggles the search box.
        if (id != 0x179) {
            if (id == R.id.header_right) {
                int visibility = searchContainer.getVisibility();
                searchContainer.setVisibility(visibility == View.VISIBLE ? View.GONE
                        : View.VISIBLE);
            }
        } else {
            // For a different tag, page and list are reset before selectTag, so the new tag's
            // results start at page 1.
            TagBean tag = (TagBean) view.getTag();
            if (tag.Id != selectedTagId) {
                page = 1;
                candidates.clear();
            }
            selectTag(tag.Id);
            selectedTagId = tag.Id;
        }
        super.onClick(view);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        bundle = new Bundle();
        CandidateBean bean = candidates.get(position);
        // usertype 8 opens PersonGroupActivity with the id as a String; any other type opens
        // PersonalInfoActivity with it as an int.
        if (bean.getUsertype() == 8) {// 如果是圈子
            bundle.putString("id", bean.getId() + "");
            startActivityWithBundle(PersonGroupActivity.class, bundle);
        } else { // 如果是个人
            bundle.putInt("id", bean.getId());
            startActivityWithBundle(PersonalInfoActivity.class, bundle);
        }
    }

    @Override
    public void onHeaderRefresh(final RefreshView view) {
        // After a one-second delay the list restarts from page 1 for the selected tag, without the
        // search keyword.
        refreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                page = 1;
                hasMore = true;
                candidates.clear();
                requestCandidates(null, selectedTagId,
                        2, false);
            }
        }, 1000);
    }

    @Override
    public void onFooterRefresh(final RefreshView view) {
        refreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // loadingMore prevents overlapping page loads; the candidate callback or onError
                // clears it.
                if (!loadingMore) {
                    // The next page number is derived from the loaded count and pageSize, then
                    // incremented; the current search text and tag are kept.
                    page = getPageCount(candidates, pageSize);
                    page++;
                    loadingMore = true;
                    requestCandidates(getTrimmedText(searchEditText), selectedTagId,
                            2, false);
                }
            }
        }, 1000);
    }

    private class SearchTextWatcher implements TextWatcher {

        private TextView textView;

        public SearchTextWatcher(TextView textView) {
            this.textView = textView;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            textView.removeTextChangedListener(this);
            textView.addTextChangedListener(this);

            // The list is cleared before the response arrives, so each edit empties the display
            // until the new first page is appended.
            candidates.clear();
            page = 1;
            requestCandidates(getTrimmedText(textView), selectedTagId,
                    2,
                    false);
        }
    }
}
