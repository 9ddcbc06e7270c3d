package cn.garteno.xcf.events;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import cn.garteno.xcf.Screens;

import org.robolectric.Robolectric;

/** Following the app from one screen to the next, and reading what a request sent. */
final class Flow {

    private Flow() {
    }


    /** The screen the activity started last, with the intent it was given. */
    static Intent next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        return intent;
    }

    /** Starts the screen the activity started, as Android would, and lets its requests finish. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Activity from, Class<T> expected) throws Exception {
        Intent intent = next(from);
        org.junit.Assert.assertEquals(expected.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(expected, intent).setup().get();
        Screens.settle();
        return activity;
    }

    /** Taps the row of the list as a user does. */
    static void tapRow(Activity activity, int listId, int position) {
        ListView list = (ListView) activity.findViewById(listId);
        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(position);
        Screens.settle();
    }
}
