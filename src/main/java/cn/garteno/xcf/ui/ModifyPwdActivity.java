/*
 * Lets the logged-in user change their password. onCreate builds the screen and calls onReset to
 * bind the three input fields and the header submit button. A click on submit runs checkInput,
 * then requestModifyPwd sends the request with id 1. onPostExecuteForModifyPwd, which is bound to
 * that id, updates the stored user and closes the screen.
 */
package cn.garteno.xcf.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.garteno.xcf.R;
import cn.garteno.xcf.interfaces.App;
import cn.garteno.xcf.interfaces.BaseActivity;
import cn.garteno.xcf.network.ApiUrls;
import cn.garteno.xcf.network.XcfResponse;

import com.valvivia.framework.http.annotation.RequestCallback;

import app.util.ObjectStorageUtils;
import app.http.RequestHelper;
import app.http.mode.EncryptType;

import java.util.HashMap;
import java.util.Map;

public class ModifyPwdActivity extends BaseActivity {

	EditText oldPwdEdit, newPwdEdit, confirmPwdEdit;

	@Override
	public void onReset() {
		findViewById(R.id.header_right_tv).setOnClickListener(this);
		oldPwdEdit = (EditText) findViewById(R.id.et_old_pwd);
		newPwdEdit = (EditText) findViewById(R.id.et_new_pwd);
		confirmPwdEdit = (EditText) findViewById(R.id.et_confirm_pwd);
		super.onReset();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.addBodyView(R.layout.activity_modify_pwd);
		setHeaderTitle("修改密码");
		setHeader(R.drawable.btn_back, "提交");
		onReset();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_right_tv:
			if (checkInput()) {
				hideKeyboard(oldPwdEdit);
				requestModifyPwd(oldPwdEdit.getText().toString(),
						newPwdEdit.getText().toString());
			}
			break;
		}
		super.onClick(v);
	}

	/**
	 * Checks run in a fixed order and stop at the first failure with a toast: old empty, new
	 * empty, new equal to old, confirm empty, confirm not matching. For example, old "a1" with new
	 * "a1" fails at the third check even when confirm is blank.
	 */
	boolean checkInput() {
		if (isTextEmpty(oldPwdEdit)) {
			showToast("请输入原始密码");
			return false;
		}
		if (isTextEmpty(newPwdEdit)) {
			showToast("请输入新密码");
			return false;
		}
		if (newPwdEdit.getText().toString()
				.equals(oldPwdEdit.getText().toString())) {
			showToast("新密码和原始密码相同，请重新输入");
			return false;
		}
		if (isTextEmpty(confirmPwdEdit)) {
			showToast("请再次输入密码");
			return false;
		}
		if (!newPwdEdit.getText().toString()
				.equals(confirmPwdEdit.getText().toString())) {
			showToast("您2次输入的密码不一致");
			return false;
		}
		return true;
	}

	void requestModifyPwd(String oldpwd, String newpwd) {
		// Kept in a field because the success callback only receives the response, yet must write
		// the new password into the in-memory user bean and its stored copy.
		this.newPassword = newpwd;
		Map<String, String> params = new HashMap<String, String>();
		params.put("UserId",App.getUserBean().getUserId() + "");
		params.put("oldPwd", oldpwd);
		params.put("newPwd", newpwd);
		params.put("type", "1");
		String url = ApiUrls.ActionUrls.updatePwdUrl;
		// The trailing 1 is the request id that routes the reply to onPostExecuteForModifyPwd.
		RequestHelper.getWithCipher(url, this, params, EncryptType.NONE,
				XcfResponse.class, 1);
	}

	private String newPassword;

	@RequestCallback(requestId = 1)
	public void onPostExecuteForModifyPwd(XcfResponse response) {
		// The in-memory bean is changed first so that the object written under the key "userbean"
		// already holds the new password.
		showToast("修改成功");
		// 修改内存中的bean对象
		App.getUserBean().setPassword(newPassword);
		// 更新本地的对象
		ObjectStorageUtils.writeObject(this, App.getUserBean(),"userbean");
		finish();
	}
}
