/*
 * Shows paged search results for the type and keyword passed in the intent, and lets the user open
 * a result or apply to join a team. onReset reads the extras, binds the list and pull-to-refresh
 * view, and starts the first search. search picks the URL, the response class and the request id
 * from searchType, so the reply lands in onPostExecuteForSearch or onPostExecuteForSearchCircle,
 * and both feed showResults. A header pull resets page to 1 and sets refreshing so the reply
 * replaces the list. A footer pull moves to the next page and sets loading so only one such load
 * runs at a time, and onError clears both flags.
 */
package cn.garteno.xcf.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import app.adapter.CommonAbsAdapter;
import app.http.RequestHelper;
import app.request.config.Request;
import app.util.DialogUtils;
import cn.garteno.xcf.R;
import cn.garteno.xcf.entity.SearchResultBean;
import cn.garteno.xcf.entity.SearchResultListBean;
import cn.garteno.xcf.entity.SearchResultListBean2;
import cn.garteno.xcf.interfaces.App;
import cn.garteno.xcf.interfaces.BaseActivity;
import cn.garteno.xcf.network.ApiUrls;
import cn.garteno.xcf.network.XcfResponse;

import com.valvivia.framework.http.annotation.RequestCallback;
import com.valvivia.framework.view.RefreshView;
import com.valvivia.framework.view.RefreshView.OnFooterRefreshListener;
import com.valvivia.framework.view.RefreshView.OnHeaderRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchResultActivity extends BaseActivity implements OnItemClickListener, OnHeaderRefreshListener, OnFooterRefreshListener,
		OnEditorActionListener
{

	ListView listView;
	RefreshView refreshView;
	/**
	 * page is sent as pageNo. refreshing starts true so the first reply replaces the list instead
	 * of appending to it. loading blocks further footer loads until a reply or an error arrives.
	 */
	int page = 1;
	boolean refreshing = true;
	boolean loading;
	CommonAbsAdapter resultAdapter;
	/**
	 * Replaced by the page size each reply reports, and used with results to work out the next
	 * page.
	 */
	int pageSize = 5;
	/**
	 * 1 searches people, 2 runs a full-text search, and any other value searches teams.
	 */
	int searchType = 1;
	String keyword = null;
	List<SearchResultBean> results = new ArrayList<SearchResultBean>();

	private TextView titleView;

	/**
	 * The reply comes back with request id 1 and is shown by onPostExecuteForJoinCircle as a
	 * dialog with the server's message.
	 */
	private void joinCircle(int id)
	{
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("teamId", id + "");
		map.put("applyUserId", App.getUserBean().getUserId() + "");

		RequestHelper.getEncrypted(ApiUrls.TeamUrls.teamApplyUrl, this, map, XcfResponse.class, 1);
	}

	private void search(String keyword, boolean showDialog)
	{
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userid", App.getUserBean().getUserId() + "");
		map.put("keyword", keyword);
		// The same keyword is sent as both keyword and teamName, so one map serves all three URLs.
		map.put("teamName", keyword);
		map.put("pageNo", page + "");

		String url = "";

		if (searchType == 1)
		{
			url = ApiUrls.ActionUrls.searchPersonUrl;

		} else if (searchType == 2)
		{
			url = ApiUrls.ActionUrls.fullTextSearchUrl;

		} else
		{
			url = ApiUrls.TeamUrls.teamSearchUrl;
		}

		Request.registerString(url);

		Class<? extends Object> clazz = searchType == 1 || searchType == 2 ? SearchResultListBean.class : SearchResultListBean2.class;

		// Types 1 and 2 return a flat list under request id 2. The team search returns rows nested
		// under data and uses id 3.
		int requestId = searchType == 1 || searchType == 2 ? 2 : 3;

		RequestHelper.getEncrypted(url, SearchResultActivity.this, map, clazz, requestId, showDialog);
	}

	private void showResults(int pageSize, List<SearchResultBean> pageRows)
	{
		loading = false;

		// A refresh clears results first, so its page is always taken. Otherwise rows are appended
		// only while results holds whole pages: with pageSize 5 and 10 rows held the new page is
		// added, but with 7 held the reply is dropped.
		if (refreshing)
		{
			results.clear();
		}
		this.pageSize = pageSize;
		if (results.size() % pageSize == 0)
		{
			if (pageRows != null)
			{
				if (pageRows.size() > 0)
				{
					for (SearchResultBean item : pageRows)
					{
						results.add(item);
					}
				}
			}
		}

		resultAdapter.setItems(results);

		refreshing = false;

		// Both indicators are reset whichever pull started the load.
		refreshView.resetFooterState();

		refreshView.resetHeaderState();
	}

	void openDetail(int dataid, int contentType)
	{
		bundle = new Bundle();
		bundle.putInt("id", dataid);

		// Content type 1, or any type not listed, opens ArticleActivity. Type 2 opens an event and
		// type 3 a topic.
		Class<? extends Object> targetActivity = ArticleActivity.class;
		switch (contentType)
		{
			case 1:
				targetActivity = ArticleActivity.class;
				break;

			case 2:
				targetActivity = EventDetailActivity.class;
				break;

			case 3:
				targetActivity = TopicDetailActivity.class;
				break;

			default:
				break;
		}

		startActivityWithBundle(targetActivity, bundle);
	}

	@Override
	public void onHeaderRefresh(RefreshView view)
	{
		// The reload starts one second after the pull.
		refreshView.postDelayed(new Runnable()
		{

			@Override
			public void run()
			{
				page = 1;
				refreshing = true;

				search(keyword, false);
			}
		}, 1000);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.imageView1: {

				// The clicked view must carry a SearchResultBean as its tag, and that bean's id is
				// sent as the team to join.
				SearchResultBean item = (SearchResultBean) v.getTag();

				joinCircle(item.getId());
			}

			break;
		}

		super.onClick(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		addBodyView(R.layout.activity_search_result_without_et);

		titleView = (TextView) findViewById(R.id.title);

		setHeaderTitle("搜索结果");
		setHeaderIcons(R.drawable.btn_back, -1);

		onReset();
	}

	@RequestCallback(action = "onError")
	public void onError(int errorCode, String msg)
	{
		showToast(msg);

		loading = false;
		refreshing = false;

		refreshView.resetFooterState();

		refreshView.resetHeaderState();
	}

	@Override
	public void onFooterRefresh(RefreshView view)
	{
		refreshView.postDelayed(new Runnable()
		{

			@Override
			public void run()
			{
				if (!loading)
				{
					// page is recomputed from the rows already held and the current pageSize, then
					// moved on by one for the next request.
					page = getPageCount(results, pageSize);

					page++;

					loading = true;

					search(keyword, false);
				}
			}
		}, 1000);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Team results, from any other type, do nothing when their row is tapped. Joining a team
		// goes through the imageView1 click instead.
		if (searchType == 1)
		{
			int userId = results.get(position).getId();

			bundle = new Bundle();
			bundle.putInt("id", userId);
			startActivityWithBundle(PersonalInfoActivity.class, bundle);
		} else if (searchType == 2)
		{
			int dataId = results.get(position).getId();

			int contentType = results.get(position).getContentType();

			openDetail(dataId, contentType);
		}

	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
	{
		// Returning false leaves editor actions to the default handling.
		return false;
	}

	@RequestCallback(requestId = 1)
	public void onPostExecuteForJoinCircle(XcfResponse result)
	{
		String hint = result.getMsg();

		if (!TextUtils.isEmpty(hint))
		{
			DialogUtils.showConfirmDialog("提示", hint, "确定", null, this);
		}
	}

	@RequestCallback(requestId = 2)
	public void onPostExecuteForSearch(SearchResultListBean result)
	{
		List<SearchResultBean> pageRows = result.getData();

		showResults(result.getPageSize(), pageRows);
	}

	@RequestCallback(requestId = 3)
	public void onPostExecuteForSearchCircle(SearchResultListBean2 result)
	{
		List<SearchResultBean> pageRows = result.getData().getRows();

		showResults(result.getPageSize(), pageRows);
	}

	@Override
	public void onReset()
	{
		// Without extras, searchType stays 1 and keyword stays null, so no search is started.
		if (getIntent().getExtras() != null)
		{
			searchType = getIntent().getExtras().getInt("type", 1);
			keyword = getIntent().getExtras().getString("keyword");
		}

		listView = (ListView) findViewById(R.id.listView1);
		resultAdapter = new CommonAbsAdapter(this, null, this, listView);
		listView.setAdapter(resultAdapter);
		listView.setOnItemClickListener(this);

		refreshView = (RefreshView) findViewById(R.id.refreshView);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);

		// An empty keyword leaves the list empty and the title unchanged.
		if (!TextUtils.isEmpty(keyword))
		{
			titleView.setText("您搜索了：" + keyword);
			search(keyword, false);
		}

		super.onReset();
	}
}
