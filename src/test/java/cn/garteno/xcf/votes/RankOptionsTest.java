/*
 * Checks ranking questions. For a question with is_sort 1, the pick screen limits ticks to the
 * stored maximum. The ranking screen gives each picked option a place from a menu and saves the
 * places as answer order numbers, and leaving it with unsaved changes asks first. Some tests
 * launch the ranking screen directly with extras built here. Rows, ticks and stored answers go
 * through AnswerQuestionsTest's helpers, so the same user 42 and questionnaire 7 apply.
 */
package cn.garteno.xcf.votes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.CheckBox;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.garteno.xcf.R;
import cn.garteno.xcf.Screens;
import cn.garteno.xcf.backend.Backend;
import cn.garteno.xcf.entity.AnswerBean;
import cn.garteno.xcf.entity.OptionBean;
import cn.garteno.xcf.util.AnswerStore;
import cn.garteno.xcf.network.ApiUrls;
import cn.garteno.xcf.ui.QuestionListActivity;
import cn.garteno.xcf.ui.SortAnswerActivity;
import cn.garteno.xcf.ui.SortQuestionActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 3: pick the options of a ranking question, then rank them. */
@RunWith(RobolectricTestRunner.class)
public class RankOptionsTest {

    /**
     * One question with is_sort 1, so it opens the pick screen, and isAllowRankingReduplicate 0,
     * so each place may be given only once.
     */
    static final String QUESTIONS = "{\"rows\":[{\"id\":21,\"questionName\":\"1. 研究所排名\",\"types\":2,\"is_sort\":1,"
            + "\"isAllowRankingReduplicate\":0}]}";
    static final String OPTIONS = "{\"rows\":[{\"id\":401,\"qu_id\":21,\"option_content\":\"甲\",\"sort_no\":\"1\"},"
            + "{\"id\":402,\"qu_id\":21,\"option_content\":\"乙\",\"sort_no\":\"2\"},"
            + "{\"id\":403,\"qu_id\":21,\"option_content\":\"丙\",\"sort_no\":\"3\"}]}";

    /**
     * Set afresh in setUp for each test.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Screens.backend();
        Screens.signIn(42);
        // Questionnaire 7 and a maximum of 2 picks, read as on the question-list tests.
        Votes.putPref("qn_id", "7");
        Votes.putPref("multi_choice_maxnum", "2");
    }

    /** Opens the rank menu of the row and taps the number. */
    static void rank(ListView list, int position, int number) {
        // Tapping the place text opens the row's menu of numbers. The visibility check below fails
        // if this tap closed it instead.
        AnswerQuestionsTest.row(list, position).findViewById(R.id.tv_order).performClick();
        Screens.settle();
        ViewGroup menu = (ViewGroup) AnswerQuestionsTest.row(list, position).findViewById(R.id.container_sort);
        assertEquals(View.VISIBLE, ((View) menu.getParent()).getVisibility());
        // numbers and dividers alternate
        ((TextView) menu.getChildAt((number - 1) * 2)).performClick();
        Screens.settle();
    }

    static String order(ListView list, int position) {
        // The row's place, or 排序 while it has none.
        return ((TextView) AnswerQuestionsTest.row(list, position).findViewById(R.id.tv_order)).getText().toString();
    }

    @Test
    public void pickTwoOptionsRankThemAndSave() throws Exception {
        backend.reply(ApiUrls.PhoneUrls.questionsUrl, QUESTIONS);
        backend.reply(ApiUrls.PhoneUrls.optionsUrl, OPTIONS);
        backend.reply(ApiUrls.PhoneUrls.setVoteStartTimeUrl, "{\"Result\":\"1\"}");
        ActivityController<QuestionListActivity> list = AnswerQuestionsTest.questionList();
        ListView questionRows = (ListView) list.get().findViewById(R.id.listView1);
        // is_sort 1 sends the tapped row to the pick screen rather than the plain question screen.
        Votes.tapRow(questionRows, 0);
        list.pause().stop();

        SortQuestionActivity pick = Votes.next(list.get(), SortQuestionActivity.class);
        assertEquals("21", Screens.params(backend, ApiUrls.PhoneUrls.optionsUrl).getString("quId"));
        ListView options = (ListView) pick.findViewById(R.id.listView1);
        assertEquals(3, options.getAdapter().getCount());
        AnswerQuestionsTest.tick(options, 0);
        AnswerQuestionsTest.tick(options, 2);
        // The third tick is over the maximum of 2 and is refused.
        AnswerQuestionsTest.tick(options, 1);
        assertEquals("您的选择数量已到达上限", ShadowToast.getTextOfLatestToast());
        assertEquals("已投2票，还可以投0票！", ((TextView) pick.findViewById(R.id.textView1)).getText().toString());
        // Submit passes the ticked options to the ranking screen.
        Screens.click(pick, R.id.btn_submit);

        SortAnswerActivity ranking = Votes.next(pick, SortAnswerActivity.class);
        ListView ranked = (ListView) ranking.findViewById(R.id.listView1);
        // Only the two ticked options, 甲 and 丙, are ranked.
        assertEquals(2, ranked.getAdapter().getCount());
        assertTrue(Screens.texts(ranking).contains("甲"));
        assertTrue(Screens.texts(ranking).contains("丙"));
        assertEquals("排序", order(ranked, 0));
        // every option needs its place before saving
        Screens.click(ranking, R.id.btn_save);
        assertEquals("您还有选项未排序，请检查一下", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(ranking).getNextStartedActivity());

        // Row 1 (丙) takes place 1, and its menu closes after the pick.
        rank(ranked, 1, 1);
        assertEquals("1", order(ranked, 1));
        assertEquals(View.GONE, ((View) AnswerQuestionsTest.row(ranked, 1).findViewById(R.id.container_sort).getParent()).getVisibility());
        // a place already given is refused
        rank(ranked, 0, 1);
        assertEquals("排序不能重复", ShadowToast.getTextOfLatestToast());
        assertEquals("排序", order(ranked, 0));
        // Toggles row 0's menu once after the refused pick, so that the tap inside rank() ends
        // with it visible.
        AnswerQuestionsTest.row(ranked, 0).findViewById(R.id.tv_order).performClick();
        rank(ranked, 0, 2);
        assertEquals("2", order(ranked, 0));

        Screens.click(ranking, R.id.btn_save);
        // Answers keep the list order: 401 (甲) with place 2, then 403 (丙) with place 1.
        List<AnswerBean> saved = AnswerQuestionsTest.answers(21);
        assertEquals(2, saved.size());
        assertEquals(401, saved.get(0).getOptionId());
        assertEquals(2, saved.get(0).getOptionOrderNo());
        assertEquals(403, saved.get(1).getOptionId());
        assertEquals(1, saved.get(1).getOptionOrderNo());
        // Saving the first answer also reports the voting start for questionnaire 7.
        assertEquals("7", Screens.params(backend, ApiUrls.PhoneUrls.setVoteStartTimeUrl).getString("qnid"));

        // back on the list and opened again, the answered question goes straight to its ranking, in rank order
        Votes.back(ranking, list);
        Votes.tapRow(questionRows, 0);
        // An answered ranking question opens straight on the ranking screen, so the pick screen is
        // skipped.
        SortAnswerActivity again = Votes.next(list.get(), SortAnswerActivity.class);
        ListView reranked = (ListView) again.findViewById(R.id.listView1);
        assertEquals("1", order(reranked, 0));
        assertEquals("2", order(reranked, 1));
        // Rows come back sorted by place, so 丙 with place 1 leads.
        assertEquals("丙", ((TextView) AnswerQuestionsTest.row(reranked, 0).findViewById(R.id.tv_nickname)).getText().toString());
    }

    /**
     * A ticked option of question 21 whose stored place is rank.
     */
    static OptionBean option(int id, String content, int rank) {
        OptionBean option = new OptionBean();
        option.setId(id);
        option.setQu_id(21);
        option.setOption_content(content);
        option.setMsort_no(rank);
        option.setChecked(true);
        return option;
    }

    /**
     * entityType1 holds the options to rank and entityType2 an empty list. max is 2, and
     * allowRepeat decides whether a place may be given twice.
     */
    static Bundle rankingExtras(int allowRepeat, OptionBean... options) {
        Bundle extras = new Bundle();
        extras.putInt("quId", 21);
        extras.putInt("questionType", 2);
        extras.putString("detail", "");
        extras.putString("title", "1. 研究所排名");
        extras.putSerializable("entityType1", new ArrayList<OptionBean>(Arrays.asList(options)));
        extras.putSerializable("entityType2", new ArrayList<OptionBean>());
        extras.putInt("max", 2);
        extras.putInt("allowRepeat", allowRepeat);
        extras.putInt("actId", 5);
        return extras;
    }

    @Test
    public void leavingWithChangesOffersToSaveThemAndThePickScreenShowsWhatIsLeft() throws Exception {
        backend.reply(ApiUrls.PhoneUrls.optionsUrl, OPTIONS);
        backend.reply(ApiUrls.PhoneUrls.setVoteStartTimeUrl, "{\"Result\":\"1\"}");
        // Earlier answers already saved: 401 at place 2 and 403 at place 1.
        List<AnswerBean> earlier = new ArrayList<AnswerBean>();
        for (int[] saved : new int[][]{{401, 2}, {403, 1}}) {
            AnswerBean answer = new AnswerBean();
            answer.setQuId(21);
            answer.setOptionId(saved[0]);
            answer.setOptionOrderNo(saved[1]);
            earlier.add(answer);
        }
        AnswerStore.saveAnswers(RuntimeEnvironment.getApplication(), 42, earlier);
        Bundle pickExtras = new Bundle();
        pickExtras.putInt("quId", 21);
        pickExtras.putInt("qnId", 7);
        pickExtras.putInt("questionType", 2);
        pickExtras.putString("title", "1. 研究所排名");
        // Built through a controller, so the pick screen can be stopped now and brought back after
        // the ranking screen closes.
        ActivityController<SortQuestionActivity> pick = Robolectric.buildActivity(SortQuestionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SortQuestionActivity.class).putExtras(pickExtras)).setup();
        Screens.settle();
        pick.pause().stop();

        SortAnswerActivity ranking = Screens.launch(SortAnswerActivity.class,
                rankingExtras(0, option(403, "丙", 1), option(401, "甲", 2)));
        ListView ranked = (ListView) ranking.findViewById(R.id.listView1);
        AnswerQuestionsTest.row(ranked, 1).findViewById(R.id.btn_del).performClick();
        AlertDialog delete = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("确定要删除吗？", shadowOf(delete).getMessage().toString());
        // Confirming the delete drops row 1 (甲), leaving one row.
        delete.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle();
        assertEquals(1, ranked.getAdapter().getCount());

        Screens.click(ranking, R.id.header_right_tv);
        AlertDialog save = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("是否保存当前修改？", shadowOf(save).getMessage().toString());
        // Leaving with the delete unsaved asks first; yes saves the one remaining answer and
        // finishes the screen.
        save.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle();
        assertEquals(1, AnswerQuestionsTest.answers(21).size());
        assertTrue(ranking.isFinishing());
        // Going back hands the pick screen an intent carrying the questionnaire id 7.
        assertEquals(7, Votes.back(ranking, pick).getIntExtra("qnId", -1));
        ListView options = (ListView) pick.get().findViewById(R.id.listView1);
        // The pick screen now reflects the saved answer: 甲 unticked, 丙 ticked, one of two used.
        assertFalse(((CheckBox) AnswerQuestionsTest.row(options, 0).findViewById(R.id.checkBox1)).isChecked());
        assertTrue(((CheckBox) AnswerQuestionsTest.row(options, 2).findViewById(R.id.checkBox1)).isChecked());
        assertEquals("已投1票，还可以投1票！", ((TextView) pick.get().findViewById(R.id.textView1)).getText().toString());
    }

    @Test
    public void aQuestionThatAllowsEqualPlacesTakesTheSameNumberTwice() throws Exception {
        SortAnswerActivity ranking = Screens.launch(SortAnswerActivity.class,
                rankingExtras(1, option(401, "甲", 0), option(403, "丙", 0)));
        ListView ranked = (ListView) ranking.findViewById(R.id.listView1);
        // With allowRepeat 1, both rows take place 1 and neither is refused.
        rank(ranked, 0, 1);
        rank(ranked, 1, 1);
        assertEquals("1", order(ranked, 0));
        assertEquals("1", order(ranked, 1));
    }
}
