/*
 * Tests screens that only display one thing: a web page, a plain web page, a circle post's full
 * text, and a full-screen picture, each launched with a Bundle of extras. For web pages, the test
 * checks the URL the page actually loaded, read through ArticleTest.loaded. Each screen's back
 * header or tap is checked to finish the activity.
 */
package cn.garteno.xcf.articles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

import cn.garteno.xcf.R;
import cn.garteno.xcf.Screens;
import cn.garteno.xcf.backend.Backend;
import cn.garteno.xcf.network.ApiUrls;
import cn.garteno.xcf.ui.BrowsePicActivity;
import cn.garteno.xcf.ui.New_QWActivity;
import cn.garteno.xcf.ui.WebViewActivity;
import cn.garteno.xcf.ui.WebViewTwoActivity;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Web pages (WebViewActivity, WebViewTwoActivity), a circle post's full text (New_QWActivity) and a picture (BrowsePicActivity). */
@RunWith(RobolectricTestRunner.class)
public class PagesTest {

    Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Screens.backend();
        Screens.signIn(7);
    }

    /**
     * The title and url extras are common to the web screens.
     */
    static Bundle page(String title, String url) {
        Bundle extras = new Bundle();
        extras.putString("title", title);
        extras.putString("url", url);
        return extras;
    }

    @Test
    public void aWebPageGetsTheClientsParametersAndBackCloses() {
        Bundle extras = page("活动介绍", ApiUrls.PhoneUrls.activityByIdUrl);
        extras.putInt("id", 5);
        WebViewActivity activity = Screens.launch(WebViewActivity.class, extras);
        assertTrue(Screens.texts(activity).containsAll(Arrays.asList("返回", "活动介绍")));
        // The page gets type, size, screenSize, id and userId appended. Here id 5 comes from the
        // extras and userId 7 from the sign-in.
        assertEquals(ApiUrls.PhoneUrls.activityByIdUrl + "&type=activity&size=20&screenSize=320&id=5&userId=7",
                ArticleTest.loaded(activity));
        Screens.click(activity, R.id.linearLayout_left);
        assertTrue(activity.isFinishing());

        extras = page("帮助", "http://help.example/faq?app=1");
        extras.putInt("type", 4);
        // An int type of 4 replaces "activity" in the query, and a missing id is sent as 0.
        assertEquals("http://help.example/faq?app=1&type=4&size=20&screenSize=320&id=0&userId=7",
                ArticleTest.loaded(Screens.launch(WebViewActivity.class, extras)));
    }

    @Test
    public void termsAndThePlainPageLoadTheirUrlAsGiven() {
        // Also type 4, but unlike the help page this address is loaded with nothing appended.
        Bundle terms = page("服务条款", "http://service.site.example/privacy/agreement.html");
        terms.putInt("type", 4);
        assertEquals("http://service.site.example/privacy/agreement.html",
                ArticleTest.loaded(Screens.launch(WebViewActivity.class, terms)));

        WebViewTwoActivity plain = Screens.launch(WebViewTwoActivity.class, page("实时结果", "http://vote.example/result?id=3"));
        assertTrue(Screens.texts(plain).contains("实时结果"));
        assertEquals("http://vote.example/result?id=3", ArticleTest.loaded(plain));
        Screens.click(plain, R.id.linearLayout_left);
        assertTrue(plain.isFinishing());
    }

    @Test
    public void aPostsFullTextShowsUnderItsCircleName() {
        Bundle extras = new Bundle();
        extras.putString("content", "Gold rose 3% this week.");
        extras.putString("title", "投研圈");
        New_QWActivity activity = Screens.launch(New_QWActivity.class, extras);
        // The screen shows exactly these three texts in this order: the circle name passed as
        // title, a fixed heading, then the content.
        assertEquals(Arrays.asList("投研圈", "全文", "Gold rose 3% this week."), Screens.texts(activity));
        Screens.click(activity, R.id.linearLayout_left);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPictureShowsFullScreenAndATapClosesIt() {
        String url = backend.baseUrl() + "img/chart.png";
        // The backend serves the image bytes at this URL, and the screen's loaded bitmap is 8
        // pixels wide.
        backend.serve(url, ArticleTest.png());
        Bundle extras = new Bundle();
        extras.putString("url", url);
        BrowsePicActivity activity = Screens.launch(BrowsePicActivity.class, extras);
        ImageView picture = (ImageView) activity.findViewById(R.id.imageView1);
        assertNotNull(picture.getDrawable());
        assertEquals(8, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());

        Screens.click(activity, R.id.imageView1);
        assertTrue(activity.isFinishing());
        // Closing also stores "1" under isBrowsePicActivity in the app_data preferences.
        assertEquals("1", RuntimeEnvironment.getApplication().getSharedPreferences("app_data", Context.MODE_PRIVATE)
                .getString("isBrowsePicActivity", null));
    }
}
