/*
 * Robolectric tests of submitting a vote. The review screen from the question list shows every
 * question with its answers; its submit opens a VotingConfirmDialog, and confirming it sends the
 * answers, uploads a screenshot with the questionnaire and user ids, records the end time and
 * moves on to the prize, show-off card and next vote. With sp_is_partition 1 and
 * sp_check_code_type 2 an SMS code screen comes before the submission, and the code goes out with
 * it. Other tests cover a refused submission, an upload that HomeActivity retries, claiming a
 * prize, sharing the card, opening a goods answer and refused storage permissions. setUp prepares
 * user 42, the vote prefs and a mounted, writable external storage, and answered() and submit()
 * bring each test past the confirmation.
 */
package cn.garteno.xcf.votes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.webkit.WebView;
import android.widget.TextView;

import app.constants.AppConstants;
import cn.garteno.xcf.R;
import cn.garteno.xcf.Screens;
import cn.garteno.xcf.backend.Backend;
import cn.garteno.xcf.entity.AnswerBean;
import cn.garteno.xcf.network.ApiUrls;
import cn.garteno.xcf.ui.CollateVotingActivity;
import cn.garteno.xcf.entity.UserBean;
import cn.garteno.xcf.ui.HomeActivity;
import cn.garteno.xcf.ui.NoSortQuestionActivity;
import cn.garteno.xcf.ui.QuestionListActivity;
import cn.garteno.xcf.util.PrefsHelper;
import cn.garteno.xcf.ui.PresentConfirmActivity;
import cn.garteno.xcf.ui.PresentDisplayActivity;
import cn.garteno.xcf.ui.PresentFlauntActivity;
import cn.garteno.xcf.interfaces.App;
import cn.garteno.xcf.ui.VotingDetailActivity;
import cn.garteno.xcf.ui.VotingGetVerCodeActivity;
import cn.garteno.xcf.ui.WebViewActivity;

import com.blankj.utilcode.util.PermissionUtils;
import cn.garteno.xcf.util.AnswerStore;
import cn.garteno.xcf.view.NextVotingDialog;
import cn.garteno.xcf.view.VotingConfirmDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/** Job 5: check all answers, confirm, submit with the screenshot, and go on to the prize and the next vote. */
@RunWith(RobolectricTestRunner.class)
public class SubmitVoteTest {

    /**
     * Fake server: replies registered per URL, requests read back with last(), sent() and
     * params().
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        // User 42, vote 5 and questionnaire 7 together form the started key checked as 42:5:7.
        backend = Screens.backend();
        Screens.signIn(42);
        // as the vote screen stores them
        Votes.putPref("qn_id", "7");
        Votes.putPref("multi_choice_maxnum", "2");
        Votes.putPref("sp_at_id", "5");
        Votes.putPref("sp_at_name", "年度评选");
        Votes.putPref("sp_activity_title", "年度评选");
        Votes.putPref("sp_prize_link", "http://127.0.0.1/prize");
        // Partition 0 and code type 0 give the plain path without an SMS code; the partition tests
        // override both.
        Votes.putPref("sp_is_partition", "0");
        Votes.putPref("sp_check_code_type", "0");
        // Storage is mounted and both permissions granted so the screenshot can be written; the
        // goods test denies them again.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Two choices answered on the first question of the list, as the user gives them, then the
     * list's submit: the review screen, as the list opens it.
     */
    CollateVotingActivity answered() throws Exception {
        // Canned questions and options from AnswerQuestionsTest; the first row is tapped and the
        // list paused and stopped behind the opened question screen.
        backend.reply(ApiUrls.PhoneUrls.questionsUrl, AnswerQuestionsTest.QUESTIONS);
        backend.reply(ApiUrls.PhoneUrls.optionsUrl, AnswerQuestionsTest.OPTIONS);
        backend.reply(ApiUrls.PhoneUrls.setVoteStartTimeUrl, "{\"Result\":\"1\"}");
        ActivityController<QuestionListActivity> list = AnswerQuestionsTest.questionList();
        Votes.tapRow((ListView) list.get().findViewById(R.id.listView1), 0);
        list.pause().stop();
        NoSortQuestionActivity question = Votes.next(list.get(), NoSortQuestionActivity.class);
        ListView options = (ListView) question.findViewById(R.id.listView1);
        // Options 0 and 2 are ticked, giving two answers, the first with option id 101.
        AnswerQuestionsTest.tick(options, 0);
        AnswerQuestionsTest.tick(options, 2);
        Screens.click(question, R.id.btn_submit);
        // Returning to the list before its submit, so the started key is already set when the
        // review opens.
        Votes.back(question, list);
        // the questionnaire is marked as started for this user and vote until it is submitted
        assertTrue(PrefsHelper.getBoolean("42:5:7"));
        Screens.click(list.get(), R.id.btn_submit);
        return Votes.next(list.get(), CollateVotingActivity.class);
    }

    /** Taps submit and the confirmation's confirm, then lets the screenshot and the requests run. */
    static void submit(CollateVotingActivity check) {
        // The confirmation must be a VotingConfirmDialog, and its confirm button closes it.
        Screens.click(check, R.id.btn_submit);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof VotingConfirmDialog);
        confirm.findViewById(R.id.dialog_btn_confirm).performClick();
        assertFalse(confirm.isShowing());
        // Advancing the main looper clock by 200 ms runs the work the confirmation posts with a
        // delay; settling then lets the requests complete.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Screens.settle();
    }

    @Test
    public void checkTheAnswersSubmitThemWithTheScreenshotAndGoOnToThePrizeAndTheNextVote() throws Exception {
        // The submit reply carries isPrize 1 and the next vote's atId and atTitle, which the test
        // later finds in prefs and in the next-vote dialog.
        backend.reply(ApiUrls.PhoneUrls.questionSubmitUrl, "{\"success\":true,\"isPrize\":1,\"atId\":\"6\",\"atTitle\":\"下一评选\"}");
        backend.reply(ApiUrls.PhoneUrls.savePicAndEmailUrl, "{\"Result\":\"1\"}");
        backend.reply(ApiUrls.PhoneUrls.setVoteEndTimeUrl, "{\"Result\":\"1\"}");

        CollateVotingActivity check = answered();
        List<String> texts = Screens.texts(check);
        // The review lists question titles, the chosen options, the unanswered marker for the
        // second question, and the one-tap submit label.
        for (String shown : new String[]{"1. 最佳研究所", "甲 研究所", "丙", "2. 最佳个人", "未作答", "一键提交"}) {
            assertTrue(shown + " in " + texts, texts.contains(shown));
        }
        // the confirmation can be put away
        Screens.click(check, R.id.btn_submit);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_cancel).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Cancelling the confirmation sends nothing.
        assertNull(backend.last(ApiUrls.PhoneUrls.questionSubmitUrl));

        submit(check);
        JSONObject sent = Screens.params(backend, ApiUrls.PhoneUrls.questionSubmitUrl);
        // basicInfo and optionsInfo arrive as JSON strings inside the request parameters, so each
        // is parsed again.
        JSONObject basic = new JSONObject(sent.getString("basicInfo"));
        assertEquals("42", basic.getString("uId"));
        assertEquals("7", basic.getString("qnId"));
        assertEquals("5", basic.getString("atId"));
        JSONArray options = new JSONArray(sent.getString("optionsInfo"));
        assertEquals(2, options.length());
        assertEquals(101, options.getJSONObject(0).getInt("optionId"));
        // The screenshot goes as a multipart upload with qnid and uid fields and exactly one
        // non-empty file.
        Backend.Sent upload = backend.last(ApiUrls.PhoneUrls.savePicAndEmailUrl);
        assertNotNull(upload);
        assertEquals("7", upload.fields.get("qnid"));
        assertEquals("42", upload.fields.get("uid"));
        assertEquals(1, upload.files.size());
        assertTrue(upload.files.values().iterator().next().length > 0);
        assertEquals("7", Screens.params(backend, ApiUrls.PhoneUrls.setVoteEndTimeUrl).getString("qnid"));
        // On success sp_submit_suc is set, the next vote's id and name are kept, the stored
        // answers become an empty string, and the started key is removed.
        assertEquals("suc", Votes.pref("sp_submit_suc"));
        assertEquals("6", Votes.pref("sp_linked_at_id"));
        assertEquals("下一评选", Votes.pref("sp_linked_at_name"));
        assertEquals("", AnswerStore.getAnswersJson(RuntimeEnvironment.getApplication(), 42));
        assertFalse(PrefsHelper.hasKey("42:5:7"));
        assertTrue(check.isFinishing());

        // a prize was won: its page, then the show-off card
        PresentDisplayActivity prize = Votes.next(check, PresentDisplayActivity.class);
        assertEquals("http://127.0.0.1/prize?method=getPrizeShow&objectType=1&size=20&userId=42",
                shadowOf((WebView) prize.findViewById(R.id.webView1)).getLastLoadedUrl());
        Screens.click(prize, R.id.btn_cancel);
        PresentFlauntActivity flaunt = Votes.next(prize, PresentFlauntActivity.class);
        Screens.click(flaunt, R.id.btn_cancel);
        // Because a linked vote was returned, the show-off card's cancel shows a NextVotingDialog
        // titled with atTitle.
        Dialog next = ShadowDialog.getLatestDialog();
        assertTrue(next instanceof NextVotingDialog);
        assertEquals("下一评选", ((TextView) next.findViewById(R.id.tv_title)).getText().toString());
        next.findViewById(R.id.dialog_btn_confirm).performClick();
        Intent vote = shadowOf(flaunt).getNextStartedActivity();
        assertEquals(VotingDetailActivity.class.getName(), vote.getComponent().getClassName());
        // CLEAR_TOP with SINGLE_TOP returns to a vote screen already on the back stack instead of
        // stacking a new one.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, vote.getFlags());
        assertTrue(flaunt.isFinishing());
    }

    @Test
    public void aPartitionedVoteAsksForAnSmsCodeBindsThePhoneAndSubmitsWithIt() throws Exception {
        Votes.putPref("sp_is_partition", "1");
        Votes.putPref("sp_check_code_type", "2");
        backend.reply(ApiUrls.ActionUrls.checkUserUrl, "{\"Result\":\"1\"}");
        backend.reply(ApiUrls.ActionUrls.vcodeUrl, "{\"Result\":\"1\",\"Vcode\":\"2468\"}");
        backend.reply(ApiUrls.PhoneUrls.setPhoneNoUrl, "{\"Result\":\"1\"}");
        backend.reply(ApiUrls.PhoneUrls.questionSubmitUrl, "{\"success\":true,\"isPrize\":0,\"atId\":\"\",\"atTitle\":\"\"}");
        backend.reply(ApiUrls.PhoneUrls.setVoteEndTimeUrl, "{\"Result\":\"1\"}");
        CollateVotingActivity check = answered();
        submit(check);
        assertNull(backend.last(ApiUrls.PhoneUrls.questionSubmitUrl));

        VotingGetVerCodeActivity code = Votes.next(check, VotingGetVerCodeActivity.class);
        TextView phone = (TextView) code.findViewById(R.id.tv_phone);
        TextView ask = (TextView) code.findViewById(R.id.btn_confirm);
        // Phone checks: empty is refused, 1380000 is refused as too short, and 13800000000 is
        // accepted.
        Screens.click(code, R.id.btn_confirm);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        phone.setText("1380000");
        Screens.click(code, R.id.btn_confirm);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        phone.setText("13800000000");
        Screens.click(code, R.id.btn_confirm);
        // no phone bound yet: it is checked first, then the code is sent to it
        assertEquals("13800000000", backend.last(ApiUrls.ActionUrls.checkUserUrl).fields.get("tag"));
        assertEquals("13800000000", backend.last(ApiUrls.ActionUrls.vcodeUrl).fields.get("phone"));
        // asking again waits a minute
        assertFalse(ask.isEnabled());
        assertEquals("(59s)重新获取", ask.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(ask.isEnabled());

        // The code is checked before submitting: empty is refused, 1111 does not match the 2468
        // from the vcode reply, and 2468 proceeds.
        TextView entered = (TextView) code.findViewById(R.id.tv_ver_code);
        Screens.click(code, R.id.header_right_tv);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        entered.setText("1111");
        Screens.click(code, R.id.header_right_tv);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        entered.setText("2468");
        Screens.click(code, R.id.header_right_tv);
        // The phone is bound to user 42, and the code goes out both as smscode and inside
        // basicInfo.
        JSONObject bind = Screens.params(backend, ApiUrls.PhoneUrls.setPhoneNoUrl);
        assertEquals("42", bind.getString("userid"));
        assertEquals("13800000000", bind.getString("phoneno"));
        JSONObject sent = Screens.params(backend, ApiUrls.PhoneUrls.questionSubmitUrl);
        assertEquals("2468", sent.getString("smscode"));
        assertEquals("2468", new JSONObject(sent.getString("basicInfo")).getString("smscode"));
        assertEquals(2, new JSONArray(sent.getString("optionsInfo")).length());
        // The signed-in user's phone is updated, the end time is recorded and the started key
        // cleared.
        assertEquals("13800000000", App.getUserBean().getPhoneNo());
        assertEquals("7", Screens.params(backend, ApiUrls.PhoneUrls.setVoteEndTimeUrl).getString("qnid"));
        assertFalse(PrefsHelper.hasKey("42:5:7"));
        // no prize: straight to the show-off card
        assertEquals(PresentFlauntActivity.class.getName(),
                shadowOf(code).getNextStartedActivity().getComponent().getClassName());
        assertTrue(code.isFinishing());
    }

    @Test
    public void aRefusedSubmissionShowsTheServersMessageAndKeepsTheAnswers() throws Exception {
        Votes.putPref("sp_is_partition", "1");
        Votes.putPref("sp_check_code_type", "2");
        // The user already has a phone, so the field is prefilled and not focusable, and no check
        // request is made before the code is sent.
        App.getUserBean().setPhoneNo("13900000000");
        backend.reply(ApiUrls.ActionUrls.vcodeUrl, "{\"Result\":\"1\",\"Vcode\":\"2468\"}");
        backend.reply(ApiUrls.PhoneUrls.questionSubmitUrl, "{\"success\":false,\"msg\":\"投票已结束\"}");
        CollateVotingActivity check = answered();
        submit(check);
        VotingGetVerCodeActivity code = Votes.next(check, VotingGetVerCodeActivity.class);
        TextView phone = (TextView) code.findViewById(R.id.tv_phone);
        assertEquals("13900000000", phone.getText().toString());
        assertFalse(phone.isFocusable());
        Screens.click(code, R.id.btn_confirm);
        assertNull(backend.last(ApiUrls.ActionUrls.checkUserUrl));
        ((TextView) code.findViewById(R.id.tv_ver_code)).setText("2468");
        Screens.click(code, R.id.header_right_tv);
        assertNull(backend.last(ApiUrls.PhoneUrls.setPhoneNoUrl));
        // A refused submission shows the server's msg, leaves the code screen open, and keeps both
        // stored answers of question 11.
        assertEquals("投票已结束", ShadowToast.getTextOfLatestToast());
        assertFalse(code.isFinishing());
        assertEquals(2, AnswerQuestionsTest.answers(11).size());
    }

    @Test
    public void aRefusedSubmissionWithoutAVoteCodeDeletesOnlyItsOwnScreenshot() throws Exception {
        backend.reply(ApiUrls.PhoneUrls.questionSubmitUrl, "{\"success\":false,\"msg\":\"投票已结束\"}");
        // another vote's screenshot, in the folder of its code
        File other = new File(AppConstants.externalXcfDir + "A1/A1-20200202-6.jpg");
        // The other file is created first so the test can prove the cleanup leaves it alone.
        other.getParentFile().mkdirs();
        assertTrue(other.createNewFile());
        submit(answered());
        assertNotNull(backend.last(ApiUrls.PhoneUrls.questionSubmitUrl));
        assertTrue(other + " deleted", other.exists());
        // this vote's screenshot, saved beside that folder, is gone
        assertEquals(Collections.singletonList("A1"), Arrays.asList(new File(AppConstants.externalXcfDir).list()));
    }

    @Test
    public void anUploadThatFailedIsRetriedByHomeAtItsNextStart() throws Exception {
        // The submission succeeds but the upload reply has Result 0, so its Msg is shown as a
        // toast and sp_submit_suc stays empty.
        backend.reply(ApiUrls.PhoneUrls.questionSubmitUrl, "{\"success\":true,\"isPrize\":0}");
        backend.reply(ApiUrls.PhoneUrls.savePicAndEmailUrl, "{\"Result\":\"0\",\"Msg\":\"上传失败\"}");
        backend.reply(ApiUrls.PhoneUrls.setVoteEndTimeUrl, "{\"Result\":\"1\"}");
        submit(answered());
        assertEquals("上传失败", ShadowToast.getTextOfLatestToast());
        assertEquals("", Votes.pref("sp_submit_suc"));
        // The pref 42path holds the screenshot path without its .jpg extension, and that file must
        // be non-empty.
        String path = Votes.pref("42path");
        assertTrue(path, new File(path + ".jpg").length() > 0);

        // After reset only the replies HomeActivity needs on start are registered, together with a
        // succeeding upload.
        backend.reset();
        backend.reply(ApiUrls.ActionUrls.readPreferenceUrl, "{\"Result\":\"1\",\"data\":[]}");
        backend.reply(ApiUrls.ActionUrls.myInformationUrl, "{\"Result\":\"1\",\"MyInfo\":[{\"MyLevel\":{\"username\":\"王小明\","
                + "\"authstatus\":0},\"ToMyPaoFlag\":0}]}");
        backend.reply(ApiUrls.PhoneUrls.savePicAndEmailUrl, "{\"Result\":\"1\"}");
        Screens.launch(HomeActivity.class, null);
        Backend.Sent upload = backend.last(ApiUrls.PhoneUrls.savePicAndEmailUrl);
        assertNotNull(upload);
        assertEquals("7", upload.fields.get("qnid"));
        assertEquals("42", upload.fields.get("uid"));
        // The retried upload carries the same qnid and uid, with its file keyed by the stored
        // path, and then marks the submission successful.
        assertTrue(upload.files.get(path).length > 0);
        assertEquals("suc", Votes.pref("sp_submit_suc"));
        // uploaded: no more tries
        int sent = backend.sent().size();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        Screens.settle();
        assertEquals(sent, backend.sent().size());
    }

    @Test
    public void thePrizeIsClaimedWithThePostalAddress() throws Exception {
        // The signed-in user's address, zip code, name and phone prefill the claim form.
        UserBean user = App.getUserBean();
        user.setAddr("北京市西城区");
        user.setZipCode("100032");
        user.setRealName("王小明");
        user.setPhoneNo("13800000000");
        backend.reply(ApiUrls.PhoneUrls.confirmAddressUrl, "{\"Result\":\"1\"}");
        PresentDisplayActivity prize = Screens.launch(PresentDisplayActivity.class, null);
        Screens.click(prize, R.id.btn_confirm);
        PresentConfirmActivity claim = Votes.next(prize, PresentConfirmActivity.class);
        TextView name = (TextView) claim.findViewById(R.id.tv_name);
        assertEquals("北京市西城区", ((TextView) claim.findViewById(R.id.tv_address)).getText().toString());
        assertEquals("王小明", name.getText().toString());
        // An empty contact name is refused with a toast; the edited name is what the
        // confirmAddress request sends.
        name.setText("");
        Screens.click(claim, R.id.btn_confirm);
        assertEquals("请输入联系人", ShadowToast.getTextOfLatestToast());
        name.setText("李四");
        Screens.click(claim, R.id.btn_confirm);
        // the confirmation's texts are blanked in the code: its confirm button is there without a word
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle();
        // After the dialog's positive button the claim posts the address, isAcceptPrize 1, zip
        // code, edited receiver and phone, then opens the show-off card.
        JSONObject sent = Screens.params(backend, ApiUrls.PhoneUrls.confirmAddressUrl);
        assertEquals("北京市西城区", sent.getString("deliveryAddr"));
        assertEquals("1", sent.getString("isAcceptPrize"));
        assertEquals("100032", sent.getString("receiverZipCode"));
        assertEquals("李四", sent.getString("receiver"));
        assertEquals("13800000000", sent.getString("receiverPhone"));
        assertEquals(PresentFlauntActivity.class.getName(),
                shadowOf(claim).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theShowOffCardSharesAndLeadsBackToTheVote() throws Exception {
        // sp_showoff_link is the start of the card's loaded URL; sp_is_prize 0 means no prize was
        // won.
        Votes.putPref("sp_showoff_link", "http://127.0.0.1/show");
        Votes.putPref("sp_is_prize", "0");
        App.getUserBean().setNikeName("王小明");
        PresentFlauntActivity flaunt = Screens.launch(PresentFlauntActivity.class, null);
        assertTrue(Screens.texts(flaunt).contains("王小明"));
        assertTrue(shadowOf((WebView) flaunt.findViewById(R.id.webView1)).getLastLoadedUrl().startsWith("http://127.0.0.1/show"));
        Screens.click(flaunt, R.id.btn_share);
        // Picking a share target closes the share dialog.
        Dialog share = ShadowDialog.getLatestDialog();
        share.findViewById(R.id.share2_wx).performClick();
        Screens.settle();
        assertFalse(share.isShowing());
        // no linked vote: going on leads back to the vote
        Screens.click(flaunt, R.id.btn_cancel);
        Intent back = shadowOf(flaunt).getNextStartedActivity();
        assertEquals(VotingDetailActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, back.getFlags());
        assertTrue(flaunt.isFinishing());

        // The header's left button on a fresh card also leads to the vote screen.
        PresentFlauntActivity again = Screens.launch(PresentFlauntActivity.class, null);
        Screens.click(again, R.id.header_left_tv);
        assertEquals(VotingDetailActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theReviewOpensAGoodsAnswerAndSendsToSettingsWhenStorageIsRefused() throws Exception {
        // One question 41 with a single stored answer carrying goods fields, while storage
        // permissions are denied.
        backend.reply(ApiUrls.PhoneUrls.questionsUrl, "{\"rows\":[{\"id\":41,\"questionName\":\"1. 最佳基金\",\"types\":1}]}");
        AnswerQuestionsTest.questionList();
        AnswerBean goods = new AnswerBean();
        goods.setQuId(41);
        goods.setOptionId(601);
        goods.setGoodsId("88");
        goods.setGoodsName("稳健基金");
        goods.setGoodsSummary("低波动");
        AnswerStore.saveAnswers(RuntimeEnvironment.getApplication(), 42, Collections.singletonList(goods));
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        CollateVotingActivity check = Screens.launch(CollateVotingActivity.class, null);
        assertTrue(Screens.texts(check).contains("低波动"));

        StickyListHeadersListView list = (StickyListHeadersListView) check.findViewById(R.id.listView2);
        // The row is built straight from the adapter over the wrapped list so its header can be
        // tapped without a layout pass.
        View row = list.getAdapter().getView(0, null, list.getWrappedList());
        row.findViewById(R.id.header).performClick();
        Intent page = shadowOf(check).getNextStartedActivity();
        // Tapping the header opens WebViewActivity with the goods name as title and the goods id
        // parsed from "88" to the int 88.
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("稳健基金", page.getStringExtra("title"));
        assertEquals(88, page.getIntExtra("id", 0));

        submit(check);
        // With storage denied the submit starts PermissionUtils' own activity, whose permission
        // result is then fed as denied for both permissions.
        Intent ask = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        PermissionUtils.PermissionActivity permission = Robolectric.buildActivity(PermissionUtils.PermissionActivity.class, ask)
                .setup().get();
        permission.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // The settings prompt appears only after the posted work has run, so the looper clock is
        // advanced 200 ms first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        AlertDialog settings = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("您还未打开手机读写权限，是否去设置?", shadowOf(settings).getMessage().toString());
        settings.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        Screens.settle();
        Intent open = shadowOf(check).getNextStartedActivity();
        while (!"android.settings.APPLICATION_DETAILS_SETTINGS".equals(open.getAction())) {
            // the system's own permission request came first
            open = shadowOf(check).getNextStartedActivity();
        }
        // The neutral button opens the app's details settings for package cn.garteno.xcf, and no
        // submission is sent.
        assertEquals("package:cn.garteno.xcf", open.getDataString());
        assertNull(backend.last(ApiUrls.PhoneUrls.questionSubmitUrl));
    }
}
