/*
 * Loads the user's reading-preference list (request 1) into a checkbox list. The header save
 * button sends the names of the ticked entries (request 2), and the screen closes once the server
 * replies. Each entry's tag field holds its ticked state; onCheckedChanged sets it and
 * submitPreferences reads it.
 */
package cn.garteno.xcf.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;

import cn.garteno.xcf.R;
import cn.garteno.xcf.entity.ReadingPreferBean;
import cn.garteno.xcf.entity.ReadingPreferListBean;
import cn.garteno.xcf.interfaces.App;
import cn.garteno.xcf.interfaces.BaseActivity;
import cn.garteno.xcf.network.ApiUrls;
import cn.garteno.xcf.network.XcfResponse;

import com.valvivia.framework.http.annotation.RequestCallback;

import app.adapter.CommonAbsAdapter;
import app.http.RequestHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 阅读偏好
 */
public class ReadingPreferActivity extends BaseActivity implements
		CompoundButton.OnCheckedChangeListener {

	ViewGroup container;
	private ListView listView;
	CommonAbsAdapter adapter;
	CheckBox[] checkBoxes;
	LayoutInflater inflater;
	List<ReadingPreferBean> prefers = new ArrayList<ReadingPreferBean>();

	private void requestPreferList() {
		HashMap<String, String> map = new HashMap<String, String>();

		map.put("UserId", App.getUserBean().getUserId() + "");

		RequestHelper.getEncrypted(ApiUrls.ActionUrls.readLoveAltUrl, this, map,
				ReadingPreferListBean.class,
				1);
	}

	private void submitPreferences() {
		String content = "";
		// Joins the names of entries whose tag is 1; for example A(1), B(0), C(1) gives "A,C".
		// With nothing ticked, an empty string is sent.
		if (prefers != null) {
			for (int i = 0; i < prefers.size(); i++) {
				if (prefers.get(i).getTag() == 1) {
					content += prefers.get(i).getArticleAttention() + ",";
				}
			}
		}

		if (!TextUtils.isEmpty(content)) {
			content = content.substring(0, content.length() - 1);
		}

		HashMap<String, String> map = new HashMap<String, String>();

		map.put("ArticleAttention", content);
		map.put("UserId", App.getUserBean().getUserId() + "");

		RequestHelper.getEncrypted(
				ApiUrls.ActionUrls.azPreferenceUrl, this, map,
				XcfResponse.class,
				2);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The checkbox's view tag must hold its list position as an Integer, or the cast fails.
		int position = (Integer) buttonView.getTag();
		prefers.get(position).setTag(isChecked ? 1 : 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.header_right_tv:
			submitPreferences();
			break;

		default:
			break;
		}

		super.onClick(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addBodyView(R.layout.activity_prefer);
		listView = (ListView) findViewById(R.id.listView1);
		findViewById(R.id.header_right_tv).setOnClickListener(this);
		setHeaderTitle("阅读偏好设置");
		setHeader(R.drawable.btn_back, "保存");
		// onReset needs listView, so listView must be found first. The request goes out only after
		// the adapter exists to receive the result.
		onReset();
		requestPreferList();
	}

	@RequestCallback(requestId = 1)
	public void onPostExecuteForReadingPrefer(ReadingPreferListBean dataBean) {
		// prefers is replaced even by a null or empty result, which the submit loop tolerates. The
		// adapter is updated only when there are items.
		prefers = dataBean.getReadLove();
		if (prefers != null && prefers.size() > 0) {
			adapter.setItems(prefers);
		}
	}

	@RequestCallback(requestId = 2)
	public void onPostExecuteForSelectPrefer(XcfResponse dataBean) {
		finish();
	}

	@Override
	public void onReset() {
		adapter = new CommonAbsAdapter(this, null);
		adapter.setOnCheckedChangeListener(this);
		listView.setAdapter(adapter);
		super.onReset();
	}
}
