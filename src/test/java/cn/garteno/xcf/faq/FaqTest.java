/*
 * Robolectric tests drive the stock Q&A screens end to end against a scripted backend: the home
 * menu entry, the stock list with its watch buttons, search and my-questions tab, a stock's page
 * with its three tabs and post box, the executives list, and a question's answers. Each test
 * registers canned replies per URL on the backend, launches a screen through the Screens helpers,
 * settles pending work, then checks the request parameters recorded for a URL and the texts, row
 * counts and visibilities on screen. Every test runs signed in as user 7, so sent userId values
 * are expected to be "7".
 */
package cn.garteno.xcf.faq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import cn.garteno.xcf.R;
import cn.garteno.xcf.Screens;
import cn.garteno.xcf.backend.Backend;
import cn.garteno.xcf.entity.FAQQuestionBean;
import cn.garteno.xcf.interfaces.BaseFragmentActivity;
import cn.garteno.xcf.network.ApiUrls;
import cn.garteno.xcf.network.ApiUrls.InterlocutionUrls;
import cn.garteno.xcf.ui.ArticleActivity;
import cn.garteno.xcf.ui.PersonalInfoActivity;
import cn.garteno.xcf.ui.faq.FAQAnswerActivity;
import cn.garteno.xcf.ui.faq.FAQDetailActivity;
import cn.garteno.xcf.ui.faq.FAQExecutiveListActivity;
import cn.garteno.xcf.ui.faq.FAQListActivity;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Stock Q&A: the list of stocks and my questions, a stock's Q&A page, the answers to a question, a company's executives. */
@RunWith(RobolectricTestRunner.class)
public class FaqTest {

    /**
     * Canned stock-list reply with three rows: row 0 (id 11, code 000001) has userStockType 3, row
     * 1 (id 12, code 600000) has 0, and row 2 (id 13) has 1. The watch-button tests depend on this
     * order: row 0 is removed by its id, row 1 is added by its code, and row 2 shows no button.
     */
    private static final String STOCKS = "{\"Result\":\"1\",\"wendaPoint\":0,\"taolunPoint\":2,\"data\":{\"rows\":["
            + "{\"id\":11,\"stockCode\":\"000001\",\"abtName\":\"Ping Bank\",\"userName\":\"Bo\",\"type\":1,\"userStockType\":3},"
            + "{\"id\":12,\"stockCode\":\"600000\",\"abtName\":\"Pudong Bank\",\"userStockType\":0},"
            + "{\"id\":13,\"stockCode\":\"600036\",\"abtName\":\"Merchants\",\"userStockType\":1}]}}";
    /**
     * Canned question page: question 31 is flagged isManager 1 and carries one answer, while
     * question 32 is flagged isManager 0 and has no answers or stockCode. The reply tests rely on
     * row 0 being the only row that offers a reply button.
     */
    private static final String QUESTIONS = "{\"Result\":\"1\",\"data\":{\"rows\":["
            + "{\"id\":31,\"stockCode\":\"000001\",\"userId\":5,\"userName\":\"Bo\",\"context\":\"Why the dip?\",\"createtime\":\"2024-01-02\",\"isManager\":1,"
            + "\"abt_name\":\"Ping Bank\",\"answerList\":[{\"context\":\"Rates\",\"createtime\":\"2024-01-03\",\"createuser\":9}]},"
            + "{\"id\":32,\"userId\":6,\"userName\":\"Cy\",\"context\":\"Dividend?\",\"isManager\":0}]}}";

    /**
     * Fresh scripted backend for each test, taken in setUp before any screen is launched.
     */
    private Backend backend;

    /**
     * Signing in as user 7 is why every assertion on a sent userId expects the string "7".
     */
    @Before
    public void setUp() throws Exception {
        backend = Screens.backend();
        Screens.signIn(7);
    }

    @Test
    public void theSideMenuOpensTheStockListAndAStockOpensItsPage() throws Exception {
        // Loading the home screen needs a personal-centre reply; buyType "0" is not 1 or 2, so the
        // Q&A menu entry stays visible.
        backend.reply(ApiUrls.ActionUrls.myInformationUrl, personalCenter("0"));
        backend.reply(InterlocutionUrls.searchAllStockCodeUrl, STOCKS);
        BaseFragmentActivity home = Screens.launch(BaseFragmentActivity.class, null);
        Screens.click(home, R.id.menu_faq);

        // Builds the list screen from the intent the home screen started, so it sees the same
        // extras a real tap would pass.
        FAQListActivity list = open(FAQListActivity.class, shadowOf(home).getNextStartedActivity());
        JSONObject sent = Screens.params(backend, InterlocutionUrls.searchAllStockCodeUrl);
        assertEquals("7", sent.getString("userId"));
        // The initial load sends an empty name, unlike the search test, where the trimmed typed
        // text is sent instead.
        assertEquals("", sent.getString("name"));
        ListView stocks = rows(list, R.id.listView1);
        assertEquals(3, stocks.getChildCount());
        assertTrue(Screens.texts(list).containsAll(Arrays.asList("问答", "Ping Bank", "000001", "Bo\u3000发表了提问", "Pudong Bank", "最新问答", "我的提问")));

        // Position 1 is the second STOCKS row, so the started detail screen must carry code 600000
        // and name Pudong Bank.
        stocks.performItemClick(stocks.getChildAt(1), 1, 1);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(FAQDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("600000", next.getStringExtra("stockCode"));
        assertEquals("Pudong Bank", next.getStringExtra("name"));
    }

    @Test
    public void theFaqEntryIsHiddenForBuyTypesOneAndTwo() throws Exception {
        // Each pair is a buyType and the expected label of the friends-circle tab. Types "1" and
        // "2" expect the first label and a hidden Q&A entry, while "" and "3" expect the second
        // label and a visible entry.
        String[][] cases = {{"1", "投研圈"}, {"2", "投研圈"}, {"", "好友圈"}, {"3", "好友圈"}};
        for (String[] c : cases) {
            backend.reply(ApiUrls.ActionUrls.myInformationUrl, personalCenter(c[0]));
            BaseFragmentActivity home = Screens.launch(BaseFragmentActivity.class, null);
            // The buyType is the assertion message, so a failure names its case. The expected
            // visibility is derived from the label: for {"2", first label} the entry must be GONE.
            assertEquals(c[0], c[1].equals("投研圈") ? View.GONE : View.VISIBLE, home.findViewById(R.id.menu_faq).getVisibility());
            assertEquals(c[0], c[1], ((TextView) home.findViewById(R.id.tv_pyq)).getText().toString());
        }
    }

    @Test
    public void aWatchedStockIsRemovedByItsIdAnOtherIsAddedByItsCode() throws Exception {
        // Replies for the list, delete and add URLs are registered before launch, so the first
        // load already has its data.
        backend.reply(InterlocutionUrls.searchAllStockCodeUrl, STOCKS);
        backend.reply(InterlocutionUrls.deleteInterestedCodeUrl, "{\"Result\":\"1\"}");
        backend.reply(InterlocutionUrls.addInterestedCodeUrl, "{\"Result\":\"1\"}");
        FAQListActivity list = Screens.launch(FAQListActivity.class, null);
        ListView stocks = rows(list, R.id.listView1);
        // an executive's or researcher's own stock has no button
        assertEquals(View.GONE, stocks.getChildAt(2).findViewById(R.id.imageView1).getVisibility());

        // The log is cleared so the later count covers only the button clicks. The replies are
        // registered again, so the test does not count on them surviving the reset.
        backend.reset();
        backend.reply(InterlocutionUrls.searchAllStockCodeUrl, STOCKS);
        backend.reply(InterlocutionUrls.deleteInterestedCodeUrl, "{\"Result\":\"1\"}");
        backend.reply(InterlocutionUrls.addInterestedCodeUrl, "{\"Result\":\"1\"}");
        // Row 0 (userStockType 3) is a watched stock, so its button must send a delete carrying
        // its row id 11 rather than its code.
        stocks.getChildAt(0).findViewById(R.id.imageView1).performClick();
        Screens.settle();
        JSONObject removed = Screens.params(backend, InterlocutionUrls.deleteInterestedCodeUrl);
        assertEquals("11", removed.getString("id"));
        assertEquals("7", removed.getString("userId"));
        assertTrue("the list reloads", backend.last(InterlocutionUrls.searchAllStockCodeUrl) != null);

        // The rows are fetched again because the list reloaded after the delete, and the old child
        // views may be stale.
        stocks = rows(list, R.id.listView1);
        // Row 1 (userStockType 0) is not watched, so its button must send an add carrying
        // stockCode 600000.
        stocks.getChildAt(1).findViewById(R.id.imageView1).performClick();
        Screens.settle();
        assertEquals("600000", Screens.params(backend, InterlocutionUrls.addInterestedCodeUrl).getString("stockCode"));
        // Fixes the total number of requests since the reset at four, so an extra or missing
        // request around the add fails the test.
        assertEquals(4, backend.sent().size());
    }

    @Test
    public void searchSendsTheTypedTextAndListsWhatMatches() throws Exception {
        backend.reply(InterlocutionUrls.searchAllStockCodeUrl, STOCKS);
        FAQListActivity list = Screens.launch(FAQListActivity.class, null);
        // The search box starts hidden, and the header's right button reveals it.
        assertEquals(View.GONE, list.findViewById(R.id.search_layout).getVisibility());
        Screens.click(list, R.id.header_right);
        assertEquals(View.VISIBLE, list.findViewById(R.id.search_layout).getVisibility());

        // A narrower one-row reply is registered for the same URL, so the typed search shows one
        // row instead of three.
        backend.reply(InterlocutionUrls.searchAllStockCodeUrl, "{\"Result\":\"1\",\"data\":{\"rows\":[{\"id\":12,\"stockCode\":\"600000\",\"abtName\":\"Pudong Bank\"}]}}");
        ((TextView) list.findViewById(R.id.et_search)).setText(" Pud ");
        // No search button is pressed: changing the text alone is expected to send the request
        // once pending work settles.
        Screens.settle();
        // " Pud " is sent as "Pud", so the typed text must be trimmed before it is sent.
        assertEquals("Pud", Screens.params(backend, InterlocutionUrls.searchAllStockCodeUrl).getString("name"));
        ListView stocks = rows(list, R.id.listView1);
        assertEquals(1, stocks.getChildCount());
        assertEquals("Pudong Bank", ((TextView) stocks.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void myQuestionsTabListsThemAndOnlyAnAnsweredOneOpens() throws Exception {
        backend.reply(InterlocutionUrls.searchAllStockCodeUrl, STOCKS);
        // The my-questions reply carries wendaPoint 1. Row 41 has hasAnswer 1 and readFlag 0, and
        // row 42 has hasAnswer 0 and readFlag 1.
        backend.reply(InterlocutionUrls.pageForUserQuesUrl, "{\"Result\":\"1\",\"wendaPoint\":1,\"data\":{\"rows\":["
                + "{\"id\":41,\"context\":\"Buy back?\",\"abtName\":\"Ping Bank\",\"hasAnswer\":1,\"readFlag\":0,\"createtime\":\"2024-02-01\"},"
                + "{\"id\":42,\"context\":\"Split?\",\"abtName\":\"Merchants\",\"hasAnswer\":0,\"readFlag\":1}]}}");
        FAQListActivity list = Screens.launch(FAQListActivity.class, null);
        TabHost tabs = (TabHost) list.findViewById(R.id.tabHost1);
        // Each tab's badge is the imageView1 inside its indicator view, found through the TabHost
        // shadow by tag "right" (mine) or "left" (latest).
        View myBadge = shadowOf(shadowOf(tabs).getSpecByTag("right")).getIndicatorAsView().findViewById(R.id.imageView1);
        View latestBadge = shadowOf(shadowOf(tabs).getSpecByTag("left")).getIndicatorAsView().findViewById(R.id.imageView1);
        assertEquals(View.GONE, myBadge.getVisibility());
        assertEquals(View.VISIBLE, latestBadge.getVisibility());

        // Switching to tab 1 triggers the my-questions request. Before that, only the stock list
        // reply had arrived, and the two badges swap once this reply is handled.
        tabs.setCurrentTab(1);
        Screens.settle();
        assertEquals("7", Screens.params(backend, InterlocutionUrls.pageForUserQuesUrl).getString("userId"));
        assertEquals(View.VISIBLE, myBadge.getVisibility());
        assertEquals(View.GONE, latestBadge.getVisibility());
        ListView questions = rows(list, R.id.listView2);
        assertTrue(Screens.texts(list).containsAll(Arrays.asList("Buy back?", "已回答", "Split?", "未回答")));
        // The unread dot follows readFlag: row 0 (readFlag 0) shows it and row 1 (readFlag 1)
        // hides it.
        assertEquals(View.VISIBLE, questions.getChildAt(0).findViewById(R.id.point).getVisibility());
        assertEquals(View.GONE, questions.getChildAt(1).findViewById(R.id.point).getVisibility());

        // Tapping row 1, which has hasAnswer 0, must start nothing. Tapping row 0 opens the
        // answers screen with the question itself as a serializable "entity".
        questions.performItemClick(questions.getChildAt(1), 1, 1);
        assertNull(shadowOf(list).getNextStartedActivity());
        questions.performItemClick(questions.getChildAt(0), 0, 0);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(FAQAnswerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(41, ((FAQQuestionBean) next.getSerializableExtra("entity")).getId());
    }

    @Test
    public void aFailedReplyShowsItsMessageAndNoNetworkShowsTheNetworkMessage() throws Exception {
        // A reply with Result "0" is expected to toast its Msg and leave the list empty.
        backend.reply(InterlocutionUrls.searchAllStockCodeUrl, "{\"Result\":\"0\",\"Msg\":\"服务暂停\"}");
        FAQListActivity list = Screens.launch(FAQListActivity.class, null);
        assertEquals("服务暂停", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows(list, R.id.listView1).getChildCount());

        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network makes the next launch toast the network message before any
        // request is recorded.
        shadowOf(manager).setActiveNetworkInfo(null);
        backend.reset();
        Screens.launch(FAQListActivity.class, null);
        assertEquals("检查网络", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.sent().isEmpty());
    }

    @Test
    public void aStockPageShowsItsQuestionsAndPostsANewOne() throws Exception {
        backend.reply(InterlocutionUrls.pageForStockCodeUrl, QUESTIONS);
        backend.reply(InterlocutionUrls.addQuesOrAnswerUrl, "{\"Result\":\"1\"}");
        FAQDetailActivity page = Screens.launch(FAQDetailActivity.class, stock());
        JSONObject sent = Screens.params(backend, InterlocutionUrls.pageForStockCodeUrl);
        assertEquals("000001", sent.getString("stockCode"));
        // The first tab loads with quesType "0"; the discussion tab loads and posts with "1".
        assertEquals("0", sent.getString("quesType"));
        rows(page, R.id.listView1);
        // Authors are shown with a full-width colon. The answer to question 31 is shown under the
        // stock name "Ping Bank：", not under a user name.
        assertTrue(Screens.texts(page).containsAll(Arrays.asList("Ping Bank", "Bo：", "Why the dip?", "Ping Bank：", "Rates", "Cy：", "Dividend?", "发送")));

        TextView input = (TextView) page.findViewById(R.id.bottom_layout1).findViewById(R.id.et_content);
        // The padded text is posted trimmed, and a post without a selected row carries no quesId.
        input.setText(" Any buyback? ");
        page.findViewById(R.id.bottom_layout1).findViewById(R.id.comment_btn_send).performClick();
        Screens.settle();
        JSONObject posted = Screens.params(backend, InterlocutionUrls.addQuesOrAnswerUrl);
        assertEquals("Any buyback?", posted.getString("context"));
        assertEquals("0", posted.getString("quesType"));
        assertEquals("000001", posted.getString("stockCode"));
        assertEquals("7", posted.getString("userId"));
        assertFalse(posted.has("quesId"));
        // The box is cleared after a successful post.
        assertEquals("", input.getText().toString());
        // Three requests are expected: the page load, the post and one further request.
        assertEquals(3, backend.sent().size());
    }

    @Test
    public void aManagersRowCanBeRepliedToAndTheReplyCarriesItsId() throws Exception {
        backend.reply(InterlocutionUrls.pageForStockCodeUrl, QUESTIONS);
        backend.reply(InterlocutionUrls.addQuesOrAnswerUrl, "{\"Result\":\"1\"}");
        FAQDetailActivity page = Screens.launch(FAQDetailActivity.class, stock());
        ListView list = rows(page, R.id.listView1);

        // Tapping row 1 (isManager 0) must not reveal a reply button, while tapping row 0
        // (isManager 1) must reveal one. The rows are fetched again after each tap to read fresh
        // child views.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals(View.GONE, rows(page, R.id.listView1).getChildAt(1).findViewById(R.id.reply).getVisibility());
        list.performItemClick(list.getChildAt(0), 0, 0);
        View reply = rows(page, R.id.listView1).getChildAt(0).findViewById(R.id.reply);
        assertEquals(View.VISIBLE, reply.getVisibility());

        reply.performClick();
        TextView input = (TextView) page.findViewById(R.id.bottom_layout1).findViewById(R.id.et_content);
        // The hint joins a fixed prefix with the question author's name "Bo" and a full-width
        // colon.
        assertEquals("回复Bo：", input.getHint().toString());
        input.setText("Thanks");
        page.findViewById(R.id.bottom_layout1).findViewById(R.id.comment_btn_send).performClick();
        Screens.settle();
        // After replying, the post carries the chosen question's id 31 as quesId.
        assertEquals("31", Screens.params(backend, InterlocutionUrls.addQuesOrAnswerUrl).getString("quesId"));
    }

    @Test
    public void theDiscussionTabLoadsAndPostsWithQuesTypeOne() throws Exception {
        backend.reply(InterlocutionUrls.pageForStockCodeUrl, QUESTIONS);
        backend.reply(InterlocutionUrls.addQuesOrAnswerUrl, "{\"Result\":\"1\"}");
        FAQDetailActivity page = Screens.launch(FAQDetailActivity.class, stock());
        TabHost tabs = (TabHost) page.findViewById(R.id.tabHost);
        tabs.setCurrentTab(1);
        Screens.settle();
        assertEquals("1", Screens.params(backend, InterlocutionUrls.pageForStockCodeUrl).getString("quesType"));
        assertEquals(2, rows(page, R.id.listView2).getChildCount());

        TextView input = (TextView) page.findViewById(R.id.bottom_layout2).findViewById(R.id.et_content);
        input.setText("Agreed");
        page.findViewById(R.id.bottom_layout2).findViewById(R.id.comment_btn_send).performClick();
        Screens.settle();
        assertEquals("1", Screens.params(backend, InterlocutionUrls.addQuesOrAnswerUrl).getString("quesType"));
    }

    @Test
    public void anEmptyPostShowsTheMessageAndSendsNothing() throws Exception {
        backend.reply(InterlocutionUrls.pageForStockCodeUrl, QUESTIONS);
        FAQDetailActivity page = Screens.launch(FAQDetailActivity.class, stock());
        ((TextView) page.findViewById(R.id.bottom_layout1).findViewById(R.id.et_content)).setText("   ");
        page.findViewById(R.id.bottom_layout1).findViewById(R.id.comment_btn_send).performClick();
        Screens.settle();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertNull(backend.last(InterlocutionUrls.addQuesOrAnswerUrl));
    }

    @Test
    public void theArticlesTabListsTheStocksArticlesAndOpensOne() throws Exception {
        backend.reply(InterlocutionUrls.pageForStockCodeUrl, QUESTIONS);
        backend.reply(InterlocutionUrls.pageForStockCodeArtUrl, "{\"Result\":\"1\",\"data\":{\"rows\":["
                + "{\"id\":51,\"title\":\"Bank outlook\",\"summary\":\"Margins widen\",\"userName\":\"Di\",\"publicationTime\":\"2024-03-01\"}]}}");
        FAQDetailActivity page = Screens.launch(FAQDetailActivity.class, stock());
        TabHost tabs = (TabHost) page.findViewById(R.id.tabHost);
        tabs.setCurrentTab(2);
        Screens.settle();
        assertEquals("000001", Screens.params(backend, InterlocutionUrls.pageForStockCodeArtUrl).getString("stockCode"));
        ListView articles = rows(page, R.id.listView3);
        // The byline joins userName "Di", two spaces, a fixed label and publicationTime.
        assertTrue(Screens.texts(page).containsAll(Arrays.asList("Bank outlook", "Di  发布于 2024-03-01", "Margins widen")));

        articles.performItemClick(articles.getChildAt(0), 0, 0);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(ArticleActivity.class.getName(), next.getComponent().getClassName());
        // The article id 51 is passed as an int extra, not a string.
        assertEquals(51, next.getIntExtra("id", 0));
    }

    @Test
    public void theHeaderOpensTheCompanysExecutivesAndOneOpensTheirPage() throws Exception {
        backend.reply(InterlocutionUrls.pageForStockCodeUrl, QUESTIONS);
        backend.reply(InterlocutionUrls.searchStockManagerUrl, "{\"Result\":\"1\",\"data\":["
                + "{\"id\":61,\"userName\":\"Eve\",\"abtName\":\"Ping Bank\",\"userStockType\":1},"
                + "{\"id\":62,\"userName\":\"Fay\",\"abtName\":\"Ping Bank\",\"userStockType\":2}]}");
        FAQDetailActivity page = Screens.launch(FAQDetailActivity.class, stock());
        Screens.click(page, R.id.header_right);

        FAQExecutiveListActivity executives = open(FAQExecutiveListActivity.class, shadowOf(page).getNextStartedActivity());
        assertEquals("000001", Screens.params(backend, InterlocutionUrls.searchStockManagerUrl).getString("stockCode"));
        ListView list = rows(executives, R.id.listView1);
        // The subtitle is abtName plus a space plus a role label chosen by userStockType: 1 gives
        // the executive label and 2 gives the researcher label.
        assertTrue(Screens.texts(executives).containsAll(Arrays.asList("Ping Bank", "Eve", "Ping Bank 高管", "Fay", "Ping Bank 研究者")));

        // Only the row's header view opens the profile. Row 1 is Fay, so the intent carries id 62.
        list.getChildAt(1).findViewById(R.id.header).performClick();
        Intent next = shadowOf(executives).getNextStartedActivity();
        assertEquals(PersonalInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(62, next.getIntExtra("id", 0));
    }

    @Test
    public void aQuestionsPageShowsItAndItsAnswers() throws Exception {
        backend.reply(InterlocutionUrls.searchAnswerUrl, "{\"Result\":\"1\",\"data\":[{\"id\":71,\"context\":\"We will buy back.\",\"abtName\":\"Ping Bank\"}]}");
        FAQQuestionBean question = new FAQQuestionBean();
        question.setId(41);
        question.setContext("Buy back?");
        Bundle extras = new Bundle();
        extras.putSerializable("entity", question);
        FAQAnswerActivity page = Screens.launch(FAQAnswerActivity.class, extras);
        JSONObject sent = Screens.params(backend, InterlocutionUrls.searchAnswerUrl);
        // The quesId sent is the id of the question passed as "entity", here 41.
        assertEquals("41", sent.getString("quesId"));
        assertEquals("7", sent.getString("userId"));
        rows(page, R.id.listView1);
        assertTrue(Screens.texts(page).containsAll(Arrays.asList("回答", "Buy back?", "Ping Bank", "We will buy back.")));
    }

    /**
     * Extras for a stock page, matching STOCKS row 0 and the stockCode of QUESTIONS row 31.
     */
    private static Bundle stock() {
        Bundle extras = new Bundle();
        extras.putString("stockCode", "000001");
        extras.putString("name", "Ping Bank");
        return extras;
    }

    /**
     * Builds a personal-centre reply with the given buyType inserted as a JSON string. An empty
     * argument yields "buyType":"", which the visibility test checks alongside "3".
     */
    private static String personalCenter(String buyType) {
        return "{\"Result\":\"1\",\"MyInfo\":[{\"buyType\":\"" + buyType + "\",\"MyLevel\":{\"username\":\"Ann\"},\"My\":{}}]}";
    }


    /**
     * The target class is checked first, so a wrong screen fails with both class names. setup()
     * then runs the activity lifecycle, and the settle lets its first load finish before the
     * assertions run.
     */
    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        Screens.settle();
        return activity;
    }

    /** The list with its rows laid out. */
    private static ListView rows(Activity activity, int id) {
        // Robolectric performs no layout pass, so populateItems builds the child views from the
        // adapter. Without it, getChildCount and getChildAt would see no rows.
        ListView list = (ListView) activity.findViewById(id);
        shadowOf(list).populateItems();
        return list;
    }
}
