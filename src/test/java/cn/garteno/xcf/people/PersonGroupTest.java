/*
 * Checks the group screen under Robolectric. group() wraps a list of article rows in a canned
 * group reply, and open() queues it and launches PersonGroupActivity for group id "5". The tests
 * then read back the request parameters, the member and article lists, the started intents and the
 * share dialog. A footer refresh asks for the next page and appends it, a header refresh asks for
 * page 1 and replaces the list, and a failed reply keeps what is shown.
 */
package cn.garteno.xcf.people;

import static cn.garteno.xcf.people.People.json;
import static cn.garteno.xcf.Screens.params;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import cn.garteno.xcf.R;
import cn.garteno.xcf.Screens;
import cn.garteno.xcf.backend.Backend;
import cn.garteno.xcf.network.ApiUrls.PhoneUrls;
import cn.garteno.xcf.ui.ArticleActivity;
import cn.garteno.xcf.ui.PersonGroupActivity;
import cn.garteno.xcf.ui.PersonalInfoActivity;

import com.valvivia.framework.view.RefreshView;


import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A group: its members and articles, paging and sharing. */
@RunWith(RobolectricTestRunner.class)
public class PersonGroupTest {

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Screens.backend();
        Screens.signIn(7);
    }

    /**
     * Six members, of which only the first two carry a name field, one as 'name' and one as
     * 'Nickname'. The articles text is spliced into groupartic.rows.
     */
    private static String group(String articles) {
        return json("{'Result':'1','shareReturnUrl':'http://share.example/g',"
                + "'groupinfo':{'id':'5','name':'Value Club','detail':'Long-term'},"
                + "'groupuser':[{'userid':'61','name':'Gina'},{'userid':'62','Nickname':'hank'},{'userid':'63'},"
                + "{'userid':'64'},{'userid':'65'},{'userid':'66'}],"
                + "'groupartic':{'rows':[" + articles + "]}}");
    }

    private PersonGroupActivity open() {
        // Five articles, as many as the rows value of 5 that the screen sends.
        backend.reply(PhoneUrls.optionsGroupInfoUrl, group("{'id':'81','title':'Week one'},{'id':'82','title':'Week two'},"
                + "{'id':'83','title':'Week three'},{'id':'84','title':'Week four'},{'id':'85','title':'Week five'}"));
        Bundle extras = new Bundle();
        // The group id goes in as a string extra and comes back out as tissueId.
        extras.putString("id", "5");
        return Screens.launch(PersonGroupActivity.class, extras);
    }

    @Test
    public void groupShowsItsMembersAndArticlesAndOpensThem() throws Exception {
        PersonGroupActivity group = open();

        JSONObject sent = params(backend, PhoneUrls.optionsGroupInfoUrl);
        assertEquals("5", sent.getString("tissueId"));
        assertEquals("1", sent.getString("page"));
        assertEquals("5", sent.getString("rows"));
        // A member with only 'Nickname' is shown by that field, as "hank".
        People.assertShows(group, "Value Club", "Gina", "hank", "Week one", "Week five");

        // Item 1 is the second member, and its userid string '62' is passed on as an int extra.
        shadowOf((ListView) group.findViewById(R.id.lv_person_list)).performItemClick(1);
        Intent member = shadowOf(group).getNextStartedActivity();
        assertEquals(PersonalInfoActivity.class.getName(), member.getComponent().getClassName());
        assertEquals(62, member.getIntExtra("id", 0));
        shadowOf((ListView) group.findViewById(R.id.lv_article_list)).performItemClick(0);
        Intent article = shadowOf(group).getNextStartedActivity();
        assertEquals(ArticleActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(81, article.getIntExtra("id", 0));

        // The header's right button opens a share dialog, and choosing a share target dismisses
        // it.
        Screens.click(group, R.id.header_right);
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        share.findViewById(R.id.share2_qq).performClick();
        assertFalse(share.isShowing());
    }

    @Test
    public void footerLoadsThePageAfterTheArticlesHeldAndHeaderReplacesThem() throws Exception {
        PersonGroupActivity group = open();
        RefreshView refresh = (RefreshView) group.findViewById(R.id.rv_article_layout);
        ListView articles = (ListView) group.findViewById(R.id.lv_article_list);

        // Queued after open, so the footer refresh receives this one-article page.
        backend.reply(PhoneUrls.optionsGroupInfoUrl, group("{'id':'86','title':'Week six'}"));
        // The refresh callbacks are called directly on the activity instead of through a pull
        // gesture.
        group.onFooterRefresh(refresh);
        Screens.settle();
        assertEquals("2", params(backend, PhoneUrls.optionsGroupInfoUrl).getString("page"));
        // Page 2 is appended to the five articles already held: 5 + 1 = 6.
        assertEquals(6, articles.getAdapter().getCount());

        backend.reply(PhoneUrls.optionsGroupInfoUrl, group("{'id':'90','title':'Fresh'}"));
        group.onHeaderRefresh(refresh);
        Screens.settle();
        assertEquals("1", params(backend, PhoneUrls.optionsGroupInfoUrl).getString("page"));
        // Page 1 replaces the list, which leaves only the one fresh article.
        assertEquals(1, articles.getAdapter().getCount());

        backend.reply(PhoneUrls.optionsGroupInfoUrl, json("{'Result':'0','Msg':'group closed'}"));
        group.onHeaderRefresh(refresh);
        Screens.settle();
        assertEquals("group closed", ShadowToast.getTextOfLatestToast());
        // A Result of '0' toasts Msg and leaves the single article in place.
        assertEquals(1, articles.getAdapter().getCount());
    }
}
