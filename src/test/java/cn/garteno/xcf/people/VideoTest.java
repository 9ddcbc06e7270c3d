/*
 * Checks the video list and the player, with user 7 signed in. The list is launched with an id
 * extra of 9 and fetches that user's videos. Tapping a row starts the player with the row's
 * videoAddr as the url extra, and a player built from that intent plays that path. A second test
 * gives the player an empty url and expects a toast and the activity finishing.
 */
package cn.garteno.xcf.people;

import static cn.garteno.xcf.people.People.json;
import static cn.garteno.xcf.Screens.params;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.VideoView;

import cn.garteno.xcf.R;
import cn.garteno.xcf.Screens;
import cn.garteno.xcf.backend.Backend;
import cn.garteno.xcf.network.ApiUrls.ActionUrls;
import cn.garteno.xcf.ui.VideoListActivity;
import cn.garteno.xcf.ui.VideoPlayerActivity;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A user's videos: the list, and playing one through the player. */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Screens.backend();
        Screens.signIn(7);
    }

    @Test
    public void listShowsTheUsersVideosAndPlaysTheOneTapped() throws Exception {
        // The address of the second video, the one tapped later; it is built from the backend base
        // URL so that it matches the reply exactly.
        String address = backend.baseUrl() + "files/talk2.mp4";
        // The reply must be set before launch, because the list asks for the videos as it starts.
        backend.reply(ActionUrls.myInformationUrl, json("{'Result':'1','videos':["
                + "{'title':'Talk one','createtime':'2020-03-01','videoAddr':'" + backend.baseUrl() + "files/talk1.mp4'},"
                + "{'title':'Talk two','createtime':'2020-03-08','videoAddr':'" + address + "'}]}"));
        Bundle extras = new Bundle();
        extras.putInt("id", 9);
        VideoListActivity videos = Screens.launch(VideoListActivity.class, extras);

        // The requested user is the id extra 9, not the signed-in user 7.
        assertEquals("9", params(backend, ActionUrls.myInformationUrl).getString("UserId"));
        People.assertShows(videos, "Talk one", "2020-03-01", "Talk two", "2020-03-08");
        // Position 1 is the second row, Talk two, so the started intent must carry address.
        shadowOf((ListView) videos.findViewById(R.id.listView1)).performItemClick(1);
        Intent play = shadowOf(videos).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(address, play.getStringExtra("url"));

        // The player is built from the very intent the list started, so it reads the same url
        // extra.
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, play).setup().get();
        VideoView view = (VideoView) player.findViewById(R.id.surfaceView1);
        assertEquals(address, shadowOf(view).getVideoPath());
        assertFalse(player.isFinishing());
    }

    @Test
    public void playerWithoutAnAddressSaysSoAndCloses() {
        // The url extra is present but empty, rather than missing.
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class,
                new Intent().putExtra("url", "")).setup().get();
        // The player shows a fixed toast and finishes itself instead of playing.
        assertEquals("\u89c6\u9891\u5730\u5740\u65e0\u6548", ShadowToast.getTextOfLatestToast());
        assertTrue(player.isFinishing());
    }
}
