/*
 * Shows the options of one questionnaire question as a checkable, searchable list and hands the
 * picks to SortAnswerActivity. onCreate reads the question ids from the intent extras and requests
 * the options. onPostExecuteForOption fills options, reapplies answers saved in AnswerStore and
 * refreshes the hint. onCheckedChanged caps selections at 1 when questionType is 1, and otherwise
 * at the "multi_choice_maxnum" shared preference, which it parses on every call. Typing in the
 * search box narrows only the adapter's items, while options stays the full list that counting,
 * restoring and submitting read.
 */
package cn.garteno.xcf.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.garteno.xcf.R;
import cn.garteno.xcf.entity.AnswerBean;
import cn.garteno.xcf.entity.OptionBean;
import cn.garteno.xcf.entity.OptionListBean;
import cn.garteno.xcf.interfaces.App;
import cn.garteno.xcf.interfaces.BaseActivity;
import cn.garteno.xcf.network.ApiUrls.PhoneUrls;
import cn.garteno.xcf.util.AnswerStore;

import app.adapter.CommonAbsAdapter;
import app.util.AndroidUtils;
import app.http.RequestHelper;

import com.blankj.utilcode.util.ToastUtils;
import com.valvivia.business.view.SpannableBuilder;
import com.valvivia.framework.http.annotation.RequestCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SortQuestionActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener
{
	private ListView listView			;
	private TextView selectionHintView	;
	private TextView detailView			;
	private TextView searchView			;
	
	/**
	 * page is never changed here and firstPage only gates the one-time clear in
	 * onPostExecuteForOption; pageSize 999 asks for all options in one request.
	 */
	int page = 1;
	boolean firstPage = true;
	int pageSize = 999;
	
	int questionType = -1;
	int questionnaireId;
	int questionId;
	int activityId;
	
	/**
	 * options holds every loaded option with its checked and blank state; after each load
	 * filteredOptions is set to this same list object, and the search filter scans it.
	 */
	List<OptionBean>  		options 		= new ArrayList<OptionBean> ();
	List<OptionBean>  		filteredOptions = new ArrayList<OptionBean> ();
	
	/**
	 * Both formats end with a two-character suffix after the second argument, which
	 * updateSelectionHint relies on to find the remaining count.
	 */
	final String voteHintFormat 	= "已投%1$s票，还可以投%2$s票！"	;
	final String selectHintFormat 	= "已选%1$s项，还可以选%2$s项！";
	
	CommonAbsAdapter		adapter			;
	boolean refreshing;
	
	/**
	 * Counts checked options in the full list, so options hidden by a search still count against
	 * the limit.
	 */
	private int countSelected()
	{
		int selectedCount = 0;
		for(OptionBean option : options)
		{
			if(option.isChecked())selectedCount ++;
		}
		return selectedCount;
	}
	
	/**
	 * A non-empty blank title wins over dicMId, so an option with both is searched as a fill-in
	 * (2), and one with neither is a plain vote (1).
	 */
	private int getOptionType(OptionBean option)
	{
		if(!TextUtils.isEmpty(option.getBlank_title()))
		{
			return 2;	// 填空
		}
		else if(!TextUtils.isEmpty(option.getDicMId()))
		{
			return 0;	// 专业投票
		}
		else
		{
			return 1;	// 普通投票
		}
	}
	
	/**
	 * Sends quId, qnId, rows and page as strings; the response comes back through requestId 1 to
	 * onPostExecuteForOption.
	 */
	private void loadOptions(boolean progress)
	{
		Map<String,String> params = new HashMap<String, String>();
		params.put("quId", questionId+"");
		params.put("qnId", questionnaireId+"");
		params.put("rows", pageSize+"");
		params.put("page", page+"");
		RequestHelper.getEncrypted(PhoneUrls.optionsUrl, this, params, OptionListBean.class, 1, progress);
	}
	
	private class SearchTextWatcher implements TextWatcher
	{
		private TextView textView;
		
		public SearchTextWatcher(TextView searchView)
		{
			this.textView  = searchView;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after){}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count){}

		@Override
		public void afterTextChanged(Editable et)
		{
			textView.removeTextChangedListener(this);
			textView.addTextChangedListener(this);
			String searchText = getTrimmedText(textView);
			filterOptions(searchText);
		}
	}
	
	/**
	 * Case-sensitive substring match against the field chosen by getOptionType; an empty word
	 * keeps every option. Only the adapter's items change, and options keeps its order and states.
	 */
	private void filterOptions(String word)
	{
		List<OptionBean> searchedList = new ArrayList<OptionBean>();
		for(OptionBean option : filteredOptions)
		{
			if(!TextUtils.isEmpty(word))
			{
				switch(getOptionType(option))
				{
				// Major options match if any of dicMId, dicDepid1 or dicDepid2 contains the word.
				case 0:
					if(option.getDicMId().indexOf(word) != -1 
							|| option.getDicDepid1().indexOf(word) != -1 
							|| option.getDicDepid2().indexOf(word) != -1)
					{
						searchedList.add(option);
					}
					break;
				case 1:
					if(option.getOption_content().indexOf(word) != -1)
					{
						searchedList.add(option);
					}
					break;
				case 2:
					if(option.getBlank_title().indexOf(word) != -1)
					{
						searchedList.add(option);
					}
					break;		
				}
			}
			else
			{
				searchedList.add(option);
			}
		}
		adapter.setItems    (searchedList);
	}
	
	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
		case R.id.btn_submit:
			// beans collects checked options. The local options list, which shadows the field,
			// collects unchecked fill-in options, so fill-ins are passed on even when not ticked.
			ArrayList<OptionBean> beans = new ArrayList<OptionBean>();
			ArrayList<OptionBean> options = new ArrayList<OptionBean>();
			for(OptionBean option : this.options)
			{
				if(option.isChecked()){beans.add(option);}
				else if(!TextUtils.isEmpty(option.getBlank_title()))
				{
					options.add(option);
				}
			}

			bundle = new Bundle();
			bundle.putInt	("quId"				, questionId									);
			bundle.putInt	("questionType"		, questionType									);
			bundle.putString	("detail"			, getTrimmedText(detailView)					);
			bundle.putString	("title"			, getTrimmedText((TextView)findViewById(R.id.header_title))								);
			bundle.putSerializable ("entityType1", beans);
			bundle.putSerializable ("entityType2", options);
			
			// Same limit rule as onCheckedChanged: 1 for questionType 1, otherwise the stored
			// preference.
			int max = 1;
			if(questionType != 1)
			{
				String data = AndroidUtils.getSharedPreferenceString( this, getPackageName(), "multi_choice_maxnum");
				max = Integer.parseInt(data);
			}
			bundle.putInt("max", max);
			bundle.putInt("actId", activityId);
			
			startActivityWithBundle(SortAnswerActivity.class, bundle);
			break;
		// With an OptionBean tag under header_or_nickname, a tap opens a group, user or goods page
		// and returns before super.onClick; without that tag, control falls into the tv_title case
		// below.
		case R.id.header:
			if(v.getTag(R.id.header_or_nickname) instanceof OptionBean)
			{
				OptionBean option = (OptionBean) v.getTag(R.id.header_or_nickname);
				bundle = new Bundle();
				if(!TextUtils.isEmpty(option.getUserType()))
				{
					// userType "8" opens the group page with the id as a string; any other
					// non-empty userType parses cd_id as an int for the personal page.
					boolean personGroup = "8".equalsIgnoreCase(option.getUserType());
					if(personGroup)
					{
						bundle.putString ("id", option.getCd_id());
						startActivityWithBundle(PersonGroupActivity.class, bundle);
					}
					else
					{
						bundle.putInt	("id", Integer.valueOf(option.getCd_id()));
						startActivityWithBundle(PersonalInfoActivity.class, bundle);
					}
				}
				else
				{
					bundle.putString ("title",	option.getGoodsName()				);
					bundle.putString ("url",         PhoneUrls.showGoodsInfoUrl			);
					// A goods id that doesn't parse leaves id at 0, and the web page still opens.
					int id = 0;
					try
					{
						id =        Integer.parseInt(option.getGoodsId());
					}
					catch(NumberFormatException e)
					{
						e.printStackTrace();
					}
					bundle.putInt   ("id", id);
					startActivityWithBundle(WebViewActivity.class, bundle);
				}
				return;
			}
		case R.id.tv_title:
			if(v.getTag() instanceof OptionBean)
			{
				OptionBean option = (OptionBean) v.getTag();
				if(!TextUtils.isEmpty(option.getUserType()))
				{
					bundle = new Bundle();
					if("8".equalsIgnoreCase(option.getUserType()))
					{
						bundle.putString ("id", option.getCd_id());
						startActivityWithBundle(PersonGroupActivity.class, bundle);
					}
					else
					{
						bundle.putInt	("id", Integer.valueOf(option.getCd_id()));
						startActivityWithBundle(PersonalInfoActivity.class, bundle);
					}
				}
			}
			break;
		case R.id.header_right:
			int visibility =   findViewById(R.id.search_layout).getVisibility();
			   findViewById(R.id.search_layout).setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
			break;
		}
		super.onClick(v);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		addBodyView(R.layout.activity_choice_question);
		
		listView 			= (ListView )findViewById(R.id.listView1		);
		selectionHintView 	= (TextView )findViewById(R.id. textView1	);
		detailView 			= (TextView )findViewById(R.id.title		);
		searchView 			= (TextView)findViewById (R.id.et_search	);
		findViewById(R.id.btn_submit	).setOnClickListener(this);
		findViewById(R.id.header_right	).setOnClickListener(this);
		
		// Extras are read without a null check, so the starting intent must carry a bundle with
		// title, detail and questionType.
		setHeaderTitle(getIntent().getExtras().getString("title"));
		setHeaderIcons(R.drawable.btn_back, R.drawable.menu_search);
		
		String detail = getIntent().getExtras().getString("detail");
		detailView.setText(detail);
		detailView.setVisibility(TextUtils.isEmpty(detail) ? View.GONE : View.VISIBLE);
		
		questionType = getIntent().getExtras().getInt("questionType", -1);
		updateSelectionHint();
		
		adapter = new CommonAbsAdapter(this, null, this);
		int normalStyle = -1;
		if(questionType == 1)
		{
			normalStyle = 1;
		}
		else
		{
			String data = AndroidUtils.getSharedPreferenceString( this, getPackageName(), "multi_choice_maxnum");
			normalStyle = Integer.parseInt(data);
		}
		adapter.setViewStyle(normalStyle);
		adapter.setOnCheckedChangeListener(this);
		listView.setAdapter(adapter);
		searchView.addTextChangedListener(new SearchTextWatcher(searchView));
		
		questionId 		= getIntent().getExtras().getInt("quId", -1	);
		questionnaireId = getIntent().getExtras().getInt("qnId", -1	);
		activityId      = getIntent().getExtras().getInt("actId"	);
		
		// quId and qnId default to -1, so options are requested only when both are passed.
		if(questionId != -1 && questionnaireId != -1)
		{
			loadOptions(true);
		}
	}
	
	@RequestCallback(requestId = 1)
	public void onPostExecuteForOption(OptionListBean bean)
	{
		List<OptionBean> data = bean.getRows();
		refreshing = false;
		// The first response clears options, and firstPage then stays false. Rows are added only
		// while options.size() is a multiple of pageSize: with 0 or 999 rows a response appends,
		// with 5 rows it adds nothing.
		if(firstPage){options.clear();firstPage = !firstPage;}
		if((options.size() % pageSize == 0) && data != null && data.size() > 0)
		{
			for(int i = 0;i < data.size();i ++)
			{
				options.add(data.get(i));
			}
		}
		// This assigns the same list object, not a copy, so filteredOptions and options are the
		// same list.
		filteredOptions =  options  ;
		restoreAnswers();
		updateSelectionHint();
	}
	
	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		searchView.setText("");	// this will cause the list refresh
		// Once the empty search has reset the list, the saved answers are reapplied from
		// AnswerStore before the hint is recounted.
		restoreAnswers ()	;
		updateSelectionHint();
	}
	
	/**
	 * questionType 1 uses the select wording with a limit of 1; other types use the vote wording
	 * with the stored limit.
	 */
	private void updateSelectionHint()
	{
		String format = selectHintFormat;
		int max = 1;
		if(questionType != 1)
		{
			String data = AndroidUtils.getSharedPreferenceString( this, getPackageName(), "multi_choice_maxnum");
			max = Integer.parseInt(data);
		}
		
		int selected = countSelected();
		int remain   = max - selected;
		
		if(questionType != 1)
		{
			format = voteHintFormat;
		}
		String hint  = String.format(format, selected+"", remain+"");
		SpannableBuilder builder = new SpannableBuilder();
		builder.setText(hint);
		// With remain 12, length is 2 and the span covers the two characters before the final two,
		// that is "12"; a remain of -1 also has length 2, so the minus sign is highlighted too.
		int length = (remain+"").length();
		// highlight the remaining count
		builder.setForegroundColor(getResources().getColor(R.color.orange1), hint.length() - 2 - length, hint.length() - 2);
		selectionHintView.setText(builder.getText());
	}
	
	/**
	 * When AnswerStore holds answers for this user, questionnaire and question, each option is
	 * first reset (sort 0, unchecked, empty blank) and then matched by id. Fill-ins get the saved
	 * text; other options are checked with the saved order number. With no saved answers the
	 * current states are kept. The adapter always gets the full options list, which undoes any
	 * search filter.
	 */
	private void restoreAnswers()
	{
		List<AnswerBean> answers = AnswerStore.getAnswersByQuestion(this, App.getUserBean().getUserId(), questionnaireId, questionId);
		if(answers != null && answers.size() > 0)
		{
			for(OptionBean option : options)
			{
				option.setMsort_no(0);
				option.setChecked(false	);
				option.setBlank_content("");
				for(AnswerBean answer : answers)
				{
					if(option.getId() == answer.getOptionId())
					{
						if(!TextUtils.isEmpty(option.getBlank_title()))
						{
							// 填空
							option.setBlank_content(answer.getOptionContext());
						}
						else
						{
							option.setMsort_no(answer.getOptionOrderNo());
							option.setChecked(true	);
						}
					}
				}
			}
		}
		adapter.setItems(options);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		int max = 1;
		if(questionType != 1)
		{
			String data = AndroidUtils.getSharedPreferenceString( SortQuestionActivity.this, getPackageName(), "multi_choice_maxnum");
			max = Integer.parseInt(data);	// 多选题
		}
		
		// countSelected does not yet include this option, because the model is updated below. With
		// max 3 and 3 already checked, 3 - 3 < 1 rejects the tap and resets the button.
		if(isChecked && max != 1)
		{
			if((max - countSelected()) < 1)
			{
				ToastUtils.showShort("您的选择数量已到达上限");
				buttonView.setChecked(!isChecked);
				return;
			}
		}
		
		Object  option = buttonView.getTag();
		OptionBean bean = (OptionBean) option;
		// Updates the matching option by id. When max is 1, every other option is unchecked, which
		// makes the question single choice.
		for(OptionBean oo : options)
		{
			if(oo.getId() == bean.getId())
			{
				oo.setChecked(isChecked);
			}
			else
			{
				if(max == 1)
				{
					oo.setChecked(false	);	// 单选题，设置为false
				}
			}
		}
		
		// Other rows only lose their check in the model, so the list is redrawn to show it.
		if(max == 1 && isChecked)	// 单选题需要刷新
		{
			adapter.notifyDataSetChanged();
		}
		updateSelectionHint();
	}
}
