/*
 * Drives the search screen and its result screens under Robolectric against a stubbed backend,
 * signed in as user 7 before each test. Each test queues a canned JSON reply for an endpoint
 * before the action that sends the request. It then checks the parameters the screen sent, the
 * texts it rendered and the Intent it started next. The list, clickRow and results helpers are
 * shared by the tests. Paging gestures come from SubjectTest.drag, so a pull up appends the next
 * page and a pull down reloads page 1.
 */
package cn.garteno.xcf.articles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.garteno.xcf.R;
import cn.garteno.xcf.Screens;
import cn.garteno.xcf.backend.Backend;
import cn.garteno.xcf.network.ApiUrls;
import cn.garteno.xcf.ui.PersonalInfoActivity;
import cn.garteno.xcf.ui.SearchActivity;
import cn.garteno.xcf.ui.SearchResultActivity;
import cn.garteno.xcf.ui.SearchResultWithoutEtActivity;
import cn.garteno.xcf.ui.TopicDetailActivity;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Search: keywords, the results for content, people and teams, joining a team, and users by tag. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Set in setUp; tests queue replies on it and read back the parameters of the requests it
     * received.
     */
    Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Screens.backend();
        // Signing in as user 7 is why later assertions expect "7" in the userid and applyUserId
        // parameters.
        Screens.signIn(7);
    }

    /**
     * Every result screen tested here keeps its rows in listView1.
     */
    static ListView list(Activity activity) {
        return (ListView) activity.findViewById(R.id.listView1);
    }

    /**
     * getChildAt counts only rows laid out on screen, so position must be visible; it is also
     * passed as the row id. Returns the Intent the click started, or null if none was started.
     */
    static Intent clickRow(Activity activity, int position) {
        ListView list = list(activity);
        list.performItemClick(list.getChildAt(position), position, position);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * The type extra chooses the endpoint. The tests use 1 for people (searchPersonUrl), 2 for
     * full text (fullTextSearchUrl) and 3 for teams (teamSearchUrl). For example, results(3,
     * "club") requests teamSearchUrl with teamName "club".
     */
    static SearchResultActivity results(int type, String keyword) {
        Bundle extras = new Bundle();
        extras.putInt("type", type);
        extras.putString("keyword", keyword);
        return Screens.launch(SearchResultActivity.class, extras);
    }

    @Test
    public void searchesByKeywordTabOrTypedWordAndOpensAResult() throws Exception {
        // The reply has two keyword lists: user keywords read from their content field and system
        // keywords read from their keyword field. Both are shown as hot-search text.
        backend.reply(ApiUrls.ActionUrls.getKeyWordUrl,
                "{\"Result\":\"1\",\"userkeyWord\":[{\"content\":\"bonds\"}],\"systemkeyWord\":[{\"keyword\":\"gold\"}]}");
        SearchActivity search = Screens.launch(SearchActivity.class, null);
        assertTrue(Screens.texts(search).containsAll(Arrays.asList("搜一搜", "搜索", "热门搜索", "bonds", "gold")));

        // Clearing earlier toasts means the next assertion can only see a toast raised by the
        // empty-keyword click.
        ShadowToast.reset();
        Screens.click(search, R.id.btn_search);
        assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
        // With an empty keyword the click only warns and starts no results screen.
        assertNull(shadowOf(search).getNextStartedActivity());

        EditText input = (EditText) search.findViewById(R.id.et_search);
        input.setText("silver");
        // The keyboard's search action starts the results screen with the typed word, just as the
        // button would with text present.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent typed = shadowOf(search).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), typed.getComponent().getClassName());
        assertEquals("silver", typed.getStringExtra("keyword"));

        // The first keyword row holds "bonds" in child 0 and a tappable "gold" in child 1, while
        // child 2 is hidden. Tapping child 1 starts a full-text search with type 2 and keyword
        // "gold".
        ViewGroup firstRow = (ViewGroup) ((ViewGroup) search.findViewById(R.id.container_article)).getChildAt(0);
        assertEquals("bonds", ((TextView) firstRow.getChildAt(0)).getText().toString());
        assertEquals(View.INVISIBLE, firstRow.getChildAt(2).getVisibility());
        firstRow.getChildAt(1).performClick();
        Intent tab = shadowOf(search).getNextStartedActivity();
        assertEquals(2, tab.getIntExtra("type", 0));
        assertEquals("gold", tab.getStringExtra("keyword"));

        // Full-text results can mix content types. The second item has contentType 3, which is the
        // one tapped below.
        backend.reply(ApiUrls.ActionUrls.fullTextSearchUrl, "{\"Result\":\"1\",\"pageSize\":5,\"data\":["
                + "{\"id\":11,\"title\":\"Gold rises\",\"crtime\":\"today\",\"contentType\":1},"
                + "{\"id\":12,\"title\":\"Gold talk\",\"crtime\":\"now\",\"contentType\":3}]}");
        // Reusing the tap's extras launches results with exactly what the keyword tap passed: type
        // 2 and "gold".
        SearchResultActivity results = Screens.launch(SearchResultActivity.class, tab.getExtras());
        JSONObject asked = Screens.params(backend, ApiUrls.ActionUrls.fullTextSearchUrl);
        assertEquals("gold", asked.getString("keyword"));
        assertEquals("7", asked.getString("userid"));
        // The first load always asks for page 1 of full-text results.
        assertEquals("1", asked.getString("pageNo"));
        // The header repeats the keyword after a fixed prefix, and each row's crtime appears
        // behind its own prefix.
        assertTrue(Screens.texts(results).containsAll(Arrays.asList("您搜索了：gold", "Gold rises", "  发布于 today", "Gold talk")));
        // Position 1 is the item with id 12 and contentType 3, which opens a topic detail rather
        // than an article.
        Intent topic = clickRow(results, 1);
        assertEquals(TopicDetailActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals(12, topic.getIntExtra("id", 0));
    }

    @Test
    public void findsPeopleAndTeamsAndAppliesToJoinATeam() throws Exception {
        backend.reply(ApiUrls.ActionUrls.searchPersonUrl,
                "{\"Result\":\"1\",\"pageSize\":5,\"data\":[{\"id\":21,\"name\":\"Ann Lee\",\"authStatus\":1}]}");
        // Type 1 sends the keyword to the people endpoint, and tapping a person opens their
        // profile by id.
        SearchResultActivity people = results(1, "ann");
        assertEquals("ann", Screens.params(backend, ApiUrls.ActionUrls.searchPersonUrl).getString("keyword"));
        assertTrue(Screens.texts(people).contains("Ann Lee"));
        Intent person = clickRow(people, 0);
        assertEquals(PersonalInfoActivity.class.getName(), person.getComponent().getClassName());
        assertEquals(21, person.getIntExtra("id", 0));

        // Team replies nest their rows in data.rows instead of a plain data array.
        backend.reply(ApiUrls.TeamUrls.teamSearchUrl,
                "{\"Result\":\"1\",\"pageSize\":5,\"data\":{\"rows\":[{\"id\":31,\"name\":\"Gold club\",\"authStatus\":-1}]}}");
        SearchResultActivity teams = results(3, "club");
        // The team endpoint takes the keyword under teamName rather than keyword.
        assertEquals("club", Screens.params(backend, ApiUrls.TeamUrls.teamSearchUrl).getString("teamName"));
        assertTrue(Screens.texts(teams).contains("Gold club"));

        // Tapping imageView1 in a team row applies to join that team. With Result "1" the reply's
        // Msg appears in an AlertDialog.
        backend.reply(ApiUrls.TeamUrls.teamApplyUrl, "{\"Result\":\"1\",\"Msg\":\"申请已发送\"}");
        list(teams).getChildAt(0).findViewById(R.id.imageView1).performClick();
        // settle lets the asynchronous request and its reply finish before the parameters and
        // dialog are checked.
        Screens.settle();
        JSONObject applied = Screens.params(backend, ApiUrls.TeamUrls.teamApplyUrl);
        assertEquals("31", applied.getString("teamId"));
        assertEquals("7", applied.getString("applyUserId"));
        assertEquals("申请已发送", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());

        // Result "2" for the same request shows Msg as a toast instead of a dialog.
        backend.reply(ApiUrls.TeamUrls.teamApplyUrl, "{\"Result\":\"2\",\"Msg\":\"您已是该圈子成员\"}");
        list(teams).getChildAt(0).findViewById(R.id.imageView1).performClick();
        Screens.settle();
        assertEquals("您已是该圈子成员", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pagesResultsAndShowsAFailedSearch() throws Exception {
        // Builds rows T1 to T5, with a comma before each row except the first, so the first page
        // is exactly pageSize 5.
        StringBuilder page = new StringBuilder();
        for (int i = 1; i <= 5; i++) {
            page.append(i == 1 ? "" : ",").append("{\"id\":").append(i).append(",\"title\":\"T").append(i).append("\",\"crtime\":\"d\"}");
        }
        backend.reply(ApiUrls.ActionUrls.fullTextSearchUrl, "{\"Result\":\"1\",\"pageSize\":5,\"data\":[" + page + "]}");
        SearchResultActivity results = results(2, "t");
        assertEquals(5, list(results).getAdapter().getCount());

        // The second page holds a single row, which is fewer than pageSize.
        backend.reply(ApiUrls.ActionUrls.fullTextSearchUrl, "{\"Result\":\"1\",\"pageSize\":5,\"data\":[{\"id\":6,\"title\":\"T6\",\"crtime\":\"d\"}]}");
        // Selecting the last row (index 4) puts the list at its end, so the upward drag 300 to 100
        // counts as a pull up.
        list(results).setSelection(4);
        Screens.settle();
        SubjectTest.drag(results.findViewById(R.id.refreshView), 300, 200, 100, 100);
        // A pull up asks for page 2 and appends its row: 5 + 1 = 6.
        assertEquals("2", Screens.params(backend, ApiUrls.ActionUrls.fullTextSearchUrl).getString("pageNo"));
        assertEquals(6, list(results).getAdapter().getCount());

        // A failed reply (Result "0") for the next request.
        backend.reply(ApiUrls.ActionUrls.fullTextSearchUrl, "{\"Result\":\"0\",\"Msg\":\"搜索服务繁忙\"}");
        // Back at the top, a downward drag from 100 to 400 is a pull to refresh, which asks for
        // page 1 again.
        list(results).setSelection(0);
        Screens.settle();
        SubjectTest.drag(results.findViewById(R.id.refreshView), 100, 300, 400, 400);
        assertEquals("1", Screens.params(backend, ApiUrls.ActionUrls.fullTextSearchUrl).getString("pageNo"));
        assertEquals("搜索服务繁忙", ShadowToast.getTextOfLatestToast());
        // A failed refresh only toasts Msg; the six rows already shown stay.
        assertEquals(6, list(results).getAdapter().getCount());
    }

    @Test
    public void scrollsFullTextResultsMixingPeopleQuestionsAndTeamsEachInItsOwnRow() throws Exception {
        // Twelve items: ids 1 to 4 carry a name with authStatus 1, ids 5 to 8 a title and crtime,
        // and ids 9 to 12 a name with authStatus -1.
        StringBuilder mixed = new StringBuilder();
        for (int i = 1; i <= 12; i++) {
            mixed.append(i == 1 ? "" : ",").append(i <= 4 ? "{\"id\":" + i + ",\"name\":\"P" + i + "\",\"authStatus\":1}"
                    : i <= 8 ? "{\"id\":" + i + ",\"title\":\"Q" + i + "\",\"crtime\":\"d\"}"
                    : "{\"id\":" + i + ",\"name\":\"C" + i + "\",\"authStatus\":-1}");
        }
        // pageSize 12 equals the item count, so the whole mix arrives as one page.
        backend.reply(ApiUrls.ActionUrls.fullTextSearchUrl, "{\"Result\":\"1\",\"pageSize\":12,\"data\":[" + mixed + "]}");
        SearchResultActivity results = results(2, "mix");
        // Only the first rows are laid out at first, and P1 and P4 are among them.
        assertTrue(Screens.texts(results).containsAll(Arrays.asList("P1", "P4")));
        // Four scrolls of 300 pixels carry the list down, so after settling the last question (Q8)
        // and last team (C12) rows have been laid out as well.
        for (int i = 0; i < 4; i++) {
            list(results).scrollListBy(300);
        }
        Screens.settle();
        assertTrue(Screens.texts(results).containsAll(Arrays.asList("Q8", "C12")));
    }

    @Test
    public void listsTheUsersOfATag() throws Exception {
        // The tag endpoint calls its page parameter page, not pageNo.
        backend.reply(ApiUrls.ActionUrls.getListingUrl,
                "{\"Result\":\"1\",\"pageSize\":5,\"data\":[{\"id\":21,\"name\":\"Ann Lee\",\"authStatus\":0}]}");
        Bundle extras = new Bundle();
        extras.putInt("tagid", 3);
        extras.putString("name", "分析师");
        // The name extra appears in the header after the same prefix a keyword gets, and tagid is
        // sent as the tagid parameter.
        SearchResultWithoutEtActivity activity = Screens.launch(SearchResultWithoutEtActivity.class, extras);
        JSONObject asked = Screens.params(backend, ApiUrls.ActionUrls.getListingUrl);
        assertEquals("3", asked.getString("tagid"));
        assertEquals("1", asked.getString("page"));
        assertTrue(Screens.texts(activity).containsAll(Arrays.asList("您搜索了：分析师", "Ann Lee")));
        Intent person = clickRow(activity, 0);
        assertEquals(PersonalInfoActivity.class.getName(), person.getComponent().getClassName());
        assertEquals(21, person.getIntExtra("id", 0));

        // Relaunching with the same extras against a failed reply shows Msg as a toast.
        backend.reply(ApiUrls.ActionUrls.getListingUrl, "{\"Result\":\"0\",\"Msg\":\"标签不存在\"}");
        Screens.launch(SearchResultWithoutEtActivity.class, extras);
        assertEquals("标签不存在", ShadowToast.getTextOfLatestToast());
    }
}
