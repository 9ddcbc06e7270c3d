/*
 * Shows one stock's board in three tabs (questions and answers, open discussion, related
 * articles), each with its own list and adapter. onCreate builds the tabs, creates the adapters
 * through onReset, reads the stock code and name from the intent and calls onRefresh, which loads
 * the current tab; every tab switch calls onRefresh again. The two comment tabs share commentInput
 * and replyId, and each has its own replying flag. Tapping a row's reply button targets that row,
 * sending posts the text, and a successful post clears the input and reloads the tab. Responses
 * are routed by request id: 1 Q&A, 2 discussion, 3 articles, 4 post.
 */
package cn.garteno.xcf.ui.faq;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import app.adapter.CommonAbsAdapter;
import app.constants.AppConstants;
import app.util.AndroidUtils;
import app.http.RequestHelper;

import cn.garteno.xcf.R;
import cn.garteno.xcf.entity.FAQArticleBean;
import cn.garteno.xcf.entity.FAQArticleListBean;
import cn.garteno.xcf.entity.StockCodeBean;
import cn.garteno.xcf.entity.StockCodeListBean;
import cn.garteno.xcf.interfaces.App;
import cn.garteno.xcf.interfaces.BaseActivity;
import cn.garteno.xcf.network.ApiUrls;
import cn.garteno.xcf.network.XcfResponse;
import cn.garteno.xcf.ui.ArticleActivity;

import com.valvivia.framework.http.annotation.RequestCallback;

import app.analytics.Analytics;

import java.util.HashMap;
import java.util.List;

public class FAQDetailActivity extends BaseActivity implements TabHost.OnTabChangeListener,
		AdapterView.OnItemClickListener {

	/**
	 * Tab tags; onRefresh, onClick and onPostExecuteForAddQuestion compare getCurrentTabTag
	 * against them to pick the request and the input row.
	 */
	static final String TAB_LEFT = "left";
	static final String TAB_RIGHT = "right";
	static final String TAB_MIDDLE = "middle";

	private TabHost tabHost;
	private ListView faqListView;
	private ListView discussListView;
	private ListView articleListView;
	/**
	 * Indicator dots on the Q&A and discussion tabs, shown by updateTabDots when the server
	 * reports a point count above zero.
	 */
	View wendaDot;
	View taolunDot;

	String stockCode;
	String title;

	List<StockCodeBean> faqItems;
	List<StockCodeBean> discussItems;
	List<FAQArticleBean> articles;

	CommonAbsAdapter faqAdapter;
	CommonAbsAdapter discussAdapter;
	CommonAbsAdapter articleAdapter;

	/**
	 * The input of whichever comment tab onRefresh last bound; the articles tab leaves the
	 * previous binding in place.
	 */
	TextView commentInput;
	/**
	 * Id of the row being replied to, or 0 for a new top-level post; postComment sends it as
	 * quesId only when it is positive.
	 */
	int replyId;

	/**
	 * Set when a reply was started on that tab; while set, the next row tap on that tab cancels
	 * the reply instead of toggling a row.
	 */
	private boolean replyingToFaq;
	private boolean replyingToDiscuss;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addBodyView(R.layout.activity_faq_detail);
		tabHost = (TabHost) findViewById(R.id.tabHost);
		faqListView = (ListView) findViewById(R.id.listView1);
		discussListView = (ListView) findViewById(R.id.listView2);
		articleListView = (ListView) findViewById(R.id.listView3);

		findViewById(R.id.header_right).setOnClickListener(this);

		setHeaderIcons(R.drawable.btn_back, R.drawable.header_profile);

		setupTabs();
		// onReset must run before onRefresh because the load callbacks call setItems on the
		// adapters it creates.
		onReset();

		if (getIntent().getExtras() != null) {
			stockCode = getIntent().getExtras().getString("stockCode");
			title = getIntent().getExtras().getString("name");

			if (!TextUtils.isEmpty(title))
				setHeaderTitle(title);

			// Without extras stockCode stays null, and onRefresh would return at once anyway.
			onRefresh();
		}
	}

	@Override
	public void onRefresh() {
		// Skips loading until a stock code is known, and in that case also skips super.onRefresh.
		if (TextUtils.isEmpty(stockCode))
			return;

		if (tabHost.getCurrentTabTag().equals(TAB_LEFT)) {
			// Each comment tab has its own bottom bar; rebinding here makes send and reply act on
			// the input visible in the current tab.
			commentInput = (TextView) findViewById(R.id.bottom_layout1).findViewById(R.id.et_content);
			loadStockCodes(stockCode, 0, true);
		} else if (tabHost.getCurrentTabTag().equals(TAB_MIDDLE)) {
			commentInput = (TextView) findViewById(R.id.bottom_layout2).findViewById(R.id.et_content);
			loadStockCodes(stockCode, 1, true);
		} else {
			loadArticles();
		}

		super.onRefresh();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Expects the clicked view's tag to hold the row's StockCodeBean. Its user name goes into
		// the hint, so user "lee" gives "回复lee：", and its id becomes replyId.
		case R.id.reply:
			commentInput.requestFocus();
			String userName = ((StockCodeBean) v.getTag()).getUserName();
			commentInput.setHint(String.format("回复%1$s：", userName));
			replyId = ((StockCodeBean) v.getTag()).getId();
			AndroidUtils.showSoftInput2(commentInput, this);
			if (tabHost.getCurrentTabTag().equals(TAB_LEFT)) {
				replyingToFaq = true;
			} else {
				replyingToDiscuss = true;
			}
			break;
		case R.id.comment_btn_send:
			// Posts use quesType 0 from the Q&A tab and 1 from any other tab. The replying flag is
			// cleared here, and replyId is reset once the post succeeds.
			if (tabHost.getCurrentTabTag().equals(TAB_LEFT)) {
				if (checkInput(commentInput)) {
					Analytics.onEvent(this, AppConstants.TrackingEvents.pubStockQues);
					hideKeyboard((EditText) commentInput);
					replyingToFaq = false;
					postComment(replyId, 0, getTrimmedText(commentInput), stockCode);
				}
			} else {
				if (checkInput(commentInput)) {
					Analytics.onEvent(this, AppConstants.TrackingEvents.stockDiscussComment);
					hideKeyboard((EditText) commentInput);// 关闭软键盘
					replyingToDiscuss = false;
					postComment(replyId, 1, getTrimmedText(commentInput), stockCode);
				}
			}
			break;
		// Opens the executive list for the same stock, passing the code and name under the keys
		// that activity reads.
		case R.id.header_right:
			bundle = new Bundle();
			bundle.putString("stockCode", stockCode);
			bundle.putString("name", title);
			startActivityWithBundle(FAQExecutiveListActivity.class, bundle);
			break;
		}

		super.onClick(v);
	}

	/**
	 * Rejects text that is empty after trimming and shows a toast, so whitespace-only posts never
	 * reach postComment.
	 */
	private boolean checkInput(TextView input) {
		if (TextUtils.isEmpty(getTrimmedText(input))) {
			showToast("请输入内容");
			return false;
		}
		return true;
	}

	private void setupTabs() {
		LayoutInflater mInflater = LayoutInflater.from(this);

		View faqTabIndicator = mInflater.inflate(R.layout.layout_tab_indicator, null);
		TextView faqTabText = (TextView) faqTabIndicator.findViewById(R.id.textView1);
		faqTabText.setText("问答");
		wendaDot = faqTabIndicator.findViewById(R.id.imageView1);

		View articleTabIndicator = mInflater.inflate(R.layout.layout_tab_indicator, null);
		TextView articleTabText = (TextView) articleTabIndicator.findViewById(R.id.textView1);
		articleTabText.setText("相关文章");

		View discussTabIndicator = mInflater.inflate(R.layout.layout_tab_indicator, null);
		TextView discussTabText = (TextView) discussTabIndicator.findViewById(R.id.textView1);
		discussTabText.setText("讨论");
		taolunDot = discussTabIndicator.findViewById(R.id.imageView1);

		// setup() has to run before addTab for a TabHost found by id rather than hosted by a
		// TabActivity.
		tabHost.setup();

		// Tab order is Q&A, discussion, articles. The discussion tab pairs discussTabIndicator with
		// content R.id.tab2, and the articles tab pairs articleTabIndicator with R.id.tab3.
		tabHost.addTab(tabHost.newTabSpec(TAB_LEFT).setIndicator(faqTabIndicator).setContent(R.id.tab1));
		tabHost.addTab(tabHost.newTabSpec(TAB_MIDDLE).setIndicator(discussTabIndicator).setContent(R.id.tab2));
		tabHost.addTab(tabHost.newTabSpec(TAB_RIGHT).setIndicator(articleTabIndicator).setContent(R.id.tab3));

		// The listener is set after the tabs are added, so building the tabs does not trigger
		// onRefresh; the first load comes from onCreate.
		tabHost.setOnTabChangedListener(this);
	}

	/**
	 * quesType 0 loads Q&A and any other value loads discussion. The request id follows it, 0
	 * giving 1 and 1 giving 2, so each reply lands in its own callback. Asking for 10000 rows on
	 * page 1 fetches the whole list in one response.
	 */
	private void loadStockCodes(String stockCode, int quesType, boolean showDia) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", App.getUserBean().getUserId() + "");
		params.put("stockCode", stockCode);
		params.put("quesType", String.valueOf(quesType));
		params.put("rows", "10000");
		params.put("page", "1");
		String url = ApiUrls.InterlocutionUrls.pageForStockCodeUrl;
		int requestCode = quesType == 0 ? 1 : 2;
		RequestHelper.getEncrypted(url, this, params, StockCodeListBean.class, requestCode, showDia);
	}

	private void loadArticles() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", App.getUserBean().getUserId() + "");
		params.put("stockCode", stockCode);
		params.put("rows", "10000");
		params.put("page", "1");
		RequestHelper.getEncrypted(ApiUrls.InterlocutionUrls.pageForStockCodeArtUrl, this, params, FAQArticleListBean.class, 3);
	}

	private void postComment(int quesId, int quesType, String context, String stockCode) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", App.getUserBean().getUserId() + "");
		// A top-level post has replyId 0, so quesId is left out; replying to row id 15 sends
		// quesId "15".
		if (quesId > 0)
			params.put("quesId", quesId + "");
		params.put("quesType", quesType + "");
		params.put("context", context);
		params.put("stockCode", stockCode);

		RequestHelper.getEncrypted(ApiUrls.InterlocutionUrls.addQuesOrAnswerUrl, this, params, XcfResponse.class, 4);
	}

	@RequestCallback(requestId = 1)
	public void onPostExecuteForFAQ(StockCodeListBean data) {
		// Keeps the list so onItemClick can read rows by position and flip their checked state.
		faqItems = data.getData().getRows();
		faqAdapter.setItems(faqItems);
		// Each of the three list responses carries both counts, so a load on any tab refreshes
		// both dots.
		updateTabDots(data.getWendaPoint(), data.getTaolunPoint());
	}

	@RequestCallback(requestId = 2)
	public void onPostExecuteForDiscuss(StockCodeListBean data) {
		discussItems = data.getData().getRows();
		discussAdapter.setItems(discussItems);
		updateTabDots(data.getWendaPoint(), data.getTaolunPoint());
	}

	@RequestCallback(requestId = 3)
	public void onPostExecuteForArticleList(FAQArticleListBean data) {
		articles = data.getData().getRows();
		articleAdapter.setItems(articles);
		updateTabDots(data.getWendaPoint(), data.getTaolunPoint());
	}

	/**
	 * A count of 0 or less hides the dot with GONE; 1 or more shows it.
	 */
	private void updateTabDots(int wendaPoint, int taolunPoint) {
		wendaDot.setVisibility(wendaPoint > 0 ? View.VISIBLE : View.GONE);
		taolunDot.setVisibility(taolunPoint > 0 ? View.VISIBLE : View.GONE);
	}

	/**
	 * Runs after a post succeeds. It clears the text, hint and reply target, then reloads the
	 * current comment tab with showDia false, unlike the true passed on a refresh.
	 */
	@RequestCallback(requestId = 4)
	public void onPostExecuteForAddQuestion(XcfResponse data) {
		commentInput.setText("");
		commentInput.setHint("");
		replyId = 0;
		if (tabHost.getCurrentTabTag().equals(TAB_LEFT)) {
			loadStockCodes(stockCode, 0, false);
		} else if (tabHost.getCurrentTabTag().equals(TAB_MIDDLE)) {
			loadStockCodes(stockCode, 1, false);
		}
	}

	@Override
	public void onTabChanged(String tabId) {
		onRefresh();
	}

	@Override
	public void onReset() {
		// Creates fresh empty adapters for the three lists and wires item clicks and both send
		// buttons to this activity; the picture buttons of both bottom bars are hidden.
		faqAdapter = new CommonAbsAdapter(this, null, this, faqListView);
		faqListView.setAdapter(faqAdapter);
		discussAdapter = new CommonAbsAdapter(this, null, this, discussListView);
		discussListView.setAdapter(discussAdapter);
		articleAdapter = new CommonAbsAdapter(this, null, this, articleListView);
		articleListView.setAdapter(articleAdapter);
		faqListView.setOnItemClickListener(this);
		discussListView.setOnItemClickListener(this);
		articleListView.setOnItemClickListener(this);

		findViewById(R.id.bottom_layout1).findViewById(R.id.select_pic).setVisibility(View.GONE);
		findViewById(R.id.bottom_layout1).findViewById(R.id.selected_pic).setVisibility(View.GONE);
		findViewById(R.id.bottom_layout1).findViewById(R.id.comment_btn_send).setOnClickListener(this);

		findViewById(R.id.bottom_layout2).findViewById(R.id.select_pic).setVisibility(View.GONE);
		findViewById(R.id.bottom_layout2).findViewById(R.id.selected_pic).setVisibility(View.GONE);
		findViewById(R.id.bottom_layout2).findViewById(R.id.comment_btn_send).setOnClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Q&A rows react only when getIsManager() is 1; taps on other Q&A rows do nothing.
		if (parent.getId() == R.id.listView1) {
			if (faqItems.get(position).getIsManager() == 1) {
				// A pending reply turns this tap into a cancel: the keyboard is hidden, the input
				// and hint are cleared, replyId is reset and every row is unchecked.
				if (replyingToFaq) {
					AndroidUtils.hideSoftInput(commentInput, this);
					commentInput.setText("");
					commentInput.setHint("");
					replyId = 0;
					replyingToFaq = false;
					for (StockCodeBean item : faqItems) {
						item.setChecked(false);
					}
					faqAdapter.setItems(faqItems);
				} else {
					// Toggles the tapped row and unchecks all others, so at most one row is
					// checked. For example, tapping an unchecked row with id 7 checks only id 7,
					// and tapping it again unchecks everything and clears replyId.
					boolean value = !faqItems.get(position).isChecked();
					view.findViewById(R.id.reply).setVisibility(value ? View.VISIBLE : View.GONE);
					if (value == false)
						replyId = 0;
					for (StockCodeBean item : faqItems) {
						item.setChecked(item.getId() == faqItems.get(position).getId() && value);
					}
					faqAdapter.setItems(faqItems);
				}
			}
		} else if (parent.getId() == R.id.listView2) {
			// Same cancel-or-toggle logic as the Q&A list, applied to every discussion row with no
			// manager check.
			if (replyingToDiscuss) {
				AndroidUtils.hideSoftInput(commentInput, this);
				commentInput.setText("");
				commentInput.setHint("");
				replyId = 0;
				replyingToDiscuss = false;
				for (StockCodeBean item : discussItems) {
					item.setChecked(false);
				}
				discussAdapter.setItems(discussItems);
			} else {
				boolean value = !discussItems.get(position).isChecked();
				view.findViewById(R.id.reply).setVisibility(value ? View.VISIBLE : View.GONE);
				if (value == false)
					replyId = 0;
				for (StockCodeBean item : discussItems) {
					item.setChecked(item.getId() == discussItems.get(position).getId() && value);
				}
				discussAdapter.setItems(discussItems);
			}
		} else {
			// Any other list is the article list; the tapped article's id is passed to
			// ArticleActivity under "id".
			bundle = new Bundle();
			bundle.putInt("id", articles.get(position).getId());
			startActivityWithBundle(ArticleActivity.class, bundle);
		}
	}
}
