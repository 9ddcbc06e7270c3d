/*
 * Robolectric tests for the road-show room, covering the live Q&A list, asking a guest, polling
 * and a guest answering. `setUp` queues the live list and one guest (id 31) for every test. `open`
 * launches the room the way the event detail does, with type 1 for a guest and 0 otherwise. The
 * newest question id and newest answer id in the live list (2 and 3 in `LIVE`) are what the room
 * sends back as `quesId` and `answerId` when it asks or polls. The two bottom bars share child
 * ids, so views are looked up inside a given bar.
 */
package cn.garteno.xcf.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import cn.garteno.xcf.R;
import cn.garteno.xcf.Screens;
import cn.garteno.xcf.backend.Backend;
import cn.garteno.xcf.network.ApiUrls;
import cn.garteno.xcf.ui.roadshow.RoadShowActivity;

import java.time.Duration;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The road show: the live Q&A room, asking, and guests answering. */
@RunWith(RobolectricTestRunner.class)
public class RoadShowTest {

    /**
     * Three live messages with ids 1 to 3. `flag` 0 renders as a host line, 1 as a question, and 2
     * as an answer. `toUserId` -1 addresses all guests, and an answer's `toUserId` names the
     * asker. Id 2 is the newest question and id 3 the newest answer.
     */
    static final String LIVE = "{\"Result\":\"1\",\"data\":[{\"id\":1,\"flag\":0,\"context\":\"Welcome to the forum\"},"
            + "{\"id\":2,\"flag\":1,\"createUserId\":21,\"createUserName\":\"Ann\",\"toUserId\":-1,\"context\":\"Rates next year?\"},"
            + "{\"id\":3,\"flag\":2,\"createUserId\":31,\"createUserName\":\"Bo\",\"toUserId\":21,\"toUserName\":\"Ann\",\"context\":\"Steady.\"}]}";

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        // Each test starts with a fresh backend, a signed-in user 7 with a nickname, and the live
        // and guest replies queued.
        backend = Screens.backend();
        Screens.signIn(7).setNikeName("Carl");
        backend.reply(ApiUrls.VisitUrls.visitInfoUrl, LIVE);
        backend.reply(ApiUrls.VisitUrls.guestUrl, "{\"Result\":\"1\",\"page\":{\"rows\":[{\"id\":31,\"userName\":\"Bo\"}]}}");
    }

    /** As EventDetailActivity opens it: type 1 for a guest of the event, 0 for anyone else. */
    private static RoadShowActivity open(int type) {
        // The room needs the event id, the viewer type and a title; the title is shown among the
        // texts.
        Bundle extras = new Bundle();
        extras.putInt("id", 5);
        extras.putInt("type", type);
        extras.putString("name", "Spring forum");
        return Screens.launch(RoadShowActivity.class, extras);
    }

    /**
     * Both bottom bars contain views with the same ids, so the bar is found first and the child is
     * looked up inside it.
     */
    private static View inBar(RoadShowActivity screen, int bar, int id) {
        return screen.findViewById(bar).findViewById(id);
    }

    @Test
    public void theAudienceFollowsTheLiveRoomAndAsksAGuest() throws Exception {
        // The reply to asking returns the new question (id 4), which the room appends to the live
        // list.
        backend.reply(ApiUrls.VisitUrls.addVisitUrl, "{\"Result\":\"1\",\"data\":[{\"id\":4,\"flag\":1,\"createUserId\":7,"
                + "\"createUserName\":\"Carl\",\"toUserId\":31,\"toUserName\":\"Bo\",\"context\":\"And inflation?\"}]}");
        backend.reply(ApiUrls.VisitUrls.myQuestionUrl, "{\"Result\":\"1\",\"data\":[{\"id\":4,\"createUserName\":\"Carl\","
                + "\"context\":\"And inflation?\",\"createtime\":\"10:05\"}]}");
        RoadShowActivity screen = open(0);

        assertEquals("5", Screens.params(backend, ApiUrls.VisitUrls.visitInfoUrl).getString("activityId"));
        // An audience viewer (type 0) sends no `selfUserId` with the guest request.
        assertFalse(Screens.params(backend, ApiUrls.VisitUrls.guestUrl).has("selfUserId"));
        assertTrue(Screens.texts(screen).toString(), Screens.texts(screen).containsAll(Arrays.asList("Spring forum", "直播间", "我的问题",
                "主持人：", "Welcome to the forum", "Ann问所有嘉宾：", "Rates next year?", "Bo答Ann：", "Steady.")));

        inBar(screen, R.id.bottom_layout1, R.id.comment_btn_send).performClick();
        // Sending with empty input only shows a toast.
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());

        inBar(screen, R.id.bottom_layout1, R.id.select_people).performClick();
        AlertDialog people = ShadowAlertDialog.getLatestAlertDialog();
        // The picker lists an "all" entry first, then each guest from the guest reply.
        assertEquals(Arrays.asList("全部", "Bo"), Arrays.asList(shadowOf(people).getItems()));
        shadowOf(people).clickOnItem(1);
        // Item 1 is the guest with id 31, and its name replaces the bar's target label.
        assertEquals("Bo", ((TextView) inBar(screen, R.id.bottom_layout1, R.id.textView1)).getText().toString());
        ((EditText) inBar(screen, R.id.bottom_layout1, R.id.et_content)).setText("And inflation?");
        inBar(screen, R.id.bottom_layout1, R.id.comment_btn_send).performClick();
        Screens.settle();

        JSONObject ask = Screens.params(backend, ApiUrls.VisitUrls.addVisitUrl);
        // `userId` is the picked guest, 31.
        assertEquals("31", ask.getString("userId"));
        assertEquals("And inflation?", ask.getString("context"));
        // The newest question and answer ids from `LIVE` are sent with the question.
        assertEquals("2", ask.getString("quesId"));
        assertEquals("3", ask.getString("answerId"));
        // `questionId` is only sent when answering.
        assertFalse(ask.has("questionId"));
        assertEquals("提问成功，可在\"我的问题\"里查看，请等待回答", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Three live rows plus the returned question gives 4.
        assertEquals(4, ((ListView) screen.findViewById(R.id.listView1)).getAdapter().getCount());
        // The input is cleared after a successful send.
        assertEquals("", ((TextView) inBar(screen, R.id.bottom_layout1, R.id.et_content)).getText().toString());

        ((TabHost) screen.findViewById(R.id.tabHost)).setCurrentTab(1);
        Screens.settle();
        assertTrue(Screens.texts(screen).containsAll(Arrays.asList("提问：Carl", "And inflation?", "10:05")));
    }

    @Test
    public void theLiveRoomAsksEveryTenSecondsForWhatFollowsTheNewest() throws Exception {
        RoadShowActivity screen = open(0);
        // Replaced after opening, so only the poll receives this one-message reply.
        backend.reply(ApiUrls.VisitUrls.visitInfoUrl, "{\"Result\":\"1\",\"data\":[{\"id\":5,\"flag\":1,\"createUserName\":\"Dan\","
                + "\"toUserId\":-2,\"context\":\"Hello\"}]}");

        // Ten seconds of looper time triggers the next poll.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Screens.settle();

        JSONObject poll = Screens.params(backend, ApiUrls.VisitUrls.visitInfoUrl);
        // The poll sends the newest ids seen so far, 2 and 3, so only later messages come back.
        assertEquals("2", poll.getString("quesId"));
        assertEquals("3", poll.getString("answerId"));
        // `toUserId` -2 renders with the free-speech label.
        assertTrue(Screens.texts(screen).contains("Dan问自由发言："));
        // The polled message is appended to the three existing rows: 3 + 1 = 4.
        assertEquals(4, ((ListView) screen.findViewById(R.id.listView1)).getAdapter().getCount());
    }

    @Test
    public void aGuestPicksAWaitingQuestionAndAnswersIt() throws Exception {
        // One waiting question, addressed to all guests (`toUserId` -1).
        String waiting = "{\"Result\":\"1\",\"data\":[{\"id\":2,\"createUserId\":21,\"createUserName\":\"Ann\",\"toUserId\":-1,"
                + "\"context\":\"Rates next year?\",\"createtime\":\"10:01\"}]}";
        backend.reply(ApiUrls.VisitUrls.waitQuestionUrl, waiting);
        RoadShowActivity screen = open(1);
        // A guest (type 1) sends its own id as `selfUserId`.
        assertEquals("7", Screens.params(backend, ApiUrls.VisitUrls.guestUrl).getString("selfUserId"));

        ((TabHost) screen.findViewById(R.id.tabHost)).setCurrentTab(1);
        Screens.settle();
        // Switching to tab 1 asks for the waiting questions with `userId` 7.
        assertEquals("7", Screens.params(backend, ApiUrls.VisitUrls.waitQuestionUrl).getString("userId"));
        assertTrue(Screens.texts(screen).containsAll(Arrays.asList("待回答问题", "Ann提问所有嘉宾：", "Rates next year?")));
        // The answer bar stays hidden until a reply is started.
        assertEquals(View.GONE, screen.findViewById(R.id.bottom_layout2).getVisibility());

        Flow.tapRow(screen, R.id.listView2, 0);
        ListView questions = (ListView) screen.findViewById(R.id.listView2);
        // Populating creates the row views, so that the reply button inside row 0 can be reached.
        shadowOf(questions).populateItems();
        View reply = questions.getChildAt(0).findViewById(R.id.reply);
        assertEquals(View.VISIBLE, reply.getVisibility());
        reply.performClick();
        TextView answer = (TextView) inBar(screen, R.id.bottom_layout2, R.id.et_content);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.bottom_layout2).getVisibility());
        // The hint names the asker of the picked question.
        assertEquals("回答Ann：", answer.getHint().toString());

        answer.setText("Steady.");
        // A refused answer shows its `Msg`.
        backend.reply(ApiUrls.VisitUrls.addVisitUrl, "{\"Result\":\"0\",\"Msg\":\"直播已结束\"}");
        inBar(screen, R.id.bottom_layout2, R.id.comment_btn_send).performClick();
        Screens.settle();
        assertEquals("直播已结束", ShadowToast.getTextOfLatestToast());
        // The bar stays open after a refusal, so the typed answer can be sent again.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.bottom_layout2).getVisibility());

        backend.reply(ApiUrls.VisitUrls.addVisitUrl, "{\"Result\":\"1\",\"data\":[]}");
        inBar(screen, R.id.bottom_layout2, R.id.comment_btn_send).performClick();
        Screens.settle();

        JSONObject sent = Screens.params(backend, ApiUrls.VisitUrls.addVisitUrl);
        // Answering sends the picked question's id as `questionId` and no `userId`.
        assertEquals("2", sent.getString("questionId"));
        assertEquals("Steady.", sent.getString("context"));
        assertFalse(sent.has("userId"));
        // A successful answer closes the bar.
        assertEquals(View.GONE, screen.findViewById(R.id.bottom_layout2).getVisibility());
        // The waiting list was requested twice in all: once on the tab switch and once more during
        // answering.
        assertEquals(2, countSent(ApiUrls.VisitUrls.waitQuestionUrl));
    }

    /**
     * Counts sent requests whose `method` value appears in `url` as "method=" followed by that
     * value, so it only works for URLs that carry such a parameter.
     */
    private int countSent(String url) {
        int n = 0;
        for (Backend.Sent sent : backend.sent()) {
            if (url.contains("method=" + sent.method)) {
                n++;
            }
        }
        return n;
    }
}
