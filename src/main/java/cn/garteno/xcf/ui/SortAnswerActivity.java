/*
 * Shows a ranking question's options so the user can give each one a rank number, and stores the
 * result as local answers. Options arrive through the intent, with the already-ranked ones sorted
 * first, and are all shown from the shared allOptions list. Rank menus, save, delete and exit all
 * change that list and then refresh the adapter. Saving turns the list into AnswerBean records in
 * AnswerStore, and the first save for a questionnaire also sends a network request whose failure
 * clears the stored records again.
 */
package cn.garteno.xcf.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.adapter.CommonAbsAdapter;
import app.http.RequestHelper;
import app.request.config.Request;
import app.util.AndroidUtils;
import app.util.DialogUtils;

import cn.garteno.xcf.R;
import cn.garteno.xcf.entity.AnswerBean;
import cn.garteno.xcf.entity.OptionBean;
import cn.garteno.xcf.interfaces.App;
import cn.garteno.xcf.interfaces.BaseActivity;
import cn.garteno.xcf.network.ApiUrls;
import cn.garteno.xcf.network.XcfResponse;
import cn.garteno.xcf.util.AnswerStore;
import cn.garteno.xcf.util.PrefsHelper;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.valvivia.framework.http.annotation.RequestCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SortAnswerActivity extends BaseActivity {

	private ListView listView;
	private TextView titleView;
	private View hintContainer;
	CommonAbsAdapter adapter;
	/**问题ID**/
	int questionId;
	/**允许计数**/
	int maxCount;
	/**是否允许重复**/
	int allowRepeat;
	/**
	 * View id given to each generated rank-number view, so their clicks reach the matching case in
	 * onClick.
	 */
	final int orderViewId = 1092;
	private int qnId;
	/**项目ID**/
	private int actId;
	/**
	 * Options that already carry a rank; they are sorted and placed ahead of the others in
	 * allOptions.
	 */
	List<OptionBean> sortedOptions = new ArrayList<>();
	List<OptionBean> otherOptions = new ArrayList<>();
	/**
	 * Backs the adapter, so every add or remove here must be followed by notifyDataSetChanged.
	 */
	List<OptionBean> allOptions = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addBodyView(R.layout.activity_sort_answer);
		listView = (ListView) findViewById(R.id.listView1);
		titleView = (TextView) findViewById(R.id.title);
		hintContainer = findViewById(R.id.container_hint);
		findViewById(R.id.btn_save).setOnClickListener(this);
		findViewById(R.id.header_right_tv).setOnClickListener(this);
		// Bundle.getString with a default value only exists from API 12; below that the plain
		// lookup gives null when the extra is missing.
		setHeaderTitle(android.os.Build.VERSION.SDK_INT >= 12 ? getIntent()
				.getExtras().getString("title", "评选") : getIntent()
				.getExtras().getString("title"));
		String detail = android.os.Build.VERSION.SDK_INT >= 12 ? getIntent()
				.getExtras().getString("detail", "") : getIntent().getExtras()
				.getString("detail");
		titleView.setText(detail);
		titleView.setVisibility(TextUtils.isEmpty(detail) ? View.GONE
				: View.VISIBLE);
		// -1 marks a missing question id; in that case the pre-ranked options are not added to the
		// list.
		questionId = getIntent().getExtras().getInt("quId", -1);
		sortedOptions = (List<OptionBean>) getIntent().getExtras()
				.getSerializable("entityType1");
		otherOptions = (List<OptionBean>) getIntent().getExtras()
				.getSerializable("entityType2");

		// Pre-ranked options come first in ascending rank order, then the rest in the order they
		// were passed.
		if (sortedOptions != null && sortedOptions.size() > 0
				&& questionId != -1) {
			sortByOrderNo(sortedOptions);
			for (OptionBean optionBean : sortedOptions) {
				allOptions.add(optionBean);
			}
		}
		if (otherOptions != null && otherOptions.size() > 0) {
			for (OptionBean optionBean : otherOptions) {
				allOptions.add(optionBean);
			}
		}
		maxCount = getIntent().getExtras().getInt("max", 1);
		allowRepeat = getIntent().getExtras().getInt("allowRepeat", 0);
		actId = getIntent().getExtras().getInt("actId");
		
		updateHintVisibility();
		
		adapter = new CommonAbsAdapter(this, allOptions, this);
		listView.setAdapter(adapter);
	}
	
	/**
	 * Checks whether a rank label is already used. It compares the label as text with each
	 * option's rank number, so "2" matches an option ranked 2.
	 */
	private boolean isSortNoTaken(String orderNo) {
		if (sortedOptions != null && sortedOptions.size() > 0) {
    		for (OptionBean option : sortedOptions) {
    			if (orderNo.equals(String.valueOf(option.getMsort_no()))) {
    				return true;
    			}
    		}
    	}
		for (OptionBean option : allOptions) {
			if (orderNo.equals(String.valueOf(option.getMsort_no()))) {
				return true;
			}
		}
		return false;
	}
	
	private boolean hasUnsavedChanges() {
		// Integer.parseInt throws NumberFormatException if the stored questionnaire id is missing
		// or not numeric.
		int qnId = Integer.parseInt(AndroidUtils.getSharedPreferenceString(this, getPackageName(), "qn_id"));
	    List<AnswerBean> answers = AnswerStore.getAnswersByQuestion(SortAnswerActivity.this, App.getUserBean().getUserId(), qnId, questionId);
	    // With no stored answers this returns false, so exiting navigates away with no save
	    // prompt.
	    if (answers != null && answers.size() != 0) {
	    	int answerCount = 0;
    		// Counts the options that saveAnswers would store: ranking options, plus fill-in
    		// options whose content is not empty. A different count from the stored answers means
    		// something changed.
    		for (OptionBean option : allOptions) {
    			if (TextUtils.isEmpty(option.getBlank_title()) || 
    					!TextUtils.isEmpty(option.getBlank_title()) && !TextUtils.isEmpty(option.getBlank_content())) {
    				answerCount ++;
    			}
    		}
	    	if (answerCount != answers.size()) {
	    		return true;
	    	} else {
	    		boolean changed = false;
	    		// Each stored answer must still match an option by id. Ranking options compare
	    		// rank numbers and fill-in options compare their text. The break only leaves the
	    		// inner loop, so changed is checked right after it.
	    		for (AnswerBean answerBean : answers) {
	    			boolean hasMatch = false;
		    		for (OptionBean option : allOptions) {
		    			if (answerBean.getOptionId() == option.getId()) {
		    				hasMatch = true;
		    				if (TextUtils.isEmpty(option.getBlank_title())) {
		    					if (option.getMsort_no() != answerBean.getOptionOrderNo()) {
		    						changed = true;
		    						break;
		    					}
		    				} else {
		    					if (!option.getBlank_content().equals(answerBean.getOptionContext())) {
		    						changed = true;
		    						break;
		    					}
		    				}
		    			}
		    		}
		    		if (!hasMatch) {
		    			return true;
		    		}
					if (changed) {
						return true;
					}
				}
	    		return changed;
	    	}
	    } else {
	    	return false;
	    }
	}
	
	private void navigateToSortQuestion() {
		// Writes into the inherited bundle field. CLEAR_TOP with SINGLE_TOP reuses an existing
		// SortQuestionActivity instead of stacking a new one, and finish removes this screen.
		bundle = new Bundle();
		bundle.putInt("quId", questionId);
		bundle.putInt("qnId", Integer.parseInt(AndroidUtils.getSharedPreferenceString(this, getPackageName(), "qn_id")));
		bundle.putString("detail", getTrimmedText(titleView));
		bundle.putString("title", getTrimmedText((TextView) findViewById(R.id.header_title)));
		bundle.putInt("questionType", getIntent().getExtras().getInt("questionType", 1));
		startActivityWithBundleFlags(SortQuestionActivity.class, bundle,
				Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		finish();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_save:
			// Saving needs every ranking option to have a rank. Fill-in options are exempt.
			if (!allOptionsSorted()) {
				ToastUtils.showShort("您还有选项未排序，请检查一下");
				return;
			}
			saveAnswers();
			startActivityWithFlags(QuestionListActivity.class,
					Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			break;
		case R.id.btn_del:
			// The tapped delete button carries its option as a tag. The option is removed from
			// both lists so that the duplicate-rank check and the save no longer see it.
			showConfirmDialog("提示", "确定要删除吗？", "确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					OptionBean optionBean = (OptionBean) v.getTag();
					allOptions.remove(optionBean);
					if (sortedOptions.contains(optionBean)) {
						sortedOptions.remove(optionBean);
					}
					adapter.notifyDataSetChanged();
					updateHintVisibility();
				}
			}, "取消", null);
			break;
		case R.id.btn_clear:
			// Clears only the fill-in text. The option stays in the list, and saveAnswers skips a
			// fill-in with empty content.
			OptionBean option = (OptionBean) v.getTag();
			option.setBlank_content("");
			adapter.notifyDataSetChanged();
			break;
		case R.id.header_right_tv:
			confirmExit();
			break;
		case R.id.linearLayout_left:
			confirmExit();
			// Returns before super.onClick, unlike the header button.
			return;
		case R.id.tv_order:
			toggleSortMenu(v);
			break;
		case orderViewId:
			// The tag is the Integer set in fillSortNumbers, so the label is its decimal text, for
			// example "3".
			final String label = v.getTag().toString();
			// allowRepeat 0 forbids giving two options the same rank.
			if (allowRepeat == 0 && isSortNoTaken(label)) {
    			showToast("排序不能重复");
    			return;
    		}
			// Climbs four parents from the number view to reach the row that holds tv_order. That
			// is the same row fillSortNumbers reaches by climbing three parents from the number
			// container.
			TextView tv_sequence = (TextView) ((View) v.getParent().getParent().getParent().getParent())
					.findViewById(R.id.tv_order);
            tv_sequence.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_large));
            OptionBean optionBean = (OptionBean) tv_sequence.getTag();
            tv_sequence.setText(label);
            // The menu is open at this point, so toggling closes it for every option.
            toggleSortMenu(tv_sequence);
			OptionBean rankedOption = (OptionBean) tv_sequence.getTag();
			// Stores the chosen rank on the row's option, for example 3, which saveAnswers later
			// writes as the answer's order number.
			rankedOption.setMsort_no(Integer.parseInt(v.getTag().toString()));
			break;
		case R.id.header:// 团队头像需要触发显示跳转
			// A header tagged with an option opens either a group, a person or a goods page. If
			// the tag is missing it falls through to the nickname handling.
			if (v.getTag(R.id.header_or_nickname) instanceof OptionBean) {
				OptionBean data = (OptionBean) v.getTag(R.id.header_or_nickname);
				bundle = new Bundle();
				if (!TextUtils.isEmpty(data.getUserType())) {
					// User type "8" opens the group screen with the id as a string. Any other type
					// parses the id as an int for the personal screen.
					if ("8".equalsIgnoreCase(data.getUserType())) {
						bundle.putString("id", data.getCd_id());
						this.startActivityWithBundle(PersonGroupActivity.class, bundle);
					} else {
						bundle.putInt("id", Integer.valueOf(data.getCd_id()));
						this.startActivityWithBundle(PersonalInfoActivity.class, bundle);
					}
				} else {
					// An option with no user type is treated as goods and opened in a web view.
					bundle.putString("title", data.getGoodsName());
					bundle.putString("url", ApiUrls.PhoneUrls.showGoodsInfoUrl);
					bundle.putInt("id", Integer.parseInt(data.getGoodsId()));
					startActivityWithBundle(WebViewActivity.class, bundle);
				}
				return;
			}
			// 否则按昵称点击处理
		case R.id.tv_nickname:// 个人昵称跳转
			if (!(v.getTag() instanceof OptionBean)) {
				break;
			}
			OptionBean nicknameOption = (OptionBean) v.getTag();
			if (TextUtils.isEmpty(nicknameOption.getUserType())) {
				break;
			}
			bundle = new Bundle();
			if ("8".equalsIgnoreCase(nicknameOption.getUserType())) {
				bundle.putString("id", nicknameOption.getCd_id());
				this.startActivityWithBundle(PersonGroupActivity.class, bundle);
			} else {
				bundle.putInt("id", Integer.valueOf(nicknameOption.getCd_id()));
				this.startActivityWithBundle(PersonalInfoActivity.class, bundle);
			}
			break;
		}
		// Only reached by cases that break; the cases that return skip it.
		super.onClick(v);
	}
	
	private boolean allOptionsSorted() {
		boolean allSorted = true;
		for (OptionBean option : allOptions) {
			// A ranking option whose rank is still 0 counts as unsorted and stops the check.
			if (!TextUtils.isEmpty(option.getBlank_title()) || option.getMsort_no() != 0) {
				continue;
			} else {
				allSorted = false;
				break;
			}
		}
		return allSorted;
	}
	
	private void confirmExit() {
		if (hasUnsavedChanges()) {
			// Confirming still requires every option to be ranked and stays on this screen if one
			// is not. Cancelling leaves without saving.
			DialogUtils.showTwoButtonDialog("提示", "是否保存当前修改？", "确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (!allOptionsSorted()) {
						showToast("您还有选项未排序，请检查一下");
						return;
					}
					saveAnswers();
					navigateToSortQuestion();
				}
			}, "取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					navigateToSortQuestion();
				}
			}, this);
		} else {
			navigateToSortQuestion();
		}
	}
	
	private void saveAnswers() {
		List<AnswerBean> answers = new ArrayList<AnswerBean>();
		// Ranking options become answers carrying their rank. Fill-in options are saved only with
		// non-empty text and carry that text instead of a rank.
		for (OptionBean optionBean : allOptions) {
			LogUtils.d("title:" + optionBean.getBlank_title() + "----------content:" + optionBean.getBlank_content());
			if (TextUtils.isEmpty(optionBean.getBlank_title())) {
				AnswerBean answer = new AnswerBean();
				answer.setQuId(optionBean.getQu_id());
				answer.setOptionId(optionBean.getId());
				answer.setOptionContext("");
				answer.setOptionOrderNo(optionBean.getMsort_no());
				answer.isSort = optionBean.isSort;
				answer.setImage(optionBean.getImage());
				answer.setCd_id(optionBean.getCd_id());
				answer.setDicMId(optionBean.getDicMId());
				answer.setDicDepid1(optionBean.getDicDepid1());
				answer.setDicDepid2(optionBean.getDicDepid2());
				answer.setOption_content(optionBean.getOption_content());
				// 商品
				answer.setGoodsId(optionBean.getGoodsId());
				answer.setGoodsImg(optionBean.getGoodsImg());
				answer.setGoodsName(optionBean.getGoodsName());
				answer.setGoodsSummary(optionBean.getGoodsSummary());
				answers.add(answer);
			} else if (!TextUtils.isEmpty(optionBean.getBlank_content())) {
				AnswerBean answer = new AnswerBean();
				answer.setQuId(optionBean.getQu_id());
				answer.setOptionId(optionBean.getId());
				answer.setOptionContext(optionBean.getBlank_content());
				answer.isSort = optionBean.isSort;
				answer.setBlank_title(optionBean.getBlank_title());
				answer.setBlankquestion(optionBean.getBlankquestion());
				answers.add(answer);
			}
		}
		// If nothing remains to store, the saved answer for this question is removed instead.
		if (answers.size() > 0) {
			AnswerStore.saveAnswers(this, App.getUserBean().getUserId(), answers);
			int qnId = Integer.parseInt(AndroidUtils.getSharedPreferenceString(this, getPackageName(), "qn_id"));
			// Only sends the request when markIfAbsent returns true.
			if (AnswerStore.markIfAbsent(this, qnId)) {
				submitQuestionnaire(qnId);
			}
			// Marks this user, project and questionnaire, for example user 12, project 3 and
			// questionnaire 45 give "12:3:45".
			String key = String.format("%s:%s:%s", App.getUserBean().getUserId(), actId, qnId);
			if (!PrefsHelper.getBoolean(key)) {
				PrefsHelper.putBoolean(key, true);
			}
		} else {
			int qnId = Integer.parseInt(AndroidUtils.getSharedPreferenceString(this, getPackageName(), "qn_id"));
			AnswerStore.removeAnswer(this, App.getUserBean().getUserId(), qnId, questionId);
		}
	}
	
	/**
	 * The visibility of the menu's parent tells whether it is open. If it is hidden, the numbers
	 * are rebuilt before the menu is shown.
	 */
	private void toggleSortMenu(View tv_sequence) {
		OptionBean optionBean = (OptionBean) tv_sequence.getTag();
		ViewGroup sortLayout = (ViewGroup) ((View) tv_sequence.getParent()
				.getParent()).findViewById(R.id.container_sort);
		int visibility = ((View) sortLayout.getParent()).getVisibility();
		if (visibility == View.GONE) {
			fillSortNumbers(sortLayout);
		}
		// Options are matched by id. The tapped option's menu is flipped and every other option's
		// menu is closed, so at most one menu is open.
		for (OptionBean option : allOptions) {
			if (option.getId() == optionBean.getId()) {
				boolean showMenu = visibility == View.GONE;
				option.setShowSortMenu(showMenu);
				continue;
			}
			option.setShowSortMenu(false);
		}
		adapter.notifyDataSetChanged();
	}
	
	private void fillSortNumbers(ViewGroup container) {
		container.removeAllViews();
		int textSize = getResources().getDimensionPixelSize(R.dimen.text_large);
		// The number of rank choices comes from preferences and must parse as an int.
		final int maxNum = Integer.parseInt(AndroidUtils.getSharedPreferenceString(this, getPackageName(), "multi_choice_maxnum"));
		// With maxNum 3 the container ends up with five children: 1, divider, 2, divider, 3. There
		// is no divider after the last number.
		for (int i = 0; i < maxNum; i++) {
			TextView numberView = new TextView(this);
			int numberSize = AndroidUtils.dpToPx(this, 47);
			LinearLayout.LayoutParams numberLayoutParams = new LinearLayout.LayoutParams(numberSize, numberSize);
			numberView.setText((i + 1) + "");
			numberView.setGravity(Gravity.CENTER);
			numberView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			numberView.setLayoutParams(numberLayoutParams);
			// Every number shares the same id, so onClick tells them apart only by their Integer
			// tag.
			numberView.setId(orderViewId);
			numberView.setOnClickListener(this);
			numberView.setTag(i + 1);

			// 当前已选的序号高亮显示
			TextView orderView = (TextView) ((View) container.getParent()
					.getParent().getParent()).findViewById(R.id.tv_order);
			String currentOrder = orderView.getText().toString();
			// The number matching the row's current rank text is highlighted.
			if (currentOrder.equals(String.valueOf(i + 1))) {
				numberView.setTextColor(Color.rgb(116, 185, 238));
			} else {
				numberView.setTextColor(getResources().getColor(R.color.white));
			}
			container.addView(numberView);
			if (i < maxNum - 1) {
				View divider = new View(this);
				int dividerWidth = AndroidUtils.dpToPx(this, 0.5f);
				LinearLayout.LayoutParams dividerLayoutParams = new LinearLayout.LayoutParams(dividerWidth, LinearLayout.LayoutParams.MATCH_PARENT);
				divider.setBackgroundResource(R.drawable.lv_sort_answer_label_line);
				divider.setLayoutParams(dividerLayoutParams);
				container.addView(divider);
			}
		}
	}
	
	private void sortByOrderNo(List<OptionBean> options) {
		// Sorts ascending by rank. Collections.sort is stable, so options with equal ranks keep
		// their incoming order.
		Collections.sort(options, new Comparator<OptionBean>() {
			@Override
			public int compare(OptionBean lhs, OptionBean rhs) {
				return lhs.getMsort_no() > rhs.getMsort_no() ? 1
						: lhs.getMsort_no() == rhs.getMsort_no() ? 0 : -1;
			}
		});
	}

	/**
	 * Counts ranking options only, ignoring fill-ins. The hint is hidden when none remain. The
	 * header is reset on each call.
	 */
	private void updateHintVisibility() {
		int answerCount = 0;
		for (OptionBean option : allOptions) {
			if (!TextUtils.isEmpty(option.getBlank_title())) {
				continue;
			}
			answerCount ++;
		}
		setHeader(R.drawable.btn_back, "添加");
		hintContainer.setVisibility(answerCount == 0 ? View.GONE : View.VISIBLE);
	}
	
	@RequestCallback(action = "onError")
	public void onError(int reqCode, String msg) {
		// 网络异常，清除answer记录
		AnswerStore.clearUserRecords(this, qnId);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed after confirmExit; other keys are passed to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			confirmExit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private void submitQuestionnaire(int qnId) {
		// Kept so that onError can clear the records for the same questionnaire.
		this.qnId = qnId;
		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", "" + App.getUserBean().getUserId());
		params.put("qnid", "" + qnId);
		// The URL is registered before the encrypted request is sent, with request code 1 and the
		// user and questionnaire ids as parameters.
		Request.registerString(ApiUrls.PhoneUrls.setVoteStartTimeUrl);
		RequestHelper.getEncrypted(ApiUrls.PhoneUrls.setVoteStartTimeUrl, this,
				params, XcfResponse.class, 1, false);
	}
}
