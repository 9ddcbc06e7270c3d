package com.valvivia.business.view;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView that shows a progress dialog while a page loaded through loadUrlWithListener loads. A
 * client set with setWebViewClient still gets its calls.
 */
public class MyWebView extends WebView {

    private final ProgressDialog progressDialog;
    private WebViewClient client = new WebViewClient();

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("加载中...");
        super.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return client.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                return client.shouldInterceptRequest(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressDialog.dismiss();
                client.onPageFinished(view, url);
            }
        });
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        this.client = client;
    }

    /**
     * Shows the progress dialog and loads url; a non-null listener becomes the page's client.
     */
    public void loadUrlWithListener(String url, WebViewClient listener) {
        if (listener != null) {
            setWebViewClient(listener);
        }
        progressDialog.show();
        loadUrl(url);
    }

    public Dialog getProgressDialog() {
        return progressDialog;
    }

    /**
     * Goes back in the page history for the back key and answers true, or answers false when
     * there is nothing to go back to.
     */
    public boolean handleBackKey(int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_BACK && canGoBack()) {
            goBack();
            return true;
        }
        return false;
    }
}
