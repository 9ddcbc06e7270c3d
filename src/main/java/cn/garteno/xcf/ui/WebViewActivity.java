/*
 * Shows a web page in a MyWebView placed in the base activity's body, with the header title taken
 * from the "title" extra and a back icon in the header. The URL comes from the "url" extra. Except
 * on the terms-of-service and privacy-note pages, extra query parameters are appended to it: type,
 * font size, screen size, id and user id. The header back button passes the back key to the web
 * view first.
 */
package cn.garteno.xcf.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;

import cn.garteno.xcf.R;
import cn.garteno.xcf.interfaces.App;
import cn.garteno.xcf.interfaces.BaseActivity;

import com.valvivia.business.view.MyWebView;

import app.util.AndroidUtils;

public class WebViewActivity extends BaseActivity {
    private MyWebView webView;

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.linearLayout_left) {
            // 4 is the back key code; when handleBackKey reports true the activity closes,
            // otherwise the base class handles the click.
            if (this.webView.handleBackKey(4)) {
                finish();
            } else {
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
        int id = getIntent().getExtras().getInt("id");
        int type = getIntent().getExtras().getInt("type", -1);
        // Only a "fit" extra of 1 switches to the NORMAL layout algorithm; when the extra is
        // missing it defaults to -1 and the setting is left alone.
        if (getIntent().getExtras().getInt("fit", -1) == 1) {
            this.webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
        String fontSize = AndroidUtils.getSharedPreferenceString(this, getPackageName(), "sp_font");
        // The font size defaults to 20 when the "sp_font" preference is empty; a stored
        // non-numeric value would make parseInt throw.
        int size = 20;
        if (!TextUtils.isEmpty(fontSize)) {
            size = Integer.parseInt(fontSize);
        }
        if (!(getIntent().getExtras().getString("title").equals("服务条款") || getIntent().getExtras().getString("title").equals("隐私说明"))) {
            String format = "%s&type=%s&size=%d&screenSize=%d&id=%d&userId=%d";
            Object[] formatArgs = new Object[6];
            formatArgs[0] = url;
            // url is reused here for the type text, which is safe only because the base URL was
            // already copied into formatArgs[0].
            if (type == -1) {
                url = "activity";
            } else {
                url = type + "";
            }
            formatArgs[1] = url;
            formatArgs[2] = Integer.valueOf(size);
            formatArgs[3] = Integer.valueOf(AndroidUtils.getScreenSize(this));
            formatArgs[4] = Integer.valueOf(id);
            formatArgs[5] = Integer.valueOf(App.getUserBean().getUserId());
            url = String.format(format, formatArgs);
        }
        if (!TextUtils.isEmpty(url)) {
            this.webView.loadUrlWithListener(url, null);
        }
    }

    @Override
    protected void onDestroy() {
        // The web view's progress dialog is dismissed before super.onDestroy while the activity
        // window still exists.
        if (this.webView.getProgressDialog().isShowing()) {
            this.webView.getProgressDialog().dismiss();
        }
        super.onDestroy();
    }
}
