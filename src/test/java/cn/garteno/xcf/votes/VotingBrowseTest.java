/*
 * Drives the vote screens end to end under Robolectric against the loopback Backend. Each test
 * registers JSON replies for the API urls, launches or follows activities, and then checks four
 * things: the fields the screens sent, the texts they show, the shared preferences they write and
 * the intents they start. setUp signs in as 42 before every test, which is why the read request
 * later carries userid "42". DETAIL is the one vote reply most tests use, and detailBean parses it
 * for the screens that take the vote as an extra.
 */
package cn.garteno.xcf.votes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.webkit.WebView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.garteno.xcf.R;
import cn.garteno.xcf.Screens;
import cn.garteno.xcf.backend.Backend;
import cn.garteno.xcf.network.ApiUrls;
import app.util2.JsonUtils;
import cn.garteno.xcf.entity.VotingDetailBean;
import cn.garteno.xcf.ui.New_PfxzActivity;
import cn.garteno.xcf.ui.New_PxSmActivity;
import cn.garteno.xcf.ui.QuestionListActivity;
import cn.garteno.xcf.ui.VotingDetailActivity;
import cn.garteno.xcf.ui.VotingListActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 1: browse the votes, open one, read its selection notes and reach its questions. */
@RunWith(RobolectricTestRunner.class)
public class VotingBrowseTest {

    /**
     * Vote 5 with questionnaire 7, at most 3 choices, partition 1, check code type 2, status 1 and
     * two agreement items; each of these numbers comes back in the first test as a preference or a
     * request field, for example qnId 7 becomes pref qn_id "7" and the read request's qnid.
     */
    static final String DETAIL = "{\"id\":5,\"qnId\":7,\"title\":\"年度评选\",\"organizers\":\"示例机构\",\"beginTime\":\"2024-01-01\","
            + "\"endTime\":\"2024-02-01\",\"qualificationType\":\"分析师\",\"Summary\":\"选出最佳\",\"qnStatus\":1,"
            + "\"qnDetail\":\"每题可选三项\",\"multiple_choice_questions\":\"3\",\"prizeLink\":\"http://127.0.0.1/prize\","
            + "\"showoffLink\":\"http://127.0.0.1/show\",\"shareServlet\":\"http://127.0.0.1/share\",\"isPartition\":1,\"checkCodeType\":2,"
            + "\"shareReturnUrl\":\"http://127.0.0.1/vote\",\"realTimeView\":1,\"resultLink\":\"http://127.0.0.1/result\","
            + "\"content\":\"<p>规则<img style='width:9px' src='a.png'></p>\","
            + "\"agreeMatterList\":[{\"id\":1,\"matterContent\":\"独立投票\"},{\"id\":2,\"matterContent\":\"不拉票\"}]}";

    private Backend backend;

    /**
     * Screens.backend() is taken before signIn, so the backend is in hand before the test body
     * registers any reply.
     */
    @Before
    public void setUp() throws Exception {
        backend = Screens.backend();
        Screens.signIn(42);
    }

    @Test
    public void browseOpenAVoteReadItsNotesAndReachItsQuestions() throws Exception {
        // One row in the list reply gives an adapter count of 1; the read reply only needs Result
        // "1"; the advert reply carries an empty data list.
        backend.reply(ApiUrls.PhoneUrls.voteUrl, "{\"rows\":[{\"id\":5,\"title\":\"年度评选\",\"organizers\":\"示例机构\","
                + "\"beginTime\":\"2024-01-01\",\"endTime\":\"2024-02-01\",\"qualificationType\":\"分析师\"}]}");
        backend.reply(ApiUrls.PhoneUrls.activityInfoUrl, DETAIL);
        backend.reply(ApiUrls.ActionUrls.advertisementUrl, "{\"Result\":\"1\",\"data\":[]}");
        backend.reply(ApiUrls.PhoneUrls.agreeMatterReadUrl, "{\"Result\":\"1\"}");
        backend.reply(ApiUrls.PhoneUrls.questionsUrl, "{\"rows\":[{\"id\":11,\"questionName\":\"1. 最佳分析师\",\"types\":2}]}");

        VotingListActivity list = Screens.launch(VotingListActivity.class, null);
        // The list asks for the first page of ten rows.
        JSONObject sent = Screens.params(backend, ApiUrls.PhoneUrls.voteUrl);
        assertEquals("1", sent.getString("page"));
        assertEquals("10", sent.getString("rows"));
        ListView rows = (ListView) list.findViewById(R.id.listView1);
        assertEquals(1, rows.getAdapter().getCount());
        Votes.tapRow(rows, 0);

        // Votes.next parcels the intent, so the id extra must survive delivery for the detail
        // request to carry id "5".
        VotingDetailActivity detail = Votes.next(list, VotingDetailActivity.class);
        assertEquals("5", Screens.params(backend, ApiUrls.PhoneUrls.activityInfoUrl).getString("id"));
        assertTrue(Screens.texts(detail).contains("年度评选"));
        assertTrue(Screens.texts(detail).contains("主办：示例机构"));
        TextView vote = (TextView) detail.findViewById(R.id.btn_vote);
        assertEquals("参与投票", vote.getText().toString());
        assertTrue(vote.isEnabled());
        // what the question, check and prize screens read
        assertEquals("7", Votes.pref("qn_id"));
        assertEquals("3", Votes.pref("multi_choice_maxnum"));
        // sp_at_id holds the vote id 5, not the questionnaire id 7 kept in qn_id.
        assertEquals("5", Votes.pref("sp_at_id"));
        assertEquals("http://127.0.0.1/prize", Votes.pref("sp_prize_link"));
        assertEquals("1", Votes.pref("sp_is_partition"));
        assertEquals("2", Votes.pref("sp_check_code_type"));
        Screens.click(detail, R.id.btn_vote);

        New_PxSmActivity notes = Votes.next(detail, New_PxSmActivity.class);
        TextView read = (TextView) notes.findViewById(R.id.tv_wyyd);
        ListView agreements = (ListView) notes.findViewById(R.id.lv_agreement_show);
        // Here the agreement list is visible at once; in the advert test it shows only after the
        // dialog is skipped.
        assertEquals(View.VISIBLE, agreements.getVisibility());
        assertFalse(read.isEnabled());
        // each item must be ticked before the notes count as read (row 0 is the list's header)
        Votes.tapRow(agreements, 1);
        assertFalse(read.isEnabled());
        // Ticking the second of DETAIL's two items is what enables the read button.
        Votes.tapRow(agreements, 2);
        assertTrue(read.isEnabled());
        // One click reports the read with user 42, questionnaire 7 and vote 5, closes the notes
        // screen and starts the question list.
        Screens.click(notes, R.id.tv_wyyd);
        JSONObject readSent = Screens.params(backend, ApiUrls.PhoneUrls.agreeMatterReadUrl);
        assertEquals("42", readSent.getString("userid"));
        assertEquals("7", readSent.getString("qnid"));
        assertEquals("5", readSent.getString("actid"));
        assertTrue(notes.isFinishing());

        // The question list asks by atId 5, shows DETAIL's qnDetail text and holds the one row
        // from the questions reply.
        QuestionListActivity questions = Votes.next(notes, QuestionListActivity.class);
        assertEquals("5", Screens.params(backend, ApiUrls.PhoneUrls.questionsUrl).getString("atId"));
        assertTrue(Screens.texts(questions).contains("每题可选三项"));
        assertEquals(1, ((ListView) questions.findViewById(R.id.listView1)).getAdapter().getCount());
    }

    @Test
    public void theOpenVoteComesBackThroughOnNewIntentAndLeadsToItsOtherPages() throws Exception {
        backend.reply(ApiUrls.PhoneUrls.activityInfoUrl, DETAIL);
        Bundle extras = new Bundle();
        extras.putInt("id", 5);
        // The intent goes straight to buildActivity without being parcelled, and setup runs the
        // whole lifecycle before the requests settle.
        ActivityController<VotingDetailActivity> controller = Robolectric.buildActivity(VotingDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VotingDetailActivity.class).putExtras(extras)).setup();
        Screens.settle();
        VotingDetailActivity detail = controller.get();

        Screens.click(detail, R.id.btn_score_rule);
        Intent rules = shadowOf(detail).getNextStartedActivity();
        assertEquals(New_PfxzActivity.class.getName(), rules.getComponent().getClassName());
        // The score rules screen gets the questionnaire id 7 as an int extra, not the vote id.
        assertEquals(7, rules.getIntExtra("qnId", -1));
        New_PfxzActivity pfxz = Robolectric.buildActivity(New_PfxzActivity.class, rules).setup().get();
        String page = shadowOf((WebView) pfxz.findViewById(R.id.wb)).getLastLoadedUrl();
        // The loaded page is the vote note url with size=20 and a screen size whose digits vary,
        // so only its start and its "&id=7" end are checked.
        assertTrue(page, page.startsWith(ApiUrls.ActionUrls.questionnaireVoteNoteUrl + "&size=20&screenSize="));
        assertTrue(page, page.endsWith("&id=7"));

        Screens.click(detail, R.id.btn_candidate);
        // The candidate and voted pages both get vote id 5, while the result page gets DETAIL's
        // resultLink as "url".
        assertEquals(5, shadowOf(detail).getNextStartedActivity().getIntExtra("id", -1));
        Screens.click(detail, R.id.btn_voted);
        assertEquals(5, shadowOf(detail).getNextStartedActivity().getIntExtra("id", -1));
        Screens.click(detail, R.id.btn_result);
        assertEquals("http://127.0.0.1/result", shadowOf(detail).getNextStartedActivity().getStringExtra("url"));
        // sharing goes to the share SDK (its stand-in has no client) and closes the menu
        Screens.click(detail, R.id.header_right);
        Dialog share = ShadowDialog.getLatestDialog();
        share.findViewById(R.id.share2_wx).performClick();
        // Tapping share2_wx dismisses the share dialog.
        assertFalse(share.isShowing());

        // the vote screens come back without extras: the same vote reloads
        backend.reset();
        // reset also dropped DETAIL's reply, so it is registered again; it dropped the kept
        // requests too, so the params checked below come only from the reload.
        backend.reply(ApiUrls.PhoneUrls.activityInfoUrl, DETAIL);
        // No extras and CLEAR_TOP | SINGLE_TOP, as Votes.back expects, yet the screen asks for id
        // "5" again, so it keeps the open vote's id itself.
        controller.newIntent(new Intent(detail, VotingDetailActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        Screens.settle();
        assertEquals("5", Screens.params(backend, ApiUrls.PhoneUrls.activityInfoUrl).getString("id"));

        // the linked vote comes with its own id, and its settings replace the previous vote's
        backend.reply(ApiUrls.PhoneUrls.activityInfoUrl, "{\"id\":6,\"qnId\":8,\"title\":\"下一评选\",\"qnStatus\":2,"
                + "\"multiple_choice_questions\":\"1\"}");
        // The same Bundle is reused with id overwritten from 5 to 6.
        extras.putInt("id", 6);
        controller.newIntent(new Intent(detail, VotingDetailActivity.class).putExtras(extras)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        Screens.settle();
        assertEquals("6", Screens.params(backend, ApiUrls.PhoneUrls.activityInfoUrl).getString("id"));
        assertTrue(Screens.texts(detail).contains("下一评选"));
        assertEquals("8", Votes.pref("qn_id"));
        TextView vote = (TextView) detail.findViewById(R.id.btn_vote);
        // Status 2 gives the ended label and a disabled button, where status 1 in DETAIL gave an
        // enabled vote button.
        assertEquals("投票已结束", vote.getText().toString());
        assertFalse(vote.isEnabled());
    }

    @Test
    public void anErrorInTheReplyIsShownAndLeavesTheVoteClosed() throws Exception {
        backend.reply(ApiUrls.PhoneUrls.voteUrl, "{\"error\":\"暂无评选\"}");
        Screens.launch(VotingListActivity.class, null);
        // A reply with an "error" key has its text shown as a toast.
        assertEquals("暂无评选", ShadowToast.getTextOfLatestToast());

        backend.reply(ApiUrls.PhoneUrls.activityInfoUrl, "{\"error\":\"评选不存在\"}");
        Bundle extras = new Bundle();
        extras.putInt("id", 5);
        VotingDetailActivity detail = Screens.launch(VotingDetailActivity.class, extras);
        assertEquals("评选不存在", ShadowToast.getTextOfLatestToast());
        // After an error reply the vote button stays disabled, and the header share shows a
        // please-wait toast instead of a menu.
        assertFalse(detail.findViewById(R.id.btn_vote).isEnabled());
        Screens.click(detail, R.id.header_right);
        assertEquals("正在努力加载，请稍后重试", ShadowToast.getTextOfLatestToast());

        ConnectivityManager network = (ConnectivityManager) detail.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the list screen shows the check-network toast.
        shadowOf(network).setActiveNetworkInfo(null);
        Screens.launch(VotingListActivity.class, null);
        assertEquals("检查网络", ShadowToast.getTextOfLatestToast());

        // the scoring screen passes -1 when it had no questionnaire
        Screens.launch(New_PfxzActivity.class, null);
        // Launched with no extras, the scoring screen shows its no-notes toast.
        assertEquals("暂无评分须知", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theAdvertsShowFirstAndSkippingThemOpensTheNotes() throws Exception {
        backend.reply(ApiUrls.ActionUrls.advertisementUrl, "{\"Result\":\"1\",\"data\":[{\"imageUrl\":\""
                + backend.baseUrl() + "ad.png\"}]}");
        // The image is served at ad.png relative to the base URL, the same path as the imageUrl
        // built from baseUrl above, with empty content.
        backend.serve("ad.png", new byte[0]);
        Bundle extras = new Bundle();
        extras.putInt("id", 5);
        // The notes screen takes the parsed DETAIL bean, so its page ends with "&id=7".
        extras.putSerializable("votingDetail", detailBean());
        New_PxSmActivity notes = Screens.launch(New_PxSmActivity.class, extras);
        // The regex drops the screen size digits and the trailing id, so "...screenSize=1080&id=7"
        // becomes "...screenSize=".
        assertEquals(ApiUrls.PhoneUrls.contentByIdPhoneUrl + "&type=vote_note&size=20&screenSize=",
                shadowOf((WebView) notes.findViewById(R.id.wb)).getLastLoadedUrl().replaceAll("[0-9]+&id=7$", ""));
        Dialog ads = ShadowDialog.getLatestDialog();
        assertTrue(ads.isShowing());
        // tv_tg closes the advert dialog, and only then is the agreement list visible.
        ads.findViewById(R.id.tv_tg).performClick();
        assertFalse(ads.isShowing());
        assertEquals(View.VISIBLE, notes.findViewById(R.id.lv_agreement_show).getVisibility());
    }

    /**
     * The bean is parsed from the same DETAIL string the detail reply returns, so both hold the
     * same vote.
     */
    static VotingDetailBean detailBean() throws Exception {
        return JsonUtils.fromJsonWithSuper(DETAIL, VotingDetailBean.class);
    }
}
