/*
 * Drives RequestHelper end to end against a Backend whose replies each test sets, and whose
 * received requests it reads back afterwards. Results reach the Screen activity through methods
 * annotated @RequestCallback: results are matched by request id, and errors and progress by action
 * name. Requests finish off the main thread, so tests call await, which idles the main looper
 * until the screen or a toast shows the outcome, for at most ten seconds. setUp resets the shared
 * backend before each test so that earlier replies and recorded requests don't carry over.
 */
package app.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import app.constants.AppConstants;
import app.http.mode.EncryptType;
import app.request.config.Request;
import app.util2.DesCipher;
import cn.garteno.xcf.backend.Backend;
import cn.garteno.xcf.entity.VersionInfoListBean;
import cn.garteno.xcf.interfaces.App;
import cn.garteno.xcf.network.ApiUrls;
import cn.garteno.xcf.network.XcfResponse;
import com.valvivia.framework.http.annotation.RequestCallback;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RequestHelperTest {

    /** A screen as the app's screens are: its replies arrive in @RequestCallback methods. */
    public static class Screen extends Activity {
        /**
         * Set by whichever success callback fires; tests wait for it to become non-null.
         */
        Object reply;
        String error;
        /**
         * One {requestId, current, total} entry per progress report, in the order the reports
         * arrived.
         */
        final List<long[]> progress = new ArrayList<long[]>();

        @RequestCallback(requestId = 7)
        public void onVersions(VersionInfoListBean bean) {
            reply = bean;
        }

        @RequestCallback(requestId = 5)
        public void onDone(XcfResponse response) {
            reply = response;
        }

        /**
         * Bound by action name and not by one request id; the id arrives as the first argument and
         * is kept as "id:msg".
         */
        @RequestCallback(action = "onError")
        public void onError(int requestId, String msg) {
            error = requestId + ":" + msg;
        }

        @RequestCallback(action = "onProgress")
        public void onProgress(int requestId, long current, long total) {
            progress.add(new long[]{requestId, current, total});
        }
    }

    private Backend backend;
    private Screen screen;

    @Before
    public void setUp() throws Exception {
        backend = Backend.shared();
        backend.reset();
        screen = Robolectric.buildActivity(Screen.class).setup().get();
    }

    /** Runs the main looper until the condition holds, as the background requests finish. */
    private static void await(Callable<Boolean> condition) throws Exception {
        // Each pass sleeps briefly and then idles the main looper, so results posted from
        // background threads get to run. The loop fails after ten seconds.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static Callable<Boolean> toastShown() {
        // Any toast satisfies this condition, so a test that waits for two toasts must call
        // ShadowToast.reset between them, as the network test does.
        return () -> ShadowToast.getTextOfLatestToast() != null;
    }

    @Test
    public void encryptedRequestReachesTheBackendAndItsReplyLandsParsedInTheCallback() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        // The params sent below are decrypted with this same key, so it must match the INITLIB_0
        // environment variable.
        assertEquals(System.getenv("INITLIB_0"), AppConstants.remotingKeyValue);
        backend.reply(ApiUrls.ActionUrls.versionUrl,
                "{\"Result\":\"1\",\"Msg\":\"ok\",\"version\":[{\"VersionNo\":7,\"UrlAndroid\":\"u\"}]}");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("version", "new");

        RequestHelper.getEncrypted(ApiUrls.ActionUrls.versionUrl, screen, params, VersionInfoListBean.class, 7);
        await(() -> screen.reply != null);

        VersionInfoListBean bean = (VersionInfoListBean) screen.reply;
        assertEquals("ok", bean.getMsg());
        assertEquals(7, bean.getVersion().get(0).getVersionNo());
        // The backend records the encrypted "params" field. Decrypting it with the same key and
        // parsing it as JSON gives back the map that was passed in.
        String sent = backend.last(ApiUrls.ActionUrls.versionUrl).fields.get("params");
        assertEquals("new", new JSONObject(DesCipher.decrypt(sent, AppConstants.remotingKeyValue)).getString("version"));
    }

    @Test
    public void failedResultReachesOnErrorWhenTheUrlIsRegisteredAndToastsOtherwise() throws Exception {
        // urls of their own: the registry is static and outlives the test
        String toasted = backend.baseUrl() + "remoting/test.do?method=toasted";
        String registered = backend.baseUrl() + "remoting/test.do?method=registered";
        backend.reply(toasted, "{\"Result\":\"0\",\"Msg\":\"denied\"}");
        backend.reply(registered, "{\"Result\":\"0\",\"Msg\":\"denied\"}");

        // This url is not registered, so a Result of "0" is shown as a toast of its Msg and
        // onError is never called.
        RequestHelper.getWithCipher(toasted, screen, new HashMap<String, String>(), EncryptType.NONE, XcfResponse.class, 5);
        await(toastShown());
        assertEquals("denied", ShadowToast.getTextOfLatestToast());
        assertNull(screen.error);

        // Once the url is registered, the same failure goes to onError, formatted here as
        // "5:denied", and no reply is set.
        Request.registerString(registered);
        RequestHelper.getWithCipher(registered, screen, new HashMap<String, String>(), EncryptType.NONE, XcfResponse.class, 5);
        await(() -> screen.error != null);
        assertEquals("5:denied", screen.error);
        assertNull(screen.reply);
    }

    @Test
    public void unreachableServerOrNoNetworkGivesTheNetworkErrorToast() throws Exception {
        int port;
        // Binding port 0 picks a free port, and closing the socket leaves nothing listening there,
        // so the request fails with a toast starting "IO异常".
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        RequestHelper.getEncrypted("http://127.0.0.1:" + port + "/api/x", screen, new HashMap<String, String>(), XcfResponse.class, 5);
        await(toastShown());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("IO异常"));

        ShadowToast.reset();
        ConnectivityManager manager = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the helper toasts "检查网络" without sending anything, which is why
        // the backend records no request.
        shadowOf(manager).setActiveNetworkInfo(null);
        RequestHelper.getEncrypted(ApiUrls.ActionUrls.versionUrl, screen, new HashMap<String, String>(), XcfResponse.class, 5);
        await(toastShown());
        assertEquals("检查网络", ShadowToast.getTextOfLatestToast());
        assertNull(screen.reply);
        assertTrue(backend.sent().isEmpty());
    }

    @Test
    public void aRequestWhoseFieldsCannotBeBuiltClosesItsDialogAndToasts() throws Exception {
        HashMap<String, String> params = new HashMap<String, String>();
        // A null value makes building the request fields fail before anything is sent.
        params.put("version", null);

        RequestHelper.getEncrypted(ApiUrls.ActionUrls.versionUrl, screen, params, XcfResponse.class, 5);
        // A single idle is enough, because this failure needs no network round trip: the toast and
        // the dismissed dialog are expected right away.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("IO异常"));
        // The dialog opened for the request must be closed on this failure path too.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(backend.sent().isEmpty());
    }

    @Test
    public void getSendsItsFieldsInTheQuery() throws Exception {
        backend.reply(ApiUrls.ActionUrls.versionUrl, "{\"Result\":\"1\"}");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("version", "new");

        // The plain variant sends fields unencrypted, so the backend sees "version" under its own
        // name.
        RequestHelper.postPlain(ApiUrls.ActionUrls.versionUrl, screen, params, XcfResponse.class, 5);
        await(() -> screen.reply != null);

        assertEquals("new", backend.last(ApiUrls.ActionUrls.versionUrl).fields.get("version"));
    }

    @Test
    public void multipartUploadDeliversItsFieldsAndFile() throws Exception {
        backend.reply(ApiUrls.ActionUrls.addContentUrl, "{\"Result\":\"1\"}");
        File file = File.createTempFile("upload", ".jpg");
        byte[] content = new byte[10000];
        // Byte values cycle through 0..255, so a truncated or reordered upload fails the array
        // comparison.
        for (int i = 0; i < content.length; i++) content[i] = (byte) i;
        Files.write(file.toPath(), content);
        HashMap<String, String> fields = new HashMap<String, String>();
        fields.put("Content", "text");
        HashMap<String, File> files = new HashMap<String, File>();
        files.put("Images", file);

        // The file map is keyed by field name; the backend must receive all 10000 bytes under
        // "Images".
        RequestHelper.loadWithCipher(ApiUrls.ActionUrls.addContentUrl, screen, fields, files, null, EncryptType.NONE, 5);
        await(() -> screen.reply != null);

        Backend.Sent sent = backend.last(ApiUrls.ActionUrls.addContentUrl);
        assertEquals("text", sent.fields.get("Content"));
        assertArrayEquals(content, sent.files.get("Images"));
    }

    @Test
    public void downloadWritesTheFileReportingProgressThenCompletion() throws Exception {
        byte[] content = new byte[100000];
        // i*7 cast to byte gives a varied pattern, and 100000 bytes is large enough that progress
        // is reported more than once.
        for (int i = 0; i < content.length; i++) content[i] = (byte) (i * 7);
        backend.serve("files/update.apk", content);
        File target = new File(App.getAppCacheDir(), "update.apk");

        RequestHelper.downloadFile(backend.baseUrl() + "files/update.apk", screen, target.getPath(), 5, false);
        await(() -> screen.reply != null);

        assertArrayEquals(content, Files.readAllBytes(target.toPath()));
        // Completion arrives in the request-id callback as an XcfResponse whose Msg is "下载完毕".
        assertEquals("下载完毕", ((XcfResponse) screen.reply).getMsg());
        assertTrue(screen.progress.size() > 1);
        long[] last = screen.progress.get(screen.progress.size() - 1);
        // The last progress report has current equal to total: request 5 at 100000 of 100000
        // bytes.
        assertArrayEquals(new long[]{5, content.length, content.length}, last);
    }
}
