/*
 * Shows the questions of one questionnaire, loaded from the activity id and questionnaire id in
 * the Intent, and sends a tapped question to an answering screen. allQuestions keeps the loaded
 * list, while displayedQuestions holds what the adapter shows; filterQuestions narrows it by name
 * as the search text changes. Each question's checked flag and the anyChecked flag come from
 * AnswerStore and are refreshed after loading and on every onResume. The submit button requires
 * anyChecked. A sorting question that is already answered first fetches its options (request 2)
 * and opens SortAnswerActivity with the stored answers applied.
 */
package cn.garteno.xcf.ui;

import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.garteno.xcf.R;
import cn.garteno.xcf.entity.AnswerBean;
import cn.garteno.xcf.entity.OptionBean;
import cn.garteno.xcf.entity.OptionListBean;
import cn.garteno.xcf.entity.QuestionBean;
import cn.garteno.xcf.entity.QuestionListBean;
import cn.garteno.xcf.interfaces.App;
import cn.garteno.xcf.interfaces.BaseActivity;
import cn.garteno.xcf.network.ApiUrls;
import cn.garteno.xcf.util.AnswerStore;
import cn.garteno.xcf.util.PrefsHelper;

import app.adapter.CommonAbsAdapter;
import app.http.RequestHelper;
import app.util.AndroidUtils;
import app.util.ObjectStorageUtils;

import com.valvivia.framework.http.annotation.RequestCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QuestionListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private ListView listView;
	private TextView titleView;
	private TextView searchEdit;
	/**
	 * True when AnswerStore holds an answer for at least one loaded question. onResume resets it
	 * and computes it again.
	 */
	private boolean anyChecked = false;

	int actId;
	int qnId;

	/**
	 * onItemClick indexes this list, and it is the list last handed to the adapter. After a load
	 * it is the same object as allQuestions; a search replaces it with a new filtered list.
	 */
	List<QuestionBean> displayedQuestions = new ArrayList<>();
	List<QuestionBean> allQuestions = new ArrayList<>();

	QuestionBean selectedQuestion;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			if (!anyChecked) {
				showToast("您还未做任何选择，请先选择！");
				return;
			}
			Bundle bundle = new Bundle();
			bundle.putInt("actId", actId);
			// Only actId is passed on to the next screen.
			startActivityWithBundle(CollateVotingActivity.class, bundle);
			break;
		case R.id.header_right:
			// Toggles the search bar between shown and gone.
			boolean searchLayoutVisible = findViewById(R.id.search_layout)
					.getVisibility() == View.VISIBLE;
			findViewById(R.id.search_layout).setVisibility(
					searchLayoutVisible ? View.GONE : View.VISIBLE);
			break;
		default:
			break;
		}
		super.onClick(v);
	}

	CommonAbsAdapter adapter;

	private class SearchTextWatcher implements TextWatcher {

		private TextView textView;

		public SearchTextWatcher(TextView view) {
			this.textView = view;
		}

		@Override
		public void afterTextChanged(Editable s) {
			textView.removeTextChangedListener(this);
			textView.addTextChangedListener(this);
			// Each edit filters again from the full list, so deleting text widens the results.
			filterQuestions(getTrimmedText(textView));
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addBodyView(R.layout.activity_question_list);
		listView = (ListView) findViewById(R.id.listView1); // 问题列表listView
		listView.setOnItemClickListener(this);
		findViewById(R.id.btn_submit).setOnClickListener(this); // 提交按钮
		findViewById(R.id.header_right).setOnClickListener(this); // 头部右边图标（搜索）
		titleView = (TextView) findViewById(R.id.title);
		searchEdit = (TextView) findViewById(R.id.et_search);
		setHeaderTitle(getIntent().getExtras().getString("title")); // 设置页面标题
		setHeaderIcons(R.drawable.btn_back, -1); // 页面头部图标设置
		adapter = new CommonAbsAdapter(this, null); // 问题列表数据绑定
		listView.setAdapter(adapter); // 对应listView

		int currentSDK = Build.VERSION.SDK_INT; // 判断系统版本
		// Bundle.getString with a default value exists only from API level 12, so older systems
		// use the one-argument form, which can return null. In either case an empty detail hides
		// the title view.
		if (currentSDK >= 12) {
			titleView.setText(getIntent().getExtras().getString("detail", ""));
		} else {
			titleView.setText(getIntent().getExtras().getString("detail"));
		}
		if (TextUtils.isEmpty(titleView.getText().toString())) {
			titleView.setVisibility(View.GONE);
		} else {
			titleView.setVisibility(View.VISIBLE);
		}
		searchEdit.addTextChangedListener(new SearchTextWatcher(searchEdit)); // 监听搜索框信息
		actId = getIntent().getExtras().getInt("id", -1); // 获取Id
		qnId = getIntent().getExtras().getInt("qnId", -1); // 获取问卷id
		// If either id is missing, no request is sent and the list stays empty.
		if (actId != -1 && qnId != -1) {
			requestQuestionList(true);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		extras = new Bundle(); // 传递过来的问题信息
		// position indexes displayedQuestions, the list the adapter shows, so it stays correct
		// while a filter is active.
		selectedQuestion = displayedQuestions.get(position); // 当前选择的问题
		extras.putInt("quId", displayedQuestions.get(position).getId()); // 问题ID
		extras.putInt("qnId", qnId); // 问卷ID
		extras.putString("detail", displayedQuestions.get(position).getQuestionDetail()); // 问题的详情
		extras.putInt("questionType", displayedQuestions.get(position).getTypes()); // 问题的类型
		extras.putString("title", displayedQuestions.get(position).getQuestionName()); // 问题的名字
		extras.putInt("is_sort", displayedQuestions.get(position).getIs_sort()); // 问题是否为排序题
		extras.putInt("actId", actId);
		// Only a sorting question that already has a stored answer goes through requestOptionList.
		// Other sorting questions open SortQuestionActivity, and all remaining questions open
		// NoSortQuestionActivity.
		if (displayedQuestions.get(position).getIs_sort() == 1) { // 排序题
			boolean hasAns = AnswerStore.hasAnswer(this, App.getUserBean()
					.getUserId(), qnId, displayedQuestions.get(position).getId()); // 是否回答
			if (hasAns) {
				requestOptionList();
			} else {
				startActivityWithBundle(SortQuestionActivity.class, extras);
			}
		} else { // 非排序题
			startActivityWithBundle(NoSortQuestionActivity.class, extras);
		}
	}

	private void requestOptionList() {

		HashMap<String, String> map = new HashMap<String, String>();

		// selectedQuestion must already be set by onItemClick. With pageSize 999 and page 1, one
		// request fetches the options.
		map.put("quId", selectedQuestion.getId() + "");
		map.put("qnId", qnId + "");
		map.put("rows", pageSize + "");
		map.put("page", page + "");
		map.put("userId", App.getUserBean().getUserId() + "");

		RequestHelper.getEncrypted(ApiUrls.PhoneUrls.optionsUrl, this, map,
				OptionListBean.class, 2);
	}

	@RequestCallback(requestId = 2)
	public void onPostExecuteForOptionList(OptionListBean dataBean) {

		List<OptionBean> options = dataBean.getRows();

		List<AnswerBean> answers = AnswerStore.getAnswersByQuestion(this,
				App.getUserBean().getUserId(), qnId, selectedQuestion.getId());

		// Merges the stored answers into the server options by option id. A fill-in option
		// (non-empty blank_title) receives the answer text; any other option gets the answer's
		// order number and is marked checked.
		for (OptionBean optionBean : options) {
			for (AnswerBean answerBean : answers) {
				if (answerBean.getOptionId() == optionBean.getId()) {
					if (!TextUtils.isEmpty(optionBean.getBlank_title())) {
						optionBean.setBlank_content(answerBean
								.getOptionContext());
					} else {
						optionBean.setMsort_no(answerBean.getOptionOrderNo());
						optionBean.setChecked(true);
					}
				}
			}
		}

		List<OptionBean> answeredOptions = new ArrayList<OptionBean>();

		List<OptionBean> allOptions = new ArrayList<OptionBean>();

		// Checked options go into entityType1 and unchecked fill-in options into entityType2.
		// Unchecked options without a blank title are not passed on.
		for (OptionBean bean : options) {
			if (bean.isChecked()) {
				answeredOptions.add(bean);
			} else {
				if (!TextUtils.isEmpty(bean.getBlank_title())) {
					allOptions.add(bean);
				}
			}
		}

		extras = new Bundle();
		extras.putInt("quId", selectedQuestion.getId());
		extras.putString("detail", selectedQuestion.getQuestionDetail());
		extras.putString("title", selectedQuestion.getQuestionName());
		extras.putInt("questionType", selectedQuestion.getTypes());
		extras.putSerializable("entityType1", (Serializable) answeredOptions);
		extras.putSerializable("entityType2", (Serializable) allOptions);
		// Type 1 allows a single choice. Any other type reads its limit from the string resource
		// multi_choice_maxnum, which must parse as an int.
		int max = 1;
		if (selectedQuestion.getTypes() != 1) {
			max = Integer
					.parseInt(AndroidUtils.getStringByName(this,
							getPackageName(),
							"multi_choice_maxnum"));
		}
		extras.putInt("max", max);
		extras.putInt("allowRepeat",
				selectedQuestion.getIsAllowRankingReduplicate());
		extras.putInt("actId", actId);
		startActivityWithBundle(SortAnswerActivity.class, extras);
	}

	/**
	 * With pageSize 999 the list comes in one page; page is not advanced anywhere in this class.
	 */
	int page = 1; // 当前页
	int pageSize = 999; // 默认条数
	boolean firstPage = true; // 是否是第一页
	boolean loading;

	private void requestQuestionList(boolean reset) {

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("atId", actId + "");
		map.put("rows", pageSize + "");
		map.put("page", page + "");
		map.put("userId", App.getUserBean().getUserId() + "");

		// The reset flag goes to RequestHelper, and request id 1 pairs the response with
		// onPostExecuteForQuestionList.
		RequestHelper.getEncrypted(
				ApiUrls.PhoneUrls.questionsUrl,
				this,
				map,
				QuestionListBean.class,
				1,
				reset);
	}

	@RequestCallback(requestId = 1)
	public void onPostExecuteForQuestionList(QuestionListBean dataBean) {
		List<QuestionBean> questions = dataBean.getRows();

		loading = false;

		// The first response clears any earlier items.
		if (firstPage) {
			displayedQuestions.clear();
			firstPage = false;
		}

		// Items are appended only while the list size is a multiple of pageSize. An empty list (0
		// % 999 == 0) or exactly 999 items accepts the page, while a list of, say, 40 items
		// accepts no more.
		if (displayedQuestions.size() % pageSize == 0) {
			if (questions != null && questions.size() > 0) {
				for (int i = 0; i < questions.size(); i++) {
					displayedQuestions.add(questions.get(i));
				}
			}
		}
		QuestionBean bean = dataBean.getConditionsMap();
		// A non-null conditions map is cached under conditionsMap, and the submit button switches
		// to its preview text.
		if (bean != null) {
			PrefsHelper.putObject("conditionsMap", bean);
			TextView button = (TextView) findViewById(R.id.btn_submit);
			button.setText("提交前预览"); // 提交前预览
		}
		for (QuestionBean questionBean : displayedQuestions) {
			questionBean.setChecked(AnswerStore.hasAnswer(this, App
					.getUserBean().getUserId(), qnId, questionBean.getId()));
			if (AnswerStore.hasAnswer(this, App.getUserBean().getUserId(),
					qnId, questionBean.getId())) {
				anyChecked = true;
			}
		}

		// Both fields now share one list object, so a later filter can replace displayedQuestions
		// without losing the full list.
		allQuestions = displayedQuestions;

		adapter.setItems(displayedQuestions);

		// The shown list is also written to storage under obj_question_list.
		ObjectStorageUtils.writeObject(this, displayedQuestions,
				"obj_question_list"); // 缓存问题列表
	}

	private void filterQuestions(String content) {
		List<QuestionBean> questions = new ArrayList<QuestionBean>();
		// An empty search string keeps every question. Otherwise a question stays only when its
		// name contains the text, with case taken into account.
		for (QuestionBean bean : allQuestions) {
			if (!TextUtils.isEmpty(content)) {
				if (bean.getQuestionName().indexOf(content) != -1) {
					questions.add(bean);
				}
			} else {
				questions.add(bean);
			}
		}
		this.displayedQuestions = questions;
		adapter.setItems(questions);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This runs on each return from an answering screen, so the checked marks and the submit
		// check reflect newly stored answers. Before the first load allQuestions is empty and
		// nothing changes.
		anyChecked = false;
		if (allQuestions != null && allQuestions.size() > 0) {
			for (QuestionBean questionBean : allQuestions) {
				questionBean.setChecked(AnswerStore.hasAnswer(this, App
						.getUserBean().getUserId(), qnId, questionBean.getId()));
				if (AnswerStore.hasAnswer(this, App.getUserBean().getUserId(),
						qnId, questionBean.getId())) {
					anyChecked = true;
				}
			}
			adapter.setItems(displayedQuestions);
		}
	}
}
