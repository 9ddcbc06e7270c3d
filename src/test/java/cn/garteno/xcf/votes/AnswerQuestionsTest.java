/*
 * Drives the question screens end to end against a scripted backend. The question list loads its
 * questions, and a tapped row opens the choice screen with that question's options. Ticks and
 * fill-in text are saved to the answer store, after which the list marks the question answered and
 * lets the vote go on. The static helpers are also used by RankOptionsTest. They assume setUp has
 * signed in user 42 and stored questionnaire 7, which is where answers() reads.
 */
package cn.garteno.xcf.votes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.garteno.xcf.R;
import cn.garteno.xcf.Screens;
import cn.garteno.xcf.backend.Backend;
import cn.garteno.xcf.entity.AnswerBean;
import cn.garteno.xcf.network.ApiUrls;
import cn.garteno.xcf.ui.CollateVotingActivity;
import cn.garteno.xcf.ui.NoSortQuestionActivity;
import cn.garteno.xcf.ui.PersonGroupActivity;
import cn.garteno.xcf.ui.PersonalInfoActivity;
import cn.garteno.xcf.ui.WebViewActivity;
import cn.garteno.xcf.ui.QuestionListActivity;
import cn.garteno.xcf.util.AnswerStore;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 2: answer choice and fill-in questions from the question list; the answers are kept until submitted. */
@RunWith(RobolectricTestRunner.class)
public class AnswerQuestionsTest {

    /**
     * Question 11 is multiple choice (types 2) and question 12 single choice (types 1); neither is
     * ranked (is_sort 0).
     */
    static final String QUESTIONS = "{\"rows\":[{\"id\":11,\"questionName\":\"1. 最佳研究所\",\"types\":2,\"is_sort\":0},"
            + "{\"id\":12,\"questionName\":\"2. 最佳个人\",\"types\":1,\"is_sort\":0}]}";
    /**
     * Options of question 11. The first three are plain choices, and 101's text splits at its
     * space into the title 甲 and the description 研究所. The fourth has a blank_title, so it shows a
     * text field; its entry is saved as option text with sort_no 4 as its order.
     */
    static final String OPTIONS = "{\"rows\":[{\"id\":101,\"qu_id\":11,\"option_content\":\"甲 研究所\",\"sort_no\":\"1\"},"
            + "{\"id\":102,\"qu_id\":11,\"option_content\":\"乙\",\"sort_no\":\"2\"},"
            + "{\"id\":103,\"qu_id\":11,\"option_content\":\"丙\",\"sort_no\":\"3\"},"
            + "{\"id\":104,\"qu_id\":11,\"blank_title\":\"其他\",\"blankquestion\":\"请填写\",\"isNumber\":\"0\",\"sort_no\":\"4\"}]}";

    /**
     * Static so that the static helper question() can script replies; setUp sets it afresh for
     * each test.
     */
    private static Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Screens.backend();
        // answers() reads the store as user 42.
        Screens.signIn(42);
        // as the vote screen stores them: questionnaire 7, up to two choices
        Votes.putPref("qn_id", "7");
        // Drives the count line and the upper-limit refusal of multiple-choice questions.
        Votes.putPref("multi_choice_maxnum", "2");
    }

    /** The question list as the selection notes open it. */
    static ActivityController<QuestionListActivity> questionList() {
        // Sets up the list with these extras, then settles so the scripted replies are shown
        // before any check. The controller is returned so tests can pause and stop the list while
        // a question screen covers it, and bring it back afterwards.
        Bundle extras = new Bundle();
        extras.putInt("id", 5);
        extras.putInt("qnId", 7);
        extras.putString("detail", "每题可选两项");
        extras.putString("title", "年度评选");
        ActivityController<QuestionListActivity> controller = Robolectric.buildActivity(QuestionListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), QuestionListActivity.class).putExtras(extras)).setup();
        Screens.settle();
        return controller;
    }

    /** The row at the position as the list shows it. */
    static View row(ListView list, int position) {
        // Lays out the adapter's rows so they exist as children. Subtracting the first visible
        // position turns an adapter position into a child index.
        shadowOf(list).populateItems();
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    static void tick(ListView list, int position) {
        // Ticks through the row's own checkbox, then settles so the count line and any toast are
        // updated.
        row(list, position).findViewById(R.id.checkBox1).performClick();
        Screens.settle();
    }

    static List<AnswerBean> answers(int quId) {
        // Stored answers of one question for user 42 in questionnaire 7; null when none were
        // saved.
        return AnswerStore.getAnswersByQuestion(RuntimeEnvironment.getApplication(), 42, 7, quId);
    }

    @Test
    public void chooseUpToTheMaximumFillInAndSaveBackToTheList() throws Exception {
        backend.reply(ApiUrls.PhoneUrls.questionsUrl, QUESTIONS);
        backend.reply(ApiUrls.PhoneUrls.optionsUrl, OPTIONS);
        backend.reply(ApiUrls.PhoneUrls.setVoteStartTimeUrl, "{\"Result\":\"1\"}");
        ActivityController<QuestionListActivity> list = questionList();
        QuestionListActivity questions = list.get();
        ListView questionRows = (ListView) questions.findViewById(R.id.listView1);
        // One row per question in the reply.
        assertEquals(2, questionRows.getAdapter().getCount());
        // nothing answered yet: no submit
        Screens.click(questions, R.id.btn_submit);
        // With nothing answered, submit only warns and opens no screen.
        assertEquals("您还未做任何选择，请先选择！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(questions).getNextStartedActivity());
        Votes.tapRow(questionRows, 0);
        // Pauses and stops the list as it would be while the question screen covers it.
        list.pause().stop();

        NoSortQuestionActivity question = Votes.next(questions, NoSortQuestionActivity.class);
        // The options request carries the tapped question's id and the questionnaire id from the
        // extras.
        JSONObject sent = Screens.params(backend, ApiUrls.PhoneUrls.optionsUrl);
        assertEquals("11", sent.getString("quId"));
        assertEquals("7", sent.getString("qnId"));
        assertTrue(Screens.texts(question).contains("1. 最佳研究所"));
        assertEquals("下一步", ((TextView) question.findViewById(R.id.btn_submit)).getText().toString());
        TextView count = (TextView) question.findViewById(R.id.textView1);
        // Nothing ticked yet out of the stored maximum of 2.
        assertEquals("已投0票，还可以投2票！", count.getText().toString());
        ListView options = (ListView) question.findViewById(R.id.listView1);
        assertEquals(4, options.getAdapter().getCount());
        assertEquals("甲", ((TextView) row(options, 0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("研究所", ((TextView) row(options, 0).findViewById(R.id.tv_desc)).getText().toString());

        tick(options, 0);
        tick(options, 2);
        assertEquals("已投2票，还可以投0票！", count.getText().toString());
        // a third choice is over the maximum
        tick(options, 1);
        // The refused tick shows the limit toast, is undone on the checkbox, and leaves the count
        // at 2.
        assertEquals("您的选择数量已到达上限", ShadowToast.getTextOfLatestToast());
        assertFalse(((CheckBox) row(options, 1).findViewById(R.id.checkBox1)).isChecked());
        assertEquals("已投2票，还可以投0票！", count.getText().toString());
        ((EditText) row(options, 3).findViewById(R.id.editText1)).setText("丁");

        // Saving stores the ticks in option order (101, then 103), then the fill-in text 丁 with
        // the order 4 taken from its sort_no.
        Screens.click(question, R.id.btn_submit);
        List<AnswerBean> saved = answers(11);
        assertEquals(3, saved.size());
        assertEquals(101, saved.get(0).getOptionId());
        assertEquals(103, saved.get(1).getOptionId());
        assertEquals("丁", saved.get(2).getOptionContext());
        assertEquals(4, saved.get(2).getOptionOrderNo());
        // the first answer of the questionnaire reports when voting started
        JSONObject start = Screens.params(backend, ApiUrls.PhoneUrls.setVoteStartTimeUrl);
        assertEquals("42", start.getString("userid"));
        assertEquals("7", start.getString("qnid"));
        // back on the list, the question shows as answered and the vote can be checked
        Votes.back(question, list);
        // imageView1 marks an answered question; question 12 stays unmarked.
        assertEquals(View.VISIBLE, row(questionRows, 0).findViewById(R.id.imageView1).getVisibility());
        assertEquals(View.GONE, row(questionRows, 1).findViewById(R.id.imageView1).getVisibility());
        // With an answer saved, submit now opens the collation screen instead of warning.
        Screens.click(questions, R.id.btn_submit);
        assertEquals(CollateVotingActivity.class.getName(),
                shadowOf(questions).getNextStartedActivity().getComponent().getClassName());

        // opened again, the question shows what was saved
        Votes.tapRow(questionRows, 0);
        NoSortQuestionActivity again = Votes.next(questions, NoSortQuestionActivity.class);
        ListView restored = (ListView) again.findViewById(R.id.listView1);
        // The reopened screen restores ticks, fill-in text and count from the store.
        assertTrue(((CheckBox) row(restored, 0).findViewById(R.id.checkBox1)).isChecked());
        assertFalse(((CheckBox) row(restored, 1).findViewById(R.id.checkBox1)).isChecked());
        assertEquals("丁", ((EditText) row(restored, 3).findViewById(R.id.editText1)).getText().toString());
        assertEquals("已投2票，还可以投0票！", ((TextView) again.findViewById(R.id.textView1)).getText().toString());
    }

    /**
     * Opens the question screen directly with the given question id and type, bypassing the list.
     * The options reply is scripted first because the screen requests its options as it starts.
     */
    static NoSortQuestionActivity question(int quId, int questionType, String options) {
        backend.reply(ApiUrls.PhoneUrls.optionsUrl, options);
        Bundle extras = new Bundle();
        extras.putInt("quId", quId);
        extras.putInt("qnId", 7);
        extras.putString("detail", "");
        extras.putInt("questionType", questionType);
        extras.putString("title", "2. 最佳个人");
        extras.putInt("is_sort", 0);
        extras.putInt("actId", 5);
        return Screens.launch(NoSortQuestionActivity.class, extras);
    }

    @Test
    public void aSingleChoiceKeepsOneAndItsPeopleAndGoodsOpenTheirPages() throws Exception {
        // One person (UserType 1, cd_id 300), one group (UserType 8, cd_id g9) and one goods item
        // (goodsId 77).
        NoSortQuestionActivity question = question(12, 1, "{\"rows\":["
                + "{\"id\":201,\"qu_id\":12,\"dicMId\":\"张三\",\"dicDepid1\":\"甲所\",\"dicDepid2\":\"银行\",\"UserType\":\"1\",\"cd_id\":\"300\"},"
                + "{\"id\":202,\"qu_id\":12,\"dicMId\":\"乙团队\",\"dicDepid1\":\"\",\"dicDepid2\":\"\",\"UserType\":\"8\",\"cd_id\":\"g9\"},"
                + "{\"id\":203,\"qu_id\":12,\"goodsName\":\"基金\",\"option_content\":\"\",\"goodsSummary\":\"稳健\",\"goodsId\":\"77\"}]}");
        ListView options = (ListView) question.findViewById(R.id.listView1);
        TextView count = (TextView) question.findViewById(R.id.textView1);
        // Single choice counts in items (项) with a limit of 1 instead of the stored maximum.
        assertEquals("已选0项，还可以选1项！", count.getText().toString());
        tick(options, 0);
        tick(options, 1);
        // Ticking option 202 unticks 201, so only one choice stays ticked.
        assertFalse(((CheckBox) row(options, 0).findViewById(R.id.checkBox1)).isChecked());
        assertTrue(((CheckBox) row(options, 1).findViewById(R.id.checkBox1)).isChecked());
        assertEquals("已选1项，还可以选0项！", count.getText().toString());

        // A person opens by its title with cd_id as an int. A group opens by its header with cd_id
        // as a string. Goods open a web page with goodsId and the goods URL.
        row(options, 0).findViewById(R.id.tv_title).performClick();
        Intent person = shadowOf(question).getNextStartedActivity();
        assertEquals(PersonalInfoActivity.class.getName(), person.getComponent().getClassName());
        assertEquals(300, person.getIntExtra("id", 0));
        row(options, 1).findViewById(R.id.header).performClick();
        Intent group = shadowOf(question).getNextStartedActivity();
        assertEquals(PersonGroupActivity.class.getName(), group.getComponent().getClassName());
        assertEquals("g9", group.getStringExtra("id"));
        row(options, 2).findViewById(R.id.header).performClick();
        Intent goods = shadowOf(question).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals(77, goods.getIntExtra("id", 0));
        assertEquals(ApiUrls.PhoneUrls.showGoodsInfoUrl, goods.getStringExtra("url"));

        // the search bar filters the options by what they show
        Screens.click(question, R.id.header_right);
        assertEquals(View.VISIBLE, question.findViewById(R.id.search_layout).getVisibility());
        ((EditText) question.findViewById(R.id.et_search)).setText("张");
        // Typing 张 keeps only the row showing that text; emptying the field brings back all three.
        assertEquals(1, options.getAdapter().getCount());
        ((EditText) question.findViewById(R.id.et_search)).setText("");
        assertEquals(3, options.getAdapter().getCount());
    }

    @Test
    public void aFillInQuestionSavesItsTextAndEmptiedItDropsTheAnswer() throws Exception {
        // The start-time reply is scripted because saving the first answer reports the start of
        // voting.
        backend.reply(ApiUrls.PhoneUrls.setVoteStartTimeUrl, "{\"Result\":\"1\"}");
        String blanks = "{\"rows\":[{\"id\":301,\"qu_id\":13,\"blank_title\":\"推荐理由\",\"sort_no\":\"1\"}]}";
        NoSortQuestionActivity question = question(13, 3, blanks);
        // Type 3 shows the fill-in layout and hides the choice layout.
        assertEquals(View.VISIBLE, question.findViewById(R.id.layout_fillin_question).getVisibility());
        assertEquals(View.GONE, question.findViewById(R.id.layout_choice_question).getVisibility());
        ListView options = (ListView) question.findViewById(R.id.listView1);
        ((EditText) row(options, 0).findViewById(R.id.editText1)).setText("研究扎实");
        Screens.click(question, R.id.btn_save);
        assertEquals("研究扎实", answers(13).get(0).getOptionContext());

        // A new screen for the same question shows the saved text. Emptying it and saving again
        // leaves either null or an empty list in the store.
        NoSortQuestionActivity again = question(13, 3, blanks);
        EditText text = (EditText) row((ListView) again.findViewById(R.id.listView1), 0).findViewById(R.id.editText1);
        assertEquals("研究扎实", text.getText().toString());
        text.setText("");
        Screens.click(again, R.id.btn_save);
        assertTrue(answers(13) == null || answers(13).isEmpty());
    }
}
