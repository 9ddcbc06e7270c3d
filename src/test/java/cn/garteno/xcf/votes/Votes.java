package cn.garteno.xcf.votes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.widget.ListView;

import app.util.AndroidUtils;
import cn.garteno.xcf.Screens;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** What the vote tests share: following the screens as they start each other, and reading what was sent. */
final class Votes {

    private Votes() {
    }

    /**
     * The screen that the activity started last, created from the intent it sent as Android
     * delivers it (written to a parcel and read back), settled.
     */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(cls, delivered(intent)).setup().get();
        Screens.settle();
        return activity;
    }

    /** The intent as another activity receives it: written to a parcel and read back. */
    static Intent delivered(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent delivered = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        delivered.setExtrasClassLoader(Votes.class.getClassLoader());
        return delivered;
    }


    static String pref(String key) {
        return AndroidUtils.getSharedPreferenceString(RuntimeEnvironment.getApplication(),
                RuntimeEnvironment.getApplication().getPackageName(), key);
    }

    static void putPref(String key, String value) {
        AndroidUtils.putSharedPreferenceString(RuntimeEnvironment.getApplication(),
                RuntimeEnvironment.getApplication().getPackageName(), key, value);
    }

    /** Taps the row at the position as the user does, and lets what it starts finish. */
    static void tapRow(ListView list, int position) {
        shadowOf(list).populateItems();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
        Screens.settle();
    }

    /**
     * Follows the activity back to the screen under it, as Android does for an intent with
     * CLEAR_TOP | SINGLE_TOP: that screen gets the intent and comes to the front. Returns the intent.
     */
    static Intent back(Activity from, ActivityController<? extends Activity> under) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        assertEquals(under.get().getClass().getName(), intent.getComponent().getClassName());
        int flags = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP;
        assertEquals("a new " + under.get().getClass().getSimpleName() + " would start", flags, intent.getFlags() & flags);
        under.newIntent(intent).restart().resume();
        Screens.settle();
        return intent;
    }
}
