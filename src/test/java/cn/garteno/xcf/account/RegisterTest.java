/*
 * Drives the sign-up screens under Robolectric against a scripted Backend. Each test queues canned
 * replies with backend.reply before the screen that sends the matching request is opened, then
 * types and clicks through Screens. It then checks the recorded request fields, toasts, dialogs
 * and the next started activity. openStep2 builds on openRegister, so the replies it needs are
 * queued before it calls openRegister. The static params helper is also imported by SettingsTest
 * to read encrypted request bodies.
 */
package cn.garteno.xcf.account;

import static cn.garteno.xcf.Screens.next;
import static cn.garteno.xcf.Screens.type;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebView;

import app.constants.AppConstants;
import app.util.ObjectStorageUtils;
import app.util2.DesCipher;

import cn.garteno.xcf.R;
import cn.garteno.xcf.Screens;
import cn.garteno.xcf.backend.Backend;
import cn.garteno.xcf.entity.UserBean;
import cn.garteno.xcf.interfaces.App;
import cn.garteno.xcf.network.ApiUrls;
import cn.garteno.xcf.ui.CompletePersonalActivity;
import cn.garteno.xcf.ui.LoginActivity;
import cn.garteno.xcf.ui.RegisterActivity;
import cn.garteno.xcf.ui.RegisterStep2Activity;
import cn.garteno.xcf.ui.UserAgreementActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Registering: Login -> UserAgreement -> Register -> RegisterStep2 -> CompletePersonal. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    /**
     * A fresh Backend comes from Screens.backend() in each setUp; the tests use backend.last(url)
     * being null to show that no request went to that URL.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Screens.backend();
        // Clears the in-memory user so each registration starts logged out.
        App.setUserBean(null);
    }

    /** The request's DES-encrypted params, read back as JSON. */
    static String params(Backend.Sent sent) throws Exception {
        // The params field is DES-encrypted with the app's remoting key; decrypting it with the
        // same key gives back JSON text, which callers search with contains rather than parse.
        return DesCipher.decrypt(sent.fields.get("params"), AppConstants.remotingKeyValue);
    }

    /**
     * The agreement text is queued first because the agreement screen fetches it on launch; the
     * WebView check proves the reply reached the page, and confirming must finish the agreement
     * screen before the register screen is started.
     */
    private RegisterActivity openRegister() {
        backend.reply(ApiUrls.ActionUrls.findByTypeUrl, "<p>用户协议</p>");
        LoginActivity login = Screens.launch(LoginActivity.class, null);
        Screens.click(login, R.id.login_register);
        UserAgreementActivity agreement = next(login, UserAgreementActivity.class);
        assertEquals("<p>用户协议</p>", shadowOf((WebView) agreement.findViewById(R.id.webView1)).getLastLoadDataWithBaseURL().data);
        Screens.click(agreement, R.id.btn_confirm);
        assertTrue(agreement.isFinishing());
        return next(agreement, RegisterActivity.class);
    }

    private RegisterStep2Activity openStep2() {
        // Both replies are queued before openRegister so they are ready when the register button
        // sends the user check and then the code request; the Vcode 2468 is the code the step-two
        // tests type.
        backend.reply(ApiUrls.ActionUrls.checkUserUrl, "{\"Result\":\"1\"}");
        backend.reply(ApiUrls.ActionUrls.vcodeUrl, "{\"Result\":\"1\",\"Vcode\":\"2468\"}");
        RegisterActivity register = openRegister();
        type(register, R.id.et_phone, "13800000000");
        Screens.click(register, R.id.register_btn);
        assertEquals("13800000000", backend.last(ApiUrls.ActionUrls.checkUserUrl).fields.get("tag"));
        assertEquals("13800000000", backend.last(ApiUrls.ActionUrls.vcodeUrl).fields.get("phone"));
        return next(register, RegisterStep2Activity.class);
    }

    @Test
    public void registersFromLoginThroughTheAgreementAndTheSmsCode() {
        // The id 42 in this reply must come back both in the stored UserBean and as userid in the
        // profile request; the profile reply is queued now because the completion screen requests
        // it when it opens.
        backend.reply(ApiUrls.ActionUrls.registerUrl,
                "{\"Result\":\"1\",\"user\":[{\"id\":42,\"mobile\":\"13800000000\",\"nickname\":\"小鱼\"}]}");
        backend.reply(ApiUrls.ActionUrls.myAllUrl, "{\"Result\":\"1\",\"nickname\":\"小鱼\",\"mobile\":\"13800000000\"}");
        RegisterStep2Activity step2 = openStep2();
        Dialog resend = ShadowDialog.getLatestDialog();
        // btn_blue only closes step two's opening dialog here, unlike btn_red in the later test,
        // which also shows a toast.
        resend.findViewById(R.id.btn_blue).performClick();
        assertFalse(resend.isShowing());
        type(step2, R.id.et_verify_code, "2468");
        type(step2, R.id.et_nickname, "小鱼");
        type(step2, R.id.et_pwd, "secret");
        type(step2, R.id.et_confirm_pwd, "secret");
        Screens.click(step2, R.id.register_btn);

        // These values travel as plain request fields, not as encrypted params: the typed code,
        // the phone carried over from step one, the password and the nickname.
        Backend.Sent sent = backend.last(ApiUrls.ActionUrls.registerUrl);
        assertEquals("2468", sent.fields.get("verCode"));
        assertEquals("13800000000", sent.fields.get("phone"));
        assertEquals("secret", sent.fields.get("password"));
        assertEquals("小鱼", sent.fields.get("nickName"));
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        UserBean stored = (UserBean) ObjectStorageUtils.readObject(RuntimeEnvironment.getApplication(), "userbean");
        assertEquals(42, stored.getUserId());
        assertEquals("secret", stored.getPassword());

        CompletePersonalActivity complete = next(step2, CompletePersonalActivity.class);
        assertEquals("42", backend.last(ApiUrls.ActionUrls.myAllUrl).fields.get("userid"));
        assertTrue(Screens.texts(complete).contains("13800000000"));
    }

    @Test
    public void aMissingMalformedOrTakenPhoneStopsAtItsMessage() {
        // Only a check reply with Result 0 is queued, so the third attempt stops at the reply's
        // Msg, and neither the code request nor the next screen follows.
        backend.reply(ApiUrls.ActionUrls.checkUserUrl, "{\"Result\":\"0\",\"Msg\":\"该手机号已注册\"}");
        RegisterActivity register = openRegister();
        Screens.click(register, R.id.register_btn);
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        // Ten digits starting with 2 are refused locally, like the empty field, so neither attempt
        // reaches the user check.
        type(register, R.id.et_phone, "2380000000");
        Screens.click(register, R.id.register_btn);
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertNull(backend.last(ApiUrls.ActionUrls.checkUserUrl));

        type(register, R.id.et_phone, "13800000000");
        Screens.click(register, R.id.register_btn);
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
        assertNull(backend.last(ApiUrls.ActionUrls.vcodeUrl));
        assertNull(shadowOf(register).getNextStartedActivity());

        Screens.click(register, R.id.register_login);
        assertEquals(LoginActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void stepTwoChecksTheCodeAndThePasswordsAndHoldsBackAResendForAMinute() {
        // No register reply is queued, so every case here has to stop before the register request,
        // as the final null check confirms.
        RegisterStep2Activity step2 = openStep2();
        Dialog resend = ShadowDialog.getLatestDialog();
        assertTrue(resend.isShowing());
        // The red button tries to resend within the minute after the code was sent; it is refused
        // with a toast and the dialog closes.
        resend.findViewById(R.id.btn_red).performClick();
        assertEquals("一分钟之内无法重复发送验证码", ShadowToast.getTextOfLatestToast());
        assertFalse(resend.isShowing());

        // Checks run in order: a wrong code (1111 against the 2468 from the code reply), then an
        // empty nickname, then passwords differing only in the case of the last letter, which
        // shows the comparison is case-sensitive.
        type(step2, R.id.et_verify_code, "1111");
        Screens.click(step2, R.id.register_btn);
        assertEquals("验证码错误！", ShadowToast.getTextOfLatestToast());
        type(step2, R.id.et_verify_code, "2468");
        Screens.click(step2, R.id.register_btn);
        assertEquals("请输入您的昵称", ShadowToast.getTextOfLatestToast());
        type(step2, R.id.et_nickname, "小鱼");
        type(step2, R.id.et_pwd, "secret");
        type(step2, R.id.et_confirm_pwd, "secreT");
        Screens.click(step2, R.id.register_btn);
        assertEquals("您2次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        assertNull(backend.last(ApiUrls.ActionUrls.registerUrl));

        // On step two the login link only finishes the screen instead of starting another one.
        Screens.click(step2, R.id.register_login);
        assertTrue(step2.isFinishing());
    }

    @Test
    public void decliningTheAgreementClosesIt() throws Exception {
        backend.reply(ApiUrls.ActionUrls.findByTypeUrl, "<p>用户协议</p>");
        // Launched directly, the agreement screen still fetches its text, asking for type 4 in the
        // encrypted params; cancel finishes it without starting the register screen.
        UserAgreementActivity agreement = Screens.launch(UserAgreementActivity.class, null);
        assertTrue(params(backend.last(ApiUrls.ActionUrls.findByTypeUrl)).contains("\"type\":\"4\""));
        Screens.click(agreement, R.id.btn_cancel);
        assertTrue(agreement.isFinishing());
        assertNull(shadowOf(agreement).getNextStartedActivity());
    }
}
