/*
 * Shows one image from the "url" extra and closes on a tap or the back key. Each close made that
 * way stores "isBrowsePicActivity" as "1" in preferences.
 */
package cn.garteno.xcf.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import cn.garteno.xcf.R;
import cn.garteno.xcf.interfaces.BaseActivity;
import cn.garteno.xcf.util.PrefsHelper;
import app.util2.ImageLoader;

public class BrowsePicActivity extends BaseActivity {

    @Override
    public void onClick(View view) {
        finish();
        PrefsHelper.putString("isBrowsePicActivity", "1");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browse_pic);
        onReset();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                PrefsHelper.putString("isBrowsePicActivity", "1");
                break;

            default:
                break;
        }

        // False is returned for every key, so the event is reported as not consumed even after
        // back has finished the activity.
        return false;
    }

    @Override
    public void onReset() {
        String url = null;
        if (getIntent().getExtras() != null) {
            url = getIntent().getExtras().getString("url");
        }

        // With a missing or empty url nothing is loaded, no tap listener is set and super.onReset
        // is skipped.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ImageView imageView = (ImageView) findViewById(R.id.imageView1);
        imageView.setOnClickListener(this);

        ImageLoader.displayWithStyle(this, imageView, (url), 0, false, true);

        super.onReset();
    }
}
