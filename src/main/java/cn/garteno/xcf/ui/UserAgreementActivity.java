/*
 * Fetches the user agreement HTML from the server and shows it in a WebView, with buttons to
 * cancel or go on to registration. onCreate wires the buttons, configures the WebView and sends
 * request 1 with type "4" plus common parameters. The callback renders the returned string. The
 * back key steps through WebView history before leaving.
 */
package cn.garteno.xcf.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.http.RequestHelper;

import cn.garteno.xcf.R;
import cn.garteno.xcf.interfaces.App;
import cn.garteno.xcf.interfaces.BaseActivity;
import cn.garteno.xcf.network.ApiUrls;

import com.valvivia.framework.http.annotation.RequestCallback;

import java.util.HashMap;

public class UserAgreementActivity extends BaseActivity {

    private static final String ENCODING = "utf-8";

    private WebView webView;

    /**
     * Loading the URL in the same view and returning true keeps link navigation inside this
     * WebView.
     */
    WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view,
                                                final String url) {
            view.loadUrl(url);
            return true;
        }
    };

    private void setupWebView() {
        webView.setBackgroundColor(getResources().getColor(R.color.transparent));

        webView.setWebViewClient(webViewClient);
        webView.getSettings().setDefaultTextEncodingName(ENCODING);
        webView.getSettings().setJavaScriptEnabled(true);
    }

    private void showAgreement(String agreement) {
        // The cache directory path is the base URL, so relative references in the HTML resolve
        // against it.
        webView.loadDataWithBaseURL(App.getAppCacheDir().getAbsolutePath(),
                agreement, "text/html", ENCODING, null);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_cancel:
                this.finish();
                break;
            case R.id.btn_confirm:
                // Confirming opens registration and finishes this screen, so back does not return
                // here.
                openActivity(RegisterActivity.class);
                finish();
                break;

            default:
                break;
        }
        super.onClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_agreement);

        webView = (WebView) findViewById(R.id.webView1);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        setupWebView();

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", "4");
        HashMap<String, String> commonParams = addCommonParams(params);
        RequestHelper.getEncrypted(ApiUrls.ActionUrls.findByTypeUrl, this, commonParams,
                String.class, 1);

    }

    @RequestCallback(requestId = 1)
    public void onPostExecuteForAgreement(String agreement) {
        // A null or empty response leaves the WebView blank.
        if (!TextUtils.isEmpty(agreement)) {
            showAgreement(agreement);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the previous WebView page when there is one. Otherwise the default handling
        // runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
