/*
 * Opens the topic detail screen for topic 9 as user 7 and checks reactions, collecting, comments,
 * sharing and the retry hint. setUp queues TOPIC before every test, so open finds a reply, and a
 * test that needs another reply queues its own before opening. count reads the number shown inside
 * a button through ArticleTest.text, so each reaction is checked by its counter rising by one.
 */
package cn.garteno.xcf.articles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.garteno.xcf.R;
import cn.garteno.xcf.Screens;
import cn.garteno.xcf.backend.Backend;
import cn.garteno.xcf.interfaces.App;
import cn.garteno.xcf.network.ApiUrls;
import cn.garteno.xcf.ui.TopicDetailActivity;
import cn.garteno.xcf.ui.TopicReleActivity;
import cn.garteno.xcf.view.InputDialog;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Reading a topic (TopicDetailActivity): its reply, reactions, comments, sharing and the retry hint. */
@RunWith(RobolectricTestRunner.class)
public class TopicTest {

    /**
     * The counts are 3 praise, 1 tread, 4 comments and 2 shares. Because shareReturnUrl already
     * carries a query string, the share link appends its parameters with &.
     */
    static final String TOPIC = "{\"Result\":\"1\",\"title\":\"Gold\",\"username\":\"Ann\",\"userid\":12,\"usertype\":3,"
            + "\"praisenum\":3,\"treadnum\":1,\"commentnum\":4,\"sharenum\":2,\"Summary\":\"Gold up\","
            + "\"shareReturnUrl\":\"http://s.example/t?from=app\"}";

    Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Screens.backend();
        Screens.signIn(7);
        // Queued before each test; aFailedTopic... queues a failure over it before opening.
        backend.reply(ApiUrls.ActionUrls.topicDetailUrl, TOPIC);
    }

    /**
     * The id extra is sent as the topicId parameter, together with the signed-in userId.
     */
    static TopicDetailActivity open(int id) {
        Bundle extras = new Bundle();
        extras.putInt("id", id);
        return Screens.launch(TopicDetailActivity.class, extras);
    }

    /**
     * Reads the textView1 counter inside the given button.
     */
    static String count(Activity activity, int button) {
        return ArticleTest.text(activity, button, R.id.textView1);
    }

    @Test
    public void readsTheTopicReactsAndOpensItsComments() throws Exception {
        TopicDetailActivity activity = open(9);
        JSONObject asked = Screens.params(backend, ApiUrls.ActionUrls.topicDetailUrl);
        assertEquals("9", asked.getString("topicId"));
        assertEquals("7", asked.getString("userId"));
        assertTrue(Screens.texts(activity).containsAll(Arrays.asList("话题", "Ann", "顶", "3", "踩", "1", "评论", "4", "分享", "2")));
        // The content URL the screen loads ends with the topic type and the topic id.
        assertTrue(ArticleTest.loaded(activity).endsWith("getContentById&type=topic&size=20&screenSize=320&id=9"));

        backend.reply(ApiUrls.ActionUrls.topicPraiseUrl, "{\"Result\":\"1\"}");
        Screens.click(activity, R.id.tv_zan);
        assertEquals("9", Screens.params(backend, ApiUrls.ActionUrls.topicPraiseUrl).getString("topicId"));
        assertEquals("顶成功", ShadowToast.getTextOfLatestToast());
        // A successful praise raises the shown count from 3 to 4.
        assertEquals("4", count(activity, R.id.tv_zan));

        backend.reply(ApiUrls.ActionUrls.topicTreadUrl, "{\"Result\":\"1\"}");
        Screens.click(activity, R.id.tv_cai);
        assertEquals("踩成功", ShadowToast.getTextOfLatestToast());
        // A successful tread raises the shown count from 1 to 2.
        assertEquals("2", count(activity, R.id.tv_cai));

        backend.reply(ApiUrls.ActionUrls.topicCollectListUrl, "{\"Result\":\"1\"}");
        Screens.click(activity, R.id.tv_coll);
        // The collect request uses lowercase topicid and userid, unlike the topicId and userId of
        // the detail request.
        JSONObject collected = Screens.params(backend, ApiUrls.ActionUrls.topicCollectListUrl);
        assertEquals("9", collected.getString("topicid"));
        assertEquals("7", collected.getString("userid"));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());

        // Comments open TopicReleActivity for the same topic id 9.
        Screens.click(activity, R.id.tv_comment);
        Intent comments = shadowOf(activity).getNextStartedActivity();
        assertEquals(TopicReleActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals(9, comments.getIntExtra("id", 0));
    }

    @Test
    public void sharesBySmsAndWeiboAndToACircle() throws Exception {
        TopicDetailActivity activity = open(9);
        // The real name is set after the screen opens; the SMS text still starts with it, so the
        // name is read when sharing, not on load.
        App.getUserBean().setRealName("Neo");
        // The expected link is shareReturnUrl followed by objectId 9 and objectType 3.
        String link = "http://s.example/t?from=app&objectId=9&objectType=3";

        Screens.click(activity, R.id.tv_share);
        ArticleTest.press(ShadowDialog.getLatestDialog(), R.id.share2_msg);
        // The SMS body puts the sharer's real name before the shared text; the weibo draft below
        // has the same text without the name.
        assertEquals("Neo分享示例资讯话题(Gold)给您：" + link, shadowOf(activity).getNextStartedActivity().getStringExtra("sms_body"));

        Screens.click(activity, R.id.tv_share);
        ArticleTest.press(ShadowDialog.getLatestDialog(), R.id.share2_tencent);
        InputDialog weibo = (InputDialog) ShadowDialog.getLatestDialog();
        assertEquals("分享示例资讯话题(Gold)给您：" + link, ((EditText) weibo.findViewById(R.id.et_content)).getText().toString());
        ArticleTest.press(weibo, R.id.btn_confirm);
        // Confirming the weibo dialog without authorization ends in a toast, not a post.
        assertEquals("授权错误", ShadowToast.getTextOfLatestToast());

        // Delivers request code 307 with circleid 55 as an activity result; the screen answers by
        // showing an input dialog for that circle.
        shadowOf(activity).callOnActivityResult(307, Activity.RESULT_OK, new Intent().putExtra("circleid", 55));
        Screens.settle();
        InputDialog circle = (InputDialog) ShadowDialog.getLatestDialog();
        ((EditText) circle.findViewById(R.id.et_content)).setText("see this");
        backend.reply(ApiUrls.TeamUrls.sendTeamMessageUrl, "{\"Result\":\"1\"}");
        ArticleTest.press(circle, R.id.btn_confirm);
        JSONObject sent = Screens.params(backend, ApiUrls.TeamUrls.sendTeamMessageUrl);
        assertEquals("55", sent.getString("teamId"));
        assertEquals("9", sent.getString("objectId"));
        assertEquals("3", sent.getString("objectType"));
        assertEquals("Gold", sent.getString("objectTitle"));
        assertEquals("see this", sent.getString("content"));
        // Sending to the circle raises the share count from 2 to 3.
        assertEquals("3", count(activity, R.id.tv_share));
    }

    @Test
    public void aFailedTopicShowsTheRetryHintAndTheHintLoadsItAgain() {
        // This failure reply replaces the one queued in setUp, so the first load fails.
        backend.reply(ApiUrls.ActionUrls.topicDetailUrl, "{\"Result\":\"0\",\"Msg\":\"话题不存在\"}");
        TopicDetailActivity activity = open(9);
        // A failed load shows the hint and hides the content.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.hint).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.content).getVisibility());

        backend.reply(ApiUrls.ActionUrls.topicDetailUrl, TOPIC);
        // Tapping the hint asks for the detail again; now the success reply arrives and the
        // content shows.
        Screens.click(activity, R.id.hint);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.content).getVisibility());
        assertTrue(Screens.texts(activity).contains("Ann"));
    }
}
