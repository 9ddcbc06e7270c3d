/*
 * Shows a two-tab screen: the left tab lists stocks, filtered by a search box, and each stock can
 * be added or removed as an interest; the right tab lists the user's own questions. Every load
 * goes through RequestHelper.getEncrypted with a numeric id, and the @RequestCallback method with
 * the same requestId receives the result. That callback stores the rows, hands them to the
 * matching adapter and updates both tab badges. onReset must run before any refresh because it
 * creates the adapters, and onResume and each tab change call onRefresh to reload only the current
 * tab.
 */
package cn.garteno.xcf.ui.faq;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import app.adapter.CommonAbsAdapter;
import app.constants.AppConstants;
import cn.garteno.xcf.R;
import cn.garteno.xcf.entity.FAQQuestionBean;
import cn.garteno.xcf.entity.FAQQuestionListBean2;
import cn.garteno.xcf.entity.StockCodeBean;
import cn.garteno.xcf.entity.StockCodeListBean;
import cn.garteno.xcf.interfaces.App;
import cn.garteno.xcf.interfaces.BaseActivity;
import cn.garteno.xcf.network.ApiUrls;
import cn.garteno.xcf.network.XcfResponse;

import com.valvivia.framework.http.annotation.RequestCallback;

import app.http.RequestHelper;
import app.analytics.Analytics;

import java.util.HashMap;
import java.util.List;

public class FAQListActivity extends BaseActivity implements TabHost.OnTabChangeListener, AdapterView.OnItemClickListener {

	/**
	 * Tags of the two tabs; onRefresh compares the current tab's tag with TAB_LEFT to decide which
	 * list to reload.
	 */
	final static String TAB_LEFT = "left";
	final static String TAB_RIGHT = "right";

	LayoutInflater layoutInflater;

	TabHost tabHost;

	ListView stockListView;
	ListView questionListView;
	CommonAbsAdapter stockAdapter;
	CommonAbsAdapter questionAdapter;

	TextView searchEditText;

	/**
	 * Each list is the same object as its adapter's items, set together in the callbacks, so
	 * onItemClick can map a clicked position straight to its bean.
	 */
	List<StockCodeBean> stockCodes;
	List<FAQQuestionBean> questions;

    /**
     * Badge views inside the two tab indicators, shown or hidden by updateBadges after every list
     * response.
     */
    View myQuestionBadge;
    View latestQuestionBadge;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addBodyView(R.layout.activity_faq_list);
		setHeaderTitle("问答");
		setHeaderIcons(R.drawable.btn_back, R.drawable.header_search);
		setupTabs();
		// The first data load is not here: onResume runs after onCreate and calls onRefresh.
		onReset();

		Analytics.onEvent(this, AppConstants.TrackingEvents.enterQuesAns);
	}

	private void setupTabs() {
		layoutInflater = LayoutInflater.from(this);

		View latestTabIndicator = layoutInflater.inflate(R.layout.layout_tab_indicator, null);
		TextView latestTabText = (TextView) latestTabIndicator.findViewById(R.id.textView1);
        latestQuestionBadge = latestTabIndicator.findViewById(R.id.imageView1);
		latestTabText.setText("最新问答");
		View myQuestionTabIndicator = layoutInflater.inflate(R.layout.layout_tab_indicator, null);
		TextView myQuestionTabText = (TextView) myQuestionTabIndicator.findViewById(R.id.textView1);
        myQuestionBadge = myQuestionTabIndicator.findViewById(R.id.imageView1);
		myQuestionTabText.setText("我的提问");

		tabHost = (TabHost) findViewById(R.id.tabHost1);
		tabHost.setup();
		tabHost.addTab(tabHost.newTabSpec(TAB_LEFT).setIndicator(latestTabIndicator).setContent(R.id.tab1));
		tabHost.addTab(tabHost.newTabSpec(TAB_RIGHT).setIndicator(myQuestionTabIndicator).setContent(R.id.tab2));

		// The listener is attached only after both tabs are added, so adding them cannot call
		// onTabChanged before onReset has created the adapters.
		tabHost.setOnTabChangedListener(this);

	}

	private class SearchTextWatcher implements TextWatcher {

		private TextView searchView;

		public SearchTextWatcher(TextView view) {
			searchView = view;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			searchView.removeTextChangedListener(this);
			searchView.addTextChangedListener(this);
			Analytics.onEvent(FAQListActivity.this, AppConstants.TrackingEvents.quesAnsSearchStock);
			// Each edit sends the trimmed box text as the name filter, whereas the refresh paths
			// send an empty name to load every stock.
			searchStocks(getTrimmedText(searchView), false);

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_right:
			// Toggles the search bar: VISIBLE becomes GONE, and any other state becomes VISIBLE.
			int visible = findViewById(R.id.search_layout).getVisibility();
			findViewById(R.id.search_layout).setVisibility(visible == View.VISIBLE ? View.GONE : View.VISIBLE);
			break;

		case R.id.imageView1:
			// 切换添加或删除自选股(收藏)
			StockCodeBean stockCodeBean = (StockCodeBean) v.getTag();
            // A type of 3 is treated as already added, so the click deletes it by its record id;
            // any other value adds it by stock code.
            if (stockCodeBean.getUserStockType() == 3) {
                Analytics.onEvent(this, AppConstants.TrackingEvents.delOptionalStock);
                delInterest(stockCodeBean.getId());
            } else {
                Analytics.onEvent(this, AppConstants.TrackingEvents.addOptionalStock);
                addInterest(stockCodeBean.getStockCode());
            }
			break;
		}

		// The base handler runs for every click, including the two ids handled above.
		super.onClick(v);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// listView1 is the stock list; a click in any other list is treated as a click on the
		// question list.
		if (parent.getId() == R.id.listView1) {
			// 点击股票行，则进到问答详情界面
			Analytics.onEvent(this, AppConstants.TrackingEvents.enterStockQuesAns);
			bundle = new Bundle();
			bundle.putString("stockCode", stockCodes.get(position).getStockCode());
			bundle.putString("name", stockCodes.get(position).getAbtName());
			startActivityWithBundle(FAQDetailActivity.class, bundle);
		} else {
			// Questions whose getHasAnswer is not 1 ignore the click, so only answered ones open
			// the answer screen.
			if (questions.get(position).getHasAnswer() == 1) {
				Analytics.onEvent(this, AppConstants.TrackingEvents.enterMyStockQues);
				// 点击我的问题列表行，如果有回复内容，则进到看回复内容界面
				bundle = new Bundle();
				bundle.putSerializable("entity", questions.get(position));
				startActivityWithBundle(FAQAnswerActivity.class, bundle);
			}
		}
	}

	@Override
	public void onRefresh() {
		if (tabHost.getCurrentTabTag().equals(TAB_LEFT)) {
			setHeaderIcons(R.drawable.btn_back, R.drawable.header_search);
			// 加载所有股票
			searchStocks("", true);
		} else {
			// The question tab passes -1 in place of the search drawable used by the stock tab.
			setHeaderIcons(R.drawable.btn_back, -1);
			// 加载用户问答
			loadUserQuestions();
		}

		super.onRefresh();
	}

	@Override
	protected void onResume() {
		// Reloads on every resume, so returning from the detail or answer screen shows fresh rows
		// and badges.
		onRefresh();
		super.onResume();
	}

	@Override
	public void onTabChanged(String tabId) {
		onRefresh();
	}

	/**
	 * 搜索股票
	 * 
	 * @param code
	 */
	private void searchStocks(String code, boolean progress) {
		HashMap<String, String> retMap = new HashMap<String, String>();
		retMap.put("userId", App.getUserBean().getUserId() + "");
		retMap.put("name", code);
		// Asks for page 1 with up to 10000 rows, so the whole list arrives in one response.
		retMap.put("rows", "10000");
		retMap.put("page", "1");
		// Request id 1 routes the parsed StockCodeListBean to onPostExecuteForSearchAllStock.
		RequestHelper.getEncrypted(ApiUrls.InterlocutionUrls.searchAllStockCodeUrl, this, retMap, StockCodeListBean.class, 1);
	}

	/**
	 * 加载我的提问
	 */
	private void loadUserQuestions(boolean... progress) {
		HashMap<String, String> retMap = new HashMap<String, String>();
		retMap.put("userId", App.getUserBean().getUserId() + "");
		retMap.put("rows", "10000");
		retMap.put("page", "1");
		// Request id 2 routes the parsed FAQQuestionListBean2 to onPostExecuteForUserQuestion.
		RequestHelper.getEncrypted(ApiUrls.InterlocutionUrls.pageForUserQuesUrl, this, retMap, FAQQuestionListBean2.class, 2);
	}

	@RequestCallback(requestId = 1)
	public void onPostExecuteForSearchAllStock(StockCodeListBean result) {
		stockCodes = result.getData().getRows();
		stockAdapter.setItems(stockCodes);
        // Both list responses carry the badge counts, so whichever tab loads last sets both
        // badges.
        updateBadges(result.getWendaPoint(), result.getTaolunPoint());
	}

	@RequestCallback(requestId = 2)
	public void onPostExecuteForUserQuestion(FAQQuestionListBean2 result) {
		questions = result.getData().getRows();
		questionAdapter.setItems(questions);
        updateBadges(result.getWendaPoint(), result.getTaolunPoint());
	}

	/**
	 * Reloads all stocks with an empty filter so the toggled stock shows its new state.
	 */
	@RequestCallback(requestId = 3)
	public void onPostExecuteForAddInterest(XcfResponse response) {
		// 刷新股票列表
		searchStocks("", false);
	}

    private void updateBadges(int wendaPoint, int taolunPoint) {
        // wendaPoint drives the my-question badge and taolunPoint the latest-questions badge; for
        // example, 2 and 0 show the first badge and hide the second.
        myQuestionBadge.setVisibility( wendaPoint > 0 ? View.VISIBLE : View.GONE );
        latestQuestionBadge.setVisibility( taolunPoint > 0 ? View.VISIBLE : View.GONE );
    }

	/**
	 * 添加自选股
	 * 
	 * @param stockCode
	 */
	private void addInterest(String stockCode) {
		HashMap<String, String> retMap = new HashMap<String, String>();
		retMap.put("userId", App.getUserBean().getUserId() + "");
		retMap.put("stockCode", stockCode);
		// Request id 3 routes the reply to onPostExecuteForAddInterest.
		RequestHelper.getEncrypted(ApiUrls.InterlocutionUrls.addInterestedCodeUrl, this, retMap, XcfResponse.class, 3);
	}

	/**
	 * 删除自选股
	 * 
	 * @param id
	 */
	private void delInterest(int id) {
		HashMap<String, String> retMap = new HashMap<String, String>();
		retMap.put("userId", App.getUserBean().getUserId() + "");
		retMap.put("id", id + "");
		// Request id 4 routes the reply to onPostExecuteForDelInterest; deleting sends the record
		// id, while adding sends the stock code.
		RequestHelper.getEncrypted(ApiUrls.InterlocutionUrls.deleteInterestedCodeUrl, this, retMap, XcfResponse.class, 4);
	}

	@RequestCallback(requestId = 4)
	public void onPostExecuteForDelInterest(XcfResponse response) {
		// 刷新股票列表
		searchStocks("", false);
	}

	@Override
	public void onReset() {
		findViewById(R.id.header_right).setOnClickListener(this);
		stockListView = (ListView) findViewById(R.id.listView1);
		// The adapter starts with null items and stays empty until the request 1 callback calls
		// setItems.
		stockAdapter = new CommonAbsAdapter(this, null, this, stockListView);
		stockListView.setAdapter(stockAdapter);
		stockListView.setOnItemClickListener(this);

		questionListView = (ListView) findViewById(R.id.listView2);
		questionAdapter = new CommonAbsAdapter(this, null, this, questionListView);
		questionListView.setAdapter(questionAdapter);
		questionListView.setOnItemClickListener(this);

		searchEditText = (TextView) findViewById(R.id.et_search);
		// The watcher reads the text from the same view it listens to, so each edit triggers a new
		// search.
		searchEditText.addTextChangedListener(new SearchTextWatcher(searchEditText));

		super.onReset();
	}

}
