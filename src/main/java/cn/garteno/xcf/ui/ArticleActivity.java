/*
 * Shows one article, taken by the "id" intent extra. onCreate sets up the WebView and calls
 * onRefresh, which sends an encrypted request. Each request passes a numeric id (1 to 5), and the
 * responses come back to the methods annotated with the same requestId. The article response (1)
 * stores the ArticleBean, fills the counters and loads the body, either from a link or from a
 * server-rendered content URL. The collect (3), praise (4), dislike (5) and share-count (2)
 * responses each update one toolbar button. The stored article and the asynchronously loaded
 * thumbBitmap are shared by the share menu. FullscreenChromeClient, onBackPressed and
 * videoContainer work together to swap the WebView for a fullscreen video view and back.
 */
package cn.garteno.xcf.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.garteno.xcf.R;
import cn.garteno.xcf.entity.ArticleBean;
import cn.garteno.xcf.entity.serialMaps;
import cn.garteno.xcf.interfaces.App;
import cn.garteno.xcf.interfaces.BaseActivity;
import cn.garteno.xcf.network.ApiUrls;
import cn.garteno.xcf.network.XcfResponse;
import cn.garteno.xcf.util.StringUtil;

import com.valvivia.business.view.MyWebView;
import com.valvivia.framework.http.annotation.RequestCallback;
import com.umeng.socialize.bean.SHARE_MEDIA;

import app.adapter.CommonAbsAdapter;
import app.constants.AppConstants.TrackingEvents;
import app.util.AndroidUtils;
import app.util.DialogUtils;
import app.cache.DecodeOptions;
import image.process.ImageLoadListener;
import app.http.RequestHelper;
import app.request.config.Request;
import app.util2.BitmapRecycler;
import app.util2.ImageLoader;
import app.analytics.Analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ArticleActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private View contentView;
	private View hintView;

	private View collectButton;
	private View praiseButton;
	private View dislikeButton;
	private View shareButton;
	private View commentButton;

	private TextView authorView;

	private FrameLayout videoContainer = null;
	private WebChromeClient chromeClient = null;
	/**
	 * Non-null only while the fullscreen view from onShowCustomView is attached; onBackPressed and
	 * both chrome-client callbacks test it to decide whether fullscreen is active.
	 */
	private View customView = null;
	private WebChromeClient.CustomViewCallback customViewCallback = null;

	TextView titleView;
	TextView summaryView;
	TextView dateView;
	TextView readCountView;

	private MyWebView webView;
	ListView listView;
	CommonAbsAdapter dialog2;

	/**
	 * Null until the request-1 response arrives; onClick checks it before opening the share menu,
	 * and the share and count callbacks dereference it.
	 */
	ArticleBean article;

	/**
	 * Filled asynchronously by the thumbnail load in onDataLoaded, passed as the share image, and
	 * recycled in onDestroy.
	 */
	Bitmap thumbBitmap;

	/**
	 * Read from the intent extras in onCreate and sent as ArticleId (or objectId) with every
	 * request.
	 */
	int articleId;
	int tempWidth;
	int tempHeight;
	View bottomView;
	boolean isLoading;
	boolean isFavorite;

	ImageView pageImage;

	/**
	 * 共有的字体阿大小
	 */
	int[] textSizes = { android.R.style.TextAppearance_Small, android.R.style.TextAppearance_Medium,
			android.R.style.TextAppearance_Large };

	List<serialMaps> relatedArticles = new ArrayList<serialMaps>();
	int pageNumber = 1;
	int pageSize = 5;

	int defaultMargin = 19;

	/**
	 * 收藏文章
	 * 
	 * @return <b>void</b>
	 */
	private void collectArticle() {
		// Request id 3, so a success response arrives at onPostExecuteForCollect.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("ArticleId", articleId + "");
		params.put("UserId", App.getUserBean().getUserId() + "");
		RequestHelper.getEncrypted(ApiUrls.ActionUrls.articleColPhoneUrl, this, params, XcfResponse.class, 3);
	}

	/**
	 * 加载Web内容
	 */
	private void loadWebContent(boolean... params) {

		String cacheFont = AndroidUtils.getSharedPreferenceString(ArticleActivity.this, ArticleActivity.this
				.getPackageName(), "sp_font");
		// An unset preference gives size 20; a stored value must be a plain integer string, or
		// parseInt throws.
		int fontSize = TextUtils.isEmpty(cacheFont) ? 20 : Integer.parseInt(cacheFont);
		int screenWidth = AndroidUtils.getScreenWidth(ArticleActivity.this);
		// The base URL is followed directly by "&". For example, font "18", a 1080-pixel screen
		// and article 42 give base + "&type=article&size=18&screenSize=1080&id=42".
		String url = String.format("%s&type=%s&size=%d&screenSize=%d&id=%d", ApiUrls.PhoneUrls.contentByIdPhoneUrl,
				"article", fontSize, screenWidth, articleId);

		// The hint view is hidden before loading, so a view left visible by a previous onError is
		// cleared on retry.
		hintView.setVisibility(View.GONE);
		contentView.setVisibility(View.VISIBLE);
		webView.loadUrl(url);

	}

	View.OnClickListener shareMenuListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The share dialog is dismissed and dropped before acting, so it does not stay open
			// over the platform UI that follows.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
				dialog = null;
			}
			String source;
			String title;
			switch (v.getId()) {
			case R.id.share2_wx_circle:// 微信朋友圈
				Analytics.onEvent(ArticleActivity.this, TrackingEvents.artShareToWeixinFriGroup);
				// Every branch builds the same target URL from the article's return URL, articleId
				// and shareTypeArticle; only the platform and the delivery differ.
				shareImageToPlatform(SHARE_MEDIA.WEIXIN_CIRCLE, buildObjectShareUrl(article.getShareReturnUrl(),
						articleId, shareTypeArticle), article.getArticleName(), article.getSummary(), thumbBitmap);
				break;
			case R.id.share2_wx:// 微信好友
				Analytics.onEvent(ArticleActivity.this, TrackingEvents.artShareToWeixinFri);
				shareImageToPlatform(SHARE_MEDIA.WEIXIN, buildObjectShareUrl(article.getShareReturnUrl(), articleId, shareTypeArticle),
						article.getArticleName(), article.getSummary(), thumbBitmap);
				break;
			case R.id.share2_qq:// QQ好友
				Analytics.onEvent(ArticleActivity.this, TrackingEvents.artShareToQQFri);
				shareImageToPlatform(SHARE_MEDIA.QQ, buildObjectShareUrl(article.getShareReturnUrl(), articleId, shareTypeArticle),
						article.getArticleName(), article.getSummary(), thumbBitmap);
				break;
			case R.id.share2_qzone:// QQ空间
				Analytics.onEvent(ArticleActivity.this, TrackingEvents.artShareToQQSpace);
				shareImageToPlatform(SHARE_MEDIA.QZONE, buildObjectShareUrl(article.getShareReturnUrl(), articleId, shareTypeArticle),
						article.getArticleName(), article.getSummary(), thumbBitmap);
				break;
			case R.id.share2_sina:
				// Unlike the WeChat and QQ cases, which share directly, Sina and Tencent set the
				// inherited sharePlatform and open a compose dialog. The dialog is prefilled with
				// a body built from "文章", the title and the URL.
				Analytics.onEvent(ArticleActivity.this, TrackingEvents.artShareToSinaWeibo);
				sharePlatform = SHARE_MEDIA.SINA;
				source = "文章";
				title = article.getArticleName();
				String url = buildObjectShareUrl(article.getShareReturnUrl(), articleId, shareTypeArticle);
				String shareSnsBody = buildShareSnsBody(source, title, url);
				showShareDialogWithImage(article.getArticleName(), shareSnsBody, thumbBitmap);
				break;
			case R.id.share2_tencent:
				sharePlatform = SHARE_MEDIA.TENCENT;
				source = "文章";
				title = article.getArticleName();
				url = buildObjectShareUrl(article.getShareReturnUrl(), articleId, shareTypeArticle);
				shareSnsBody = buildShareSnsBody(source, title, url);
				showShareDialogWithImage(article.getArticleName(), shareSnsBody, thumbBitmap);
				break;
			case R.id.share2_msg:
				// The sender falls back to the nickname when the real name is empty.
				String sender = App.getUserBean().getRealName();
				if (TextUtils.isEmpty(App.getUserBean().getRealName())) {
					sender = App.getUserBean().getNikeName();
				}
				String objectName = "文章";
				String target = article.getArticleName();
				String targetUrl = buildObjectShareUrl(article.getShareReturnUrl(), articleId, shareTypeArticle);
				// The SMS path passes 1 as the first formatSmsBody argument; the mail path builds
				// the same body with 2 and adds a subject line.
				String smsBody = formatSmsBody(1, sender, objectName, target, targetUrl);
				sendSms(smsBody);
				break;
			case R.id.share2_mail:
				String email_sender = App.getUserBean().getRealName();
				if (TextUtils.isEmpty(App.getUserBean().getRealName())) {
					email_sender = App.getUserBean().getNikeName();
				}
				String email_subject = buildShareSmsTitle(email_sender, article.getArticleName());
				String email_objectName = "文章";
				String email_target = article.getArticleName();
				String email_targetUrl = buildObjectShareUrl(article.getShareReturnUrl(), articleId, shareTypeArticle);
				String email_content = formatSmsBody(2, email_sender, email_objectName, email_target,
						email_targetUrl);
				sendEmail(email_subject, email_content);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onShareToggle(SHARE_MEDIA platform, boolean toggle) {
		// A true toggle bumps the shared count on screen at once. A false toggle asks the server
		// to count the share, and that response (id 2) then bumps the count itself.
		if (toggle) {
			// 增加分享量
			article.setSharecounts(article.getSharecounts() + 1);
			TextView shareCountView = (TextView) shareButton.findViewById(R.id.textView4);
			shareCountView.setText("" + article.getSharecounts());
		} else {
			updateShareCount(articleId, shareTypeArticle);
		}

		super.onShareToggle(platform, toggle);
	}

	@Override
	public void onRefresh() {
		Analytics.onEvent(ArticleActivity.this, "ArticleDetail");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("ArticleId", articleId + "");
		params.put("UserId", App.getUserBean().getUserId() + "");
		// Registers the content URL with Request, then fetches it as request id 1, which routes to
		// onPostExecuteForArticle.
		Request.registerString(ApiUrls.ActionUrls.articleContentUrl);
		RequestHelper.getEncrypted(ApiUrls.ActionUrls.articleContentUrl, this, params, ArticleBean.class, 1);
	}

	@Override
	public void onDataLoaded(Object result) {
		// The parameter is a local that hides the field. The field itself is set earlier, in
		// onPostExecuteForArticle.
		ArticleBean article = (ArticleBean) result;
		TextView dislikeCountView = (TextView) dislikeButton.findViewById(R.id.textView2);
		dislikeCountView.setText("" + article.getArticBad());
		ImageView collectIcon = (ImageView) collectButton.findViewById(R.id.imageView1);
		// A status of 0 shows the uncollected icon. In the same way, praiseTag 0 and treadTag 0
		// below show the unpressed praise and dislike icons.
		collectIcon.setImageResource(article.getStatus() == 0 ? R.drawable.main_body_icon_coll
				: R.drawable.main_body_icon_colled);
		TextView commentCountView = (TextView) commentButton.findViewById(R.id.textView3);
		commentCountView.setText("" + article.getArticDis());
		TextView shareCountView = (TextView) shareButton.findViewById(R.id.textView4);
		shareCountView.setText("" + article.getSharecounts());
		TextView praiseCountView = (TextView) praiseButton.findViewById(R.id.textView);
		praiseCountView.setText("" + article.getArticGood());
		ImageView praiseIcon = (ImageView) praiseButton.findViewById(R.id.imageView);
		praiseIcon.setImageResource(article.getPraiseTag() == 0 ? R.drawable.main_body_icon_zan
				: R.drawable.main_body_icon_zaned);
		ImageView dislikeIcon = (ImageView) dislikeButton.findViewById(R.id.imageView2);
		dislikeIcon.setImageResource(article.getTreadTag() == 0 ? R.drawable.main_body_icon_cai
				: R.drawable.main_body_icon_caied);

		// 以下用户类型的作者名可点击查看
		if (article.getUserType() == 0 || article.getUserType() == 3 || article.getUserType() == 4) {
			authorView.setOnClickListener(this);
			authorView.setTag(R.id.header_or_nickname, article.getUserId());
			authorView.setTextColor(ArticleActivity.this.getResources().getColor(R.color.voting_blue));
		}

		authorView.setText(!StringUtil.isEmptyOrNull(article.getNickName()) ? article.getNickName() : "");

		if (!TextUtils.isEmpty(article.getThumbimage())) {
			// A throwaway ImageView is used only to receive the bitmap. Until the bitmap arrives,
			// thumbBitmap stays null, and the share button in onClick does nothing for articles
			// that have a thumbnail URL.
			ImageLoader.displayWithListener(ArticleActivity.this, new ImageView(this), article.getThumbimage(),
					new ImageLoadListener() {
						@Override
						public void onLoadingComplete(ImageView imageView, String imageUrl,
								DecodeOptions decodeOptions, Bitmap bitmap) {
							thumbBitmap = bitmap;
						}
					});
		}

		super.onDataLoaded(result);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results for request code 307 are handled. A "friendid" extra wins over "circleid",
		// and -1 means the key is absent. For example, friendid 12 selects GOOGLEPLUS and passes
		// 12 to showCommentDialog.
		if (requestCode == 307) {
			switch (resultCode) {
			case Activity.RESULT_OK:
				if (data.getExtras() != null) {
					int friendId = data.getExtras().getInt("friendid", -1);
					int circleId = data.getExtras().getInt("circleid", -1);
					if (friendId != -1) {
						sharePlatform = SHARE_MEDIA.GOOGLEPLUS;
						ArticleActivity.this.showCommentDialog(article.getArticleName(), null, thumbBitmap, article,
								friendId);
					} else if (circleId != -1) {
						sharePlatform = SHARE_MEDIA.FACEBOOK;
						ArticleActivity.this.showCommentDialog(article.getArticleName(), null, thumbBitmap, article,
								circleId);
					}
				}
				break;

			default:
				break;
			}
		}

	}

	public class FullscreenChromeClient extends WebChromeClient {

		@Override
		public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
			return super.onConsoleMessage(consoleMessage);
		}

		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
			// Only one custom view can be shown at a time. A second request is refused at once by
			// reporting it as hidden.
			if (customView != null) {
				callback.onCustomViewHidden();
				return;
			}
			// The WebView is removed from the container and the video view takes its place over a
			// black background. The callback is kept so the hide step can notify it.
			videoContainer.removeView(webView);
			videoContainer.setBackgroundColor(Color.BLACK);
			videoContainer.addView(view);
			customView = view;
			customViewCallback = callback;
		}

		@Override
		public void onHideCustomView() {
			if (customView == null)
				return;
			// Reverses onShowCustomView: the video view leaves, the background turns white, the
			// WebView is re-added, and the callback is told that the view is hidden.
			videoContainer.removeView(customView);
			customView = null;
			videoContainer.setBackgroundColor(Color.WHITE);
			videoContainer.addView(webView);
			customViewCallback.onCustomViewHidden();
		}
	}

	/**
	 * 自定义Webview Client
	 */
	public class ArticleWebViewClient extends WebViewClient {

		/**
		 * Passes every request through to default loading.
		 */
		@SuppressLint("NewApi")
		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			return super.shouldInterceptRequest(view, url);
		}
	}

	@Override
	public void onBackPressed() {
		// While a fullscreen view is attached, back leaves fullscreen instead of closing the
		// activity. chromeClient is kept as a field so this call can be made.
		if (customView == null) {
			super.onBackPressed();
		} else {
			chromeClient.onHideCustomView();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_share:
			if (article != null) {
				// Sharing opens only when the article has no thumbnail URL, or its thumbnail
				// bitmap has already loaded. Otherwise the tap is ignored without a message.
				if (((!TextUtils.isEmpty(article.getThumbimage()) && this.thumbBitmap != null))
						|| TextUtils.isEmpty(article.getThumbimage())) {
					Analytics.onEvent(ArticleActivity.this, "ArticleShare");
					showShareDialog(shareMenuListener);
				}
			} else {
				showToast("正在努力加载，请稍后重试");
			}

			break;
		case R.id.tv_zan:
			Analytics.onEvent(ArticleActivity.this, "ArticleDing");
			praiseArticle();
			break;
		case R.id.tv_cai:
			Analytics.onEvent(ArticleActivity.this, "ArticleCai");
			dislikeArticle();
			break;
		case R.id.hint:
			// The hint view shown by onError acts as a retry button that reissues request 1.
			onRefresh();
			break;

		case R.id.linearLayout_left:
			// If the WebView consumes the back key, such as by going back in its page history, the
			// method returns early and super.onClick is skipped.
			if (webView.handleBackKey(KeyEvent.KEYCODE_BACK)) {
				return;
			}
			break;
		case R.id.tv_comment:
			bundle = new Bundle();
			bundle.putInt("id", articleId);
			startActivityWithBundle(CommentActivity.class, bundle);
			break;
		case R.id.tv_coll:
			Analytics.onEvent(ArticleActivity.this, "ArticleColl");
			collectArticle();
		default:
			break;
		}

		// Every id, including the ones handled above, is also passed to the base class.
		super.onClick(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The body layout must be added before any findViewById call, or the lookups would find
		// nothing.
		addBodyView(R.layout.activity_main_body);

		webView = (MyWebView) findViewById(R.id.webView1);

		contentView = findViewById(R.id.content);
		hintView = findViewById(R.id.hint);

		collectButton = findViewById(R.id.tv_coll);
		praiseButton = findViewById(R.id.tv_zan);
		dislikeButton = findViewById(R.id.tv_cai);
		shareButton = findViewById(R.id.tv_share);
		commentButton = findViewById(R.id.tv_comment);

		authorView = (TextView) findViewById(R.id.tv_author);

		// 绑定onclick事件
		contentView.setOnClickListener(this);
		hintView.setOnClickListener(this);
		collectButton.setOnClickListener(this);
		praiseButton.setOnClickListener(this);
		dislikeButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		commentButton.setOnClickListener(this);
		authorView.setOnClickListener(this);

		setHeaderTitle("文章");
		setHeaderIcons(R.drawable.btn_back, -1);
		findViewById(R.id.linearLayout_left).setOnClickListener(this);

		videoContainer = (FrameLayout) findViewById(R.id.framelayout);

		webView.getSettings().setJavaScriptEnabled(true);
		// 允许javascript自动打开窗口
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.setWebViewClient(new ArticleWebViewClient());
		// The client is stored in chromeClient so onBackPressed can call onHideCustomView on it
		// directly.
		chromeClient = new FullscreenChromeClient();
		webView.setWebChromeClient(chromeClient);
		// 设置缓存
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		// 支持内容重新布局
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		// Suppress scroll bars.
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);
		// A fixed suffix is appended to the default user agent, so requests from this WebView
		// carry a marker of the app.
		String userAgentstring = webView.getSettings().getUserAgentString() + " Rong/2.0";
		webView.getSettings().setUserAgentString(userAgentstring);
		webView.getSettings().setSupportZoom(false);
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		webView.getSettings().setLoadWithOverviewMode(true);

		// 获取前一个activity传递过来的intent
		if (getIntent().getExtras() != null) {
			articleId = getIntent().getExtras().getInt("id");
			showOverlayOnce("sp_showcase_article", R.drawable.showcase_article);
			onRefresh();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The bitmap is recycled after super.onDestroy, once the activity no longer uses it for
		// sharing.
		BitmapRecycler.recycleBitmap(this.thumbBitmap);
	}

	@RequestCallback(action = "onError")
	public void onError(int requestId, String errorMessage) {
		// Swaps the content for the hint view; tapping the hint calls onRefresh again.
		hintView.setVisibility(View.VISIBLE);
		contentView.setVisibility(View.GONE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		bundle = new Bundle();
		// Opens a new instance of this activity for the tapped related article. The position
		// indexes relatedArticles directly, so it must match the list's adapter.
		bundle.putInt("id", relatedArticles.get(position).getArticleId());
		startActivityWithBundle(ArticleActivity.class, bundle);
	}

	@Override
	protected void onPause() {
		// The page is reloaded every time the activity pauses, so in-page state such as media
		// playback restarts from the beginning.
		webView.reload();
		super.onPause();
	}

	@RequestCallback(requestId = 1)
	public void onPostExecuteForArticle(ArticleBean article) {
		// 获取文章
		article.setArticleId(articleId);
		// The field is assigned before the deletion check, so the article is stored even when the
		// withdrawn dialog is shown.
		this.article = article;
		// An isDelete value of 0 is treated as withdrawn. The confirm dialog finishes the
		// activity, and the return skips filling the counters and loading the body.
		if (article.getIsDelete() == 0) {
			DialogUtils.showConfirmDialog("提示", "文章已撤稿，请返回。", "确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int which) {
					finish();
				}
			}, ArticleActivity.this);
			return;
		}
		onDataLoaded(article);
		// An islinks value of 1 with non-empty content means the content is loaded into the
		// WebView as a URL. Otherwise the server-rendered page is built by loadWebContent.
		if (article.getIslinks() == 1 && !TextUtils.isEmpty(article.getArticContent())) {
			webView.loadUrlWithListener(article.getArticContent(), null);
			hintView.setVisibility(View.GONE);
			contentView.setVisibility(View.VISIBLE);
		} else {
			loadWebContent(false);
		}
	}

	@RequestCallback(requestId = 5)
	public void onPostExecuteForBad(XcfResponse result) {
		showToast("踩成功");

		// The response is not read; the count is raised locally by one and the dislike icon is set
		// to its pressed state.
		article.setArticBad(article.getArticBad() + 1);
		TextView dislikeCountView = (TextView) dislikeButton.findViewById(R.id.textView2);
		dislikeCountView.setText("" + article.getArticBad());
		ImageView dislikeIcon = (ImageView) dislikeButton.findViewById(R.id.imageView2);
		dislikeIcon.setImageResource(R.drawable.main_body_icon_caied);
	}

	/**
	 * 收藏
	 */
	@RequestCallback(requestId = 3)
	public void onPostExecuteForCollect(XcfResponse result) {
		showToast("收藏成功");
		ImageView collectIcon = (ImageView) collectButton.findViewById(R.id.imageView1);
		// Only the icon changes to its collected state; no counter is kept for collections.
		collectIcon.setImageResource(R.drawable.main_body_icon_colled);
	}

	/**
	 * 顶
	 */
	@RequestCallback(requestId = 4)
	public void onPostExecuteForGood(XcfResponse result) {
		showToast("顶成功");

		// As with dislike, the praise count is raised locally by one without reading the response.
		article.setArticGood(article.getArticGood() + 1);
		TextView praiseCountView = (TextView) praiseButton.findViewById(R.id.textView);
		praiseCountView.setText("" + article.getArticGood());
		ImageView praiseIcon = (ImageView) praiseButton.findViewById(R.id.imageView);
		praiseIcon.setImageResource(R.drawable.main_body_icon_zaned);
	}

	/**
	 * 文章分享计数
	 */
	@RequestCallback(requestId = 2)
	public void onPostExecuteForUpdateShareCount(XcfResponse result) {
		// This response comes from updateShareCount, which is called only when onShareToggle
		// receives false.
		article.setSharecounts(article.getSharecounts() + 1);
		TextView shareCountView = (TextView) shareButton.findViewById(R.id.textView4);
		shareCountView.setText("" + article.getSharecounts());
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the WebView's state into the same bundle after the activity's own state.
		webView.saveState(outState);
	}

	/**
	 * 文章点踩
	 * 
	 * @return <b>void</b>
	 */
	void dislikeArticle() {
		// Request id 5, so a success response arrives at onPostExecuteForBad.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("UserId", App.getUserBean().getUserId() + "");
		params.put("ArticleId", articleId + "");
		RequestHelper.getEncrypted(ApiUrls.ActionUrls.arcTreadUrl, this, params, XcfResponse.class, 5);
	}

	/**
	 * 文章点赞
	 * 
	 * @return <b>void</b>
	 */
	void praiseArticle() {
		// Request id 4, so a success response arrives at onPostExecuteForGood.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("UserId", App.getUserBean().getUserId() + "");
		params.put("ArticleId", articleId + "");
		RequestHelper.getEncrypted(ApiUrls.ActionUrls.arcPraiseUrl, this, params, XcfResponse.class, 4);
	}

	public void fitListViewHeight(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		// Each item is built through the adapter and measured with 0 specs, which are
		// unconstrained, so it reports its natural height.
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Adds one divider between each pair of items. For example, 3 items of 100px with 2px
		// dividers give 300 + 2 × 2 = 304.
		params.height = totalHeight + listView.getDividerHeight() * (listAdapter.getCount() - 1);
		listView.setLayoutParams(params);
	}

	/**
	 * 更新分享量
	 * 
	 * @return <b>void</b>
	 */
	void updateShareCount(int id, int type) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("objectId", id + "");
		params.put("objectType", type + "");
		// Request id 2, so the response is handled by onPostExecuteForUpdateShareCount. The object
		// id and type are sent rather than the user id.
		RequestHelper.getEncrypted(ApiUrls.ActionUrls.shareUrl, this, params, XcfResponse.class, 2, false);
	}

}
