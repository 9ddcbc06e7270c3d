/*
 * Runs a live Q&A session screen with two tabs: a live feed, and either the user's own questions
 * ("type" 0) or questions waiting for the user's answer ("type" 1). onCreate reads the intent
 * extras, builds the tabs and adapters, then requests the feed (request 2) and the guest list
 * (request 1). Each response comes back to the @RequestCallback method with the matching request
 * id. Feed responses are added to roadShowList, and updateQuestionIds then records the newest
 * question and answer ids, which later feed and post requests send back. While the screen is
 * resumed, a Handler re-requests the feed ten seconds after each feed response.
 */
package cn.garteno.xcf.ui.roadshow;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import cn.garteno.xcf.R;
import cn.garteno.xcf.entity.InterviewGuestBean;
import cn.garteno.xcf.entity.InterviewGuestListBean;
import cn.garteno.xcf.entity.RoadShowBean;
import cn.garteno.xcf.entity.RoadShowListBean;
import cn.garteno.xcf.interfaces.App;
import cn.garteno.xcf.interfaces.BaseActivity;
import cn.garteno.xcf.network.ApiUrls;

import com.valvivia.framework.http.annotation.RequestCallback;

import app.adapter.CommonAbsAdapter;
import app.analytics.Analytics;
import app.constants.AppConstants;
import app.http.RequestHelper;
import app.util.AndroidUtils;
import app.util.DialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoadShowActivity extends BaseActivity implements TabHost.OnTabChangeListener, AdapterView.OnItemClickListener {

	/**
	 * roadShowListView is listView1 in the live tab; questionListView is listView2 in the second
	 * tab, and onItemClick tells them apart by these ids.
	 */
	private ListView roadShowListView, questionListView;
	private TabHost tabHost;
	static final String LEFT_TAB_TAG = "left";
	static final String RIGHT_TAB_TAG = "right";
	CommonAbsAdapter roadShowAdapter, questionAdapter;

	/**
	 * roadShowList is the feed built up from responses 2, 3 and 4. myQuestionList and
	 * waitQuestionList are replaced as a whole by responses 5 and 6.
	 */
	List<RoadShowBean> roadShowList, myQuestionList, waitQuestionList;
	int activityId, activityType;
	/**
	 * These are the ids of the newest question (flag 1) and newest answer (flag 2) in the feed. A
	 * value of 0 means none has been seen yet, and then the parameter is left out of requests.
	 */
	int quesId, answerId;
	String eventName;
	TextView leftInput, rightInput;
	List<InterviewGuestBean> guestList;
	/**
	 * Holds only "全部" until the guest list arrives. Entry i after the first maps to
	 * guestList.get(i - 1).
	 */
	String[] selectOptions = new String[]{"全部"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addBodyView(R.layout.activity_roadshow);
		tabHost = (TabHost) findViewById(R.id.tabHost);
		roadShowListView = (ListView) findViewById(R.id.listView1);
		questionListView = (ListView) findViewById(R.id.listView2);
		setHeaderIcons(R.drawable.btn_back, -1);

		// All setup, including the first requests, happens only when the intent carries extras.
		if (getIntent().getExtras() != null) {
			activityId = getIntent().getExtras().getInt("id", -1);
			activityType = getIntent().getExtras().getInt("type", 0);//0:我的问题，1:待回答问题
			eventName = getIntent().getExtras().getString("name");
			if (!TextUtils.isEmpty(eventName))
				setHeaderTitle(eventName);
			Analytics.onEvent(this, AppConstants.TrackingEvents.enterLive);
			initTabs();
			onReset();
			loadRoadShowList(activityId, quesId, answerId, true);
			// In answer mode the current user's id is sent as selfUserId. Otherwise -1 is passed,
			// which leaves the parameter out.
			loadGuests(activityId, activityType==1?App.getUserBean().getUserId():-1, false);
		}
	}


	private void initTabs() {
		//初始化选项卡
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		View leftTab = layoutInflater.inflate(R.layout.layout_tab_indicator, null);
		((TextView) leftTab.findViewById(R.id.textView1)).setText("直播间");
		View rightTab = layoutInflater.inflate(R.layout.layout_tab_indicator, null);
		((TextView) rightTab.findViewById(R.id.textView1)).setText(activityType == 0 ? "我的问题" : "待回答问题");

		// TabHost.setup() must run before addTab when the TabHost is found by id rather than
		// hosted by a TabActivity.
		tabHost.setup();
		tabHost.addTab(tabHost.newTabSpec(LEFT_TAB_TAG).setIndicator(leftTab).setContent(R.id.tab1));
		tabHost.addTab(tabHost.newTabSpec(RIGHT_TAB_TAG).setIndicator(rightTab).setContent(R.id.tab2));
		// The listener is registered after the tabs are added, because adding the first tab
		// selects it and would otherwise trigger onTabChanged and a refresh during setup.
		tabHost.setOnTabChangedListener(this);
	}

	@Override
	public void onTabChanged(String tabId) {
		// Each tab switch reloads the list of the newly shown tab through onRefresh.
		onRefresh();
	}

	@Override
	public void onReset() {
		roadShowListView.setDivider(null);
		roadShowListView.setDividerHeight(0);

		// roadShowList is still null when this runs from onCreate. Both adapters get their real
		// items later through setItems.
		roadShowAdapter = new CommonAbsAdapter(this, roadShowList, this, roadShowListView);
		roadShowListView.setAdapter(roadShowAdapter);
		questionAdapter = new CommonAbsAdapter(this, roadShowList, this, questionListView);
		questionAdapter.setMode(activityType);//0:我的问题，1:待回答问题
		questionListView.setAdapter(questionAdapter);

		roadShowListView.setOnItemClickListener(this);
		questionListView.setOnItemClickListener(this);

		findViewById(R.id.bottom_layout1).findViewById(R.id.select_people).setOnClickListener(this);
		findViewById(R.id.bottom_layout2).findViewById(R.id.select_people).setOnClickListener(this);
		findViewById(R.id.bottom_layout2).findViewById(R.id.select_people).setVisibility(activityType==0?View.VISIBLE:View.GONE);
		findViewById(R.id.bottom_layout1).findViewById(R.id.comment_btn_send).setOnClickListener(this);
		findViewById(R.id.bottom_layout2).findViewById(R.id.comment_btn_send).setOnClickListener(this);
		leftInput = (TextView) findViewById(R.id.bottom_layout1).findViewById(R.id.et_content);
		rightInput = (TextView) findViewById(R.id.bottom_layout2).findViewById(R.id.et_content);

		// The second tab's input bar starts visible only in my-questions mode. In answer mode it
		// appears only after a reply button is tapped.
		findViewById(R.id.bottom_layout2).setVisibility(activityType == 0? View.VISIBLE: View.GONE);
	}


	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.select_people:
				if (selectOptions.length > 0)
					DialogUtils.showListDialog("选择您要提问的人", selectOptions, selectUserListener, "取消", null, this);
				break;
			// The reply button carries its RoadShowBean as the view tag. The asker's name from
			// that bean goes into the input hint.
			case R.id.reply:
				RoadShowBean roadShowBean = (RoadShowBean) view.getTag();
				findViewById(R.id.bottom_layout2).setVisibility(View.VISIBLE);
				rightInput.setText("");
				rightInput.setHint(String.format("回答%1$s：", roadShowBean.getCreateUserName()));
				rightInput.requestFocus();
				AndroidUtils.showSoftInput2(rightInput, this);
				break;
			// On the live tab, sending always posts a question. On the second tab it answers the
			// checked question in mode 1 and posts a question in mode 0.
			case R.id.comment_btn_send:
				if (tabHost.getCurrentTab() == 0) {//直播间
					if (checkInputNotEmpty(leftInput)) {
						AndroidUtils.hideSoftInput(leftInput, this);
						submitQuestion();
					}
				} else {//我的问题或待回答问题
					if (checkInputNotEmpty(rightInput)) {
						AndroidUtils.hideSoftInput(rightInput, this);
						if (activityType == 1)
							answerSelectedQuestion();
						else
							submitQuestion();
					}
				}
				break;
		}
		// Every click is also passed on to BaseActivity.onClick after the switch.
		super.onClick(view);
	}

	/**
	 * This is the recipient sent as "userId" with a posted question: -1 for everyone, -2 for free
	 * speech, otherwise a guest id.
	 */
	int selectedUserId = -1;
	DialogInterface.OnClickListener selectUserListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// The chosen name is shown in the bottom bar of whichever tab is current.
			int layoutId = tabHost.getCurrentTab() == 0 ? R.id.bottom_layout1 : R.id.bottom_layout2;
			TextView textView = (TextView) findViewById(layoutId).findViewById(R.id.textView1);
			textView.setText(selectOptions[which]);

			if (selectOptions[which].equals("全部"))
				selectedUserId = -1;
			else if (selectOptions[which].equals("自由发言"))
				selectedUserId = -2;
			else
				selectedUserId = guestList.get(which - 1).getId();//去掉'全部'选项 故-1
		}
	};

	/**
	 * 回答选中的问题
	 */
	private void answerSelectedQuestion() {
		// This takes the first checked question. onItemClick keeps at most one checked, and if
		// none is checked, 0 is sent as questionId.
		int selectedQueId = 0;
		for (RoadShowBean bean : waitQuestionList) {
			if (bean.isChecked()) {
				selectedQueId = bean.getId();
				break;
			}
		}
		Analytics.onEvent(this, AppConstants.TrackingEvents.liveAnsQus);

		postComment(0, selectedQueId, activityId, getTrimmedText(rightInput), quesId, answerId, 1, true);
	}

	/**
	 * 发布我的问题
	 */
	private void submitQuestion() {
		Analytics.onEvent(this, AppConstants.TrackingEvents.livePubQus);
		int lastFlag;
		// The right input is read only on the second tab in my-questions mode. Every other case
		// reads the live tab's input.
		if ((tabHost.getCurrentTab() == 1 && activityType == 0)) {//我的问题
			lastFlag = 1;
		} else {//有两个TextView， 需要判断当前tab
			lastFlag = 0;
		}
		postComment(selectedUserId, 0, activityId, getTrimmedText(lastFlag==0?leftInput:rightInput), quesId, answerId, 0, true);
	}

	/**
	 * Both scans run from the end, so the newest item of each flag wins. If no item has a flag,
	 * its id keeps its previous value. For example, flags [1,2,1] with ids [10,11,12] give quesId
	 * 12 and answerId 11.
	 */
	private void updateQuestionIds() {
		if (roadShowList == null || roadShowList.size() <= 0)
			return;
		for (int i = roadShowList.size() - 1; i >= 0; i--) {
			if (roadShowList.get(i).getFlag() == 1) {//问题
				quesId = roadShowList.get(i).getId();
				break;
			}
		}
		for (int i = roadShowList.size() - 1; i >= 0; i--) {
			if (roadShowList.get(i).getFlag() == 2) {//回答
				answerId = roadShowList.get(i).getId();
				return;
			}
		}
	}

	private boolean checkInputNotEmpty(TextView textView) {
		if (isTextEmpty(textView)) {
			showToast("请输入内容");
			return false;
		}
		return true;
	}

	/**
	 * When requestType is 0, the recipient goes in "userId" and the reply arrives at callback 3.
	 * When it is 1, the question id goes in "questionId" and the reply arrives at callback 4.
	 */
	private void postComment(int targetId, int targetQuestionId, int activityId, String content, int quesId, int answerId, int requestType, boolean showProgress) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("createUserId", "" + App.getUserBean().getUserId());
		if (requestType == 0) {//给自己或某人留言
			params.put("userId", "" + targetId);//发送给谁（全部是-1，自由发言是-2，某个特指人）
		}
		if (requestType == 1) {//回复某个问题
			params.put("questionId", "" + targetQuestionId);//回复问题的id
		}
		params.put("activityId", "" + activityId);
		params.put("context", content);//发送的文字	String
		if (quesId != 0)
			params.put("quesId", "" + quesId);	//后台返回的上一个问题id
		if (answerId != 0)
			params.put("answerId", "" + answerId);	//后台返回的上一个答案id
		String url = ApiUrls.VisitUrls.addVisitUrl;
		RequestHelper.getEncrypted(url, this, params, RoadShowListBean.class, requestType==0?3:4, showProgress);
	}

	@RequestCallback(requestId = 3)
	public void onPostExecuteForComment(RoadShowListBean result) {//给自己或某人留言
		// The input of the current tab is cleared. A question posted from the second tab stops
		// here, so the feed, the list reload and the dialog below run only for the live tab.
		if (tabHost.getCurrentTab() == 0)
			leftInput.setText("");
		else
			rightInput.setText("");

		if (tabHost.getCurrentTab() != 0)
			return;

		List<RoadShowBean> roadShowBeans = null;
		try {
			// If getData throws, the exception is printed and roadShowBeans stays null, so nothing
			// is appended.
			roadShowBeans = result.getData();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (roadShowList == null)
			roadShowList = new ArrayList<>();
		if (roadShowBeans != null && roadShowBeans.size() > 0) {
			for (RoadShowBean roadShowBean : roadShowBeans)
				roadShowList.add(roadShowBean);
		}
		updateQuestionIds();

		roadShowAdapter.setItems(roadShowList);
		scrollToBottom();
		// Mode 1 hides the answer bar and reloads the waiting questions. Mode 0 reloads the user's
		// own questions.
		if (activityType == 1) {
			findViewById(R.id.bottom_layout2).setVisibility(View.GONE);
			loadWaitQuestions(activityId, false);
		} else
			loadMyQuestions(activityId, false);
		// The confirmation dialog appears only in my-questions mode.
		if (activityType == 0)
			DialogUtils.showAlertDialog("提示", activityType==1?"提问成功":"提问成功，可在\"我的问题\"里查看，请等待回答", "确定", null, this);
	}

	@RequestCallback(requestId = 4)
	public void onPostExecuteForAnswer(RoadShowListBean result) {//回复某个问题
		if (tabHost.getCurrentTab() == 0)
			leftInput.setText("");
		else {
			rightInput.setText("");
			rightInput.setHint("");
		}

		// On the live tab the answer response is appended to the feed. On the second tab its data
		// is not read, and the tab's list is requested again instead.
		if (tabHost.getCurrentTab() == 0) {
			List<RoadShowBean> roadShowBeans = result.getData();
			if (roadShowList == null)
				roadShowList = new ArrayList<>();
			if (roadShowBeans != null && roadShowBeans.size() > 0) {
				for (RoadShowBean roadShowBean : roadShowBeans)
					roadShowList.add(roadShowBean);
			}
			updateQuestionIds();

			roadShowAdapter.setItems(roadShowList);
			scrollToBottom();
		} else {
			if (activityType == 1) {
				findViewById(R.id.bottom_layout2).setVisibility(View.GONE);
				loadWaitQuestions(activityId, false);
			} else
				loadMyQuestions(activityId, false);
		}
	}

	private void scrollToBottom() {
		// Posting delays the selection until the ListView has processed the new items, so getCount
		// includes them.
		roadShowListView.post(new Runnable() {
			@Override
			public void run() {
				roadShowListView.setSelection(roadShowListView.getCount() - 1);
			}
		});
	}

	@RequestCallback(requestId = 2)
	public void onPostExecuteForRoadShowList(RoadShowListBean result) {//问题列表更新
		List<RoadShowBean> roadShowBeans = result.getData();
		if (roadShowList == null)
			roadShowList = new ArrayList<>();
		// needRefresh makes one response replace the feed instead of adding to it. It is reset
		// right away, so later responses append again.
		if (needRefresh) {
			roadShowList.clear();
			needRefresh = !needRefresh;
		}
		if (roadShowBeans != null && roadShowBeans.size() > 0) {
			for (RoadShowBean roadShowBean : roadShowBeans) {
				roadShowList.add(roadShowBean);
			}
		}
		updateQuestionIds();

		roadShowAdapter.setItems(roadShowList);
		scrollToBottom();
		// Each feed response schedules the next poll, which makes polling a chain of single
		// delayed messages.
		startAutoRefresh();
	}
	boolean needRefresh;

	@RequestCallback(requestId = 5)
	public void onPostExecuteForMyQuestions(RoadShowListBean result) {//我的问题
		List<RoadShowBean> roadShowBeans = result.getData();
		// The response replaces the whole list, so no ids carry over between loads.
		myQuestionList = roadShowBeans;
		questionAdapter.setItems(roadShowBeans);
	}

	@RequestCallback(requestId = 6)
	public void onPostExecuteForWaitQuestions(RoadShowListBean result) {//待回答问题
		List<RoadShowBean> roadShowBeans = result.getData();
		waitQuestionList = roadShowBeans;
		questionAdapter.setItems(roadShowBeans);
	}

	private void loadRoadShowList(int activityId, int quesId, int answerId, boolean showProgress) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", "" + App.getUserBean().getUserId());
		params.put("activityId", "" + activityId);
		// The newest question and answer ids already held are sent along with the feed request.
		if (quesId != 0)
			params.put("quesId", "" + quesId);
		if (answerId != 0)
			params.put("answerId", "" + answerId);
		RequestHelper.getEncrypted(ApiUrls.VisitUrls.visitInfoUrl, this, params, RoadShowListBean.class, 2, showProgress);
	}

	private void loadMyQuestions(int activityId, boolean showProgress) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", "" + App.getUserBean().getUserId());
		params.put("activityId", "" + activityId);
		RequestHelper.getEncrypted(ApiUrls.VisitUrls.myQuestionUrl, this, params, RoadShowListBean.class, 5, showProgress);
	}

	private void loadWaitQuestions(int activityId, boolean showProgress) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", "" + App.getUserBean().getUserId());
		params.put("activityId", "" + activityId);
		RequestHelper.getEncrypted(ApiUrls.VisitUrls.waitQuestionUrl, this, params, RoadShowListBean.class, 6, showProgress);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (parent.getId() == R.id.listView1) {

		} else if (parent.getId() == R.id.listView2) {
			if (activityType == 0) {//我的问题

			} else {//待回答问题
				// If the answer bar is open, a tap closes it, hides the keyboard and unchecks
				// every question instead of selecting one.
				if (findViewById(R.id.bottom_layout2).getVisibility() == View.VISIBLE) {
					AndroidUtils.hideSoftInput(rightInput, this);
					findViewById(R.id.bottom_layout2).setVisibility(View.GONE);

					for (RoadShowBean bean : waitQuestionList)
						bean.setChecked(false);
					questionAdapter.setItems(waitQuestionList);
				} else {
					// Toggles the tapped question and unchecks all others. Tapping a checked
					// question again leaves none checked and hides its reply button.
					boolean checked = !waitQuestionList.get(position).isChecked();
					view.findViewById(R.id.reply).setVisibility(checked ? View.VISIBLE : View.GONE);
					for (RoadShowBean bean : waitQuestionList)
						bean.setChecked(bean.getId() == waitQuestionList.get(position).getId() && checked);
					questionAdapter.setItems(waitQuestionList);
				}
			}
		}
	}

	@Override
	public void onRefresh() {
		// A manual refresh shows progress. The poll in refreshHandler does not.
		if (tabHost.getCurrentTab() == 0)
			loadRoadShowList(activityId, quesId, answerId, true);
		else {
			if (activityType == 0)
				loadMyQuestions(activityId, true);
			else
				loadWaitQuestions(activityId, true);
		}
		super.onRefresh();
	}

	private void loadGuests(int activityId, int userId, boolean showProgress) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("activityId", "" + activityId);
		if (userId != -1)
			params.put("selfUserId", "" + userId);
		// Asking for 10000 rows on page 1 fetches the guests in a single page.
		params.put("rows", "10000");//一页数据
		params.put("page", "1");
		RequestHelper.getEncrypted(ApiUrls.VisitUrls.guestUrl, this, params, InterviewGuestListBean.class, 1, showProgress);
	}

	@RequestCallback(requestId = 1)
	public void onPostExecuteForGuestList(InterviewGuestListBean result) {//嘉宾列表
		guestList = result.getPage().getRows();
		// The array has one slot per guest plus index 0 for "全部". An empty or null guest list
		// leaves only "全部".
		selectOptions = new String[guestList != null && guestList.size() > 0 ? 1 + guestList.size() : 1];
		selectOptions[0] = "全部";
		if (guestList != null && guestList.size() > 0) {
			for (int i = 0; i < guestList.size(); i++) {
				selectOptions[i + 1] = guestList.get(i).getUserName();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Polling resumes ten seconds after the screen returns to the foreground and stops in
		// onPause and onDestroy.
		startAutoRefresh();
	}

	@Override
	protected void onPause() {
		super.onPause();
		stopAutoRefresh();
	}

	@Override
	protected void onDestroy() {
		stopAutoRefresh();
		super.onDestroy();
	}

	private void startAutoRefresh() {
		// Removing pending messages first keeps at most one what=1 message queued, however often
		// this is called.
		refreshHandler.removeMessages(1);
		refreshHandler.sendEmptyMessageDelayed(1, 10*1000);
	}
	private void stopAutoRefresh() {
		refreshHandler.removeMessages(1);
	}

	/**
	 * The Handler is created with the activity on the main thread, so it runs there. Every
	 * message, whatever it holds, triggers one silent feed request using the current quesId and
	 * answerId.
	 */
	Handler refreshHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			loadRoadShowList(activityId, quesId, answerId, false);
			super.handleMessage(msg);
		}
	};



}
