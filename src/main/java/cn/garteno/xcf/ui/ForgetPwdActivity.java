/*
 * Second step of the password reset. It receives the verification code and user id from
 * ForgetPwdInputPhoneActivity as Vcode and UserId extras. The code the user types is compared
 * locally with Vcode, and the two password fields must match before the new password is sent. Both
 * a successful reply and an error set the stored user id to 0 and open LoginActivity.
 */
package cn.garteno.xcf.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import app.http.RequestHelper;
import app.http.mode.EncryptType;
import app.request.config.Request;

import cn.garteno.xcf.R;
import cn.garteno.xcf.interfaces.App;
import cn.garteno.xcf.interfaces.BaseActivity;
import cn.garteno.xcf.network.ApiUrls;
import cn.garteno.xcf.network.XcfResponse;

import com.valvivia.framework.http.annotation.RequestCallback;

import java.util.HashMap;

/**
 * 重置密码
 */
public class ForgetPwdActivity extends BaseActivity {
	EditText verifyCodeEdit;
	EditText newPwdEdit;
	EditText confirmPwdEdit;

	String verifyCode;
	int userId;

	boolean checkInput() {
		if (isTextEmpty(verifyCodeEdit)) {
			showToast("请输入验证码");
			return false;
		} else if (!verifyCodeEdit.getText().toString().equals(verifyCode)) {
			showToast("验证码错误");
			return false;
		} else if (isTextEmpty(newPwdEdit)) {
			showToast("请输入新密码");
			return false;
		} else if (isTextEmpty(confirmPwdEdit)) {
			showToast("请再次输入密码");
			return false;
		} else if (!newPwdEdit.getText().toString().equals(confirmPwdEdit.getText().toString())) {
			showToast("您2次输入的密码不一致");
			return false;
		} else {
			return true;
		}
	}

	private String newPassword;

	void submitPassword(String pwd) {
		newPassword = pwd;
		HashMap<String, String> params = new HashMap<>();
		// The previous screen turns a user id of 0 into -1, and a missing UserId extra also gives
		// -1, so the request may carry -1.
		params.put("UserId", userId + "");
		params.put("newPwd", pwd);
        params.put("type", "0");
		Request.registerString(ApiUrls.ActionUrls.updatePwdUrl);
		// Unlike the other requests here, this one is sent with EncryptType.NONE.
		RequestHelper.getWithCipher(ApiUrls.ActionUrls.updatePwdUrl, this, params, EncryptType.NONE, XcfResponse.class, 1);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.confirm) {
			// 确认
			if (checkInput()) {
				hideKeyboard(verifyCodeEdit);
				submitPassword(newPwdEdit.getText().toString());
			}
		}
		super.onClick(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_pwd);
		setHeaderTitle("设置新密码");
		setHeaderIcons(-1, -1);
		onReset();
	}

	@RequestCallback(action = "onError")
	public void onError(int errorType, String errorMessage) {
		// On error the user is sent to login as well, but this screen is not finished, so it stays
		// on the back stack.
		App.getUserBean().setUserId(0);
		openActivity(LoginActivity.class);
	}

	@RequestCallback(requestId = 1)
	public void onPostExecuteForUpdatePassword(XcfResponse result) {
		// On success the screen is finished too, so Back from login does not return here.
		App.getUserBean().setUserId(0);
		openActivity(LoginActivity.class);
		finish();
	}

	@Override
	public void onReset() {
		if (getIntent().getExtras() != null) {
			verifyCode = getIntent().getExtras().getString("Vcode");
			// -1 is used when UserId is absent.
			userId = getIntent().getExtras().getInt("UserId", -1);
		}
		findViewById(R.id.confirm).setOnClickListener(this);
		verifyCodeEdit = (EditText) findViewById(R.id.et_verify_code);
		newPwdEdit = (EditText) findViewById(R.id.et_new_pwd);
		confirmPwdEdit = (EditText) findViewById(R.id.et_confirm_pwd);
		super.onReset();
	}

}
