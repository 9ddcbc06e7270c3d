/*
 * Tests the favourites list and the notifications list under Robolectric, each filled from a
 * canned backend reply. Rows are opened through the list as a user would, and the started Intent
 * shows which screen each row type leads to and with what id. For favourites, the test also enters
 * edit mode and deletes rows, and each row type goes to its own cancel URL. Toasts and the adapter
 * count show the result, including a refused delete that keeps its row.
 */
package cn.garteno.xcf.articles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import cn.garteno.xcf.R;
import cn.garteno.xcf.Screens;
import cn.garteno.xcf.backend.Backend;
import cn.garteno.xcf.network.ApiUrls;
import cn.garteno.xcf.ui.ArticleActivity;
import cn.garteno.xcf.ui.CommentActivity;
import cn.garteno.xcf.ui.EventDetailActivity;
import cn.garteno.xcf.ui.MyCollActivity;
import cn.garteno.xcf.ui.New_DetitleActivity;
import cn.garteno.xcf.ui.RecPoActivity;
import cn.garteno.xcf.ui.TopicDetailActivity;
import cn.garteno.xcf.ui.TopicReleActivity;
import cn.garteno.xcf.ui.VotingDetailActivity;
import cn.garteno.xcf.util.SegmentControl;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** My favourites (MyCollActivity) and my notifications (RecPoActivity). */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Screens.backend();
        Screens.signIn(7);
    }

    /**
     * Selects the position first so the row is scrolled into view and laid out, then works out the
     * child index after settling. The activity the click started is returned, or null if none was
     * started.
     */
    static Intent open(Activity activity, ListView list, int position) {
        list.setSelection(position);
        Screens.settle();
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
        Screens.settle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Sends a down and an up touch at horizontal x and height 5, with the up 1 ms later, so the
     * control sees a tap and not a drag.
     */
    static void tap(View view, float x) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 5, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 1, MotionEvent.ACTION_UP, x, 5, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
        Screens.settle();
    }

    /**
     * Wraps the given rows in a Collect array with an empty Msg. An empty string yields an empty
     * list.
     */
    static String collection(String rows) {
        return "{\"Msg\":\"\",\"Collect\":[" + rows + "]}";
    }

    @Test
    public void listsMyFavouritesOpensAndDeletesThem() throws Exception {
        // ArcType 1 is an article and ArcType 2 a topic. Only the topic has a Summary, which the
        // list shows in its row.
        backend.reply(ApiUrls.ActionUrls.myCollectUrl, collection(
                "{\"ActId\":1,\"ActTitle\":\"On rates\",\"ArcType\":1,\"UserName\":\"Ann\",\"CreateTime\":\"today\"},"
                + "{\"ActId\":2,\"ActTitle\":\"Gold talk\",\"ArcType\":2,\"UserName\":\"Bob\",\"CreateTime\":\"now\",\"Summary\":\"Is gold back?\"}"));
        MyCollActivity activity = Screens.launch(MyCollActivity.class, null);
        JSONObject asked = Screens.params(backend, ApiUrls.ActionUrls.myCollectUrl);
        assertEquals("7", asked.getString("MyId"));
        // The favourites list is first asked for with type 2 and the user's id as MyId.
        assertEquals("2", asked.getString("type"));
        // The author and time are joined with two spaces after the name, for example "Ann
        // 发布于today".
        assertTrue(Screens.texts(activity).containsAll(Arrays.asList("我的收藏", "编辑", "On rates", "Ann  发布于today", "Gold talk", "Is gold back?")));

        ListView list = (ListView) activity.findViewById(R.id.listView1);
        Intent article = open(activity, list, 0);
        assertEquals(ArticleActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(1, article.getIntExtra("id", 0));
        Intent topic = open(activity, list, 1);
        assertEquals(TopicDetailActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals(2, topic.getIntExtra("id", 0));

        // The header button switches the list into edit mode, which changes the button's label and
        // shows delete buttons on the rows.
        Screens.click(activity, R.id.header_right_tv);
        assertTrue(Screens.texts(activity).containsAll(Arrays.asList("完成", "删除")));
        backend.reply(ApiUrls.ActionUrls.topicCollectCancelUrl, "{\"Result\":\"1\"}");
        // Deletes the topic row first. Topics cancel through topicCollectCancelUrl with topicid 2,
        // and the count drops from 2 to 1.
        list.getChildAt(1).findViewById(R.id.btn_del).performClick();
        Screens.settle();
        JSONObject cancelled = Screens.params(backend, ApiUrls.ActionUrls.topicCollectCancelUrl);
        assertEquals("2", cancelled.getString("topicid"));
        assertEquals("7", cancelled.getString("userid"));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, list.getAdapter().getCount());

        // Resets so the toast checked next comes from the second delete, not the first.
        ShadowToast.reset();
        backend.reply(ApiUrls.ActionUrls.myCollectDeleteUrl, "{\"Result\":\"1\"}");
        // With the topic gone, the article is child 0. Articles delete through myCollectDeleteUrl
        // with ActicleId 1, leaving 0 rows.
        list.getChildAt(0).findViewById(R.id.btn_del).performClick();
        Screens.settle();
        assertEquals("1", Screens.params(backend, ApiUrls.ActionUrls.myCollectDeleteUrl).getString("ActicleId"));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void theCircleTabListsCirclePostsAndAFailedDeleteSaysWhy() throws Exception {
        backend.reply(ApiUrls.ActionUrls.myCollectUrl, collection(""));
        MyCollActivity activity = Screens.launch(MyCollActivity.class, null);
        // An empty Collect array shows the "no data" note.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_zwxgsj).getVisibility());
        assertTrue(Screens.texts(activity).contains("暂无相关数据"));

        backend.reply(ApiUrls.ActionUrls.myCollectUrl, collection(
                "{\"ActId\":5,\"ActTitle\":\"Weekly view\",\"ArcType\":3,\"UserName\":\"Cy\",\"CreateTime\":\"mon\"}"));
        SegmentControl tabs = (SegmentControl) activity.findViewById(R.id.sc);
        // A tap three quarters across the control selects the tab that reloads with type 3.
        tap(tabs, tabs.getWidth() * 3 / 4f);
        assertEquals("3", Screens.params(backend, ApiUrls.ActionUrls.myCollectUrl).getString("type"));
        assertTrue(Screens.texts(activity).contains("Weekly view"));

        ListView list = (ListView) activity.findViewById(R.id.listView1);
        Intent post = open(activity, list, 0);
        // ArcType 3 opens New_DetitleActivity with the ActId 5.
        assertEquals(New_DetitleActivity.class.getName(), post.getComponent().getClassName());
        assertEquals(5, post.getIntExtra("id", 0));

        Screens.click(activity, R.id.header_right_tv);
        // Result "0" makes the screen show the reply's Msg as the toast and keep the row, so the
        // count stays 1.
        backend.reply(ApiUrls.ActionUrls.cancelArticleColUrl, "{\"Result\":\"0\",\"Msg\":\"收藏不存在\"}");
        list.getChildAt(0).findViewById(R.id.btn_del).performClick();
        Screens.settle();
        assertEquals("5", Screens.params(backend, ApiUrls.ActionUrls.cancelArticleColUrl).getString("topicid"));
        assertEquals("收藏不存在", ShadowToast.getTextOfLatestToast());
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void listsMyNotificationsAndOpensWhatEachPointsTo() throws Exception {
        // Rows of type 0 are comment notices, with CommentType 1 on an article and 3 on a topic.
        // Types 1 to 5 are editorial notices that point at an item through CommentId.
        backend.reply(ApiUrls.ActionUrls.myMessageUrl, "{\"Result\":\"1\",\"list\":["
                + "{\"type\":0,\"CommentType\":1,\"CommentId\":51,\"Activitiesid\":42,\"NickName\":\"Bob\",\"ActDiscuss\":\"Nice\",\"ActTimeDiff\":\"1h\",\"IsNew\":1},"
                + "{\"type\":0,\"CommentType\":3,\"CommentId\":52,\"Activitiesid\":9,\"title\":\"Gold\",\"NickName\":\"Cy\",\"ActDiscuss\":\"Hm\"},"
                + "{\"type\":1,\"id\":61,\"CommentId\":43,\"context\":\"新文章\",\"title\":\"Rates\",\"sendPerson\":\"编辑部\",\"ActTimeDiff\":\"2h\"},"
                + "{\"type\":2,\"id\":62,\"CommentId\":7,\"context\":\"新活动\",\"title\":\"Forum\",\"sendPerson\":\"编辑部\"},"
                + "{\"type\":3,\"id\":63,\"CommentId\":10,\"context\":\"新话题\",\"title\":\"Oil\",\"sendPerson\":\"编辑部\"},"
                + "{\"type\":4,\"id\":64,\"CommentId\":8,\"qnStatus\":2,\"context\":\"新投票\",\"title\":\"Best fund\",\"sendPerson\":\"编辑部\"},"
                + "{\"type\":5,\"id\":65,\"CommentId\":6,\"context\":\"新比赛\",\"title\":\"Cup\",\"sendPerson\":\"编辑部\"}]}");
        RecPoActivity activity = Screens.launch(RecPoActivity.class, null);
        assertEquals("7", Screens.params(backend, ApiUrls.ActionUrls.myMessageUrl).getString("MyId"));
        assertTrue(Screens.texts(activity).containsAll(Arrays.asList("通知", "Bob：", "我评论了您的文章：Nice", "1h",
                "编辑部：", "新文章：Rates")));

        ListView list = (ListView) activity.findViewById(R.id.comment_lv);
        backend.reply(ApiUrls.ActionUrls.changeCommentStatueUrl, "{\"Result\":\"1\"}");
        // Opening a comment notice also marks it read, with its CommentId 51 and type 0.
        Intent comments = open(activity, list, 0);
        assertEquals(CommentActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals(42, comments.getIntExtra("id", 0));
        // The comments screen is opened with showlink set, so it links back to article 42.
        assertTrue(comments.getBooleanExtra("showlink", false));
        JSONObject read = Screens.params(backend, ApiUrls.ActionUrls.changeCommentStatueUrl);
        assertEquals("51", read.getString("CommentId"));
        assertEquals("0", read.getString("type"));

        Intent topicComments = open(activity, list, 1);
        assertEquals(TopicReleActivity.class.getName(), topicComments.getComponent().getClassName());
        // A topic comment notice passes the topic's title on to TopicReleActivity.
        assertEquals("Gold", topicComments.getStringExtra("title"));

        Intent article = open(activity, list, 2);
        assertEquals(ArticleActivity.class.getName(), article.getComponent().getClassName());
        // For an editorial notice, the opened id is CommentId 43, while the read mark sends the
        // notice's own id 61 as messageId with type 1.
        assertEquals(43, article.getIntExtra("id", 0));
        read = Screens.params(backend, ApiUrls.ActionUrls.changeCommentStatueUrl);
        assertEquals("61", read.getString("messageId"));
        assertEquals("1", read.getString("type"));

        // Rows 3 to 6 are types 2 to 5, opened with the ids taken from their CommentId.
        Class<?>[] targets = {EventDetailActivity.class, TopicDetailActivity.class, VotingDetailActivity.class, EventDetailActivity.class};
        int[] ids = {7, 10, 8, 6};
        Intent next = null;
        for (int i = 0; i < targets.length; i++) {
            next = open(activity, list, 3 + i);
            assertEquals(targets[i].getName(), next.getComponent().getClassName());
            assertEquals(ids[i], next.getIntExtra("id", 0));
            // i == 2 is the vote row (type 4), which also forwards its qnStatus 2.
            if (i == 2) {
                assertEquals(2, next.getIntExtra("qnStatus", 0));
            }
        }
        // Only checked for the last row (type 5), whose Intent carries a type extra of 2.
        assertEquals(2, next.getIntExtra("type", 0));
    }

    @Test
    public void noNotificationsShowsTheEmptyNoteAndAFailureItsMessage() {
        backend.reply(ApiUrls.ActionUrls.myMessageUrl, "{\"Result\":\"1\",\"list\":[]}");
        RecPoActivity activity = Screens.launch(RecPoActivity.class, null);
        assertTrue(Screens.texts(activity).contains("暂无相关数据"));

        // Result "0" shows the reply's Msg as a toast on a freshly launched screen.
        backend.reply(ApiUrls.ActionUrls.myMessageUrl, "{\"Result\":\"0\",\"Msg\":\"请重新登录\"}");
        Screens.launch(RecPoActivity.class, null);
        assertEquals("请重新登录", ShadowToast.getTextOfLatestToast());
    }
}
