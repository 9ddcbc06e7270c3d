/*
 * Lists the articles linked to an activity id from the launch bundle, one page at a time, with
 * pull-to-refresh and load-more. loadArticles sends request 1 for the current page. A header
 * refresh goes back to page 1 and marks the reply to replace the list, while a footer refresh
 * moves to the next page and adds to it. The success and error callbacks both clear the loading
 * and refresh flags and reset both refresh indicators. A tap opens the chosen article.
 */
package cn.garteno.xcf.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.adapter.ArticleAdapter;
import app.http.RequestHelper;
import app.request.config.Request;

import cn.garteno.xcf.R;
import cn.garteno.xcf.entity.ReleArticleBean;
import cn.garteno.xcf.entity.RelePageArticleBean;
import cn.garteno.xcf.interfaces.BaseActivity;
import cn.garteno.xcf.network.ApiUrls;

import com.valvivia.framework.http.annotation.RequestCallback;
import com.valvivia.framework.view.RefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReleArticleActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, RefreshView.OnHeaderRefreshListener, RefreshView.OnFooterRefreshListener {
 
	ListView listView;
	ArticleAdapter adapter;
	RefreshView refreshView;

	/**
	 * True only while a footer load is running. It blocks further footer loads until a callback
	 * clears it.
	 */
	boolean loading;

	int activityId;

	void loadArticles(boolean showLoading) {// 加载文章列表
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("page", page + "");
		// The page size sent is fixed at 10. The pageSize field holds the size the server reports
		// instead.
		args.put("pageSize", 10 + "");
		args.put("activid", "" + activityId);
		Request.registerString(ApiUrls.ActionUrls.artiActiUrl);
		RequestHelper.getEncrypted(ApiUrls.ActionUrls.artiActiUrl, this, args,
				RelePageArticleBean.class, 1,showLoading);
	}

	/**
	 * When true, the next reply replaces the list instead of adding to it.
	 */
	boolean isRefresh = true;

	@Override
	public void onHeaderRefresh(RefreshView view) {
		// Both kinds of refresh wait one second before loading.
		refreshView.postDelayed(new Runnable() {
			public void run() {
				page = 1;
				isRefresh = true;
				loadArticles(false);
			}
		}, 1000);
	}

	int pageSize = 5;
	int page = 1;
	List<ReleArticleBean> articles = new ArrayList<ReleArticleBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addBodyView(R.layout.activity_rele_article);
		setHeaderTitle("相关文章");
		setHeaderIcons(R.drawable.btn_back,-1);
		onReset();
		loadArticles(false);
	}

	@RequestCallback(action = "onError")
	public void onError(int code, String error) {
		showToast(error);
		loading = false;
		isRefresh = false;
		refreshView.resetHeaderState();
		refreshView.resetFooterState();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		launchBundle = new Bundle();
		launchBundle.putInt("id", articles.get(position).getId());
		startActivityWithBundle(ArticleActivity.class, launchBundle);
	}

	@RequestCallback(requestId = 1)
	public void onPostExecuteForReleActicle(RelePageArticleBean resp) {
		if (isRefresh)
			articles.clear();
		List<ReleArticleBean> pageArticles = resp.getData();
		pageSize = resp.getPageSize();
		// A page is added only when the current count is a multiple of pageSize. With pageSize 10,
		// 20 loaded items accept the next page, but 17 mean a short page has already come, so new
		// data is dropped. After a refresh the count is 0, which always passes. A pageSize of 0
		// would make this modulo throw ArithmeticException.
		if (articles.size()%pageSize == 0) {
			if (pageArticles != null && pageArticles.size() > 0)
				for (ReleArticleBean article : pageArticles)
					articles.add(article);
			else if (isRefresh)
				showToast("无相关文章");
		}
		adapter.setArticles(articles);
		adapter.notifyDataSetChanged();
		// Cleared after each reply so that later footer loads add to the list.
		isRefresh = false;
		loading = false;
		refreshView.resetHeaderState();
		refreshView.resetFooterState();
	}

	@Override
	public void onReset() {
		listView = (ListView) findViewById(R.id.listView1);
		adapter = new ArticleAdapter(this, articles);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		refreshView = (RefreshView) findViewById(R.id.refreshView);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null)
			activityId = bundle.getInt("id", -1);
		super.onReset();
	}

	@Override
	public void onFooterRefresh(RefreshView view) {
		refreshView.postDelayed(new Runnable() {
			public void run() {
				if (!loading) {
					// The next page follows the count that getPageCount gives for the loaded list
					// at the server's pageSize.
					page = getPageCount(articles, pageSize);
					page = page + 1;
					loading = true;
					loadArticles(false);
				}
			}
		}, 1000);
	}
}
