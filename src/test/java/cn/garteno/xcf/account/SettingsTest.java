/*
 * Exercises the settings screen and the screens it opens under Robolectric, with user 42 signed in
 * and SettingActivity launched before each test. Tests queue backend replies, click through
 * Screens, and then check request fields or decrypted params, shared preferences, the stored
 * UserBean, dialogs, toasts and started activities or services. Screens.settle follows dialog
 * buttons whose effects are posted rather than run at once. The pref and text helpers read back
 * saved preference values and dialog labels.
 */
package cn.garteno.xcf.account;

import static cn.garteno.xcf.Screens.next;
import static cn.garteno.xcf.account.RegisterTest.params;
import static cn.garteno.xcf.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import app.util.AndroidUtils;
import app.util.ObjectStorageUtils;

import cn.garteno.xcf.R;
import cn.garteno.xcf.Screens;
import cn.garteno.xcf.backend.Backend;
import cn.garteno.xcf.entity.UserBean;
import cn.garteno.xcf.interfaces.App;
import cn.garteno.xcf.interfaces.DownloadService;
import cn.garteno.xcf.network.ApiUrls;
import cn.garteno.xcf.ui.FeedbackActivity;
import cn.garteno.xcf.ui.LoginActivity;
import cn.garteno.xcf.ui.ReadingPreferActivity;
import cn.garteno.xcf.ui.SettingActivity;
import cn.garteno.xcf.ui.WebViewActivity;
import cn.garteno.xcf.util.ImageCache;
import cn.garteno.xcf.view.FontSettingDialog;
import cn.garteno.xcf.view.ShareWxQqDialog;

import java.io.File;
import java.util.Arrays;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings screen and the screens it opens: preferences, pages, feedback, update, logout. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private Backend backend;
    /**
     * Launched in setUp only after signIn(42), so every screen opened from it sees user 42.
     */
    private SettingActivity settings;

    @Before
    public void setUp() throws Exception {
        backend = Screens.backend();
        Screens.signIn(42);
        settings = Screens.launch(SettingActivity.class, null);
    }

    private static String pref(String key) {
        Application app = RuntimeEnvironment.getApplication();
        // Reads the preference file named after the package; an empty string means the key was
        // never set or was cleared, as after cancelling the font dialog or logging out.
        return AndroidUtils.getSharedPreferenceString(app, app.getPackageName(), key);
    }

    private static String text(Dialog dialog, int id) {
        // Works for any TextView in a dialog, including the platform message and button ids of an
        // AlertDialog.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void aNewerVersionOffersTheDownloadAndTheCurrentOneSaysSo() {
        // The apk address is built on the test backend's host so the url extra handed to the
        // download service can be compared exactly.
        String apk = backend.host() + "/files/update.apk";
        // VersionNo 2 is above the installed version, shown as v 1.0, so the check, sent with
        // version set to new, opens a dialog whose message is the VersionInfo.
        backend.reply(ApiUrls.ActionUrls.versionUrl, "{\"Result\":\"1\",\"version\":[{\"VersionNo\":2,"
                + "\"VersionInfo\":\"修复若干问题\",\"UrlAndroid\":\"" + apk + "\",\"Flag\":0}]}");
        assertTrue(Screens.texts(settings).contains("v 1.0"));
        Screens.click(settings, R.id.setting_update);
        assertEquals("new", backend.last(ApiUrls.ActionUrls.versionUrl).fields.get("version"));
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("修复若干问题", text(update, android.R.id.message));
        assertEquals("暂不更新", text(update, android.R.id.button2));
        ((TextView) update.findViewById(android.R.id.button1)).performClick();
        // button1 is the positive button; once settle has run its posted work, DownloadService has
        // been started with the apk address as its url extra.
        Screens.settle();
        Intent service = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());
        assertEquals(apk, service.getStringExtra("url"));

        // VersionNo 1 equals the installed version, so no download is offered and an alert reports
        // that the app is current.
        backend.reply(ApiUrls.ActionUrls.versionUrl, "{\"Result\":\"1\",\"version\":[{\"VersionNo\":1}]}");
        Screens.click(settings, R.id.setting_update);
        assertEquals("当前已是最新版本", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void clearingTheCacheEmptiesTheImageCacheAndConfirms() throws Exception {
        // The file is created where ImageCache keeps that URL's image, so its removal proves the
        // clear action reaches the image cache directory.
        File cached = new ImageCache(settings).fileFor("http://img.example/a.jpg");
        assertTrue(cached.createNewFile());
        Screens.click(settings, R.id.setting_clear_cache);
        // Idling the main looper two seconds lets the delayed confirmation show; the deletion can
        // finish later off the main thread, so the loop waits up to 200 polls of 5 ms, about one
        // second, for the file to go.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("清理成功", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        for (int i = 0; i < 200 && cached.exists(); i++) {
            Thread.sleep(5);
        }
        assertFalse(cached.exists());
    }

    @Test
    public void theChosenFontSizeReachesTheHelpPagesWhileThePrivacyPageLoadsAsGiven() {
        Screens.click(settings, R.id.setting_font);
        FontSettingDialog font = (FontSettingDialog) ShadowDialog.getLatestDialog();
        // radio1 is the preselected size before anything is saved.
        assertTrue(((RadioButton) font.findViewById(R.id.radio1)).isChecked());
        for (int radio : new int[] {R.id.radio0, R.id.radio1, R.id.radio2, R.id.radio3}) {
            // dark words on the dialog's white background
            assertTrue(Color.luminance(((RadioButton) font.findViewById(radio)).getCurrentTextColor()) < 0.5f);
        }
        // Choosing a size and then cancelling must leave sp_font unset; only confirm saves, and
        // radio3 stores 30.
        font.findViewById(R.id.radio0).performClick();
        font.findViewById(R.id.dialog_btn_cancel).performClick();
        assertEquals("", pref("sp_font"));
        assertFalse(font.isShowing());
        Screens.click(settings, R.id.setting_font);
        font = (FontSettingDialog) ShadowDialog.getLatestDialog();
        font.findViewById(R.id.radio3).performClick();
        font.findViewById(R.id.dialog_btn_confirm).performClick();
        assertEquals("30", pref("sp_font"));
        assertFalse(font.isShowing());

        // Help pages load findByTypeUrl with their type number and the saved size 30; help is type
        // 5 and its URL ends with the signed-in user id 42.
        Screens.click(settings, R.id.setting_help);
        WebViewActivity help = next(settings, WebViewActivity.class);
        assertTrue(Screens.texts(help).contains("使用帮助"));
        String url = shadowOf((WebView) help.findViewById(R.id.webView1)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(ApiUrls.ActionUrls.findByTypeUrl + "&type=5&size=30&"));
        assertTrue(url, url.endsWith("&userId=42"));
        // Each pair holds a settings row id and the page type it must request: introduce is 1 and
        // instruction is 2.
        int[][] pages = {{R.id.setting_introduce, 1}, {R.id.setting_instruction, 2}};
        for (int[] page : pages) {
            Screens.click(settings, page[0]);
            WebViewActivity shown = next(settings, WebViewActivity.class);
            url = shadowOf((WebView) shown.findViewById(R.id.webView1)).getLastLoadedUrl();
            assertTrue(url, url.startsWith(ApiUrls.ActionUrls.findByTypeUrl + "&type=" + page[1] + "&size=30&"));
        }

        // The privacy page loads a fixed address rather than findByTypeUrl, so no size is
        // appended.
        Screens.click(settings, R.id.setting_privacy);
        WebViewActivity privacy = next(settings, WebViewActivity.class);
        assertEquals("http://service.example/privacy/privacy.html",
                shadowOf((WebView) privacy.findViewById(R.id.webView1)).getLastLoadedUrl());
    }

    @Test
    public void readingPreferencesAreChosenAndSaved() throws Exception {
        // Three topics arrive, the first with tag 1 and the others with tag 0; after the third row
        // is ticked, the saved ArticleAttention is the comma-joined names of the first and third.
        backend.reply(ApiUrls.ActionUrls.readLoveAltUrl, "{\"Result\":\"1\",\"readLove\":["
                + "{\"ArticleAttention\":\"宏观\",\"tag\":1},{\"ArticleAttention\":\"债券\",\"tag\":0},{\"ArticleAttention\":\"海外\",\"tag\":0}]}");
        backend.reply(ApiUrls.ActionUrls.azPreferenceUrl, "{\"Result\":\"1\"}");
        Screens.click(settings, R.id.setting_prefer);
        ReadingPreferActivity prefer = next(settings, ReadingPreferActivity.class);
        assertTrue(params(backend.last(ApiUrls.ActionUrls.readLoveAltUrl)).contains("\"UserId\":\"42\""));
        assertTrue(Screens.texts(prefer).containsAll(Arrays.asList("宏观", "债券", "海外")));
        ListView list = (ListView) prefer.findViewById(R.id.listView1);
        // Rows are taken by position among the list's laid-out children, so this needs all three
        // rows on screen.
        list.getChildAt(2).findViewById(R.id.checkBox1).performClick();
        Screens.click(prefer, R.id.header_right_tv);
        String sent = params(backend.last(ApiUrls.ActionUrls.azPreferenceUrl));
        assertTrue(sent, sent.contains("\"ArticleAttention\":\"宏观,海外\""));
        assertTrue(prefer.isFinishing());
    }

    @Test
    public void verificationIsAppliedForAndTheAppShared() throws Exception {
        backend.reply(ApiUrls.ActionUrls.applyVerificationUrl, "{\"Result\":\"1\",\"Msg\":\"申请已提交\"}");
        backend.reply(ApiUrls.ActionUrls.shareKuyuUrl, "{\"Result\":\"1\",\"url\":\"http://share.example/app\"}");
        // rl_sqsh sends userId 42 in the encrypted params and shows the reply's Msg as a toast.
        Screens.click(settings, R.id.rl_sqsh);
        assertTrue(params(backend.last(ApiUrls.ActionUrls.applyVerificationUrl)).contains("\"userId\":\"42\""));
        assertEquals("申请已提交", ShadowToast.getTextOfLatestToast());

        // The shareKuyuUrl reply is queued for the settings share action; choosing a target in the
        // sheet closes it.
        Screens.click(settings, R.id.setting_share);
        ShareWxQqDialog share = (ShareWxQqDialog) ShadowDialog.getLatestDialog();
        assertEquals("朋友圈", text(share, R.id.share2_wx_circle));
        share.findViewById(R.id.share2_wx).performClick();
        assertFalse(share.isShowing());
    }

    @Test
    public void loggingOutKeepsTheAccountButStopsAutoLogin() {
        // Logout asks first. Confirming starts LoginActivity with FLAG_ACTIVITY_CLEAR_TOP and
        // clears sp_userid. It keeps the stored user 42 but with auto-login turned off, then
        // finishes settings.
        Screens.click(settings, R.id.btn_logout);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要注销吗？", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle();
        Intent login = shadowOf(settings).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertEquals("", pref("sp_userid"));
        UserBean stored = (UserBean) ObjectStorageUtils.readObject(RuntimeEnvironment.getApplication(), "userbean");
        assertEquals(42, stored.getUserId());
        assertFalse(stored.getCanAutoLogin());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void removingTheAccountAsksFirstThenForgetsTheUser() {
        // The negative button only closes the dialog; the positive one resets the in-memory user
        // to id 0, sets is_first back to first, starts login and finishes settings.
        Screens.click(settings, R.id.setting_remove_account);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("注销账号后，该账号的所有信息将被清空。", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Screens.settle();
        assertNull(shadowOf(settings).getNextStartedActivity());

        Screens.click(settings, R.id.setting_remove_account);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle();
        assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, App.getUserBean().getUserId());
        assertEquals("first", pref("is_first"));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void feedbackIsSent() throws Exception {
        // The typed text goes under the key contect in the encrypted params, together with userId
        // 42, and the screen finishes after a Result 1 reply.
        backend.reply(ApiUrls.ActionUrls.addSuggestionUrl, "{\"Result\":\"1\"}");
        Screens.click(settings, R.id.setting_feedback);
        FeedbackActivity feedback = next(settings, FeedbackActivity.class);
        type(feedback, R.id.et_content, "希望增加夜间模式");
        Screens.click(feedback, R.id.header_right_tv);
        String sent = params(backend.last(ApiUrls.ActionUrls.addSuggestionUrl));
        assertTrue(sent, sent.contains("\"contect\":\"希望增加夜间模式\"") && sent.contains("\"userId\":\"42\""));
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void feedbackNeedsTextAndANetwork() {
        // Launched directly, the screen refuses empty text first; with the active network removed,
        // typed text is refused too, no request is sent and the screen stays open.
        FeedbackActivity feedback = Screens.launch(FeedbackActivity.class, null);
        Screens.click(feedback, R.id.header_right_tv);
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        ConnectivityManager connectivity = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        type(feedback, R.id.et_content, "希望增加夜间模式");
        Screens.click(feedback, R.id.header_right_tv);
        assertEquals("检查网络", ShadowToast.getTextOfLatestToast());
        assertNull(backend.last(ApiUrls.ActionUrls.addSuggestionUrl));
        assertFalse(feedback.isFinishing());
    }
}
