/*
 * Tests the article screen under Robolectric with user 7 signed in and a default article reply
 * queued in setUp; tests that need another article queue a newer reply before opening. The open
 * helper launches ArticleActivity with the article id as the id extra. The screen requests the
 * content by ArticleId and UserId, loads the body into webView1 and fills the counters. The tests
 * cover reactions, withdrawal, external links, failure and retry, and the share paths. The static
 * helpers read nested labels, the WebView's last URL and a dialog's texts, build a small PNG, and
 * press dialog buttons before settling posted work.
 */
package cn.garteno.xcf.articles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import cn.garteno.xcf.R;
import cn.garteno.xcf.Screens;
import cn.garteno.xcf.backend.Backend;
import cn.garteno.xcf.interfaces.App;
import cn.garteno.xcf.network.ApiUrls;
import cn.garteno.xcf.ui.ArticleActivity;
import cn.garteno.xcf.ui.CommentActivity;
import cn.garteno.xcf.ui.PersonalInfoActivity;
import cn.garteno.xcf.ui.PresentFlauntActivity;
import cn.garteno.xcf.ui.SettingActivity;
import cn.garteno.xcf.view.InputDialog;
import cn.garteno.xcf.view.ShareDialog;
import cn.garteno.xcf.view.ShareWxDialog;
import cn.garteno.xcf.view.ShareWxQqDialog;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Reading an article: its reply, the withdrawn, external-link and failed cases, reactions and sharing. */
@RunWith(RobolectricTestRunner.class)
public class ArticleTest {

    /**
     * isDelete 1 keeps the article shown. The counters 3, 1, 5 and 2 are the starting values the
     * assertions count from. UserId 12 is the author opened from the byline, and shareReturnUrl is
     * the base of every share link.
     */
    static final String ARTICLE = "{\"Result\":\"1\",\"Msg\":\"\",\"ArticleName\":\"Rates\",\"isDelete\":1,"
            + "\"NickName\":\"Ann\",\"UserId\":12,\"UserType\":0,\"ArticGood\":3,\"ArticBad\":1,\"ArticDis\":5,"
            + "\"Sharecounts\":2,\"Summary\":\"Rates rise\",\"shareReturnUrl\":\"http://s.example/a\"}";

    Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Screens.backend();
        Screens.signIn(7);
        // The latest reply for a URL is the one served, as the withdrawn and failed tests show by
        // queuing their own before opening.
        backend.reply(ApiUrls.ActionUrls.articleContentUrl, ARTICLE);
    }


    static ArticleActivity open(int id) {
        Bundle extras = new Bundle();
        extras.putInt("id", id);
        return Screens.launch(ArticleActivity.class, extras);
    }

    static String text(Activity activity, int parent, int id) {
        // Reads a label nested inside a counter view, such as the number under tv_zan.
        return ((TextView) activity.findViewById(parent).findViewById(id)).getText().toString();
    }

    static String loaded(Activity activity) {
        // Null while nothing has been loaded into webView1.
        return shadowOf((WebView) activity.findViewById(R.id.webView1)).getLastLoadedUrl();
    }

    static byte[] png() {
        // An 8 by 8 bitmap compressed to PNG gives real image bytes for the backend to serve as a
        // thumbnail.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)
                .compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** The words shown under the view, in layout order. */
    static List<String> words(View view) {
        // Depth-first: a TextView, buttons and edit fields included as subclasses, adds its text;
        // a group recurses into its children in index order; any other view adds nothing.
        List<String> words = new ArrayList<String>();
        if (view instanceof TextView) {
            words.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                words.addAll(words(((ViewGroup) view).getChildAt(i)));
            }
        }
        return words;
    }

    static void press(Dialog dialog, int id) {
        // Settling after the click lets work the button posts, such as the next dialog or toast,
        // happen before the caller checks it.
        dialog.findViewById(id).performClick();
        Screens.settle();
    }

    @Test
    public void readsTheArticleAndReactsToIt() throws Exception {
        ArticleActivity activity = open(42);

        JSONObject sent = Screens.params(backend, ApiUrls.ActionUrls.articleContentUrl);
        // Both ids travel as strings: ArticleId from the extra and UserId from the signed-in user.
        assertEquals("42", sent.getString("ArticleId"));
        assertEquals("7", sent.getString("UserId"));
        assertTrue(Screens.texts(activity).containsAll(Arrays.asList("文章", "Ann", "顶", "3", "踩", "1", "评论", "5", "分享", "2")));
        // The body URL ends with type article, size 20, screenSize 320 and the article id.
        assertTrue(loaded(activity), loaded(activity).endsWith("getContentById&type=article&size=20&screenSize=320&id=42"));

        // Each reaction needs its own reply; a success raises the shown count by one, here praise
        // from 3 to 4 and tread from 1 to 2.
        backend.reply(ApiUrls.ActionUrls.arcPraiseUrl, "{\"Result\":\"1\"}");
        Screens.click(activity, R.id.tv_zan);
        assertEquals("42", Screens.params(backend, ApiUrls.ActionUrls.arcPraiseUrl).getString("ArticleId"));
        assertEquals("顶成功", ShadowToast.getTextOfLatestToast());
        assertEquals("4", text(activity, R.id.tv_zan, R.id.textView));

        backend.reply(ApiUrls.ActionUrls.arcTreadUrl, "{\"Result\":\"1\"}");
        Screens.click(activity, R.id.tv_cai);
        assertEquals("7", Screens.params(backend, ApiUrls.ActionUrls.arcTreadUrl).getString("UserId"));
        assertEquals("踩成功", ShadowToast.getTextOfLatestToast());
        assertEquals("2", text(activity, R.id.tv_cai, R.id.textView2));

        backend.reply(ApiUrls.ActionUrls.articleColPhoneUrl, "{\"Result\":\"1\"}");
        Screens.click(activity, R.id.tv_coll);
        assertEquals("42", Screens.params(backend, ApiUrls.ActionUrls.articleColPhoneUrl).getString("ArticleId"));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());

        // Comments open with the article id 42, and the byline opens the author's page with the
        // article's UserId 12.
        Screens.click(activity, R.id.tv_comment);
        Intent comments = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals(42, comments.getIntExtra("id", 0));

        Screens.click(activity, R.id.tv_author);
        Intent author = shadowOf(activity).getNextStartedActivity();
        assertEquals(PersonalInfoActivity.class.getName(), author.getComponent().getClassName());
        assertEquals(12, author.getIntExtra("id", 0));

        Screens.click(activity, R.id.linearLayout_left);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aWithdrawnArticleSaysSoAndClosesAndALinkOpensItsOwnPage() {
        // isDelete 0 marks the article withdrawn: an alert shows, nothing is loaded into the
        // WebView, and after settle the alert's positive button finishes the screen.
        backend.reply(ApiUrls.ActionUrls.articleContentUrl, "{\"Result\":\"1\",\"isDelete\":0}");
        ArticleActivity withdrawn = open(42);
        AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("文章已撤稿，请返回。", shadowOf(notice).getMessage().toString());
        assertNull(loaded(withdrawn));
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle();
        assertTrue(withdrawn.isFinishing());

        // islinks 1 makes ArticContent an address loaded as it is, instead of the built content
        // URL, with the content area visible.
        backend.reply(ApiUrls.ActionUrls.articleContentUrl,
                "{\"Result\":\"1\",\"isDelete\":1,\"islinks\":1,\"ArticContent\":\"http://news.example/rates\"}");
        ArticleActivity linked = open(43);
        assertEquals("http://news.example/rates", loaded(linked));
        assertEquals(View.VISIBLE, linked.findViewById(R.id.content).getVisibility());
    }

    @Test
    public void aFailedArticleShowsTheRetryHintAndTheHintLoadsItAgain() throws Exception {
        // Result 0 hides the content and shows the retry hint; clicking the hint requests the
        // article again, and with the default reply queued the hint hides and the author's name
        // appears.
        backend.reply(ApiUrls.ActionUrls.articleContentUrl, "{\"Result\":\"0\",\"Msg\":\"无此文章\"}");
        ArticleActivity activity = open(42);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.hint).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.content).getVisibility());
        assertTrue(Screens.texts(activity).contains("加载失败，点击重试"));

        backend.reply(ApiUrls.ActionUrls.articleContentUrl, ARTICLE);
        Screens.click(activity, R.id.hint);
        assertEquals(View.GONE, activity.findViewById(R.id.hint).getVisibility());
        assertTrue(Screens.texts(activity).contains("Ann"));

        // no reply for praise: the request fails and its message shows
        Screens.click(activity, R.id.tv_zan);
        // The failure toast carries the request's action name, and the praise count stays at 3.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("arcPraise"));
        assertEquals("3", text(activity, R.id.tv_zan, R.id.textView));
    }

    @Test
    public void sharingToWeiboGoesToTheShareSdkWhichReportsItsOutcome() {
        // The article's share sheet is a ShareDialog. The sina button closes it and opens an input
        // dialog prefilled with text built from the title and shareReturnUrl, with objectId 42 and
        // objectType 1 appended.
        ArticleActivity activity = open(42);
        Screens.click(activity, R.id.tv_share);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof ShareDialog);
        // WeChat takes the article's link; no callback is set there, so nothing more shows
        press(sheet, R.id.share2_wx);
        assertFalse(sheet.isShowing());

        Screens.click(activity, R.id.tv_share);
        sheet = ShadowDialog.getLatestDialog();
        press(sheet, R.id.share2_sina);
        assertFalse(sheet.isShowing());
        InputDialog input = (InputDialog) ShadowDialog.getLatestDialog();
        assertEquals("分享示例资讯文章(Rates)给您：http://s.example/a?objectId=42&objectType=1",
                ((EditText) input.findViewById(R.id.et_content)).getText().toString());
        // Confirming hands the text to the share library, which reports an authorization error
        // here; the share count stays at 2 and the content request is the only one sent.
        press(input, R.id.btn_confirm);
        assertEquals("授权错误", ShadowToast.getTextOfLatestToast());
        assertEquals("2", text(activity, R.id.tv_share, R.id.textView4));
        assertEquals(1, backend.sent().size());
    }

    @Test
    public void theWeChatAndQqSheetsOfferTheirTargetsAndCloseOnAChoice() {
        backend.reply(ApiUrls.ActionUrls.shareKuyuUrl, "{\"Result\":\"1\",\"url\":\"http://s.example/app\"}");
        // The settings share shows a ShareWxQqDialog with five labels and the flaunt screen a
        // ShareWxDialog with three; any target closes its sheet.
        SettingActivity settings = Screens.launch(SettingActivity.class, null);
        Screens.click(settings, R.id.setting_share);
        Dialog wxQq = ShadowDialog.getLatestDialog();
        assertTrue(wxQq instanceof ShareWxQqDialog);
        // words walks the whole dialog window, so the list must match exactly, cancel label
        // included.
        assertEquals(Arrays.asList("微信", "朋友圈", "QQ", "QQ空间", "取消"), words(wxQq.getWindow().getDecorView()));
        press(wxQq, R.id.share2_qzone);
        assertFalse(wxQq.isShowing());

        PresentFlauntActivity flaunt = Screens.launch(PresentFlauntActivity.class, null);
        Screens.click(flaunt, R.id.btn_share);
        Dialog wx = ShadowDialog.getLatestDialog();
        assertTrue(wx instanceof ShareWxDialog);
        assertEquals(Arrays.asList("微信", "朋友圈", "取消"), words(wx.getWindow().getDecorView()));
        press(wx, R.id.share2_wx_circle);
        assertFalse(wx.isShowing());
    }

    @Test
    public void sharingBySmsAndMailHandsTheLinkToThoseApps() {
        ArticleActivity activity = open(42);
        // The nickname is changed after the article has opened, and both share texts below start
        // with it, so the name is read when a share is made.
        App.getUserBean().setNikeName("Neo");

        Screens.click(activity, R.id.tv_share);
        // SMS goes out as ACTION_SENDTO to an empty smsto: address with the text in sms_body. Mail
        // goes through a chooser whose EXTRA_INTENT is an ACTION_SEND with a subject built from
        // the name and title, and the same body.
        press(ShadowDialog.getLatestDialog(), R.id.share2_msg);
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:", sms.getDataString());
        assertEquals("Neo分享示例资讯文章(Rates)给您：http://s.example/a?objectId=42&objectType=1", sms.getStringExtra("sms_body"));

        Screens.click(activity, R.id.tv_share);
        press(ShadowDialog.getLatestDialog(), R.id.share2_mail);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("Neo分享示例资讯Rates给您，请查收。", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Neo分享示例资讯文章(Rates)给您：http://s.example/a?objectId=42&objectType=1", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void sharingToAFriendSendsTheArticleAndCountsTheShare() throws Exception {
        // The thumbnail is served by the backend, and its address is spliced in just before
        // Result, giving the content JSON a thumbimage field.
        String thumb = backend.baseUrl() + "img/rates.png";
        backend.serve(thumb, png());
        backend.reply(ApiUrls.ActionUrls.articleContentUrl, ARTICLE.replace("\"Result\"", "\"thumbimage\":\"" + thumb + "\",\"Result\""));
        ArticleActivity activity = open(42);
        Intent picked = new Intent().putExtra("friendid", 31);
        // Delivering the result of request 307 with friendid 31 makes the screen show an input
        // dialog for a message.
        shadowOf(activity).callOnActivityResult(307, Activity.RESULT_OK, picked);
        Screens.settle();
        InputDialog input = (InputDialog) ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_content)).setText("worth a read");

        backend.reply(ApiUrls.ActionUrls.shareToChatUrl, "{\"Result\":\"1\"}");
        press(input, R.id.btn_confirm);
        // The chat share sends source user 7, target 31, object 42 of type 1, the typed message
        // and the thumbnail address; success raises the shared count from 2 to 3.
        JSONObject sent = Screens.params(backend, ApiUrls.ActionUrls.shareToChatUrl);
        assertEquals("7", sent.getString("sourceUserId"));
        assertEquals("31", sent.getString("targetUserId"));
        assertEquals("42", sent.getString("ObjectId"));
        assertEquals("1", sent.getString("ObjectType"));
        assertEquals("worth a read", sent.getString("content"));
        assertEquals(thumb, sent.getString("ObjectImage"));
        assertEquals("3", text(activity, R.id.tv_share, R.id.textView4));
    }
}
