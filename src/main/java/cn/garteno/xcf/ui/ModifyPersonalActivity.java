/*
 * Loads the signed-in user's profile into an edit form, lets the user change its fields, labels
 * and avatar, and posts everything back. onCreate clears the static label selection, binds the
 * views through onReset and calls onRefresh. The profile response (request id 1) is stored in
 * personalInfo, fills the form through onDataLoaded and triggers the label request (id 2), which
 * draws label chips and fills the static name and id strings. Clicks open pickers (gender,
 * birthday, labels via id 4), the avatar flow through onActivityResult, or the save, which
 * validates and submits (id 5). Toggling the real-name box sends id 3, whose response updates
 * personalInfo and the box.
 */
package cn.garteno.xcf.ui;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.garteno.xcf.R;
import cn.garteno.xcf.entity.OrganBean;
import cn.garteno.xcf.entity.OrganInfoBean;
import cn.garteno.xcf.entity.OrganListBean;
import cn.garteno.xcf.entity.PersonalLabelBean;
import cn.garteno.xcf.entity.PersonalLabelListBean;
import cn.garteno.xcf.entity.PositionBean;
import cn.garteno.xcf.entity.PositionListBean;
import cn.garteno.xcf.interfaces.App;
import cn.garteno.xcf.interfaces.BaseActivity;
import cn.garteno.xcf.network.ApiUrls;
import cn.garteno.xcf.network.XcfResponse;
import cn.garteno.xcf.util.StringUtil;

import com.valvivia.framework.http.annotation.RequestCallback;

import app.util.AndroidUtils;
import app.util.BitmapUtils;
import app.util.DialogUtils;
import app.cache.DecodeOptions;
import app.http.RequestHelper;
import app.http.mode.EncryptType;
import app.util2.ImageLoader;
import image.process.ImageLoadListener;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * The CheckBox listener is this activity itself, so every user toggle of realNameCheckBox lands in
 * onCheckedChanged; the listener is attached only in onDataLoaded, after the box has been set from
 * the loaded profile.
 */
public class ModifyPersonalActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    /**
     * Comma-joined names of the selected labels; onPostExecuteForPrefer pre-checks dialog items
     * whose name matches one of these. Being static, the value is shared by all instances, so
     * onCreate resets it to null.
     */
    private static String selectedLabelNames;
    /**
     * Comma-joined label ids in the same order as selectedLabelNames; sent as positionLabel on
     * save, with null sent as an empty string.
     */
    private static String selectedLabelIds;

    EditText summaryEdit;

    TextView organText;
    TextView positionText;
    LayoutInflater layoutInflater;
    ViewGroup labelContainer;
    CheckBox realNameCheckBox;
    /**
     * Null until the id 1 response arrives; requestRealNameSwitch and submitPersonalInfo
     * dereference it, so both need the profile to have loaded first.
     */
    OrganInfoBean personalInfo;
    private TextView birthdayText;
    private TextView genderText;
    /**
     * While true, onCheckedChanged sends no request; onPostExecuteForRealName raises it around its
     * own setChecked call.
     */
    boolean ignoreCheckChange;
    EditText realNameEdit;
    EditText wxEdit;
    EditText sinaEdit;
    EditText signEdit;
    EditText nicknameEdit;
    TextView phoneText;

    /**
     * Latest avatar image, set from the downloaded profile picture, a picked or captured photo, or
     * the crop result; sent under the key "images" only when non-null.
     */
    Bitmap avatarBitmap;
    ImageView headerImage;

    void requestPersonalLabels() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", App.getUserBean().getUserId() + "");
        // Request id 2 routes the labels to onPostExecuteForPersonalLabel, which draws the user's
        // current labels as chips.
        RequestHelper.getWithCipher(ApiUrls.ActionUrls.rolesUrl, this, params, EncryptType.NONE, PersonalLabelListBean.class, 2, false);
    }

    void requestPreferLabels() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", App.getUserBean().getUserId() + "");
        // Same URL, parameters and result type as requestPersonalLabels, but id 4 routes the
        // result to onPostExecuteForPrefer, which opens the selection dialog instead of drawing
        // chips.
        RequestHelper.getWithCipher(ApiUrls.ActionUrls.rolesUrl, this, params, EncryptType.NONE, PersonalLabelListBean.class, 4);
    }

    void requestRealNameSwitch() {
        HashMap<String, String> params = new HashMap<>();
        params.put("MyId", App.getUserBean().getUserId() + "");
        // IsReal is the opposite of the stored flag: isopenname 1 sends "0", any other value sends
        // "1". personalInfo itself changes only when the id 3 response arrives.
        params.put("IsReal", personalInfo.getIsopenname() == 1 ? "0" : "1");
        RequestHelper.getWithCipher(ApiUrls.ActionUrls.isRealNameUrl, this, params, EncryptType.NONE, XcfResponse.class, 3);
    }

    void requestOrganList() {
        // No parameters; id 6 hands the list to onPostExecuteForSelectOrgan.
        RequestHelper.getEncrypted(ApiUrls.ActionUrls.allJiGouUrl, this, null, OrganListBean.class, 6);
    }

    void requestPositionList() {
        // No parameters; id 7 hands the list to onPostExecuteForPosition.
        RequestHelper.getEncrypted(ApiUrls.ActionUrls.positionUrl, this, null, PositionListBean.class, 7);
    }

    void submitPersonalInfo(String name, String wx, String sina, String organ, String position, String sign, String labelIds,
                            String summary, int type, String nickname, String sex, String birthday) {
        // Every value is URL-encoded as UTF-8 before it is put. URLEncoder.encode throws on a null
        // string, and the catch below then logs it and no request is sent; labelIds alone is
        // mapped from null to "".
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("userid", URLEncoder.encode(App.getUserBean().getUserId() + "", "utf-8"));
            params.put("NickName", URLEncoder.encode(nickname, "utf-8"));
            params.put("reallyName", URLEncoder.encode(name, "utf-8"));
            params.put("mechanism", URLEncoder.encode(organ, "utf-8"));
            params.put("position", URLEncoder.encode(position, "utf-8"));
            params.put("positionLabel", URLEncoder.encode(labelIds == null ? "" : labelIds, "utf-8"));
            params.put("weixinName", URLEncoder.encode(wx, "utf-8"));
            params.put("xinglangName", URLEncoder.encode(sina, "utf-8"));
            params.put("signature", URLEncoder.encode(sign, "utf-8"));
            params.put("introduction", URLEncoder.encode(summary, "utf-8"));
            params.put("type", URLEncoder.encode(type + "", "utf-8"));
            // The method parameter is the fixed text "getMyDetailed", whatever the field values
            // are.
            params.put("method", URLEncoder.encode("getMyDetailed", "utf-8"));
            params.put("birthday", URLEncoder.encode(birthday, "utf-8"));
            // Sex codes are the inverse of onDataLoaded: "男" gives 1, any other non-empty text gives
            // 2, and empty gives 0.
            if(!TextUtils.isEmpty(sex)){
                if (sex.equals("男")) {
                    params.put("sex", URLEncoder.encode(1 + "", "utf-8"));
                } else {
                    params.put("sex", URLEncoder.encode(2 + "", "utf-8"));
                }
            }
            else {
                params.put("sex", URLEncoder.encode(0+"","utf-8"));
            }
            // onDataLoaded locks the phone field when the profile has a mobile or an email, so the
            // typed value is sent only when both are empty.
            if(TextUtils.isEmpty(personalInfo.getMobile())&&TextUtils.isEmpty(personalInfo.getEmail())) {
                params.put("mobile", URLEncoder.encode(getTrimmedText(phoneText), "utf-8"));
            }
            HashMap<String, Bitmap> images = new HashMap<>();
            // With no avatar the images map stays empty and the request carries only the text
            // parameters.
            if (avatarBitmap != null)
                images.put("images", avatarBitmap);
            // Id 5 routes the reply to onPostExecuteForSubmit, which closes the screen.
            RequestHelper.loadWithCipher(ApiUrls.ActionUrls.addContentUrl, this, params, null, images, EncryptType.NONE, 5);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks run in a fixed order and stop at the first empty field, so only one toast shows;
     * WeChat, Weibo, position, signature, summary, gender and birthday may all be left empty.
     */
    boolean validateInput() {
        if (isTextEmpty(nicknameEdit)) {
            showToast("请输入您的昵称");
            return false;
        }
        if (isTextEmpty(realNameEdit)) {
            showToast("请输入您的真实姓名");
            return false;
        }
        if (isTextEmpty(phoneText)) {
            showToast("请输入手机号码或邮箱");
            return false;
        }
        if (isTextEmpty(organText)) {
            showToast("机构不能为空");
            return false;
        }
        return true;
    }

    @Override
    public void onRefresh() {
        // Uses the lowercase key "userid"; the id 1 reply goes to onPostExecuteForPersonalInfo,
        // not straight to onDataLoaded.
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", App.getUserBean().getUserId() + "");
        RequestHelper.getWithCipher(ApiUrls.ActionUrls.myAllUrl,this,params, EncryptType.NONE, OrganInfoBean.class, 1);
    }

    @Override
    public void onDataLoaded(Object result) {
        OrganInfoBean bean = (OrganInfoBean) result;
        if(!StringUtil.isEmptyOrNull(bean.getNickname())) ((TextView) findViewById(R.id.et_nickname)).setText(bean.getNickname());
        if(!StringUtil.isEmptyOrNull(bean.getUsername())) realNameEdit.setText(bean.getUsername());
        // A mobile number takes priority; an email is shown only when there is no mobile, and
        // either one makes the field non-focusable so it cannot be edited.
        if(!StringUtil.isEmptyOrNull(bean.getMobile())){
            phoneText.setText(bean.getMobile());
            phoneText.setFocusable(false);
        }
        else{
            if(!StringUtil.isEmptyOrNull(bean.getEmail())) {
                ((TextView)findViewById(R.id.tv_phone_num)).setText("邮箱");
                phoneText.setText(bean.getEmail());
                phoneText.setFocusable(false);
            }
        }
        if(!StringUtil.isEmptyOrNull(bean.getTencentwx())) wxEdit.setText(bean.getTencentwx());
        if(!StringUtil.isEmptyOrNull(bean.getSinawb())) sinaEdit.setText(bean.getSinawb());
        if(!StringUtil.isEmptyOrNull(bean.getAgency())) organText.setText(bean.getAgency());
        if(!StringUtil.isEmptyOrNull(bean.getTitle())) positionText.setText(bean.getTitle());
        if(!StringUtil.isEmptyOrNull(bean.getIdea())) signEdit.setText(bean.getIdea());
        if(!StringUtil.isEmptyOrNull(bean.getDetail())) summaryEdit.setText(bean.getDetail());
        birthdayText.setText(bean.getBirthday());
        // Sex code 0 gives an empty text, 1 gives "男", and any other value gives "女"; for example
        // code 2 shows "女".
        genderText.setText(bean.getSex()==0?"":(bean.getSex()==1)?"男":"女");
        // The box is set before the listener is attached, so filling it from the first load sends
        // no switch request.
        realNameCheckBox.setChecked(bean.getIsopenname() == 1);
        realNameCheckBox.setOnCheckedChangeListener(this);
        if (!StringUtil.isEmptyOrNull(bean.getUserimage())) {
            // Keeping the downloaded bitmap means a save without picking a new photo still uploads
            // the current avatar.
            ImageLoader.displayWithListener(this, headerImage, bean.getUserimage(), new ImageLoadListener() {
                @Override
                public void onLoadingComplete(ImageView imageView, String uri, DecodeOptions options, Bitmap loadedImage) {
                    avatarBitmap = loadedImage;
                }
            });
        }
        super.onDataLoaded(result);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results return early, before the super call at the end.
        if (resultCode != RESULT_OK) return;
        // Code 1 is handled before the null-data check because it reads tempPhotoFile and
        // cameraOutputUri, not the returned intent.
        if (requestCode == 1) {
            avatarBitmap = loadAndSaveBitmap(tempPhotoFile.getPath(), "temp.jpg", true);
            if (Build.VERSION.SDK_INT >= 24) {
                cropImageWithSize(cameraOutputUri, 1, 1, 100, 100);
            } else {
                cropImageWithSize(cameraOutputUri, 1, 1, 100, 100);
            }
        }
        if (data == null) return;
        if (requestCode == 2) {
            // Resolve the content URI to a file path.
            Uri selectedImage = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            // The query can return null, and the DATA column can be missing (index -1) or the
            // cursor empty; each case falls back to the URI's own path.
            Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
            String picturePath;
            if (cursor == null) {
                picturePath = selectedImage.getPath();
            } else {
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                picturePath = columnIndex >= 0 && cursor.moveToFirst() ? cursor.getString(columnIndex) : selectedImage.getPath();
                cursor.close();
            }
            avatarBitmap = loadAndSaveBitmap(picturePath, "temp.jpg", false);
            // From API 24 the crop is started on the picked content URI; earlier versions crop
            // tempPhotoFile through a file URI.
            if (Build.VERSION.SDK_INT >= 24) {
                cropImageWithSize(selectedImage, 1, 1, 100, 100);
            } else {
                cropImageWithSize(Uri.fromFile(tempPhotoFile), 1, 1, 100, 100);
            }
        } else if (requestCode == 3) {
            // The crop output is read from cropFileUri, not from the intent; extras or data only
            // have to be present to count as a finished crop.
            Bundle extras = data.getExtras();
            if (extras != null || data.getData() != null) {
                try {
                    InputStream cropStream = getContentResolver().openInputStream(cropFileUri);
                    // The inner finally closes the stream even when decoding throws, before the
                    // outer catch logs the IOException.
                    try {
                        avatarBitmap = BitmapFactory.decodeStream(cropStream);
                    } finally {
                        cropStream.close();
                    }
                    // The cropped bitmap is written to temp.jpg in the app cache dir and then
                    // shown in the header image.
                    BitmapUtils.saveBitmap(avatarBitmap, App.getAppCacheDir().getPath(), "temp.jpg");
                    String widthInfo = "裁剪完后的宽===============" + avatarBitmap.getWidth();
                    String heightInfo = "裁剪完后的高===============" + avatarBitmap.getHeight();
                    headerImage.setImageBitmap(avatarBitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }
        // Reached only for OK results with a non-null intent; the early returns skip it.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // A user toggle sends the switch request; the box's new state is trusted only after
        // onPostExecuteForRealName confirms it.
        if (!ignoreCheckChange) {
            requestRealNameSwitch();
        }
    }

    @Override
    public void onClick(View v) {
        // Each case handles one view id; the super call after the switch runs for every click,
        // handled here or not.
        switch (v.getId()) {
            case R.id.select_prefer:
                requestPreferLabels();
                break;

            case R.id.select_pic:
                checkPermissionAndPickImage();
                break;

            case R.id.header_right_tv:
                // Gender and birthday are passed trimmed, the other fields as typed.
                if (validateInput()) {
                    // selectedLabelIds holds the ids loaded or chosen since this screen was
                    // created, or null if none.
                    submitPersonalInfo(realNameEdit.getText().toString(), wxEdit.getText().toString(),
                            sinaEdit.getText().toString(), organText.getText().toString(), positionText.getText().toString(),
                            signEdit.getText().toString(), selectedLabelIds, summaryEdit.getText().toString(),
                            personalInfo.getUsertype(),nicknameEdit.getText().toString(),getTrimmedText(genderText),getTrimmedText(birthdayText));
                }
                break;
            case R.id.tv_gender:
                // genderListener maps the chosen index back into genders.
                DialogUtils.showListDialog("选择性别", genders, genderListener, "取消", null, this);
                break;
            case R.id.tv_birthday:
                // The picker opens at the current date, not at the stored birthday.
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                DatePickerDialog datePickerDialog = new DatePickerDialog(this, birthdayListener,
                        calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
                break;
        }
        super.onClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The body layout must be added before any findViewById here or in onReset.
        addBodyView(R.layout.activity_complete_personal);
        birthdayText = ((TextView) findViewById(R.id.tv_birthday));
        genderText = ((TextView) findViewById(R.id.tv_gender));
        birthdayText.setOnClickListener(this);
        genderText.setOnClickListener(this);
        setHeaderTitle("个人资料");
        setHeader(R.drawable.btn_back, "保存");
        layoutInflater = LayoutInflater.from(this);
        // Clearing both static values stops a selection from an earlier instance from pre-checking
        // the dialog on this one.
        selectedLabelNames = null;
        selectedLabelIds = null;
        // onReset binds the views before onRefresh starts the request whose callbacks fill them.
        onReset();
        onRefresh();
    }

    @RequestCallback(requestId = 6)
    public void onPostExecuteForSelectOrgan(OrganListBean response) {
        // organNames keeps the list order, so the dialog's which index picks the matching name; an
        // empty list gives a dialog with no items.
        List<OrganBean> jiGouList = response.getJiGou();
        int size = jiGouList.size();
        final String organNames[] = new String[size];
        for (int i = 0; i < size; i++) {
            organNames[i] = jiGouList.get(i).getJiGouName();
        }
        showChoiceDialog("选择机构", organNames, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the name is kept; no organ id is stored or sent.
                organText.setText(organNames[which]);
            }
        }, "取消", null);
    }

    @RequestCallback(requestId = 7)
    public void onPostExecuteForPosition(PositionListBean response) {
        // Same pattern as the organ list: the which index maps straight into positionNames.
        List<PositionBean> positionList = response.getPosition();
        int size = positionList.size();
        final String positionNames[] = new String[size];
        for (int i = 0; i < size; i++) {
            positionNames[i] = positionList.get(i).getPositionName();
        }
        showChoiceDialog("选择职位", positionNames, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                positionText.setText(positionNames[which]);
            }
        }, "取消", null);

    }

    @RequestCallback(requestId = 4)
    public void onPostExecuteForPrefer(PersonalLabelListBean response) {
        // An empty or null list returns without showing any dialog.
        final List<PersonalLabelBean> labelList = response.getData();
        if (labelList == null || labelList.size() <= 0) {
            return;
        }
        String[] selectedLabelArray = null;
        // Pre-checking matches by name against the comma-split selection; for example "A,C" with
        // labels A, B, C gives checked true, false, true.
        if (!TextUtils.isEmpty(selectedLabelNames))
            selectedLabelArray = selectedLabelNames.split(",");
        final String[] labelNames = new String[labelList.size()];
        final boolean[] checked = new boolean[labelList.size()];
        for (int i = 0; i < labelList.size(); i++) {
            labelNames[i] = labelList.get(i).getName();
            if (selectedLabelArray != null) {
                for (int j = 0; j < selectedLabelArray.length; j++) {
                    if (selectedLabelArray[j].equals(labelList.get(i).getName())) {
                        checked[i] = true;
                        break;
                    }
                }
            } else {
                checked[i] = false;
            }
        }
        // The item listener only updates the local checked array; the confirm button reads it,
        // while cancel leaves the stored selection and the chips unchanged.
        showMultiChoiceDialog("选择职业标签", labelNames, checked, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                checked[which] = isChecked;
            }
        }, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Chips are rebuilt from scratch from the checked array on every confirm.
                labelContainer.removeAllViews();
                // Set selected names.
                String selectLabel = "";
                String selectLabelId = "";
                String selectLabels = "";
                for (int i = 0; i < checked.length; i++) {
                    if (checked[i]) {
                        selectLabels += labelNames[i];
                        selectLabels += ",";
                        selectLabelId += labelList.get(i).getId();
                        selectLabelId += ",";
                        View labelView = null;
                        labelView = layoutInflater.inflate(R.layout.lv_article_label, null);
                        TextView name = (TextView) labelView.findViewById(R.id.search_popup_btn);
                        name.setText(labelNames[i]);
                        name.setGravity(Gravity.CENTER);
                        // Each chip gets a 10 dp right margin unless it sits at the last index of
                        // the full list.
                        if (i < checked.length - 1) {
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) name.getLayoutParams();
                            params.setMargins(0, 0, AndroidUtils.dpToPx(ModifyPersonalActivity.this, 10.0F), 0);
                            name.setLayoutParams(params);
                        }
                        labelContainer.addView(labelView);
                    }
                }
                // With nothing checked, the stored names and ids are cleared.
                if (TextUtils.isEmpty(selectLabels)) {
                    selectedLabelNames = "";
                    selectedLabelIds = "";
                    return;
                }
                // The trailing comma is dropped: names "A,C," become "A,C" and ids "3,7," become
                // "3,7".
                selectLabel = selectLabels.substring(0, selectLabels.length() - 1);
                selectLabelId = selectLabelId.substring(0, selectLabelId.length() - 1);
                selectedLabelNames = selectLabel;
                selectedLabelIds = selectLabelId;
            }
        }, "取消", null);
    }

    @RequestCallback(requestId = 2)
    public void onPostExecuteForPersonalLabel(PersonalLabelListBean response) {
        List<PersonalLabelBean> labelList = response.getData();
        if (labelList == null || labelList.size() <= 0) return;
        labelContainer.removeAllViews();
        // Set selected names.
        String selectLabel = "";
        String selectLabelId = "";
        for (int i = 0; i < labelList.size(); i++) {
            PersonalLabelBean labelBean = labelList.get(i);
            if (labelBean.getTag() == 1) {
                selectLabel += labelBean.getName();
                selectLabel += ",";
                selectLabelId += labelBean.getId();
                selectLabelId += ",";
                View labelView = null;
                labelView = layoutInflater.inflate(R.layout.lv_article_label, null);
                TextView name = (TextView) labelView.findViewById(R.id.search_popup_btn);
                name.setText(labelBean.getName());
                name.setGravity(Gravity.CENTER);
                if (i < labelList.size() - 1) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) name.getLayoutParams();
                    params.setMargins(0, 0, AndroidUtils.dpToPx(ModifyPersonalActivity.this, 10.0F), 0);
                    name.setLayoutParams(params);
                }
                labelContainer.addView(labelView);
            }
        }
        if (TextUtils.isEmpty(selectLabel)) {
            // With no tagged label the container is cleared but both static values keep their
            // earlier contents.
            return;
        }
        selectLabel = selectLabel.substring(0, selectLabel.length() - 1);
        selectLabelId = selectLabelId.substring(0, selectLabelId.length() - 1);
        selectedLabelNames = selectLabel;
        selectedLabelIds = selectLabelId;
    }

    @RequestCallback(requestId = 3)
    public void onPostExecuteForRealName(XcfResponse response) {
        // The switch went through: personalInfo takes the value sent. The listener is muted so
        // that setting the box from it sends no second request.
        personalInfo.setIsopenname(personalInfo.getIsopenname() == 1 ? 0 : 1);
        ignoreCheckChange = !ignoreCheckChange;
        realNameCheckBox.setChecked(personalInfo.getIsopenname() == 1);
        ignoreCheckChange = !ignoreCheckChange;
    }

    @RequestCallback(requestId = 5)
    public void onPostExecuteForSubmit(XcfResponse response) {
        // Any reply routed to id 5 counts as success; the screen shows the toast and closes.
        showToast("操作成功");
        finish();
    }

    @RequestCallback(requestId = 1)
    public void onPostExecuteForPersonalInfo(OrganInfoBean response) {
        // Must be stored before onDataLoaded and before any checkbox change, because
        // requestRealNameSwitch reads it.
        personalInfo = response;
        onDataLoaded(response);
        // Labels are requested only after the profile has arrived, so id 2 always follows id 1.
        requestPersonalLabels();
    }

    @Override
    public void onReset() {
        findViewById(R.id.header_right_tv).setOnClickListener(this);
        nicknameEdit = (EditText) findViewById(R.id.et_nickname);
        realNameEdit = (EditText) findViewById(R.id.et_realname);
        phoneText = (TextView) findViewById(R.id.et_phone_num);
        wxEdit = (EditText) findViewById(R.id.et_wx);
        sinaEdit = (EditText) findViewById(R.id.et_sina);
        signEdit = (EditText) findViewById(R.id.et_sign);
        summaryEdit = (EditText) findViewById(R.id.et_summary);
        organText = (EditText) findViewById(R.id.et_organ);
        positionText = (EditText) findViewById(R.id.et_position);
        findViewById(R.id.select_pic).setOnClickListener(this);
        headerImage = (ImageView) findViewById(R.id.header);
        findViewById(R.id.select_prefer).setOnClickListener(this);
        labelContainer = (ViewGroup) findViewById(R.id.container);
        realNameCheckBox = (CheckBox) findViewById(R.id.checkBox1);
        super.onReset();
    }
    /**
     * Index 0 and 1 match sex codes 1 and 2 used in submitPersonalInfo and onDataLoaded.
     */
    String[] genders = {"男", "女"};
    /**
     * which indexes genders, so 0 shows "男" and 1 shows "女".
     */
    DialogInterface.OnClickListener genderListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            genderText.setText(genders[which]);
        }
    };

    DatePickerDialog.OnDateSetListener birthdayListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int day) {
            // month is zero-based, so 1 is added; month and day below 10 get a leading zero, for
            // example month index 2 and day 5 give "03" and "05".
            birthdayText.setText(String.format("%1$s-%2$s-%3$s", year, month+1<10?("0"+(month+1)):month+1, day<10?("0"+day):day));
        }
    };
}
