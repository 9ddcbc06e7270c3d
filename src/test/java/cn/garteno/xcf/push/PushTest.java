/*
 * Covers push handling: broadcasts shaped like the push SDK's are delivered to the receivers the
 * manifest declares. The tests then check what lands in shared preferences, which activities start
 * and what is uploaded. The ActivityManager shadow fakes the running processes and the top task.
 * These decide whether an opened notification goes straight to its item or waits behind the
 * welcome screen, and whether UpdatePushStateService uploads. Main looper time is advanced to
 * drive the service's three-minute repeat. setUp lists the app's own process as running, so each
 * test begins with the app alive unless it overrides that.
 */
package cn.garteno.xcf.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import app.constants.AppConstants;
import app.util.AndroidUtils;
import app.util2.DesCipher;
import cn.garteno.xcf.Screens;
import cn.garteno.xcf.backend.Backend;
import cn.garteno.xcf.network.ApiUrls;
import cn.garteno.xcf.interfaces.App;
import cn.garteno.xcf.ui.ArticleActivity;
import cn.garteno.xcf.ui.BlankActivity;
import cn.garteno.xcf.ui.EventDetailActivity;
import cn.garteno.xcf.ui.HomeActivity;
import cn.garteno.xcf.ui.LoginActivity;
import cn.garteno.xcf.ui.TopicDetailActivity;
import cn.garteno.xcf.ui.VotingDetailActivity;
import cn.garteno.xcf.ui.WelcomeActivity;
import cn.garteno.xcf.ui.kuchat.New_MomentsActivity;
import cn.garteno.xcf.util.PrefsHelper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Push: the registration id and its upload, and opening what a pushed notification or message names. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * The prefix of the SDK's intent actions and extra keys; push builds both from it.
     */
    private static final String JPUSH = "cn.jpush.android.";

    private Backend backend;
    private Application app;
    /**
     * Shadowed so tests can set the running tasks, services and processes.
     */
    private ActivityManager activityManager;

    @Before
    public void setUp() throws Exception {
        backend = Screens.backend();
        app = RuntimeEnvironment.getApplication();
        activityManager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // Lists only the main process, which the notification handling treats as the app running.
        processes(app.getPackageName());
    }

    @Test
    public void theRegistrationIdIsStoredAndUploadedEveryThreeMinutesWhileTheAppIsOnTop() throws Exception {
        // A REGISTRATION broadcast stores its REGISTRATION_ID under sp_jpush_registration_id.
        push("REGISTRATION", "REGISTRATION_ID", "rid-1");
        assertEquals("rid-1", registrationId());

        // Opening the login screen starts the upload service; that started intent is reused below
        // to build the service.
        Screens.launch(LoginActivity.class, null);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(UpdatePushStateService.class.getName(), started.getComponent().getClassName());
        Screens.signIn(7);
        // The upload needs a signed-in user, a stored id and an activity on top, so all three are
        // in place before the service runs.
        onTop(HomeActivity.class);
        backend.reply(ApiUrls.PhoneUrls.updateDeviceSendTimeUrl, "{\"Result\":\"1\"}");
        // The first upload happens as soon as the service starts, before any time passes.
        Robolectric.buildService(UpdatePushStateService.class, started).create().startCommand(0, 1);
        Screens.settle();
        Backend.Sent upload = backend.last(ApiUrls.PhoneUrls.updateDeviceSendTimeUrl);
        assertEquals("7", upload.fields.get("userid"));
        assertEquals("rid-1", upload.fields.get("registrationid"));

        // Clears the recorded requests, so the checks below see only the repeat upload.
        backend.reset();
        backend.reply(ApiUrls.PhoneUrls.updateDeviceSendTimeUrl, "{\"Result\":\"1\"}");
        // At 179 seconds nothing has been sent; one more second reaches 180, and the next upload
        // goes out, so the period is three minutes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(179));
        Screens.settle();
        assertTrue(backend.sent().isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Screens.settle();
        assertEquals("rid-1", backend.last(ApiUrls.PhoneUrls.updateDeviceSendTimeUrl).fields.get("registrationid"));
    }

    @Test
    public void theSdksCommandResultStoresTheIdToo() {
        // COMMAND_RESULT carries the id in MESSAGE; an empty MESSAGE leaves the stored id
        // unchanged.
        push("COMMAND_RESULT", "MESSAGE", "rid-2");
        assertEquals("rid-2", registrationId());
        push("COMMAND_RESULT", "MESSAGE", "");
        assertEquals("rid-2", registrationId());
    }

    @Test
    public void theUploadWaitsForAUserAnIdAndTheAppOnTop() throws Exception {
        // The reply is set first so any upload would be recorded; the service starts with no user
        // and no id.
        backend.reply(ApiUrls.PhoneUrls.updateDeviceSendTimeUrl, "{\"Result\":\"1\"}");
        onTop(HomeActivity.class);
        Robolectric.buildService(UpdatePushStateService.class).create().startCommand(0, 1);
        Screens.settle();
        Screens.signIn(7);
        every3Minutes();
        assertTrue("no registration id yet", backend.sent().isEmpty());

        push("REGISTRATION", "REGISTRATION_ID", "rid-3");
        // An empty task list counts as the app not on top, which also holds the upload back.
        shadowOf(activityManager).setTasks(Collections.<ActivityManager.RunningTaskInfo>emptyList());
        every3Minutes();
        assertTrue("the app is not on top", backend.sent().isEmpty());

        onTop(HomeActivity.class);
        every3Minutes();
        assertEquals("rid-3", backend.last(ApiUrls.PhoneUrls.updateDeviceSendTimeUrl).fields.get("registrationid"));
    }

    @Test
    public void loginDoesNotStartTheUploadServiceTwice() {
        // Lists a running service in the upload service's own ":myuservice" process, so the login
        // screen finds it already running and starts nothing.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.process = app.getPackageManager().resolveService(new Intent(app, UpdatePushStateService.class), 0).serviceInfo.processName;
        assertEquals(app.getPackageName() + ":myuservice", running.process);
        shadowOf(activityManager).setServices(Collections.singletonList(running));
        Screens.launch(LoginActivity.class, null);
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void anOpenedNotificationOpensItsItemByTypeWhileTheAppRuns() {
        // Each push type code paired with the screen it opens; several codes share a screen, for
        // example 2 and 5 both open EventDetailActivity.
        Object[][] types = {{"1", ArticleActivity.class}, {"2", EventDetailActivity.class}, {"3", TopicDetailActivity.class},
                {"4", VotingDetailActivity.class}, {"5", EventDetailActivity.class}, {"6", VotingDetailActivity.class},
                {"7", VotingDetailActivity.class}, {"8", New_MomentsActivity.class}, {"9", New_MomentsActivity.class}};
        for (Object[] type : types) {
            opened("{\"id\":\"5\",\"type\":\"" + type[0] + "\"}");
            // JPushReceiver and MyReceiver each open it
            for (int i = 0; i < 2; i++) {
                // Two receivers handle the same broadcast, so each type yields two starts. Both
                // carry id 5 and FLAG_ACTIVITY_NEW_TASK, which Android requires when starting an
                // activity from outside one.
                Intent next = shadowOf(app).getNextStartedActivity();
                assertEquals("type " + type[0], ((Class<?>) type[1]).getName(), next.getComponent().getClassName());
                assertEquals("type " + type[0], 5, next.getIntExtra("id", 0));
                assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
            }
            // No third start: exactly two per opened notification.
            assertNull(shadowOf(app).getNextStartedActivity());
        }
        // While the app runs nothing is saved for later, so sp_p_id stays empty.
        assertEquals("", AndroidUtils.getSharedPreferenceString(app, app.getPackageName(), "sp_p_id"));
    }

    @Test
    public void whenTheAppIsNotRunningTheItemWaitsForTheMomentsScreenAfterLogin() throws Exception {
        // Only the service process is listed, so the app counts as not running.
        processes(app.getPackageName() + ":myuservice");
        opened("{\"id\":\"9\",\"type\":\"3\"}");
        // Each receiver starts the welcome screen, and the item's id and type are saved under
        // sp_p_id and sp_p_type for later.
        assertEquals(Arrays.asList(WelcomeActivity.class.getName(), WelcomeActivity.class.getName()), started());
        assertEquals("9", AndroidUtils.getSharedPreferenceString(app, app.getPackageName(), "sp_p_id"));
        assertEquals("3", AndroidUtils.getSharedPreferenceString(app, app.getPackageName(), "sp_p_type"));

        Screens.signIn(7);
        push("REGISTRATION", "REGISTRATION_ID", "rid-4");
        backend.reply(ApiUrls.PhoneUrls.setRegistrationIdUrl, "{\"Result\":\"1\"}");
        // Opening the moments screen uses the saved item: it starts the type 3 screen with id 9
        // and empties sp_p_id.
        New_MomentsActivity moments = Screens.launch(New_MomentsActivity.class, null);
        Intent next = shadowOf(moments).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(9, next.getIntExtra("id", 0));
        assertEquals("", AndroidUtils.getSharedPreferenceString(app, app.getPackageName(), "sp_p_id"));
        // The registration upload sends one params field encrypted with DesCipher; decrypting it
        // with the shared key gives JSON holding the id and the user.
        JSONObject registered = new JSONObject(DesCipher.decrypt(backend.last(ApiUrls.PhoneUrls.setRegistrationIdUrl).fields.get("params"),
                AppConstants.remotingKeyValue));
        assertEquals("rid-4", registered.getString("registrationid"));
        assertEquals("7", registered.getString("userid"));
    }

    @Test
    public void aCustomMessageOrAnOpenedNotificationWithoutTargetBringsTheAppForward() {
        // With no task on top, a custom message and an opened custom notification each start the
        // welcome screen once.
        push("MESSAGE_RECEIVED", "MESSAGE", "hello");
        assertEquals(Collections.singletonList(WelcomeActivity.class.getName()), started());
        push("CUSTOM_NOTIFICATION_OPENED", "ALERT", "news");
        assertEquals(Collections.singletonList(WelcomeActivity.class.getName()), started());

        onTop(HomeActivity.class);
        push("MESSAGE_RECEIVED", "MESSAGE", "hello");
        push("CUSTOM_NOTIFICATION_OPENED", "ALERT", "news");
        // Extra text that is not JSON starts nothing while the app is on top.
        opened("not json");
        assertTrue("already in front", started().isEmpty());
        // without a type JPushReceiver brings the app forward, MyReceiver always starts the welcome screen
        opened("{\"id\":\"5\"}");
        assertEquals(Collections.singletonList(WelcomeActivity.class.getName()), started());
    }

    @Test
    public void theBlankScreenOpensTheWelcomeScreenAndForwardsWhatItIsSent() {
        // setup alone starts the welcome screen.
        ActivityController<BlankActivity> blank = Robolectric.buildActivity(BlankActivity.class).setup();
        assertEquals(Collections.singletonList(WelcomeActivity.class.getName()), started());
        for (Class<?> target : new Class<?>[]{ArticleActivity.class, EventDetailActivity.class, TopicDetailActivity.class}) {
            // Each new intent names its target by simple class name; the forwarded start carries
            // the id and an isFromPush extra of 11.
            blank.newIntent(new Intent().putExtra("class", target.getSimpleName()).putExtra("id", 5));
            Intent next = shadowOf(app).getNextStartedActivity();
            assertEquals(target.getName(), next.getComponent().getClassName());
            assertEquals(5, next.getIntExtra("id", 0));
            assertEquals("11", next.getStringExtra("isFromPush"));
        }
        // An unknown class name starts nothing and leaves the screen open, while exit finishes it.
        blank.newIntent(new Intent().putExtra("class", "other"));
        assertTrue(started().isEmpty());
        assertFalse(blank.get().isFinishing());
        blank.newIntent(new Intent().putExtra("class", "exit"));
        assertTrue(blank.get().isFinishing());
    }

    @Test
    public void theBlankScreenLogsOutAndForgetsAThirdPartyLogin() {
        // Pairs of isThridLogin value and the user id expected after logout: with 0 the id drops
        // to 0, with 1 it stays 7.
        String[][] cases = {{"0", "0"}, {"1", "7"}};
        for (String[] c : cases) {
            Screens.signIn(7);
            PrefsHelper.putString("isThridLogin", c[0]);
            PrefsHelper.putString("nickname", "Ann");
            ActivityController<BlankActivity> blank = Robolectric.buildActivity(BlankActivity.class).setup();
            // Drains the welcome start from setup, so only the login start remains to be checked.
            started();
            blank.newIntent(new Intent().putExtra("class", "login"));
            assertEquals(Collections.singletonList(LoginActivity.class.getName()), started());
            assertTrue(blank.get().isFinishing());
            assertEquals(c[1], "" + App.getUserBean().getUserId());
            // Both stored values are removed in either case.
            assertFalse(PrefsHelper.hasKey("isThridLogin"));
            assertFalse(PrefsHelper.hasKey("nickname"));
        }
    }

    @Test
    public void thePullingServiceIsDeclaredAndReadsTheStoredUserWithoutSendingAnything() {
        Intent intent = new Intent(app, PullingService.class);
        assertNotNull(app.getPackageManager().resolveService(intent, 0));
        // Started once with no user and once with user 7; neither run sends a request.
        Robolectric.buildService(PullingService.class, intent).create().startCommand(0, 1);
        Screens.signIn(7);
        Robolectric.buildService(PullingService.class, intent).create().startCommand(0, 1);
        Screens.settle();
        assertTrue(backend.sent().isEmpty());
    }

    /** Hands the push SDK's broadcast to the receivers the manifest declares for it. */
    private void push(String action, String key, String value) {
        app.sendBroadcast(new Intent(JPUSH + "intent." + action).putExtra(JPUSH + key, value));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Delivers an opened notification whose EXTRA is the given text.
     */
    private void opened(String extra) {
        push("NOTIFICATION_OPENED", "EXTRA", extra);
    }

    /**
     * Drains every queued activity start, oldest first, so a later call returns only starts made
     * since this one.
     */
    private List<String> started() {
        List<String> names = new ArrayList<String>();
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            names.add(next.getComponent().getClassName());
        }
        return names;
    }

    private String registrationId() {
        return AndroidUtils.getSharedPreferenceString(app, app.getPackageName(), "sp_jpush_registration_id");
    }

    /**
     * Advances the main looper by one upload period and lets the pending work finish.
     */
    private void every3Minutes() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        Screens.settle();
    }

    /**
     * Makes the given activity the top of the only running task.
     */
    private void onTop(Class<?> activity) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, activity);
        shadowOf(activityManager).setTasks(Collections.singletonList(task));
    }

    /**
     * Replaces the running process list; every entry gets pid 1 and no package list.
     */
    private void processes(String... names) {
        List<ActivityManager.RunningAppProcessInfo> list = new ArrayList<ActivityManager.RunningAppProcessInfo>();
        for (String name : names) {
            list.add(new ActivityManager.RunningAppProcessInfo(name, 1, null));
        }
        shadowOf(activityManager).setProcesses(list);
    }
}
