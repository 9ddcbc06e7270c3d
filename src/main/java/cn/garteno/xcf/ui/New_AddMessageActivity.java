/*
 * Composes and sends a post made of optional text plus either up to four images or one link,
 * together with a string of visibility flags. onCreate loads the stored flag string, then onReset
 * binds the views and builds the add-content chooser, whose buttons lead to the camera, the
 * picture picker (request 222) or the link dialog. Results come back through onActivityResult,
 * which fills imagePaths or the link fields, and choosing one kind of attachment clears the other.
 * publish turns text, link, flags and decoded images into one request whose callback (request id
 * 2) closes the screen, while the link dialog fetches a page title through a second request (id
 * 1).
 */
package cn.garteno.xcf.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.http.RequestHelper;
import app.http.mode.EncryptType;
import cn.garteno.xcf.R;
import cn.garteno.xcf.entity.TitleBean;
import cn.garteno.xcf.interfaces.App;
import cn.garteno.xcf.interfaces.BaseActivity;
import cn.garteno.xcf.network.ApiUrls;
import cn.garteno.xcf.network.XcfResponse;
import cn.garteno.xcf.picsSelect.ImageLoader;
import cn.garteno.xcf.picsSelect.MainActivity;
import cn.garteno.xcf.picsSelect.SelectedPictures;
import cn.garteno.xcf.ui.kuchat.New_MomentsActivity;
import cn.garteno.xcf.util.PrefsHelper;
import cn.garteno.xcf.util.ThreeButtonDialog;

import com.valvivia.framework.http.annotation.RequestCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class New_AddMessageActivity extends BaseActivity implements TextView.OnEditorActionListener, View.OnClickListener {
    private EditText et_message;
    private LinearLayout addContentLayout;
    private LinearLayout whoCanSeeLayout;
    private LinearLayout twoImagesLayout;
    private LinearLayout fourImagesLayout;
    private TextView linkText;
    private ImageView singleImage;
    private ImageView twoImage1;
    private ImageView twoImage2;
    private ImageView fourImage1;
    private ImageView fourImage2;
    private ImageView fourImage3;
    private ImageView fourImage4;
    private TextView tv_who;
    /**
     * Rebuilt by every showLinkDialog call; applyLinkInput and onResume act on whichever dialog
     * was built last. It stays null until the first showLinkDialog, which onResume checks before
     * touching it.
     */
    Dialog linkDialog;
    private EditText urlEdit;
    private EditText titleEdit;
    private ImageView clearUrlImage;
    private ImageView clearTitleImage;
    private TextView doneText;
    private ThreeButtonDialog mAddDialog;
    Bitmap photoBitmap;
    /**
     * Paths of the chosen images in display order; publish sends them as Images1 to Images4 in
     * this order. The picker result replaces the whole list, and setPhotoPath reduces it to one
     * path.
     */
    private LinkedList<String> imagePaths;
    /**
     * Filled fresh by publish and passed to the request as the image parts; applyLinkInput empties
     * it so a link post carries no images.
     */
    HashMap<String, Bitmap> bitmapMap;
    ClipboardManager clipboardManager;
    protected static final int REQUEST_CODE_CROP_PHOTO = 3023;
    /**获取本地图片*/
    protected static final int REQUEST_CODE_PICK_PHOTO = 3021;
    /**获取本地拍照*/
    protected static final int REQUEST_CODE_TAKE_PHOTO = 3022;
    /**拍照文件*/
    protected File captureFile;
    protected File cropFile;

    /**
     * An empty linkTitle or linkUrl means that part of the link is absent, and publish then leaves
     * its key out of the request.
     */
    public String linkTitle = "";
    public String linkUrl = "";
    /**
     * One character per flag; updateVisibilityText reads position 0, position 2, positions 3
     * through length minus 2, and the last position. The 14-character default leaves 10 voter
     * positions. It is stored under readPermissonType and passed to and from the who-can-see
     * screen.
     */
    public String readPermission = "10000000000000";

    /**
     * Count of '1' flags in the voter positions, reset to zero on each updateVisibilityText call.
     */
    private int voteCount = 0;
    private String photoPath = "";
    protected File cacheDir = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addBodyView(R.layout.new_activity_add_message);
        setHeaderTitle("");
        setHeaderTexts("取消", "发送");
        // Must be assigned before onReset, because onReset calls updateVisibilityText, which reads
        // readPermission to fill tv_who.
        readPermission = PrefsHelper.getStringWithDefault("readPermissonType", "10000000000000");
        onReset();
        cacheDir = getExternalCacheDir();
        String capturePath = Environment.getExternalStorageDirectory() + File.separator + "tmp_capture.jpg";
        // The capture file sits in the external cache directory under a fixed name, so each new
        // photo overwrites the previous one.
        captureFile = new File(cacheDir, "tmp_capture.jpg");
    }

    /**
     * 输入法完成监听
     */

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Both link fields register this listener in showLinkDialog, so Done on either hides the
        // keyboard and applies the link just like the done text. Returning false for other actions
        // leaves them to the default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            ((InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
            applyLinkInput();
            return true;
        }
        return false;
    }

    /**
     * 监听控件点击事件
     */

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //取消
            case R.id.header_left_tv:
                finish();
                break;
            //发送
            case R.id.header_right_tv:
                publish();
                break;
            //谁可以看
            case R.id.ll_sdkyk:
                // Request code 111 pairs with result code 111 in onActivityResult; the current
                // flags go along so the next screen starts from them. This row only has a listener
                // when buyType is "1" (see onReset).
                Intent intent = new Intent(New_AddMessageActivity.this, New_WhoSeeActivity.class);
                intent.putExtra("readPermissonType", readPermission);
                startActivityForResult(intent, 111);
                break;
            case R.id.ll_picorlj:
                // mAddDialog is built in onReset.
                mAddDialog.show();
                break;
            default:
                break;
        }
        // super.onClick runs after the switch for every click, including after finish() and
        // publish().
        super.onClick(v);
    }

    /**
     * 确认链接输入
     */
    private void applyLinkInput() {
        //判断是否输入了链接地址和标题
        if (TextUtils.isEmpty(urlEdit.getText())) {
            showToast("链接地址不能为空");
        } else {
            if (TextUtils.isEmpty(titleEdit.getText())) {
                showToast("链接标题不能为空");
            } else {
                // Checks run in order: empty URL, then empty title, then the prefix; only the
                // first failure shows its toast and the dialog stays open. startsWith("http") also
                // accepts https addresses.
                if (!urlEdit.getText().toString().startsWith("http")) {
                    showToast("请先从微信或浏览器等复制链接，并进一步触发抓取标题，而不要把非链接内容粘贴到链接框中。");
                } else {
                    // Percent signs become the full-width ％, so " 50% off " is stored as "50％
                    // off"; linkText still shows the raw, untrimmed title.
                    linkTitle = titleEdit.getText().toString().trim().replace("%", "％");
                    linkUrl = urlEdit.getText().toString();
                    linkText.setVisibility(View.VISIBLE);
                    singleImage.setVisibility(View.GONE);
                    twoImagesLayout.setVisibility(View.GONE);
                    fourImagesLayout.setVisibility(View.GONE);
                    linkText.setText(titleEdit.getText().toString());

                    // Emptying the image data makes the link the only attachment; the image views
                    // are hidden above but keep their bitmaps.
                    if (!(bitmapMap == null)) {
                        bitmapMap.clear();
                    }
                    if (!(imagePaths == null)) {
                        imagePaths.clear();
                    }

                    // hide() keeps the dialog and its fields alive; isShowing is then false, so
                    // onResume stops refilling the URL.
                    linkDialog.hide();
                }
            }
        }
    }

    /**
     * 发布
     */
    private void publish() {
        // This method dismisses the progress indicator only on the empty-post path below.
        showProgress("正在加载数据...", true);

        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 stores 2 bytes per pixel instead of 4, and inSampleSize 2 halves both sides, so
        // a 4000×3000 photo decodes to 2000×1500: 6 MB instead of 48 MB at full size in ARGB_8888.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inSampleSize = 2; //宽高缩小为原来的一半
        // userid and readPermissonType are always sent; linkUrl, linkTitle and content only when
        // they are not empty.
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", App.getUserBean().getUserId() + "");
        if (!"".equals(linkUrl)) {
            params.put("linkUrl", linkUrl);
        }
        if (!"".equals(linkTitle)) {
            params.put("linkTitle", linkTitle.replace("%", "％"));
        }
        params.put("readPermissonType", readPermission);
        bitmapMap = new HashMap<>();
        // Fills Images1 to ImagesN for N from 1 to 4, in list order; e.g. three paths give
        // Images1, Images2 and Images3. With no paths, or more than four, the map stays empty.
        // decodeFile yields null for a file it cannot decode.
        for (int i = 0; i < imagePaths.size(); i++) {
            if (1 == imagePaths.size()) {
                bitmapMap.put("Images1", BitmapFactory.decodeFile(imagePaths.get(0), options));
            }
            if (2 == imagePaths.size()) {
                bitmapMap.put("Images1", BitmapFactory.decodeFile(imagePaths.get(0), options));
                bitmapMap.put("Images2", BitmapFactory.decodeFile(imagePaths.get(1), options));
            }
            if (3 == imagePaths.size()) {
                bitmapMap.put("Images1", BitmapFactory.decodeFile(imagePaths.get(0), options));
                bitmapMap.put("Images2", BitmapFactory.decodeFile(imagePaths.get(1), options));
                bitmapMap.put("Images3", BitmapFactory.decodeFile(imagePaths.get(2), options));
            }
            if (4 == imagePaths.size()) {
                bitmapMap.put("Images1", BitmapFactory.decodeFile(imagePaths.get(0), options));
                bitmapMap.put("Images2", BitmapFactory.decodeFile(imagePaths.get(1), options));
                bitmapMap.put("Images3", BitmapFactory.decodeFile(imagePaths.get(2), options));
                bitmapMap.put("Images4", BitmapFactory.decodeFile(imagePaths.get(3), options));
            }
        }
        // The message is trimmed and its % signs become ％, as for the link title.
        if (!TextUtils.isEmpty(et_message.getText())) {
            params.put("content", et_message.getText().toString().trim().replace("%", "％"));
        }
        //校验
        if ("".equals(linkUrl) && "".equals(linkTitle)) {
            // The post is refused only when there is no link, no image and no message; any one of
            // the three is enough to send. This check runs after the images have been decoded.
            if (null == imagePaths || imagePaths.size() <= 0) {
                if (TextUtils.isEmpty(et_message.getText())) {
                    showToast("发送的内容不能为空！");
                    dismissProgressDialog();
                    return;
                }
            }
        }
        // Request id 2 routes the response to onPostExecuteForPublish; the images travel as the
        // bitmap map and EncryptType.NONE applies no encryption.
        RequestHelper.loadWithCipher(ApiUrls.ActionUrls.addContentUrl, this, params, null, bitmapMap, EncryptType.NONE, 2);
    }

    @RequestCallback(requestId = 2)
    public void onPostExecuteForPublish(XcfResponse response) {
        // The response is not inspected; result code 888, with an intent naming
        // New_MomentsActivity, goes back to the caller before the screen closes.
        setResult(888, new Intent(New_AddMessageActivity.this, New_MomentsActivity.class));
        finish();
    }

    /**
     * 弹出链接编辑框
     */
    @SuppressLint("NewApi")
    public void showLinkDialog() {
        // Each call builds a new dialog and rebinds urlEdit, titleEdit and the clear buttons to
        // its views, so text from an earlier dialog is not carried over.
        linkDialog = new Dialog(this, R.style.MyDialog);
        linkDialog.setCanceledOnTouchOutside(true);
        linkDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        linkDialog.getWindow().setGravity(Gravity.BOTTOM);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_new_lj, null);
        doneText = (TextView) dialogView.findViewById(R.id.tv_wyyd);//完成
        urlEdit = (EditText) dialogView.findViewById(R.id.et_url);//链接地址输入框
        titleEdit = (EditText) dialogView.findViewById(R.id.et_title);//链接标题输入框
        clearUrlImage = (ImageView) dialogView.findViewById(R.id.iv_url);//链接地址删除
        clearTitleImage = (ImageView) dialogView.findViewById(R.id.iv_title);//标题删除
        doneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyLinkInput();
            }
        });
        clearUrlImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                urlEdit.setText("");
            }
        });
        clearTitleImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                titleEdit.setText("");
            }
        });
        // Both fields share this activity's onEditorAction.
        urlEdit.setOnEditorActionListener(this);
        titleEdit.setOnEditorActionListener(this);
        // Only the first clip item is read; a non-text clip counts as empty and leaves the URL
        // field blank.
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = cmb.getPrimaryClip();
        if (clip != null) {
            ClipData.Item item = clip.getItemAt(0);
            // 非文本内容按空处理
            CharSequence clipText = item.getText();
            String clipboardValue = clipText == null ? "" : clipText.toString();
            // 粘贴板中的内容不为空
            if (!TextUtils.isEmpty(clipboardValue)) {
                // 显示到链接地址输入框中
                urlEdit.setText(clipboardValue);
                //判断粘贴板中的内容是否是链接地址
                if (urlEdit.getText().toString().length()>4&&!("http".equals(urlEdit.getText().toString().substring(0, 4)))) {
                    // Text longer than four characters that does not begin with "http" only shows
                    // this toast; anything else, including text of four or fewer characters such
                    // as "abc", goes to fetchTitle. The URL field keeps the clipboard text either
                    // way.
                    showToast("请先从微信或浏览器等复制链接，并进一步触发抓取标题，而不要把非链接内容粘贴到链接框中。");
                } else {
                    fetchTitle(clipboardValue);
                }
            }
        }
        linkDialog.setContentView(dialogView);
        linkDialog.setTitle(null);
        linkDialog.show();
    }

    /**
     * Asks the server for the title of the given page; request id 1 delivers the parsed TitleBean
     * to setTitleFromBean.
     */
    void fetchTitle(String clipboardValue) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("url", clipboardValue+"");
        RequestHelper.getEncrypted(ApiUrls.ActionUrls.getTitleByUrl, this, params, TitleBean.class, 1);
    }

    @RequestCallback(requestId = 1)
    public void setTitleFromBean(TitleBean titleBean) {
        // A response without data clears the title field, replacing anything already typed there.
        titleEdit.setText(titleBean.getData() == null ? "" : titleBean.getData().getTitle());
    }

    /**
     * Removes each span from '<' to the nearest following '>', so "<b>Hi</b>" becomes "Hi"; a '<'
     * with no later '>' is kept.
     */
    public String stripTags(String s) {
        return s.replaceAll("<.*?>", "");
    }

    /**
     * Gathers every <title>…</title> span of the lowercased source, joins them and strips the
     * tags, so "<TITLE>Foo</TITLE>" yields "foo". '.' does not cross line breaks, so a title split
     * over lines is missed, and no match gives "".
     */
    public String extractTitle(String source) {
        List<String> title = new ArrayList<String>();
        String str = "<title>.*?</title>";
        Pattern p = Pattern.compile(str);
        Matcher m = p.matcher(source.toLowerCase());
        while (m.find()) {
            title.add(m.group());
        }
        String t = "";
        for (int i = 0; i < title.size(); i++) {
            t += title.get(i);
        }
        return stripTags(t);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 界面初始化控件和事件
     */

    @Override
    public void onReset() {
        // A fresh list on each reset drops any earlier picks.
        imagePaths = new LinkedList<String>();
        // The cancel and send header texts route through onClick.
        headerLeftText.setOnClickListener(this);
        headerRightText.setOnClickListener(this);
        et_message = (EditText) findViewById(R.id.et_message);
        addContentLayout = (LinearLayout) findViewById(R.id.ll_picorlj);
        whoCanSeeLayout = (LinearLayout) findViewById(R.id.ll_sdkyk);
        twoImagesLayout = (LinearLayout) findViewById(R.id.ll_2);
        fourImagesLayout = (LinearLayout) findViewById(R.id.ll_4);
        linkText = (TextView) findViewById(R.id.tv_lj);
        singleImage = (ImageView) findViewById(R.id.iv_1);
        twoImage1 = (ImageView) findViewById(R.id.iv_2_1);
        twoImage2 = (ImageView) findViewById(R.id.iv_2_2);
        fourImage1 = (ImageView) findViewById(R.id.iv_4_1);
        fourImage2 = (ImageView) findViewById(R.id.iv_4_2);
        fourImage3 = (ImageView) findViewById(R.id.iv_4_3);
        fourImage4 = (ImageView) findViewById(R.id.iv_4_4);
        tv_who = (TextView) findViewById(R.id.tv_who);

        // tv_who must be bound above before this call.
        updateVisibilityText();


        // Without buyType "1" the who-can-see row gets no listener, and the flags stay at their
        // stored value.
        if ("1".equals(PrefsHelper.getStringWithDefault("buyType", ""))) {
            whoCanSeeLayout.setOnClickListener(this);
        }

        addContentLayout.setOnClickListener(this);
        // Button 1 starts the camera, button 2 the picture picker, button 3 the link dialog.
        mAddDialog = new ThreeButtonDialog(this).setButton1Text("拍照")
                .setButton1Listener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        takePhoto();
                    }
                }).setButton2Text("相册图片").setButton2Listener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // The picker must answer with result code 222 and a SelectedPictures extra
                        // under "urls" for onActivityResult to use it.
                        Intent intent = new Intent(New_AddMessageActivity.this, MainActivity.class);
                        startActivityForResult(intent, 222);
                    }
                }).setButton3Text("链接").setButton3Listener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        showLinkDialog();

                    }
                }).enableAutoHide();

        // super.onReset runs last, once views and listeners are set.
        super.onReset();
    }

    @Override
    @SuppressLint("NewApi")
    protected void onResume() {
        super.onResume();
        // Coming back to the screen with the link dialog open re-reads the clipboard, so a link
        // copied in another app fills the URL field and triggers a title fetch. The rule matches
        // the block in showLinkDialog, and the two must stay alike.
        if (null != linkDialog && linkDialog.isShowing()) {
            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = cmb.getPrimaryClip();
            if (clip != null) {
                ClipData.Item item = clip.getItemAt(0);
                // 非文本内容按空处理
                CharSequence clipText = item.getText();
                String clipboardValue = clipText == null ? "" : clipText.toString();
                // 粘贴板中的内容不为空
                if (!TextUtils.isEmpty(clipboardValue)) {
                    // 显示到链接地址输入框中
                    urlEdit.setText(clipboardValue);
                    //判断粘贴板中的内容是否是链接地址
                    if (urlEdit.getText().toString().length()>4&&!("http".equals(urlEdit.getText().toString().substring(0, 4)))) {
                        showToast("请先从微信或浏览器等复制链接，并进一步触发抓取标题，而不要把非链接内容粘贴到链接框中。");
                    } else {
                        fetchTitle(clipboardValue);
                    }
                }
            }
        }


    }


    /**
     * 获取图片附加返回值
     */

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only camera (1) and crop (3) results require RESULT_OK; 111 and 222 are checked further
        // down, because those screens answer with their own result codes.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                // photoBitmap keeps the decoded capture, saved as temp.jpg.
                photoBitmap = loadAndSaveBitmap(tempPhotoFile.getPath(), "temp.jpg", true);
                if (Build.VERSION.SDK_INT >= 24) {
                    cropImageWithSize(cameraOutputUri, 1, 1, 100, 100);
                } else {
                    cropImageWithSize(cameraOutputUri, 1, 1, 100, 100);
                }
            } else if (3 == requestCode) {
                // A cropped image clears the link fields and becomes the only image through
                // setPhotoPath; a null or empty crop path changes nothing.
                if (cropFileUri != null && !TextUtils.isEmpty(cropFileUri.getPath())) {
                    linkUrl = "";
                    linkTitle = "";
                    setPhotoPath(cropFileUri.getPath());
                }
            }
        }
        // Request and result code must both be 111; a null intent leaves the flags unchanged. New
        // flags are saved so the next visit to this screen starts from them.
        if (requestCode == 111 && 111 == resultCode) {
            if (data != null) {
                readPermission = data.getStringExtra("data");
                PrefsHelper.putString("readPermissonType", (readPermission));
                updateVisibilityText();
            }
        } else if (requestCode == 222 && 222 == resultCode) {
            if (data != null) {
                linkUrl = "";
                linkTitle = "";

                // The cast needs urls to be a LinkedList at run time, or a ClassCastException is
                // thrown.
                SelectedPictures selectedPictures = (SelectedPictures) data.getSerializableExtra("urls");
                imagePaths.clear();
                imagePaths = (LinkedList<String>) selectedPictures.urls;

                // All seven image views are blanked first, so pictures from an earlier pick do not
                // linger in slots the new count leaves unused.
                singleImage.setImageBitmap(null);
                twoImage1.setImageBitmap(null);
                twoImage2.setImageBitmap(null);
                fourImage1.setImageBitmap(null);
                fourImage2.setImageBitmap(null);
                fourImage3.setImageBitmap(null);
                fourImage4.setImageBitmap(null);
                int size = selectedPictures.urls.size();
                // Sizes other than 1 to 4 match no case, so the layout visibility stays as it was
                // while every view stays blank. Three images use the four-slot grid with the
                // fourth slot empty.
                switch (size) {
                    case 1:
                        linkText.setVisibility(View.GONE);
                        singleImage.setVisibility(View.VISIBLE);
                        twoImagesLayout.setVisibility(View.GONE);
                        fourImagesLayout.setVisibility(View.GONE);
                        ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(selectedPictures.urls.get(0), singleImage);
                        break;
                    case 2:
                        linkText.setVisibility(View.GONE);
                        singleImage.setVisibility(View.GONE);
                        twoImagesLayout.setVisibility(View.VISIBLE);
                        fourImagesLayout.setVisibility(View.GONE);
                        ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(selectedPictures.urls.get(0), twoImage1);
                        ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(selectedPictures.urls.get(1), twoImage2);
                        break;
                    case 3:
                        linkText.setVisibility(View.GONE);
                        singleImage.setVisibility(View.GONE);
                        twoImagesLayout.setVisibility(View.GONE);
                        fourImagesLayout.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(selectedPictures.urls.get(0), fourImage1);
                        ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(selectedPictures.urls.get(1), fourImage2);
                        ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(selectedPictures.urls.get(2), fourImage3);
                        break;
                    case 4:
                        linkText.setVisibility(View.GONE);
                        singleImage.setVisibility(View.GONE);
                        twoImagesLayout.setVisibility(View.GONE);
                        fourImagesLayout.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(selectedPictures.urls.get(0), fourImage1);
                        ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(selectedPictures.urls.get(1), fourImage2);
                        ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(selectedPictures.urls.get(2), fourImage3);
                        ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(selectedPictures.urls.get(3), fourImage4);
                        break;
                }
            }
        }
    }

    private String defaultPhotoPath = Environment.getExternalStorageDirectory() + File.separator + "photo.jpeg";

    /**
     * 显示拍照裁剪后的图片
     *
     * @param photoPath 图片路径
     */

    private void setPhotoPath(String photoPath) {
        // A cropped camera photo replaces any earlier picks in imagePaths, so publish sends it
        // alone as Images1.
        this.photoPath = photoPath;

        linkText.setVisibility(View.GONE);
        twoImagesLayout.setVisibility(View.GONE);
        fourImagesLayout.setVisibility(View.GONE);
        singleImage.setVisibility(View.VISIBLE);

        ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(photoPath, singleImage);
        imagePaths.clear();
        imagePaths.add(photoPath);
    }

    /**
     * 根据权限显示可见人
     */
    private void updateVisibilityText() {
        // Labels are tested in order. The default "10000000000000" has '1' at position 0, giving
        // all friends. "00000000000001" has '0' at position 2 and '1' last, giving the secretary
        // label whatever the voter flags are. The string must have at least three characters.
        voteCount = 0;
        //全部好友
        if ("1".equals(
                readPermission.substring(0, 1))) {
            tv_who.setText("全部好友；");
        } else if ("0".equals(
                readPermission.substring(2, 3)) && "1".equals(
                readPermission.substring(readPermission.length() - 1, readPermission.length()))) {
            //董秘
            tv_who.setText("董秘；");
        } else {

            // Counts '1' flags from position 3 to the one before last; a 14-character string has
            // 10 such positions, so 10 means every voter flag is set, and a shorter string never
            // reaches 10.
            for (int i = 3; i < readPermission.length() - 1; i++) {
                if ("1".equals(
                        readPermission.substring(i, i + 1))) {
                    voteCount++;

                }

            }
            //全部投票人
            if (10 == voteCount && "1".equals(
                    readPermission.substring(readPermission.length() - 1, readPermission.length()))) {
                // E.g. "00111111111111": position 2 is '1', so the secretary branch is skipped;
                // all ten voter flags are set and the last is '1'.
                tv_who.setText("全部投票人、董秘；");
            } else {
                //部分投票人
                if (voteCount > 0 && voteCount < 10 && "1".equals(
                        readPermission.substring(readPermission.length() - 1, readPermission.length()))) {
                    // E.g. "00111000000001" counts three voter flags with the last flag set.
                    tv_who.setText("部分投票人、董秘；");
                } else {

                    if (10 == voteCount && "0".equals(
                            readPermission.substring(readPermission.length() - 1, readPermission.length()))) {
                        // E.g. "00111111111110": all ten voter flags set, last flag clear.
                        tv_who.setText("全部投票人；");
                    } else {
                        //部分投票人
                        if (voteCount > 0 && voteCount < 10 && "0".equals(
                                readPermission.substring(readPermission.length() - 1, readPermission.length()))) {
                            tv_who.setText("部分投票人；");
                        } else {
                            // Reached when no voter flag is set and the secretary test failed,
                            // e.g. "00100000000000" or "01000000000000".
                            tv_who.setText("有问题");
                        }
                    }

                }
            }


        }

    }

}
