/*
 * Plays one video from the URL in the "url" extra, using a Vitamio VideoView with a media
 * controller. onCreate sets up the header, stops if the Vitamio library check fails, and otherwise
 * logs a play event and calls initPlayer. A missing or empty URL shows a toast and closes the
 * screen.
 */
package cn.garteno.xcf.ui;

import android.os.Bundle;
import android.text.TextUtils;

import app.analytics.Analytics;
import app.constants.AppConstants;

import cn.garteno.xcf.R;
import cn.garteno.xcf.interfaces.BaseActivity;

import io.vov.vitamio.LibsChecker;
import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

public class VideoPlayerActivity extends BaseActivity {

    private VideoView videoView;


    private String videoUrl;

    private void initPlayer() {
        if (getIntent().getExtras() != null) {
            videoUrl = getIntent().getExtras().getString("url");
        }
        // A missing extra leaves videoUrl null, which TextUtils.isEmpty also treats as empty.
        if (TextUtils.isEmpty(videoUrl)) {
            showToast("\u89c6\u9891\u5730\u5740\u65e0\u6548");
            finish();
        } else {
            // 视频播放控件
            videoView = (VideoView) findViewById(R.id.surfaceView1);
            videoView.setVideoPath(videoUrl);
            videoView.setMediaController(new MediaController(this));
            videoView.requestFocus();
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Once the media is prepared, playback runs at normal speed.
                    mp.setPlaybackSpeed(1.0f);
                }
            });

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addBodyView(R.layout.activity_video_player);
        setHeaderTitle("\u89c6\u9891\u64ad\u653e");
        setHeaderIcons(R.drawable.btn_back, -1);

        // When the check returns false, neither the event is logged nor the player set up.
        if (!LibsChecker.checkVitamioLibs(this))
            return;

        Analytics.onEvent(this, AppConstants.TrackingEvents.playVideo);
        initPlayer();
    }
}
