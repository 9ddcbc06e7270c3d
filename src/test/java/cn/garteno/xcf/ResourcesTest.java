/*
 * Checks that the test runtime resolves the app's package name, its app_name string and its
 * launcher drawable through R.
 */
package cn.garteno.xcf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.support.v4.content.ContextCompat;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesTest {

    @Test
    public void appResourcesResolveThroughR() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("cn.garteno.xcf", app.getPackageName());
        assertEquals("xcf", app.getString(R.string.app_name));
        // getDrawable returns null when the id resolves to nothing, so a non-null result shows the
        // drawable resource loaded.
        assertNotNull(ContextCompat.getDrawable(app, R.drawable.ic_launcher));
    }
}
