/*
 * Lists the executives of one stock. onCreate binds the list and adapter, records a tracking event
 * and reads the stock code and name from the intent. It loads executives only when a code is
 * present, and the response with request id 1 fills the adapter.
 */
package cn.garteno.xcf.ui.faq;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.adapter.CommonAbsAdapter;
import app.constants.AppConstants;
import app.http.RequestHelper;

import cn.garteno.xcf.R;
import cn.garteno.xcf.entity.FAQExecutiveBean;
import cn.garteno.xcf.entity.FAQExecutiveListBean;
import cn.garteno.xcf.interfaces.BaseActivity;
import cn.garteno.xcf.network.ApiUrls;

import com.valvivia.framework.http.annotation.RequestCallback;

import app.analytics.Analytics;

import java.util.HashMap;
import java.util.List;

public class FAQExecutiveListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private ListView executiveListView;
	String stockCode;
	String title;

	List<FAQExecutiveBean> executives;

	CommonAbsAdapter executiveAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addBodyView(R.layout.activity_faq_executive_list);
		executiveListView = (ListView) findViewById(R.id.listView1);
		executiveListView.setOnItemClickListener(this);

		// A fixed default header title, replaced below whenever the intent carries a non-empty
		// name.
		setHeaderTitle("平安银行");
		setHeaderIcons(R.drawable.btn_back, -1);
		Analytics.onEvent(this, AppConstants.TrackingEvents.viewStockSeniorExec);

		// The adapter starts empty; setItems in the callback supplies the rows.
		executiveAdapter = new CommonAbsAdapter(this, null, this);
		executiveListView.setAdapter(executiveAdapter);

		if (getIntent().getExtras() != null) {
			stockCode = getIntent().getExtras().getString("stockCode");
			title = getIntent().getExtras().getString("name");
			if (!TextUtils.isEmpty(title))
				setHeaderTitle(title);
		}
		
		// Without a stock code no request is sent and the list stays empty.
		if(!TextUtils.isEmpty(stockCode))
			loadExecutives(stockCode);
	}

	/**
	 * Sends just the stock code, with no user id, tagged as request 1 so
	 * onPostExecuteForExecutiveFAQ receives the parsed FAQExecutiveListBean.
	 */
	private void loadExecutives(String stockCode) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("stockCode", stockCode);
		RequestHelper.getEncrypted(ApiUrls.InterlocutionUrls.searchStockManagerUrl, this, params, FAQExecutiveListBean.class, 1);
	}

	@RequestCallback(requestId = 1)
	public void onPostExecuteForExecutiveFAQ(FAQExecutiveListBean data) {
		executives = data.getData();
		executiveAdapter.setItems(executives);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

}
