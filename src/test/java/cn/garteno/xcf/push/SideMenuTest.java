/*
 * Checks the side menu hosted by BaseFragmentActivity, with user 7 signed in. Launching the
 * activity requests the personal center with an encrypted params field, and center builds that
 * reply from an auth status, an agency and a counter block. The tests check the header texts and
 * badges each reply produces, and the screen every menu entry opens. They also check that back
 * closes an open menu first, and whether each content fragment put in content_frame hooks the
 * header menu button.
 */
package cn.garteno.xcf.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.constants.AppConstants;
import app.util2.DesCipher;
import cn.garteno.xcf.R;
import cn.garteno.xcf.Screens;
import cn.garteno.xcf.backend.Backend;
import cn.garteno.xcf.fragment.EventFragment;
import cn.garteno.xcf.fragment.HotFragment;
import cn.garteno.xcf.fragment.LayoutFragment;
import cn.garteno.xcf.fragment.MenuPreferFragment;
import cn.garteno.xcf.fragment.SettingFragment;
import cn.garteno.xcf.fragment.TopicFragment;
import cn.garteno.xcf.interfaces.BaseFragmentActivity;
import cn.garteno.xcf.network.ApiUrls;
import cn.garteno.xcf.sliding.SlidingMenu;
import cn.garteno.xcf.ui.EventCategoryActivity;
import cn.garteno.xcf.ui.MyAttentionActivity;
import cn.garteno.xcf.ui.MyCollActivity;
import cn.garteno.xcf.ui.MyFansActivity;
import cn.garteno.xcf.ui.PersonalInfoActivity;
import cn.garteno.xcf.ui.RecPoActivity;
import cn.garteno.xcf.ui.SearchActivity;
import cn.garteno.xcf.ui.SettingActivity;
import cn.garteno.xcf.ui.VotingListActivity;
import cn.garteno.xcf.ui.faq.FAQListActivity;
import cn.garteno.xcf.ui.kuchat.New_MomentsActivity;
import cn.garteno.xcf.ui.order.OrderListActivity;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The side menu: BaseFragmentActivity with its fragments in the sliding menu. */
@RunWith(RobolectricTestRunner.class)
public class SideMenuTest {

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Screens.backend();
        Screens.signIn(7);
    }

    @Test
    public void theMenuShowsThePersonalCenterAndEachItemOpensItsScreen() throws Exception {
        // Agency "Fund " and title "Analyst" combine into "Fund Analyst"; the counter block
        // supplies the fan, attention and friend counts 3, 4 and 5.
        backend.reply(ApiUrls.ActionUrls.myInformationUrl, center(0, "Fund ", "{\"fansnum\":3,\"attentionnum\":4,\"friendsnum\":5,\"interlocutionNum\":1,\"newFans\":1}"));
        BaseFragmentActivity activity = Screens.launch(BaseFragmentActivity.class, null);
        assertEquals("7", new JSONObject(DesCipher.decrypt(backend.last(ApiUrls.ActionUrls.myInformationUrl).fields.get("params"),
                AppConstants.remotingKeyValue)).getString("UserId"));
        // The sliding menu wraps the content view, so it is the first child of
        // android.R.id.content.
        SlidingMenu menu = (SlidingMenu) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertFalse(menu.isMenuShowing());
        Screens.click(activity, R.id.header_left);
        assertTrue(menu.isMenuShowing());
        assertTrue(Screens.texts(activity).containsAll(Arrays.asList("Ann", "Fund Analyst", "级别：L2\u3000积分：30", "3", "粉丝", "4", "5", "个人主页", "问答", "新", "设置")));
        // With this counter block point1 shows; with the empty block in the next test it is gone.
        // authstatus 0 hides user_state.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.point1).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.user_state).getVisibility());

        // Each menu view id paired with the screen it must start.
        Object[][] items = {{R.id.menu_voting, VotingListActivity.class}, {R.id.menu_coll, MyCollActivity.class},
                {R.id.menu_trading, OrderListActivity.class}, {R.id.menu_faq, FAQListActivity.class}, {R.id.menu_msg, RecPoActivity.class},
                {R.id.menu_kuwen, New_MomentsActivity.class}, {R.id.menu_event, EventCategoryActivity.class},
                {R.id.menu_setting, SettingActivity.class}, {R.id.menu_search, SearchActivity.class}, {R.id.tv_fans, MyFansActivity.class},
                {R.id.tv_attention, MyAttentionActivity.class}, {R.id.menu_per_info, PersonalInfoActivity.class}};
        for (Object[] item : items) {
            activity.findViewById((Integer) item[0]).performClick();
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(((Class<?>) item[1]).getName(), next.getComponent().getClassName());
            // Every start must carry both CLEAR_TOP and SINGLE_TOP; the mask ignores any other
            // flags.
            assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, next.getFlags() & (Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
            // Only the personal info screen receives the signed-in user's id.
            if (item[1] == PersonalInfoActivity.class) {
                assertEquals(7, next.getIntExtra("id", 0));
            }
        }

        // back closes the open menu first
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(menu.isMenuShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void anAuthenticatedUserShowsTheAuthenticationAndANullAgencyIsLeftOut() {
        // authstatus 1 puts the authentication text in tv_position and shows user_state; the empty
        // counter block hides tv_faq and point1.
        backend.reply(ApiUrls.ActionUrls.myInformationUrl, center(1, "null", "{}"));
        BaseFragmentActivity activity = Screens.launch(BaseFragmentActivity.class, null);
        assertEquals("Certified analyst", ((TextView) activity.findViewById(R.id.tv_position)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.user_state).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_faq).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.point1).getVisibility());

        // Unauthenticated, a title of " NULL " with a "null" agency hides tv_position entirely.
        backend.reply(ApiUrls.ActionUrls.myInformationUrl, center(0, "null", "{}").replace("\"title\":\"Analyst\"", "\"title\":\" NULL \""));
        activity = Screens.launch(BaseFragmentActivity.class, null);
        assertEquals(View.GONE, activity.findViewById(R.id.tv_position).getVisibility());
    }

    @Test
    public void theOtherFragmentsShowTheirLayoutInTheHostAndHookIntoIt() {
        backend.reply(ApiUrls.ActionUrls.myInformationUrl, center(0, "", "{}"));
        BaseFragmentActivity activity = Screens.launch(BaseFragmentActivity.class, null);
        // Given the hot layout, this LayoutFragment shows the same marker text as HotFragment.
        LayoutFragment layout = new LayoutFragment();
        layout.setLayoutId(R.layout.activity_hot);
        // Each entry holds a fragment, a text its layout shows, and whether it sets a click
        // listener on the header menu button.
        Object[][] fragments = {{new EventFragment(), "活动", true}, {new HotFragment(), "热门", true}, {new TopicFragment(), "话题", true},
                {new SettingFragment(), "字体大小", true}, {layout, "热门", true}, {new MenuPreferFragment(), "阅读偏好", false}};
        for (Object[] fragment : fragments) {
            View menuButton = activity.findViewById(R.id.header_left);
            // Clears the listener before each swap, so hasOnClickListeners reflects only the
            // fragment just attached.
            menuButton.setOnClickListener(null);
            // commitNow attaches the fragment at once, so its views and listener exist for the
            // checks.
            activity.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, (Fragment) fragment[0]).commitNow();
            assertTrue(fragment[1] + "", Screens.texts(activity).contains(fragment[1]));
            // MenuPreferFragment is the one entry that leaves the button without a listener.
            assertEquals(fragment[1] + "", fragment[2], menuButton.hasOnClickListeners());
        }
    }

    /**
     * Builds the personal center reply: authstatus and agency go into MyLevel, and my is pasted
     * unquoted as the My object, so it must already be valid JSON.
     */
    private static String center(int authstatus, String agency, String my) {
        return "{\"Result\":\"1\",\"MyInfo\":[{\"buyType\":\"0\",\"title\":\"Analyst\",\"MyLevel\":{\"username\":\"Ann\",\"levalname\":\"L2\",\"score\":30,"
                + "\"authstatus\":" + authstatus + ",\"authentication\":\"Certified analyst\",\"userAgency\":\"" + agency + "\"},\"My\":" + my + "}]}";
    }
}
