/*
 * Checks the candidate list and the voter list of vote 5. Tags from the reply become tap targets,
 * and a tap or a search keyword reloads the list with matching parameters. A footer refresh asks
 * for the next page and appends it, and a row opens a person page or a group page by its user
 * type. Replies are scripted per URL, and each request's parameters are read back from the
 * backend.
 */
package cn.garteno.xcf.votes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.garteno.xcf.R;
import cn.garteno.xcf.Screens;
import cn.garteno.xcf.backend.Backend;
import cn.garteno.xcf.network.ApiUrls;
import cn.garteno.xcf.ui.CandidateListActivity;
import cn.garteno.xcf.ui.PersonGroupActivity;
import cn.garteno.xcf.ui.PersonalInfoActivity;
import cn.garteno.xcf.ui.VotedListActivity;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 6: the candidates and the voters of a vote, by professional tag and by keyword. */
@RunWith(RobolectricTestRunner.class)
public class CandidatesTest {

    /** One reply serves both reads of the list: its tags, then a page of people. */
    static final String PEOPLE = "{\"result\":1,\"professionalLabels\":[{\"Id\":3,\"Name\":\"分析师\"},{\"Id\":4,\"Name\":\"基金经理\"}],"
            + "\"Result\":1,\"data\":[{\"id\":71,\"Name\":\"张三\",\"usertype\":0},{\"id\":72,\"Name\":\"甲研究所\",\"usertype\":8,"
            + "\"AuthStatus\":1}]}";

    /**
     * Set afresh in setUp, so each test starts with its own scripted replies.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Screens.backend();
        Screens.signIn(42);
    }

    /**
     * Only the vote id, which the screens send as id.
     */
    static Bundle vote() {
        Bundle extras = new Bundle();
        extras.putInt("id", 5);
        return extras;
    }

    /** The tag views of the row, dividers left out. */
    static TextView tag(View screen, int index) {
        // Tags and dividers alternate in the container, so tag n is child 2n. Tag 0 is 全部, placed
        // before the reply's tags.
        ViewGroup tags = (ViewGroup) screen.findViewById(R.id.container);
        return (TextView) tags.getChildAt(index * 2);
    }

    @Test
    public void candidatesByTagAndKeywordOpenTheirPersonOrGroup() throws Exception {
        // This single reply answers every request, so each page brings the same two rows.
        backend.reply(ApiUrls.ActionUrls.houListUrl, PEOPLE);
        CandidateListActivity candidates = Screens.launch(CandidateListActivity.class, vote());
        View screen = candidates.getWindow().getDecorView();
        assertEquals("全部", tag(screen, 0).getText().toString());
        assertEquals("分析师", tag(screen, 1).getText().toString());
        assertEquals("基金经理", tag(screen, 2).getText().toString());
        JSONObject sent = Screens.params(backend, ApiUrls.ActionUrls.houListUrl);
        assertEquals("5", sent.getString("id"));
        // The first load asks for page 1 of vote 5.
        assertEquals("1", sent.getString("page"));
        ListView rows = (ListView) candidates.findViewById(R.id.lv_list);
        assertEquals(2, rows.getAdapter().getCount());
        assertTrue(Screens.texts(candidates).contains("张三"));

        tag(screen, 1).performClick();
        Screens.settle();
        // Tapping 分析师 sends its Id 3 as professionalLabel. The reply is unchanged, so the list
        // still has 2 rows.
        assertEquals("3", Screens.params(backend, ApiUrls.ActionUrls.houListUrl).getString("professionalLabel"));
        assertEquals(2, rows.getAdapter().getCount());

        Screens.click(candidates, R.id.header_right);
        assertEquals(View.VISIBLE, candidates.findViewById(R.id.container_search).getVisibility());
        ((EditText) candidates.findViewById(R.id.et_search)).setText("张");
        Screens.settle();
        sent = Screens.params(backend, ApiUrls.ActionUrls.houListUrl);
        // The keyword is sent together with the selected tag, so a search narrows within the tag.
        assertEquals("张", sent.getString("keyWord"));
        assertEquals("3", sent.getString("professionalLabel"));

        // the next page follows the rows already shown
        candidates.onFooterRefresh(null);
        // Runs the main-looper work due within a second, so the posted page load is sent before
        // settling.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Screens.settle();
        assertEquals("2", Screens.params(backend, ApiUrls.ActionUrls.houListUrl).getString("page"));
        // Page 2 is appended to the 2 rows already shown: 2 + 2 = 4.
        assertEquals(4, rows.getAdapter().getCount());

        // usertype 0 opens a person page with the id as an int. usertype 8 opens a group page with
        // the id as a string.
        Votes.tapRow(rows, 0);
        Intent person = shadowOf(candidates).getNextStartedActivity();
        assertEquals(PersonalInfoActivity.class.getName(), person.getComponent().getClassName());
        assertEquals(71, person.getIntExtra("id", 0));
        Votes.tapRow(rows, 1);
        Intent group = shadowOf(candidates).getNextStartedActivity();
        assertEquals(PersonGroupActivity.class.getName(), group.getComponent().getClassName());
        assertEquals("72", group.getStringExtra("id"));
    }

    @Test
    public void votersByTagAndTheirErrors() throws Exception {
        // Voters come from their own URL but use the same reply shape.
        backend.reply(ApiUrls.ActionUrls.touListUrl, PEOPLE);
        VotedListActivity voters = Screens.launch(VotedListActivity.class, vote());
        assertTrue(Screens.texts(voters).contains("投票人"));
        View screen = voters.getWindow().getDecorView();
        ListView rows = (ListView) voters.findViewById(R.id.lv_list);
        assertEquals(2, rows.getAdapter().getCount());
        Votes.tapRow(rows, 1);
        assertEquals("72", shadowOf(voters).getNextStartedActivity().getStringExtra("id"));

        backend.reply(ApiUrls.ActionUrls.touListUrl, "{\"Result\":0,\"Msg\":\"暂无投票人\"}");
        tag(screen, 2).performClick();
        Screens.settle();
        assertEquals("4", Screens.params(backend, ApiUrls.ActionUrls.touListUrl).getString("professionalLabel"));
        // Result 0 shows its Msg as a toast and leaves the list empty.
        assertEquals("暂无投票人", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows.getAdapter().getCount());

        // a reply that is no list at all reaches the screen's error handler
        backend.reply(ApiUrls.ActionUrls.touListUrl, "no list");
        // Tag 0 is 全部, so the request carries no professionalLabel, as the last check confirms.
        tag(screen, 0).performClick();
        Screens.settle();
        // The unparseable reply ends in the parse-error toast.
        assertEquals("数据解析异常", ShadowToast.getTextOfLatestToast());
        assertFalse(Screens.params(backend, ApiUrls.ActionUrls.touListUrl).has("professionalLabel"));
    }
}
