/*
 * Loads a web page whose URL is built from stored preferences and the user id into a WebView with
 * JavaScript enabled, and keeps link navigation inside that view. The confirm button leads to
 * PresentConfirmActivity and the cancel button leads to PresentFlauntActivity.
 */
package cn.garteno.xcf.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.util.AndroidUtils;
import cn.garteno.xcf.R;
import cn.garteno.xcf.interfaces.App;
import cn.garteno.xcf.interfaces.BaseActivity;

public class PresentDisplayActivity extends BaseActivity {


	private static final String  ENCODING = "utf-8" ;

	private WebView webView;

	@SuppressLint("SetJavaScriptEnabled")
	private void loadPage(String url) {
		webView.setWebViewClient(linkClient);
		webView.getSettings().setDefaultTextEncodingName(ENCODING);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(url);
	}
	WebViewClient linkClient = new WebViewClient() {
		// 重写父类方法，让新打开的网页在当前的WebView中显示
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_confirm:{
				openActivity(PresentConfirmActivity.class);
			}
				break;
			case R.id.btn_cancel:{
				openActivity(PresentFlauntActivity.class);
			}
				break;
			default:
				break;
		}
		// The base class receives every click after the switch, whichever button was pressed.
		super.onClick(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addBodyView(R.layout.activity_present_display);
		webView=(WebView)findViewById(R.id.webView1);
		findViewById(R.id.btn_confirm).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
		setHeaderTitle("");
		setHeaderIcons(-1,-1);
		String linkUrl=AndroidUtils.getSharedPreferenceString(this, getPackageName(), "sp_prize_link");
		String voting_content_font_size=AndroidUtils.getSharedPreferenceString(this, getPackageName(), "sp_font");
		// An empty sp_font falls back to 20, and a non-numeric value makes parseInt throw
		// NumberFormatException.
		int fontSize=TextUtils.isEmpty(voting_content_font_size) ? 20 : Integer.parseInt(voting_content_font_size);

		// With userId 7 and no stored font, the result is base +
		// "?method=getPrizeShow&objectType=1&size=20", then another stored preference value, then
		// "&userId=7".
		linkUrl=linkUrl+"?method=getPrizeShow&objectType=1&"+"size="+fontSize+""+AndroidUtils.getSharedPreferenceString(this, getPackageName(), "")+"&userId="+App.getUserBean().getUserId()+"";
		if(!TextUtils.isEmpty(linkUrl)){
			loadPage(linkUrl);
		}

	}

}
