/*
 * Base activity that places a main fragment inside a sliding layout with a left menu and a right
 * secondary menu. It sends clicks from menu entries and author views to other screens, and fills
 * the menu's profile panel from a server reply. onCreate builds the layout through
 * setupSlidingMenu. Each onResume calls requestPersonalInfo, and its reply (request id 1) arrives
 * in onPostExecuteForPersonCenter, which carries the matching requestId. The slidingMenu field is
 * shared by the back key, onNewIntent and both toggle methods, so all of them need
 * setupSlidingMenu to have run first.
 */
package cn.garteno.xcf.interfaces;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.garteno.xcf.R;
import cn.garteno.xcf.entity.PersonalBean;
import cn.garteno.xcf.fragment.MainFragment;
import cn.garteno.xcf.fragment.MenuFragment;
import cn.garteno.xcf.fragment.SecondaryMenuFragment;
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
import cn.garteno.xcf.util.PrefsHelper;

import com.valvivia.framework.http.annotation.RequestCallback;

import app.http.RequestHelper;
import app.util2.ImageLoader;

import java.util.HashMap;

public class BaseFragmentActivity extends BaseActivity implements PlaybackCallback, SlidingMenu.OnOpenedListener {

    protected SlidingMenu slidingMenu;
    PersonalBean personalBean = null;

    /**
     * Sends the current user's id as the string parameter "UserId". Request id 1 is what routes
     * the reply to onPostExecuteForPersonCenter, so both numbers must stay the same.
     */
    protected void requestPersonalInfo(boolean showProgress) {
        HashMap<String, String> params = new HashMap<>();
        params.put("UserId", App.getUserBean().getUserId() + "");
        RequestHelper.getEncrypted(ApiUrls.ActionUrls.myInformationUrl, this, params, PersonalBean.class, 1, showProgress);
    }

    /**
     * slidingMenu is assigned only here. onKeyDown, onNewIntent, toggleSecondaryMenu and toggleMenu
     * use it without a null check; onCreate calls it with the main content and both menus. content
     * is required; menu and secondaryMenu are optional.
     */
    protected void setupSlidingMenu(int menuMode, Fragment content, Fragment menu,
                                    Fragment secondaryMenu) {
        if (content == null)
            throw new IllegalArgumentException("content must be not null");


        // 内容
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, content).commit();
        // 配置侧滑菜单
        slidingMenu = new SlidingMenu(this);
        slidingMenu.setMode(menuMode);
        slidingMenu.setTouchModeAbove(0);
        slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        slidingMenu.attachToActivity(this, 0);
        if (menu != null) {
            slidingMenu.setMenu(R.layout.frame_menu);
            getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, menu).commit();
            // The listener is registered only when a menu fragment is given, so onOpened and its
            // overlay only fire in that case.
            slidingMenu.setOnOpenedListener(this);
        }

        if (secondaryMenu != null) {
            slidingMenu.setSecondaryMenu(R.layout.frame_secondary_menu);
            getSupportFragmentManager().beginTransaction().replace(R.id.secondary_menu_frame, secondaryMenu).commit();
        }

    }

    // Public, as PlaybackCallback declares it.
    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onSecondaryMenuAttached() {
    }

    @Override
    public void onContentAttached() {
        // The handler for header_left in onClick opens the menu only if one was set up.
        findViewById(R.id.header_left).setOnClickListener(this);
    }

    @Override
    public void onMenuAttached() {
        // An id registered here does something only if onClick also has a case for it. Ids without
        // a case fall through the switch and are ignored.
        findViewById(R.id.menu_per_info).setOnClickListener(this);
        findViewById(R.id.menu_voting).setOnClickListener(this);
        findViewById(R.id.menu_setting).setOnClickListener(this);
        findViewById(R.id.menu_coll).setOnClickListener(this);
        findViewById(R.id.menu_msg).setOnClickListener(this);
        findViewById(R.id.menu_event).setOnClickListener(this);
        findViewById(R.id.menu_publish).setOnClickListener(this);
        findViewById(R.id.menu_kuwen).setOnClickListener(this);
        findViewById(R.id.menu_circle).setOnClickListener(this);
        findViewById(R.id.menu_faq).setOnClickListener(this);
        findViewById(R.id.menu_search).setOnClickListener(this);
        findViewById(R.id.menu_trading).setOnClickListener(this);
        findViewById(R.id.tv_fans).setOnClickListener(this);
        findViewById(R.id.tv_attention).setOnClickListener(this);
        findViewById(R.id.tv_friend).setOnClickListener(this);
        findViewById(R.id.menu_chat).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_left:
                // Guards against activities set up without a left menu, where getMenu has nothing
                // to show.
                if (null != slidingMenu.getMenu()) slidingMenu.showMenu();
                break;
            case R.id.header:
            case R.id.tv_author:
            case R.id.tv_nickname:
            case R.id.tv_sub_author:
            case R.id.tv_sub_author1:
                try {
                    bundle = new Bundle();
                    // Author and avatar views carry the target user id as a tag under
                    // header_or_nickname. For example, a tag of "42" opens PersonalInfoActivity
                    // with id 42. A missing tag or a non-numeric tag throws, the exception is
                    // caught and printed, and the click does nothing.
                    bundle.putInt("id", Integer.valueOf(v.getTag(R.id.header_or_nickname).toString()));
                    startActivityWithBundle(PersonalInfoActivity.class, bundle);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.menu_per_info:
                bundle = new Bundle();
                bundle.putInt("id", App.getUserBean().getUserId());
                // With CLEAR_TOP together with SINGLE_TOP, an instance of the target already in
                // the task is brought forward: the activities above it are cleared and it receives
                // onNewIntent instead of being created again.
                startActivityWithBundleFlags(PersonalInfoActivity.class, bundle, Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                break;
            case R.id.menu_voting:
                bundle = new Bundle();
                bundle.putInt("type", 1);
                startActivityWithFlags(VotingListActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                break;
            case R.id.menu_coll:
                startActivityWithFlags(MyCollActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                break;
            case R.id.menu_trading:
                startActivityWithFlags(OrderListActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                break;
            case R.id.menu_faq:
                startActivityWithFlags(FAQListActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                break;
            case R.id.menu_msg:
                startActivityWithFlags(RecPoActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                break;
            case R.id.menu_kuwen:
                startActivityWithFlags(New_MomentsActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                break;
            case R.id.menu_event:
                startActivityWithFlags(EventCategoryActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                break;
            case R.id.menu_setting:
                startActivityWithFlags(SettingActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                break;
            case R.id.menu_search:
                startActivityWithFlags(SearchActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                break;
            case R.id.tv_fans:
                startActivityWithFlags(MyFansActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                break;
            case R.id.tv_attention:
                startActivityWithFlags(MyAttentionActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // frame_content is added first; setupSlidingMenu then places MainFragment into
        // R.id.content_frame.
        addBodyView(R.layout.frame_content);
        // All three fragments are non-null, so both menus are attached and the opened listener is
        // registered.
        setupSlidingMenu(2, new MainFragment(), new MenuFragment(), new SecondaryMenuFragment());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open menu. Only when neither menu is showing does it reach the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (slidingMenu.isMenuShowing() || slidingMenu.isSecondaryMenuShowing()) {
                slidingMenu.showContent();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When a menu entry relaunches an existing instance through CLEAR_TOP and SINGLE_TOP, an
        // open menu is closed so the screen returns to the content.
        if (slidingMenu.isMenuShowing() || slidingMenu.isSecondaryMenuShowing()) {
            slidingMenu.showContent();
        }
    }

    @RequestCallback(requestId = 1)
    public void onPostExecuteForPersonCenter(PersonalBean personalBean) {
        // Every field is read from element 0 of getMyInfo. An empty list would throw here, before
        // any view is updated.
        if (TextUtils.isEmpty((personalBean.getMyInfo().get(0)).getBuyType())) {
            // An empty buyType is stored as "0" so that the check below always finds a value.
            PrefsHelper.putString("buyType", "0");
        } else {
            PrefsHelper.putString("buyType", (personalBean.getMyInfo().get(0)).getBuyType());
        }
        // Reads back the value just stored. "1" or "2" hides the FAQ entry and labels the circle
        // 投研圈. Any other value, for example the "0" stored for an empty buyType, shows FAQ and
        // uses 好友圈.
        if ("1".equals(PrefsHelper.getStringWithDefault("buyType", "")) || "2".equals(PrefsHelper.getStringWithDefault("buyType", ""))) {
            findViewById(R.id.menu_faq).setVisibility(View.GONE);
            TextView tv = (TextView) findViewById(R.id.tv_pyq);
            tv.setText("投研圈");
        } else {
            findViewById(R.id.menu_faq).setVisibility(View.VISIBLE);
            TextView tv = (TextView) findViewById(R.id.tv_pyq);
            tv.setText("好友圈");
        }
        TextView nickname = (TextView) findViewById(R.id.tv_nickname);
        nickname.setText((personalBean.getMyInfo().get(0)).getMyLevel().getUsername());
        // The username is also kept in prefs under "name" for use outside this screen.
        PrefsHelper.putString("name", (personalBean.getMyInfo().get(0)).getMyLevel().getUsername());
        TextView position = (TextView) findViewById(R.id.tv_position);
        // The position line joins the agency and then the title. Each part is skipped when it is
        // empty or when it reads "null" in any case with surrounding spaces. For example, agency "
        // NULL " and title "Analyst" give "Analyst".
        String pos = "";
        if (!TextUtils.isEmpty((personalBean.getMyInfo().get(0)).getMyLevel().getUserAgency()) && !(personalBean.getMyInfo().get(0)).getMyLevel().getUserAgency().trim().toLowerCase().equals("null")) {
            pos = pos + (personalBean.getMyInfo().get(0)).getMyLevel().getUserAgency();
        }
        if (!TextUtils.isEmpty((personalBean.getMyInfo().get(0)).getTitle()) && !(personalBean.getMyInfo().get(0)).getTitle().trim().toLowerCase().equals("null")) {
            pos = pos + (personalBean.getMyInfo().get(0)).getTitle();
        }
        // A nonzero authstatus shows the authentication text instead of the joined agency and
        // title.
        position.setText(((personalBean.getMyInfo().get(0)).getMyLevel().getAuthstatus() != 0 ? (personalBean.getMyInfo().get(0)).getMyLevel().getAuthentication() : pos));
        // Hides the line when the chosen text is blank after trimming, so no empty row remains.
        position.setVisibility(TextUtils.isEmpty(getTrimmedText(position)) ? View.GONE : View.VISIBLE);
        TextView level = (TextView) findViewById(R.id.tv_level);
        level.setText("级别：" + (personalBean.getMyInfo().get(0)).getMyLevel().getLevalname()
                + "　积分：" + (personalBean.getMyInfo().get(0)).getMyLevel().getScore());
        TextView myFans = (TextView) findViewById(R.id.tv_myfans);
        myFans.setText((personalBean.getMyInfo().get(0)).getMy().getFansnum() + "");
        TextView myAttent = (TextView) findViewById(R.id.tv_myattention);
        myAttent.setText((personalBean.getMyInfo().get(0)).getMy().getAttentionnum() + "");
        TextView myFriends = (TextView) findViewById(R.id.tv_myfriend);
        myFriends.setText((personalBean.getMyInfo().get(0)).getMy().getFriendsnum() + "");
        // INVISIBLE keeps the badge's space when authstatus is 0. The icon depends on whether
        // usertype is 0 or some other value.
        findViewById(R.id.user_state).setVisibility((personalBean.getMyInfo().get(0)).getMyLevel().getAuthstatus() == 0 ? View.INVISIBLE : View.VISIBLE);
        ((ImageView) findViewById(R.id.user_state)).setImageResource((personalBean.getMyInfo().get(0)).getMyLevel().getUsertype() == 0 ? R.drawable.per_center_user_state : R.drawable.per_center_user_state_organ);
        // Each marker or count below is shown only when its count is above zero; otherwise it is
        // GONE.
        findViewById(R.id.point1).setVisibility((personalBean.getMyInfo().get(0)).getMy().getNewFans() > 0 ? View.VISIBLE : View.GONE);
        findViewById(R.id.point2).setVisibility((personalBean.getMyInfo().get(0)).getMy().getNewFriend() > 0 ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_msg).setVisibility((personalBean.getMyInfo().get(0)).getToMyPaoFlag() > 0 ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_chat).setVisibility((personalBean.getMyInfo().get(0)).getMy().getKuliaonum() > 0 ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_moments).setVisibility((personalBean.getMyInfo().get(0)).getMy().getFriendsCircle() > 0 ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_faq).setVisibility((personalBean.getMyInfo().get(0)).getMy().getInterlocutionNum() > 0 ? View.VISIBLE : View.GONE);
        ImageView header = (ImageView) findViewById(R.id.header);
        // The avatar loads only when the image string is non-empty. Otherwise the header keeps
        // whatever image it already had.
        if (!TextUtils.isEmpty((personalBean.getMyInfo().get(0)).getMyImg())) {
            ImageLoader.display(this, header, personalBean.getMyInfo().get(0).getMyImg());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the profile panel on every resume, without a progress indicator, so counts
        // changed on other screens are shown on return.
        requestPersonalInfo(false);
    }

    public void toggleSecondaryMenu() {
        if (slidingMenu.isSecondaryMenuShowing()) {
            slidingMenu.showContent();
        } else {
            slidingMenu.showSecondaryMenu();
        }
    }


    @Override
    public void onOpened() {
        // Uses the same key as toggleMenu, so opening by swipe and opening by toggle share the
        // same once-only overlay state.
        showOverlayOnce("sp_showcase_menu", R.drawable.showcase_menu);
    }

    @Override
    public void toggleMenu() {
        if (slidingMenu.isMenuShowing()) {
            slidingMenu.showContent();
        } else {
            slidingMenu.showMenu();
            // The overlay is requested only on the branch that opens the menu, not when closing
            // it.
            showOverlayOnce("sp_showcase_menu", R.drawable.showcase_menu);
        }

    }
}
