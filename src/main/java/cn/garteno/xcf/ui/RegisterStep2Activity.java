/*
 * Second registration step: it checks the code, nickname and passwords against local rules, then
 * registers the account and stores the returned user. The phone number and the expected code
 * arrive in the launch bundle. A dialog shown on create lets the user ask for a new code, limited
 * to one per minute by lastCodeSentTime. Request 1 replaces the expected code. When request 2's
 * reply holds at least one user, that user is saved to App and to local storage before the
 * personal-info screen opens.
 */
package cn.garteno.xcf.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import app.util.ObjectStorageUtils;
import app.http.RequestHelper;
import app.http.mode.EncryptType;

import cn.garteno.xcf.R;
import cn.garteno.xcf.entity.AuthCodeBean;
import cn.garteno.xcf.entity.RegUserBean;
import cn.garteno.xcf.entity.RegUserListBean;
import cn.garteno.xcf.entity.UserBean;
import cn.garteno.xcf.interfaces.App;
import cn.garteno.xcf.interfaces.BaseActivity;
import cn.garteno.xcf.network.ApiUrls;
import cn.garteno.xcf.view.RegDialog;

import com.valvivia.framework.http.annotation.RequestCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RegisterStep2Activity extends BaseActivity {
    EditText verifyCodeEdit;
    EditText passwordEdit;
    EditText confirmPasswordEdit;
    EditText nicknameEdit;
    // 手机号码
    String phone;
    // 验证码
    String vcode;
    /**
     * Time of the last code sent, in milliseconds. It is set when the screen opens with extras and
     * when a new code arrives.
     */
    long lastCodeSentTime;	
    Dialog regDialog;

    // 验证页面信息
    boolean validateInput() {
        // The typed code must equal the server's code exactly. Checks stop at the first failure
        // with a toast, in this order: code, nickname, password, confirmation, match.
        if (isTextEmpty(verifyCodeEdit)) {
            showToast("请输入验证码");
            return false;
        } else if (!verifyCodeEdit.getText().toString().equals(vcode)) {
            showToast("验证码错误！");
            return false;
        } else if (isTextEmpty(nicknameEdit)) {
            showToast("请输入您的昵称");
            return false;
        }

        if (isTextEmpty(passwordEdit)) {
            showToast("请输入密码");
            return false;
        } else if (isTextEmpty(confirmPasswordEdit)) {
            showToast("请再次输入密码");
            return false;
        } else if (!passwordEdit.getText().toString().equals(confirmPasswordEdit.getText().toString())) {
            showToast("您2次输入的密码不一致");
            return false;
        } 
        return true;
    }

    void requestAuthCode(String phone) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("phone", phone);
        RequestHelper.getWithCipher(ApiUrls.ActionUrls.vcodeUrl, this, params, EncryptType.NONE, AuthCodeBean.class, 1);
    }

    void requestRegister(String verCode, String phone, String nickname, String password) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("verCode", verCode);
        params.put("phone", phone);
        params.put("password", password);
        params.put("nickName", nickname);
        // All four values are sent with EncryptType.NONE, and the reply goes to request 2's
        // callback.
        RequestHelper.getWithCipher(ApiUrls.ActionUrls.registerUrl, this, params, EncryptType.NONE, RegUserListBean.class, 2);
    }
    
    //初始化弹框
    void showCustomDialog(){
        // The dialog sends its button clicks to this activity, where they arrive in onClick as
        // btn_blue and btn_red. Touching outside the dialog does not close it.
        this.regDialog = new RegDialog(this,R.style.CustomDialogStyle);
        regDialog.setCanceledOnTouchOutside(false);
        regDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        ((RegDialog) regDialog).setListener(this);
        regDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_btn:
                if (validateInput()) {
                    hideKeyboard(verifyCodeEdit);
                    requestRegister(verifyCodeEdit.getText().toString(), phone, nicknameEdit.getText().toString(), passwordEdit.getText().toString());
                }
                break;

            case R.id.register_login:
                finish();
                break;
                
            case R.id.btn_blue:
                //取消
                if (regDialog!=null && regDialog.isShowing()) {
                    // Cancel only closes the dialog. Setting it to null keeps the later null
                    // checks correct.
                    regDialog.dismiss();
                    regDialog = null;
                }
                break;
            case R.id.btn_red:      
                //确定 
                if (regDialog!=null && regDialog.isShowing()) {
                    regDialog.dismiss();
                    regDialog = null;
                }
                // Example: if the screen opened at time T with a code, confirm at T+30s shows a
                // toast, while confirm at T+61s requests a new code. Without extras,
                // lastCodeSentTime stays 0, so the first request goes through.
                if (System.currentTimeMillis() - lastCodeSentTime < 60 * 1000l) {
                    showToast("一分钟之内无法重复发送验证码");
                } else {
                    requestAuthCode(phone);
                }
                break;
        }
        super.onClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reg_step2);
        onReset();
        setupKeyboardListener();
        // The dialog opens after onReset, so phone and lastCodeSentTime are already set when it
        // can be used.
        showCustomDialog();
    }

    @RequestCallback(requestId = 1)
    public void onPostExecuteForAuthCode(AuthCodeBean resp) {
        if (!TextUtils.isEmpty(resp.getVcode())) {
            // 短信验证码
            vcode = resp.getVcode();
            // The timer restarts only when a non-empty code arrives, so a reply without a code
            // does not block the next minute.
            lastCodeSentTime = System.currentTimeMillis();
        }
    }

    @RequestCallback(requestId = 2)
    public void onPostExecuteForRegister(RegUserListBean resp) {
        List<RegUserBean> users = resp.getUser();
        if (users != null && users.size() > 0) {
            showToast("注册成功");
            UserBean userBean = new UserBean();
            // Only the first returned user is used, and the password stored is the one typed on
            // this screen.
            userBean.setUserId(users.get(0).getId());
            userBean.setPhoneNo(users.get(0).getMobile());
            userBean.setNikeName(users.get(0).getNickname());
            userBean.setPassword(passwordEdit.getText().toString());
            //保存本地
            App.setUserBean(userBean);
            // The user is kept both in App and on disk under the key userbean.
            ObjectStorageUtils.writeObject(this, userBean, "userbean");
            //跳到需要完善个人信息的界面
            openActivity(CompletePersonalActivity.class);
        }
    }

    @Override
    public void onReset() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // 短信验证码
            vcode = bundle.getString("Vcode");
            phone = bundle.getString("phone");
            // Starting the timer here treats the code sent by the first step as just sent.
            lastCodeSentTime = System.currentTimeMillis();
        }
        
        findViewById(R.id.register_btn).setOnClickListener(this);
        findViewById(R.id.register_login).setOnClickListener(this);
        verifyCodeEdit = (EditText) findViewById(R.id.et_verify_code);
        passwordEdit = (EditText) findViewById(R.id.et_pwd);
        confirmPasswordEdit = (EditText) findViewById(R.id.et_confirm_pwd);
        nicknameEdit = (EditText) findViewById(R.id.et_nickname);
        super.onReset();
    }
}
