/*
 * Runs the sign-in screen, choosing in onCreate between a full form with email and third-party
 * buttons, for a cached user whose id is 0, and a relogin form that shows the cached nickname and
 * avatar. Password login and Sina, QQ or WeChat authorization each send a request through
 * RequestHelper, whose replies return to the methods tagged with request ids 1 and 2. Those
 * callbacks store the returned UserBean in App, preferences and object storage, then open the home
 * screen or the profile-completion screen. The loginLayout, emailEdit and pwdEdit fields are set
 * in onCreate and initView, and validation and click handling read them afterwards.
 */
package cn.garteno.xcf.ui;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.garteno.xcf.R;
import cn.garteno.xcf.entity.UserBean;
import cn.garteno.xcf.interfaces.App;
import cn.garteno.xcf.interfaces.BaseActivity;
import cn.garteno.xcf.network.ApiUrls;
import cn.garteno.xcf.push.UpdatePushStateService;
import cn.garteno.xcf.util.ObjectCache;
import cn.garteno.xcf.util.PrefsHelper;

import com.valvivia.framework.http.annotation.RequestCallback;
import com.umeng.socialize.bean.SHARE_MEDIA;

import app.util.AndroidUtils;
import app.util.ObjectStorageUtils;
import app.http.RequestHelper;
import app.http.mode.EncryptType;
import app.util2.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginActivity extends BaseActivity {

	/**
	 * emailEdit is assigned only when the full login layout is shown.
	 */
	EditText pwdEdit, emailEdit;
	/**
	 * Layout resource id chosen in onCreate; comparing it with R.layout.activity_login tells
	 * whether an email field exists.
	 */
	int loginLayout;
	void doNothing() {
	}

	/**
	 * Sends the authorized identity to the third-party login endpoint, and the reply is routed to
	 * the requestId 2 callback. Appending "" turns a null nickname or icon URL into the text
	 * "null".
	 */
	private void loginThirdParty(String uid, int loginType, String nickname,
			String headimgurl) {
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("thirdPartyFlag", uid);
		paramsMap.put("loginType", loginType + "");
		paramsMap.put("userName", nickname + "");
		paramsMap.put("iconUrl", headimgurl + "");
		RequestHelper.getWithCipher(ApiUrls.ThirdPartyUrls.thirdLoginUrl, this, paramsMap, EncryptType.NONE,
				UserBean.class, 2);
	}

	@Override
	public void onShareResult(SHARE_MEDIA shareMedia, Object obj) {
		// The authorization result is read as a map whose "uid", "name" and "iconurl" entries are
		// converted to strings.
		Map<String, Object> result = (Map<String, Object>) obj;
		// 授权用户的 uid
		String uid = result.get("uid").toString();
		String nickname = result.get("name").toString();
		String headimgurl = result.get("iconurl").toString();
		// Nickname and avatar path are cached only when both are non-empty, and initView later
		// checks "nickname" to choose between the home and profile-completion screens.
		if (!TextUtils.isEmpty(nickname) && !TextUtils.isEmpty(headimgurl)) {
			PrefsHelper.putString("nickname", nickname);
			PrefsHelper.putString("path", headimgurl);
		}

		// loginType codes sent to the server are 3 for Sina, 2 for QQ and 4 for WeChat.
		if (shareMedia == SHARE_MEDIA.SINA) {
			// 调用新浪接口；
			  loginThirdParty(uid, 3, nickname, headimgurl);
		} else if (shareMedia == SHARE_MEDIA.QQ) {
			// 调用qq接口
			  loginThirdParty(uid, 2, nickname, headimgurl);
		} else if (shareMedia == SHARE_MEDIA.WEIXIN) {
			// Only the WeChat branch checks for an empty uid before sending.
			if (!TextUtils.isEmpty(uid)) {
				loginThirdParty(uid, 4, nickname, headimgurl);
			}
		}
		super.onShareResult(shareMedia, bundle);
	}

	/**
	 * True only when a UserBean was stored under "userbean" by the password-login callback and
	 * that bean allows auto-login.
	 */
	boolean isLoggedIn() {
		UserBean bean = (UserBean) ObjectStorageUtils.readObject(this,
				"userbean");
		return bean != null && bean.getCanAutoLogin();
	}

	/**
	 * Clears the in-memory and stored user, then restarts this activity so onCreate chooses the
	 * layout again.
	 */
	protected void switchAccount() {
		App.setUserBean(null);
		ObjectStorageUtils.writeObject(this, null, "userbean");
		startActivity(new Intent(this, LoginActivity.class));
		finish();
	}

	@Override
	public void onShareCancel(SHARE_MEDIA shareMedia) {
		// Re-enables the button that onClick disabled before authorization, so the user can try
		// again.
		if (shareMedia == SHARE_MEDIA.SINA) {
			findViewById(R.id.btn_sina_login).setEnabled(true);
		} else if (shareMedia == SHARE_MEDIA.QQ) {
			findViewById(R.id.btn_tencent_login).setEnabled(true);
		} else if (shareMedia == SHARE_MEDIA.WEIXIN) {
			findViewById(R.id.btn_wx_login).setEnabled(true);
		}
		super.onShareCancel(shareMedia);
	}

	/**
	 * The email or phone checks run only on the full layout, because the relogin form takes its
	 * identifier from the cached user. For example, "13812345678" passes the phone pattern (a 1
	 * followed by ten digits).
	 */
	boolean validateInput() {
		if (loginLayout == R.layout.activity_login) {
			if (isTextEmpty(emailEdit)) {
				showToast("请输入EMAIL地址或手机号码");
				return false;
			}

			if (!matchesRegex(emailEdit.getText().toString().trim(),
					"^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$")
					&& !matchesRegex(emailEdit.getText().toString().trim(),
							"1[0-9]{10}")) {
				showToast("请输入有效的EMAIL地址或手机号码");
				return false;
			}
		}
		if (isTextEmpty(pwdEdit)) {
			showToast("请输入密码");
			return false;
		}

		return true;
	}

	public void initView(int id) {
		findViewById(R.id.login_btn).setOnClickListener(this);
		findViewById(R.id.login_register).setOnClickListener(this);
		pwdEdit = (EditText) findViewById(R.id.et_pwd);
		findViewById(R.id.forget_pwd).setOnClickListener(this);

		String isthridlogin = PrefsHelper.getStringWithDefault("isThridLogin",
				"-1");
		// "0" is written by the third-party login callback, and the default "-1" means no
		// third-party login. When it is "0" the form is skipped: a cached nickname leads home with
		// the saved bean, otherwise to profile completion with type 1.
		if ("0".equals(isthridlogin)) {
			if (!TextUtils.isEmpty(PrefsHelper.getString("nickname"))) {
				UserBean bean = PrefsHelper.getObject("bean", UserBean.class);
				App.setUserBean(bean);

				openActivity(HomeActivity.class);
				finish();
			} else {
				bundle = new Bundle();
				bundle.putInt("type", 1);
				startActivityWithBundle(CompletePersonalActivity.class, bundle);
				finish();
			}
		} else {
			if (id == R.layout.activity_login) {
				emailEdit = (EditText) findViewById(R.id.et_email);
				ImageView header = (ImageView) findViewById(R.id.imageView2);
				LinearLayout.LayoutParams headerParams = (LinearLayout.LayoutParams) header
						.getLayoutParams();
				// The avatar is made square at 30% of the screen width, so a 1080 px wide screen
				// gives 324 px.
				headerParams.width = headerParams.height = (int) (.3 * AndroidUtils
						.getScreenWidth(this));
				header.setLayoutParams(headerParams);
				findViewById(R.id.btn_tencent_login).setOnClickListener(this);
				findViewById(R.id.btn_sina_login).setOnClickListener(this);
				findViewById(R.id.btn_wx_login).setOnClickListener(this);
			} else {
				((TextView) findViewById(R.id.nickname)).setText(App
						.getUserBean().getNikeName());
				ImageView header = (ImageView) findViewById(R.id.header);
				LinearLayout.LayoutParams headerParams = (LinearLayout.LayoutParams) header
						.getLayoutParams();
				headerParams.width = headerParams.height = (int) (.3 * AndroidUtils
						.getScreenWidth(this));
				header.setLayoutParams(headerParams);
				// The default drawable is shown first and is replaced by the loaded head image
				// when one is set.
				header.setImageResource(R.drawable.header);
				if (!TextUtils.isEmpty(App.getUserBean().getHeadImg()))
					ImageLoader.display(this, header, App.getUserBean()
							.getHeadImg());
				findViewById(R.id.change_account).setOnClickListener(this);
			}
		}
	}

	/**
	 * The server reply is routed to onPostExecuteForLogin through requestId 1.
	 */
	void login(final String email, final String password) {
	
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("Email", email);
		paramsMap.put("Password", password);
		paramsMap.put("UserType", "1");
		paramsMap.put("IsFirst", "1");
		paramsMap.put("version", "new");

		RequestHelper.getWithCipher(ApiUrls.ActionUrls.doLoginUrl, this, paramsMap, EncryptType.NONE,
				UserBean.class, 1);
	}

	/**
	 * 根据指定进程中的服务是否在运行，启动或停止该服务
	 */
	void toggleService(String usrprocess, Class<?> clz, boolean isStart) {
		// A service counts as running if any of up to 100 running services lives in the named
		// process, whatever its class. The service is started only when none is found and stopped
		// only when one is.
		boolean isServiceRun = false;
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> runningServiceInfos = manager
				.getRunningServices(100);
		for (ActivityManager.RunningServiceInfo runningServiceInfo : runningServiceInfos) {
			if (runningServiceInfo.process.equals(usrprocess)) {
				isServiceRun = true;
				break;
			}
		}
		if (isStart) {
			if (!isServiceRun) {
				Intent intent = new Intent(this, clz);
				startService(intent);
			}
		} else {
			if (isServiceRun) {
				Intent intent = new Intent(this, clz);
				stopService(intent);
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_btn:
			if (validateInput()) {
				hideKeyboard(pwdEdit);
				// The full layout logs in with the typed text, while the relogin layout uses the
				// cached phone number, falling back to the email when the phone number is empty.
				login(loginLayout == R.layout.activity_login ? emailEdit
						.getText().toString() : TextUtils.isEmpty(App
						.getUserBean().getPhoneNo()) ? App.getUserBean()
						.getEmail() : App.getUserBean().getPhoneNo(),
						pwdEdit.getText().toString());
			}
			break;
		case R.id.forget_pwd:
			openActivity(ForgetPwdInputPhoneActivity.class);
			finish();
			break;
		case R.id.btn_sina_login:
			// The button stays disabled while authorization is pending so it cannot be started
			// twice, and onShareCancel re-enables it.
			v.setEnabled(false);
			authPlatform(SHARE_MEDIA.SINA, LoginActivity.this);
			break;
		case R.id.btn_tencent_login:
			v.setEnabled(false);
			authPlatform(SHARE_MEDIA.QQ, LoginActivity.this);
			break;
		case R.id.btn_wx_login:
			v.setEnabled(false);
			authPlatform(SHARE_MEDIA.WEIXIN, LoginActivity.this);
			break;
		case R.id.login_register:
			openActivity(UserAgreementActivity.class);
			break;
		case R.id.change_account:
			switchAccount();
			break;
		}
		super.onClick(v);
	}

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A cached user id of 0 selects the full login form, and any other id selects the relogin
		// form.
		if (App.getUserBean().getUserId() == 0)
			loginLayout = R.layout.activity_login;
		else
			loginLayout = R.layout.activity_relogin;
		setContentView(loginLayout);
		initView(loginLayout);
		setupKeyboardListener();
		// The push-state service is identified by the process name formed from the package name
		// plus ":myuservice".
		toggleService(getPackageName() + ":myuservice",
				UpdatePushStateService.class, true);
		// Clears the cached "home" body and options entries.
		ObjectCache.clearCache(this, "home", "body", null);
		ObjectCache.clearCache(this, "home", "options", null);
		// Auto-login fills in the stored password, moves the cursor to its end and submits
		// directly, without validateInput.
		if (isLoggedIn()) {
			pwdEdit.setText(App.getUserBean().getPassword());
			pwdEdit.setSelection(pwdEdit.getText().toString().length());
			login(loginLayout == R.layout.activity_login ? emailEdit.getText()
					.toString() : TextUtils.isEmpty(App.getUserBean()
					.getPhoneNo()) ? App.getUserBean().getEmail() : App
					.getUserBean().getPhoneNo(), pwdEdit.getText().toString());
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Prefills the email and password fields from the "email" and "pwd" extras when they are
		// non-empty.
		if (intent.getExtras() != null) {
			String email = intent.getExtras().getString("email");
			if (!TextUtils.isEmpty(email)) {
				emailEdit.setText(email);
			}
			String password = intent.getExtras().getString("pwd");
			if (!TextUtils.isEmpty(password)) {
				pwdEdit.setText(password);
			}
		}
		super.onNewIntent(intent);
	}

	@RequestCallback(requestId = 1)
	public void onPostExecuteForLogin(UserBean bean) {
		// Stores the user id as text in preferences named after the package.
		AndroidUtils.putSharedPreferenceString(this, getPackageName(), "sp_userid",
				"" + bean.getUserId());
		// The password typed in the field is kept on the bean, so a later onCreate can refill and
		// resubmit it.
		bean.setPassword(pwdEdit.getText().toString());
		App.setUserBean(bean);
		// The bean is saved under "userbean", the key isLoggedIn reads.
		ObjectStorageUtils.writeObject(this, bean, "userbean");
		openActivity(HomeActivity.class, false);
		finish();
	}
	
	@RequestCallback(requestId = 2)
	public void onPostExecuteForThirdLogin(UserBean bean) {
		if(bean != null){
			String s = "userbean = " + bean.toString();
		}
		AndroidUtils.putSharedPreferenceString(this, getPackageName(), "sp_userid", "" + bean.getUserId());
		 App.setUserBean(bean);
		 // Saving the bean and setting the "0" flag let initView skip the form on the next launch.
		 PrefsHelper.putObject("bean", bean);
		 PrefsHelper.putString("isThridLogin","0");
		// An empty real name sends the user to profile completion with type 1, and otherwise
		// straight to the home screen.
		if (TextUtils.isEmpty(bean.getRealName())) {
			bundle = new Bundle();
			bundle.putInt("type", 1);
			startActivityWithBundle(CompletePersonalActivity.class, bundle);
			finish();
		} else {
			openActivity(HomeActivity.class);
			finish();
		}

	}
}
