/*
 * Tests the profile screens: completing a profile after registering and editing it later. They use
 * the avatar pickers, the label dialog, the gender and birthday dialogs and the real-name switch.
 * setUp signs in as 42, sets replies for the label list and the real-name switch, and grants
 * camera and storage permissions. Helpers answer the pickers' activity results by writing real
 * JPEG files where the screens expect them. Tests then check the fields and files of the submit
 * request, the toast and where the screen goes next.
 */
package cn.garteno.xcf.account;

import static cn.garteno.xcf.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.garteno.xcf.R;
import cn.garteno.xcf.Screens;
import cn.garteno.xcf.backend.Backend;
import cn.garteno.xcf.network.ApiUrls;
import cn.garteno.xcf.ui.CompletePersonalActivity;
import cn.garteno.xcf.ui.HomeActivity;
import cn.garteno.xcf.ui.LoginActivity;
import cn.garteno.xcf.ui.ModifyPersonalActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLDecoder;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Completing the profile after registering, and editing it later. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * Two labels, ids 3 and 5, where only id 3 has tag 1. In the edit test "分析师" shows from the
     * start, and choosing item 1 gives positionLabel "3,5". In the complete test the same choice
     * sends only "5".
     */
    private static final String LABELS =
            "{\"Result\":\"1\",\"data\":[{\"id\":3,\"name\":\"分析师\",\"tag\":1},{\"id\":5,\"name\":\"基金经理\"}]}";

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Screens.backend();
        Screens.signIn(42);
        backend.reply(ApiUrls.ActionUrls.rolesUrl, LABELS);
        // Every toggle of the real-name checkbox posts to this URL; the tests read IsReal from the
        // last post.
        backend.reply(ApiUrls.ActionUrls.isRealNameUrl, "{\"Result\":\"1\"}");
        // Granted up front so permission checks pass and the camera and gallery choices can start
        // their pickers.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** A photo as the camera, the gallery or the crop app writes it. */
    private static void writePhoto(File file) throws Exception {
        // The crop output path may point into a directory that does not exist yet.
        file.getParentFile().mkdirs();
        // Any decodable image will do; a 40 by 40 red JPEG at quality 90 is written so the screens
        // can read and upload it.
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
    }

    /** Picks the source in BaseActivity's "选择图片" dialog and returns the picker it starts. */
    private static Intent chooseSource(Activity activity, int which) {
        Screens.click(activity, R.id.select_pic);
        // Item 0 is the camera and item 1 is the gallery, as the tests use them.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
        // The picker is started for a result, so it is read from the started-for-result record,
        // not from getNextStartedActivity.
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    /** Answers the crop request that the screen started with a cropped photo. */
    private static void crop(Activity activity) throws Exception {
        // After a camera or gallery result the screen must start a crop request for a
        // 100-pixel-wide output.
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(100, crop.getIntExtra("outputX", 0));
        // Writes the cropped image to the crop's EXTRA_OUTPUT path; the result intent carries only
        // an empty extras bundle.
        writePhoto(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtras(new Bundle()));
    }

    private static void chooseLabel(Activity activity, int which) {
        Screens.click(activity, R.id.select_prefer);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
        // The choice is applied only on the positive button, and settle runs afterwards because
        // performClick here bypasses Screens.click.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle();
    }

    @Test
    public void completesTheProfileWithACameraAvatarLabelsAndTheRealNameSwitch() throws Exception {
        // The profile reply gives the nickname and mobile that the submit request must send back
        // unchanged.
        backend.reply(ApiUrls.ActionUrls.myAllUrl, "{\"Result\":\"1\",\"nickname\":\"小鱼\",\"mobile\":\"13800000000\"}");
        backend.reply(ApiUrls.ActionUrls.myDetailedUrl, "{\"Result\":\"1\"}");
        CompletePersonalActivity complete = Screens.launch(CompletePersonalActivity.class, null);
        assertTrue(Screens.texts(complete).contains("小鱼"));
        // Opening the screen does not post the real-name flag; only toggling does.
        assertNull(backend.last(ApiUrls.ActionUrls.isRealNameUrl));

        Intent camera = chooseSource(complete, 0);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera writes through a FileProvider URI that maps to temp.jpg in the external
        // cache, so the file is written there below.
        assertEquals("content://cn.garteno.xcf.fileprovider/external_cache/temp.jpg", output.toString());
        writePhoto(new File(complete.getExternalCacheDir(), "temp.jpg"));
        // The camera result has null data; the screen reads the photo from the output file it
        // chose.
        shadowOf(complete).receiveResult(camera, Activity.RESULT_OK, null);
        crop(complete);

        chooseLabel(complete, 1);
        assertTrue(Screens.texts(complete).contains("基金经理"));
        Screens.click(complete, R.id.checkBox1);
        // Two clicks send IsReal "1" and then "0", and the box ends unchecked.
        assertEquals("1", backend.last(ApiUrls.ActionUrls.isRealNameUrl).fields.get("IsReal"));
        Screens.click(complete, R.id.checkBox1);
        assertEquals("0", backend.last(ApiUrls.ActionUrls.isRealNameUrl).fields.get("IsReal"));
        assertFalse(((CheckBox) complete.findViewById(R.id.checkBox1)).isChecked());

        type(complete, R.id.et_realname, "余小鱼");
        Screens.click(complete, R.id.header_right_tv);
        Backend.Sent sent = backend.last(ApiUrls.ActionUrls.myDetailedUrl);
        assertEquals("42", sent.fields.get("userid"));
        assertEquals("余小鱼", sent.fields.get("reallyName"));
        assertEquals("小鱼", sent.fields.get("NickName"));
        assertEquals("13800000000", sent.fields.get("mobile"));
        // Label item 1 is id 5 in LABELS.
        assertEquals("5", sent.fields.get("positionLabel"));
        // The cropped avatar is uploaded as the multipart file part "images".
        assertTrue(sent.files.get("images").length > 0);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        // A successful completion starts HomeActivity.
        assertEquals(HomeActivity.class.getName(), shadowOf(complete).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void completingChecksTheFieldsAndOffersGenderBirthdaySkipAndBack() {
        // A seven-digit mobile, "1380000", passes through from the reply so the phone check can
        // refuse it.
        backend.reply(ApiUrls.ActionUrls.myAllUrl, "{\"Result\":\"1\",\"nickname\":\"小鱼\",\"mobile\":\"1380000\"}");
        backend.reply(ApiUrls.ActionUrls.myDetailedUrl, "{\"Result\":\"0\",\"Msg\":\"昵称已存在\"}");
        CompletePersonalActivity complete = Screens.launch(CompletePersonalActivity.class, null);
        Screens.click(complete, R.id.header_right_tv);
        // Checks run in order: real name first, then phone, so each toast appears only after the
        // previous field is filled.
        assertEquals("请输入您的真实姓名", ShadowToast.getTextOfLatestToast());
        type(complete, R.id.et_realname, "余小鱼");
        Screens.click(complete, R.id.header_right_tv);
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        ((TextView) complete.findViewById(R.id.et_phone_num)).setText("13800000000");

        Screens.click(complete, R.id.tv_gender);
        // Item 1 is female: it shows "女" and is sent as sex "2".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Screens.click(complete, R.id.tv_birthday);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so 1990, 2, 5 becomes "1990-03-05".
        picker.updateDate(1990, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle();
        assertEquals("女", ((TextView) complete.findViewById(R.id.tv_gender)).getText().toString());
        assertEquals("1990-03-05", ((TextView) complete.findViewById(R.id.tv_birthday)).getText().toString());

        Screens.click(complete, R.id.header_right_tv);
        Backend.Sent sent = backend.last(ApiUrls.ActionUrls.myDetailedUrl);
        assertEquals("2", sent.fields.get("sex"));
        assertEquals("1990-03-05", sent.fields.get("birthday"));
        // The server's refusal Msg is shown and no next screen starts.
        assertEquals("昵称已存在", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(complete).getNextStartedActivity());

        Screens.click(complete, R.id.header_left_tv);
        // The left header button skips to HomeActivity without submitting.
        assertEquals(HomeActivity.class.getName(), shadowOf(complete).getNextStartedActivity().getComponent().getClassName());
        // Back is sent straight to onKeyDown; on this screen it starts LoginActivity.
        complete.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(LoginActivity.class.getName(), shadowOf(complete).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void editsTheProfileWithAGalleryAvatarItsLabelsAndTheRealNameSwitch() throws Exception {
        // isopenname 1 makes the real-name box start checked, sex 1 shows "男", and agency fills
        // the organisation field.
        backend.reply(ApiUrls.ActionUrls.myAllUrl, "{\"Result\":\"1\",\"nickname\":\"小鱼\",\"username\":\"余小鱼\","
                + "\"mobile\":\"13800000000\",\"agency\":\"某基金\",\"isopenname\":1,\"sex\":1,\"birthday\":\"1990-03-05\",\"usertype\":0}");
        backend.reply(ApiUrls.ActionUrls.addContentUrl, "{\"Result\":\"1\"}");
        ModifyPersonalActivity modify = Screens.launch(ModifyPersonalActivity.class, null);
        // "分析师", the tagged label, is shown before any choice is made.
        assertTrue(Screens.texts(modify).containsAll(Arrays.asList("余小鱼", "某基金", "男", "1990-03-05", "分析师")));

        // The gallery result points at this file URI, from which the screen crops.
        File picked = new File(RuntimeEnvironment.getApplication().getFilesDir(), "picked.jpg");
        writePhoto(picked);
        Intent gallery = chooseSource(modify, 1);
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        shadowOf(modify).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        crop(modify);

        CheckBox realName = (CheckBox) modify.findViewById(R.id.checkBox1);
        // Because the box starts checked, the first click sends "0" and the second sends "1".
        assertTrue(realName.isChecked());
        Screens.click(modify, R.id.checkBox1);
        assertEquals("0", backend.last(ApiUrls.ActionUrls.isRealNameUrl).fields.get("IsReal"));
        assertFalse(realName.isChecked());
        Screens.click(modify, R.id.checkBox1);
        assertEquals("1", backend.last(ApiUrls.ActionUrls.isRealNameUrl).fields.get("IsReal"));
        assertTrue(realName.isChecked());

        chooseLabel(modify, 1);
        Screens.click(modify, R.id.tv_gender);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Screens.click(modify, R.id.tv_birthday);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month 10 is November, so the birthday is "1991-11-20".
        picker.updateDate(1991, 10, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle();
        Screens.click(modify, R.id.header_right_tv);
        Backend.Sent sent = backend.last(ApiUrls.ActionUrls.addContentUrl);
        assertEquals("42", sent.fields.get("userid"));
        // The edit request URL-encodes positionLabel and mechanism, so they are decoded before
        // comparing.
        assertEquals("3,5", URLDecoder.decode(sent.fields.get("positionLabel"), "utf-8"));
        assertEquals("某基金", URLDecoder.decode(sent.fields.get("mechanism"), "utf-8"));
        assertEquals("2", sent.fields.get("sex"));
        assertEquals("1991-11-20", sent.fields.get("birthday"));
        // The edit request leaves out the mobile field entirely.
        assertNull(sent.fields.get("mobile"));
        assertTrue(sent.files.get("images").length > 0);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        // Editing finishes the screen on success instead of starting another one.
        assertTrue(modify.isFinishing());
    }

    @Test
    public void editingNeedsAnOrganisation() {
        // The reply has no agency, so the organisation field stays empty. The email field and its
        // "邮箱" label are shown.
        backend.reply(ApiUrls.ActionUrls.myAllUrl, "{\"Result\":\"1\",\"nickname\":\"小鱼\",\"username\":\"余小鱼\",\"email\":\"fish@example.cn\"}");
        ModifyPersonalActivity modify = Screens.launch(ModifyPersonalActivity.class, null);
        assertTrue(Screens.texts(modify).containsAll(Arrays.asList("邮箱", "fish@example.cn")));
        Screens.click(modify, R.id.header_right_tv);
        // An empty organisation blocks the submit, and no request is sent.
        assertEquals("机构不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(backend.last(ApiUrls.ActionUrls.addContentUrl));
    }
}
