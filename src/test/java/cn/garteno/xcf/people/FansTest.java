/*
 * Drives the fans screen, MyFansActivity, and the follows screen, MyAttentionActivity, against
 * queued replies from myAndApplyFansUrl and myAddFansUrl. Rows are read from R.id.list and request
 * parameters from the backend. Each screen takes an optional id extra and otherwise asks for the
 * signed-in user 7. A tag or a search resends the first page with the current tag and keyword;
 * footer refresh asks the next page and appends, and header refresh starts again from page 1.
 * Following and unfollowing from a row go to addFriendsUrl and deleteFriendsUrl.
 */
package cn.garteno.xcf.people;

import static cn.garteno.xcf.people.People.json;
import static cn.garteno.xcf.Screens.params;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.garteno.xcf.R;
import cn.garteno.xcf.Screens;
import cn.garteno.xcf.backend.Backend;
import cn.garteno.xcf.network.ApiUrls.ActionUrls;
import cn.garteno.xcf.ui.MyAttentionActivity;
import cn.garteno.xcf.ui.MyFansActivity;
import cn.garteno.xcf.ui.PersonalInfoActivity;

import com.valvivia.framework.view.RefreshView;

import java.time.Duration;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** My fans and my follows: the lists, their tags and search, following back, the pinned tag strip. */
@RunWith(RobolectricTestRunner.class)
public class FansTest {

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Screens.backend();
        Screens.signIn(7);
    }

    /**
     * Extras holding only the user id whose list is shown.
     */
    private static Bundle id(int id) {
        Bundle extras = new Bundle();
        extras.putInt("id", id);
        return extras;
    }

    private static ViewGroup rows(Activity screen) {
        return (ViewGroup) screen.findViewById(R.id.list);
    }

    /**
     * Text of the view with the given id inside the row at that index.
     */
    private static String row(Activity screen, int index, int id) {
        return ((TextView) rows(screen).getChildAt(index).findViewById(id)).getText().toString();
    }

    @Test
    public void fansListShowsApplicantsFirstFollowsBackAndOpensAFansPage() throws Exception {
        // Applicants are listed before fans; the entry with an empty username gets no row, so
        // three entries give two rows.
        backend.reply(ActionUrls.myAndApplyFansUrl, json("{'Result':'1','tagList':[{'Id':3,'Name':'Funds'}],"
                + "'ApplyFansData':[{'id':21,'username':'Bob','agency':'Bank A'}],"
                + "'MyFansData':[{'id':22,'username':'Carol','agency':'Fund B'},{'id':23,'username':''}]}"));
        MyFansActivity fans = Screens.launch(MyFansActivity.class, id(9));

        JSONObject sent = params(backend, ActionUrls.myAndApplyFansUrl);
        assertEquals("9", sent.getString("UserId"));
        assertEquals("1", sent.getString("page"));
        // The first request asks page 1 with no tagId.
        assertFalse(sent.has("tagId"));
        assertEquals(2, rows(fans).getChildCount());
        assertEquals("Bob", row(fans, 0, R.id.nickname));
        assertEquals("Bank A", row(fans, 0, R.id.tv_desc));
        // An applicant's state reads as follow and a fan's as already followed; the tag strip
        // shows "全部" before the server's tags.
        assertEquals("关注", row(fans, 0, R.id.tv_state));
        assertEquals("Carol", row(fans, 1, R.id.nickname));
        assertEquals("已关注", row(fans, 1, R.id.tv_state));
        List<String> texts = Screens.texts(fans);
        assertTrue(texts.toString(), texts.contains("全部") && texts.contains("Funds") && texts.contains("粉丝"));

        // The follow reply and the list to reload afterwards are queued before the tap.
        backend.reply(ActionUrls.addFriendsUrl, json("{'Result':'1'}"));
        backend.reply(ActionUrls.myAndApplyFansUrl, json("{'Result':'1','MyFansData':[{'id':21,'username':'Bob'},{'id':22,'username':'Carol'}]}"));
        rows(fans).getChildAt(0).findViewById(R.id.tv_state).performClick();
        Screens.settle();
        JSONObject follow = params(backend, ActionUrls.addFriendsUrl);
        // Following an applicant sends type 1 with the signed-in user as source and the row's id
        // as target, then the reloaded list shows that row as followed.
        assertEquals("1", follow.getString("type"));
        assertEquals("7", follow.getString("sourceUserId"));
        assertEquals("21", follow.getString("targetUserId"));
        assertEquals(2, rows(fans).getChildCount());
        assertEquals("已关注", row(fans, 0, R.id.tv_state));

        // Tapping an already-followed row's state unfollows, sending its id 22.
        backend.reply(ActionUrls.deleteFriendsUrl, json("{'Result':'1'}"));
        rows(fans).getChildAt(1).findViewById(R.id.tv_state).performClick();
        Screens.settle();
        assertEquals("22", params(backend, ActionUrls.deleteFriendsUrl).getString("targetUserId"));

        // The row's header opens that user's page.
        rows(fans).getChildAt(0).findViewById(R.id.header).performClick();
        Intent page = shadowOf(fans).getNextStartedActivity();
        assertEquals(PersonalInfoActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(21, page.getIntExtra("id", 0));
    }

    @Test
    public void aTagOrASearchReloadsTheFirstPageWithIt() throws Exception {
        backend.reply(ActionUrls.myAndApplyFansUrl, json("{'Result':'1','tagList':[{'Id':3,'Name':'Funds'}],"
                + "'MyFansData':[{'id':22,'username':'Carol'}]}"));
        MyFansActivity fans = Screens.launch(MyFansActivity.class, null);
        // With no extras the screen asks for the signed-in user's list.
        assertEquals("7", params(backend, ActionUrls.myAndApplyFansUrl).getString("UserId"));

        People.labelled(fans, "Funds").performClick();
        Screens.settle();
        // A tag sends its Id, 3, as tagId.
        assertEquals("3", params(backend, ActionUrls.myAndApplyFansUrl).getString("tagId"));
        assertEquals(1, rows(fans).getChildCount());

        // The search box stays hidden until header_right is tapped.
        View search = fans.findViewById(R.id.container_search);
        assertFalse(search.isShown());
        Screens.click(fans, R.id.header_right);
        assertTrue(search.isShown());
        ((EditText) fans.findViewById(R.id.et_search)).setText(" Car ");
        Screens.settle();
        // Typing alone triggers the request: " Car " is trimmed to "Car" and sent with the current
        // tag and page 1.
        JSONObject sent = params(backend, ActionUrls.myAndApplyFansUrl);
        assertEquals("Car", sent.getString("keyWord"));
        assertEquals("3", sent.getString("tagId"));
        assertEquals("1", sent.getString("page"));
    }

    @Test
    public void followsListShowsTheServersTagsAndPinsTheStripWhenScrolled() throws Exception {
        // Twelve entries with ids 40 to 51, enough rows to scroll.
        StringBuilder many = new StringBuilder();
        for (int i = 0; i < 12; i++) {
            many.append(i == 0 ? "" : ",").append("{'id':").append(40 + i).append(",'username':'User ").append(i).append("'}");
        }
        backend.reply(ActionUrls.myAddFansUrl, json("{'Result':'1','tagList':[{'Id':-1,'Name':'All'},{'Id':4,'Name':'Brokers'}],"
                + "'data':[" + many + "]}"));
        MyAttentionActivity follows = Screens.launch(MyAttentionActivity.class, id(9));

        assertEquals("9", params(backend, ActionUrls.myAddFansUrl).getString("UserId"));
        assertEquals(12, rows(follows).getChildCount());
        assertEquals("User 0", row(follows, 0, R.id.nickname));
        assertTrue(Screens.texts(follows).contains("关注"));

        View strip = follows.findViewById(R.id.horizontalScrollView1);
        // The strip's translationY follows the scroll offset, 150 then 0, which keeps it pinned at
        // the top while the list scrolls.
        follows.findViewById(R.id.scrollView1).scrollTo(0, 150);
        assertEquals(150f, strip.getTranslationY(), 0f);
        follows.findViewById(R.id.scrollView1).scrollTo(0, 0);
        assertEquals(0f, strip.getTranslationY(), 0f);

        backend.reply(ActionUrls.myAddFansUrl, json("{'Result':'1','data':[{'id':50,'username':'Eve'}]}"));
        // Tapping a server tag sends its Id 4 and replaces the list with the reply.
        People.labelled(follows, "Brokers").performClick();
        Screens.settle();
        assertEquals("4", params(backend, ActionUrls.myAddFansUrl).getString("tagId"));
        assertEquals(1, rows(follows).getChildCount());
        assertEquals("Eve", row(follows, 0, R.id.nickname));

        // A search on the follows screen keeps the selected tag 4.
        Screens.click(follows, R.id.header_right);
        ((EditText) follows.findViewById(R.id.et_search)).setText("Ev");
        Screens.settle();
        JSONObject sent = params(backend, ActionUrls.myAddFansUrl);
        assertEquals("Ev", sent.getString("keyWord"));
        assertEquals("4", sent.getString("tagId"));
        assertEquals(1, rows(follows).getChildCount());
    }

    @Test
    public void footerAsksTheNextPageBelowAndHeaderStartsAgainFromTheFirst() throws Exception {
        backend.reply(ActionUrls.myAndApplyFansUrl, json("{'Result':'1','tagList':[],'MyFansData':[{'id':22,'username':'Carol'}]}"));
        MyFansActivity fans = Screens.launch(MyFansActivity.class, null);
        RefreshView refresh = (RefreshView) fans.findViewById(R.id.refreshView);

        backend.reply(ActionUrls.myAndApplyFansUrl, json("{'Result':'1','MyFansData':[{'id':24,'username':'Dora'}]}"));
        // The refresh callbacks are called directly; the looper is run for one second so work the
        // screen schedules after a delay can finish.
        fans.onFooterRefresh(refresh);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Screens.settle();
        // The footer asks page 2 and appends, so the new user is the second row.
        assertEquals("2", params(backend, ActionUrls.myAndApplyFansUrl).getString("page"));
        assertEquals(2, rows(fans).getChildCount());
        assertEquals("Dora", row(fans, 1, R.id.nickname));

        fans.onHeaderRefresh(refresh);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Screens.settle();
        // Header refresh asks page 1 and replaces the list, leaving one row.
        assertEquals("1", params(backend, ActionUrls.myAndApplyFansUrl).getString("page"));
        assertEquals(1, rows(fans).getChildCount());
    }

    @Test
    public void aFirstReplyWithoutTagsStillShowsTheRowsOnBothScreens() throws Exception {
        // A first reply without tagList still fills the rows, and the fans screen still shows
        // "全部".
        backend.reply(ActionUrls.myAndApplyFansUrl, json("{'Result':'1','MyFansData':[{'id':22,'username':'Carol'}]}"));
        MyFansActivity fans = Screens.launch(MyFansActivity.class, null);
        assertEquals(1, rows(fans).getChildCount());
        assertEquals("Carol", row(fans, 0, R.id.nickname));
        assertTrue(Screens.texts(fans).contains("全部"));

        backend.reply(ActionUrls.myAddFansUrl, json("{'Result':'1','data':[{'id':50,'username':'Eve'}]}"));
        MyAttentionActivity follows = Screens.launch(MyAttentionActivity.class, null);
        assertEquals(1, rows(follows).getChildCount());
        assertEquals("Eve", row(follows, 0, R.id.nickname));
    }

    @Test
    public void aFailedListShowsItsMessageOnBothScreens() throws Exception {
        // A Result of "0" shows the server's Msg as a toast on either screen.
        backend.reply(ActionUrls.myAndApplyFansUrl, json("{'Result':'0','Msg':'no fans'}"));
        Screens.launch(MyFansActivity.class, null);
        assertEquals("no fans", ShadowToast.getTextOfLatestToast());

        backend.reply(ActionUrls.myAddFansUrl, json("{'Result':'0','Msg':'no follows'}"));
        Screens.launch(MyAttentionActivity.class, null);
        assertEquals("no follows", ShadowToast.getTextOfLatestToast());
    }
}
