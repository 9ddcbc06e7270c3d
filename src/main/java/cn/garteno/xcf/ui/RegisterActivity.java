/*
 * First registration step: it checks a phone number, then chains two requests. The register button
 * stores the trimmed number in phone and sends request 1 to check the user. Its callback sends
 * request 2 for a verification code for that stored number. A reply with a non-empty code opens
 * the second step with the code and the number in its bundle.
 */
package cn.garteno.xcf.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import app.http.RequestHelper;
import app.http.mode.EncryptType;

import cn.garteno.xcf.R;
import cn.garteno.xcf.entity.AuthCodeBean;
import cn.garteno.xcf.interfaces.BaseActivity;
import cn.garteno.xcf.network.ApiUrls;
import cn.garteno.xcf.network.XcfResponse;

import com.valvivia.framework.http.annotation.RequestCallback;

import java.util.HashMap;
import java.util.Map;

public class RegisterActivity extends BaseActivity {
    private String phone;
    EditText phoneEdit;

    /**
     * Shows a toast and returns false at the first failure: an empty field, or a value that is not
     * 1 followed by ten digits. For example, 13812345678 passes. The check runs on the untrimmed
     * text, and trimming happens only after it passes.
     */
    boolean validatePhone() {
        if (isTextEmpty(phoneEdit)) {
            showToast("请输入手机号码");
            return false;
        } else if (!matchesRegex(phoneEdit.getText().toString(), "1[0-9]{10}")) {
            showToast("请输入正确的手机号码");
            return false;
        }
        return true;
    }

    void checkUser() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("tag", phone);
        RequestHelper.getWithCipher(ApiUrls.ActionUrls.checkUserUrl, this, params, EncryptType.NONE, XcfResponse.class, 1);
    }

    void requestAuthCode(String phone) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("phone", phone);
        RequestHelper.getWithCipher(ApiUrls.ActionUrls.vcodeUrl, this, params, EncryptType.NONE, AuthCodeBean.class, 2);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_btn:
                if (validatePhone()) {
                    hideKeyboard(phoneEdit);
                    // phone must be set here before checkUser reads it. onPostExecuteForCheckUser
                    // reads it again later.
                    phone = phoneEdit.getText().toString().trim();
                    checkUser();
                }
                break;

            case R.id.register_login:
                openActivity(LoginActivity.class);
                break;
        }
        super.onClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // onReset wires the buttons and the field before any click can arrive.
        onReset();
        setupKeyboardListener();
    }

    @RequestCallback(requestId = 2)
    public void onPostExecuteForAuthCode(AuthCodeBean resp) {
        // A missing or empty code opens nothing and leaves the user on this screen.
        if (!TextUtils.isEmpty(resp.getVcode())) {
            launchBundle = new Bundle();
            // 短信验证码
            launchBundle.putString("Vcode", resp.getVcode());
            launchBundle.putString("phone", phoneEdit.getText().toString());
            startActivityWithBundle(RegisterStep2Activity.class, launchBundle);
        }
    }

    @RequestCallback(requestId = 1)
    public void onPostExecuteForCheckUser(XcfResponse resp) {
        // Any reply that reaches this callback moves on to the code request for the number saved
        // at click time.
        requestAuthCode(phone);
    }

    @Override
    public void onReset() {
        findViewById(R.id.register_btn).setOnClickListener(this);
        findViewById(R.id.register_login).setOnClickListener(this);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        super.onReset();
    }
}
