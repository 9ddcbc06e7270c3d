/*
 * Lists paged results for a tag id passed in the intent and opens a person's profile when a row is
 * tapped. onReset binds the list and pull-to-refresh view, reads the tagid and name extras, and
 * loads the first page. Replies arrive in onPostExecuteForSearchUser, which merges them into
 * results. A header pull resets page to 1 and sets refreshing so the reply replaces the list. A
 * footer pull moves to the next page under the loading guard, and onError clears both flags and
 * both indicators.
 */
package cn.garteno.xcf.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import app.adapter.CommonAbsAdapter;
import app.http.RequestHelper;
import app.request.config.Request;
import cn.garteno.xcf.R;
import cn.garteno.xcf.entity.SearchResultBean;
import cn.garteno.xcf.entity.SearchResultListBean;
import cn.garteno.xcf.interfaces.BaseActivity;
import cn.garteno.xcf.network.ApiUrls;

import com.valvivia.framework.http.annotation.RequestCallback;
import com.valvivia.framework.view.RefreshView;
import com.valvivia.framework.view.RefreshView.OnFooterRefreshListener;
import com.valvivia.framework.view.RefreshView.OnHeaderRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchResultWithoutEtActivity extends BaseActivity implements OnItemClickListener, OnHeaderRefreshListener, OnFooterRefreshListener {

	String title;
	ListView listView;
	RefreshView refreshView;
	int page = 1;
	boolean refreshing = true;
	boolean loading;
	CommonAbsAdapter resultAdapter;
	int pageSize = 5;
	List<SearchResultBean> results = new ArrayList<SearchResultBean>();

	/**
	 * -1 means no tag was passed, and then nothing is loaded.
	 */
	int tagId = -1;

	void loadResults(int tabId, boolean showDialog) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("tagid", "" + tabId);
		// The page number is sent under the key page.
		map.put("page", page + "");

		Request.registerString(ApiUrls.ActionUrls.getListingUrl);

		// Request id 1 routes the reply to onPostExecuteForSearchUser.
		RequestHelper.getEncrypted(ApiUrls.ActionUrls.getListingUrl, this, map, SearchResultListBean.class, 1, showDialog);
	}

	@Override
	public void onHeaderRefresh(RefreshView view) {
		refreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				page = 1;
				refreshing = true;

				loadResults(tagId, false);
			}
		}, 1000);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		addBodyView(R.layout.activity_search_result_without_et);

		setHeaderTitle("搜索结果");
		setHeaderIcons(R.drawable.btn_back, -1);

		onReset();
	}

	@RequestCallback(action = "onError")
	public void onError(int errorCode, String msg) {
		showToast(msg);
		loading = false;
		refreshing = false;
		refreshView.resetFooterState();
		refreshView.resetHeaderState();
	}

	@Override
	public void onFooterRefresh(RefreshView view) {
		refreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (!loading) {
					// Skipped while a load is pending. Otherwise the request asks for the page
					// after the one derived from results and pageSize.
					page = getPageCount(results, pageSize);

					page++;

					loading = true;

					loadResults(tagId, false);
				}
			}
		}, 1000);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Every row is treated as a person and opens PersonalInfoActivity with its id.
		int userId = results.get(position).getId();

		bundle = new Bundle();
		bundle.putInt("id", userId);
		startActivityWithBundle(PersonalInfoActivity.class, bundle);
	}

	@RequestCallback(requestId = 1)
	public void onPostExecuteForSearchUser(SearchResultListBean result) {

		loading = false;

		// A refresh empties the list so the reply replaces it. Otherwise a page is appended only
		// when results holds whole pages, for example 5 or 10 rows with pageSize 5 but not 7.
		if (refreshing) {
			results.clear();
		}
		List<SearchResultBean> pageRows = result.getData();
		pageSize = result.getPageSize();
		if (results.size() % pageSize == 0) {
			if (pageRows != null) {
				if (pageRows.size() > 0) {
					for (SearchResultBean item : pageRows) {
						results.add(item);
					}
				}
			}
		}

		resultAdapter.setItems(results);

		refreshing = false;

		refreshView.resetFooterState();

		refreshView.resetHeaderState();

	}

	@Override
	public void onReset() {
		listView = (ListView) findViewById(R.id.listView1);
		resultAdapter = new CommonAbsAdapter(this, null, this, listView);
		listView.setAdapter(resultAdapter);
		listView.setOnItemClickListener(this);

		refreshView = (RefreshView) findViewById(R.id.refreshView);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);

		// Without extras, tagId stays -1 and title stays null, so nothing is loaded and the title
		// is left alone.
		if (getIntent().getExtras() != null) {
			tagId = getIntent().getExtras().getInt("tagid", -1);
			title = getIntent().getExtras().getString("name");
		}

		if (tagId != -1) {
			loadResults(tagId, false);
		}

		// The heading is set only when a name extra is present. Otherwise the layout's own text
		// stays.
		if (!TextUtils.isEmpty(title)) {
			((TextView) findViewById(R.id.title)).setText(String.format("您搜索了：%s", title));
		}

		super.onReset();
	}
}
