/*
 * Exercises two paged article screens: a subject with its article rows, and an event's
 * related-articles list. Pulls are simulated with raw touch events from drag, which SearchTest
 * also uses. articles and subject build JSON replies in which each row number becomes an id, a
 * title and dates, so tests can count rows and recognise them by number. A pull at the bottom of
 * the content asks for the next page and appends it. A pull at the top asks for page 1 again and
 * replaces what was shown.
 */
package cn.garteno.xcf.articles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.garteno.xcf.R;
import cn.garteno.xcf.Screens;
import cn.garteno.xcf.backend.Backend;
import cn.garteno.xcf.network.ApiUrls;
import cn.garteno.xcf.ui.ArticleActivity;
import cn.garteno.xcf.ui.ReleArticleActivity;
import cn.garteno.xcf.ui.SubjectActivity;

import java.time.Duration;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A subject with its articles (SubjectActivity) and an event's related articles (ReleArticleActivity), paged by pulls. */
@RunWith(RobolectricTestRunner.class)
public class SubjectTest {

    /**
     * Set in setUp from Screens; used to queue replies and read back request parameters.
     */
    Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Screens.backend();
        Screens.signIn(7);
    }

    /** Drags a finger over the view through the given heights, then lets what the release starts finish. */
    static void drag(View view, int... ys) {
        // Every event shares one down time and the event time advances 1 ms per step, so together
        // they form a single gesture.
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < ys.length; i++) {
            // The first y is the press and the last is the release, with moves in between. So 100,
            // 50, 0, 0 means down at 100, moves at 50 and 0, and up at 0. A single value would
            // send only a press with no release.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // The x coordinate stays at 100, so only the vertical direction and distance of the
            // drag vary.
            MotionEvent event = MotionEvent.obtain(down, down + i, action, 100, ys[i], 0);
            view.dispatchTouchEvent(event);
            // Recycling returns the event to the platform's pool once it has been dispatched.
            event.recycle();
        }
        // Advancing the main looper a second lets delayed callbacks started by the release run
        // before settle drains the remaining work.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Screens.settle();
    }

    /**
     * Row i gets id i, title "A"+i and the date "d"+i in both publicationtime and createtime. For
     * example, articles(9, 8) yields ids 9 to 16.
     */
    static String articles(int from, int count) {
        StringBuilder rows = new StringBuilder();
        for (int i = from; i < from + count; i++) {
            rows.append(rows.length() == 0 ? "" : ",").append("{\"id\":").append(i).append(",\"title\":\"A").append(i)
                    .append("\",\"publicationtime\":\"d").append(i).append("\",\"username\":\"Ann\",\"createtime\":\"d").append(i).append("\"}");
        }
        return rows.toString();
    }

    /**
     * Every subject reply has pageSize 8 and the same subinfo, and only the rows in body change.
     */
    static String subject(int from, int count) {
        return "{\"Result\":\"1\",\"pageSize\":8,\"subinfo\":{\"navName\":\"Macro\",\"introduction\":\"Rates and growth\"},"
                + "\"body\":[" + articles(from, count) + "]}";
    }

    @Test
    public void showsTheSubjectAndPagesItsArticles() throws Exception {
        backend.reply(ApiUrls.ActionUrls.listByZtUrl, subject(1, 8));
        Bundle extras = new Bundle();
        // subid travels as a string extra and is sent back unchanged as the subid parameter.
        extras.putString("subid", "4");
        SubjectActivity activity = Screens.launch(SubjectActivity.class, extras);

        JSONObject asked = Screens.params(backend, ApiUrls.ActionUrls.listByZtUrl);
        assertEquals("4", asked.getString("subid"));
        assertEquals("1", asked.getString("page"));
        assertTrue(Screens.texts(activity).containsAll(Arrays.asList("Macro", "Rates and growth", "A1", "d1", "A2")));

        // Article rows are direct children of ll_subject_article, so child 1 is the article with
        // id 2.
        ViewGroup rows = (ViewGroup) activity.findViewById(R.id.ll_subject_article);
        rows.getChildAt(1).performClick();
        Intent article = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArticleActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(2, article.getIntExtra("id", 0));

        // at the end of the list a pull up loads the next page below the rows shown
        View refresh = activity.findViewById(R.id.rl_subject_layout);
        // The rows container's grandparent is the view that scrolls.
        View scroll = (View) rows.getParent().getParent();
        backend.reply(ApiUrls.ActionUrls.listByZtUrl, subject(9, 8));
        // Scrolling far past the end (the position is clamped) puts the content at its bottom, so
        // the upward drag becomes a pull up.
        scroll.scrollTo(0, 10000);
        drag(refresh, 100, 50, 0, 0);
        assertEquals("2", Screens.params(backend, ApiUrls.ActionUrls.listByZtUrl).getString("page"));
        // The second page of 8 is appended to the first: 8 + 8 = 16 rows.
        assertEquals(16, rows.getChildCount());
        // A third page with only one row is still appended: 16 + 1 = 17 rows.
        backend.reply(ApiUrls.ActionUrls.listByZtUrl, subject(17, 1));
        scroll.scrollTo(0, 10000);
        drag(refresh, 100, 50, 0, 0);
        assertEquals("3", Screens.params(backend, ApiUrls.ActionUrls.listByZtUrl).getString("page"));
        assertEquals(17, rows.getChildCount());

        // at the top a pull down loads the first page again in place of them
        backend.reply(ApiUrls.ActionUrls.listByZtUrl, subject(5, 1));
        scroll.scrollTo(0, 0);
        drag(refresh, 100, 300, 400, 400);
        assertEquals("1", Screens.params(backend, ApiUrls.ActionUrls.listByZtUrl).getString("page"));
        // The refresh replaces all 17 rows with the single row from the new page 1.
        assertEquals(1, rows.getChildCount());
        assertTrue(Screens.texts(activity).contains("A5"));

        // A failed refresh toasts Msg and returns the pull header to its idle text.
        backend.reply(ApiUrls.ActionUrls.listByZtUrl, "{\"Result\":\"0\",\"Msg\":\"专题已下线\"}");
        drag(refresh, 100, 300, 400, 400);
        assertEquals("专题已下线", ShadowToast.getTextOfLatestToast());
        assertTrue(Screens.texts(activity).contains("下拉刷新"));
    }

    @Test
    public void listsAnEventsRelatedArticlesAndPagesThem() throws Exception {
        // The first page holds rows 1 and 2.
        backend.reply(ApiUrls.ActionUrls.artiActiUrl, "{\"Result\":\"1\",\"pageSize\":2,\"data\":[" + articles(1, 2) + "]}");
        Bundle extras = new Bundle();
        extras.putInt("id", 3);
        ReleArticleActivity activity = Screens.launch(ReleArticleActivity.class, extras);

        JSONObject asked = Screens.params(backend, ApiUrls.ActionUrls.artiActiUrl);
        assertEquals("3", asked.getString("activid"));
        assertEquals("1", asked.getString("page"));
        // The request always asks for pageSize 10, whatever pageSize the reply reports.
        assertEquals("10", asked.getString("pageSize"));
        // Each row's subline joins username and createtime around a fixed separator.
        assertTrue(Screens.texts(activity).containsAll(Arrays.asList("相关文章", "A1", "Ann  发布于 d1", "A2")));

        ListView list = (ListView) activity.findViewById(R.id.listView1);
        View refresh = activity.findViewById(R.id.refreshView);
        backend.reply(ApiUrls.ActionUrls.artiActiUrl, "{\"Result\":\"1\",\"pageSize\":2,\"data\":[" + articles(3, 1) + "]}");
        // An upward drag on refreshView asks for page 2 and appends it: 2 + 1 = 3 rows.
        drag(refresh, 300, 200, 100, 100);
        assertEquals("2", Screens.params(backend, ApiUrls.ActionUrls.artiActiUrl).getString("page"));
        assertEquals(3, list.getAdapter().getCount());

        // Position 2 is the third row, the one with id 3.
        list.performItemClick(list.getChildAt(2), 2, 2);
        Intent article = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArticleActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(3, article.getIntExtra("id", 0));

        // An empty refresh clears the list to zero rows and toasts that there are no related
        // articles.
        backend.reply(ApiUrls.ActionUrls.artiActiUrl, "{\"Result\":\"1\",\"pageSize\":2,\"data\":[]}");
        drag(refresh, 100, 300, 400, 400);
        assertEquals("1", Screens.params(backend, ApiUrls.ActionUrls.artiActiUrl).getString("page"));
        assertEquals(0, list.getAdapter().getCount());
        assertEquals("无相关文章", ShadowToast.getTextOfLatestToast());
    }
}
