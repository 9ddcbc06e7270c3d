package cn.garteno.xcf.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import app.util.AndroidUtils;

import cn.garteno.xcf.R;
import cn.garteno.xcf.interfaces.BaseActivity;
import cn.garteno.xcf.network.ApiUrls;

/**
 * Scoring notes of the questionnaire "qnId": the page the server serves for it, at the user's font
 * size.
 */
public class New_PfxzActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addBodyView(R.layout.new_pfxz_ac);
        setHeaderTitle("评分须知");
        setHeaderIcons(R.drawable.btn_back, -1);
        webView = (WebView) findViewById(R.id.wb);

        // The scoring screen passes -1 when it was opened without a questionnaire.
        int qnId = getIntent().getIntExtra("qnId", -1);
        if (qnId == -1) {
            showToast("暂无评分须知");
            return;
        }
        String sp_font = AndroidUtils.getSharedPreferenceString(this, getPackageName(), "sp_font");
        int size = TextUtils.isEmpty(sp_font) ? 20 : Integer.parseInt(sp_font);
        // Built like the selection notes of New_PxSmActivity: the base URL already holds a query.
        String url = String.format("%s&size=%d&screenSize=%d&id=%d", ApiUrls.ActionUrls.questionnaireVoteNoteUrl,
                size, AndroidUtils.getScreenWidth(this), qnId);
        webView.loadUrl(url);
    }
}
