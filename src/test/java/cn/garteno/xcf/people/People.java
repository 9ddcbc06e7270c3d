package cn.garteno.xcf.people;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import app.constants.AppConstants;
import app.util2.DesCipher;
import cn.garteno.xcf.backend.Backend;

import org.json.JSONObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** What this area's tests share. */
final class People {

    private People() {
    }

    /** JSON written with single quotes, for short inline replies. */
    static String json(String singleQuoted) {
        return singleQuoted.replace('\'', '"');
    }

    /** The encrypted params the app sent last to the url. */
    static JSONObject params(Backend backend, String url) throws Exception {
        Backend.Sent sent = backend.last(url);
        assertNotNull("nothing sent to " + url, sent);
        return new JSONObject(DesCipher.decrypt(sent.fields.get("params"), AppConstants.remotingKeyValue));
    }

    /** A view of a window the activity added beside its own, such as a popup. */
    static View popupView(Activity activity, int id) {
        for (View root : ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews()) {
            View view = root.findViewById(id);
            if (view != null && root != activity.getWindow().getDecorView()) {
                return view;
            }
        }
        assertTrue("no popup view " + activity.getResources().getResourceEntryName(id), false);
        return null;
    }
}
