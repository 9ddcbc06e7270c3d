package cn.garteno.xcf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.async2.PoolAsyncTask;
import app.constants.AppConstants;
import app.util.AndroidUtils;
import app.util.ObjectStorageUtils;
import app.util2.DesCipher;
import cn.garteno.xcf.backend.Backend;
import cn.garteno.xcf.entity.UserBean;
import cn.garteno.xcf.interfaces.App;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the screen tests share: the stand-in backend, a signed-in user, and running the app until it settles. */
public final class Screens {

    private Screens() {
    }

    /** The loopback backend, emptied. Call it before anything reads ApiUrls. */
    public static Backend backend() throws Exception {
        Backend backend = Backend.shared();
        backend.reset();
        settle();
        return backend;
    }

    /** The fields that the app sent to the url in its DES-encrypted `params`, as the server reads them. */
    public static JSONObject params(Backend backend, String url) throws Exception {
        Backend.Sent sent = backend.last(url);
        assertNotNull("nothing sent to " + url, sent);
        return new JSONObject(DesCipher.decrypt(sent.fields.get("params"), AppConstants.remotingKeyValue));
    }

    /** Stores a user as LoginActivity does after a successful login. */
    public static UserBean signIn(int userId) {
        App app = (App) RuntimeEnvironment.getApplication();
        UserBean user = new UserBean();
        user.setUserId(userId);
        AndroidUtils.putSharedPreferenceString(app, app.getPackageName(), "sp_userid", "" + userId);
        ObjectStorageUtils.writeObject(app, user, "userbean");
        App.setUserBean(user);
        return user;
    }

    /** Creates, starts and resumes the activity with the extras its callers pass, then lets its requests finish. */
    public static <T extends Activity> T launch(Class<T> cls, Bundle extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        return activity;
    }

    /** The app's request pool, counting what it is handed and what it has finished. */
    private static final class CountingPool extends ThreadPoolExecutor {
        final AtomicLong handed = new AtomicLong();
        final AtomicLong finished = new AtomicLong();

        CountingPool(ThreadPoolExecutor pool) {
            super(pool.getCorePoolSize(), pool.getMaximumPoolSize(), pool.getKeepAliveTime(TimeUnit.MILLISECONDS),
                    TimeUnit.MILLISECONDS, new PriorityBlockingQueue<Runnable>(128), pool.getThreadFactory(),
                    pool.getRejectedExecutionHandler());
        }

        @Override
        public void execute(Runnable command) {
            handed.incrementAndGet();
            super.execute(command);
        }

        @Override
        protected void afterExecute(Runnable r, Throwable t) {
            finished.incrementAndGet();
        }
    }

    /**
     * Runs the main looper until every request handed to the pool has finished and its reply has run, including
     * requests that those replies start.
     */
    public static void settle() {
        if (!(PoolAsyncTask.threadPool instanceof CountingPool)) {
            PoolAsyncTask.threadPool = new CountingPool(PoolAsyncTask.threadPool);
        }
        CountingPool pool = (CountingPool) PoolAsyncTask.threadPool;
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (pool.handed.get() == pool.finished.get()) {
                shadowOf(Looper.getMainLooper()).idle();
                if (pool.handed.get() == pool.finished.get()) {
                    return;
                }
            }
            assertTrue("requests still running after 10 s", System.currentTimeMillis() < deadline);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts the activity that `from` started last, as Android does, and lets its requests finish. */
    public static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        return activity;
    }

    /** Types the text into the activity's EditText of that id. */
    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Clicks the view and lets what it starts finish. */
    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue("no view " + activity.getResources().getResourceEntryName(id), view != null);
        view.performClick();
        settle();
    }

    /** The texts of the shown TextViews under the activity's content, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<String>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
