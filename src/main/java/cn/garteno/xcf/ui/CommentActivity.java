/*
 * Shows the comments of one article, chosen by the "id" intent extra, and lets the user post,
 * reply, praise and tread. Each server call goes through RequestHelper with a numeric request id,
 * and the matching @RequestCallback method (1 load, 2 post, 3 praise, 4 tread) updates the shared
 * comments list and hands it back to commentAdapter. replyMode and replyTarget are set by item and
 * reply clicks, and they decide whether a send goes to a comment or to the article. Only an
 * article comment carries the recorded audio or the picked picture, and a successful post clears
 * the input and reloads the list.
 */
package cn.garteno.xcf.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import app.adapter.CommonAbsAdapter;
import app.http.RequestHelper;
import app.http.mode.EncryptType;
import app.util.AndroidUtils;

import cn.garteno.xcf.R;
import cn.garteno.xcf.entity.CommentBean;
import cn.garteno.xcf.entity.CommentListBean;
import cn.garteno.xcf.interfaces.App;
import cn.garteno.xcf.interfaces.BaseActivity;
import cn.garteno.xcf.network.ApiUrls;
import cn.garteno.xcf.network.XcfResponse;

import com.valvivia.framework.http.annotation.RequestCallback;

import app.analytics.Analytics;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentActivity extends BaseActivity implements OnItemClickListener, OnCheckedChangeListener {

	ListView commentListView;
	CommonAbsAdapter commentAdapter;
	EditText contentEditText;
	List<CommentBean> comments;
	/**
	 * Article id from the "id" extra; getInt yields 0 when the key is absent. It is sent as ActId
	 * when posting and as Id when loading.
	 */
	int actId;
	/**
	 * Row view whose tag holds the CommentBean being replied to; a send in reply mode reads its
	 * disId as the parent comment id.
	 */
	View replyTarget;
	boolean replyMode; // 回复模式标志
	PopupWindow popupWindow;
	boolean showLink;
	boolean hasAudio; // 录音标志

	ImageView selectedPicView; // 选择的图片
	/**
	 * Non-null only while a picture is attached; onClick uses it to decide whether tempPhotoFile
	 * goes into the upload, and a successful post resets it.
	 */
	Bitmap selectedBitmap;
	boolean sortByHot = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addBodyView(R.layout.activity_comment);
		this.setHeaderTitle("");
		this.setHeaderIcons(R.drawable.btn_back, -1);
		onReset();
	}

	@Override
	public void onReset() {
		// With no extras, actId stays 0 and showLink stays false.
		if (getIntent().getExtras() != null) {
			actId = getIntent().getExtras().getInt("id"); // 获取文章ID
			showLink = getIntent().getExtras().getBoolean("showlink", false);
		}
		commentListView = (ListView) findViewById(R.id.comment_lv);
		// comments may still be null here; the list only arrives in onPostExecuteForComment.
		commentAdapter = new CommonAbsAdapter(this, comments, this);
		commentListView.setAdapter(commentAdapter);
		commentListView.setOnItemClickListener(this);

		contentEditText = (EditText) findViewById(R.id.et_content);
		findViewById(R.id.comment_btn_send).setOnClickListener(this);
		findViewById(R.id.select_pic).setOnClickListener(this);
		findViewById(R.id.header_left).setOnClickListener(this);
		((RadioGroup) findViewById(R.id.radioGroup1)).setOnCheckedChangeListener(this);
		((RadioButton) ((RadioGroup) findViewById(R.id.radioGroup1)).findViewById(R.id.radio0)).setChecked(true);
		// The setChecked call just above fires onCheckedChanged when it changes the selection, and
		// that flips sortByHot and loads the comments.
		selectedPicView = (ImageView) findViewById(R.id.selected_pic);

		super.onReset();
	}

	/**
	 * 点击条目切换回复按钮的显示
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row's reply view is the toggle target, and its visibility before the toggle drives
		// every step below.
		View v = view.findViewById(R.id.reply);
		int visibility = v.getVisibility();
		v.setVisibility(visibility == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
		comments.get(position).setShowNavi(!(visibility == View.VISIBLE));
		// Reply mode is on exactly when the reply view has just become visible.
		replyMode = !(visibility == View.VISIBLE);

		// The picture picker and preview show only outside reply mode, which matches onClick
		// attaching files only to article comments.
		findViewById(R.id.select_pic).setVisibility(visibility == View.VISIBLE ? View.VISIBLE : View.INVISIBLE);
		findViewById(R.id.selected_pic).setVisibility(visibility == View.VISIBLE ? View.VISIBLE : View.INVISIBLE);

		replyTarget = v;
		// Only when a row's reply view is opened are the other comments' showNavi flags cleared
		// and the adapter refreshed, so only the tapped comment keeps showNavi set; closing a row
		// skips the refresh.
		if (visibility == View.INVISIBLE) {
			for (int i = 0; i < comments.size(); i++) {
				if (i != position) {
					comments.get(i).setShowNavi(false); // 除当前选择项外均不可见
				}
			}
			commentAdapter.setItems(comments);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.comment_btn_send: // 提交回复
			if (isTextEmpty(contentEditText)) {
				showToast("\u8bf7\u8f93\u5165\u8bc4\u8bba\u5185\u5bb9");
				return;
			} else {
				hideKeyboard(contentEditText);
				// 执行发送
				Analytics.onEvent(this, "ArticleComment");
				// In reply mode the parent id comes from replyTarget's CommentBean tag; otherwise
				// pid 0 marks a comment on the article itself.
				if (replyMode) { // 回复评论
					sendComment(((CommentBean) replyTarget.getTag()).getDisId(), contentEditText.getText().toString(), null, null);
				} else { // 回复主体文章
					// Audio is attached only when hasAudio is set, and the picture only when
					// selectedBitmap is non-null.
					File audioFile = hasAudio ? recordFile : null;
					File pictureFile = selectedBitmap == null ? null : tempPhotoFile;
					sendComment(0, contentEditText.getText().toString(), audioFile, pictureFile);
				}
			}
			break;
		case R.id.select_pic: // 选择图片
			checkPermissionAndPickImage();
			break;
		case R.id.link:
			bundle = new Bundle();
			bundle.putInt("id", actId);
			this.startActivityWithBundle(ArticleActivity.class, bundle);
			break;
		case R.id.reply: // 选择回复某个评论
			contentEditText.requestFocus();
			final String name = ((CommentBean) v.getTag()).getNickName(); // 显示回复谁
			contentEditText.setHint(String.format("\u56de\u590d%1$s\uff1a", name));
			replyTarget = v;
			break;
		case R.id.tv_down:
			View parent = (View) v.getParent(); // 父容器才有tag，所以你要用getParent啊~
			final int id = ((CommentBean) parent.getTag()).getDisId();
			treadComment(id);
			break;
		case R.id.tv_up:
			parent = (View) v.getParent();
			final int disid = ((CommentBean) parent.getTag()).getDisId();
			praiseComment(disid);
			break;
		default:
			break;
		}
		// Runs for every click except an empty send, which returns above.
		super.onClick(v);
	}

	/**
	 * Praise and tread each keep their own slot. A second request of the same kind sent before
	 * the first returns overwrites it, so both callbacks then update the later comment.
	 */
	private int pendingDisId;
	private int pendingTreadDisId;

	/**
	 * 评论赞
	 */
	void praiseComment(int disid) {
		pendingDisId = disid;
		// Request id 3 routes the answer to onPostExecuteForGood, which finds the comment through
		// pendingDisId.
		Map<String, String> param = new HashMap<String, String>(2);
		param.put("CommentId", disid + "");
		param.put("UserId", App.getUserBean().getUserId() + "");
		RequestHelper.getEncrypted(ApiUrls.ActionUrls.arcPraiseNumUrl, this, param, XcfResponse.class, 3);
	}

	void sendComment(int pid, String message, File audio, File pic) {
		Map<String, String> param = new HashMap<String, String>(4);
		param.put("ActId", actId + "");
		param.put("UserId", App.getUserBean().getUserId() + "");
		param.put("Content", message);
		param.put("CommentId", pid + "");

		// Only non-null files get a key, so a text-only comment sends an empty file map.
		Map<String, File> files = new HashMap<String, File>(2);
		if (audio != null)
			files.put("YuYin", audio);
		if (pic != null)
			files.put("Images", pic);

		// Request id 2 routes the result to onPostExecuteForReply.
		RequestHelper.loadWithCipher(ApiUrls.ActionUrls.azTicleDisOutUrl, this, param, files, null, EncryptType.NONE, 2);
	}

	/**
	 * 评论踩
	 */
	void treadComment(int disid) {
		pendingTreadDisId = disid;
		Map<String, String> param = new HashMap<String, String>(2);
		param.put("CommentId", disid + "");
		param.put("UserId", App.getUserBean().getUserId() + "");
		// Request id 4 pairs with onPostExecuteForBad.
		RequestHelper.getEncrypted(ApiUrls.ActionUrls.arcTreadNumUrl, this, param, XcfResponse.class, 4);
	}

	@RequestCallback(requestId = 3)
	public void onPostExecuteForGood(XcfResponse xcfResponse) {
		showToast("\u9876\u6210\u529f");
		// Only the first comment whose disId matches is bumped. For example, with pendingDisId 7
		// and a count of 3, that comment shows 4 and is marked as praised. If none matches, the
		// list is still refreshed unchanged.
		for (CommentBean comment : comments) {
			if (this.pendingDisId == comment.getDisId()) {
				comment.setActivitiesGood(comment.getActivitiesGood() + 1);
				comment.setShowNavi(true);
				comment.setPraiseTag(1);// 设置为已经顶过的状态
				break;
			}
		}
		commentAdapter.setItems(comments);
	}

	@RequestCallback(requestId = 4)
	public void onPostExecuteForBad(XcfResponse xcfResponse) {
		showToast("\u8e29\u6210\u529f");
		// Same lookup as the praise callback, but keyed on pendingTreadDisId and raising the bad
		// count.
		for (CommentBean comment : comments) {
			if (this.pendingTreadDisId == comment.getDisId()) {
				comment.setActivitiesBad(comment.getActivitiesBad() + 1);
				comment.setShowNavi(true);
				comment.setTreadTag(1);
				break;
			}
		}
		commentAdapter.setItems(comments);
	}

	/**
	 * 获取评论
	 * 
	 * @param url
	 */
	public void loadComments(String url) {
		replyMode = false; // 这里设置为假表示回复主贴
		Map<String, String> param = new HashMap<String, String>(3);
		param.put("Id", actId + "");
		param.put("PaoType", "1");
		param.put("userId", App.getUserBean().getUserId() + "");
		// Request id 1 delivers a CommentListBean to onPostExecuteForComment.
		RequestHelper.getEncrypted(url, this, param, CommentListBean.class, 1);
	}

	@RequestCallback(requestId = 1)
	public void onPostExecuteForComment(CommentListBean commentListBean) {
		// The response replaces the list wholesale, so any showNavi, praise or tread flags set
		// locally are dropped.
		comments = commentListBean.getAct();
		commentAdapter.setItems(comments);
		// The article link appears only when the caller set the showlink extra and the response
		// has a non-empty title.
		if (showLink && !TextUtils.isEmpty(commentListBean.getActivitiesTitle())) {
			TextView link = (TextView) findViewById(R.id.link);
			link.setVisibility(View.VISIBLE);
			link.setText(commentListBean.getActivitiesTitle());
			link.setOnClickListener(this);
		}
	}

	@RequestCallback(requestId = 2)
	public void onPostExecuteForReply(XcfResponse xcfResponse) {
		showToast("\u64cd\u4f5c\u6210\u529f");
		// With selectedBitmap cleared, the next article comment carries no picture unless one is
		// picked again.
		selectedBitmap = null;
		selectedPicView.setImageBitmap(null);
		findViewById(R.id.select_pic).setVisibility(View.VISIBLE);
		findViewById(R.id.selected_pic).setVisibility(View.VISIBLE);
		contentEditText.setText("");
		contentEditText.setHint("");
		// Uses the same sortByHot choice as onCheckedChanged, so the reload keeps the current
		// order.
		loadComments(sortByHot ? ApiUrls.ActionUrls.listOrderByTimeUrl : ApiUrls.ActionUrls.listOrderByHotUrl);
		// 刷新列表内容
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results leave the current picture untouched.
		if (resultCode != Activity.RESULT_OK)
			return;

		// Request 1 reads tempPhotoFile rather than the returned Intent, so it is handled before
		// the null data check.
		if (requestCode == 1) {
			selectedBitmap = loadAndSaveBitmap(tempPhotoFile.getPath(), "temp.jpg", true);
			selectedPicView.setImageBitmap(selectedBitmap);
		}

		// From here on, including the call to super.onActivityResult, the code runs only when data
		// is non-null.
		if (data == null) {
			return;
		}
		if (requestCode == 2) { // 选择手机图片操作
			String path = pickedImagePath(data.getData());
			if (path != null) {
				selectedBitmap = loadAndSaveBitmap(path, "temp.jpg", false);
				selectedPicView.setImageBitmap(selectedBitmap);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 初始化popup
	 */
	void initPopup() {
		View layout = LayoutInflater.from(this).inflate(R.layout.layout_popup, null);
		layout.findViewById(R.id.popup_hot).setOnClickListener(this);
		layout.findViewById(R.id.popup_new).setOnClickListener(this);
		popupWindow = new PopupWindow(layout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// An empty background together with focus lets the popup be dismissed by touching outside
		// it or pressing back.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
	}

	/**
	 * 显示或隐藏popup
	 */
	void togglePopup(View v) {
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		} else {
			// The same negative offset is used for x and y, which pulls the popup left of and up
			// from the anchor's lower-left corner.
			int offset = AndroidUtils.dpToPx(this, -5);
			popupWindow.showAsDropDown(v, offset, offset);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The flag flips on every change and checkedId is ignored. Starting from false, the first
		// change sets it true and loads listOrderByTimeUrl, and the next change loads
		// listOrderByHotUrl.
		sortByHot = !sortByHot;
		Analytics.onEvent(CommentActivity.this, sortByHot ? "ArticleListByTime" : "ArticleListByHot");
		loadComments(sortByHot ? ApiUrls.ActionUrls.listOrderByTimeUrl : ApiUrls.ActionUrls.listOrderByHotUrl);
	}

}
