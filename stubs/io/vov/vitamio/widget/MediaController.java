/*
 * Stand-in for the Vitamio video player's MediaController (the player can't be had here): the
 * platform's playback controls.
 */
package io.vov.vitamio.widget;

import android.content.Context;

public class MediaController extends android.widget.MediaController {

    public MediaController(Context context) {
        super(context);
    }
}
