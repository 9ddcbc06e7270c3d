/*
 * Shows events in two tabs, each with its own ListView, adapter, RefreshView and item list, while
 * the page, reload, loading and pageSize fields are shared by both tabs. loadEvents asks the
 * server for one page of the current tab and stores that tab's type in tabType, where the left tab
 * is 2 and the right is 4. The same number is the request id, so the response reaches
 * onPostExecuteForLeft or onPostExecuteForRight. Both of these hand the data to
 * onPostExecuteForActivity, which replaces or extends the list. Pulling down reloads from page 1,
 * and pulling up asks for the page after those already held.
 */
package cn.garteno.xcf.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import app.http.RequestHelper;
import app.request.config.Request;
import app.analytics.Analytics;

import app.adapter.CommonAbsAdapter;
import app.constants.AppConstants;

import cn.garteno.xcf.R;
import cn.garteno.xcf.entity.EventListBean;
import cn.garteno.xcf.interfaces.BaseActivity;
import cn.garteno.xcf.network.ApiUrls;

import com.valvivia.framework.http.annotation.RequestCallback;
import com.valvivia.framework.view.RefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 活动列表页
 */
public class EventCategoryActivity extends BaseActivity implements TabHost.OnTabChangeListener, AdapterView.OnItemClickListener, RefreshView.OnHeaderRefreshListener, RefreshView
        .OnFooterRefreshListener {
	static final String TAB_LEFT = "left";
	static final String TAB_RIGHT = "right";

	LayoutInflater inflater;
	TabHost tabHost;
	ListView leftListView;
	CommonAbsAdapter leftAdapter;
	ListView rightListView;
	CommonAbsAdapter rightAdapter;
	RefreshView leftRefreshView;
	RefreshView rightRefreshView;

	private int tabType;

	List<EventListBean.EventItem> leftItems = new ArrayList<EventListBean.EventItem>();
	List<EventListBean.EventItem> rightItems = new ArrayList<EventListBean.EventItem>();

	/**
	 * Page number sent in the next request, counting from 1.
	 */
	int page = 1;
	/**
	 * When true, the next result clears the list before adding to it, so a reload replaces the old
	 * items instead of adding to them.
	 */
	boolean reload = true;
	/**
	 * Only the footer refresh sets this; each result or error clears it.
	 */
	boolean loading;
	/**
	 * Starts at 5, but only results for the left tab overwrite it, so the right tab uses whatever
	 * value was last stored.
	 */
	int pageSize = 5;

	private void loadEvents(boolean hideProgress) {
		if (page == 1) {
			// The visit is tracked only for a first-page request, not for each further page.
			Analytics.onEvent(this, tabHost.getCurrentTabTag().equals(TAB_LEFT) ? AppConstants.TrackingEvents.enterMyAct : AppConstants.TrackingEvents.enterMoreAct);
		}
		HashMap<String, String> params = new HashMap<>();
		params.put("page", page + "");
		// 左侧标签请求类型 2，右侧请求类型 4
		tabType = tabHost.getCurrentTabTag().equals(TAB_LEFT) ? 2 : 4;
		params.put("type", tabType + "");
		Request.registerString(ApiUrls.ActivityUrls.listByTypeUrl);
		// tabType doubles as the request id, so the response goes to the callback declared with
		// requestId 2 or 4.
		RequestHelper.getEncrypted(ApiUrls.ActivityUrls.listByTypeUrl, this, params, EventListBean.class, tabType, hideProgress);
	}

	private void initTabs() {
		inflater = LayoutInflater.from(this);
		View indicatorSelf = inflater.inflate(R.layout.layout_tab_indicator, null);
		((TextView) indicatorSelf.findViewById(R.id.textView1)).setText("宏远活动");
		View indicatorMore = inflater.inflate(R.layout.layout_tab_indicator, null);
		((TextView) indicatorMore.findViewById(R.id.textView1)).setText("更多活动");
		tabHost = (TabHost) findViewById(R.id.tabHost1);
		tabHost.setup();
		tabHost.addTab(tabHost.newTabSpec(TAB_LEFT).setIndicator(indicatorSelf).setContent(R.id.tab1));
		tabHost.addTab(tabHost.newTabSpec(TAB_RIGHT).setIndicator(indicatorMore).setContent(R.id.tab2));
		tabHost.setOnTabChangedListener(this);
	}

	@Override
	public void onHeaderRefresh(final RefreshView view) {
		// After a one-second delay the list goes back to page 1 with reload set, so the next
		// result replaces the list.
		view.postDelayed(new Runnable() {

			@Override
			public void run() {
				page = 1;
				reload = true;
				loadEvents(false);
			}
		}, 1000);
	}

	@Override
	public void onClick(View v) {
		// The header's right button opens MyEventActivity with type 1; any other view is passed on
		// to the base class.
		if (v.getId() == R.id.header_right_tv) {
			// 我的活动
			bundle = new Bundle();
			bundle.putInt("type", 1);
			startActivityWithBundle(MyEventActivity.class, bundle);
		}
		super.onClick(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addBodyView(R.layout.activity_event_category);
		setHeaderTitle("活动");
		setHeader(R.drawable.btn_back, "我的活动");
		// The tabs must exist before loadEvents reads the current tab tag. The lists and refresh
		// views that onReset binds must exist before any result arrives.
		initTabs();
		onReset();
		loadEvents(false);
	}

	@RequestCallback(action = "onError")
	public void onError(int errorType, String errorMessage) {
		showToast(errorMessage);
		loading = false;
		// tabType names the tab of the latest request, so only that tab's pull indicators are
		// reset. Clearing loading lets the next footer refresh send a request.
		if (tabType == 2) {
			leftRefreshView.resetFooterState();
			leftRefreshView.resetHeaderState();
		} else {
			rightRefreshView.resetFooterState();
			rightRefreshView.resetHeaderState();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		bundle = new Bundle();
		if (parent.getId() == R.id.mypop_lv_left) {
			bundle.putInt("id", leftItems.get(position).getActId());
			bundle.putInt("type", leftItems.get(position).getInteractType());
			startActivityWithBundle(EventDetailActivity.class, bundle);
		} else if (parent.getId() == R.id.mypop_lv_right) {
			bundle.putInt("id", rightItems.get(position).getActId());
			bundle.putInt("type", rightItems.get(position).getInteractType());
			startActivityWithBundle(EventDetailActivity.class, bundle);
		}
	}

	@RequestCallback(requestId = 2)
	public void onPostExecuteForLeft(EventListBean result) {
		// The response is dropped if the user has switched tabs since the request, because tabType
		// then names the other tab.
		if (tabType == 2) {
			onPostExecuteForActivity(result);
		}
	}

	@RequestCallback(requestId = 4)
	public void onPostExecuteForRight(EventListBean result) {
		if (tabType == 4) {
			onPostExecuteForActivity(result);
		}
	}

	public void onPostExecuteForActivity(EventListBean result) {
		List<EventListBean.EventItem> items = result.getData();
		loading = false;
		if (tabType == 2) {
			pageSize = result.getPageSize();
			// reload is cleared after the first result, so later pages append to the list instead
			// of replacing it.
			if (reload) {
				leftItems.clear();
				reload = !reload;
			}
			// Items are appended only while the list size is a whole multiple of pageSize. With
			// pageSize 5, a list of 10 takes the next page, but a list of 7 means a short page has
			// already arrived, so nothing more is added. An empty list always takes the result.
			if (leftItems.size() % pageSize == 0) {
				if (items != null && items.size() > 0) {
					for (int i = 0; i < items.size(); i++) {
						leftItems.add(items.get(i));
					}
				}
			}
			leftAdapter.setItems(leftItems);
			leftRefreshView.resetFooterState();
			leftRefreshView.resetHeaderState();
		} else {
			if (reload) {
				rightItems.clear();
				reload = !reload;
			}
			if (rightItems.size() % pageSize == 0) {
				if (items != null && items.size() > 0) {
					for (int i = 0; i < items.size(); i++) {
						rightItems.add(items.get(i));
					}
				}
			}
			rightAdapter.setItems(rightItems);
			rightRefreshView.resetFooterState();
			rightRefreshView.resetHeaderState();
		}
	}

	@Override
	public void onTabChanged(String tabId) {
		// Switching tabs starts that tab again from page 1 and shows its header spinner while the
		// request runs.
		page = 1;
		reload = true;
		if (TAB_LEFT.equals(tabHost.getCurrentTabTag())) {
			leftRefreshView.startHeaderRefreshing();
		} else {
			rightRefreshView.startHeaderRefreshing();
		}
		loadEvents(false);
	}

	@Override
	public void onReset() {
		// 我的活动
		findViewById(R.id.header_right_tv).setOnClickListener(this);
		// 左侧活动列表
		leftListView = (ListView) findViewById(R.id.mypop_lv_left);
		// The adapter starts with no items; onPostExecuteForActivity fills it with setItems.
		leftAdapter = new CommonAbsAdapter(this, null, this, leftListView);
		leftListView.setAdapter(leftAdapter);
		leftListView.setOnItemClickListener(this);

		// 更多活动
		rightListView = (ListView) findViewById(R.id.mypop_lv_right);
		rightAdapter = new CommonAbsAdapter(this, null, this, rightListView);
		rightListView.setAdapter(rightAdapter);
		rightListView.setOnItemClickListener(this);

		// 刷新
		leftRefreshView = (RefreshView) findViewById(R.id.refreshView1);
		leftRefreshView.setOnHeaderRefreshListener(this);
		leftRefreshView.setOnFooterRefreshListener(this);
		rightRefreshView = (RefreshView) findViewById(R.id.refreshView2);
		rightRefreshView.setOnHeaderRefreshListener(this);
		rightRefreshView.setOnFooterRefreshListener(this);
		super.onReset();
	}

	@Override
	public void onFooterRefresh(final RefreshView view) {
		view.postDelayed(new Runnable() {

			@Override
			public void run() {
				// The loading flag stops a second footer request while one is still pending. The
				// page number is worked out again from the size of that view's list and then moved
				// on by one.
				if (!loading) {
					page = getPageCount(view.getId() == R.id.refreshView1 ? leftItems : rightItems, pageSize);
					page++;
					loading = true;
					loadEvents(false);
				}
			}
		}, 1000);
	}

}
