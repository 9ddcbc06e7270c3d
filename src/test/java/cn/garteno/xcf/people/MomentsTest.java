/*
 * Drives the research feed screen under Robolectric. open() queues the preference-tab and feed
 * replies and launches it, and each test then checks the request parameters, the shown texts, the
 * children of R.id.main_lv and the activities started by clicks. Launching loads the rows of the
 * first tab, and picking another tab sends that tab's id and replaces the rows. Further tests
 * cover the publish gate on the review check, a pending push target held in shared preferences,
 * the home screen's entries and a failed feed.
 */
package cn.garteno.xcf.people;

import static cn.garteno.xcf.people.People.json;
import static cn.garteno.xcf.Screens.params;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.util.AndroidUtils;
import cn.garteno.xcf.R;
import cn.garteno.xcf.Screens;
import cn.garteno.xcf.backend.Backend;
import cn.garteno.xcf.network.ApiUrls.ActionUrls;
import cn.garteno.xcf.network.ApiUrls.PhoneUrls;
import cn.garteno.xcf.ui.ArticleActivity;
import cn.garteno.xcf.ui.EventDetailActivity;
import cn.garteno.xcf.ui.HomeActivity;
import cn.garteno.xcf.ui.PersonalInfoActivity;
import cn.garteno.xcf.ui.PublishActivity;
import cn.garteno.xcf.ui.SubjectActivity;
import cn.garteno.xcf.ui.TopicDetailActivity;
import cn.garteno.xcf.ui.kuchat.New_MomentsActivity;


import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The research feed: reading-preference tabs, the banner, the rows, opening them and publishing. */
@RunWith(RobolectricTestRunner.class)
public class MomentsTest {

    /**
     * Two tabs: id 5 comes first and is the one loaded on launch, and id -1 is the subjects tab.
     */
    private static final String TABS = json("{'Result':'1','data':[{'id':'5','content':'Macro'},{'id':'-1','content':'Subjects'}]}");

    /**
     * One banner and three rows. Type 1 opens an article and type 2 a topic, but a row that
     * carries a subject opens that subject instead.
     */
    private static final String FEED = json("{'Result':'1','pageSize':5,"
            + "'head':[{'title':'Banner A','ObjectId':70,'ObjectType':2}],"
            + "'body':[{'id':71,'type':1,'title':'Row one','username':'Ann','createtime':'09:00'},"
            + "{'id':72,'type':2,'title':'Row two','username':'Ben'},"
            + "{'id':73,'type':1,'title':'Row three','subject':'88','navName':'Subject X','createtime':'10:00'}]}");

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Screens.backend();
        Screens.signIn(7);
    }

    /**
     * Both replies must be queued before launch, because the tabs and the first tab's rows are
     * requested while the screen starts.
     */
    private New_MomentsActivity open() {
        backend.reply(ActionUrls.readPreferenceUrl, TABS);
        backend.reply(ActionUrls.listByPreferenceUrl, FEED);
        return Screens.launch(New_MomentsActivity.class, null);
    }

    private static ViewGroup rows(Activity feed) {
        return (ViewGroup) feed.findViewById(R.id.main_lv);
    }

    /**
     * Takes the next started intent and asserts that it targets the expected activity, so each
     * call consumes one start.
     */
    private static Intent next(Activity feed, Class<?> expected) {
        Intent intent = shadowOf(feed).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void feedShowsTheTabsBannerAndRowsOfTheFirstPreferenceAndOpensThem() throws Exception {
        New_MomentsActivity feed = open();

        JSONObject sent = params(backend, ActionUrls.listByPreferenceUrl);
        // The feed request names the first tab's id 5, page 1 and the signed-in user.
        assertEquals("5", sent.getString("prefereId"));
        assertEquals("1", sent.getString("page"));
        assertEquals("7", sent.getString("userid"));
        // A row's author and time are joined by three spaces. A row without a time shows its
        // author, two spaces and a fixed note.
        People.assertShows(feed, "研究", "Macro", "Subjects", "Banner A", "Row one", "Ann   09:00", "Row two",
                "Ben  发表了最新评论", "Row three");
        assertEquals(3, rows(feed).getChildCount());

        // The view with id 17 is clicked and must open EventDetailActivity with the banner's
        // ObjectId 70.
        feed.findViewById(17).performClick();
        assertEquals(70, next(feed, EventDetailActivity.class).getIntExtra("id", 0));
        rows(feed).getChildAt(0).performClick();
        assertEquals(71, next(feed, ArticleActivity.class).getIntExtra("id", 0));
        rows(feed).getChildAt(1).performClick();
        assertEquals(72, next(feed, TopicDetailActivity.class).getIntExtra("id", 0));
        // The third row carries 'subject', so it opens SubjectActivity with subid from 'subject'
        // and title from 'navName' instead of an article.
        rows(feed).getChildAt(2).performClick();
        Intent subject = next(feed, SubjectActivity.class);
        assertEquals("88", subject.getStringExtra("subid"));
        assertEquals("Subject X", subject.getStringExtra("title"));
    }

    @Test
    public void anotherTabLoadsItsOwnRowsAndTheSubjectTabShowsSubjects() throws Exception {
        New_MomentsActivity feed = open();
        // Queued after launch, so only the tab switch receives this single-row reply.
        backend.reply(ActionUrls.listByPreferenceUrl, json("{'Result':'1','pageSize':5,'head':[],"
                + "'body':[{'id':91,'type':1,'title':'Subject row','navName':'Rates desk','subid':'12'}]}"));

        People.labelled(feed, "Subjects").performClick();
        // Lets the request started by the tab click finish before the rows are checked.
        Screens.settle();

        // -1 is the subjects tab id from TABS.
        assertEquals("-1", params(backend, ActionUrls.listByPreferenceUrl).getString("prefereId"));
        assertEquals(1, rows(feed).getChildCount());
        assertTrue(Screens.texts(feed).contains("Rates desk"));
        // The first tab's rows are replaced, not kept beside the new one.
        assertFalse(Screens.texts(feed).contains("Row one"));
        // In this tab, the title and the subject label inside one row open different screens, and
        // the subject takes 'subid' from this reply.
        rows(feed).getChildAt(0).findViewById(R.id.tv_title).performClick();
        assertEquals(91, next(feed, ArticleActivity.class).getIntExtra("id", 0));
        rows(feed).getChildAt(0).findViewById(R.id.tv_subject).performClick();
        assertEquals("12", next(feed, SubjectActivity.class).getStringExtra("subid"));
    }

    @Test
    public void publishOpensOnlyForAReviewedUser() throws Exception {
        New_MomentsActivity feed = open();

        // IsRealUser 0 blocks publishing with a toast and no started activity, while 1 opens
        // PublishActivity.
        backend.reply(ActionUrls.isCheckUrl, json("{'Result':'1','IsRealUser':0}"));
        Screens.click(feed, R.id.header_right);
        assertEquals("对不起，您的用户账户尚未通过审核", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(feed).getNextStartedActivity());

        backend.reply(ActionUrls.isCheckUrl, json("{'Result':'1','IsRealUser':1}"));
        Screens.click(feed, R.id.header_right);
        next(feed, PublishActivity.class);
    }

    @Test
    public void aPendingPushTargetOpensOnceAndThePushIdIsRegistered() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        // The pending push id and type and the registration id are stored before launch, so the
        // feed finds them while starting.
        AndroidUtils.putSharedPreferenceString(app, app.getPackageName(), "sp_p_id", "44");
        AndroidUtils.putSharedPreferenceString(app, app.getPackageName(), "sp_p_type", "3");
        AndroidUtils.putSharedPreferenceString(app, app.getPackageName(), "sp_jpush_registration_id", "reg-1");
        backend.reply(PhoneUrls.setRegistrationIdUrl, json("{'Result':'1'}"));

        New_MomentsActivity feed = open();

        // Type 3 with id 44 opens a topic, and the stored id is then emptied, so the target opens
        // only once.
        assertEquals(44, next(feed, TopicDetailActivity.class).getIntExtra("id", 0));
        assertEquals("", AndroidUtils.getSharedPreferenceString(app, app.getPackageName(), "sp_p_id"));
        // The stored registration id is sent together with the signed-in user id.
        JSONObject sent = params(backend, PhoneUrls.setRegistrationIdUrl);
        assertEquals("reg-1", sent.getString("registrationid"));
        assertEquals("7", sent.getString("userid"));
    }

    @Test
    public void homeOpensTheFeedAndTheSignedInUsersPage() throws Exception {
        HomeActivity home = Screens.launch(HomeActivity.class, null);

        Screens.click(home, R.id.ll_home_research_layout);
        next(home, New_MomentsActivity.class);
        Screens.click(home, R.id.rl_home_self_info);
        // The self-info entry passes the signed-in user id 7 from setUp.
        assertEquals(7, next(home, PersonalInfoActivity.class).getIntExtra("id", 0));
    }

    @Test
    public void aFailedFeedShowsItsMessage() throws Exception {
        // The tabs succeed but the feed fails, so the toast carries Msg and no rows are added.
        backend.reply(ActionUrls.readPreferenceUrl, TABS);
        backend.reply(ActionUrls.listByPreferenceUrl, json("{'Result':'0','Msg':'feed closed'}"));
        New_MomentsActivity feed = Screens.launch(New_MomentsActivity.class, null);
        assertEquals("feed closed", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows(feed).getChildCount());
    }
}
