/*
 * Shows one question passed in the launching intent and lists its answers. onCreate reads the
 * serialized "entity" extra and puts the question text above the list. Only when a question
 * arrived does it create the list adapter and request the answers, and the reply with request id 1
 * then fills that adapter. With no question the screen stays empty and no request is sent.
 */
package cn.garteno.xcf.ui.faq;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import app.adapter.CommonAbsAdapter;
import app.http.RequestHelper;

import cn.garteno.xcf.R;
import cn.garteno.xcf.entity.FAQQuestionBean;
import cn.garteno.xcf.entity.FAQQuestionListBean;
import cn.garteno.xcf.interfaces.App;
import cn.garteno.xcf.interfaces.BaseActivity;
import cn.garteno.xcf.network.ApiUrls;

import com.valvivia.framework.http.annotation.RequestCallback;

import java.util.HashMap;
import java.util.List;

public class FAQAnswerActivity extends BaseActivity {

	private TextView descriptionView;
	private ListView answerList;

	FAQQuestionBean question;
	List<FAQQuestionBean> questions;

	CommonAbsAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addBodyView(R.layout.activity_faq_answer);
		descriptionView = (TextView) findViewById(R.id.tv_desc);
		answerList = (ListView) findViewById(R.id.listView1);

		setHeaderTitle("回答");
		setHeaderIcons(R.drawable.btn_back, -1);

		if (getIntent().getExtras() != null) {
			question = (FAQQuestionBean) getIntent().getExtras().getSerializable("entity");
		}

		if (question != null) {
			descriptionView.setText(question.getContext());
			adapter = new CommonAbsAdapter(this, null);
			answerList.setAdapter(adapter);
			loadAnswers(question.getId());
		}
	}

	/**
	 * Sends the current user id and the question id, tagged as request 1 so
	 * onPostExecuteForQuestions receives the parsed FAQQuestionListBean.
	 */
	private void loadAnswers(int quesId) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", App.getUserBean().getUserId() + "");
		params.put("quesId", quesId + "");
		RequestHelper.getEncrypted(ApiUrls.InterlocutionUrls.searchAnswerUrl, this, params, FAQQuestionListBean.class, 1);
	}

	@RequestCallback(requestId = 1)
	public void onPostExecuteForQuestions(FAQQuestionListBean data) {
		questions = data.getData();
		adapter.setItems(questions);
	}
}
