/*
 * Runs once per row of screens(). Each row gives an activity class, the id of a view that must be
 * shown (0 skips that check) and the extras as alternating keys and values. Each run first checks
 * that the table covers every activity in the manifest but one. For screens outside SIGNED_OUT it
 * then signs in user 42 and seeds preferences and stored objects. Finally it builds a Bundle from
 * the extras, launches the screen through Screens, and asserts that the screen is resumed, not
 * finishing and showing its key view. Strings and bean JSON may hold ${host}, which value()
 * replaces with the running backend's host.
 */
package cn.garteno.xcf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import app.util.AndroidUtils;
import app.util.ObjectStorageUtils;
import cn.garteno.xcf.entity.AdvertiseListBean;
import cn.garteno.xcf.entity.EventBean;
import cn.garteno.xcf.entity.FAQQuestionBean;
import cn.garteno.xcf.entity.HonorList;
import cn.garteno.xcf.entity.OptionBean;
import cn.garteno.xcf.entity.OrderBean;
import cn.garteno.xcf.entity.PaymentTypeBean;
import cn.garteno.xcf.entity.QuestionBean;
import cn.garteno.xcf.entity.VotingDetailBean;
import cn.garteno.xcf.interfaces.BaseActivity;
import cn.garteno.xcf.interfaces.BaseFragmentActivity;
import cn.garteno.xcf.interfaces.BaseShareActivity;
import cn.garteno.xcf.picsSelect.MainActivity;
import cn.garteno.xcf.ui.*;
import cn.garteno.xcf.ui.entry.*;
import cn.garteno.xcf.ui.faq.*;
import cn.garteno.xcf.ui.kuchat.New_MomentsActivity;
import cn.garteno.xcf.ui.order.*;
import cn.garteno.xcf.ui.roadshow.RoadShowActivity;
import cn.garteno.xcf.util.PrefsHelper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.blankj.utilcode.util.PermissionUtils;
import com.valvivia.framework.permission.PermissionActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.RuntimeEnvironment;

/**
 * Opens every activity of the manifest with the extras its callers pass and the stored state the
 * screens before it leave, and checks that it is resumed with its layout's key view shown.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class EveryScreenOpensTest {

    /**
     * One option as JSON; wrapped in brackets, it becomes a one-element OptionBean list for
     * ChooseGrade and SortAnswer.
     */
    private static final String OPTION = "{\"id\":31,\"qu_id\":21,\"option_content\":\"甲\",\"UserType\":\"1\",\"checked\":true}";
    /**
     * A vote detail with one agreement item, passed as the votingDetail extra to New_PxSmActivity.
     */
    private static final String VOTE = "{\"id\":9,\"qnId\":11,\"title\":\"年度评选\",\"qnDetail\":\"说明\",\"agreeMatterList\":"
            + "[{\"id\":1,\"matterContent\":\"已阅读\",\"qnId\":11}]}";
    /**
     * Shared by the offline order screen and the ticket screen, both as their "entity" extra.
     */
    private static final String ORDER = "{\"activityId\":5,\"orderNum\":\"N1\",\"title\":\"年会\",\"money\":\"100\",\"score\":\"0\","
            + "\"num\":1,\"startTime\":\"2024-01-01 09:00\",\"endTime\":\"2024-01-01 18:00\",\"address\":\"上海\"}";
    /**
     * Shared by both submit-order screens as their "entity" extra.
     */
    private static final String PAYMENT = "{\"paymentTypeId\":3,\"title\":\"门票\",\"rmb\":100,\"score\":0,\"remainder\":10,\"ticketType\":1}";

    /** Screens that open before anyone signs in. */
    private static final List<Class<?>> SIGNED_OUT = Arrays.<Class<?>>asList(WelcomeActivity.class, BlankActivity.class,
            AdvertisementActivity.class, LoginActivity.class, UserAgreementActivity.class, RegisterActivity.class,
            RegisterStep2Activity.class, ForgetPwdInputPhoneActivity.class, ForgetPwdActivity.class);

    /**
     * The name pattern "{0}" labels each case with its activity class, so a failure names the
     * screen it happened on.
     */
    @Parameters(name = "{0}")
    public static Collection<Object[]> screens() {
        // Rows are built before host is known, so strings keep their ${host} placeholder and
        // bean() keeps raw JSON; value() resolves both at launch time. BlankActivity and
        // PermissionActivity have 0 as their key view and are checked only for being resumed and
        // not finishing.
        return Arrays.asList(new Object[][] {
            {WelcomeActivity.class, R.id.viewPager1, new Object[] {}},
            {BlankActivity.class, 0, new Object[] {}},
            {BaseActivity.class, R.id.top_layout, new Object[] {}},
            {BaseFragmentActivity.class, R.id.content_frame, new Object[] {}},
            {BaseShareActivity.class, R.id.top_layout, new Object[] {}},
            {MainActivity.class, R.id.gridView1, new Object[] {}},
            {AdvertisementActivity.class, R.id.vp_advertisement_page, new Object[] {"advertises",
                bean(AdvertiseListBean.class, "{\"Result\":\"1\",\"data\":[{\"image\":\"${host}/a.png\",\"intervalTime\":\"2\"}]}")}},
            {ArticleActivity.class, R.id.webView1, new Object[] {"id", 7}},
            {BrowsePicActivity.class, R.id.imageView1, new Object[] {"url", "${host}/p.png"}},
            {CandidateListActivity.class, R.id.lv_list, new Object[] {"id", 9}},
            {ChooseGradeActivity.class, R.id.choose_grade_list, new Object[] {"title", "打分", "qnId", 11, "quId", 21,
                "options", bean(OptionBean.class, "[" + OPTION + "]")}},
            {CollateVotingActivity.class, R.id.listView1, new Object[] {}},
            {CommentActivity.class, R.id.comment_lv, new Object[] {"id", 7}},
            {CompletePersonalActivity.class, R.id.et_nickname, new Object[] {"type", 1}},
            {EventCategoryActivity.class, R.id.tabHost1, new Object[] {}},
            {EventDetailActivity.class, R.id.container, new Object[] {"id", 5, "type", 1}},
            {FeedbackActivity.class, R.id.et_content, new Object[] {}},
            {ForgetPwdActivity.class, R.id.et_new_pwd, new Object[] {"Vcode", "1234", "UserId", 42, "phone", "13800000000"}},
            {ForgetPwdInputPhoneActivity.class, R.id.et_phone, new Object[] {}},
            {GalleryActivity.class, R.id.gallery_viewPager, new Object[] {"id", 5}},
            {HomeActivity.class, R.id.scrollView, new Object[] {}},
            {HonorActivity.class, R.id.container, new Object[] {"list",
                bean(HonorList.class, "[{\"year\":\"2023\",\"honors\":[{}]}]")}},
            {JoinedFishActivity.class, R.id.main_lv, new Object[] {"id", 5, "title", "参加的鱼"}},
            {LoginActivity.class, R.id.login_btn, new Object[] {}},
            {ModifyPersonalActivity.class, R.id.et_nickname, new Object[] {}},
            {ModifyPwdActivity.class, R.id.et_old_pwd, new Object[] {}},
            {MyAttentionActivity.class, R.id.list, new Object[] {"id", 42}},
            {MyCollActivity.class, R.id.listView1, new Object[] {}},
            {MyEventActivity.class, R.id.tabHost1, new Object[] {"type", 1}},
            {MyFansActivity.class, R.id.list, new Object[] {"id", 42}},
            {New_AddMessageActivity.class, R.id.et_message, new Object[] {}},
            {New_DetitleActivity.class, R.id.tv_content, new Object[] {"id", 8}},
            {New_MessageActivity.class, R.id.listView1, new Object[] {}},
            {New_PfxzActivity.class, R.id.wb, new Object[] {"qnId", 11}},
            {New_PingFenActivity.class, R.id.lv_list, new Object[] {"qnId", 11}},
            {New_PingFenSHActivity.class, R.id.lv_list, new Object[] {}},
            {New_PxSmActivity.class, R.id.wb, new Object[] {"id", 9, "votingDetail", bean(VotingDetailBean.class, VOTE)}},
            {New_QWActivity.class, R.id.tv_qw, new Object[] {"content", "全文", "title", "好友圈"}},
            {New_WhoSeeActivity.class, R.id.ll_qbhy, new Object[] {"readPermissonType", "10000000000000"}},
            {NoSortQuestionActivity.class, R.id.listView1, new Object[] {"quId", 21, "qnId", 11, "detail", "说明",
                "questionType", 2, "title", "第一题", "is_sort", 0, "actId", 9}},
            {PersonGroupActivity.class, R.id.lv_person_list, new Object[] {"id", "6"}},
            {PersonalInfoActivity.class, R.id.header1, new Object[] {"id", 42}},
            {PresentConfirmActivity.class, R.id.tv_address, new Object[] {}},
            {PresentDisplayActivity.class, R.id.webView1, new Object[] {}},
            {PresentFlauntActivity.class, R.id.webView1, new Object[] {}},
            {PublishActivity.class, R.id.et_title, new Object[] {}},
            {QuestionListActivity.class, R.id.listView1, new Object[] {"id", 9, "qnId", 11, "detail", "说明", "title", "年度评选"}},
            {ReadingPreferActivity.class, R.id.listView1, new Object[] {}},
            {RecPoActivity.class, R.id.comment_lv, new Object[] {}},
            {RegisterActivity.class, R.id.et_phone, new Object[] {}},
            {RegisterStep2Activity.class, R.id.et_verify_code, new Object[] {"Vcode", "1234", "phone", "13800000000"}},
            {ReleArticleActivity.class, R.id.listView1, new Object[] {"id", 5}},
            {ScoreActivity.class, R.id.container, new Object[] {}},
            {SearchActivity.class, R.id.et_search, new Object[] {}},
            {SearchResultActivity.class, R.id.listView1, new Object[] {"type", 2, "keyword", "基金"}},
            {SearchResultWithoutEtActivity.class, R.id.listView1, new Object[] {"tagid", 4, "name", "基金经理"}},
            {SettingActivity.class, R.id.setting_prefer, new Object[] {}},
            {SortAnswerActivity.class, R.id.listView1, new Object[] {"quId", 21, "questionType", 3, "detail", "说明",
                "title", "第二题", "entityType1", bean(OptionBean.class, "[" + OPTION + "]"),
                "entityType2", bean(OptionBean.class, "[]"), "max", 3, "allowRepeat", 0, "actId", 9}},
            {SortQuestionActivity.class, R.id.listView1, new Object[] {"quId", 21, "qnId", 11, "detail", "说明",
                "questionType", 3, "title", "第二题", "is_sort", 1, "actId", 9}},
            {SubjectActivity.class, R.id.ll_subject_article, new Object[] {"subid", "3"}},
            {TopicDetailActivity.class, R.id.webView1, new Object[] {"id", 4}},
            {TopicReleActivity.class, R.id.comment_lv, new Object[] {"id", 4}},
            {UserAgreementActivity.class, R.id.webView1, new Object[] {}},
            {VideoListActivity.class, R.id.listView1, new Object[] {"id", 42}},
            {VideoPlayerActivity.class, R.id.surfaceView1, new Object[] {"url", "${host}/v.mp4"}},
            {VotedListActivity.class, R.id.lv_list, new Object[] {"id", 9}},
            {VotingDetailActivity.class, R.id.tv_title, new Object[] {"id", 9, "qnStatus", 1}},
            {VotingGetVerCodeActivity.class, R.id.tv_phone, new Object[] {}},
            {VotingListActivity.class, R.id.listView1, new Object[] {}},
            {WebViewActivity.class, R.id.webView1, new Object[] {"title", "帮助", "type", 5, "url", "${host}/h"}},
            {WebViewTwoActivity.class, R.id.webView1, new Object[] {"title", "帮助", "url", "${host}/h"}},
            {EntryActivity.class, R.id.listView1, new Object[] {"id", 5, "entity", bean(EventBean.class, "{\"ActId\":5,\"ActName\":\"年会\"}")}},
            {PayOrderActivity.class, R.id.btn_pay, new Object[] {"title", "门票1份", "score", 0, "non_payment", 100.0,
                "id", 5, "num", 1, "typeId", 3, "rateId", 2, "phone", "13800000000", "msg", ""}},
            {PayOrderWithScoreActivity.class, R.id.btn_pay, new Object[] {"title", "门票1份", "score", 100, "non_payment", 0.0,
                "id", 5, "num", 1, "typeId", 3, "rateId", 2, "phone", "13800000000", "msg", ""}},
            {PayResultActivity.class, R.id.tv_title, new Object[] {"title", "门票1份", "orderNum", "N1"}},
            {SubmitOrderActivity.class, R.id.tv_amount, new Object[] {"entity", bean(PaymentTypeBean.class, PAYMENT),
                "rateId", 2, "rate", 100, "userScore", 500, "id", 5}},
            {SubmitOrderOnlineActivity.class, R.id.btn_confirm, new Object[] {"entity", bean(PaymentTypeBean.class, PAYMENT),
                "rateId", 2, "rate", 100, "userScore", 500, "id", 5}},
            {FAQAnswerActivity.class, R.id.listView1, new Object[] {"entity",
                bean(FAQQuestionBean.class, "{\"id\":12,\"context\":\"何时分红？\",\"hasAnswer\":1}")}},
            {FAQDetailActivity.class, R.id.tabHost, new Object[] {"stockCode", "600000", "name", "浦发银行"}},
            {FAQExecutiveListActivity.class, R.id.listView1, new Object[] {"stockCode", "600000", "name", "浦发银行"}},
            {FAQListActivity.class, R.id.tabHost1, new Object[] {}},
            {New_MomentsActivity.class, R.id.main_lv, new Object[] {}},
            {OfflineOrderActivity.class, R.id.tv_title, new Object[] {"entity", bean(OrderBean.class, ORDER)}},
            {OnlineOrderActivity.class, R.id.top_layout, new Object[] {}},
            {OrderListActivity.class, R.id.listView1, new Object[] {"orderNum", "N1"}},
            {TicketActivity.class, R.id.tv_title, new Object[] {"entity", bean(OrderBean.class, ORDER)}},
            {RoadShowActivity.class, R.id.tabHost, new Object[] {"id", 5, "type", 0, "name", "路演"}},
            {PermissionActivity.class, 0, new Object[] {"permissions", new String[] {Manifest.permission.CAMERA}}},
        });
    }

    private final Class<? extends Activity> screen;
    /**
     * A layout id looked up in the launched activity; 0 means no view check.
     */
    private final int keyView;
    /**
     * Flat key/value pairs: even indexes are extra names, odd indexes are raw values for value().
     */
    private final Object[] extras;

    public EveryScreenOpensTest(Class<? extends Activity> screen, int keyView, Object[] extras) {
        this.screen = screen;
        this.keyView = keyView;
        this.extras = extras;
    }

    @Test
    public void opensWithItsKeyViewShown() throws Exception {
        // host is static and shared with value(), so it has to be set before any placeholder is
        // resolved in this run.
        host = Screens.backend().host();
        Application app = RuntimeEnvironment.getApplication();
        List<String> declared = new ArrayList<String>();
        // Collects the class name of every activity the manifest declares for this package.
        for (ActivityInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
            declared.add(info.name);
        }
        // Removes each class in the table from the declared list. A manifest activity without a
        // row therefore makes every case fail the assertion that follows.
        for (Object[] row : screens()) {
            declared.remove(((Class<?>) row[0]).getName());
        }
        // the one left is the utilcode stand-in's own permission screen, not the project's
        assertEquals("declared screens missing from the table", Arrays.asList(PermissionUtils.PermissionActivity.class.getName()), declared);

        // Screens outside SIGNED_OUT expect a signed-in user and the stored state that earlier
        // screens would have left.
        if (!SIGNED_OUT.contains(screen)) {
            Screens.signIn(42);
            // what VotingDetail, QuestionList and EventDetail store before the vote's and the order's screens open
            String[] prefs = {"qn_id", "11", "multi_choice_maxnum", "3", "sp_at_id", "9", "sp_at_name", "年度评选",
                "sp_activity_title", "年度评选", "sp_prize_link", "${host}/prize", "sp_showoff_link", "${host}/show",
                "sp_is_partition", "0", "sp_check_code_type", "0", "sp_is_o2o", "1", "sp_navi_img", ""};
            // prefs holds key/value pairs. Values go through value(), so the link preferences
            // point at the test backend's host.
            for (int i = 0; i < prefs.length; i += 2) {
                AndroidUtils.putSharedPreferenceString(app, app.getPackageName(), prefs[i], (String) value(prefs[i + 1]));
            }
            // Parsed as a single QuestionBean because the JSON starts with "{" and not "[".
            PrefsHelper.putObject("conditionsMap", value(bean(QuestionBean.class, "{\"availableScore\":\"100\",\"inputHighestScore\":\"10\"}")));
            // The JSON starts with "[", so value() stores an ArrayList of QuestionBean under
            // "obj_question_list".
            ObjectStorageUtils.writeObject(app, value(bean(QuestionBean.class, "[{\"id\":21,\"questionName\":\"第一题\",\"questionType\":2}]")),
                    "obj_question_list");
        }
        Bundle bundle = new Bundle();
        // Each value is resolved first, then stored according to its runtime type. Anything that
        // is not an Integer, Double or String[] goes in as Serializable, including strings, single
        // beans and ArrayLists.
        for (int i = 0; i < extras.length; i += 2) {
            Object value = value(extras[i + 1]);
            // Integer and Double are tested before the Serializable fallback, so they go into the
            // bundle as primitive ints and doubles.
            if (value instanceof Integer) {
                bundle.putInt((String) extras[i], (Integer) value);
            } else if (value instanceof Double) {
                bundle.putDouble((String) extras[i], (Double) value);
            } else if (value instanceof String[]) {
                bundle.putStringArray((String) extras[i], (String[]) value);
            } else {
                bundle.putSerializable((String) extras[i], (Serializable) value);
            }
        }
        Activity activity = Screens.launch(screen, bundle);
        // RESUMED means the activity got past onCreate, onStart and onResume without failing.
        assertEquals(Stage.RESUMED, ActivityLifecycleMonitorRegistry.getInstance().getLifecycleStageOf(activity));
        // A screen that calls finish while opening would still be resumed here, so this separate
        // check catches it.
        assertTrue("finished itself", !activity.isFinishing());
        if (keyView != 0) {
            View view = activity.findViewById(keyView);
            // isShown is true only when the view and all of its ancestors are visible and the view
            // is attached to a window.
            assertTrue("key view not shown", view != null && view.isShown());
        }
    }

    /**
     * Static because value() is static; assigned at the start of each test run.
     */
    private static String host;

    /** A bean as the caller got it from the server: its class and its JSON (an array for a list). */
    private static Object[] bean(Class<?> type, String json) {
        // The pair is parsed only later, in value(), so that ${host} inside the JSON can be
        // replaced first.
        return new Object[] {type, json};
    }

    /**
     * Trace: "${host}/p.png" becomes the backend host followed by /p.png. A bean pair has its JSON
     * resolved and then parsed by Gson, so the AdvertiseListBean image also points at the backend.
     * Integers, doubles and String arrays come back unchanged.
     */
    private static Object value(Object value) {
        if (value instanceof String) {
            return ((String) value).replace("${host}", host);
        } else if (value instanceof Object[] && !(value instanceof String[])) {
            // String[] is excluded because Java arrays are covariant: without that check, the
            // permissions array would match Object[] and be taken for a bean pair.
            Object[] bean = (Object[]) value;
            String json = (String) value(bean[1]);
            // A JSON array becomes an ArrayList of the bean class, so "[]" gives an empty list and
            // "[" + OPTION + "]" gives one OptionBean. Any other JSON becomes a single instance of
            // the class.
            return new Gson().fromJson(json, json.startsWith("[")
                    ? TypeToken.getParameterized(ArrayList.class, (Class<?>) bean[0]).getType() : (Class<?>) bean[0]);
        }
        return value;
    }
}
