/*
 * Drives the password screens against Backend, which answers each URL with a canned reply set per
 * test. The tests click through the screens with the Screens helpers, then check the fields each
 * request carried, the latest toast and which activity was started next. Input checks are expected
 * to stop the flow before any request is sent, and assertNull on backend.last verifies this. setUp
 * empties the backend and clears any signed-in user, so every test begins signed out with nothing
 * recorded.
 */
package cn.garteno.xcf.account;

import static cn.garteno.xcf.Screens.next;
import static cn.garteno.xcf.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;

import app.request.config.Request;
import app.util.ObjectStorageUtils;

import cn.garteno.xcf.R;
import cn.garteno.xcf.Screens;
import cn.garteno.xcf.backend.Backend;
import cn.garteno.xcf.entity.UserBean;
import cn.garteno.xcf.interfaces.App;
import cn.garteno.xcf.network.ApiUrls;
import cn.garteno.xcf.ui.ForgetPwdActivity;
import cn.garteno.xcf.ui.ForgetPwdInputPhoneActivity;
import cn.garteno.xcf.ui.LoginActivity;
import cn.garteno.xcf.ui.ModifyPwdActivity;
import cn.garteno.xcf.ui.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Resetting a forgotten password and changing the password. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        // Screens.backend empties recorded requests and replies and settles, so backend.last
        // returns null for any URL this test has not sent. The assertNull checks below depend on
        // this.
        backend = Screens.backend();
        // Clears a user that an earlier test may have left in App, so the reset flows run signed
        // out; the change tests sign in explicitly.
        App.setUserBean(null);
    }

    /**
     * Opens the reset screen directly with the extras it reads: expected code 1357, user id 42 and
     * phone. A later step types 2468 to get the wrong-code toast.
     */
    private ForgetPwdActivity resetScreen() {
        Bundle extras = new Bundle();
        extras.putString("Vcode", "1357");
        extras.putInt("UserId", 42);
        extras.putString("phone", "13800000000");
        return Screens.launch(ForgetPwdActivity.class, extras);
    }

    @Test
    public void resetsAForgottenPasswordWithTheCodeSentToTheMail() {
        // The check reply carries Vcode 1357 and UserId 42. The reset screen must accept typing
        // 1357 and send UserId "42", so these values travel from this reply into the next screen.
        backend.reply(ApiUrls.ActionUrls.emailCheckUrl, "{\"Result\":\"1\",\"Vcode\":\"1357\",\"UserId\":42}");
        backend.reply(ApiUrls.ActionUrls.updatePwdUrl, "{\"Result\":\"1\"}");
        LoginActivity login = Screens.launch(LoginActivity.class, null);
        Screens.click(login, R.id.forget_pwd);
        ForgetPwdInputPhoneActivity input = next(login, ForgetPwdInputPhoneActivity.class);
        type(input, R.id.et_phone, "fish@example.cn");
        Screens.click(input, R.id.register_btn);
        // Backend records form fields as strings, so values are compared as text.
        assertEquals("fish@example.cn", backend.last(ApiUrls.ActionUrls.emailCheckUrl).fields.get("email"));

        ForgetPwdActivity reset = next(input, ForgetPwdActivity.class);
        assertTrue(Screens.texts(reset).contains("设置新密码"));
        type(reset, R.id.et_verify_code, "1357");
        type(reset, R.id.et_new_pwd, "fresh");
        type(reset, R.id.et_confirm_pwd, "fresh");
        Screens.click(reset, R.id.confirm);
        Backend.Sent sent = backend.last(ApiUrls.ActionUrls.updatePwdUrl);
        assertEquals("42", sent.fields.get("UserId"));
        assertEquals("fresh", sent.fields.get("newPwd"));
        // type "0" marks a forgotten-password reset; the change from settings sends "1".
        assertEquals("0", sent.fields.get("type"));
        // next asserts that the started activity is LoginActivity and launches it; the reset
        // screen must also finish itself.
        next(reset, LoginActivity.class);
        assertTrue(reset.isFinishing());
    }

    @Test
    public void theResetChecksItsInputAndAFailedUpdateReturnsToLogin() {
        // Both replies fail with a Msg. The toasts below show that the screens display the
        // server's Msg as it is.
        backend.reply(ApiUrls.ActionUrls.emailCheckUrl, "{\"Result\":\"0\",\"Msg\":\"该账号不存在\"}");
        backend.reply(ApiUrls.ActionUrls.updatePwdUrl, "{\"Result\":\"0\",\"Msg\":\"修改失败\"}");
        ForgetPwdInputPhoneActivity input = Screens.launch(ForgetPwdInputPhoneActivity.class, null);
        // Clicking with the field empty must toast before any request is sent.
        Screens.click(input, R.id.register_btn);
        assertEquals("请输入手机号码或邮箱地址", ShadowToast.getTextOfLatestToast());
        type(input, R.id.et_phone, "fish@");
        Screens.click(input, R.id.register_btn);
        // "fish@" is neither a phone number nor a full address, so it is refused locally.
        assertEquals("请输入正确的手机号码或邮箱地址", ShadowToast.getTextOfLatestToast());
        type(input, R.id.et_phone, "13800000000");
        Screens.click(input, R.id.register_btn);
        assertEquals("该账号不存在", ShadowToast.getTextOfLatestToast());
        // A refused check starts nothing, so the user stays on the input screen.
        assertNull(shadowOf(input).getNextStartedActivity());
        Screens.click(input, R.id.register_login);
        assertEquals(LoginActivity.class.getName(), shadowOf(input).getNextStartedActivity().getComponent().getClassName());

        // Starts at the reset screen through extras instead of the check request, because this
        // part tests only the reset screen's own checks.
        ForgetPwdActivity reset = resetScreen();
        type(reset, R.id.et_verify_code, "2468");
        Screens.click(reset, R.id.confirm);
        // The typed code is compared with the Vcode extra (1357) on the device, with no request.
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        type(reset, R.id.et_verify_code, "1357");
        type(reset, R.id.et_new_pwd, "fresh");
        type(reset, R.id.et_confirm_pwd, "frosh");
        Screens.click(reset, R.id.confirm);
        assertEquals("您2次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        // Neither the wrong code nor the mismatched confirmation reached the server.
        assertNull(backend.last(ApiUrls.ActionUrls.updatePwdUrl));

        type(reset, R.id.et_confirm_pwd, "fresh");
        Screens.click(reset, R.id.confirm);
        // Even with Result 0 from the update, the screen still goes to login.
        next(reset, LoginActivity.class);
    }

    @Test
    public void changesThePasswordFromTheSettingsAndStoresIt() {
        // signIn stores user 42 and returns the UserBean it gave to App; the password is set on
        // that object.
        Screens.signIn(42).setPassword("old");
        backend.reply(ApiUrls.ActionUrls.updatePwdUrl, "{\"Result\":\"1\"}");
        SettingActivity settings = Screens.launch(SettingActivity.class, null);
        Screens.click(settings, R.id.setting_change_pwd);
        ModifyPwdActivity modify = next(settings, ModifyPwdActivity.class);
        // The header text "提交" shows that the change layout is up and that header_right_tv is its
        // submit button.
        assertTrue(Screens.texts(modify).contains("提交"));
        type(modify, R.id.et_old_pwd, "old");
        type(modify, R.id.et_new_pwd, "new");
        type(modify, R.id.et_confirm_pwd, "new");
        Screens.click(modify, R.id.header_right_tv);

        Backend.Sent sent = backend.last(ApiUrls.ActionUrls.updatePwdUrl);
        assertEquals("42", sent.fields.get("UserId"));
        assertEquals("old", sent.fields.get("oldPwd"));
        assertEquals("new", sent.fields.get("newPwd"));
        assertEquals("1", sent.fields.get("type"));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // Reads back what the screen persisted under "userbean", proving that a successful change
        // also stores the new password locally.
        UserBean stored = (UserBean) ObjectStorageUtils.readObject(RuntimeEnvironment.getApplication(), "userbean");
        assertEquals("new", stored.getPassword());
        assertTrue(modify.isFinishing());
    }

    @Test
    public void theChangeChecksItsInputAndShowsARefusal() {
        Screens.signIn(42);
        // In a fresh process nothing has registered the URL yet (the reset screen does).
        if (Request.getStringRegistry() != null) {
            // Request's registry is reached statically, so an entry for this URL can remain from
            // an earlier test in the same process. Removing it makes the change screen behave as
            // it does in a fresh process.
            Request.getStringRegistry().remove(ApiUrls.ActionUrls.updatePwdUrl);
        }
        backend.reply(ApiUrls.ActionUrls.updatePwdUrl, "{\"Result\":\"0\",\"Msg\":\"原始密码错误\"}");
        ModifyPwdActivity modify = Screens.launch(ModifyPwdActivity.class, null);
        Screens.click(modify, R.id.header_right_tv);
        // Every field is empty, and the old password is checked first.
        assertEquals("请输入原始密码", ShadowToast.getTextOfLatestToast());
        type(modify, R.id.et_old_pwd, "same");
        type(modify, R.id.et_new_pwd, "same");
        Screens.click(modify, R.id.header_right_tv);
        // Confirmation is still empty, yet the "same password" toast appears. This shows that old
        // and new are compared before the confirmation is checked.
        assertEquals("新密码和原始密码相同，请重新输入", ShadowToast.getTextOfLatestToast());
        type(modify, R.id.et_new_pwd, "new");
        type(modify, R.id.et_confirm_pwd, "neu");
        Screens.click(modify, R.id.header_right_tv);
        assertEquals("您2次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        // None of the three refusals above sent the update request.
        assertNull(backend.last(ApiUrls.ActionUrls.updatePwdUrl));

        type(modify, R.id.et_confirm_pwd, "new");
        Screens.click(modify, R.id.header_right_tv);
        assertEquals("原始密码错误", ShadowToast.getTextOfLatestToast());
        // The server's refusal shows its Msg and leaves the screen open, unlike the success case.
        assertFalse(modify.isFinishing());
    }
}
