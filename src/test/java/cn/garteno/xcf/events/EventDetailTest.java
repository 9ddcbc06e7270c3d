/*
 * Runs the event detail screen and the screens it opens, signed in as user 7 with a nickname,
 * against stubbed replies. open queues the detail and related-articles replies and then launches
 * event 5. Most tests therefore start from a loaded free event with two photos, one joined person
 * and one guest. Tests then tap parts of the screen and check the started Intent through Flow, the
 * request parameters, and the counts shown after each reply.
 */
package cn.garteno.xcf.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import cn.garteno.xcf.R;
import cn.garteno.xcf.Screens;
import cn.garteno.xcf.backend.Backend;
import cn.garteno.xcf.network.ApiUrls;
import cn.garteno.xcf.ui.ArticleActivity;
import cn.garteno.xcf.ui.EventDetailActivity;
import cn.garteno.xcf.ui.GalleryActivity;
import cn.garteno.xcf.ui.JoinedFishActivity;
import cn.garteno.xcf.ui.PersonalInfoActivity;
import cn.garteno.xcf.ui.ReleArticleActivity;
import cn.garteno.xcf.ui.WebViewActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** An event: its detail, interest, join, share, related articles, photos and people. */
@RunWith(RobolectricTestRunner.class)
public class EventDetailTest {

    /**
     * Event 5 with charge 0 and counts of 4 interested and 9 joined. activitiesImg has two empty
     * entries, which is enough for two gallery thumbnails, and there is one joined user (21) and
     * one guest (31).
     */
    static final String FREE_EVENT = "{\"ActId\":5,\"ActName\":\"Spring forum\",\"ActTime\":\"2024-05-01 09:00\","
            + "\"ActAddr\":\"Hall B\",\"ActHost\":\"Club\",\"ActType\":\"Forum\",\"ActDesc\":\"Talks and questions\","
            + "\"charge\":0,\"Intersting\":4,\"ActJoin\":9,\"iso2o\":2,\"shareReturnUrl\":\"http://share.example/act\","
            + "\"activitiesImg\":[{},{}],\"userJoin\":[{\"userid\":21,\"name\":\"Ann\",\"authStatus\":1}],"
            + "\"activityGuest\":[{\"userid\":31,\"name\":\"Bo\"}]}";

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Screens.backend();
        // signIn returns the signed-in user, so the nickname is set on that same user.
        Screens.signIn(7).setNikeName("Carl");
    }

    /**
     * The type extra is always 2; only the id changes between events.
     */
    static Bundle extras(int id) {
        Bundle extras = new Bundle();
        extras.putInt("id", id);
        extras.putInt("type", 2);
        return extras;
    }

    /**
     * Both replies are queued before launch because launching requests the detail and the related
     * articles together.
     */
    private EventDetailActivity open() {
        backend.reply(ApiUrls.ActionUrls.activitiesDetailUrl, FREE_EVENT);
        backend.reply(ApiUrls.ActionUrls.artiActiUrl, "{\"Result\":\"1\",\"pageSize\":1,"
                + "\"data\":[{\"id\":61,\"title\":\"Forum preview\",\"username\":\"Desk\",\"createtime\":\"2024-04-20\"}]}");
        return Screens.launch(EventDetailActivity.class, extras(5));
    }

    @Test
    public void detailShowsTheEventItsPhotosPeopleAndArticles() throws Exception {
        EventDetailActivity screen = open();

        // The detail request sends UserId and ActivitiesId, while the articles request sends the
        // event id as activid.
        assertEquals("7", Screens.params(backend, ApiUrls.ActionUrls.activitiesDetailUrl).getString("UserId"));
        assertEquals("5", Screens.params(backend, ApiUrls.ActionUrls.activitiesDetailUrl).getString("ActivitiesId"));
        assertEquals("5", Screens.params(backend, ApiUrls.ActionUrls.artiActiUrl).getString("activid"));
        List<String> texts = Screens.texts(screen);
        // Each field appears behind a label. The interest and join counts follow their labels
        // after two spaces, and the photo heading shows the number of activitiesImg entries (2).
        for (String shown : new String[]{"Spring forum", "时间：2024-05-01 09:00", "地点：Hall B", "主办：Club", "类型：Forum",
                "Talks and questions", "活动照片(2)", "参加的鱼", "嘉宾", "感兴趣  4", "参加  9", "Forum preview", "Desk  发布于 2024-04-20"}) {
            assertTrue(shown + " in " + texts, texts.contains(shown));
        }
        // One gallery child per activitiesImg entry.
        assertEquals(2, ((ViewGroup) screen.findViewById(R.id.event_detail_gallery)).getChildCount());
        // The bottom button stays hidden for this event.
        assertEquals(View.GONE, screen.findViewById(R.id.btn_bottom).getVisibility());

        Screens.click(screen, R.id.container_tv_desc);
        // The description opens a web view with activityByIdUrl and the event id 5.
        Intent desc = Flow.next(screen);
        assertEquals(WebViewActivity.class.getName(), desc.getComponent().getClassName());
        assertEquals(ApiUrls.PhoneUrls.activityByIdUrl, desc.getStringExtra("url"));
        assertEquals(5, desc.getIntExtra("id", 0));

        // Row 0 of the related list is article 61.
        Flow.tapRow(screen, R.id.main_lv, 0);
        Intent article = Flow.next(screen);
        assertEquals(ArticleActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(61, article.getIntExtra("id", 0));

        Screens.click(screen, R.id.rele);
        Intent all = Flow.next(screen);
        assertEquals(ReleArticleActivity.class.getName(), all.getComponent().getClassName());
        assertEquals(5, all.getIntExtra("id", 0));
    }

    @Test
    public void anEventWithoutGuestsStillShowsWhoJoined() throws Exception {
        // Dropping activityGuest hides the guest section while the joined section stays visible.
        backend.reply(ApiUrls.ActionUrls.activitiesDetailUrl, FREE_EVENT.replace(",\"activityGuest\":[{\"userid\":31,\"name\":\"Bo\"}]", ""));
        EventDetailActivity screen = Screens.launch(EventDetailActivity.class, extras(5));

        assertEquals(View.VISIBLE, screen.findViewById(R.id.container_join_people).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.container_guest).getVisibility());
    }

    @Test
    public void theDescriptionOpensNothingUntilTheDetailHasArrived() throws Exception {
        // No reply is queued, so the detail never arrives and tapping the description starts
        // nothing.
        EventDetailActivity screen = Screens.launch(EventDetailActivity.class, extras(5));

        Screens.click(screen, R.id.container_tv_desc);

        assertNull(org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void aNewIntentWithAnotherEventsIdShowsThatEventAndItsArticles() throws Exception {
        backend.reply(ApiUrls.ActionUrls.activitiesDetailUrl, FREE_EVENT);
        backend.reply(ApiUrls.ActionUrls.artiActiUrl, "{\"Result\":\"1\",\"pageSize\":1,"
                + "\"data\":[{\"id\":61,\"title\":\"Forum preview\",\"username\":\"Desk\",\"createtime\":\"2024-04-20\"}]}");
        // A controller is used so a second Intent can be delivered to the same activity instance.
        org.robolectric.android.controller.ActivityController<EventDetailActivity> controller = org.robolectric.Robolectric
                .buildActivity(EventDetailActivity.class, new Intent().putExtras(extras(5))).setup();
        Screens.settle();
        assertTrue(Screens.texts(controller.get()).contains("Forum preview"));
        backend.reply(ApiUrls.ActionUrls.activitiesDetailUrl, FREE_EVENT.replace("\"ActId\":5", "\"ActId\":6")
                .replace("Spring forum", "Autumn forum"));
        backend.reply(ApiUrls.ActionUrls.artiActiUrl, "{\"Result\":\"1\",\"pageSize\":1,"
                + "\"data\":[{\"id\":62,\"title\":\"Autumn preview\",\"username\":\"Desk\",\"createtime\":\"2024-09-01\"}]}");

        // The new Intent carries only id 6, without the type extra.
        controller.newIntent(new Intent().putExtra("id", 6));
        Screens.settle();

        assertEquals("6", Screens.params(backend, ApiUrls.ActionUrls.activitiesDetailUrl).getString("ActivitiesId"));
        assertEquals("6", Screens.params(backend, ApiUrls.ActionUrls.artiActiUrl).getString("activid"));
        List<String> texts = Screens.texts(controller.get());
        assertTrue(texts.toString(), texts.contains("Autumn forum") && texts.contains("Autumn preview"));
        // The earlier article is gone, so the new event's articles replace the list instead of
        // being added to it.
        assertFalse(texts.contains("Forum preview"));
    }

    @Test
    public void loadingMoreArticlesAsksForTheNextPageAndAddsIt() throws Exception {
        EventDetailActivity screen = open();
        backend.reply(ApiUrls.ActionUrls.artiActiUrl, "{\"Result\":\"1\",\"pageSize\":1,"
                + "\"data\":[{\"id\":62,\"title\":\"Forum report\",\"username\":\"Desk\",\"createtime\":\"2024-05-02\"}]}");

        // button1 asks for page 2 and adds its article after the first one.
        Screens.click(screen, R.id.button1);

        assertEquals("2", Screens.params(backend, ApiUrls.ActionUrls.artiActiUrl).getString("page"));
        assertTrue(Screens.texts(screen).contains("Forum report"));
        assertTrue(Screens.texts(screen).contains("Forum preview"));
    }

    @Test
    public void markingInterestSendsItAndShowsTheNewCount() throws Exception {
        EventDetailActivity screen = open();
        // A failed interest request toasts Msg and leaves the count at 4.
        backend.reply(ApiUrls.ActionUrls.myIntActivitiesUrl, "{\"Result\":\"0\",\"Msg\":\"请稍后再试\"}");
        Screens.click(screen, R.id.btn_left);
        assertEquals("请稍后再试", ShadowToast.getTextOfLatestToast());
        assertTrue(Screens.texts(screen).contains("感兴趣  4"));

        // On success the shown count is taken from the reply's Interesting value, 5.
        backend.reply(ApiUrls.ActionUrls.myIntActivitiesUrl, "{\"Result\":\"1\",\"Interesting\":5}");
        Screens.click(screen, R.id.btn_left);

        assertEquals("7", Screens.params(backend, ApiUrls.ActionUrls.myIntActivitiesUrl).getString("MyId"));
        assertEquals("5", Screens.params(backend, ApiUrls.ActionUrls.myIntActivitiesUrl).getString("ActId"));
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        assertTrue(Screens.texts(screen).contains("感兴趣  5"));
    }

    @Test
    public void joiningChecksTheAccountAsksAndSendsTheJoin() throws Exception {
        EventDetailActivity screen = open();
        // IsRealUser 1 lets the join continue to the confirmation dialog.
        backend.reply(ApiUrls.ActionUrls.isCheckUrl, "{\"Result\":\"1\",\"IsRealUser\":1}");
        backend.reply(ApiUrls.ActionUrls.joinActivityUrl, "{\"Result\":\"1\",\"Join\":10}");

        Screens.click(screen, R.id.btn_right);
        assertEquals("7", Screens.params(backend, ApiUrls.ActionUrls.isCheckUrl).getString("UserId"));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要参加该活动吗？", shadowOf(ask).getMessage().toString());
        // The positive button sends the join request; settle lets its reply arrive.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle();

        assertEquals("5", Screens.params(backend, ApiUrls.ActionUrls.joinActivityUrl).getString("ActId"));
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        // The join count comes from the reply's Join value, 10, and a second dialog then thanks
        // the user.
        assertTrue(Screens.texts(screen).contains("参加  10"));
        assertEquals("您好，感谢参加活动，稍后会有专人与您联系。",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void anAccountNotYetCheckedCannotJoin() throws Exception {
        EventDetailActivity screen = open();
        // IsRealUser 0 stops the join with a toast, before any dialog or join request.
        backend.reply(ApiUrls.ActionUrls.isCheckUrl, "{\"Result\":\"1\",\"IsRealUser\":0}");

        Screens.click(screen, R.id.btn_right);

        assertEquals("对不起，您的用户账户尚未通过审核", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(backend.last(ApiUrls.ActionUrls.joinActivityUrl));
    }

    @Test
    public void sharingBySmsCarriesTheEventsShareLink() throws Exception {
        EventDetailActivity screen = open();

        // header_right opens the share menu as a dialog.
        Screens.click(screen, R.id.header_right);
        android.app.Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        menu.findViewById(R.id.share2_msg).performClick();

        // Choosing SMS dismisses the menu before starting the SMS Intent.
        assertFalse(menu.isShowing());
        Intent sms = Flow.next(screen);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The body names the event and ends with shareReturnUrl followed by objectId 5 and
        // objectType 2.
        assertTrue(sms.getStringExtra("sms_body"),
                sms.getStringExtra("sms_body").contains("Spring forum") && sms.getStringExtra("sms_body")
                        .endsWith("http://share.example/act?objectId=5&objectType=2"));
    }

    @Test
    public void photosPageThroughTheEventsPictures() throws Exception {
        EventDetailActivity screen = open();
        // The gallery reply lists three pictures, one page each.
        backend.reply(ApiUrls.ActionUrls.activitiesImgsUrl, "{\"Result\":\"1\",\"act\":[{\"PictureId\":1},{\"PictureId\":2},{\"PictureId\":3}]}");

        ((ViewGroup) screen.findViewById(R.id.event_detail_gallery)).getChildAt(1).performClick();
        GalleryActivity gallery = Flow.follow(screen, GalleryActivity.class);

        assertEquals("5", Screens.params(backend, ApiUrls.ActionUrls.activitiesImgsUrl).getString("ActivitiesId"));
        assertEquals(3, ((android.support.v4.view.ViewPager) gallery.findViewById(R.id.gallery_viewPager)).getAdapter().getCount());
        assertTrue(Screens.texts(gallery).containsAll(java.util.Arrays.asList("1", "2", "3", "活动图集")));
        // Two taps on next reach the last index, 2, which disables next and leaves prev enabled.
        Screens.click(gallery, R.id.next);
        Screens.click(gallery, R.id.next);
        assertEquals(2, ((android.support.v4.view.ViewPager) gallery.findViewById(R.id.gallery_viewPager)).getCurrentItem());
        assertFalse(gallery.findViewById(R.id.next).isEnabled());
        assertTrue(gallery.findViewById(R.id.prev).isEnabled());
    }

    @Test
    public void joinedPeopleAndGuestsListTheirOwnPeople() throws Exception {
        EventDetailActivity screen = open();
        // Both list replies are queued first, since each tap below opens a JoinedFishActivity that
        // requests its list at once.
        backend.reply(ApiUrls.ActionUrls.joinedFishUrl, "{\"Result\":\"1\",\"pageSize\":5,\"join\":[{\"userid\":21,\"name\":\"Ann\"},{\"userid\":22,\"name\":\"Dan\"}]}");
        backend.reply(ApiUrls.OrderUrls.activityGuestUrl, "{\"Result\":\"1\",\"pageSize\":5,\"join\":[{\"userid\":31,\"name\":\"Bo\"}]}");

        // The joined-people section opens the list from joinedFishUrl for event 5.
        Screens.click(screen, R.id.container_join_people);
        JoinedFishActivity joined = Flow.follow(screen, JoinedFishActivity.class);
        assertEquals("5", Screens.params(backend, ApiUrls.ActionUrls.joinedFishUrl).getString("ActivitiesId"));
        assertTrue(Screens.texts(joined).containsAll(java.util.Arrays.asList("参加的鱼", "Ann", "Dan")));
        // Row 1 is the second joined user, id 22.
        Flow.tapRow(joined, R.id.main_lv, 1);
        Intent person = Flow.next(joined);
        assertEquals(PersonalInfoActivity.class.getName(), person.getComponent().getClassName());
        assertEquals(22, person.getIntExtra("id", 0));

        ((ViewGroup) screen.findViewById(R.id.container_guest_list)).getChildAt(0).performClick();
        // The guest tile opens the same activity, but it loads from activityGuestUrl and its title
        // reads as guests.
        JoinedFishActivity guests = Flow.follow(screen, JoinedFishActivity.class);
        assertEquals("5", Screens.params(backend, ApiUrls.OrderUrls.activityGuestUrl).getString("ActivitiesId"));
        assertTrue(Screens.texts(guests).containsAll(java.util.Arrays.asList("嘉宾", "Bo")));

        backend.reply(ApiUrls.ActionUrls.joinedFishUrl, "{\"Result\":\"0\",\"Msg\":\"名单未公开\"}");
        ((ViewGroup) screen.findViewById(R.id.container_people)).getChildAt(0).performClick();
        // On a failed list the screen still opens with its title and toasts Msg.
        JoinedFishActivity refused = Flow.follow(screen, JoinedFishActivity.class);
        assertEquals("名单未公开", ShadowToast.getTextOfLatestToast());
        assertTrue(Screens.texts(refused).contains("参加的鱼"));
    }

    /**
     * Returns the Robolectric shadow of an AlertDialog; getMessage on it gives the dialog's
     * message text.
     */
    private static org.robolectric.shadows.ShadowAlertDialog shadowOf(AlertDialog dialog) {
        return org.robolectric.Shadows.shadowOf(dialog);
    }
}
