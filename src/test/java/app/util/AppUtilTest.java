/*
 * Checks AndroidUtils' helpers for named SharedPreferences files and ObjectStorageUtils' object
 * storage on the Robolectric application. Preference files with different names keep separate
 * values, clearing one file leaves the others alone, and an unset key reads as an empty string. A
 * stored object reads back with its fields, and storing null makes later reads return null.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import cn.garteno.xcf.entity.UserBean;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppUtilTest {

    @Test
    public void preferencesLiveInTheirNamedFileAndUnsetReadsEmpty() {
        Application app = RuntimeEnvironment.getApplication();
        String prefs = app.getPackageName();
        // The package name with 7 appended gives a second file that is kept apart from the main
        // one.
        String userPrefs = prefs + 7;
        assertEquals("", AndroidUtils.getSharedPreferenceString(app, prefs, "sp_is_prize"));

        AndroidUtils.putSharedPreferenceString(app, prefs, "sp_userid", "7");
        AndroidUtils.putSharedPreferenceString(app, userPrefs, "7" + 12, "20240101120000");
        assertEquals("7", AndroidUtils.getSharedPreferenceString(app, prefs, "sp_userid"));
        // The key is set only in the main file, so reading it from the second file gives "".
        assertEquals("", AndroidUtils.getSharedPreferenceString(app, userPrefs, "sp_userid"));

        AndroidUtils.clearSharedPreferences(app, userPrefs);
        assertEquals("", AndroidUtils.getSharedPreferenceString(app, userPrefs, "7" + 12));
        assertEquals("7", AndroidUtils.getSharedPreferenceString(app, prefs, "sp_userid"));
    }

    @Test
    public void storedUserReadsBackAndNothingStoredReadsNull() {
        Application app = RuntimeEnvironment.getApplication();
        assertNull(ObjectStorageUtils.readObject(app, "userbean"));

        UserBean user = new UserBean();
        user.setUserId(42);
        ObjectStorageUtils.writeObject(app, user, "userbean");
        assertEquals(42, ((UserBean) ObjectStorageUtils.readObject(app, "userbean")).getUserId());

        // Writing null acts as removal: the next read returns null, as it did before anything was
        // stored.
        ObjectStorageUtils.writeObject(app, null, "userbean");
        assertNull(ObjectStorageUtils.readObject(app, "userbean"));
    }
}
