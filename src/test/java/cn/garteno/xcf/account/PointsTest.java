/*
 * Tests the points-rules screen and the honours screen, both opened from a signed-in user's
 * personal page. setUp signs in as 42, sets replies for the page and its article list, and
 * launches PersonalInfoActivity for id 42. Each test then clicks through to a screen and compares
 * the shown texts, in layout order, with the reply's content.
 */
package cn.garteno.xcf.account;

import static cn.garteno.xcf.Screens.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import cn.garteno.xcf.R;
import cn.garteno.xcf.Screens;
import cn.garteno.xcf.backend.Backend;
import cn.garteno.xcf.network.ApiUrls;
import cn.garteno.xcf.ui.HonorActivity;
import cn.garteno.xcf.ui.PersonalInfoActivity;
import cn.garteno.xcf.ui.ScoreActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Points rules and honours, opened from a user's page. */
@RunWith(RobolectricTestRunner.class)
public class PointsTest {

    private Backend backend;
    private PersonalInfoActivity page;

    @Before
    public void setUp() throws Exception {
        backend = Screens.backend();
        Screens.signIn(42);
        // The page reply supplies currentHonor, which is shown on the page itself. It also
        // supplies userHonorList, two years with three honours in total, which HonorActivity
        // lists.
        backend.reply(ApiUrls.ActionUrls.myPageUrl, "{\"Result\":\"1\",\"user\":{\"username\":\"小鱼\",\"score\":120,"
                + "\"levalname\":\"鱼苗\",\"currentHonor\":\"年度作者\",\"userHonorList\":["
                + "{\"year\":\"2023\",\"honors\":[{\"id\":1,\"hName\":\"年度作者\"},{\"id\":2,\"hName\":\"最佳新人\"}]},"
                + "{\"year\":\"2022\",\"honors\":[{\"id\":3,\"hName\":\"活跃用户\"}]}]}}");
        // An empty article list keeps the page to the user data without article rows.
        backend.reply(ApiUrls.ActionUrls.getJgArticleUrl, "{\"Result\":\"1\",\"data\":[]}");
        Bundle extras = new Bundle();
        extras.putInt("id", 42);
        page = Screens.launch(PersonalInfoActivity.class, extras);
    }

    @Test
    public void showsThePointsRulesTwoToARow() {
        backend.reply(ApiUrls.ScoreUrls.scoreUrl, "{\"Result\":\"1\",\"data\":[{\"name\":\"发表文章\",\"score\":\"5\"},"
                + "{\"name\":\"发表评论\",\"score\":\"1\"},{\"name\":\"每日登录\",\"score\":\"2\"}]}");
        Screens.click(page, R.id.per_info_score);
        ScoreActivity score = next(page, ScoreActivity.class);
        assertNotNull(backend.last(ApiUrls.ScoreUrls.scoreUrl));
        List<String> texts = Screens.texts(score);
        // The list is cut from the header "积分说明" onward, so texts earlier in the layout do not
        // matter. Each score string gains a plus sign, so "5" shows as "+5", and rules keep reply
        // order.
        assertEquals(Arrays.asList("积分说明", "发表文章", "+5", "发表评论", "+1", "每日登录", "+2"),
                texts.subList(texts.indexOf("积分说明"), texts.size()));
        ViewGroup rows = (ViewGroup) score.findViewById(R.id.container);
        assertEquals(4, rows.getChildCount());
        // Three rules fill two slots per row with one slot left over. The child at index 2 hides
        // its right title as INVISIBLE, which keeps its space, not GONE.
        assertEquals(View.INVISIBLE, rows.getChildAt(2).findViewById(R.id.tv_title_right).getVisibility());
    }

    @Test
    public void showsTheHonoursByYear() {
        // currentHonor from the page reply is shown on the personal page before the honours screen
        // opens.
        assertTrue(Screens.texts(page).contains("年度作者"));
        Screens.click(page, R.id.per_info_honor);
        HonorActivity honor = next(page, HonorActivity.class);
        List<String> texts = Screens.texts(honor);
        // Years keep reply order, 2023 before 2022. Each year is followed by its honours' hName
        // values in order.
        assertEquals(Arrays.asList("荣誉", "2023", "年度作者", "最佳新人", "2022", "活跃用户"),
                texts.subList(texts.indexOf("荣誉"), texts.size()));
    }
}
