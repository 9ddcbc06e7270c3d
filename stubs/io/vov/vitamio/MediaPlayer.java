/*
 * Stand-in for the Vitamio video player's MediaPlayer (the player can't be had here): a handle on
 * the platform's android.media.MediaPlayer that the stand-in VideoView plays with.
 */
package io.vov.vitamio;

import android.media.PlaybackParams;
import android.os.Build;

public class MediaPlayer {

    private final android.media.MediaPlayer player;

    public MediaPlayer(android.media.MediaPlayer player) {
        this.player = player;
    }

    /** 1.0f is normal speed; the platform player can change it from Android 6. */
    public void setPlaybackSpeed(float speed) {
        if (Build.VERSION.SDK_INT >= 23) {
            player.setPlaybackParams(new PlaybackParams().setSpeed(speed));
        }
    }

    public interface OnPreparedListener {

        void onPrepared(MediaPlayer mp);
    }
}
