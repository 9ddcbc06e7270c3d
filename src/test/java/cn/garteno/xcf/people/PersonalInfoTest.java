/*
 * Exercises a user's page under Robolectric on a 360 by 720 dp screen. open(id) queues the profile
 * and article replies and launches PersonalInfoActivity for that user, while setUp fixes the
 * signed-in user at 7. Opening id 7 gives the own page, whose header popup offers publish, edit
 * and share; opening another id gives a page whose popup shows sharing only. The tests trace each
 * request's parameters, the follow and friend labels after each reply, article deletion, paging
 * with the More button, and the screens opened from each link.
 */
package cn.garteno.xcf.people;

import static cn.garteno.xcf.people.People.json;
import static cn.garteno.xcf.Screens.params;
import static cn.garteno.xcf.people.People.popupView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.TextView;

import cn.garteno.xcf.R;
import cn.garteno.xcf.Screens;
import cn.garteno.xcf.backend.Backend;
import cn.garteno.xcf.network.ApiUrls.ActionUrls;
import cn.garteno.xcf.ui.ArticleActivity;
import cn.garteno.xcf.ui.HonorActivity;
import cn.garteno.xcf.ui.ModifyPersonalActivity;
import cn.garteno.xcf.ui.MyAttentionActivity;
import cn.garteno.xcf.ui.MyFansActivity;
import cn.garteno.xcf.ui.PersonalInfoActivity;
import cn.garteno.xcf.ui.PublishActivity;
import cn.garteno.xcf.ui.ScoreActivity;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A user's page: profile, relations, own articles, publishing and sharing. A phone-sized screen leaves the list room. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class PersonalInfoTest {

    private Backend backend;

    /**
     * fansnum 12 and attentionnum 3 fill the counters. fansstatus and friendstatus 0 leave both
     * buttons in their first state, and the one honour entry is later passed on as a one-item
     * list.
     */
    private static final String PAGE = json("{'Result':'1','fansnum':12,'attentionnum':3,'fansstatus':0,'friendstatus':0,"
            + "'shareReturnUrl':'http://share.example/u','user':{'username':'Alice','idea':'Buy low','levalname':'L2',"
            + "'score':40,'currentHonor':'Star','isrealuser':1,'userHonorList':[{'year':'2019'}]}}");

    /**
     * Two articles with a pageSize of 5. Later replies change pageSize and data to drive the More
     * button.
     */
    private static final String ARTICLES = json("{'Result':'1','pageSize':5,'data':["
            + "{'id':31,'title':'First post','summary':'About rates','createtime':'2020-01-02'},"
            + "{'id':32,'title':'Second post','summary':'About bonds','createtime':'2020-01-03'}]}");

    @Before
    public void setUp() throws Exception {
        backend = Screens.backend();
        Screens.signIn(7);
    }

    /**
     * Both replies must be queued before launch, because the profile and the first article page
     * are requested while the screen starts. The user id goes in as an int extra.
     */
    private PersonalInfoActivity open(int id) {
        backend.reply(ActionUrls.myPageUrl, PAGE);
        backend.reply(ActionUrls.getJgArticleUrl, ARTICLES);
        Bundle extras = new Bundle();
        extras.putInt("id", id);
        return Screens.launch(PersonalInfoActivity.class, extras);
    }

    /**
     * Takes the next started intent, or null if none was started.
     */
    private static Intent next(PersonalInfoActivity page) {
        return shadowOf(page).getNextStartedActivity();
    }

    @Test
    public void pageShowsTheProfileCountsAndArticlesAndOpensWhatItLinks() throws Exception {
        PersonalInfoActivity page = open(9);

        JSONObject sent = params(backend, ActionUrls.myPageUrl);
        // The viewer is sent as myUserId and the page owner as targetUserId, and the article list
        // is requested for the owner.
        assertEquals("7", sent.getString("myUserId"));
        assertEquals("9", sent.getString("targetUserId"));
        assertEquals("9", params(backend, ActionUrls.getJgArticleUrl).getString("userid"));
        // The review mark follows isrealuser 1, level and score share one line split by a
        // full-width space, and the follow and friend labels start with a full-width space.
        People.assertShows(page, "Alice", "(已审核)", "级别：L2　积分：40", "个性签名：Buy low", "Star", "12", "3",
                "　关注", "　加好友", "First post", "Second post", "发布于2020-01-02", "更多");

        ListView articles = (ListView) page.findViewById(R.id.listView1);
        shadowOf(articles).performItemClick(1);
        Intent article = next(page);
        assertEquals(ArticleActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(32, article.getIntExtra("id", 0));

        Screens.click(page, R.id.per_info_fans);
        Intent fans = next(page);
        assertEquals(MyFansActivity.class.getName(), fans.getComponent().getClassName());
        assertEquals(9, fans.getIntExtra("id", 0));
        Screens.click(page, R.id.per_info_attention);
        Intent follows = next(page);
        assertEquals(MyAttentionActivity.class.getName(), follows.getComponent().getClassName());
        assertEquals(9, follows.getIntExtra("id", 0));
        Screens.click(page, R.id.per_info_honor);
        Intent honours = next(page);
        assertEquals(HonorActivity.class.getName(), honours.getComponent().getClassName());
        // userHonorList arrives as a serializable list holding its single entry.
        assertEquals(1, ((List<?>) honours.getSerializableExtra("list")).size());
        Screens.click(page, R.id.per_info_score);
        assertEquals(ScoreActivity.class.getName(), next(page).getComponent().getClassName());

        TextView sign = (TextView) page.findViewById(R.id.tv_sign);
        // Clicking the signature expands it by clearing its ellipsize, and the arrow collapses it
        // back to END.
        Screens.click(page, R.id.tv_sign);
        assertNull(sign.getEllipsize());
        Screens.click(page, R.id.arrow_right_sign);
        assertEquals(TextUtils.TruncateAt.END, sign.getEllipsize());
    }

    @Test
    public void followUnfollowAndAddFriendSendTheRelationAndTurnTheButtons() throws Exception {
        PersonalInfoActivity page = open(9);
        // Follow and friend requests both go to addFriendsUrl, told apart by type 1 or 2, while
        // unfollow uses deleteFriendsUrl. The same queued reply answers several requests here.
        backend.reply(ActionUrls.addFriendsUrl, json("{'Result':'1'}"));
        backend.reply(ActionUrls.deleteFriendsUrl, json("{'Result':'1'}"));
        TextView follow = (TextView) page.findViewById(R.id.tv_left);
        TextView friend = (TextView) page.findViewById(R.id.tv_right);

        Screens.click(page, R.id.tv_left);
        JSONObject sent = params(backend, ActionUrls.addFriendsUrl);
        assertEquals("1", sent.getString("type"));
        assertEquals("7", sent.getString("sourceUserId"));
        assertEquals("9", sent.getString("targetUserId"));
        // After a successful follow the left button offers unfollow, and after unfollow it offers
        // follow again.
        assertEquals("　取消关注", follow.getText().toString());

        Screens.click(page, R.id.tv_left);
        assertEquals("9", params(backend, ActionUrls.deleteFriendsUrl).getString("targetUserId"));
        assertEquals("　关注", follow.getText().toString());

        Screens.click(page, R.id.tv_right);
        assertEquals("2", params(backend, ActionUrls.addFriendsUrl).getString("type"));
        // A friend request is answered by a waiting-for-approval label, not by a friend label.
        assertEquals("　等待同意", friend.getText().toString());
    }

    @Test
    public void addingAFriendWhileAFollowIsUnansweredTurnsEachButtonByItsOwnReply() throws Exception {
        PersonalInfoActivity page = open(9);
        backend.reply(ActionUrls.addFriendsUrl, json("{'Result':'1'}"));
        // Both clicks go out before settle, so both requests are pending together, and each button
        // must change only from its own request's reply.
        page.findViewById(R.id.tv_left).performClick();
        page.findViewById(R.id.tv_right).performClick();
        Screens.settle();
        assertEquals("　取消关注", ((TextView) page.findViewById(R.id.tv_left)).getText().toString());
        assertEquals("　等待同意", ((TextView) page.findViewById(R.id.tv_right)).getText().toString());
    }

    @Test
    public void longPressShowsDeleteAndAConfirmedDeleteReloadsTheFirstPage() throws Exception {
        // The own page, so a long press offers deletion.
        PersonalInfoActivity page = open(7);
        ListView articles = (ListView) page.findViewById(R.id.listView1);
        // The long-click listener is called directly with row 0, which holds article 31.
        articles.getOnItemLongClickListener().onItemLongClick(articles, articles.getChildAt(0), 0, 0);
        Screens.settle();
        assertTrue(articles.getChildAt(0).findViewById(R.id.container).isShown());

        backend.reply(ActionUrls.deleteJgArticleUrl, json("{'Result':'1','Msg':'已删除'}"));
        // The reload reply holds only the second article, so after a delete the list must be
        // replaced, not appended to.
        backend.reply(ActionUrls.getJgArticleUrl, json("{'Result':'1','pageSize':5,'data':[{'id':32,'title':'Second post'}]}"));
        articles.getChildAt(0).findViewById(R.id.btn_del).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确认要删除吗？", shadowOf(confirm).getMessage().toString());
        // The delete request goes out only after the dialog is confirmed.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle();

        JSONObject sent = params(backend, ActionUrls.deleteJgArticleUrl);
        // articleId is the first row's id 31, and userId is the signed-in user.
        assertEquals("31", sent.getString("articleId"));
        assertEquals("7", sent.getString("userId"));
        assertEquals("已删除", ShadowToast.getTextOfLatestToast());
        // After the delete, page 1 is loaded again and replaces the list, leaving one item.
        assertEquals("1", params(backend, ActionUrls.getJgArticleUrl).getString("page"));
        assertEquals(1, articles.getAdapter().getCount());
        assertTrue(Screens.texts(page).contains("Second post"));
        assertFalse(Screens.texts(page).contains("First post"));

        backend.reply(ActionUrls.getJgArticleUrl, json("{'Result':'1','pageSize':1,'data':[{'id':33,'title':'Third post'}]}"));
        // The next More click asks for page 2 and appends its one row to the one held: 1 + 1 = 2.
        Screens.click(page, R.id.button1);
        assertEquals("2", params(backend, ActionUrls.getJgArticleUrl).getString("page"));
        assertEquals(2, articles.getAdapter().getCount());
    }

    @Test
    public void moreLoadsTheNextPageBelowTheFirst() throws Exception {
        PersonalInfoActivity page = open(9);
        // Page 2 carries one more row, added below the two from the first page: 2 + 1 = 3.
        backend.reply(ActionUrls.getJgArticleUrl, json("{'Result':'1','pageSize':2,'data':[{'id':33,'title':'Third post'}]}"));

        Screens.click(page, R.id.button1);

        assertEquals("2", params(backend, ActionUrls.getJgArticleUrl).getString("page"));
        assertEquals(3, ((ListView) page.findViewById(R.id.listView1)).getAdapter().getCount());
    }

    @Test
    public void ownPageMenuPublishesOnlyForAReviewedUserAndShares() throws Exception {
        PersonalInfoActivity page = open(7);
        // Opening one's own id gives the page the self title.
        assertEquals("我", ((TextView) page.findViewById(R.id.header_title)).getText().toString());
        Screens.click(page, R.id.header_right);

        backend.reply(ActionUrls.isCheckUrl, json("{'Result':'1','IsRealUser':0}"));
        // The header's right button opens a popup in its own window, so its entries are found with
        // popupView.
        popupView(page, R.id.popup_publish).performClick();
        Screens.settle();
        // The review check sends the signed-in user as UserId; IsRealUser 0 gives a toast and
        // starts nothing.
        assertEquals("7", params(backend, ActionUrls.isCheckUrl).getString("UserId"));
        assertEquals("对不起，您的用户账户尚未通过审核", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(page).getNextStartedActivity());

        backend.reply(ActionUrls.isCheckUrl, json("{'Result':'1','IsRealUser':1}"));
        // The header button is clicked again before each popup choice.
        Screens.click(page, R.id.header_right);
        popupView(page, R.id.popup_publish).performClick();
        Screens.settle();
        assertEquals(PublishActivity.class.getName(), next(page).getComponent().getClassName());

        Screens.click(page, R.id.header_right);
        popupView(page, R.id.popup_info).performClick();
        assertEquals(ModifyPersonalActivity.class.getName(), next(page).getComponent().getClassName());

        Screens.click(page, R.id.header_right);
        popupView(page, R.id.popup_share).performClick();
        // Sharing opens a dialog that choosing a share target dismisses.
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        share.findViewById(R.id.share2_wx).performClick();
        assertFalse(share.isShowing());
    }

    @Test
    public void someoneElsesPageOffersOnlySharingAndAFailedPageShowsTheMessage() throws Exception {
        PersonalInfoActivity page = open(9);
        Screens.click(page, R.id.header_right);
        // On someone else's page the publish entry exists but is hidden, while share is shown.
        assertFalse(popupView(page, R.id.popup_publish).isShown());
        assertTrue(popupView(page, R.id.popup_share).isShown());

        // A failed profile reply for user 404 toasts its Msg.
        backend.reply(ActionUrls.myPageUrl, json("{'Result':'0','Msg':'用户不存在'}"));
        Bundle extras = new Bundle();
        extras.putInt("id", 404);
        Screens.launch(PersonalInfoActivity.class, extras);
        assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
    }
}
