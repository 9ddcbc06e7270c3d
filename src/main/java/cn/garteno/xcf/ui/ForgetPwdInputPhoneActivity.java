/*
 * First step of the password reset. It accepts a phone number or an email address, checks it
 * against two patterns, and asks the server for a verification code. The code and user id in the
 * reply are passed to ForgetPwdActivity, and this screen then finishes.
 */
package cn.garteno.xcf.ui;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import app.http.RequestHelper;
import app.http.mode.EncryptType;

import cn.garteno.xcf.R;
import cn.garteno.xcf.entity.VerifyCodeBean;
import cn.garteno.xcf.interfaces.BaseActivity;
import cn.garteno.xcf.network.ApiUrls;

import com.valvivia.framework.http.annotation.RequestCallback;

import java.util.HashMap;

/**
 * 输入手机号
 */
public class ForgetPwdInputPhoneActivity extends BaseActivity {

	EditText phoneEdit;

	boolean checkInput() {
		if (isTextEmpty(phoneEdit)) {
			showToast("请输入手机号码或邮箱地址");
			return false;
		} else if (!matchesRegex(phoneEdit.getText().toString(), "1[0-9]{10}") && !matchesRegex(phoneEdit.getText().toString(), "^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$")) {
			showToast("请输入正确的手机号码或邮箱地址");
			return false;
		} else {
			return true;
		}
	}

	void requestVerifyCode(String phone) {
		HashMap<String, String> params = new HashMap<>();
		// Phone numbers and emails are both sent under the "email" key.
		params.put("email", phone);
		RequestHelper.getWithCipher(ApiUrls.ActionUrls.emailCheckUrl, this, params, EncryptType.NONE, VerifyCodeBean.class, 1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_btn:
			// 获取验证码
			if (checkInput()) {
				hideKeyboard(phoneEdit);
				// The value is trimmed for the request, but checkInput and the bundled "phone"
				// extra use the untrimmed text.
				requestVerifyCode(phoneEdit.getText().toString().trim());
			}
			break;
		case R.id.register_login:
			// 登录
			openActivity(LoginActivity.class);
			break;

		default:
			break;
		}
		super.onClick(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The registration layout is reused; onReset changes the field's hint and input type to
		// suit this screen.
		setContentView(R.layout.activity_register);
		onReset();
		setupKeyboardListener();
	}

	@RequestCallback(requestId = 1)
	public void onPostExecuteForVerifyCode(VerifyCodeBean result) {
		bundle = new Bundle();
		bundle.putString("Vcode", result.getVcode());
		// A user id of 0 in the reply is passed on as -1.
		bundle.putInt("UserId", result.getUserId() == 0 ? -1 : result.getUserId());
		bundle.putString("phone", phoneEdit.getText().toString());
		startActivityWithBundle(ForgetPwdActivity.class, bundle);
		// Finishing here means Back from the next screen does not return to this one.
		finish();
	}

	@Override
	public void onReset() {
		// 获取验证码
		findViewById(R.id.register_btn).setOnClickListener(this);
		// 登录
		findViewById(R.id.register_login).setOnClickListener(this);
		phoneEdit = (EditText) findViewById(R.id.et_phone);
		phoneEdit.setHint("输入手机号或邮箱");
		phoneEdit.setInputType(InputType.TYPE_CLASS_TEXT);
		super.onReset();
	}

}
