/*
 * Shows the current user's events in two tabs, joined and interested, each with its own list,
 * adapter and request id. onCreate reads the "type" extra into tabType, builds the tabs, creates
 * the adapters in onReset and then loads the events for tabType. loadEvents picks the URL and
 * request id from tabType, and the framework sends id 1 responses to the joined list and id 2
 * responses to the interested list. Switching tabs updates tabType and reloads, and tapping a row
 * opens the event detail screen with that event's id.
 */
package cn.garteno.xcf.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import cn.garteno.xcf.R;
import cn.garteno.xcf.entity.MyEventBean;
import cn.garteno.xcf.entity.MyEventListBean;
import cn.garteno.xcf.interfaces.App;
import cn.garteno.xcf.interfaces.BaseActivity;
import cn.garteno.xcf.network.ApiUrls;
import app.adapter.CommonAbsAdapter;
import app.http.RequestHelper;

import com.valvivia.framework.http.annotation.RequestCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的活动
 * 
 */
public class MyEventActivity extends BaseActivity implements TabHost.OnTabChangeListener, AdapterView.OnItemClickListener {

	private TabHost tabHost;

	static final String TAB_LEFT = "left";//参加的活动
	static final String TAB_RIGHT = "right";//感兴趣的活动

	private ListView lv_left;
	private ListView lv_right;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addBodyView(R.layout.activity_myevent);

		lv_left = (ListView) findViewById(R.id.mypop_lv_left);
		lv_right = (ListView) findViewById(R.id.mypop_lv_right);

		tabHost = (TabHost) findViewById(R.id.tabHost1);
		setHeaderTitle("我的活动");
		setHeaderIcons(R.drawable.btn_back, -1);
		if (getIntent().getExtras() != null) {
			// Without extras tabType keeps its field default of 0, which loadEvents and setupTabs
			// treat like 2, so the interested tab is shown and loaded.
			tabType = getIntent().getExtras().getInt("type", 1);
		}
		setupTabs();
		// The adapters must exist before loadEvents runs, because both response callbacks call
		// setItems on them.
		onReset();
		loadEvents(true);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		bundle = new Bundle();
		// The clicked list's id decides which list the position indexes into, so each list's rows
		// map to the list its adapter was last given.
		if (parent.getId() == R.id.mypop_lv_left) {
			bundle.putInt("id", joinedEvents.get(position).getActId());
			startActivityWithBundle(EventDetailActivity.class, bundle);
		} else if(parent.getId() == R.id.mypop_lv_right) {
			bundle.putInt("id", interestedEvents.get(position).getActId());
			startActivityWithBundle(EventDetailActivity.class, bundle);
		}
	}

	List<MyEventBean> joinedEvents = new ArrayList<MyEventBean>();
	List<MyEventBean> interestedEvents = new ArrayList<MyEventBean>();
	int tabType;

	private void loadEvents(boolean showProgress) {
		HashMap<String, String> maps = new HashMap<String, String>();
		maps.put("MyId", App.getUserBean().getUserId() + "");
		// tabType 1 selects the joined URL with request id 1, and any other value selects the
		// liked URL with id 2. For example, tabType 2 sends myLikeActivitiesUrl, and the result
		// arrives in onPostExecuteForInterestedEvent.
		String url = (tabType == 1) ? ApiUrls.ActionUrls.myJoinActivitiesUrl
				: ApiUrls.ActionUrls.myLikeActivitiesUrl;
		RequestHelper.getEncrypted(url, this, maps, MyEventListBean.class,
				(tabType == 1) ? 1 : 2, showProgress);
	}
	
	/**
	 * Results go to the list of the tab that the request was made for.
	 */
	@RequestCallback(requestId = 1)
	public void onPostExecuteForEvent(MyEventListBean result) {
		// The field is replaced rather than appended to, so positions in onItemClick line up with
		// the items the adapter was just given.
		joinedEvents = result.getAct();
		joinedAdapter.setItems(joinedEvents);
	}

	@RequestCallback(requestId = 2)
	public void onPostExecuteForInterestedEvent(MyEventListBean result) {
		interestedEvents = result.getAct();
		interestedAdapter.setItems(interestedEvents);
	}
	LayoutInflater inflater;

	private void setupTabs() {
		// 点击左边按钮的indicator
		View joinedTabIndicator = (inflater = LayoutInflater.from(this))
				.inflate(R.layout.layout_tab_indicator, null);
		TextView joinedTabText = (TextView) joinedTabIndicator.findViewById(R.id.textView1);
		joinedTabText.setText("参加的活动");
		// 点击右边按钮的indicator
		View interestedTabIndicator = inflater.inflate(R.layout.layout_tab_indicator, null);
		TextView interestedTabText = (TextView) interestedTabIndicator.findViewById(R.id.textView1);
		interestedTabText.setText("感兴趣的活动");
		// 先进行布局初始化以后才能addTab()
		tabHost.setup();
		tabHost.addTab(tabHost.newTabSpec(TAB_LEFT).setIndicator(joinedTabIndicator)
				.setContent(R.id.tab1));
		tabHost.addTab(tabHost.newTabSpec(TAB_RIGHT).setIndicator(interestedTabIndicator)
				.setContent(R.id.tab2));
		tabHost.setOnTabChangedListener(this);
		// Type 1 opens on tab index 0 (joined), and any other type opens on index 1 (interested).
		tabHost.setCurrentTab(tabType == 1 ? 0 : 1);
	}
	
	CommonAbsAdapter joinedAdapter;
	CommonAbsAdapter interestedAdapter;
	
	@Override
	public void onTabChanged(String tabId) {
		// Maps the tab id back to tabType so that loadEvents picks the matching URL and request
		// id. Every tab switch triggers a fresh load with progress shown.
		this.tabType = (tabId.equals(TAB_LEFT)) ? 1 : 2;
		loadEvents(true);
	}
	
	
	@Override
	public void onReset() {
		// Adapters start with no items and are filled only by the request callbacks.
		joinedAdapter = new CommonAbsAdapter(this, null,this, lv_left);
		lv_left.setAdapter(joinedAdapter);
		lv_left.setOnItemClickListener(this);
		
		interestedAdapter = new CommonAbsAdapter(this, null,this, lv_right);
		lv_right.setAdapter(interestedAdapter);
		lv_right.setOnItemClickListener(this);
		
		super.onReset();
	}
}
