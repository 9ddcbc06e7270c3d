/*
 * Shows the user's nickname and avatar above a web page loaded from buildShareLink(0), and lets
 * the user share a screenshot of the root view to the WEIXIN or WEIXIN_CIRCLE targets. Starting or
 * toggling a share, or pressing cancel, calls showLinkDialog. That method either returns to
 * VotingDetailActivity or shows a NextVotingDialog whose buttons come back through onClick. The
 * inherited dialog field is shared by the share menu and the NextVotingDialog, so each path
 * dismisses it before replacing it. activityTitle is set at the end of onCreate and is used as the
 * share title.
 */
package cn.garteno.xcf.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import app.analytics.Analytics;
import app.constants.AppConstants;
import app.util.AndroidUtils;
import app.util.BitmapUtils;
import app.util2.ImageLoader;
import cn.garteno.xcf.R;
import cn.garteno.xcf.interfaces.App;
import cn.garteno.xcf.interfaces.BaseActivity;
import cn.garteno.xcf.view.NextVotingDialog;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class PresentFlauntActivity extends BaseActivity {

	private WebView webView;
	private TextView nameView;
	private ImageView headerView;
	private static final String  ENCODING = "utf-8" ;

	/**
	 * Keeps followed links in this WebView by loading them here and reporting them as handled.
	 */
	WebViewClient linkClient = new WebViewClient() {
		// 重写父类方法，让新打开的网页在当前的WebView中显示
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

	};

	/*分享截图到微信好友或朋友圈*/
	View.OnClickListener shareMenuListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			String shareImageContent = "";
			switch (v.getId()) {
				case R.id.share2_wx:{
					Analytics.onEvent(PresentFlauntActivity.this, AppConstants.TrackingEvents.voteFelShareToWeixinFri);
					// The template depends on whether sp_is_prize equals "1". The other template
					// puts the name in 《》, so sp_at_name "X" yields "…完成了 《X》".
					if(AndroidUtils.getSharedPreferenceString(PresentFlauntActivity.this, getPackageName(), "sp_is_prize").equals("1")){
						shareImageContent = "我在新财富酷鱼完成了%1$s";
					}else{
						shareImageContent = "我在新财富酷鱼完成了 《%1$s》";
					}
					shareImageContent = String.format(shareImageContent, AndroidUtils.getSharedPreferenceString(PresentFlauntActivity.this, getPackageName(), "sp_at_name"));

					String shareContent=AndroidUtils.getSharedPreferenceString(PresentFlauntActivity.this, getPackageName(), "sp_voting_summary");
					// Passes 1, whereas onCreate builds the displayed page with 0.
					final String shareLink = buildShareLink(1);
					// The bitmap is captured from R.id.root at tap time, so it shows whatever the
					// WebView and header show at that moment.
					shareImageToPlatform(SHARE_MEDIA.WEIXIN, shareLink,
							activityTitle, shareImageContent, BitmapUtils.getViewBitmap2(findViewById(R.id.root)));
					break;

				}

				// Same steps as the branch above, but sent to WEIXIN_CIRCLE and logged under a
				// different tracking event.
				case R.id.share2_wx_circle:{ // 朋友圈
					Analytics.onEvent(PresentFlauntActivity.this, AppConstants.TrackingEvents.voteFelShareToWeixinFriGroup);
					if(AndroidUtils.getSharedPreferenceString(PresentFlauntActivity.this, getPackageName(), "sp_is_prize").equals("1")){
						shareImageContent = "我在新财富酷鱼完成了%1$s";
					}else{
						shareImageContent = "我在新财富酷鱼完成了 《%1$s》";
					}
					shareImageContent = String.format(shareImageContent, AndroidUtils.getSharedPreferenceString(PresentFlauntActivity.this, getPackageName(), "sp_at_name"));

					String shareContent=AndroidUtils.getSharedPreferenceString(PresentFlauntActivity.this, getPackageName(), "sp_voting_summary");
					final String shareLink = buildShareLink(1);
					shareImageToPlatform(SHARE_MEDIA.WEIXIN_CIRCLE, shareLink,
							activityTitle, shareImageContent, BitmapUtils.getViewBitmap2(findViewById(R.id.root)));
					break;
				}

			}
			// Runs after either branch, and also for an unmatched id. It closes the share menu and
			// clears the field, so a later showLinkDialog starts from null.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
				dialog = null;
			}
		}
	};


	@SuppressLint("SetJavaScriptEnabled")
	private void loadPage(String url) {
		webView.setWebViewClient(linkClient);
		webView.getSettings().setDefaultTextEncodingName(ENCODING);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(url);
	}

	private void showLinkDialog() {
		// If either the linked id or the linked name preference is empty, no dialog is shown.
		// CLEAR_TOP with SINGLE_TOP reuses an existing VotingDetailActivity in the task, and this
		// activity finishes.
		if(TextUtils.isEmpty(AndroidUtils.getSharedPreferenceString(PresentFlauntActivity.this, this.getPackageName(), "sp_linked_at_id")) ||
				TextUtils.isEmpty(AndroidUtils.getSharedPreferenceString(PresentFlauntActivity.this, this.getPackageName(), "sp_linked_at_name"))){
			startActivityWithFlags(VotingDetailActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			finish();
			return;
		}
		// Dismisses any dialog still showing before the field is replaced, so an older one is not
		// left on screen.
		dismissDialog();
		// This activity is set as the dialog's listener, so the dialog's cancel and confirm
		// buttons arrive in onClick as dialog_btn_cancel and dialog_btn_confirm.
		dialog = new NextVotingDialog(PresentFlauntActivity.this, R.style.CustomDialogStyle);
		dialog.setCanceledOnTouchOutside(true);
		dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
		((NextVotingDialog) dialog).setListener(PresentFlauntActivity.this);
		dialog.show();
	}

	/**
	 * Stays null until the last line of onCreate, and share taps read it as the title.
	 */
	private String activityTitle;

	@Override
	public void onShareStart(SHARE_MEDIA media) {
		// Both share callbacks call showLinkDialog, so it can run more than once per share. Each
		// call dismisses the previous dialog first.
		showLinkDialog();
		super.onShareStart(media);
	}

	@Override
	public void onShareToggle(SHARE_MEDIA media, boolean opened) {
		showLinkDialog();
		super.onShareToggle(media, opened);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_share:{
				showShare2WXDialog(shareMenuListener);
			}
			break;
			case R.id.btn_cancel:{
				showLinkDialog();
			}
			break;
			case R.id.header_left_tv:{
				startActivityWithFlags(VotingDetailActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				finish();
			}
			break;
			// Closes the NextVotingDialog and returns to VotingDetailActivity without passing a
			// linked id.
			case R.id.dialog_btn_cancel:
				dismissDialog();
				startActivityWithFlags(VotingDetailActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				finish();
				break;
			case R.id.dialog_btn_confirm:{
				Analytics.onEvent(this, AppConstants.TrackingEvents.jumpRelateVote);
				dismissDialog();
				bundle=new Bundle();
				// showLinkDialog only checked that sp_linked_at_id is non-empty, so a non-numeric
				// value throws NumberFormatException here.
				bundle.putInt("", Integer.parseInt(AndroidUtils.getSharedPreferenceString(PresentFlauntActivity.this, this.getPackageName(), "sp_linked_at_id")));
				startActivityWithBundleFlags(VotingDetailActivity.class, bundle, Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				finish();
			}
			break;
			default:
				break;
		}
		super.onClick(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_present_flaunt);
		webView=(WebView)findViewById(R.id.webView1);
		nameView=(TextView)findViewById(R.id.tv_name);
		headerView=(ImageView) findViewById(R.id.header);
		findViewById(R.id.btn_share).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
		findViewById(R.id.header_left_tv).setOnClickListener(this);
	  nameView.setText(App.getUserBean().getNikeName());
		// The avatar is tagged with the user id and given this click listener, but no switch case
		// matches its id, so its clicks reach only super.onClick.
		headerView.setTag(R.id.header_or_nickname, App.getUserBean().getUserId());
		headerView.setOnClickListener(this);
		if(!TextUtils.isEmpty(App.getUserBean().getHeadImg())){
			ImageLoader.display(PresentFlauntActivity.this, headerView, App.getUserBean().getHeadImg());
		}

		String linkUrl= buildShareLink(0);
		if(!TextUtils.isEmpty(linkUrl)){
			loadPage(linkUrl);
		}
		// Read after the page starts loading, and used only by the share handlers.
		activityTitle = AndroidUtils.getSharedPreferenceString(PresentFlauntActivity.this, getPackageName(), "sp_activity_title");
	}
}
