/*
 * Robolectric tests for the event-category screen and the my-events screen. Each test queues
 * canned JSON replies on a `Backend`, launches the screen, and checks three things: the request
 * parameters it sent, the texts it rendered, and the intent started when a row is tapped. `setUp`
 * signs in user 7, which is why `MyId` is "7". The `events` helper builds list pages, and its
 * fixed `pageSize` of 5 drives the paging test. The category screen keeps a separate list per tab
 * (left and right), and my events is reached from the category screen's header button.
 */
package cn.garteno.xcf.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TabHost;

import cn.garteno.xcf.R;
import cn.garteno.xcf.Screens;
import cn.garteno.xcf.backend.Backend;
import cn.garteno.xcf.network.ApiUrls;
import cn.garteno.xcf.ui.EventCategoryActivity;
import cn.garteno.xcf.ui.EventDetailActivity;
import cn.garteno.xcf.ui.MyEventActivity;

import com.valvivia.framework.view.RefreshView;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Events by category (two tabs, paged) and my events (joined or interested). */
@RunWith(RobolectricTestRunner.class)
public class EventListsTest {

    /**
     * Shared with every test. Replies are queued on it per API URL before the screen asks, and
     * `Screens.params` reads back what a request carried.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so every test starts with a fresh backend and a signed-in user.
        backend = Screens.backend();
        Screens.signIn(7);
    }

    /**
     * Builds a successful list page with `count` rows whose ids run from `firstId` to `firstId +
     * count - 1`. For example, `events(40, 2)` gives ids 40 and 41, named "Event 40" and "Event
     * 41". `pageSize` is always 5, which is what makes 5 rows a whole page.
     */
    private static String events(int firstId, int count) {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < count; i++) {
            // A comma goes before every row except the first, so a count of 0 yields an empty
            // `data` array.
            rows.append(i == 0 ? "" : ",").append("{\"ActId\":").append(firstId + i)
                    .append(",\"ActName\":\"Event ").append(firstId + i)
                    .append("\",\"ActTime\":\"2024-05-01\",\"ActHost\":\"Club\",\"qualificationType\":\"members\",\"interactType\":2}");
        }
        return "{\"Result\":\"1\",\"pageSize\":5,\"data\":[" + rows + "]}";
    }

    @Test
    public void categoryListsTheEventsOfATabAndOpensOne() throws Exception {
        // Queued before launch because the screen requests its first page while starting.
        backend.reply(ApiUrls.ActivityUrls.listByTypeUrl, events(3, 1));
        EventCategoryActivity screen = Screens.launch(EventCategoryActivity.class, null);

        // The first tab asks for type "2", starting at page "1".
        assertEquals("2", Screens.params(backend, ApiUrls.ActivityUrls.listByTypeUrl).getString("type"));
        assertEquals("1", Screens.params(backend, ApiUrls.ActivityUrls.listByTypeUrl).getString("page"));
        List<String> texts = Screens.texts(screen);
        assertTrue(texts.toString(), texts.contains("Event 3"));
        assertTrue(texts.contains("主办：Club"));
        assertTrue(texts.contains("时间：2024-05-01"));
        assertTrue(texts.contains("参加资格：members"));

        // Row 0 is the event with id 3. The detail intent carries that id plus the tab's type 2.
        Flow.tapRow(screen, R.id.mypop_lv_left, 0);
        Intent detail = Flow.next(screen);
        assertEquals(EventDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(3, detail.getIntExtra("id", 0));
        assertEquals(2, detail.getIntExtra("type", 0));
    }

    @Test
    public void theOtherTabAsksForTypeFourAndListsItsOwnRows() throws Exception {
        backend.reply(ApiUrls.ActivityUrls.listByTypeUrl, events(3, 1));
        EventCategoryActivity screen = Screens.launch(EventCategoryActivity.class, null);
        // Replaced only after the launch, so the first tab has already been filled from `events(3,
        // 1)` and the tab switch below receives the two-row page.
        backend.reply(ApiUrls.ActivityUrls.listByTypeUrl, events(40, 2));

        ((TabHost) screen.findViewById(R.id.tabHost1)).setCurrentTab(1);
        Screens.settle();

        // Selecting tab 1 asks for type "4".
        assertEquals("4", Screens.params(backend, ApiUrls.ActivityUrls.listByTypeUrl).getString("type"));
        // The right list holds the two new rows while the left keeps its one, so each tab has its
        // own adapter.
        assertEquals(2, ((ListView) screen.findViewById(R.id.mypop_lv_right)).getAdapter().getCount());
        assertEquals(1, ((ListView) screen.findViewById(R.id.mypop_lv_left)).getAdapter().getCount());
        Flow.tapRow(screen, R.id.mypop_lv_right, 1);
        // Position 1 is the second row, so the id is 40 + 1 = 41.
        assertEquals(41, Flow.next(screen).getIntExtra("id", 0));
    }

    @Test
    public void pullingUpAsksForTheNextPageOnlyAfterAWholePage() throws Exception {
        // Five rows equal `pageSize` 5, so the first page counts as whole.
        backend.reply(ApiUrls.ActivityUrls.listByTypeUrl, events(1, 5));
        EventCategoryActivity screen = Screens.launch(EventCategoryActivity.class, null);
        // The next page brings two rows, ids 6 and 7.
        backend.reply(ApiUrls.ActivityUrls.listByTypeUrl, events(6, 2));
        RefreshView left = (RefreshView) screen.findViewById(R.id.refreshView1);

        // Calls the pull-up callback directly, as the refresh view would.
        screen.onFooterRefresh(left);
        // Advances the main looper one second so delayed work is run, then `settle` lets the
        // request finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Screens.settle();
        assertEquals("2", Screens.params(backend, ApiUrls.ActivityUrls.listByTypeUrl).getString("page"));
        // Five rows from page 1 plus two from page 2 gives 7.
        assertEquals(7, ((ListView) screen.findViewById(R.id.mypop_lv_left)).getAdapter().getCount());

        // 7 rows end in a partial page: what a further pull brings is not added
        screen.onFooterRefresh(left);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Screens.settle();
        // A page 3 request still goes out. The rule is enforced on what is appended, so the count
        // stays at 7.
        assertEquals("3", Screens.params(backend, ApiUrls.ActivityUrls.listByTypeUrl).getString("page"));
        assertEquals(7, ((ListView) screen.findViewById(R.id.mypop_lv_left)).getAdapter().getCount());
    }

    @Test
    public void aRefusedListShowsTheServersMessage() throws Exception {
        // `Result` "0" marks a refusal, and its `Msg` is the text the screen is expected to show.
        backend.reply(ApiUrls.ActivityUrls.listByTypeUrl, "{\"Result\":\"0\",\"Msg\":\"活动维护中\"}");
        EventCategoryActivity screen = Screens.launch(EventCategoryActivity.class, null);

        assertEquals("活动维护中", ShadowToast.getTextOfLatestToast());
        // On refusal nothing is added to the list.
        assertEquals(0, ((ListView) screen.findViewById(R.id.mypop_lv_left)).getAdapter().getCount());
    }

    @Test
    public void myEventsShowJoinedThenInterestedEventsAndOpenOne() throws Exception {
        // The category screen needs its own reply because my events is reached through its header
        // button.
        backend.reply(ApiUrls.ActivityUrls.listByTypeUrl, events(3, 1));
        backend.reply(ApiUrls.ActionUrls.myJoinActivitiesUrl,
                "{\"Result\":\"1\",\"Act\":[{\"ActId\":11,\"ActTitle\":\"Joined meeting\",\"ActDate\":\"2024-06-01\",\"Address\":\"Hall A\",\"qualificationType\":\"all\"}]}");
        backend.reply(ApiUrls.ActionUrls.myLikeActivitiesUrl,
                "{\"Result\":\"1\",\"Act\":[{\"ActId\":12,\"ActTitle\":\"Liked talk\"},{\"ActId\":13,\"ActTitle\":\"Liked fair\"}]}");
        EventCategoryActivity category = Screens.launch(EventCategoryActivity.class, null);
        Screens.click(category, R.id.header_right_tv);
        // Starts `MyEventActivity` with the intent the category screen fired and settles its
        // requests.
        MyEventActivity screen = Flow.follow(category, MyEventActivity.class);

        // `MyId` is the signed-in id 7, sent as a string.
        assertEquals("7", Screens.params(backend, ApiUrls.ActionUrls.myJoinActivitiesUrl).getString("MyId"));
        List<String> texts = Screens.texts(screen);
        assertTrue(texts.toString(), texts.contains("Joined meeting"));
        assertTrue(texts.contains("时间：2024-06-01"));
        // The joined row's `Address` appears under the same host prefix that the category rows use
        // for `ActHost`.
        assertTrue(texts.contains("主办：Hall A"));
        assertTrue(texts.contains("参加资格：all"));
        // Only the joined list is loaded at first; the liked rows stay off screen.
        assertFalse(texts.contains("Liked talk"));

        ((TabHost) screen.findViewById(R.id.tabHost1)).setCurrentTab(1);
        Screens.settle();
        // Switching to tab 1 is what sends the liked-events request.
        assertEquals("7", Screens.params(backend, ApiUrls.ActionUrls.myLikeActivitiesUrl).getString("MyId"));
        assertTrue(Screens.texts(screen).contains("Liked fair"));
        Flow.tapRow(screen, R.id.mypop_lv_right, 1);
        // Row 1 of the right list is the second liked event, id 13.
        assertEquals(13, Flow.next(screen).getIntExtra("id", 0));
    }
}
