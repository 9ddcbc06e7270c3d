/*
 * Drives the login screen and the home dashboard under Robolectric against canned Backend replies.
 * It then checks the fields each request carried, what was persisted, which activity was started
 * next and which texts the screens show. setUp clears the in-memory user, so every test starts
 * signed out; tests that need a user call Screens.signIn themselves. Replies are registered before
 * a screen is launched, because launching home already sends its profile request. Screens.next
 * turns the activity a screen started into the next screen under test.
 */
package cn.garteno.xcf.start;

import static cn.garteno.xcf.Screens.next;
import static cn.garteno.xcf.Screens.type;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import app.util.AndroidUtils;
import app.util.ObjectStorageUtils;
import cn.garteno.xcf.R;
import cn.garteno.xcf.Screens;
import cn.garteno.xcf.backend.Backend;
import cn.garteno.xcf.entity.UserBean;
import cn.garteno.xcf.interfaces.App;
import cn.garteno.xcf.network.ApiUrls;
import cn.garteno.xcf.ui.EventCategoryActivity;
import cn.garteno.xcf.ui.HomeActivity;
import cn.garteno.xcf.ui.LoginActivity;
import cn.garteno.xcf.ui.MyCollActivity;
import cn.garteno.xcf.ui.PersonalInfoActivity;
import cn.garteno.xcf.ui.RecPoActivity;
import cn.garteno.xcf.ui.SearchActivity;
import cn.garteno.xcf.ui.SettingActivity;
import cn.garteno.xcf.ui.VotingListActivity;
import cn.garteno.xcf.ui.kuchat.New_MomentsActivity;
import cn.garteno.xcf.ui.order.OrderListActivity;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Login (password and third-party) and the home dashboard with its tiles, back and logout. */
@RunWith(RobolectricTestRunner.class)
public class LoginHomeTest {

    private static final String ME = "{\"Result\":\"1\",\"MyInfo\":[{\"MyLevel\":{\"username\":\"王小明\","
            + "\"userAgency\":\"示例证券\",\"authstatus\":0},\"title\":\"分析师\",\"ToMyPaoFlag\":0}]}";
    /**
     * Expected on every tile launch and on the return to login after logout. CLEAR_TOP with
     * SINGLE_TOP reuses an instance of the target already in the task instead of stacking another
     * copy on top.
     */
    private static final int TILE_FLAGS = Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP;

    private Backend backend;
    private Context app;

    /**
     * Resets the signed-in user so that no test inherits another test's login. It also answers
     * readPreferenceUrl with an empty list for any screen that asks for preferences.
     */
    @Before
    public void setUp() throws Exception {
        backend = Screens.backend();
        app = RuntimeEnvironment.getApplication();
        App.setUserBean(null);
        backend.reply(ApiUrls.ActionUrls.readPreferenceUrl, "{\"Result\":\"1\",\"data\":[]}");
    }

    @Test
    public void loginStoresTheUserAndOpensHomeWithItsHeader() throws Exception {
        // The success reply returns UserId 7. myInformationUrl is answered too, because a
        // successful login opens HomeActivity, which requests the profile.
        backend.reply(ApiUrls.ActionUrls.doLoginUrl, "{\"Result\":\"1\",\"UserId\":7,\"NikeName\":\"小明\","
                + "\"Email\":\"demo@example.com\"}");
        backend.reply(ApiUrls.ActionUrls.myInformationUrl, ME);

        LoginActivity login = Screens.launch(LoginActivity.class, null);
        type(login, R.id.et_email, "demo@example.com");
        type(login, R.id.et_pwd, "secret1");
        Screens.click(login, R.id.login_btn);

        // Besides the typed account and password, the login request carries the fixed values
        // UserType 1, IsFirst 1 and version "new".
        Backend.Sent sent = backend.last(ApiUrls.ActionUrls.doLoginUrl);
        assertEquals("demo@example.com", sent.fields.get("Email"));
        assertEquals("secret1", sent.fields.get("Password"));
        assertEquals("1", sent.fields.get("UserType"));
        assertEquals("1", sent.fields.get("IsFirst"));
        assertEquals("new", sent.fields.get("version"));
        // The returned id must be persisted twice: as the sp_userid preference, and inside the
        // serialized UserBean under "userbean", together with the typed password. The stored-user
        // test relies on that object to log in again.
        assertEquals("7", AndroidUtils.getSharedPreferenceString(app, app.getPackageName(), "sp_userid"));
        UserBean stored = (UserBean) ObjectStorageUtils.readObject(app, "userbean");
        assertEquals(7, stored.getUserId());
        assertEquals("secret1", stored.getPassword());
        // Login finishes itself, so back from home cannot return to it.
        assertTrue(login.isFinishing());

        HomeActivity home = next(login, HomeActivity.class);
        assertTrue(backend.last(ApiUrls.ActionUrls.myInformationUrl).fields.containsKey("params"));
        // Order follows the screen: the name, then agency and title joined with leading spaces,
        // then the tile labels. No new marker appears between the notification and search labels
        // because ToMyPaoFlag is 0.
        assertEquals(Arrays.asList("王小明", " 示例证券 分析师", "投票", "活动", "研究", "通知", "搜索", "订单", "收藏", "设置"),
                Screens.texts(home));
        // INVISIBLE rather than GONE keeps the badge's space in the header layout.
        assertEquals(View.INVISIBLE, home.findViewById(R.id.iv_home_header_state).getVisibility());
    }

    @Test
    public void loginShowsTheMessagesForEmptyOrInvalidAccountsAndWrongPasswords() throws Exception {
        // This failure reply is only reached on the third attempt; the first two attempts must be
        // rejected before any request is sent.
        backend.reply(ApiUrls.ActionUrls.doLoginUrl, "{\"Result\":\"0\",\"Msg\":\"用户名或密码错误\"}");
        LoginActivity login = Screens.launch(LoginActivity.class, null);

        Screens.click(login, R.id.login_btn);
        assertEquals("请输入EMAIL地址或手机号码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_email, "demo@");
        Screens.click(login, R.id.login_btn);
        assertEquals("请输入有效的EMAIL地址或手机号码", ShadowToast.getTextOfLatestToast());
        assertNull(backend.last(ApiUrls.ActionUrls.doLoginUrl));

        // An eleven-digit phone number passes validation and is still sent in the Email field.
        // Result 0 shows the server's Msg as a toast, no activity is started and the login screen
        // stays open.
        type(login, R.id.et_email, "13800000000");
        type(login, R.id.et_pwd, "wrong");
        Screens.click(login, R.id.login_btn);
        assertEquals("13800000000", backend.last(ApiUrls.ActionUrls.doLoginUrl).fields.get("Email"));
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void thirdPartySignInReportsCancel() throws Exception {
        LoginActivity login = Screens.launch(LoginActivity.class, null);
        // The toast is reset before each button, so a toast from an earlier button cannot satisfy
        // the check. Each button must end in the cancel toast and stay enabled, so it can be
        // pressed again.
        for (int id : new int[]{R.id.btn_sina_login, R.id.btn_tencent_login, R.id.btn_wx_login}) {
            ShadowToast.reset();
            Screens.click(login, id);
            assertEquals("授权取消", ShadowToast.getTextOfLatestToast());
            assertTrue(login.findViewById(id).isEnabled());
        }
        assertTrue(backend.sent().isEmpty());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void storedUserLogsInAgainWithItsSavedPassword() throws Exception {
        backend.reply(ApiUrls.ActionUrls.doLoginUrl, "{\"Result\":\"1\",\"UserId\":7}");
        UserBean user = Screens.signIn(7);
        user.setPhoneNo("13800000000");
        user.setPassword("secret1");
        ObjectStorageUtils.writeObject(app, user, "userbean");

        LoginActivity login = Screens.launch(LoginActivity.class, null);
        assertEquals("13800000000", backend.last(ApiUrls.ActionUrls.doLoginUrl).fields.get("Email"));
        assertEquals("secret1", backend.last(ApiUrls.ActionUrls.doLoginUrl).fields.get("Password"));
        assertEquals(HomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachHomeTileOpensItsModule() throws Exception {
        Screens.signIn(7);
        backend.reply(ApiUrls.ActionUrls.myInformationUrl, ME);
        HomeActivity home = Screens.launch(HomeActivity.class, null);
        // Each row pairs a tile view id with the activity it must open; all nine carry TILE_FLAGS.
        Object[][] tiles = {
                {R.id.rl_home_self_info, PersonalInfoActivity.class},
                {R.id.ll_home_voting_layout, VotingListActivity.class},
                {R.id.ll_home_activity_layout, EventCategoryActivity.class},
                {R.id.ll_home_research_layout, New_MomentsActivity.class},
                {R.id.ll_home_notification_layout, RecPoActivity.class},
                {R.id.ll_home_search_layout, SearchActivity.class},
                {R.id.ll_home_order_layout, OrderListActivity.class},
                {R.id.ll_home_favorite_layout, MyCollActivity.class},
                {R.id.ll_home_setting_layout, SettingActivity.class}};
        // getNextStartedActivity consumes the intent it returns, so each click is matched against
        // exactly the one activity it started.
        for (Object[] tile : tiles) {
            Screens.click(home, (Integer) tile[0]);
            Intent intent = shadowOf(home).getNextStartedActivity();
            assertEquals(((Class<?>) tile[1]).getName(), intent.getComponent().getClassName());
            assertEquals(TILE_FLAGS, intent.getFlags());
        }
        // The personal-info tile is clicked again because the loop consumed its first intent. It
        // passes the signed-in id 7 as the "id" extra; 0 would mean the extra is missing.
        Screens.click(home, R.id.rl_home_self_info);
        assertEquals(7, shadowOf(home).getNextStartedActivity().getIntExtra("id", 0));
    }

    @Test
    public void homeHeaderShowsTheAuthenticationOfACertifiedUserAndNewNotifications() throws Exception {
        Screens.signIn(7);
        // authstatus 1 with usertype 1 replaces the agency and title with the authentication text.
        // ToMyPaoFlag 3, being above 0, adds the new marker after the notification label.
        backend.reply(ApiUrls.ActionUrls.myInformationUrl, "{\"Result\":\"1\",\"MyInfo\":[{\"MyLevel\":{\"username\":\"王小明\","
                + "\"userAgency\":\"示例证券\",\"authstatus\":1,\"usertype\":1,\"authentication\":\"认证机构\"},\"title\":\"null\","
                + "\"ToMyPaoFlag\":3}]}");
        HomeActivity home = Screens.launch(HomeActivity.class, null);
        assertEquals(Arrays.asList("王小明", "认证机构", "投票", "活动", "研究", "通知", "新", "搜索", "订单", "收藏", "设置"),
                Screens.texts(home));
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_home_header_state).getVisibility());
        // The badge becomes visible, and its drawable must come from the organisation state
        // resource.
        assertEquals(R.drawable.per_center_user_state_organ,
                shadowOf(((android.widget.ImageView) home.findViewById(R.id.iv_home_header_state)).getDrawable())
                        .getCreatedFromResId());
    }

    @Test
    public void backOnHomeAsksBeforeExiting() throws Exception {
        Screens.signIn(7);
        backend.reply(ApiUrls.ActionUrls.myInformationUrl, ME);
        HomeActivity home = Screens.launch(HomeActivity.class, null);
        // Back does not close home directly: it opens a confirmation, and only the positive button
        // finishes the activity.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定要退出吗？", shadowOf(dialog).getMessage().toString());
        assertFalse(home.isFinishing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.settle();
        assertTrue(home.isFinishing());
    }

    @Test
    public void logoutFromSettingsReturnsToLogin() throws Exception {
        // The nickname set here is what the login screen must offer again after logout.
        Screens.signIn(7).setNikeName("小明");
        backend.reply(ApiUrls.ActionUrls.myInformationUrl, ME);
        HomeActivity home = Screens.launch(HomeActivity.class, null);
        Screens.click(home, R.id.ll_home_setting_layout);
        SettingActivity settings = next(home, SettingActivity.class);

        Screens.click(settings, R.id.btn_logout);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定要注销吗？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.settle();

        // Confirming logout finishes settings and the home beneath it, and clears sp_userid to an
        // empty string.
        assertTrue(home.isFinishing());
        assertTrue(settings.isFinishing());
        assertEquals("", AndroidUtils.getSharedPreferenceString(app, app.getPackageName(), "sp_userid"));
        Intent intent = shadowOf(settings).peekNextStartedActivity();
        assertEquals(TILE_FLAGS, intent.getFlags());
        LoginActivity login = next(settings, LoginActivity.class);
        // the known user is offered again, without logging in by itself
        assertTrue(Screens.texts(login).contains("小明"));
        assertNull(backend.last(ApiUrls.ActionUrls.doLoginUrl));
        // The known user is filled in but the password is not, so pressing login stops at the
        // password prompt.
        Screens.click(login, R.id.login_btn);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
    }
}
