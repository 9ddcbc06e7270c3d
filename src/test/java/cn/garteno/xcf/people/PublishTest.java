/*
 * Drives the article publishing screen end to end against a scripted backend, with user 7 signed
 * in. One test tries submitting before each field is filled, picks labels from a fetched list, and
 * chooses a gallery picture. That picture goes through a crop request before the article is sent
 * twice: first the server rejects it and its message appears as a toast, then it accepts it. Each
 * backend reply is set before the click that makes its request.
 */
package cn.garteno.xcf.people;

import static cn.garteno.xcf.people.People.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;

import cn.garteno.xcf.R;
import cn.garteno.xcf.Screens;
import cn.garteno.xcf.backend.Backend;
import cn.garteno.xcf.network.ApiUrls.ActionUrls;
import cn.garteno.xcf.ui.PublishActivity;

import java.io.File;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Publishing an article: its checks, labels, cover picture from the gallery and crop, and the upload. */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {

    private Backend backend;

    /**
     * Signs in user 7, which the label query later sends as UserId and the upload sends as MyId.
     */
    @Before
    public void setUp() throws Exception {
        backend = Screens.backend();
        Screens.signIn(7);
    }

    /**
     * Clicks the header submit control and reads the newest toast, which is how both a failed
     * field check and a server rejection are reported.
     */
    private static void submitExpecting(PublishActivity publish, String toast) {
        Screens.click(publish, R.id.header_right_tv);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void articleIsCheckedThenUploadedWithItsLabelsAndCroppedCover() throws Exception {
        // Launched with no extras, so every field starts empty and the first submit fails on the
        // title.
        PublishActivity publish = Screens.launch(PublishActivity.class, null);

        // The checks run in a fixed order, title then labels then content: filling each field
        // moves the toast on to the next missing one.
        submitExpecting(publish, "请输入标题");
        ((EditText) publish.findViewById(R.id.et_title)).setText("Rates in spring");
        submitExpecting(publish, "请选择标签");

        // Three labels with ids 11, 12 and 13; the reply must be in place before the label button
        // is clicked, because that click fetches them.
        backend.reply(ActionUrls.readLoveAltUrl, json("{'Result':'1','readLove':[{'id':'11','ArticleAttention':'Macro'},"
                + "{'id':'12','ArticleAttention':'Stocks'},{'id':'13','ArticleAttention':'Bonds'}]}"));
        Screens.click(publish, R.id.select_prefer);
        assertEquals("7", Screens.params(backend, ActionUrls.readLoveAltUrl).getString("UserId"));
        AlertDialog labels = (AlertDialog) ShadowDialog.getLatestDialog();
        // Ticks positions 1 and 2, Stocks and Bonds, leaving Macro unticked, so the upload later
        // sends ids 12 and 13.
        shadowOf(labels).clickOnItem(1);
        shadowOf(labels).clickOnItem(2);
        labels.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the dialog's work finish before the chosen labels are read off the screen.
        Screens.settle();
        assertTrue(Screens.texts(publish).contains("Stocks"));
        assertTrue(Screens.texts(publish).contains("Bonds"));
        submitExpecting(publish, "请输入内容");
        ((EditText) publish.findViewById(R.id.et_content)).setText("Body text");

        // Writes a picture file and passes its path to People.mediaStore before the gallery result
        // below is delivered.
        File picked = People.picture(new File(RuntimeEnvironment.getApplication().getFilesDir(), "DCIM/p1.jpg"));
        People.mediaStore(picked.getPath());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Screens.click(publish, R.id.select_pic);
        // Item 1 of the picture menu must start a gallery pick with request code 2.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult gallery = shadowOf(publish).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        assertEquals(2, gallery.requestCode);
        // The returned media store URI leads the activity to save the picture to a file and start
        // a crop request with code 3.
        shadowOf(publish).receiveResult(gallery.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1")));

        ShadowActivity.IntentForResult crop = shadowOf(publish).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(3, crop.requestCode);
        assertTrue("the picked picture is saved where the crop reads it", new File(crop.intent.getData().getPath()).length() > 0);
        // No crop app runs under the test, so a picture is written to the crop's output file
        // before the crop result is returned.
        Uri cropped = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        People.picture(new File(cropped.getPath()));
        shadowOf(publish).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("crop", "done"));
        assertNotNull(((ImageView) publish.findViewById(R.id.pic_original)).getDrawable());
        assertNotNull(((ImageView) publish.findViewById(R.id.pic_thumbnail)).getDrawable());

        // A reply with Result 0 rejects the article, and its Msg text becomes the toast.
        backend.reply(ActionUrls.azArticleOutUrl, json("{'Result':'0','Msg':'标题重复'}"));
        submitExpecting(publish, "标题重复");

        backend.reply(ActionUrls.azArticleOutUrl, json("{'Result':'1'}"));
        Screens.click(publish, R.id.header_right_tv);
        // The last request sent to the article URL holds both the form fields and the image parts.
        Backend.Sent sent = backend.last(ActionUrls.azArticleOutUrl);
        Map<String, String> fields = sent.fields;
        assertEquals("7", fields.get("MyId"));
        assertEquals("Rates in spring", fields.get("ArticleTitle"));
        assertEquals("Body text", fields.get("ArticleContent"));
        // The ticked label ids are joined with a comma, giving 12 and 13.
        assertEquals("12,13", fields.get("readPreferes"));
        assertEquals("1", fields.get("ArticleIssuance"));
        // Three image parts are expected, and each must be non-empty.
        for (String image : new String[]{"ArticleImages_Y", "ArticleImages_D", "ArticleImages_S"}) {
            assertTrue(image, sent.files.get(image).length > 0);
        }
        // Success is reported in a dialog, and confirming it finishes the activity.
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("您的文章已成功提交", shadowOf(done).getMessage().toString());
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle();
        assertTrue(publish.isFinishing());
    }
}
