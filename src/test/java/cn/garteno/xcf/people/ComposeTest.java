/*
 * Exercises the compose screen, New_AddMessageActivity, together with the screens it starts for a
 * result: New_WhoSeeActivity for readers, the picsSelect picker, the camera and crop. Each started
 * intent is caught and checked by started, which runs the target for real; answer feeds that
 * screen's result back to the compose screen. The readers choice is a 14-character flag string
 * that passes through the "readPermissonType" extra, the WhoSee "data" result, PrefsHelper and the
 * upload field of the same name. Sending posts fields and Images files to addContentUrl, whose
 * success reply setUp queues for every test.
 */
package cn.garteno.xcf.people;

import static cn.garteno.xcf.people.People.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import cn.garteno.xcf.R;
import cn.garteno.xcf.Screens;
import cn.garteno.xcf.backend.Backend;
import cn.garteno.xcf.network.ApiUrls.ActionUrls;
import cn.garteno.xcf.picsSelect.MainActivity;
import cn.garteno.xcf.ui.New_AddMessageActivity;
import cn.garteno.xcf.ui.New_WhoSeeActivity;
import cn.garteno.xcf.util.PrefsHelper;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Composing a circle post: text, photos from the picker or the camera, a link, who can see it, and the upload. */
@RunWith(RobolectricTestRunner.class)
public class ComposeTest {

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Screens.backend();
        Screens.signIn(7);
        backend.reply(ActionUrls.addContentUrl, json("{'Result':'1'}"));
    }

    /** Starts what the screen started for a result, as Android would, and returns it running. */
    private static <T extends Activity> T started(Activity from, Class<T> cls, int requestCode) {
        // The pending for-result intent must name the expected class and request code before it is
        // used.
        ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(cls.getName(), next.intent.getComponent().getClassName());
        assertEquals(requestCode, next.requestCode);
        // setup runs create, start and resume with the very intent the parent built, so the child
        // sees its extras.
        T activity = Robolectric.buildActivity(cls, next.intent).setup().get();
        Screens.settle();
        return activity;
    }

    /** Hands the finished screen's result back to the one that started it. */
    private static void answer(Activity from, Activity finished) {
        // Robolectric recovers the request code by matching this intent against the one started,
        // so a fresh intent naming the same class is enough to deliver the result code and data.
        assertTrue(finished.isFinishing());
        shadowOf(from).receiveResult(new Intent(from, finished.getClass()), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
    }

    private static TextView who(Activity compose) {
        return (TextView) compose.findViewById(R.id.tv_who);
    }

    /**
     * Opens the add menu from ll_picorlj; in these tests btn_1 starts the camera, btn_2 the picker
     * and btn_3 the link dialog.
     */
    private static void addMenu(New_AddMessageActivity compose, int button) {
        Screens.click(compose, R.id.ll_picorlj);
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        menu.findViewById(button).performClick();
    }

    @Test
    public void postWithPickedPhotosGoesOutToTheChosenReaders() throws Exception {
        // A stored buyType of "1" makes the readers row usable; the default flag string shows the
        // all-friends line.
        PrefsHelper.putString("buyType", "1");
        New_AddMessageActivity compose = Screens.launch(New_AddMessageActivity.class, null);
        assertEquals("全部好友；", who(compose).getText().toString());

        Screens.click(compose, R.id.ll_sdkyk);
        New_WhoSeeActivity whoSee = started(compose, New_WhoSeeActivity.class, 111);
        assertEquals("10000000000000", whoSee.getIntent().getStringExtra("readPermissonType"));
        // Choosing ll_bfkj with no group is refused with an alert and the screen stays open;
        // adding ll_gmjj sets positions 1 to 4, giving "01111000000000".
        Screens.click(whoSee, R.id.ll_bfkj);
        Screens.click(whoSee, R.id.header_right_tv);
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("请选择至少一个标签。", shadowOf(alert).getMessage().toString());
        assertFalse(whoSee.isFinishing());
        Screens.click(whoSee, R.id.ll_gmjj);
        Screens.click(whoSee, R.id.header_right_tv);
        // The result code 111 equals the request code, and the choice is also stored in
        // PrefsHelper, which sets the compose line.
        assertEquals(111, shadowOf(whoSee).getResultCode());
        assertEquals("01111000000000", shadowOf(whoSee).getResultIntent().getStringExtra("data"));
        answer(compose, whoSee);
        assertEquals("部分投票人；", who(compose).getText().toString());
        assertEquals("01111000000000", PrefsHelper.getString("readPermissonType"));

        // Three image files are created and registered in the media store, and read permission is
        // granted before the picker opens, so its grid lists all three.
        File[] pictures = new File[3];
        for (int i = 0; i < pictures.length; i++) {
            pictures[i] = People.picture(new File(RuntimeEnvironment.getApplication().getFilesDir(), "DCIM/p" + i + ".jpg"));
        }
        People.mediaStore(pictures[0].getPath(), pictures[1].getPath(), pictures[2].getPath());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        addMenu(compose, R.id.btn_2);
        MainActivity picker = started(compose, MainActivity.class, 222);
        GridView grid = (GridView) picker.findViewById(R.id.gridView1);
        assertEquals(3, grid.getAdapter().getCount());
        Screens.click(picker, R.id.header_right_tv);
        // Confirming with nothing picked only toasts; picking positions 2 and 0 shows the counter
        // "2/4", with four as the limit.
        assertEquals("请选择图片", ShadowToast.getTextOfLatestToast());
        shadowOf(grid).performItemClick(2);
        shadowOf(grid).performItemClick(0);
        assertTrue(Screens.texts(picker).contains("完成(2/4)"));
        Screens.click(picker, R.id.header_right_tv);
        answer(compose, picker);
        // Two photos show the ll_2 row and hide the single-photo view iv_1.
        assertTrue(compose.findViewById(R.id.ll_2).isShown());
        assertFalse(compose.findViewById(R.id.iv_1).isShown());

        ((EditText) compose.findViewById(R.id.et_message)).setText(" Good week 5% ");
        Screens.click(compose, R.id.header_right_tv);
        Backend.Sent sent = backend.last(ActionUrls.addContentUrl);
        assertEquals("7", sent.fields.get("userid"));
        assertEquals("01111000000000", sent.fields.get("readPermissonType"));
        // The text is trimmed and its percent sign turned full-width; with photos and no link,
        // exactly Images1 and Images2 are uploaded, then the screen finishes with result code 888.
        assertEquals("Good week 5％", sent.fields.get("content"));
        assertFalse(sent.fields.containsKey("linkUrl"));
        assertTrue(sent.files.get("Images1").length > 0);
        assertTrue(sent.files.get("Images2").length > 0);
        assertNull(sent.files.get("Images3"));
        assertEquals(888, shadowOf(compose).getResultCode());
        assertTrue(compose.isFinishing());
    }

    /**
     * Presses confirm and reads back the flag string the screen returned.
     */
    private static String confirmed(New_WhoSeeActivity whoSee) {
        Screens.click(whoSee, R.id.header_right_tv);
        return shadowOf(whoSee).getResultIntent().getStringExtra("data");
    }

    @Test
    public void whoCanSeeReadsTheStoredChoiceAndItsGroupsSetTheirTags() {
        // A stored choice with its last position set opens the ll_bj section, and confirming
        // unchanged returns the same string.
        Intent intent = new Intent().putExtra("readPermissonType", "01000000000001");
        New_WhoSeeActivity whoSee = Robolectric.buildActivity(New_WhoSeeActivity.class, intent).setup().get();
        assertTrue(whoSee.findViewById(R.id.ll_bj).isShown());
        assertEquals("01000000000001", confirmed(whoSee));

        // ll_tpr sets positions 1 to 13; ll_wgntpdr then clears 8 to 12, giving "01111111000001".
        Screens.click(whoSee, R.id.ll_tpr);
        assertEquals("01111111111111", confirmed(whoSee));
        Screens.click(whoSee, R.id.ll_wgntpdr);
        assertEquals("01111111000001", confirmed(whoSee));
        // ll_smjj and ll_dm each clear one position, 5 and 13, giving "01111011000000"; ll_qbhy
        // resets to the all-friends string and hides ll_bj.
        Screens.click(whoSee, R.id.ll_smjj);
        Screens.click(whoSee, R.id.ll_dm);
        assertEquals("01111011000000", confirmed(whoSee));
        Screens.click(whoSee, R.id.ll_qbhy);
        assertFalse(whoSee.findViewById(R.id.ll_bj).isShown());
        assertEquals("10000000000000", confirmed(whoSee));

        // Backing out with header_left_tv finishes with RESULT_CANCELED and no data.
        New_WhoSeeActivity cancelled = Robolectric.buildActivity(New_WhoSeeActivity.class, intent).setup().get();
        Screens.click(cancelled, R.id.header_left_tv);
        assertTrue(cancelled.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
    }

    @Test
    public void theReadersLineFollowsTheStoredChoice() {
        // Stored flag string and the readers line expected for it; the last row is a string that
        // fits none of the other patterns.
        String[][] cases = {
                {"01000000000001", "董秘；"},
                {"01111111111111", "全部投票人、董秘；"},
                {"01111111111110", "全部投票人；"},
                {"01111000000001", "部分投票人、董秘；"},
                {"01111000000000", "部分投票人；"},
                {"01100000000000", "有问题"}};
        for (String[] c : cases) {
            PrefsHelper.putString("readPermissonType", c[0]);
            New_AddMessageActivity compose = Robolectric.buildActivity(New_AddMessageActivity.class).setup().get();
            // The flag string is the assertion message, so a failure names its case.
            assertEquals(c[0], c[1], who(compose).getText().toString());
        }
    }

    @Test
    public void whoCanSeeIsClosedUnlessTheBuyTypeAllowsIt() throws Exception {
        // No buyType is stored here, so tapping the readers row starts nothing.
        New_AddMessageActivity compose = Screens.launch(New_AddMessageActivity.class, null);
        Screens.click(compose, R.id.ll_sdkyk);
        assertNull(shadowOf(compose).getNextStartedActivityForResult());
    }

    @Test
    public void aCopiedLinkGetsItsTitleFetchedAndIsSentInsteadOfPhotos() throws Exception {
        // With a URL on the clipboard, the link entry posts it to getTitleByUrl and fills the
        // dialog with the URL and the returned title.
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("link", "http://news.example/a"));
        backend.reply(ActionUrls.getTitleByUrl, json("{'Result':'1','data':{'title':'News A'}}"));
        New_AddMessageActivity compose = Screens.launch(New_AddMessageActivity.class, null);

        addMenu(compose, R.id.btn_3);
        Screens.settle();
        assertEquals("http://news.example/a", Screens.params(backend, ActionUrls.getTitleByUrl).getString("url"));
        Dialog link = ShadowDialog.getLatestDialog();
        assertEquals("http://news.example/a", ((EditText) link.findViewById(R.id.et_url)).getText().toString());
        assertEquals("News A", ((EditText) link.findViewById(R.id.et_title)).getText().toString());

        ((EditText) link.findViewById(R.id.et_url)).setText("news.example/a");
        link.findViewById(R.id.tv_wyyd).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("请先从微信或浏览器等复制链接"));
        link.findViewById(R.id.iv_title).performClick();
        link.findViewById(R.id.tv_wyyd).performClick();
        assertEquals("链接标题不能为空", ShadowToast.getTextOfLatestToast());
        link.findViewById(R.id.iv_url).performClick();
        link.findViewById(R.id.tv_wyyd).performClick();
        assertEquals("链接地址不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) link.findViewById(R.id.et_url)).setText("http://news.example/a");
        ((EditText) link.findViewById(R.id.et_title)).setText("News A 100%");
        // A valid pair closes the dialog and shows the link row with its title unchanged on
        // screen.
        link.findViewById(R.id.tv_wyyd).performClick();
        assertFalse(link.isShowing());
        assertTrue(compose.findViewById(R.id.tv_lj).isShown());
        assertTrue(Screens.texts(compose).contains("News A 100%"));

        // A link post sends linkUrl and linkTitle, with the title's percent sign full-width, the
        // default readers string and no files.
        Screens.click(compose, R.id.header_right_tv);
        Backend.Sent sent = backend.last(ActionUrls.addContentUrl);
        assertEquals("http://news.example/a", sent.fields.get("linkUrl"));
        assertEquals("News A 100％", sent.fields.get("linkTitle"));
        assertEquals("10000000000000", sent.fields.get("readPermissonType"));
        assertTrue(sent.files.isEmpty());
    }

    @Test
    public void anEmptyPostIsRefusedAndACameraPhotoIsCroppedAndSent() throws Exception {
        New_AddMessageActivity compose = Screens.launch(New_AddMessageActivity.class, null);
        // An empty post is refused before any upload, and the loading dialog is closed again.
        Screens.click(compose, R.id.header_right_tv);
        assertEquals("发送的内容不能为空！", ShadowToast.getTextOfLatestToast());
        assertNull(backend.last(ActionUrls.addContentUrl));
        assertFalse("the loading dialog closes", ShadowDialog.getLatestDialog().isShowing());

        // The camera writes to temp.jpg in the external cache dir, so the test creates that file
        // before returning RESULT_OK; the screen then starts the crop with request code 3.
        addMenu(compose, R.id.btn_1);
        ShadowActivity.IntentForResult camera = shadowOf(compose).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        People.picture(new File(compose.getExternalCacheDir(), "temp.jpg"));
        shadowOf(compose).receiveResult(camera.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadowOf(compose).getNextStartedActivityForResult();
        assertEquals(3, crop.requestCode);
        // The crop's EXTRA_OUTPUT file is written before its RESULT_OK, after which the
        // single-photo view shows and uploads as Images1.
        People.picture(new File(((android.net.Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(compose).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        assertTrue(compose.findViewById(R.id.iv_1).isShown());

        Screens.click(compose, R.id.header_right_tv);
        assertTrue(backend.last(ActionUrls.addContentUrl).files.get("Images1").length > 0);
    }
}
