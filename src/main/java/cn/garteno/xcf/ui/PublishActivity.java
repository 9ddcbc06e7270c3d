/*
 * Lets a user compose and submit an article: title, summary and content fields, preference labels
 * picked from a server list, and an optional image that is taken or picked, cropped to 2:1 and
 * scaled to a 180x90 thumbnail. onCreate builds the screen and onReset binds the views and click
 * handlers. The select_prefer click sends request 1, and its response opens a multi-choice dialog
 * that fills the label chips and the static labelNames/labelIds. The select_pic click leads
 * through onActivityResult codes 1 or 2 and then 3. The submit button validates the input and
 * sends request 2, whose response shows a confirmation and closes the screen.
 */
package cn.garteno.xcf.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.garteno.xcf.R;
import cn.garteno.xcf.entity.ReadingPreferBean;
import cn.garteno.xcf.entity.ReadingPreferPageBean;
import cn.garteno.xcf.interfaces.App;
import cn.garteno.xcf.interfaces.BaseActivity;
import cn.garteno.xcf.network.ApiUrls;
import cn.garteno.xcf.network.XcfResponse;

import com.valvivia.framework.http.annotation.RequestCallback;

import app.analytics.Analytics;
import app.constants.AppConstants;
import app.http.RequestHelper;
import app.http.mode.EncryptType;
import app.util.AndroidUtils;
import app.util.BitmapUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

public class PublishActivity extends BaseActivity {

	ViewGroup labelContainer;
	EditText titleEdit;
	EditText summaryEdit;
	EditText contentEdit;

	ImageView originalImage;
	ImageView thumbnailImage;
	LayoutInflater inflater;
	/**
	 * originalBitmap is set once a photo is taken or picked; thumbnailBitmap is set only after a
	 * crop is read back. publishArticle attaches images only when both are non-null.
	 */
	Bitmap originalBitmap = null;
	Bitmap thumbnailBitmap = null;
	Bitmap croppedBitmap = null;

	/**
	 * These are static, so the chosen labels outlive this activity instance: a later
	 * PublishActivity in the same process opens with them pre-checked and passes the label check
	 * in validateInput. Both hold comma-joined values in the same order, e.g. names "A,C" with ids
	 * "3,7", or null when nothing is chosen.
	 */
	private static String labelNames;
	private static String labelIds;

	/**
	 * Checks the title, then the label choice, then the content, and shows a toast only for the
	 * first check that fails. The summary may be empty.
	 */
	boolean validateInput() {
		if (isTextEmpty(titleEdit)) {
			showToast("请输入标题");
			return false;
		}
		if (TextUtils.isEmpty(labelIds)) {
			showToast("请选择标签");
			return false;
		}
		if (isTextEmpty(contentEdit)) {
			showToast("请输入内容");
			return false;
		}
		return true;
	}

	void requestPreferList() {
		HashMap<String, String> map = new HashMap<String, String>();

		// Request id 1 pairs this call with onPostExecuteForPrefer.
		map.put("UserId", App.getUserBean().getUserId() + "");

		RequestHelper.getEncrypted(ApiUrls.ActionUrls.readLoveAltUrl, this, map,
				ReadingPreferPageBean.class,
				1);
	}

	/**
	 * articleLabel is sent as "ArticleLabel" and preferenceIds as "readPreferes". onClick passes ""
	 * for the first and labelIds for the second.
	 */
	void publishArticle(int userId, String title, String articleLabel,
						String summary, String content, int issuance,
						int type, String preferenceIds) {
		HashMap<String, String> map = new HashMap<String, String>();

		// Numeric fields go out as decimal strings, and the ids string goes out unchanged, for
		// example "3,7".
		map.put("MyId", userId + "");
		map.put("ArticleTitle", title);
		map.put("ArticleLabel", articleLabel);
		map.put("ArticleGaiYao", summary);
		map.put("ArticleContent", content);
		map.put("ArticleIssuance", issuance + "");
		map.put("type", type + "");
		map.put("readPreferes", preferenceIds);

		HashMap<String, File> fileMap = new HashMap<String, File>();
		// All three files are attached only when an image was picked and cropped. select_pic nulls
		// both bitmaps, so a cancelled pick or crop sends no files.
		if (originalBitmap != null && thumbnailBitmap != null) {
			fileMap.put("ArticleImages_Y", tempPhotoFile);
			fileMap.put("ArticleImages_D", new File(cropFileUri.getPath()));
			fileMap.put("ArticleImages_S", new File(thumbnailFileUri.getPath()));
		}

		// Sent with EncryptType.NONE and request id 2, so its response reaches
		// onPostExecuteForPublish.
		RequestHelper.loadWithCipher(ApiUrls.ActionUrls.azArticleOutUrl, this,
				map,
				fileMap,
				null,
				EncryptType.NONE, 2);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed result is ignored and leaves the earlier bitmaps as they were.
		if (resultCode != RESULT_OK) {
			return;
		}
		// 拍照返回
		if (requestCode == 1) {
			// This branch comes before the null check on data because it reads the photo from
			// tempPhotoFile, not from the result Intent. The crop asks for a 2:1 region with a
			// 180x90 output, and its result comes back with request code 3.
			originalBitmap = loadAndSaveBitmap(tempPhotoFile.getPath(),
					"temp.jpg", true);
			cropImageWithSize(Uri.fromFile(tempPhotoFile), 2, 1,
					180, 90);
		}

		if (data == null) {
			return;
		}
		// 相册选图返回
		if (requestCode == 2) {
			// Without a cursor, a DATA column or a row nothing is loaded.
			String path = pickedImagePath(data.getData());
			if (path != null) {
				originalBitmap = loadAndSaveBitmap(path,
						"temp.jpg", false);
				// The crop starts from tempPhotoFile here too, not from the picked path.
				cropImageWithSize(Uri.fromFile(tempPhotoFile), 2, 1,
						180, 90);
			}

		// 裁剪返回
		} else if (requestCode == 3) {
			if (data.getExtras() != null) {
				try {
					// The cropped image is read back from cropFileUri; the extras check only
					// decides whether this runs.
					InputStream cropStream = getContentResolver().openInputStream(
							cropFileUri);
					try {
						croppedBitmap = BitmapFactory.decodeStream(cropStream);
					} finally {
						try {
							cropStream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					String croppedBitmapWidth = "裁剪完后的宽===============" + croppedBitmap.getWidth();
					String croppedBitmapHeight = "裁剪完后的高===============" + croppedBitmap.getHeight();
					// The crop is scaled to 180x90 and saved as crop1.jpg in the app cache
					// directory, then both ImageViews are updated. A missing crop file is only
					// logged, so thumbnailBitmap stays null and no images are sent.
					thumbnailBitmap = BitmapUtils.scaleBitmap(croppedBitmap,
							180, 90);

					BitmapUtils.saveBitmap(thumbnailBitmap,
							App.getAppCacheDir().getPath(), "crop1.jpg");

					originalImage.setImageBitmap(originalBitmap);
					thumbnailImage.setImageBitmap(thumbnailBitmap);

				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}

			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.header_right_tv:
			if (validateInput()) {
				Analytics.onEvent(this,
						AppConstants.TrackingEvents.pubArt);
				// Submits with an empty ArticleLabel, with ArticleIssuance and type both 1, and
				// with the static labelIds as readPreferes.
				publishArticle(App.getUserBean().getUserId(), titleEdit
						.getText().toString(), "", summaryEdit.getText()
						.toString(), contentEdit.getText().toString(), 1, 1,
						labelIds);
			}
			break;

		case R.id.select_pic:
			originalBitmap = null;
			thumbnailBitmap = null;
			croppedBitmap = null;
			checkPermissionAndPickImage();
			break;
		case R.id.select_prefer:
			requestPreferList();
			break;
		default:
			break;
		}

		super.onClick(v);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addBodyView(R.layout.activity_publish);
		setHeaderTitle("发表");
		setHeader(R.drawable.btn_back, "提交");
		inflater = LayoutInflater.from(this);
		// onReset must run after addBodyView, because it looks up views inside activity_publish.
		onReset();
		Analytics.onEvent(this, AppConstants.TrackingEvents.enterPubArt);
	}

	@RequestCallback(requestId = 1)
	public void onPostExecuteForPrefer(ReadingPreferPageBean dataBean) {

		final List<ReadingPreferBean> prefers = dataBean.getReadLove();
		// A null or empty list returns without showing the dialog.
		if (prefers == null || prefers.size() == 0) {
			return;
		}
		String[] savedLabels = null;
		if (!TextUtils.isEmpty(labelNames)) {
			savedLabels = labelNames.split(",");
		}

		final String[] labels = new String[prefers.size()];
		final boolean[] checked = new boolean[prefers.size()];

		// Pre-checks each label whose name equals a saved name, matching names rather than ids.
		// For example, saved "A,C" against [A, B, C] gives [true, false, true].
		for (int i = 0; i < prefers.size(); i++) {
			labels[i] = prefers.get(i).getArticleAttention();
			if (savedLabels != null) {
				for (int j = 0; j < savedLabels.length; j++) {
					if (savedLabels[j].equals(prefers.get(i)
							.getArticleAttention())) {
						checked[i] = true;
						break;
					}
				}
			} else {
				checked[i] = false;
			}
		}

		showMultiChoiceDialog("选择偏好", labels, checked,
				new DialogInterface.OnMultiChoiceClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which,
										boolean isChecked) {
						// Toggles only update the shared checked array; nothing is applied until
						// the confirm button is pressed.
						checked[which] = isChecked;
					}
				}, "确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The chips are rebuilt from scratch on every confirm. For checked [true,
						// false, true] with ids 3, 5, 7, the loop builds "A,C," and "3,7,", and
						// the trailing commas are cut below.
						labelContainer.removeAllViews();
						// These locals shadow the static fields. The statics are cleared when no
						// item is checked, and otherwise replaced at the end.
						String labelNames = "";
						String labelIds = "";
						for (int i = 0; i < checked.length; i++) {
							if (checked[i]) {
								labelNames += labels[i];
								labelNames += ",";
								labelIds += prefers.get(i).getId();
								labelIds += ",";
								View labelView = inflater.inflate(
										R.layout.lv_article_label, null);
								TextView label = (TextView) labelView
										.findViewById(R.id.search_popup_btn);
								label.setText(labels[i]);
								label.setGravity(Gravity.CENTER);
								// The test uses the index in the full list, not among the checked
								// items. So every chip gets a 10dp right margin except the one for
								// the last list entry.
								if (i < checked.length - 1) {
									LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) label
											.getLayoutParams();
									params.setMargins(
											0,
											0,
											AndroidUtils.dipToPx(
													PublishActivity.this, 10.0F), 0);
									label.setLayoutParams(params);
								}
								labelContainer.addView(labelView);
							}
						}
						if (TextUtils.isEmpty(labelNames)) {
							PublishActivity.labelNames = null;
							PublishActivity.labelIds = null;
							return;
						}
						labelNames = labelNames.substring(0,
								labelNames.length() - 1);
						labelIds = labelIds.substring(0, labelIds.length() - 1);
						PublishActivity.labelNames = labelNames;
						PublishActivity.labelIds = labelIds;
					}
				}, "取消", null);

	}

	@RequestCallback(requestId = 2)
	public void onPostExecuteForPublish(XcfResponse dataBean) {
		// The screen closes only when the dialog's button is pressed.
		showAlertDialog("提示", "您的文章已成功提交", "确定",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onReset() {
		findViewById(R.id.header_right_tv).setOnClickListener(this);
		findViewById(R.id.select_pic).setOnClickListener(this);
		findViewById(R.id.select_prefer).setOnClickListener(this);
		labelContainer = (ViewGroup) findViewById(R.id.container);
		titleEdit = (EditText) findViewById(R.id.et_title);
		AndroidUtils.configureEditText(titleEdit);
		summaryEdit = (EditText) findViewById(R.id.et_summary);
		contentEdit = (EditText) findViewById(R.id.et_content);
		originalImage = (ImageView) findViewById(R.id.pic_original);
		thumbnailImage = (ImageView) findViewById(R.id.pic_thumbnail);

		super.onReset();
	}

}
