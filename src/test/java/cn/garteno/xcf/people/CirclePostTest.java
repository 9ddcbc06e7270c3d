/*
 * Drives the circle-post detail screen, New_DetitleActivity, under Robolectric against a scripted
 * Backend. Each test queues a canned JSON reply for every endpoint it expects to be hit, always
 * before the launch or click that sends the request. The test then checks what the screen shows
 * and the parameters the backend recorded for that URL. setUp gives each test a fresh backend and
 * signs in user 7, so a post whose userid is 7 counts as the reader's own post.
 */
package cn.garteno.xcf.people;

import static cn.garteno.xcf.people.People.json;
import static cn.garteno.xcf.Screens.params;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.garteno.xcf.R;
import cn.garteno.xcf.Screens;
import cn.garteno.xcf.backend.Backend;
import cn.garteno.xcf.network.ApiUrls.ActionUrls;
import cn.garteno.xcf.ui.ArticleActivity;
import cn.garteno.xcf.ui.BrowsePicActivity;
import cn.garteno.xcf.ui.New_DetitleActivity;
import cn.garteno.xcf.ui.PersonalInfoActivity;
import cn.garteno.xcf.ui.WebViewActivity;


import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A circle post: its pictures, praises and comments; praising, commenting, replying, collecting and deleting. */
@RunWith(RobolectricTestRunner.class)
public class CirclePostTest {

    /**
     * Bare success reply with no data body, reused for praise, comment, delete and collect
     * replies.
     */
    private static final String OK = json("{'Result':'1'}");

    /**
     * Queues replies per URL through reply, and exposes what the screen posted through params,
     * sent and last.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Screens.backend();
        Screens.signIn(7);
    }

    /**
     * Wraps the post as the data of a successful friendsCircleUrl reply and starts the screen with
     * id 55 in its extras; the first test checks that this id is sent back as the post id.
     */
    private New_DetitleActivity open(String post) {
        backend.reply(ActionUrls.friendsCircleUrl, json("{'Result':'1','data':" + post + "}"));
        Bundle extras = new Bundle();
        extras.putInt("id", 55);
        return Screens.launch(New_DetitleActivity.class, extras);
    }

    /**
     * An own post, since userid 7 matches the signed-in user, of type 4 with one picture built
     * from the backend's base URL so the picture intent can be compared exactly; the second commt
     * entry carries bname and buserid, which makes it a reply rather than a top-level comment.
     */
    private New_DetitleActivity openOwnPhotoPost() {
        return open("{'ids':55,'releaseName':'Ivy','time':'2020-02-02','content':'Market note','userid':7,'type':4,"
                + "'checked':true,'image1':'" + backend.baseUrl() + "files/a.jpg',"
                + "'praiseList':[{'commentUserName':'Jo'},{'commentUserName':'Kim'}],"
                + "'commt':[{'commentid':3,'userid':8,'hname':'Lee','content':'Agree'},"
                + "{'commentid':4,'huserid':9,'hname':'Max','bname':'Lee','buserid':8,'content':'Me too'}]}");
    }

    /**
     * Comment rows are children of R.id.container in commt order, so index 1 is the reply row.
     */
    private static View comment(New_DetitleActivity post, int index) {
        return ((ViewGroup) post.findViewById(R.id.container)).getChildAt(index);
    }

    /**
     * The caller must queue a friendsCommentUrl reply first if the text is expected to pass the
     * screen's check.
     */
    private static void send(New_DetitleActivity post, String text) {
        ((EditText) post.findViewById(R.id.et_content)).setText(text);
        Screens.click(post, R.id.comment_btn_send);
    }

    @Test
    public void ownPhotoPostShowsItsPraisesAndCommentsAndTakesPraiseAndReplies() throws Exception {
        New_DetitleActivity post = openOwnPhotoPost();

        // The extra's int id goes out as the string "55".
        assertEquals("55", params(backend, ActionUrls.friendsCircleUrl).getString("id"));
        People.assertShows(post, "Ivy", "Market note", "2020-02-02", "删除", "赞：", "Jo,Kim", "Lee：", "Agree",
                "Max", "Me too", "写评论");
        // A type 4 post with neither title nor link keeps shareBar hidden.
        assertFalse(post.findViewById(R.id.shareBar).isShown());

        Screens.click(post, R.id.rl_iv_tc);
        assertTrue(post.findViewById(R.id.ll_tc).isShown());
        backend.reply(ActionUrls.praiseUrl, OK);
        // the post reloaded after the praise comes back without its data
        backend.reply(ActionUrls.friendsCircleUrl, OK);
        // Praise sends the post id and the signed-in user id, and closes the action panel.
        Screens.click(post, R.id.tv_zan);
        JSONObject praise = params(backend, ActionUrls.praiseUrl);
        assertEquals("55", praise.getString("id"));
        assertEquals("7", praise.getString("userId"));
        assertFalse(post.findViewById(R.id.ll_tc).isShown());
        // once the praise is in, one tap on "more" opens the panel again, and its comment still opens the reply box
        Screens.click(post, R.id.rl_iv_tc);
        assertTrue(post.findViewById(R.id.ll_tc).isShown());
        // The panel's comment entry opens the bottom input bar.
        Screens.click(post, R.id.tv_pl);
        assertTrue(post.findViewById(R.id.bottom_layout).isShown());

        backend.reply(ActionUrls.friendsCommentUrl, OK);
        Screens.click(post, R.id.reply);
        assertTrue(post.findViewById(R.id.bottom_layout).isShown());
        // Text of only a space is refused with a toast before any request, so the params read next
        // come from the "Nice" send.
        send(post, " ");
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        send(post, "Nice");
        JSONObject sent = params(backend, ActionUrls.friendsCommentUrl);
        // A top-level comment goes out with commentid 0, the post id as friendsarticleid and the
        // post's own type 4; the input bar hides after sending.
        assertEquals("0", sent.getString("commentid"));
        assertEquals("Nice", sent.getString("content"));
        assertEquals("55", sent.getString("friendsarticleid"));
        assertEquals("4", sent.getString("type"));
        assertEquals("7", sent.getString("userid"));
        assertFalse(post.findViewById(R.id.bottom_layout).isShown());

        // Tapping the reply row addresses the answer to that row's hname, and the sent commentid
        // is the row's commentid 4.
        comment(post, 1).performClick();
        assertEquals("回复Max：", ((EditText) post.findViewById(R.id.et_content)).getHint().toString());
        send(post, "Sure 5%");
        sent = params(backend, ActionUrls.friendsCommentUrl);
        assertEquals("4", sent.getString("commentid"));
        // The half-width percent sign is swapped for the full-width one before sending: "Sure 5%"
        // goes out as "Sure 5％".
        assertEquals("Sure 5％", sent.getString("content"));
        // Still the fixture's two rows; the comments just sent are not added as rows.
        assertEquals(2, ((ViewGroup) post.findViewById(R.id.container)).getChildCount());
    }

    @Test
    public void picturesAuthorsAndCommentersOpenTheirScreens() throws Exception {
        New_DetitleActivity post = openOwnPhotoPost();

        // The picture is found by the fixed view id 23; tapping it opens BrowsePicActivity with
        // the image1 URL.
        post.findViewById(23).performClick();
        Intent picture = shadowOf(post).getNextStartedActivity();
        assertEquals(BrowsePicActivity.class.getName(), picture.getComponent().getClassName());
        assertEquals(backend.baseUrl() + "files/a.jpg", picture.getStringExtra("url"));

        Screens.click(post, R.id.tv_author);
        Intent author = shadowOf(post).getNextStartedActivity();
        assertEquals(PersonalInfoActivity.class.getName(), author.getComponent().getClassName());
        // The author tap opens the poster's page with istag "0" and starts exactly one activity.
        assertEquals(7, author.getIntExtra("id", 0));
        assertEquals("0", author.getStringExtra("istag"));
        assertNull(shadowOf(post).getNextStartedActivity());

        // On the reply row this view opens the replied-to user, buserid 8, not the replier's
        // huserid 9.
        comment(post, 1).findViewById(R.id.tv_sub_author1).performClick();
        assertEquals(8, shadowOf(post).getNextStartedActivity().getIntExtra("id", 0));
    }

    @Test
    public void deleteAsksFirstAndAConfirmedDeleteClosesThePost() throws Exception {
        New_DetitleActivity post = openOwnPhotoPost();
        backend.reply(ActionUrls.removeFriendArticleUrl, OK);

        // Cancelling the confirmation sends nothing, checked by scanning every recorded request
        // for that method name, and leaves the screen open.
        Screens.click(post, R.id.tv_delete);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定删除吗？", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Screens.settle();
        assertTrue(backend.sent().stream().noneMatch(s -> "removeFriendAritcle".equals(s.method)));
        assertFalse(post.isFinishing());

        // Confirming sends the post id and type, then finishes the screen.
        Screens.click(post, R.id.tv_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle();
        JSONObject sent = params(backend, ActionUrls.removeFriendArticleUrl);
        assertEquals("55", sent.getString("id"));
        assertEquals("4", sent.getString("type"));
        assertTrue(post.isFinishing());
    }

    @Test
    public void someoneElsesSharedArticleOpensItAndIsCollectedAndCommented() throws Exception {
        // Another user's type 1 post: no delete control, and the title shows on shareBar, which
        // opens ArticleActivity with objectid "300" read as the int 300.
        New_DetitleActivity post = open("{'ids':55,'releaseName':'Nia','content':'Read this','userid':12,'type':1,"
                + "'title':'Rate outlook','objectid':'300','commt':[]}");
        assertFalse(post.findViewById(R.id.tv_delete).isShown());
        assertTrue(Screens.texts(post).contains("Rate outlook"));

        Screens.click(post, R.id.shareBar);
        Intent article = shadowOf(post).getNextStartedActivity();
        assertEquals(ArticleActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(300, article.getIntExtra("id", 0));

        Screens.click(post, R.id.rl_iv_tc);
        // For someone else's post "more" opens a second panel, ll_tc2, holding collect and
        // comment.
        assertTrue(post.findViewById(R.id.ll_tc2).isShown());
        backend.reply(ActionUrls.articleColUrl, OK);
        Screens.click(post, R.id.tv_sc);
        JSONObject sent = params(backend, ActionUrls.articleColUrl);
        assertEquals("55", sent.getString("ArticleId"));
        // Collect sends the post id as ArticleId with type 3, not the post's type.
        assertEquals("3", sent.getString("type"));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());

        Screens.click(post, R.id.rl_iv_tc);
        Screens.click(post, R.id.tv_pl2);
        assertTrue(post.findViewById(R.id.bottom_layout).isShown());
    }

    @Test
    public void aSharedLinkOpensInTheWebViewAndAFailedPostShowsTheMessage() throws Exception {
        // With linkTitle and linkUrl the share bar opens WebViewActivity, passing both as extras.
        New_DetitleActivity post = open("{'ids':56,'content':'See','userid':12,'type':1,'linkTitle':'News A',"
                + "'linkUrl':'http://news.example/a','commt':[]}");
        assertTrue(Screens.texts(post).contains("News A"));
        Screens.click(post, R.id.shareBar);
        Intent web = shadowOf(post).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://news.example/a", web.getStringExtra("url"));
        assertEquals("News A", web.getStringExtra("title"));

        // A Result of "0" shows the server's Msg as a toast.
        backend.reply(ActionUrls.friendsCircleUrl, json("{'Result':'0','Msg':'已被删除'}"));
        Bundle extras = new Bundle();
        extras.putInt("id", 57);
        Screens.launch(New_DetitleActivity.class, extras);
        assertEquals("已被删除", ShadowToast.getTextOfLatestToast());
    }
}
