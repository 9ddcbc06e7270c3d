/*
 * Covers the launch sequence from the launcher activity: the consent dialog on first run, then the
 * version check with optional and forced updates and the download service. It ends with the
 * advertisement step, which leads to login, or to home for a signed-in user. launch resolves the
 * manifest's single MAIN/LAUNCHER activity as the system would, and agreed writes is_first so that
 * consent is skipped. update builds a version reply whose Flag chooses an optional (0) or forced
 * (1) update. Replies are registered before launching, since the welcome screen sends its requests
 * during launch once consent is given.
 */
package cn.garteno.xcf.start;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.cache.PlaceholderConfig;
import app.util.AndroidUtils;
import app.util2.ImageCacheDir;
import cn.garteno.xcf.R;
import cn.garteno.xcf.Screens;
import cn.garteno.xcf.backend.Backend;
import cn.garteno.xcf.interfaces.App;
import cn.garteno.xcf.interfaces.DownloadService;
import cn.garteno.xcf.network.ApiUrls;
import cn.garteno.xcf.ui.AdvertisementActivity;
import cn.garteno.xcf.ui.HomeActivity;
import cn.garteno.xcf.ui.LoginActivity;
import cn.garteno.xcf.ui.WebViewActivity;
import cn.garteno.xcf.ui.WelcomeActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The start: agreement, update check and download, launch advertisement, on to login or home. */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

    /**
     * VersionNo 1 counts as current in these tests: no update dialog appears and the flow goes on.
     */
    private static final String CURRENT_VERSION = "{\"Result\":\"1\",\"version\":[{\"VersionNo\":1}]}";
    /**
     * Empty advertisement list: no advertisement screen, straight on to login.
     */
    private static final String NO_ADS = "{\"Result\":\"1\",\"data\":[]}";

    private Backend backend;
    private Context app;

    @Before
    public void setUp() throws Exception {
        backend = Screens.backend();
        app = RuntimeEnvironment.getApplication();
        App.setUserBean(null);
        // Placeholder reset to 0, so the consent test can see agreeing switch it to the header
        // drawable.
        PlaceholderConfig.setPlaceholderResId(0);
        // FileProvider keeps the roots it found first for the whole process; each test has new app folders
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** The launch the system makes: the manifest's MAIN/LAUNCHER activity. */
    private Activity launch() throws Exception {
        // Requiring exactly one launcher makes the test fail if the manifest ever declares two,
        // rather than picking one of them.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(main, 0);
        assertEquals(1, launchers.size());
        main.setClassName(app, launchers.get(0).activityInfo.name);
        Activity activity = Robolectric.buildActivity(
                Class.forName(launchers.get(0).activityInfo.name).asSubclass(Activity.class), main).setup().get();
        Screens.settle();
        return activity;
    }

    private void agreed() {
        AndroidUtils.putSharedPreferenceString(app, app.getPackageName(), "is_first", "first");
    }

    /**
     * The consent dialog lives in a DialogFragment tagged "agreement"; this returns null when that
     * fragment was never added.
     */
    private Dialog agreement(Activity activity) {
        DialogFragment fragment = (DialogFragment) ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentByTag("agreement");
        return fragment == null ? null : fragment.getDialog();
    }

    private Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * VersionNo 2 is above CURRENT_VERSION's 1, so the update dialog appears. Flag 0 offers a
     * later button; flag 1 hides it. The download URL points at the backend host, so the download
     * fetches bytes the test served itself.
     */
    private String update(int flag) {
        return "{\"Result\":\"1\",\"version\":[{\"VersionNo\":2,\"Flag\":" + flag + ",\"VersionInfo\":\"修复了若干问题\","
                + "\"UrlAndroid\":\"" + backend.host() + "/files/xcf.apk\"}]}";
    }

    /**
     * A 4x4 bitmap encoded as PNG gives real image bytes, which the advertisement page decodes
     * into a BitmapDrawable.
     */
    private static byte[] png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Test
    public void firstLaunchAsksForConsentBeforeAnySdkOrRequestAndRemembersIt() throws Exception {
        backend.reply(ApiUrls.ActionUrls.versionUrl, CURRENT_VERSION);
        backend.reply(ApiUrls.ActionUrls.advFindUrl, NO_ADS);

        Activity welcome = launch();
        assertTrue(welcome instanceof WelcomeActivity);
        Dialog dialog = agreement(welcome);
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.agreement_tips),
                ((TextView) dialog.findViewById(R.id.text_content)).getText().toString());
        assertTrue(backend.sent().isEmpty());
        assertNotEquals(R.drawable.header, PlaceholderConfig.getPlaceholderResId());

        dialog.findViewById(R.id.text_agree).performClick();
        Screens.settle();
        assertEquals(R.drawable.header, PlaceholderConfig.getPlaceholderResId());
        assertEquals("new", backend.last(ApiUrls.ActionUrls.versionUrl).fields.get("version"));
        assertEquals("1", backend.last(ApiUrls.ActionUrls.advFindUrl).fields.get("type"));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(welcome.isFinishing());

        // The relaunch must add exactly the two launch requests and show no dialog, which proves
        // consent is remembered.
        int sent = backend.sent().size();
        Activity again = launch();
        assertNull(agreement(again));
        assertEquals(sent + 2, backend.sent().size());
    }

    @Test
    public void disagreeingClosesTheAppWithoutStartingAnything() throws Exception {
        Activity welcome = launch();
        agreement(welcome).findViewById(R.id.text_disagree).performClick();
        Screens.settle();
        assertTrue(welcome.isFinishing());
        assertEquals("", AndroidUtils.getSharedPreferenceString(app, app.getPackageName(), "is_first"));
        assertTrue(backend.sent().isEmpty());
        assertNull(nextStarted());
    }

    @Test
    public void agreementLinksOpenTheTermsAndThePrivacyPages() throws Exception {
        Activity welcome = launch();
        TextView content = (TextView) agreement(welcome).findViewById(R.id.text_content);
        Spanned text = (Spanned) content.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        // Each row holds the span text, the expected title extra, the type extra, and the URL the
        // web view must load.
        String[][] pages = {{"《服务条款》", "服务条款", "4", "http://service.site.example/privacy/agreement.html"},
                {"《隐私政策》", "隐私说明", "3", "http://service.site.example/privacy/privacy.html"}};
        for (String[] page : pages) {
            ClickableSpan link = links[0];
            for (ClickableSpan span : links) {
                if (text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString().equals(page[0])) {
                    link = span;
                }
            }
            assertEquals(page[0], text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString());
            link.onClick(content);
            Intent intent = nextStarted();
            assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(page[1], intent.getStringExtra("title"));
            assertEquals(Integer.parseInt(page[2]), intent.getIntExtra("type", -1));
            // The web screen is built from the captured intent, so its extras alone decide the
            // title and URL.
            WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
            assertTrue(Screens.texts(web).contains(page[1]));
            assertEquals(page[3], shadowOf((android.webkit.WebView) web.findViewById(R.id.webView1)).getLastLoadedUrl());
        }
        // Following a link leaves the consent dialog showing.
        assertTrue(agreement(welcome).isShowing());
    }

    @Test
    public void optionalUpdateDownloadsWithProgressInItsNotificationThenOffersInstall() throws Exception {
        // A single marked byte makes the file comparison fail if the download lands shifted or
        // zero-filled.
        byte[] apk = new byte[200000];
        apk[12345] = 7;
        backend.serve(backend.host() + "/files/xcf.apk", apk);
        backend.reply(ApiUrls.ActionUrls.versionUrl, update(0));
        backend.reply(ApiUrls.ActionUrls.advFindUrl, NO_ADS);
        agreed();

        launch();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("软件更新", shadowOf(dialog).getTitle().toString());
        assertEquals("修复了若干问题", shadowOf(dialog).getMessage().toString());
        assertEquals("暂不更新", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        assertEquals("现在更新", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.settle();

        // Accepting the optional update goes on to login at once and starts DownloadService with
        // the APK URL in the "url" extra.
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());
        assertEquals(backend.host() + "/files/xcf.apk", service.getStringExtra("url"));

        // Robolectric only records started services, so the service is built and given
        // startCommand by hand, with flags 0 and startId 1.
        Robolectric.buildService(DownloadService.class, service).create().startCommand(0, 1);
        Screens.settle();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification id 2 carries custom RemoteViews; apply inflates them so their texts can be
        // read.
        View shown = shadowOf(notifications).getNotification(2).contentView.apply(app, null);
        // After the download, the notification shows the finished state with a visible redownload
        // button. The bytes are saved in the image cache directory, and an ACTION_VIEW install
        // intent is started for the package-archive type, through the FileProvider authority.
        assertEquals("xcf版本更新", ((TextView) shown.findViewById(R.id.textView1)).getText().toString());
        assertEquals("下载完毕", ((TextView) shown.findViewById(R.id.textView2)).getText().toString());
        assertEquals("重新下载", ((TextView) shown.findViewById(R.id.btn_state)).getText().toString());
        assertEquals(View.VISIBLE, shown.findViewById(R.id.btn_state).getVisibility());
        assertArrayEquals(apk, Files.readAllBytes(new File(ImageCacheDir.getCacheDirectory(app), "示例应用.apk").toPath()));
        Intent install = nextStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("cn.garteno.xcf.fileprovider", install.getData().getAuthority());
    }

    @Test
    public void laterGoesOnWithoutDownloading() throws Exception {
        backend.reply(ApiUrls.ActionUrls.versionUrl, update(0));
        backend.reply(ApiUrls.ActionUrls.advFindUrl, NO_ADS);
        agreed();

        launch();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Screens.settle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void forcedUpdateShowsItsProgressInlineAndBackExits() throws Exception {
        backend.serve(backend.host() + "/files/xcf.apk", new byte[100000]);
        backend.reply(ApiUrls.ActionUrls.versionUrl, update(1));
        agreed();
        // what the system does on bindService: the service gets the intent and hands back its binder
        Intent bind = new Intent(app, DownloadService.class).putExtra("url", backend.host() + "/files/xcf.apk");
        IBinder binder = Robolectric.buildService(DownloadService.class, bind).create().get().onBind(bind);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                bind, new ComponentName(app, DownloadService.class), binder);

        Activity welcome = launch();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The later button is GONE for a forced update, so updating is the only choice.
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.settle();

        // Progress appears inline on the welcome screen and reaches 100%. No advertisement is
        // requested and the install intent is started.
        assertEquals("100%", ((TextView) welcome.findViewById(R.id.force_update_progress_percent)).getText().toString());
        assertEquals(100, ((android.widget.ProgressBar) welcome.findViewById(R.id.force_update_progressbar)).getProgress());
        assertNull(backend.last(ApiUrls.ActionUrls.advFindUrl));
        assertEquals(Intent.ACTION_VIEW, nextStarted().getAction());
        // Welcome stays open until back, dispatched as a down then an up event, which finishes it.
        assertFalse(welcome.isFinishing());
        welcome.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        welcome.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void anEmptyVersionListGoesOnAsACurrentVersionDoes() throws Exception {
        backend.reply(ApiUrls.ActionUrls.versionUrl, "{\"Result\":\"1\",\"version\":[]}");
        backend.reply(ApiUrls.ActionUrls.advFindUrl, NO_ADS);
        agreed();

        Activity welcome = launch();
        assertTrue(welcome.isFinishing());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void advertisementsPlayAsATimedSlideshowThenLogin() throws Exception {
        backend.serve(backend.host() + "/files/ad1.png", png());
        backend.serve(backend.host() + "/files/ad2.png", png());
        backend.reply(ApiUrls.ActionUrls.versionUrl, CURRENT_VERSION);
        // The first ad has intervalTime 3, in seconds; the second has none.
        backend.reply(ApiUrls.ActionUrls.advFindUrl, "{\"Result\":\"1\",\"data\":["
                + "{\"image\":\"" + backend.host() + "/files/ad1.png\",\"intervalTime\":\"3\"},"
                + "{\"image\":\"" + backend.host() + "/files/ad2.png\"}]}");
        agreed();

        Activity welcome = launch();
        assertTrue(welcome.isFinishing());
        Intent intent = nextStarted();
        assertEquals(AdvertisementActivity.class.getName(), intent.getComponent().getClassName());
        AdvertisementActivity ads = Robolectric.buildActivity(AdvertisementActivity.class, intent).setup().get();
        Screens.settle();
        ViewPager pages = (ViewPager) ads.findViewById(R.id.vp_advertisement_page);
        // The first page already shows a decoded bitmap, and there is one indicator dot per ad.
        assertTrue(((ImageView) pages.getChildAt(0)).getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
        assertEquals(2, ((android.view.ViewGroup) ads.findViewById(R.id.ll_advertisement_indicator)).getChildCount());

        // At 2.9 seconds the pager is still on page 0. At 3.1 seconds it has moved to page 1, and
        // nothing has been started yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals(0, pages.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Screens.settle();
        assertEquals(1, pages.getCurrentItem());
        assertNull(nextStarted());
        // no interval given: two seconds
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(ads.isFinishing());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void cachedAdvertisementShowsAtOnceAndASignedInUserGoesOnToHome() throws Exception {
        backend.serve(backend.host() + "/files/ad1.png", png());
        backend.reply(ApiUrls.ActionUrls.versionUrl, CURRENT_VERSION);
        backend.reply(ApiUrls.ActionUrls.advFindUrl, "{\"Result\":\"1\",\"data\":[{\"image\":\""
                + backend.host() + "/files/ad1.png\",\"intervalTime\":\"1\"}]}");
        agreed();
        launch();
        // The first launch's intent is drained, so the next read returns only the second launch's
        // intent.
        nextStarted();

        // the refresh fails this time; the cached advertisement still shows, and only once
        backend.reply(ApiUrls.ActionUrls.advFindUrl, "{\"Result\":\"0\",\"Msg\":\"无广告\"}");
        // With a user signed in, the ad screen leads to home once its 1-second interval has
        // passed.
        Screens.signIn(7);
        Activity welcome = launch();
        Intent intent = nextStarted();
        assertEquals(AdvertisementActivity.class.getName(), intent.getComponent().getClassName());
        assertNull(nextStarted());
        assertFalse(welcome.isFinishing());

        AdvertisementActivity ads = Robolectric.buildActivity(AdvertisementActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(ads.isFinishing());
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void noAdvertisementOrAFailedOneGoesToLogin() throws Exception {
        backend.reply(ApiUrls.ActionUrls.versionUrl, CURRENT_VERSION);
        agreed();
        // Both an empty list and a Result 0 reply finish welcome and start login directly.
        for (String reply : new String[]{NO_ADS, "{\"Result\":\"0\",\"Msg\":\"无广告\"}"}) {
            backend.reply(ApiUrls.ActionUrls.advFindUrl, reply);
            Activity welcome = launch();
            assertTrue(welcome.isFinishing());
            assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        }
    }
}
