/*
 * Acts as a routing screen. On creation it goes full screen and opens WelcomeActivity. When an
 * intent is re-delivered, it reads the "class" extra to log out to LoginActivity, exit the app, or
 * forward a push payload to an article, event or topic detail screen.
 */
package cn.garteno.xcf.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;

import cn.garteno.xcf.interfaces.App;
import cn.garteno.xcf.interfaces.BaseActivity;
import cn.garteno.xcf.util.PrefsHelper;
import cn.jpush.android.api.JPushInterface;

public class BlankActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requested before super.onCreate, because Android accepts window features only before any
        // content view is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除标题栏
        super.onCreate(savedInstanceState);
        setFullScreen(true);
        openActivity(WelcomeActivity.class, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only intents with a non-empty "class" extra are routed; anything else, including
        // unmatched values, just reaches super.onNewIntent.
        if (intent.getExtras() != null) {
            String type = intent.getExtras().getString("class");
            if (!TextUtils.isEmpty(type)) {
                if (type.equals("login")) {
                    // The default "-1" keeps a missing key from matching, so the user id is reset
                    // only when the flag was stored as "0".
                    if ("0".equals(PrefsHelper.getStringWithDefault("isThridLogin", "-1"))) {
                        App.getUserBean().setUserId(0);
                    }
                    // Stored login and profile preferences are dropped before LoginActivity opens
                    // and this activity finishes.
                    PrefsHelper.remove("isThridLogin");
                    PrefsHelper.remove("nickname");
                    PrefsHelper.remove("path");
                    PrefsHelper.remove("name");
                    PrefsHelper.remove("readPermissonType");
                    openActivity(LoginActivity.class);
                    this.finish();
                } else if (type.equals("exit")) {
                    finishAndExit();
                } else if (type.equals(ArticleActivity.class.getSimpleName())) {
                    Bundle bundle = intent.getExtras();
                    bundle.putString("isFromPush", "11");
                    startActivityWithBundle(ArticleActivity.class, bundle);
                } else if (type.equals(EventDetailActivity.class.getSimpleName())) {
                    Bundle bundle = intent.getExtras();
                    bundle.putString("isFromPush", "11");
                    startActivityWithBundle(EventDetailActivity.class, bundle);
                } else if (type.equals(TopicDetailActivity.class.getSimpleName())) {
                    Bundle bundle = intent.getExtras();
                    bundle.putString("isFromPush", "11");
                    startActivityWithBundle(TopicDetailActivity.class, bundle);
                }
            }
        }

        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        // JPush is notified of each pause and resume of this activity.
        JPushInterface.onPause(this);
        super.onPause();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        JPushInterface.onResume(this);
        super.onResume();
    }

}
