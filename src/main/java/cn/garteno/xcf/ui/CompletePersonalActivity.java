/*
 * Lets a signed-in user view and complete a profile form, then save it along with an optional
 * avatar image. On creation, onReset binds the views and onRefresh asks for the stored profile.
 * Its reply fills the form and becomes personalInfo, which the real-name checkbox handlers read
 * later. Gender, birthday, organization, position and career-label pickers fill fields or the
 * static label strings that Save sends. Each server reply reaches the method whose
 * @RequestCallback requestId equals the last argument of the RequestHelper call (1 profile, 2
 * real-name flag, 3 save, 4 organizations, 5 positions, 6 labels). Camera, gallery and crop
 * results arrive in onActivityResult and end in avatarBitmap, which submitProfile uploads.
 */
package cn.garteno.xcf.ui;

import android.app.DatePickerDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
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
import cn.garteno.xcf.network.XcfResponse;
import cn.garteno.xcf.network.ApiUrls;
import cn.garteno.xcf.util.PrefsHelper;
import cn.garteno.xcf.util.StringUtil;

import com.valvivia.framework.http.annotation.RequestCallback;

import app.http.RequestHelper;
import app.http.mode.EncryptType;
import app.util2.ImageLoader;
import app.util.AndroidUtils;
import app.util.BitmapUtils;
import app.util.DialogUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Deprecation is suppressed because Resources.getDrawable(int) is used in setPrivacyIndicator. The
 * class is its own OnCheckedChangeListener for the real-name checkbox.
 */
@SuppressWarnings("deprecation")
public class CompletePersonalActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    /**
     * Set by the camera, gallery or crop branches of onActivityResult; submitProfile adds it to
     * the upload only when it is non-null.
     */
    Bitmap avatarBitmap;
    Bitmap tempBitmap;
    ImageView headerImage;

    EditText nicknameEdit;
    EditText realNameEdit;
    TextView phoneLabel;
    TextView phoneText;
    EditText weixinEdit;
    EditText sinaEdit;
    EditText organEdit;
    EditText positionEdit;
    EditText signEdit;
    EditText summaryEdit;

    CheckBox openNameCheckBox;

    LayoutInflater inflater;
    ViewGroup labelContainer;
    /**
     * Comma-joined names and ids of the labels confirmed in the label dialog. Being static, they
     * outlive this activity instance: the names preselect the next dialog and the ids are sent as
     * positionLabel.
     */
    private static String selectedLabelNames = "";
    private static String selectedLabelIds = "";
    /**
     * The value passed to the last requestRealNameUpdate call; callback 2 copies it into
     * personalInfo instead of reading the response body.
     */
    private  boolean realNameFlag  ;


    /**
     * The gender dialog's index picks from this array; submitProfile turns "男" into sex 1 and any
     * other text into 2.
     */
    String[] genderOptions = {"男", "女"};
    /**
     * Null until callback 1 runs; the checkbox paths dereference it, so they depend on the profile
     * having loaded.
     */
    OrganInfoBean personalInfo;
    private TextView genderText;
    private TextView birthdayText;

    DialogInterface.OnClickListener genderClickListener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            genderText.setText(genderOptions[which]);
        }
    };

    DatePickerDialog.OnDateSetListener birthdayDateListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // DatePicker months are zero-based, so one is added before formatting.
            monthOfYear += 1;
            String month;
            String day;
            if (monthOfYear < 10) {
                month = "0" + monthOfYear;
            } else {
                month = monthOfYear + "";
            }

            if (dayOfMonth < 10) {
                day = "0" + dayOfMonth;
            } else {
                day = dayOfMonth + "";
            }
            // For example, monthOfYear 2 and dayOfMonth 5 become "03" and "05", giving
            // "<year>-03-05"; single digits are zero-padded so the text always has two-digit month
            // and day.
            birthdayText.setText(String.format("%1$s-%2$s-%3$s", year, month, day));
        }

    };

    /**
     * Shows the checked drawable only for level 1; every other level gets the default drawable.
     * The label text is always " 公开".
     */
    void setPrivacyIndicator(int privacyLevel, TextView textView) {
        int indicatorId = privacyLevel == 1 ? R.drawable.per_info_cb_checked : R.drawable.per_info_cb_default;
        textView.setText(" 公开");
        Drawable drawable = getResources().getDrawable(indicatorId);
        // setCompoundDrawables draws only drawables that already have bounds, so the bounds are
        // set to the drawable's minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * Stops at the first failing rule, shows one toast and returns false; the order is nickname,
     * then real name, then phone.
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
        // An empty field fails only while the label reads "手机"; with the email label an empty
        // field passes.
        if (isTextEmpty(phoneText) && phoneLabel.getText().toString().equals("手机")) {
            showToast("请输入手机号码");
            return false;
        }
        // When the field shows an email, onDataLoaded changes the label to "邮箱", so the phone pattern
        // is checked only while the label is "手机".
        if (phoneLabel.getText().toString().equals("手机")) {
            // Expects a 1 followed by ten digits, an 11-digit number.
            if (!matchesRegex(phoneText.getText().toString(), "1[0-9]{10}")) {
                showToast("请输入正确的手机号码");
                return false;
            }
        }
        return true;
    }

    /**
     * Lists the user's selectable career labels; the reply goes to the callback with requestId 6.
     */
    void requestPersonalLabels() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", App.getUserBean().getUserId() + "");
        RequestHelper.getWithCipher(ApiUrls.ActionUrls.rolesUrl, this, params, EncryptType.NONE, PersonalLabelListBean.class, 6);
    }

    @RequestCallback(requestId = 6)
    public void onPostExecuteForPersonalLabel(PersonalLabelListBean result) {
        final List<PersonalLabelBean> labels = result.getData();
        // A null or empty list shows no dialog and leaves the current selection unchanged.
        if (labels == null || labels.size() == 0)
            return;

        // Labels are preselected by matching names against the stored comma-joined names, not by
        // id.
        String[] preSelectedLabels = null;
        if (!TextUtils.isEmpty(selectedLabelNames))
            preSelectedLabels = selectedLabelNames.split(",");

        final String[] labelNames = new String[labels.size()];
        // Shared by the item listener and the confirm listener, so toggles made in the dialog are
        // what the confirm step reads.
        final boolean checkedStates[] = new boolean[labels.size()];
        for (int i = 0; i < labels.size(); i++) {
            labelNames[i] = labels.get(i).getName();
            if (preSelectedLabels != null) {
                for (int j = 0; j < preSelectedLabels.length; j++) {
                    if (preSelectedLabels[j].equals(labels.get(i).getName())) {
                        checkedStates[i] = true;
                        break;
                    }
                }
            } else {
                checkedStates[i] = false;
            }
        }

        showMultiChoiceDialog("选择职业标签", labelNames, checkedStates, new DialogInterface.OnMultiChoiceClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                // Only the array changes here; views and stored strings change only when "确定" is
                // pressed, so "取消" discards the toggles.
                checkedStates[which] = isChecked;
            }
        }, "确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The row is rebuilt from scratch on each confirm so it holds only the labels now
                // checked.
                labelContainer.removeAllViews();
                String names = "";
                String ids = "";
                for (int i = 0; i < checkedStates.length; i++) {
                    if (checkedStates[i]) {
                        names += labelNames[i];
                        names += ",";
                        ids += labels.get(i).getId();
                        ids += ",";

                        View labelItem = inflater.inflate(R.layout.lv_article_label, null);
                        TextView textView = (TextView) labelItem.findViewById(R.id.search_popup_btn);
                        textView.setText(labelNames[i]);
                        textView.setGravity(Gravity.CENTER);
                        // Every checked label gets a 10dp right margin except the one at the last
                        // index of the full list. The test uses the list length, not the last
                        // checked item.
                        if (i < checkedStates.length - 1) {
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) textView
                                    .getLayoutParams();
                            params.setMargins(0, 0, AndroidUtils.dpToPx(CompletePersonalActivity.this, 10), 0);
                            textView.setLayoutParams(params);
                        }
                        labelContainer.addView(labelItem);
                    }
                }
                // With nothing checked, the views and the stored names and ids are cleared.
                if (TextUtils.isEmpty(names)) {
                    selectedLabelNames = "";
                    selectedLabelIds = "";
                    return;
                }
                // Drops the trailing comma, e.g. names "A,B," become "A,B" and ids "3,7," become
                // "3,7".
                names = names.substring(0, names.length() - 1);
                ids = ids.substring(0, ids.length() - 1);
                selectedLabelNames = names;
                selectedLabelIds = ids;
            }
        }, "取消", null);
    }

    /**
     * Stores the requested value first so callback 2 can apply it once the server answers.
     */
    void requestRealNameUpdate(boolean openRealName) {
    	realNameFlag = openRealName;
        Map<String, String> params = new HashMap<String, String>();
        params.put("MyId", App.getUserBean().getUserId() + "");
        params.put("IsReal", openRealName ? "1" : "0");
        RequestHelper.getWithCipher(ApiUrls.ActionUrls.isRealNameUrl, this, params, EncryptType.NONE, XcfResponse.class, 2);
    }

    @RequestCallback(requestId = 2)
    public void onPostExecuteForCheckRealname(XcfResponse response) {
        // The local flag follows the request that was sent, whatever the response contains.
        personalInfo.setIsopenname(realNameFlag ? 1 : 0);
        this.ignoreCheckChange = true;
        openNameCheckBox.setChecked(personalInfo.getIsopenname() == 1);
        this.ignoreCheckChange = false;
    }

    /**
     * 下载图片
     */
    public Bitmap downloadBitmap(String urlString) {
        URL url = null;
        Bitmap bitmap = null;
        try {
            url = new URL(urlString);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        try {
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setDoInput(true);
            urlConnection.connect();
            InputStream inputStream = urlConnection.getInputStream();
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    @RequestCallback(requestId = 4)
    public void onPostExecuteForOrgan(OrganListBean result) {
        List<OrganBean> organs = result.getJiGou();
        final String[] organNames = new String[organs.size()];
        for (int i = 0; i < organNames.length; i++) {
            organNames[i] = organs.get(i).getJiGouName();
        }
        showChoiceDialog("选择机构", organNames, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                organEdit.setText(organNames[which]);
            }
        }, "取消", null);
    }

    /**
     * Sends no parameters; the reply is routed to callback 4.
     */
    void requestOrganList() {
        RequestHelper.getEncrypted(ApiUrls.ActionUrls.allJiGouUrl, this, null, OrganListBean.class, 4);
    }

    @RequestCallback(requestId = 5)
    public void onPostExecuteForPosition(PositionListBean result) {
        List<PositionBean> positions = result.getPosition();
        final String[] positionNames = new String[positions.size()];
        for (int i = 0; i < positionNames.length; i++) {
            positionNames[i] = positions.get(i).getPositionName();
        }
        showChoiceDialog("选择职位", positionNames, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                positionEdit.setText(positionNames[which]);
            }
        }, "取消", null);
    }

    /**
     * Sends no parameters; the reply is routed to callback 5.
     */
    void requestPositionList() {
        RequestHelper.getEncrypted(ApiUrls.ActionUrls.positionUrl, this, null, PositionListBean.class, 5);
    }

    @RequestCallback(requestId = 3)
    public void onPostExecuteForSubmit(XcfResponse response) {
        showToast("操作成功");
        openActivity(HomeActivity.class);
        finish();
    }

    /**
     * Maps each argument to its server key, then uploads the fields and the optional avatar in one
     * request whose reply reaches callback 3.
     */
    void submitProfile(String realName, String weixin, String sina, String organ, String position, String idea,
                       String labelIds, String summary, String nickName, String genderStr, String birthdayStr) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userid", App.getUserBean().getUserId() + "");
        params.put("NickName", nickName);
        params.put("reallyName", realName);
        params.put("mechanism", organ);
        params.put("position", position);
        params.put("positionLabel", labelIds);
        params.put("weixinName", weixin);
        params.put("xinglangName", sina);
        params.put("signature", idea);
        params.put("introduction", summary);
        params.put("type", "0");
        // The mobile number is sent only when no "nickname" preference is stored. That is the same
        // preference that decides whether onDataLoaded shows the phone number.
        if (TextUtils.isEmpty(PrefsHelper.getString("nickname"))) {
            params.put("mobile", getTrimmedText(phoneText));
        }
        params.put("method", "getMyDetailed");
        // 生日
        params.put("birthday", birthdayStr);
        // The sex value is derived here: no gender chosen sends "0"; otherwise the field is
        // re-read, "男" gives 1 and anything else gives 2.
        if (TextUtils.isEmpty(genderStr)) {
            params.put("sex", "0");
        } else {
            params.put("sex", (getTrimmedText(genderText).equals("男") ? 1 : 2) + "");
        }

        // The map stays empty when no new avatar was picked, so the save goes ahead without an
        // image.
        Map<String, Bitmap> photos = new HashMap<String, Bitmap>();
        if (avatarBitmap != null) {
            photos.put("images", avatarBitmap);
        }
        RequestHelper.loadWithCipher(ApiUrls.ActionUrls.myDetailedUrl, this, params, null, photos, EncryptType.NONE, 3);
    }

    /**
     * Dispatches by view id; super.onClick runs after every case, including unmatched ids.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_gender:
                DialogUtils.showListDialog("选择性别", genderOptions, genderClickListener, "取消", null, this);
                break;
            case R.id.tv_birthday:
                // The date picker opens on the current date.
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(System.currentTimeMillis());
                DatePickerDialog dialog = new DatePickerDialog(this, birthdayDateListener, cal.get(Calendar.YEAR),
                        cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));

                dialog.show();
                break;
            case R.id.checkBox1:
                // Asks for the opposite of the stored real-name state.
                requestRealNameUpdate(!(personalInfo.getIsopenname() == 1));
                break;
            case R.id.header_right_tv:
                // Nothing is sent unless validation passes. Gender and birthday are passed trimmed
                // and the label ids come from the static string.
                if (validateInput()) {
                    submitProfile(realNameEdit.getText().toString(), weixinEdit.getText().toString(), sinaEdit.getText()
                                    .toString(), organEdit.getText().toString(), positionEdit.getText().toString(), signEdit.getText()
                                    .toString(), selectedLabelIds, summaryEdit.getText().toString(), nicknameEdit.getText()
                                    .toString(), getTrimmedText(genderText), getTrimmedText(birthdayText));
                }
                break;
            case R.id.select_pic:
                checkPermissionAndPickImage();
                break;
            case R.id.header_left_tv:
                openActivity(HomeActivity.class);
                finish();
                break;
            case R.id.select_prefer:
                requestPersonalLabels();
                break;
            default:
                break;
        }

        super.onClick(v);
    }

    /**
     * Sets the layout, wires the gender and birthday fields, chooses the header, binds the views,
     * then loads the profile.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addBodyView(R.layout.activity_complete_personal);
        genderText = (TextView)findViewById(R.id.tv_gender);
        birthdayText = (TextView)findViewById(R.id.tv_birthday);
        genderText.setOnClickListener(this);
        birthdayText.setOnClickListener(this);


        setHeaderTitle("完善个人资料");
        int type = -1;
        // A "type" extra other than -1 gives a header with no left icon (-1); otherwise the header
        // uses btn_del.
        if(getIntent().getExtras()!=null){
            type = getIntent().getExtras().getInt("type", -1);
        }
        if(type!=-1){
            setHeader(-1, "保存");
        }else{
            setHeader(R.drawable.btn_del, "保存");
        }
        inflater = LayoutInflater.from(this);
        // Must run before onRefresh because the profile reply writes into the views that onReset
        // binds.
        onReset();
        if (App.getUserBean() != null) {
            onRefresh();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // When "isThridLogin" is stored as "0", the user id is reset to 0; a missing key gives
            // "-1" and leaves it alone.
            if("0".equals(PrefsHelper.getStringWithDefault("isThridLogin", "-1"))){
                App.getUserBean().setUserId(0);
            }
            PrefsHelper.remove("isThridLogin");
            PrefsHelper.remove("nickname");
            PrefsHelper.remove("path");
            PrefsHelper.remove("name");
            PrefsHelper.remove("readPermissonType");
            // 打开登录
            openActivity(LoginActivity.class);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onReset() {
        findViewById(R.id.header_right_tv).setOnClickListener(this);
        findViewById(R.id.header_left_tv).setOnClickListener(this);
        ((TextView) findViewById(R.id.et_nickname)).setText(App.getUserBean().getNikeName());
        nicknameEdit = (EditText) findViewById(R.id.et_nickname);
        realNameEdit = (EditText) findViewById(R.id.et_realname);
        phoneText = (TextView) findViewById(R.id.et_phone_num);
        phoneLabel = (TextView) findViewById(R.id.tv_phone_num);
        weixinEdit = (EditText) findViewById(R.id.et_wx);
        sinaEdit = (EditText) findViewById(R.id.et_sina);
        signEdit = (EditText) findViewById(R.id.et_sign);
        summaryEdit = (EditText) findViewById(R.id.et_summary);
        organEdit = (EditText) findViewById(R.id.et_organ);
        positionEdit = (EditText) findViewById(R.id.et_position);

        findViewById(R.id.select_pic).setOnClickListener(this);
        headerImage = (ImageView) findViewById(R.id.header);

        findViewById(R.id.select_prefer).setOnClickListener(this);
        labelContainer = (ViewGroup) findViewById(R.id.container);

        openNameCheckBox = (CheckBox) findViewById(R.id.checkBox1);
        super.onReset();

    }

    @Override
    public void onRefresh() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userid", App.getUserBean().getUserId() + "");
        RequestHelper.getWithCipher(ApiUrls.ActionUrls.myAllUrl, this, params, EncryptType.NONE, OrganInfoBean.class, 1);
    }

    @RequestCallback(requestId = 1)
    public void onPostExecuteForPersonalInfo(OrganInfoBean result) {
        this.personalInfo = result;
        onDataLoaded(result);
    }

    @Override
    public void onDataLoaded(Object result) {
        // Each field is overwritten only when the server value is non-empty, so empty values leave
        // the current text in place.
        OrganInfoBean info = (OrganInfoBean) result;
        if (!StringUtil.isEmptyOrNull(info.getNickname()))
            ((TextView) findViewById(R.id.et_nickname)).setText(info.getNickname());
        if (!StringUtil.isEmptyOrNull(info.getUsername()))
            realNameEdit.setText(info.getUsername());

        // email 不为空，则显示email
        if (StringUtil.isEmptyOrNull(info.getEmail()) && TextUtils.isEmpty(PrefsHelper.getString("nickname"))) {
            if (!StringUtil.isEmptyOrNull(info.getMobile())) {
                phoneText.setText(info.getMobile());
            }
        } else {
            // Reached when an email exists or a "nickname" preference is stored, even with an
            // empty email. The relabel also turns off the phone checks in validateInput, and the
            // field stops taking focus.
            phoneLabel.setText("邮箱");
            phoneText.setText(info.getEmail());
            phoneText.setFocusable(false);
        }
        if (!StringUtil.isEmptyOrNull(info.getTencentwx())) {
            weixinEdit.setText(info.getTencentwx());
        }
        if (!StringUtil.isEmptyOrNull(info.getSinawb())) {
            sinaEdit.setText(info.getSinawb());
        }
        if (!StringUtil.isEmptyOrNull(info.getAgency())) {
            organEdit.setText(info.getAgency());
        }
        if (!StringUtil.isEmptyOrNull(info.getTitle())) {
            positionEdit.setText(info.getTitle());
        }
        if (!StringUtil.isEmptyOrNull(info.getIdea())) {
            signEdit.setText(info.getIdea());
        }
        if (!StringUtil.isEmptyOrNull(info.getDetail())) {
            summaryEdit.setText(info.getDetail());
        }

        // The listener is attached only after the box shows the stored state, so filling the form
        // sends no real-name request.
        openNameCheckBox.setChecked(info.getIsopenname() == 1 ? true : false);
        openNameCheckBox.setOnCheckedChangeListener(this);

        // The avatar view is loaded from the profile image only when one is set; a newly picked
        // image is shown later by the crop branch.
        if (!StringUtil.isEmptyOrNull(info.getUserimage())) {
            ImageLoader.display(this, headerImage,  info.getUserimage());
        }
        super.onDataLoaded(result);
    }

    boolean ignoreCheckChange;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK)
            return;
        // 1: 拍照
        if (requestCode == 1) {
            // The camera branch reads tempPhotoFile and needs no intent data. It then starts a
            // crop with 1, 1, 100, 100, whose result returns as request 3.
            avatarBitmap = loadAndSaveBitmap(tempPhotoFile.getPath(), "temp.jpg", true);
            cropImageWithSize(Uri.fromFile(tempPhotoFile), 1, 1, 100, 100);
        }
        // The gallery and crop branches below need the result intent, so a null one ends the
        // handling here.
        if (data == null)
            return;
        // 2: 相册选图，3: 裁剪
        if (requestCode == 2) {
            String picturePath = pickedImagePath(data.getData());
            // If no path could be resolved, no crop is started and avatarBitmap keeps its earlier
            // value.
            if (picturePath != null) {
                avatarBitmap = loadAndSaveBitmap(picturePath, "temp.jpg", false);
                cropImageWithSize(Uri.fromFile(tempPhotoFile), 1, 1, 100, 100);
            }

        } else if (requestCode == 3) {
            if (data.getExtras() != null) {
                try {
                    // The cropped image is read from cropFileUri, not from the intent; the extras
                    // check only gates this branch.
                    Uri uri = cropFileUri;
                    ContentResolver cr = this.getContentResolver();
                    InputStream in = cr.openInputStream(uri);
                    try {
                        avatarBitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        try {
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // Cached as "temp.jpg" under App.getAppCacheDir(), overwriting any earlier pick.
                    BitmapUtils.saveBitmap(avatarBitmap, App.getAppCacheDir().getPath(), "temp.jpg");

                    String widthInfo = "裁剪完后的宽===============" + avatarBitmap.getWidth();
                    String heightInfo = "裁剪完后的高===============" + avatarBitmap.getHeight();
                    headerImage.setImageBitmap(avatarBitmap);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        // The superclass sees only results that pass both early returns.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Set while the real-name response sets the box, so that change sends no repeat request.
        if (ignoreCheckChange) {
            return;
        }
        requestRealNameUpdate(!(personalInfo.getIsopenname() == 1));
    }
}
