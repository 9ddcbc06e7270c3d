/*
 * Shows the page named by the "url" extra in a MyWebView under the base activity's header, always
 * with the NORMAL layout algorithm and without adding any query parameters. The header back button
 * first offers the back key to the web view, and falls through to the base class click handling
 * only when the web view does not consume it.
 */
package cn.garteno.xcf.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;

import cn.garteno.xcf.R;
import cn.garteno.xcf.interfaces.BaseActivity;

import com.valvivia.business.view.MyWebView;

public class WebViewTwoActivity extends BaseActivity {
    private MyWebView webView;

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.linearLayout_left) {
            // Only when handleBackKey returns false for key code 4 does the base class handle the
            // header click.
            if (!this.webView.handleBackKey(4)) {
                super.onClick(view);
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        addBodyView(R.layout.activity_webview);
        this.webView = (MyWebView) findViewById(R.id.webView1);
        if (getIntent().getExtras() != null) {
            setHeaderTitle(getIntent().getExtras().getString("title"));
        }
        setHeaderIcons(R.drawable.btn_back, -1);
        findViewById(R.id.linearLayout_left).setOnClickListener(this);

        String url = getIntent().getExtras().getString("url");
        // Set before loading, so the page is laid out with NORMAL from the first render.
        this.webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);

        // A missing or empty "url" extra leaves the web view blank.
        if (!TextUtils.isEmpty(url)) {
            this.webView.loadUrlWithListener(url, null);
        }

    }


}
