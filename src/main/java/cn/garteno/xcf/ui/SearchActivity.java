/*
 * Shows a search screen with a keyword box and a grid of suggested keywords, and passes any chosen
 * keyword to SearchResultActivity. onCreate wires the views and requests the suggestions at once.
 * The reply arrives in onPostExecuteForSearchKeyword, which fills the grid's tabs and gives them
 * id 18 so onClick can tell them apart from the search button. A typed search goes through the
 * keyboard's search action, which clicks the button, and onClick checks the input before starting
 * the result screen. Both paths put type 2 and the keyword into the shared bundle field.
 */
package cn.garteno.xcf.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import app.constants.AppConstants;
import app.http.RequestHelper;
import app.analytics.Analytics;
import cn.garteno.xcf.R;
import cn.garteno.xcf.entity.RegularBean;
import cn.garteno.xcf.entity.RegularListBean;
import cn.garteno.xcf.interfaces.BaseActivity;
import cn.garteno.xcf.network.ApiUrls;

import com.valvivia.framework.http.annotation.RequestCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchActivity extends BaseActivity implements OnCheckedChangeListener,OnEditorActionListener
{

	TextView keywordInput;
	RadioGroup searchTypeGroup;

	/**
	 * Returns false and shows a toast when the field is empty, so onClick never opens the result
	 * screen with a blank keyword.
	 */
	private boolean checkKeywordNotEmpty(EditText editText)
	{
		if (isTextEmpty(editText))
		{
			showToast(String.format("请输入搜索关键字"));

			return false;
		}

		return true;
	}

	protected void loadRegularKeywords()
	{
		HashMap<String, String> map = null;

		// Request id 1 routes the RegularListBean reply to onPostExecuteForSearchKeyword.
		RequestHelper.getEncrypted(ApiUrls.ActionUrls.getKeyWordUrl, this, map, RegularListBean.class, 1);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{

			case R.id.btn_search:

				if (checkKeywordNotEmpty((EditText) keywordInput))
				{
					hideKeyboard((EditText) keywordInput);

					Analytics.onEvent(this, AppConstants.TrackingEvents.searchArtSub);

					// Type 2 makes SearchResultActivity use the full-text search URL and its flat
					// result list.
					bundle = new Bundle();
					bundle.putInt("type", 2);
					bundle.putString("keyword", keywordInput.getText().toString());
					startActivityWithBundle(SearchResultActivity.class, bundle);
				}

				break;

			// keyword tabs get this id in onPostExecuteForSearchKeyword
			case 18: {

				// The tag is the RegularBean set on the tab when the grid was filled, so its
				// keyword is searched without reading or checking the input box.
				RegularBean keywordBean = (RegularBean) v.getTag();

				String keyword = keywordBean.getKeyword();

				bundle = new Bundle();
				bundle.putInt("type", 2);
				bundle.putString("keyword", keyword);
				startActivityWithBundle(SearchResultActivity.class, bundle);

			}

			break;

		}

		// Runs for every click, including the two cases handled above.
		super.onClick(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		addBodyView(R.layout.activity_search);

		setHeaderTitle("搜一搜");
		setHeaderIcons(R.drawable.btn_back, -1);

		searchTypeGroup = (RadioGroup) findViewById(R.id.radioGroup1);
		searchTypeGroup.setOnCheckedChangeListener(this);

		keywordInput = (EditText) findViewById(R.id.et_search);

		keywordInput.setOnEditorActionListener(this);

		findViewById(R.id.btn_search).setOnClickListener(this);

		Analytics.onEvent(this, AppConstants.TrackingEvents.enterSearch);

		loadRegularKeywords();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
	{
		if (actionId == EditorInfo.IME_ACTION_SEARCH)
		{
			if (v.getId() == R.id.et_search)
			{
				// Sends the keyboard's search key through the same check and navigation as tapping
				// the button.
				findViewById(R.id.btn_search).performClick();
			}

			// The search action is consumed even when it comes from another view, so no default
			// handling follows.
			return true;
		}

		return false;
	}

	@RequestCallback(requestId = 1)
	public void onPostExecuteForSearchKeyword(RegularListBean result)
	{
		List<RegularBean> userKeywords = result.getUserkeyWord();
		List<RegularBean> systemKeywords = result.getSystemkeyWord();

		List<RegularBean> list = new ArrayList<RegularBean>();

		// User keywords carry their text in content, so it is copied into keyword because the grid
		// reads only getKeyword. User keywords fill the grid first, then system ones.
		if (userKeywords != null && userKeywords.size() > 0)
		{
			for (RegularBean keywordBean : userKeywords)
			{
				keywordBean.setKeyword(keywordBean.getContent());
				list.add(keywordBean);
			}
		}

		if (systemKeywords != null && systemKeywords.size() > 0)
		{
			for (RegularBean keywordBean : systemKeywords)
			{
				list.add(keywordBean);
			}
		}

		// With no keywords the section label is hidden, and the loop below makes every tab
		// invisible.
		if (list.size() <= 0)
		{
			list = new ArrayList<RegularBean>();

			findViewById(R.id.sec_menu_label1).setVisibility(View.INVISIBLE);
		}

		ViewGroup container = (ViewGroup) findViewById(R.id.container_article);

		for (int i = 0; i < container.getChildCount(); i++)
		{
			ViewGroup viewGroup = (ViewGroup) container.getChildAt(i);

			for (int j = 0; j < viewGroup.getChildCount(); j++)
			{
				// three keyword tabs per row
				int index = i * 3 + j;

				// For example, the second row (i = 1) and third tab (j = 2) take list item 5. Tabs
				// past the end of the list are made invisible rather than removed, so the layout
				// keeps its shape.
				if (list.size() > index)
				{
					RegularBean keywordBean = list.get(index);

					TextView tab = (TextView) viewGroup.getChildAt(j);

					tab.setText(keywordBean.getKeyword());
					tab.setTag(keywordBean);
					tab.setOnClickListener(this);
					tab.setId(18);
				} else
				{
					viewGroup.getChildAt(j).setVisibility(View.INVISIBLE);
				}
			}
		}
	}


}
