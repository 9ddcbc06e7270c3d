/*
 * Sends the user's feedback text together with the signed-in user's id, then closes the screen
 * once the server replies. The header's right button submits, but only after a check that the text
 * box is not empty.
 */
package cn.garteno.xcf.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import app.http.RequestHelper;

import cn.garteno.xcf.R;
import cn.garteno.xcf.interfaces.App;
import cn.garteno.xcf.interfaces.BaseActivity;
import cn.garteno.xcf.network.ApiUrls;
import cn.garteno.xcf.network.XcfResponse;

import com.valvivia.framework.http.annotation.RequestCallback;

import java.util.HashMap;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseActivity {
	EditText contentEdit;

	boolean checkInput() {
		if (isTextEmpty(contentEdit)) {
			showToast("请输入反馈内容");
			return false;
		} else {
			return true;
		}
	}

	void submitFeedback(String content) {
		HashMap<String, String> params = new HashMap<>();
		params.put("userId", App.getUserBean().getUserId() + "");
		// The key is sent exactly as written here and must match what the server reads.
		params.put("contect", content);
		// Request id 1 routes the reply to onPostExecuteForFeedback.
		RequestHelper.getEncrypted(ApiUrls.ActionUrls.addSuggestionUrl, this, params, XcfResponse.class, 1);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.header_right_tv) {
			// 确认
			if (checkInput()) {
				hideKeyboard(contentEdit);
				submitFeedback(contentEdit.getText().toString());
			}
		}
		super.onClick(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addBodyView(R.layout.activity_feedback);
		setHeaderTitle("意见反馈");
		setHeader(R.drawable.btn_back, "提交");
		onReset();
	}

	@RequestCallback(requestId = 1)
	public void onPostExecuteForFeedback(XcfResponse result) {
		// Any reply routed to request id 1 clears the text and closes the screen. No field of the
		// response is checked.
		contentEdit.setText("");
		finish();
	}

	@Override
	public void onReset() {
		findViewById(R.id.header_right_tv).setOnClickListener(this);
		contentEdit = (EditText) findViewById(R.id.et_content);
		super.onReset();
	}
}
