/*
 * Tests RefreshView's pull gestures under Robolectric. setUp wraps a two-row ListView in a
 * RefreshView, records each header and footer callback in refreshes, lays the view out in an
 * activity and lets the main looper run. drag sends a vertical touch sequence, and the helpers
 * read child 0 as the header: its top margin and its label texts. The tests show that a long
 * downward drag triggers the header refresh and opens the header until resetHeaderState hides it,
 * and that a short upward drag does nothing while a long one triggers the footer.
 */
package com.valvivia.framework.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import framework.config.R;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RefreshViewTest {

    private RefreshView refreshView;
    /**
     * Callbacks are kept in order, so a run compares its toString with strings such as "[header]".
     */
    private final List<String> refreshes = new ArrayList<String>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final ListView list = new ListView(activity);
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new String[]{"a", "b"}));
        // The initializer adds the list and calls onFinishInflate, as if the view had been
        // inflated with the list as its child.
        refreshView = new RefreshView(activity) {
            {
                addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                onFinishInflate();
            }
        };
        refreshView.setOrientation(LinearLayout.VERTICAL);
        refreshView.setOnHeaderRefreshListener(new RefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(RefreshView view) {
                refreshes.add("header");
            }
        });
        refreshView.setOnFooterRefreshListener(new RefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(RefreshView view) {
                refreshes.add("footer");
            }
        });
        activity.setContentView(refreshView);
        // Idling the main looper runs layout and posted work before any drag.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The first y is DOWN, the last is UP and any in between are MOVE, all at x 100 and one
     * millisecond apart; drag(100, 300, 400, 400) presses at 100, moves to 300 and 400, then lifts
     * at 400.
     */
    private void drag(int... ys) {
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(down, down + i, action, 100, ys[i], 0);
            refreshView.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    private View header() {
        return refreshView.getChildAt(0);
    }

    /**
     * A hidden header has a top margin of minus its own height, and an open one has margin 0.
     */
    private int headerTopMargin() {
        return ((LinearLayout.LayoutParams) header().getLayoutParams()).topMargin;
    }

    private String text(int id) {
        return ((TextView) refreshView.findViewById(id)).getText().toString();
    }

    @Test
    public void theTwinLayoutBuiltFromCodeTakesTheSharedHeader() {
        // A PullRefreshLayout built from code must already hold one child, the header with the
        // pull image.
        com.valvivia.business.view.PullRefreshLayout layout = new com.valvivia.business.view.PullRefreshLayout(refreshView.getContext());
        assertEquals(1, layout.getChildCount());
        assertTrue(layout.getChildAt(0).findViewById(R.id.pull_to_refresh_image) != null);
    }

    @Test
    public void pullDownRefreshesUntilTheHeaderIsReset() {
        // A 300-pixel pull down triggers the header refresh and opens the header fully.
        drag(100, 300, 400, 400);
        assertEquals("[header]", refreshes.toString());
        assertEquals(0, headerTopMargin());
        assertEquals(refreshView.getContext().getString(R.string.refresh_refreshing_label), text(R.id.pull_to_refresh_text));

        refreshView.resetHeaderState();
        // The reset hides the header again and sets the label back to pull.
        assertEquals(-header().getLayoutParams().height, headerTopMargin());
        assertEquals(refreshView.getContext().getString(R.string.refresh_pull_label), text(R.id.pull_to_refresh_text));
        assertTrue(text(R.id.pull_to_refresh_updated_at).startsWith("更新于"));
    }

    @Test
    public void pullUpLoadsMoreAndAShortPullSpringsBack() {
        int hidden = -header().getLayoutParams().height;
        // A 30-pixel pull up triggers nothing and leaves the header hidden.
        drag(400, 380, 370, 370);
        assertEquals("[]", refreshes.toString());
        assertEquals(hidden, headerTopMargin());

        // A 300-pixel pull up triggers the footer callback alone, and the header stays hidden.
        drag(400, 200, 100, 100);
        assertEquals("[footer]", refreshes.toString());
        refreshView.resetFooterState();
        assertEquals(hidden, headerTopMargin());
    }
}
