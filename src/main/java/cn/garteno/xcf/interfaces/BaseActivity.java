/*
 * Base screen for the app's activities: it supplies a shared layout with a header bar and a body
 * container, plus helpers for dialogs, toasts, navigation, photo capture and cropping, sharing and
 * server requests. onCreate inflates the base layout and caches the top and body containers, so
 * subclasses must call super.onCreate before addBodyView or any setHeader* method. Sharing starts
 * in showCommentDialog, which stores an InputDialog in the shared dialog field. Its confirm click
 * reads sharePlatform to choose between the share library and three encrypted server requests,
 * whose callbacks are bound by request id and all report through onShareToggle. Photo helpers
 * start activities with request codes 1 (camera), 2 (gallery) and 3 (crop), and this class itself
 * only forwards activity results to the share library.
 */
package cn.garteno.xcf.interfaces;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.media.ExifInterface;
import android.media.MediaRecorder;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.util.AndroidUtils;
import app.util.BitmapUtils;
import app.util.ObjectStorageUtils;
import app.http.RequestHelper;
import app.analytics.Analytics;

import cn.garteno.xcf.R;
import cn.garteno.xcf.entity.ArticleBean;
import cn.garteno.xcf.entity.EventBean;
import cn.garteno.xcf.entity.TopicDetailBean;
import cn.garteno.xcf.entity.UserBean;
import cn.garteno.xcf.entity.VotingDetailBean;
import cn.garteno.xcf.network.ApiUrls;
import cn.garteno.xcf.network.XcfResponse;
import cn.garteno.xcf.ui.CommentActivity;
import cn.garteno.xcf.ui.ForgetPwdActivity;
import cn.garteno.xcf.ui.ForgetPwdInputPhoneActivity;
import cn.garteno.xcf.ui.HomeActivity;
import cn.garteno.xcf.ui.LoginActivity;
import cn.garteno.xcf.ui.PersonalInfoActivity;
import cn.garteno.xcf.ui.RegisterActivity;
import cn.garteno.xcf.ui.RegisterStep2Activity;
import cn.garteno.xcf.ui.TopicReleActivity;
import cn.garteno.xcf.ui.UserAgreementActivity;
import cn.garteno.xcf.ui.WelcomeActivity;
import cn.garteno.xcf.util.ActivityStackManager;
import cn.garteno.xcf.util.ImageCache;
import cn.garteno.xcf.util.PrefsHelper;
import cn.garteno.xcf.view.InputDialog;
import cn.garteno.xcf.view.ShareDialog;
import cn.garteno.xcf.view.ShareWxDialog;
import cn.garteno.xcf.view.ShareWxQqDialog;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.valvivia.business.view.OnSizeChangedRelativeLayout;
import com.valvivia.framework.http.annotation.RequestCallback;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import app.constants.AppConstants;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * BaseActivity : 用于抽取公共Acitivity 方法
 */

public class BaseActivity extends FragmentActivity implements View.OnClickListener, ViewCallback, ShareListener,
        OnSizeChangedRelativeLayout.SizeChangedListener {
    /**
     * Assigned from the layout by the setHeader* methods, so they are null until one of those has
     * run.
     */
    public ImageView headerLeftImage;
    public ImageView headerRightImage;
    /**
     * Only setHeaderTexts stores into these two fields; the other header setters declare local
     * variables with the same names, so after them these fields keep whatever they held before.
     */
    public TextView headerLeftText;
    public TextView headerRightText;

    /**
     * MIME type used by both the gallery pick intent and the crop intent.
     */
    protected static final String imageMimeType = "image/*";

    /**
     * bundle is overwritten by the profile click in onClick before it is passed to
     * startActivityWithBundle.
     */
    protected Bundle bundle, extras, launchBundle;
    /**
     * Overwritten by every navigation helper and by takePhoto and pickImageFromGallery, so it
     * holds only the most recently built intent.
     */
    protected Intent intent;
    protected App app;

    /**
     * onClick reads this for the header back button: when it is empty the screen finishes,
     * otherwise HomeActivity is brought to the front.
     */
    protected String token;

    /**
     * The R.id.body view of activity_base; addBodyView inflates subclass layouts into it, so it
     * must be set by onCreate first.
     */
    protected ViewGroup bodyContainer;

    /**
     * Read by shareClickListener when the InputDialog's confirm button is pressed; it must be set
     * before then, because it alone picks which share route runs.
     */
    protected SHARE_MEDIA sharePlatform;

    protected boolean pendingFlag;

    protected String activityName;

    /**
     * Passed as the right icon id by setHeader and setHeaderWithText; being negative, it fails
     * every "> 0" check that would show an icon.
     */
    protected final int noValue = -1;

    protected final int invalidValue = -2;

    protected final int defaultValue = -1;

    /**
     * Object type codes sent as ObjectType by shareToFriend and as objectType by sendTeamMessage:
     * article 1, event 2, topic 3, voting 4. shareToCircle uses literal codes instead, with 5 for
     * voting.
     */
    protected final int shareTypeEvent = 2;

    protected final int shareTypeArticle = 1;

    protected final int shareTypeTopic = 3;

    protected final int shareTypeVoting = 4;

    /**
     * Output target of cropImageWithSize; initFilePaths points it at crop.jpg in the app cache
     * directory.
     */
    protected Uri cropFileUri = null;

    /**
     * Points at crop1.jpg in the app cache directory and can be given as outUri to
     * startCropIntent.
     */
    protected Uri thumbnailFileUri = null;

    /**
     * File the camera writes into; takePhoto wraps it in cameraOutputUri. It lives in the external
     * cache directory, unlike the crop files.
     */
    protected File tempPhotoFile = null;

    protected File recordFile = null;

    MediaRecorder mediaRecorder = null;

    /**
     * The URI given to the camera as EXTRA_OUTPUT: a FileProvider content URI on API 24 and later,
     * a plain file URI on older versions.
     */
    protected Uri cameraOutputUri = null;

    public static LinearLayout sideLayout;
    /**
     * Full-screen image that showOverlayOnce adds straight to the window manager; it is removed on
     * tap or in onDestroy, and both places null it so it is not removed twice.
     */
    ImageView overlayImage;
    private ViewGroup topLayout;

    /**
     * One slot shared by the three share dialogs and the InputDialog. Every show call replaces it,
     * and shareClickListener casts it to InputDialog, so that listener only works while the slot
     * holds one.
     */
    protected Dialog dialog;

    /**
     * Created by showProgressDialog and cleared by dismissProgressDialog only after a visible
     * dialog is dismissed.
     */
    ProgressDialog progressDialog;

    /**
     * A single Toast reused by showToast, so repeated calls update one toast's text and duration.
     */
    Toast toast;

    /**
     * Set only by showOverlayOnce; onDestroy checks it together with overlayImage before removing
     * the overlay.
     */
    WindowManager windowManager;

    /**
     * Positive button of the exit confirmation that onKeyDown shows on entry-level screens.
     */
    DialogInterface.OnClickListener exitClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            finishAndExit();
        }
    };

    /**
     * Click handler given to the InputDialog by showCommentDialog. Every click, on any button,
     * ends by hiding the keyboard and dismissing the dialog, but only the confirm button sends
     * anything.
     */
    View.OnClickListener shareClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_confirm) {
                // TENCENT and SINA go through the share library with the typed text and the dialog
                // image. The next three branches instead send requests to the app server, filling
                // object id, title and image from the bean stored as the dialog's data.
                if (sharePlatform == SHARE_MEDIA.TENCENT || sharePlatform == SHARE_MEDIA.SINA) {
                    shareTextAndImage(sharePlatform, ((InputDialog) dialog).getText(), ((InputDialog) dialog)
                            .getImage());
                } else if (sharePlatform == SHARE_MEDIA.GOOGLEPLUS) {
                    // GOOGLEPLUS sends a chat message through shareToFriend, passing the dialog's
                    // position as the target user id. A null or unmatched data object sends
                    // nothing, and the dialog still closes below.
                    Object data = ((InputDialog) dialog).getData();
                    if (data != null) {
                        if (data instanceof TopicDetailBean) {
                            // 话题
                            TopicDetailBean topicDetailBean = (TopicDetailBean) data;
                            shareToFriend(((InputDialog) dialog).getPosition(), ((InputDialog)dialog).getText(), topicDetailBean.getId(), shareTypeTopic, topicDetailBean.getTitle(), topicDetailBean.getThumbimage());
                        } else if (data instanceof ArticleBean) {
                            // 文章
                            Analytics.onEvent(BaseActivity.this, AppConstants.TrackingEvents.artShareToFriend);
                            ArticleBean articleBean = (ArticleBean) data;
                            shareToFriend(((InputDialog) dialog).getPosition(), ((InputDialog)dialog).getText(), articleBean.getArticleId(), shareTypeArticle, articleBean.getArticleName(), articleBean.getThumbimage());
                        } else if (data instanceof EventBean) {
                            // 活动
                            Analytics.onEvent(BaseActivity.this, AppConstants.TrackingEvents.actShareToFriend);
                            EventBean eventBean = (EventBean) data;
                            shareToFriend(((InputDialog) dialog).getPosition(), ((InputDialog)dialog).getText(), eventBean.getActId(), shareTypeEvent, eventBean.getActName(), eventBean.getSmallImg());
                        } else if (data instanceof VotingDetailBean) {
                            // 投票
                            Analytics.onEvent(BaseActivity.this, AppConstants.TrackingEvents.voteShareToFriend);
                            VotingDetailBean votingDetailBean = (VotingDetailBean) data;
                            shareToFriend(((InputDialog) dialog).getPosition(), ((InputDialog)dialog).getText(), votingDetailBean.getId(), shareTypeVoting, votingDetailBean.getTitle(), votingDetailBean.getNavSmallImg());
                        }
                    }
                } else if (sharePlatform == SHARE_MEDIA.FACEBOOK) {
                    // FACEBOOK sends a team message: the dialog's position becomes the team id,
                    // contentType is shareTypeTopic in all four cases while objectType follows the
                    // bean, and dateString is empty.
                    Object data = ((InputDialog) dialog).getData();
                    if (data != null) {
                        if (data instanceof TopicDetailBean) {
                            // 话题
                            TopicDetailBean topicDetailBean = (TopicDetailBean) data;
                            sendTeamMessage(((InputDialog) dialog).getPosition(), ((InputDialog)dialog).getText(), shareTypeTopic, topicDetailBean.getId(),
                                    shareTypeTopic, topicDetailBean.getTitle(), topicDetailBean.getThumbimage(), "");
                        } else if (data instanceof ArticleBean) {
                            // 文章
                            Analytics.onEvent(BaseActivity.this, AppConstants.TrackingEvents.artShareToGroup);
                            ArticleBean articleBean = (ArticleBean) data;
                            sendTeamMessage(((InputDialog) dialog).getPosition(), ((InputDialog)dialog).getText(), shareTypeTopic, articleBean.getArticleId(),
                                    shareTypeArticle, articleBean.getArticleName(), articleBean.getThumbimage(), "");
                        } else if (data instanceof EventBean) {
                            // 活动
                            Analytics.onEvent(BaseActivity.this, AppConstants.TrackingEvents.actShareToGroup);
                            EventBean eventBean = (EventBean) data;
                            sendTeamMessage(((InputDialog) dialog).getPosition(), ((InputDialog)dialog).getText(), shareTypeTopic, eventBean.getActId(),
                                    shareTypeEvent, eventBean.getActName(), eventBean.getSmallImg(), "");
                        } else if (data instanceof VotingDetailBean) {
                            // 投票
                            Analytics.onEvent(BaseActivity.this, AppConstants.TrackingEvents.voteShareToGroup);
                            VotingDetailBean votingDetailBean = (VotingDetailBean) data;
                            sendTeamMessage(((InputDialog) dialog).getPosition(), ((InputDialog)dialog).getText(), shareTypeTopic, votingDetailBean.getId(),
                                    shareTypeVoting, votingDetailBean.getTitle(), votingDetailBean.getNavSmallImg(), "");
                        }
                    }
                } else if (sharePlatform == SHARE_MEDIA.DOUBAN) {
                    // DOUBAN posts to the circle through shareToCircle with literal type codes:
                    // topic 3, article 1, event 2 and voting 5.
                    Object data = ((InputDialog) dialog).getData();
                    if (data != null) {
                        if (data instanceof TopicDetailBean) {
                            // 话题
                            TopicDetailBean topicDetailBean = (TopicDetailBean) data;
                            shareToCircle(topicDetailBean.getId(), 3, ((InputDialog) dialog).getText());
                        } else if (data instanceof ArticleBean) {
                            // 文章
                            Analytics.onEvent(BaseActivity.this, AppConstants.TrackingEvents.artShareToFriGroup);
                            ArticleBean articleBean = (ArticleBean) data;
                            shareToCircle(articleBean.getArticleId(), 1, ((InputDialog) dialog).getText());
                        } else if (data instanceof EventBean) {
                            // 活动
                            Analytics.onEvent(BaseActivity.this, AppConstants.TrackingEvents.actShareToFriGroup);
                            EventBean eventBean = (EventBean) data;
                            shareToCircle(eventBean.getActId(), 2, ((InputDialog) dialog).getText());
                        } else if (data instanceof VotingDetailBean) {
                            // 投票
                            Analytics.onEvent(BaseActivity.this, AppConstants.TrackingEvents.voteShareToFriGroup);
                            VotingDetailBean votingDetailBean = (VotingDetailBean) data;
                            shareToCircle(votingDetailBean.getId(), 5, ((InputDialog) dialog).getText());
                        }
                    }
                }
            }

            // Runs after every click, then empties the dialog slot so that later show calls start
            // from a fresh dialog.
            hideKeyboard(((InputDialog) dialog).getEditText());
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
            }
        }
    };

    /**
     * Measures with UNSPECIFIED specs, so getMeasuredWidth gives the view's natural width even
     * before the first layout pass; adjustHeaderLayout depends on this.
     */
    private void measureView(View view) {
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Maps the EXIF orientation tag to clockwise degrees: 90, 180 or 270 for the rotate values. It
     * returns 0 for normal, for mirrored or transposed values, for a missing tag and when the file
     * cannot be read.
     */
    private int readExifRotation(String photoPath) {
        // 通过EXIF判断旋转角度
        int rotateAngle = 0;
        try {
            ExifInterface exifReader = new ExifInterface(photoPath);
            int orientation = exifReader.getAttributeInt(ExifInterface
                    .TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_NORMAL:
                    rotateAngle = 0;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotateAngle = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotateAngle = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotateAngle = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return rotateAngle;
    }

    /**
     * Creates a new filtered bitmap and leaves the source unchanged. For 90 or 270 degrees the
     * sides swap, so a 4000x3000 photo becomes 3000x4000.
     */
    private Bitmap rotateBitmap(int rotateAngle, Bitmap srcBitmap) {
        // 旋转图片
        Matrix matrix = new Matrix();
        matrix.postRotate(rotateAngle);
        Bitmap tempBmp = Bitmap.createBitmap(srcBitmap, 0, 0, srcBitmap.getWidth
                (), srcBitmap.getHeight(), matrix, true);
        return tempBmp;
    }

    /**
     * Sends a team message through RequestHelper with request id 103, which
     * onPostExecuteForSendMsg answers. Each value is joined with an empty string, so a null title
     * or image is sent as the text "null". App.getUserBean() must not be null.
     */
    private void sendTeamMessage(int targetUserId, String content, int contentType, int objectId, int
            objectType, String objectTitle, String objectImage, String dateString) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", App.getUserBean().getUserId() + "");
        params.put("teamId", targetUserId + "");
        params.put("content", content + "");
        params.put("contentType", contentType + "");
        params.put("objectId", objectId + "");
        params.put("objectType", objectType + "");
        params.put("objectTitle", objectTitle + "");
        params.put("objectImage", objectImage + "");
        params.put("dateString", dateString + "");
        RequestHelper.getEncrypted(ApiUrls.TeamUrls.sendTeamMessageUrl, this, params, XcfResponse.class, 103);
    }

    /**
     * Request id 102, answered by onPostExecuteForShare2Circle. The content is put as is, so
     * unlike sendTeamMessage a null text stays null in the map.
     */
    private void shareToCircle(int objectId, int objectType, String content) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userid", App.getUserBean().getUserId() + "");
        params.put("objectid", objectId + "");
        params.put("type", objectType + "");
        params.put("content", content);
        RequestHelper.getEncrypted(ApiUrls.ActionUrls.shareFriendsCircleUrl, this, params, XcfResponse.class, 102);
    }

    /**
     * This callback and the two for ids 101 and 103 call onShareToggle(null, true) without reading
     * the result, so subclasses get the same signal from all three server shares.
     */
    @RequestCallback(requestId = 102)
    public void onPostExecuteForShare2Circle(XcfResponse result) {
        onShareToggle(null, true);
    }

    @RequestCallback(requestId = 103)
    public void onPostExecuteForSendMsg(XcfResponse result) {
        onShareToggle(null, true);
    }

    /**
     * Request id 101, answered by onPostExecuteForShare2Friend. These keys use the capitalised
     * "Object..." spelling, while sendTeamMessage uses lower-case keys.
     */
    private void shareToFriend(int targetUserId, String content, int objectId, int objectType, String objectTitle, String objectImage) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("sourceUserId", App.getUserBean().getUserId() + "");
        params.put("targetUserId", targetUserId + "");
        params.put("content", content);
        params.put("ObjectId", objectId + "");
        params.put("ObjectType", objectType + "");
        params.put("ObjectTitle", objectTitle);
        params.put("ObjectImage", objectImage);
        RequestHelper.getEncrypted(ApiUrls.ActionUrls.shareToChatUrl, this, params, XcfResponse.class, 101);
    }

    @RequestCallback(requestId = 101)
    public void onPostExecuteForShare2Friend(XcfResponse result) {
        onShareToggle(null, true);
    }

    /**
     * Each of the three share dialog builders replaces whatever dialog is in the shared slot, can
     * be cancelled by touching outside, and passes the caller's listener straight to the dialog.
     */
    protected void showShare2WXDialog(View.OnClickListener listener) {
        dialog = new ShareWxDialog(this, R.style.CustomDialogStyle);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setWindowAnimations(R.style.IPhonePopupAnimation);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        ((ShareWxDialog) dialog).setListener(listener);
        dialog.show();
    }

    protected void showShare2WXQQDialog(View.OnClickListener listener) {
        dialog = new ShareWxQqDialog(this, R.style.CustomDialogStyle);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setWindowAnimations(R.style.IPhonePopupAnimation);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        ((ShareWxQqDialog) dialog).setListener(listener);
        dialog.show();
    }

    protected void showShareDialog(View.OnClickListener listener) {
        dialog = new ShareDialog(this, R.style.CustomDialogStyle);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setWindowAnimations(R.style.IPhonePopupAnimation);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        ((ShareDialog) dialog).setListener(listener);
        dialog.show();
    }

    /**
     * Unlike the end of shareClickListener, this clears the slot even when the dialog is not
     * showing.
     */
    protected void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    /**
     * Replaces all content of the header container with the given view.
     */
    protected void setHeaderView(View headerview) {
        ViewGroup header = (ViewGroup) findViewById(R.id.container_header);
        header.removeAllViews();
        header.addView(headerview);
    }

    /**
     * Sets the title with fake bold text. For CommentActivity and TopicReleActivity it then clears
     * the header container and inflates a radio group into it.
     */
    protected void setHeaderTitle(String title) {
        TextView titleText = (TextView) findViewById(R.id.header_title);
        titleText.setText(title);
        titleText.getPaint().setFakeBoldText(true);

        if (this instanceof CommentActivity || this instanceof TopicReleActivity) {
            ViewGroup header = (ViewGroup) findViewById(R.id.container_header);
            header.removeAllViews();
            LayoutInflater.from(this).inflate(R.layout.layout_header_radiogroup, header);
        }
    }

    /**
     * An id of 0 or less leaves the left icon as it was and hides the right icon. Only btn_back
     * also shows the "返回" label with a 3dp gap and routes clicks on the icon's parent to onClick.
     */
    protected void setHeaderIcons(int resIdLeft, int resIdRight) {
        headerLeftImage = (ImageView) findViewById(R.id.header_left);
        headerRightImage = (ImageView) findViewById(R.id.header_right);
        TextView headerLeftText = (TextView) findViewById(R.id.header_left_tv);
        TextView headerRightText = (TextView) findViewById(R.id.header_right_tv);

        if (resIdLeft > 0) {
            headerLeftImage.setImageResource(resIdLeft);
            headerLeftImage.setVisibility(View.VISIBLE);
            if (resIdLeft == R.drawable.btn_back) {
                headerLeftText.setText("返回");
                headerLeftText.setVisibility(View.VISIBLE);
                int margin = AndroidUtils.dpToPx(this, 3.0F);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headerLeftText.getLayoutParams();
                params.leftMargin = margin;
                headerLeftText.setLayoutParams(params);
                ((View) headerLeftImage.getParent()).setOnClickListener(this);
            }
        }
        if (resIdRight > 0) {
            headerRightImage.setImageResource(resIdRight);
            headerRightImage.setVisibility(View.VISIBLE);
        } else {
            headerRightImage.setVisibility(View.GONE);
        }
        // Called last so that the title width is computed from the side sizes just set.
        adjustHeaderLayout();
    }

    /**
     * Like setHeaderIcons, except that any positive left icon gets the caller's label and the back
     * click, not only btn_back.
     */
    protected void setHeaderWithLeftText(int resIdLeft, int resIdRight, String leftText) {
        headerLeftImage = (ImageView) findViewById(R.id.header_left);
        headerRightImage = (ImageView) findViewById(R.id.header_right);
        TextView headerLeftText = (TextView) findViewById(R.id.header_left_tv);
        TextView headerRightText = (TextView) findViewById(R.id.header_right_tv);

        if (resIdLeft > 0) {
            headerLeftImage.setImageResource(resIdLeft);
            headerLeftImage.setVisibility(View.VISIBLE);
            headerLeftText.setText(leftText);
            headerLeftText.setVisibility(View.VISIBLE);
            int margin = AndroidUtils.dpToPx(this, 3.0F);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headerLeftText.getLayoutParams();
            params.leftMargin = margin;
            headerLeftText.setLayoutParams(params);
            ((View) headerLeftImage.getParent()).setOnClickListener(this);
        }
        if (resIdRight > 0) {
            headerRightImage.setImageResource(resIdRight);
            headerRightImage.setVisibility(View.VISIBLE);
        } else {
            headerRightImage.setVisibility(View.GONE);
        }
        adjustHeaderLayout();
    }

    protected void setHeader(int resIdLeft, String textRight) {
        // Delegates with noValue as the right icon.
        setHeaderWithButtons(resIdLeft, textRight, noValue);
    }

    /**
     * Skips all icon and text work when either header image is missing from the layout, but still
     * calls adjustHeaderLayout. The right text is always shown.
     */
    protected void setHeaderWithButtons(int resIdLeft, String textRight, int resIdRight) {
        headerLeftImage = (ImageView) findViewById(R.id.header_left);
        ImageView rightImage = (ImageView) findViewById(R.id.header_right);
        TextView headerLeftText = (TextView) findViewById(R.id.header_left_tv);
        TextView headerRightText = (TextView) findViewById(R.id.header_right_tv);
        if (headerLeftImage != null && rightImage != null) {
            if (resIdLeft > 0) {
                headerLeftImage.setImageResource(resIdLeft);
                headerLeftImage.setVisibility(View.VISIBLE);
                if (resIdLeft == R.drawable.btn_back) {
                    headerLeftText.setText("返回");
                    headerLeftText.setVisibility(View.VISIBLE);
                    int margin = AndroidUtils.dpToPx(this, 3.0F);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headerLeftText.getLayoutParams();
                    params.leftMargin = margin;
                    headerLeftText.setLayoutParams(params);
                    ((View) headerLeftImage.getParent()).setOnClickListener(this);
                } else if (resIdLeft == R.drawable.btn_del) {
                    headerLeftImage.setImageResource(R.drawable.btn_back);
                    headerLeftText.setText("跳过");
                    headerLeftText.setVisibility(View.VISIBLE);
                    int margin = AndroidUtils.dpToPx(this, 3.0F);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headerLeftText.getLayoutParams();
                    params.leftMargin = margin;
                    headerLeftText.setLayoutParams(params);
                }
            }
            headerRightText.setVisibility(View.VISIBLE);
            headerRightText.setText(textRight);
        }
        adjustHeaderLayout();
    }

    /**
     * Text-only header: the left icon is hidden, so the label gets a 16dp margin instead of the
     * 3dp gap used next to an icon. The text views are stored in the fields here.
     */
    protected void setHeaderTexts(String textLeft, String textRight) {
        headerLeftImage = (ImageView) findViewById(R.id.header_left);
        ImageView rightImage = (ImageView) findViewById(R.id.header_right);
        headerLeftText = (TextView) findViewById(R.id.header_left_tv);
        headerRightText = (TextView) findViewById(R.id.header_right_tv);
        if (headerLeftImage != null && rightImage != null) {
            headerLeftImage.setVisibility(View.GONE);
            headerLeftText.setText(textLeft);
            headerLeftText.setVisibility(View.VISIBLE);
            int margin = AndroidUtils.dpToPx(this, 16.0F);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headerLeftText.getLayoutParams();
            params.leftMargin = margin;
            headerLeftText.setLayoutParams(params);
            headerRightText.setVisibility(View.VISIBLE);
            headerRightText.setText(textRight);
        }
        adjustHeaderLayout();
    }

    protected void setHeaderWithText(int resIdLeft, String textRight, String left_tv) {
        // Delegates with noValue as the right icon.
        setHeaderWithLeftAndRight(resIdLeft, textRight, noValue, left_tv);
    }

    /**
     * 设置左右
     */
    protected void setHeaderWithLeftAndRight(int resIdLeft, String textRight, int resIdRight, String left_tv) {
        headerLeftImage = (ImageView) findViewById(R.id.header_left);
        ImageView rightImage = (ImageView) findViewById(R.id.header_right);
        TextView headerLeftText = (TextView) findViewById(R.id.header_left_tv);
        TextView headerRightText = (TextView) findViewById(R.id.header_right_tv);
        if (headerLeftImage != null && rightImage != null) {
            if (resIdLeft > 0) {
                headerLeftImage.setImageResource(resIdLeft);
                headerLeftImage.setVisibility(View.VISIBLE);
                headerLeftText.setText(left_tv);
                headerLeftText.setVisibility(View.VISIBLE);
                int margin = AndroidUtils.dpToPx(this, 3.0F);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headerLeftText.getLayoutParams();
                params.leftMargin = margin;
                headerLeftText.setLayoutParams(params);
                ((View) headerLeftImage.getParent()).setOnClickListener(this);
            }
            headerRightText.setVisibility(View.VISIBLE);
            headerRightText.setText(textRight);
            // Only this setter makes the right text clickable. The base onClick has no case for
            // it, so subclasses handle it by overriding onClick.
            headerRightText.setOnClickListener(this);
        }
        adjustHeaderLayout();
    }

    /**
     * The title area gets whatever width remains after reserving the wider side on both sides,
     * which keeps the title centred. With a 1080px screen, sides of 200 and 150 px and a density
     * of 3, the width is 1080 - 400 - 30 = 650. The top bar height is 13.75% of the screen width,
     * for example 148 px for a 1080px screen.
     */
    protected void adjustHeaderLayout() {
        View leftLayout = findViewById(R.id.linearLayout_left);
        View rightLayout = findViewById(R.id.linearLayout_right);
        measureView(leftLayout);
        measureView(rightLayout);
        int maxWidth = Math.max(leftLayout.getMeasuredWidth(), rightLayout.getMeasuredWidth());
        ViewGroup header = (ViewGroup) findViewById(R.id.container_header);
        RelativeLayout.LayoutParams headerParams = (RelativeLayout.LayoutParams) header.getLayoutParams();
        // 标题区域宽度 = 屏宽 - 两侧较宽者的两倍 - 10dp
        headerParams.width = AndroidUtils.getScreenWidth(this) - maxWidth * 2 - AndroidUtils.dpToPx(this, 10.0F);
        header.setLayoutParams(headerParams);
        View parent = (View) findViewById(R.id.top_layout).getParent();
        // isAssignableFrom matches when the parent's class is this class or one of its
        // superclasses, so a parent of a subclass of these layouts matches no branch and the
        // height is left unchanged.
        if (parent.getClass().isAssignableFrom(LinearLayout.class)) {
            LinearLayout.LayoutParams topParams = (LinearLayout.LayoutParams) findViewById(R.id.top_layout)
                    .getLayoutParams();
            topParams.height = (int) (AndroidUtils.getScreenWidth(this) * 0.1375F);
            findViewById(R.id.top_layout).setLayoutParams(topParams);
        } else if (parent.getClass().isAssignableFrom(RelativeLayout.class)) {
            RelativeLayout.LayoutParams topParams = (RelativeLayout.LayoutParams) findViewById(R.id.top_layout)
                    .getLayoutParams();
            topParams.height = (int) (AndroidUtils.getScreenWidth(this) * 0.1375F);
            findViewById(R.id.top_layout).setLayoutParams(topParams);
        } else if (parent.getClass().isAssignableFrom(FrameLayout.class)) {
            FrameLayout.LayoutParams topParams = (FrameLayout.LayoutParams) findViewById(R.id.top_layout)
                    .getLayoutParams();
            topParams.height = (int) (AndroidUtils.getScreenWidth(this) * 0.1375F);
            findViewById(R.id.top_layout).setLayoutParams(topParams);
        }
        // Makes the whole top bar clickable; the base onClick has no case for its id, so such
        // clicks do nothing unless a subclass handles them.
        findViewById(R.id.top_layout).setOnClickListener(this);
    }

    protected void addBodyView(int layoutResId) {
        // Inflated without a parent, so the layout's own root parameters are dropped and replaced
        // by MATCH_PARENT on both axes.
        View view = LayoutInflater.from(this).inflate(layoutResId, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        bodyContainer.addView(view, params);
    }

    /**
     * Uses the field's window token, so the keyboard is closed for the whole window, not just for
     * that field.
     */
    protected void hideKeyboard(EditText editText) {
        // 收键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(),
                0);
    }

    /**
     * Text that holds only whitespace counts as empty because it is trimmed first.
     */
    protected boolean isTextEmpty(TextView text) {
        return TextUtils.isEmpty(text.getText().toString().trim());
    }

    protected String getTrimmedText(TextView text) {
        return text.getText().toString().trim();
    }

    /**
     * Adds the stored font size and the screen width in pixels to the request parameters, creating
     * the map when null is passed. A missing "sp_font" gives 20 and a stored "24" gives size=24. A
     * non-numeric stored value throws NumberFormatException.
     */
    public HashMap<String, String> addCommonParams(HashMap<String, String> params) {
        if (params == null) {
            params = new HashMap<String, String>();
        }
        String size = AndroidUtils.getSharedPreferenceString(this, getPackageName(), "sp_font");
        int font = TextUtils.isEmpty(size) ? 20 : Integer.parseInt(size);
        params.put("size", font + "");
        params.put("screenSize", AndroidUtils.getScreenWidth(this) + "");
        return params;
    }

    /**
     * The slide animation runs only when no animation argument is given at all; passing true or
     * false skips it, since the check is on the array length. The same rule holds for the other
     * start helpers.
     */
    protected void startActivityWithFlags(Class<?> cls, int flags, boolean... animation) {
        intent = new Intent(BaseActivity.this, cls);
        intent.setFlags(flags);
        startActivity(intent);
        if (animation != null && animation.length == 0)
            overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }

    /**
     * Confirming calls logout; the cancel button has no listener and only closes the dialog.
     */
    protected void showLogoutDialog() {
        showConfirmDialog("提示", "确定要注销吗？", "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                logout();
            }
        }, "取消", null);
    }

    /**
     * Compiles the pattern on every call and requires the whole value to match, so "ab" against
     * "a" is false.
     */
    protected boolean matchesRegex(String value, String regex) {
        Pattern pattern = Pattern.compile(regex);
        return pattern.matcher(value).matches();
    }

    /**
     * Turns off auto-login and clears the stored user id, then saves the user bean with that flag
     * so a later launch reads it. It then finishes HomeActivity, removes the cached profile
     * preferences, opens LoginActivity with CLEAR_TOP and SINGLE_TOP, and finishes this screen.
     */
    protected void logout() {
        App.getUserBean().setCanAutoLogin(false);
        AndroidUtils.putSharedPreferenceString(this, getPackageName(), "sp_userid", "");
        ActivityStackManager.getInstance().finishActivity(HomeActivity.class);
        ObjectStorageUtils.writeObject(this, App.getUserBean(), "userbean");
        PrefsHelper.remove("isThridLogin");
        PrefsHelper.remove("nickname");
        PrefsHelper.remove("path");
        PrefsHelper.remove("name");
        PrefsHelper.remove("readPermissonType");
        startActivityWithFlags(LoginActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        finish();
    }

    protected void startActivityWithBundle(Class<?> cls, Bundle bundle, boolean... animation) {
        intent = new Intent(BaseActivity.this, cls);
        intent.putExtras(bundle);
        startActivity(intent);
        if (animation != null && animation.length == 0)
            overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }

    /**
     * The field is nulled only when a visible dialog is dismissed; a dialog that is not showing
     * stays referenced.
     */
    protected void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    protected void showProgress(String hintContent, boolean cancelable) {
        showProgressDialog(hintContent, cancelable, null);
    }

    /**
     * Returns at once when a progress dialog is already visible, so the new message and cancel
     * listener are ignored. Touching outside never cancels it; the back key cancels it only when
     * cancelable is true.
     */
    protected void showProgressDialog(final String content, boolean cancelable, final DialogInterface.OnCancelListener listener) {
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }

        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("操作提示");
        progressDialog.setMessage(content);
        progressDialog.setCancelable(cancelable);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnCancelListener(listener);
        progressDialog.show();
    }

    protected void showToast(String string) {
        if (toast == null) {
            toast = Toast.makeText(this, string, Toast.LENGTH_LONG);
        } else {
            toast.setText(string);
            toast.setDuration(Toast.LENGTH_LONG);
        }

        toast.show();
    }

    /**
     * Thin AlertDialog builders; a null button listener gives a button that only closes the
     * dialog.
     */
    protected void showMultiChoiceDialog(String title, CharSequence[] items, boolean[] stateArray,
                                         DialogInterface.OnMultiChoiceClickListener listener, String positiveButtonName,
                                         DialogInterface.OnClickListener posListener, String negativeName,
                                         DialogInterface.OnClickListener negListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMultiChoiceItems(items, stateArray, listener);
        builder.setPositiveButton(positiveButtonName, posListener);
        builder.setNegativeButton(negativeName, negListener);
        builder.create().show();
    }

    protected void showConfirmDialog(String title, String message, String positiveButtonName, DialogInterface
            .OnClickListener posListener, String negativeButtonName, DialogInterface.OnClickListener negListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(positiveButtonName, posListener);
        builder.setNegativeButton(negativeButtonName, negListener);
        builder.create().show();
    }

    protected void showChoiceDialog(String title, CharSequence[] items, DialogInterface.OnClickListener listener,
                                    String positiveButtonName, DialogInterface.OnClickListener posListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setItems(items, listener);
        builder.setPositiveButton(positiveButtonName, posListener);
        builder.create().show();
    }

    protected void showAlertDialog(String title, String message, String positiveButtonName, DialogInterface
            .OnClickListener posListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(positiveButtonName, posListener);
        builder.create().show();
    }

    /**
     * Returns the key's value as a string, for example "1" for key "a" in {"a":1}, and null when
     * the text is not a JSON object or the key is absent, because getString throws for a missing
     * key.
     */
    protected String getJsonString(String jsonString, String key) {
        String result = null;
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            result = jsonObject.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Reads "pageSize" from a JSON object and falls back to 5 when the key is missing or not
     * numeric, or when the text is not valid JSON.
     */
    protected int getPageSize(String pageInfo) {

        int result = 5;
        try {
            JSONObject jsonObject = new JSONObject(pageInfo);
            result = jsonObject.optInt("pageSize", 5);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base layout is set here, so subclasses must add content through addBodyView rather
        // than calling setContentView again, or the header and body views looked up below would be
        // lost.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        topLayout = (ViewGroup) findViewById(R.id.top_layout);
        bodyContainer = (ViewGroup) findViewById(R.id.body);

        // The stack manager gets only a weak reference, so this screen can still be collected
        // after it is destroyed.
        ActivityStackManager.getInstance().pushActivity(new WeakReference<>(this));
        app = (App) getApplicationContext();

        initFilePaths();
        initActivityName();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to the share library only once the "is_first" preference holds a
        // value; onDestroy applies the same check before releasing it.
        if (!TextUtils.isEmpty(AndroidUtils.getSharedPreferenceString(BaseActivity.this, getPackageName(), "is_first"))) {
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Fixed file names, so each screen reuses the same temporary photo, recording and crop files
     * and a new capture overwrites the previous one.
     */
    void initFilePaths() {
        tempPhotoFile = new File(getExternalCacheDir() + "/temp.jpg");
        recordFile = new File(App.getAppCacheDir() + "/record.3gp");
        cropFileUri = Uri.fromFile(new File(App.getAppCacheDir() + "/crop.jpg"));
        thumbnailFileUri = Uri.fromFile(new File(App.getAppCacheDir() + "/crop1.jpg"));
    }

    void initActivityName() {
        activityName = this.getClass().getSimpleName();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.header_left:
            case R.id.header_left_tv:
            case R.id.linearLayout_left:
                // With no token the screen closes with a slide-out; with a token, HomeActivity is
                // brought to the front and the activities above it are cleared.
                if (TextUtils.isEmpty(token)) {
                    finish();
                    overridePendingTransition(0, R.anim.push_left_out);
                } else {
                    startActivityWithFlags(HomeActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                }
                break;

            case R.id.header:
            case R.id.tv_sub_author:
            case R.id.tv_author:
            case R.id.tv_nickname:
            case R.id.tv_sub_author1:
                // The view must carry a user id under the R.id.header_or_nickname tag. A missing
                // tag or a non-numeric value throws, is caught and printed, and no navigation
                // happens.
                try {
                    bundle = new Bundle();
                    bundle.putInt("id", Integer.valueOf(view
                            .getTag(R.id.header_or_nickname).toString()));
                    startActivityWithBundle(PersonalInfoActivity.class, bundle);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The overlay sits directly in the window manager, outside this activity's view tree, so
        // it has to be removed by hand here.
        if (overlayImage != null && windowManager != null) {
            windowManager.removeViewImmediate(overlayImage);
            overlayImage = null;
        }

        if (!TextUtils.isEmpty(AndroidUtils.getSharedPreferenceString(BaseActivity.this, getPackageName(), "is_first"))) {
            UMShareAPI.get(this).release();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The listed entry-level screens ask for confirmation before exiting. Every other screen
        // finishes with a slide-out, and the key event is then still passed to super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (activityName.equals(HomeActivity.class.getSimpleName()) || activityName.equals(LoginActivity.class
                    .getSimpleName()) || activityName.equals(WelcomeActivity.class.getSimpleName()) || activityName
                    .equals(RegisterActivity.class.getSimpleName()) || activityName.equals(RegisterStep2Activity
                    .class.getSimpleName()) || activityName.equals(ForgetPwdActivity.class.getSimpleName()) ||
                    activityName.equals(ForgetPwdInputPhoneActivity.class.getSimpleName()) || activityName.equals
                    (UserAgreementActivity.class.getSimpleName())) {
                showConfirmDialog("提示", "确定要退出吗？", "确定", exitClickListener, "取消", null);
                return true;
            }
            finish();
            overridePendingTransition(0, R.anim.push_left_out);
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void finishAndExit() {
        // Reports the exit to analytics before finishing; only this activity is finished.
        Analytics.onAppExit(this);

        finish();
    }

    /**
     * Starts the activity without extras or flags, with the same animation rule as
     * startActivityWithFlags.
     */
    protected void openActivity(Class<?> cls, boolean... animation) {
        intent = new Intent(BaseActivity.this, cls);
        startActivity(intent);
        if (animation != null && animation.length == 0)
            overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }

    /**
     * A null response counts as not a real user; otherwise only an isRealUser value of 1 counts as
     * one.
     */
    @RequestCallback(requestId = 100)
    public void onPostExecuteForCheckAuth(UserBean result) {
        if (result == null) {
            onRealUserChecked(false);
            return;
        }

        onRealUserChecked(result.getIsRealUser() == 1);
    }

    protected void fetchUserInfo(int userId) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("UserId", userId + "");
        // Request id 100 is bound to onPostExecuteForCheckAuth, which turns the returned UserBean
        // into onRealUserChecked.
        RequestHelper.getEncrypted(ApiUrls.ActionUrls.isCheckUrl, this, params, UserBean.class, 100, false);
    }

    /**
     * Shows a full-screen guide image once per preference key: the key gets a non-empty marker
     * before the image is added, so later calls with the same key do nothing. A tap on the image
     * removes it.
     */
    protected void showOverlayOnce(String key, int resId) {
        String value = AndroidUtils.getSharedPreferenceString(this, getPackageName(), key);
        if (TextUtils.isEmpty(value)) {
            AndroidUtils.putSharedPreferenceString(this, getPackageName(), key, "123");

            final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            lp.format = PixelFormat.TRANSLUCENT;
            windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

            final WindowManager.LayoutParams imageLayoutParams = new WindowManager.LayoutParams();
            imageLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            imageLayoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            overlayImage = new ImageView(this);
            overlayImage.setImageResource(resId);
            overlayImage.setScaleType(ImageView.ScaleType.FIT_XY);
            overlayImage.setLayoutParams(imageLayoutParams);
            overlayImage.setOnClickListener(overlayCloseListener);
            // The image is added with the translucent MATCH_PARENT window parameters, not with the
            // layout parameters set on it above.
            windowManager.addView(overlayImage, lp);
        }
    }

    /**
     * Passes null data and position 0, so confirming for TENCENT or SINA shares text and image,
     * while the server-share platforms send nothing.
     */
    protected void showShareDialogWithImage(String title, String text, Bitmap bitmap) {
        showCommentDialog(title, text, bitmap, null, 0);
    }

    /**
     * Fills the shared dialog slot with an InputDialog tied to shareClickListener. The data object
     * and position are kept on the dialog for that listener to read on confirm.
     */
    protected void showCommentDialog(String title, String text, Bitmap bitmap, Object data, int position) {
        dialog = new InputDialog(this, R.style.CustomDialogStyle);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        ((InputDialog) dialog).setListener(shareClickListener);
        ((InputDialog) dialog).setImage(bitmap);
        ((InputDialog) dialog).setDialogTitle(title);
        ((InputDialog) dialog).setData(data);
        ((InputDialog) dialog).setPosition(position);
        dialog.show();

        // Prefilled text is set after show, and the cursor is moved to its end.
        if (!TextUtils.isEmpty(text)) {
            ((InputDialog) dialog).getEditText().setText(text);
            ((InputDialog) dialog).getEditText().setSelection(((InputDialog) dialog).getEditText().length());
        }
    }

    /**
     * Rounds up: 11 items with a page size of 5 give 2 full pages plus a remainder, so 3. An empty
     * list gives 0, and a page size of 0 throws ArithmeticException.
     */
    protected int getPageCount(List<?> data, int pageSize) {
        int rest = data.size() % pageSize;
        int pageCount = data.size() / pageSize;
        return rest != 0 ? pageCount + 1 : pageCount;
    }

    /**
     * Combines extras and flags; the same animation rule as startActivityWithFlags applies.
     */
    protected void startActivityWithBundleFlags(Class<?> cls, Bundle bundle, int flags, boolean... animation) {
        intent = new Intent(this, cls);
        intent.putExtras(bundle);
        intent.setFlags(flags);
        startActivity(intent);

        if (animation != null && animation.length == 0)
            overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);

    }

    /**
     * From API 24 a file URI cannot be handed to another app, so a FileProvider content URI is
     * used there. The camera result comes back with request code 1 and the photo is in
     * tempPhotoFile.
     */
    protected void takePhoto() {
        intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        if (android.os.Build.VERSION.SDK_INT >= 24) {
            cameraOutputUri = FileProvider.getUriForFile(this,
                    "cn.garteno.xcf.fileprovider", tempPhotoFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraOutputUri);
        } else {
            cameraOutputUri = Uri.fromFile(tempPhotoFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraOutputUri);
        }
        startActivityForResult(intent, 1);
    }

    /**
     * The sharer's name fills the first placeholder and the product name the second.
     */
    protected String buildShareSmsTitle(String shareName, String productName) {
        String result = String.format("%1$s分享示例资讯%2$s给您，请查收。", shareName, productName);
        return result;
    }

    /**
     * Arguments fill the placeholders in order: sharer, product, buyer in parentheses, then the
     * comments.
     */
    protected String formatSmsBody(int productId, String shareName, String productName, String buyer, String
            comments) {
        String result;
        if (productId == 2) {
            result = String.format("%1$s分享示例资讯%2$s(%3$s)给您：%4$s", shareName, productName, buyer, comments);
        } else {
            result = String.format("%1$s分享示例资讯%2$s(%3$s)给您：%4$s", shareName, productName, buyer, comments);
        }

        return result;
    }

    /**
     * Fills name, product in parentheses and link, in that order.
     */
    protected String buildShareSnsBody(String shareName, String productName, String shareUrl) {
        String result = String.format("分享示例资讯%1$s(%2$s)给您：%3$s", shareName, productName, shareUrl);
        return result;
    }

    /**
     * A formType of 0 returns the stored "sp_showoff_link" unchanged. Any other value builds a
     * link on "sp_share_servlet" with object type 2, the font size (20 when unset), the stored at
     * id, the user id, the form type and the show-off link as "prizeurl".
     */
    protected String buildShareLink(int formType) {
        String linkUrl = AndroidUtils.getSharedPreferenceString(this, getPackageName(), "sp_showoff_link");
        String shareUrl = AndroidUtils.getSharedPreferenceString(this, getPackageName(), "sp_share_servlet");
        String size = AndroidUtils.getSharedPreferenceString(this, getPackageName(), "sp_font");
        int realSize = TextUtils.isEmpty(size) ? 20 : Integer.parseInt(size);
        String atIdString = AndroidUtils.getSharedPreferenceString(this, getPackageName(), "sp_at_id");
        int userId = App.getUserBean().getUserId();

        String connective = "?";
        // Picks the joiner for the query string: "?" when the URL has no query, "" when it already
        // ends in "?", and "&" otherwise. So ".../s" gets "?objectType=…", while ".../s?a=1" gets
        // "&objectType=…".
        if (shareUrl.indexOf("?") != -1) {
            connective = shareUrl.charAt(shareUrl.length() - 1) == '?' ? "" : "&";
        }
        return formType != 0 ? shareUrl + connective + "objectType=2&size=" + realSize + "&atId=" + atIdString +
                "&userId=" + userId + "&formType=" + formType + "&prizeurl=" + linkUrl : linkUrl;
    }

    /**
     * Same joiner rule: base "/share" with id 7 and type 1 gives "/share?objectId=7&objectType=1".
     */
    protected String buildObjectShareUrl(String url, int id, int objectType) {
        String connective = "?";
        if (url.indexOf("?") != -1) {
            connective = url.charAt(url.length() - 1) == '?' ? "" : "&";
        }
        String result = url + connective + "objectId=" + id +
                "&objectType=" + objectType;
        return result;
    }

    protected void setFullScreen(boolean fullScreen) {
        // The mask is always FLAG_FULLSCREEN, so false clears only that flag and leaves other
        // window flags alone.
        getWindow().setFlags(fullScreen ? WindowManager.LayoutParams.FLAG_FULLSCREEN : 0, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    protected void setTopLayoutVisible(boolean hide) {
        // The parameter hides the bar when true, so true means GONE.
        topLayout.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    protected void cropImage(final Uri uri) {
        // Square crop with 400x400 output, written to cropFileUri.
        cropImageWithSize(uri, 1, 1, 400, 400);
    }

    protected void cropImageWithSize(final Uri uri, int aspectX, int aspectY, final int outputX, final int outputY) {
        // The crop result arrives with request code 3.
        startCropIntent(uri, aspectX, aspectY, outputX, outputY, 3, cropFileUri);
    }

    protected void startCropIntent(Uri uri, int aspectX, int aspectY, int outputX, int outputY, int requestCode, Uri outUri) {
        // A local intent, separate from the intent field, so the last navigation intent stays as
        // it was.
        Intent intent = new Intent();
        if (android.os.Build.VERSION.SDK_INT >= 24) {
            // On API 24 and later, grants the crop app read access to a content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setAction("com.android.camera.action.CROP");
        intent.setDataAndType(uri, imageMimeType);
        intent.putExtra("crop", "true");

        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);

        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        // With return-data false the crop app writes the image to outUri instead of putting it in
        // the result intent.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, requestCode);
    }

    /**
     * The file path of a picked image, read from the MediaStore DATA column of the first row of an
     * activity-managed cursor; null without a cursor, that column or a row.
     */
    protected String pickedImagePath(Uri uri) {
        // The cursor is not closed here because managedQuery hands it to the activity, which
        // manages it with its lifecycle.
        Cursor cursor = managedQuery(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        int columnIndex = cursor == null ? -1 : cursor.getColumnIndex(MediaStore.Images.Media.DATA);
        return columnIndex >= 0 && cursor.moveToFirst() ? cursor.getString(columnIndex) : null;
    }

    /**
     * Decodes the file at screen size, fixes the EXIF rotation only when isLocal is true, and
     * saves the result in the external cache under cacheFileName. It runs entirely on the calling
     * thread, and the progress dialog is shown and dismissed within this call.
     */
    protected Bitmap loadAndSaveBitmap(String tempPhotoFile, String cacheFileName, boolean isLocal) {
        showProgress("正在处理数据...", false);
        Bitmap targetBmp = BitmapUtils.decodeScreenSizedFile(tempPhotoFile, this);
        if (isLocal) {
            int rotateAngle = readExifRotation(tempPhotoFile);
            if (rotateAngle != 0) {
                targetBmp = rotateBitmap(rotateAngle, targetBmp);
            }
        }
        BitmapUtils.saveBitmap(targetBmp, getExternalCacheDir().getPath(), cacheFileName);
        dismissProgressDialog();

        return targetBmp;
    }

    /**
     * The picked image comes back with request code 2; pickedImagePath can turn its URI into a
     * file path.
     */
    protected void pickImageFromGallery() {
        intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageMimeType);
        if (android.os.Build.VERSION.SDK_INT >= 24) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        startActivityForResult(intent, 2);
    }

    /**
     * Opens the SMS composer with no recipient and the body prefilled. If no app can handle the
     * intent, a toast explains that the device does not support it.
     */
    protected void sendSms(String smsBody) {
        try {
            Uri smsToUri = Uri.parse("smsto:");
            Intent smsIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
            smsIntent.putExtra("sms_body", smsBody);
            startActivity(smsIntent);
        } catch (Exception e) {
            showToast("对不起，您的设备不支持该功能");
            e.printStackTrace();
        }
    }

    /**
     * EXTRA_EMAIL holds a single empty address, so the user chooses the recipient in the mail app.
     * Failures are shown as a toast.
     */
    protected void sendEmail(String subject, String emailBody) {
        try {
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("text/html");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{""});
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
            emailIntent.putExtra(Intent.EXTRA_TEXT, emailBody);
            startActivity(Intent.createChooser(emailIntent, "请选择邮件发送软件"));
        } catch (Exception e) {
            showToast("对不起，您的设备不支持该功能");
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onRealUserChecked(boolean realUser) {
        if (!realUser) {
            showToast("对不起，您的用户账户尚未通过审核");
        }
        return false;

    }

    @Override
    public void onShareToggle(SHARE_MEDIA platform, boolean toggle) {

    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onReset() {

    }

    @Override
    public void onShareStart(SHARE_MEDIA platform) {

    }

    @Override
    public void onDataLoaded(Object result) {

    }

    @Override
    public void onShareResult(SHARE_MEDIA platform, Object result) {

    }

    @Override
    public void onShareCancel(SHARE_MEDIA platform) {

    }

    /**
     * Shares a web link with a thumbnail. An empty text is replaced by a single space so the
     * description is never empty.
     */
    @SuppressLint("CheckResult")
    protected void shareImageToPlatform(SHARE_MEDIA platform, String imagePath, String title, String shareText, Bitmap
            tb) {
        UMWeb mediaImage = new UMWeb(imagePath);
        mediaImage.setThumb(new UMImage(this, tb));
        if (TextUtils.isEmpty(shareText)) {
            mediaImage.setDescription(" ");
        } else {
            mediaImage.setDescription(shareText);
        }
        mediaImage.setTitle(title);
        ShareAction shareAction = new ShareAction(this);
        shareAction.setPlatform(platform).withMedia(mediaImage).share();
    }

    /**
     * The share library's result callback reports onShareToggle(platform, false), while the
     * server-share callbacks report (null, true), so overriding screens can tell the two routes
     * apart. Errors and cancels only show a toast.
     */
    protected void shareTextAndImage(SHARE_MEDIA platform, String shareText, Bitmap thumbBmp) {
        UMImage imageMedia = new UMImage(this, thumbBmp);
        ShareAction shareAction = new ShareAction(this);
        shareAction.setPlatform(platform).withText(shareText).withMedia(imageMedia).setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onResult(SHARE_MEDIA platform) {
                onShareToggle(platform, false);
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                showToast("授权错误");
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                showToast("授权取消");
            }
        }).share();
    }

    /**
     * Fetches platform user info through the share library and passes it to the listener as
     * onShareResult. Errors and cancels show a toast and then call onShareCancel. A null listener
     * is allowed.
     */
    protected void authPlatform(SHARE_MEDIA platform, final ShareListener listener) {
        UMShareAPI.get(this).getPlatformInfo(BaseActivity.this, platform, new UMAuthListener() {

            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                showToast("授权错误");
                if (listener != null) {
                    listener.onShareCancel(platform);
                }
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                if (listener != null) {
                    listener.onShareResult(platform, data);
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                showToast("授权取消");
                if (listener != null) {
                    listener.onShareCancel(platform);
                }
            }
        });
    }

    /**
     * Works only when the layout has an OnSizeChangedRelativeLayout with id R.id.root; otherwise
     * nothing is registered.
     */
    protected void setupKeyboardListener() {
        OnSizeChangedRelativeLayout rootView = (OnSizeChangedRelativeLayout) findViewById(R.id.root);
        if (rootView != null) {
            rootView.setListener(this);
        }
    }

    /**
     * msg.what carries the height change: a positive value shows the bottom bar and any other
     * value hides it.
     */
    Handler bottomLayoutHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            View bottomView = findViewById(R.id.bottom_layout);
            if (bottomView != null) {
                bottomView.setVisibility(msg.what > 0 ? View.VISIBLE : View.GONE);
            }
        }
    };

    /**
     * Changes of 100 px or less are ignored. A drop from 1800 to 1100 gives dy = -700 and hides
     * the bottom bar; growing back gives +700 and shows it again.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        int dy = h - oldh;
        if (Math.abs(dy) > 100) {
            bottomLayoutHandler.sendEmptyMessage(dy);
        }
    }

    /**
     * Removes the overlay on tap and nulls it, so onDestroy does not try to remove it again.
     */
    View.OnClickListener overlayCloseListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            windowManager.removeView(overlayImage);
            overlayImage = null;
        }
    };

    @SuppressLint("WrongConstant")
    protected void checkPermissionAndPickImage() {
        // From API 23, camera and storage permissions are requested before the chooser is shown.
        // The rationale callback only shows a toast, and a denial shows another toast.
        if (Build.VERSION.SDK_INT >= 23) {
            PermissionUtils.permission(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE).rationale(new PermissionUtils.OnRationaleListener() {
                @Override
                public void rationale(PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {
                    ToastUtils.showShort("不允许将不能使用相应权限");
                }
            }).callback(new PermissionUtils.SimpleCallback() {
                @Override
                public void onGranted() {
                    showChoiceDialog("选择图片", new String[]{"拍照", "从相册选取"}, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Item 0 opens the camera; any other index opens the gallery.
                            if (which == 0) {
                                takePhoto();
                            } else {
                                pickImageFromGallery();
                            }
                        }
                    }, "取消", null);

                }

                @Override
                public void onDenied() {
                    ToastUtils.showLong("没有权限");
                }
            }).request();
        } else {
            // Below API 23 permissions are granted at install, so the chooser opens directly.
            showChoiceDialog("选择图片", new String[]{"拍照", "从相册选取"}, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == 0) {
                        takePhoto();
                    } else {
                        pickImageFromGallery();
                    }
                }
            }, "取消", null);

        }

    }

    /**
     * Clears the image cache on a new plain thread, so the caller is not blocked; completion is
     * not reported back.
     */
    protected void startBackgroundTask() {
        final ImageCache imageCache = new ImageCache(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                imageCache.clearCache();
            }
        }).start();
    }

}
