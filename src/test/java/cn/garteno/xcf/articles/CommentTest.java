/*
 * Tests the comment screens for an article and for a topic under Robolectric, driving each through
 * the shared list and input bar. Each test queues a reply per URL on the backend before the screen
 * sends its request, then reads the request back and checks its parameters. The static helpers
 * find a list row by its adapter position and click it or a view inside it, settling the main
 * looper afterwards so that callbacks and redraws land before the assertions. Signing in as user 7
 * in setUp is why "7" shows up as the user field in each request.
 */
package cn.garteno.xcf.articles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.garteno.xcf.R;
import cn.garteno.xcf.Screens;
import cn.garteno.xcf.backend.Backend;
import cn.garteno.xcf.network.ApiUrls;
import cn.garteno.xcf.ui.ArticleActivity;
import cn.garteno.xcf.ui.CommentActivity;
import cn.garteno.xcf.ui.PersonalInfoActivity;
import cn.garteno.xcf.ui.TopicDetailActivity;
import cn.garteno.xcf.ui.TopicReleActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Comments on an article (CommentActivity) and on a topic (TopicReleActivity), which share one layout and row. */
@RunWith(RobolectricTestRunner.class)
public class CommentTest {

    /**
     * Reset per test from Screens.backend(). It holds the reply given for each URL and records
     * what each request sent, which later assertions read through last and Screens.params.
     */
    Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Screens.backend();
        // User 7 becomes the userId, UserId or similar field the screens send.
        Screens.signIn(7);
    }

    /** FileProvider keeps the roots it read in a static cache, while each test has folders of its own. */
    @After
    public void forgetFileProviderRoots() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * Maps an adapter position to a child view by subtracting the first visible position. For
     * example, position 3 with position 1 first on screen gives child 2. The row has to be laid
     * out for this to find it.
     */
    static View row(Activity activity, int position) {
        ListView list = (ListView) activity.findViewById(R.id.comment_lv);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    static void clickRow(Activity activity, int position) {
        ListView list = (ListView) activity.findViewById(R.id.comment_lv);
        // Passes the position as both position and id, as a real tap on the list would.
        list.performItemClick(row(activity, position), position, position);
        Screens.settle();
    }

    static void clickIn(View row, int id) {
        row.findViewById(id).performClick();
        Screens.settle();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static void type(Activity activity, String text) {
        ((EditText) activity.findViewById(R.id.et_content)).setText(text);
    }

    @Test
    public void listsAnArticlesCommentsAndPostsRepliesAndVotes() throws Exception {
        // One comment by Bob (DisId 5, userid 13) with 2 up and 1 down votes, plus one nested
        // follow-up by Cy under zhuijia.
        String list = "{\"Result\":\"1\",\"ActivitiesTitle\":\"Rates\",\"act\":[{\"DisId\":5,\"userid\":13,\"NickName\":\"Bob\","
                + "\"ActDiscuss\":\"Nice\",\"ActTimeDiff\":\"1h\",\"ActivitiesGood\":2,\"ActivitiesBad\":1,"
                + "\"zhuijia\":[{\"NickName\":\"Cy\",\"ActDiscuss\":\"Agree\",\"ActTimeDiff\":\"2m\"}]}]}";
        // Both sort orders get the same body, so switching tabs keeps the same rows.
        backend.reply(ApiUrls.ActionUrls.listOrderByTimeUrl, list);
        backend.reply(ApiUrls.ActionUrls.listOrderByHotUrl, list);
        Bundle extras = new Bundle();
        extras.putInt("id", 42);
        // showlink makes the link to the article visible. Without it the link stays hidden, as the
        // empty-comment test checks.
        extras.putBoolean("showlink", true);
        CommentActivity activity = Screens.launch(CommentActivity.class, extras);

        JSONObject asked = Screens.params(backend, ApiUrls.ActionUrls.listOrderByTimeUrl);
        assertEquals("42", asked.getString("Id"));
        // The article list is asked for with PaoType 1 and the signed-in user 7.
        assertEquals("1", asked.getString("PaoType"));
        assertEquals("7", asked.getString("userId"));
        assertTrue(Screens.texts(activity).containsAll(Arrays.asList("最新", "最热", "Rates", "Bob", "Nice", "1h", "Cy", "Agree", "发送")));

        // the other sort
        Screens.click(activity, R.id.radio1);
        assertEquals("42", Screens.params(backend, ApiUrls.ActionUrls.listOrderByHotUrl).getString("Id"));

        // a new comment on the article
        backend.reply(ApiUrls.ActionUrls.azTicleDisOutUrl, "{\"Result\":\"1\"}");
        type(activity, "Good read");
        Screens.click(activity, R.id.comment_btn_send);
        Map<String, String> posted = backend.last(ApiUrls.ActionUrls.azTicleDisOutUrl).fields;
        assertEquals("42", posted.get("ActId"));
        assertEquals("7", posted.get("UserId"));
        assertEquals("Good read", posted.get("Content"));
        // CommentId 0 marks a top-level comment. A reply sends the parent's DisId instead, 5
        // below.
        assertEquals("0", posted.get("CommentId"));
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        // A successful post clears the input.
        assertEquals("", ((EditText) activity.findViewById(R.id.et_content)).getText().toString());

        // a reply to Bob's comment: tapping the row shows its reply button
        clickRow(activity, 0);
        assertEquals(View.VISIBLE, row(activity, 0).findViewById(R.id.reply).getVisibility());
        clickIn(row(activity, 0), R.id.reply);
        assertEquals("回复Bob：", ((EditText) activity.findViewById(R.id.et_content)).getHint().toString());
        type(activity, "Thanks");
        Screens.click(activity, R.id.comment_btn_send);
        posted = backend.last(ApiUrls.ActionUrls.azTicleDisOutUrl).fields;
        assertEquals("5", posted.get("CommentId"));
        assertEquals("Thanks", posted.get("Content"));

        backend.reply(ApiUrls.ActionUrls.arcPraiseNumUrl, "{\"Result\":\"1\"}");
        clickIn(row(activity, 0), R.id.tv_up);
        // The up vote is keyed by the comment's DisId 5. The count goes from 2 to 3, shown with a
        // trailing space, and the button is then disabled.
        assertEquals("5", Screens.params(backend, ApiUrls.ActionUrls.arcPraiseNumUrl).getString("CommentId"));
        assertEquals("顶成功", ShadowToast.getTextOfLatestToast());
        Screens.settle();
        assertEquals("3 ", text(row(activity, 0), R.id.tv_up));
        assertFalse(row(activity, 0).findViewById(R.id.tv_up).isEnabled());

        backend.reply(ApiUrls.ActionUrls.arcTreadNumUrl, "{\"Result\":\"1\"}");
        clickIn(row(activity, 0), R.id.tv_down);
        assertEquals("7", Screens.params(backend, ApiUrls.ActionUrls.arcTreadNumUrl).getString("UserId"));
        assertEquals("踩成功", ShadowToast.getTextOfLatestToast());
        // The down vote likewise goes from 1 to "2 ".
        assertEquals("2 ", text(row(activity, 0), R.id.tv_down));

        clickIn(row(activity, 0), R.id.header);
        Intent author = shadowOf(activity).getNextStartedActivity();
        assertEquals(PersonalInfoActivity.class.getName(), author.getComponent().getClassName());
        // The avatar opens the author's profile with the comment's userid 13, not the commenter's
        // nickname.
        assertEquals(13, author.getIntExtra("id", 0));

        Screens.click(activity, R.id.link);
        Intent article = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArticleActivity.class.getName(), article.getComponent().getClassName());
        // Because showlink was set, the link opens the article with the same id 42 the screen was
        // launched with.
        assertEquals(42, article.getIntExtra("id", 0));
    }

    @Test
    public void aCommentCarriesAPhotoTakenWithTheCamera() throws Exception {
        backend.reply(ApiUrls.ActionUrls.listOrderByTimeUrl, "{\"Result\":\"1\",\"act\":[]}");
        Bundle extras = new Bundle();
        extras.putInt("id", 42);
        CommentActivity activity = Screens.launch(CommentActivity.class, extras);
        // Clears the roots again after launch, so the camera flow resolves its file under this
        // test's folders rather than ones cached earlier.
        forgetFileProviderRoots();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        Screens.click(activity, R.id.select_pic);
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("拍照", chooser.getListView().getAdapter().getItem(0));
        shadowOf(chooser).clickOnItem(0);
        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());

        // The screen reads its photo from temp.jpg in the external cache, so the test writes image
        // bytes there before reporting the capture. Writing them after the result would leave
        // nothing to load.
        File photo = new File(activity.getExternalCacheDir(), "temp.jpg");
        FileOutputStream out = new FileOutputStream(photo);
        out.write(ArticleTest.png());
        out.close();
        // Request code 1 with null data. The result carries no image, only the fact that the
        // capture finished.
        shadowOf(activity).callOnActivityResult(1, Activity.RESULT_OK, null);
        assertTrue(((ImageView) activity.findViewById(R.id.selected_pic)).getDrawable() != null);

        backend.reply(ApiUrls.ActionUrls.azTicleDisOutUrl, "{\"Result\":\"1\"}");
        type(activity, "See the chart");
        Screens.click(activity, R.id.comment_btn_send);
        Backend.Sent posted = backend.last(ApiUrls.ActionUrls.azTicleDisOutUrl);
        assertEquals("See the chart", posted.fields.get("Content"));
        // the photo as the screen processed it (turned upright and saved over the camera's file)
        assertTrue(posted.files.get("Images").length > 0);
        // The screen rewrites the photo in place, so the uploaded Images part must match the file
        // as it is after processing, not the bytes written above.
        assertTrue(Arrays.equals(Files.readAllBytes(photo.toPath()), posted.files.get("Images")));
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmptyCommentIsRefusedWithAMessage() {
        backend.reply(ApiUrls.ActionUrls.listOrderByTimeUrl, "{\"Result\":\"1\",\"act\":[]}");
        Bundle extras = new Bundle();
        extras.putInt("id", 42);
        CommentActivity article = Screens.launch(CommentActivity.class, extras);
        // Whitespace only counts as empty. No post is sent, which the null last request shows.
        type(article, "   ");
        Screens.click(article, R.id.comment_btn_send);
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        assertNull(backend.last(ApiUrls.ActionUrls.azTicleDisOutUrl));
        // No showlink extra was given, so the link is hidden.
        assertEquals(View.GONE, article.findViewById(R.id.link).getVisibility());

        backend.reply(ApiUrls.ActionUrls.findTopicCommentUrl, "{\"Result\":\"1\",\"commentData\":[]}");
        // Reuses the same extras (id 42) for the topic screen, which shares the input bar and its
        // check.
        TopicReleActivity topic = Screens.launch(TopicReleActivity.class, extras);
        // Clears the earlier toast so the assertion below can only see one raised by the topic
        // screen. The send is clicked with the input never filled.
        ShadowToast.reset();
        Screens.click(topic, R.id.comment_btn_send);
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        assertNull(backend.last(ApiUrls.ActionUrls.addTopicCommentUrl));
    }

    @Test
    public void listsATopicsCommentsAndPostsRepliesAndVotes() throws Exception {
        // One topic comment (id 3) with 1 up and 0 down votes and one child reply.
        backend.reply(ApiUrls.ActionUrls.findTopicCommentUrl, "{\"Result\":\"1\",\"commentData\":[{\"id\":3,"
                + "\"username\":\"Bob\",\"content\":\"Hm\",\"commentTime\":\"1h\",\"praisenum\":1,\"treadnum\":0,"
                + "\"children\":[{\"username\":\"Cy\",\"content\":\"Yes\",\"commentTime\":\"5m\"}]}]}");
        Bundle extras = new Bundle();
        extras.putInt("id", 9);
        extras.putBoolean("showlink", true);
        extras.putString("title", "Gold");
        TopicReleActivity activity = Screens.launch(TopicReleActivity.class, extras);

        JSONObject asked = Screens.params(backend, ApiUrls.ActionUrls.findTopicCommentUrl);
        assertEquals("9", asked.getString("topicId"));
        // Topic comments are listed with type 1 by default. The second tab asks again with type 2.
        assertEquals("1", asked.getString("type"));
        assertTrue(Screens.texts(activity).containsAll(Arrays.asList("Gold", "Bob", "Hm", "1h", "Cy", "Yes", "5m")));
        Screens.click(activity, R.id.radio1);
        assertEquals("2", Screens.params(backend, ApiUrls.ActionUrls.findTopicCommentUrl).getString("type"));

        backend.reply(ApiUrls.ActionUrls.addTopicCommentUrl, "{\"Result\":\"1\"}");
        type(activity, "Gold & silver");
        Screens.click(activity, R.id.comment_btn_send);
        Map<String, String> posted = backend.last(ApiUrls.ActionUrls.addTopicCommentUrl).fields;
        assertEquals("9", posted.get("topicId"));
        assertEquals("0", posted.get("commentId"));
        // The topic screen URL-encodes the content before posting, so the field is decoded to
        // compare it with the typed text containing "&".
        assertEquals("Gold & silver", URLDecoder.decode(posted.get("content"), "UTF-8"));
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());

        clickRow(activity, 0);
        clickIn(row(activity, 0), R.id.reply);
        // The topic reply hint has its own wording, and the reply carries the parent's id 3 as
        // commentId.
        assertEquals("对Bob说", ((EditText) activity.findViewById(R.id.et_content)).getHint().toString());
        type(activity, "Agreed");
        Screens.click(activity, R.id.comment_btn_send);
        assertEquals("3", backend.last(ApiUrls.ActionUrls.addTopicCommentUrl).fields.get("commentId"));

        backend.reply(ApiUrls.ActionUrls.updateCommentPraiseUrl, "{\"Result\":\"1\"}");
        clickIn(row(activity, 0), R.id.tv_up);
        assertEquals("3", Screens.params(backend, ApiUrls.ActionUrls.updateCommentPraiseUrl).getString("commentId"));
        // Praise goes from 1 to "2 " and tread from 0 to "1 ", both keyed by the comment id.
        assertEquals("2 ", text(row(activity, 0), R.id.tv_up));

        backend.reply(ApiUrls.ActionUrls.updateCommentTreadUrl, "{\"Result\":\"1\"}");
        clickIn(row(activity, 0), R.id.tv_down);
        assertEquals("踩成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1 ", text(row(activity, 0), R.id.tv_down));

        Screens.click(activity, R.id.link);
        Intent topic = shadowOf(activity).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), topic.getComponent().getClassName());
        // The topic link opens the topic's detail with id 9.
        assertEquals(9, topic.getIntExtra("id", 0));
    }
}
