/*
 * Robolectric tests of scoring the options of a scored question (questionType 2, is_sort 3) and of
 * the later score screens. Ticking options on NoSortQuestionActivity and submitting starts
 * ChooseGradeActivity for a result. There each row's score popup lists the scores 1 to optionsMax,
 * and the remaining score starts at questionMax. New_PingFenActivity scores stored answers against
 * the availableScore and inputHighestScore the question list receives in conditionsMap. setUp
 * signs in user 42 and registers the canned replies, and the static helpers build those screens
 * and drive their rows; SubmitVoteTest-style helpers from AnswerQuestionsTest supply the question
 * list, ticking and stored answers.
 */
package cn.garteno.xcf.votes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.garteno.xcf.R;
import cn.garteno.xcf.Screens;
import cn.garteno.xcf.backend.Backend;
import cn.garteno.xcf.entity.AnswerBean;
import cn.garteno.xcf.entity.OptionBean;
import cn.garteno.xcf.network.ApiUrls;
import cn.garteno.xcf.ui.ChooseGradeActivity;
import cn.garteno.xcf.ui.CollateVotingActivity;
import cn.garteno.xcf.ui.New_MessageActivity;
import cn.garteno.xcf.ui.New_PingFenActivity;
import cn.garteno.xcf.ui.New_PingFenSHActivity;
import cn.garteno.xcf.util.AnswerStore;
import cn.garteno.xcf.ui.NoSortQuestionActivity;
import cn.garteno.xcf.ui.QuestionListActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Job 4: score the chosen options of a question: no equal scores, a total within the maximum. */
@RunWith(RobolectricTestRunner.class)
public class ScoreOptionsTest {

    /**
     * Three options of question 31, each with questionMax 10 and optionsMax 6; the tests read
     * these back as the total and available score of 10 and as a popup of 6 scores.
     */
    static final String OPTIONS = "{\"rows\":["
            + "{\"id\":501,\"qu_id\":31,\"option_content\":\"甲\",\"sort_no\":\"1\",\"questionMax\":10,\"optionsMax\":6},"
            + "{\"id\":502,\"qu_id\":31,\"option_content\":\"乙\",\"sort_no\":\"2\",\"questionMax\":10,\"optionsMax\":6},"
            + "{\"id\":503,\"qu_id\":31,\"option_content\":\"丙\",\"sort_no\":\"3\",\"questionMax\":10,\"optionsMax\":6}]}";

    /**
     * Fake server from Screens.backend(): replies are registered per URL before a screen asks, and
     * the requests it received are read back afterwards.
     */
    private Backend backend;

    /**
     * Runs before each test: user 42 keys the stored answers, qn_id 7 matches the qnId extras, and
     * multi_choice_maxnum 3 lets all three options be ticked, which the vote-count label later
     * shows as 2 of 3.
     */
    @Before
    public void setUp() throws Exception {
        backend = Screens.backend();
        Screens.signIn(42);
        Votes.putPref("qn_id", "7");
        Votes.putPref("multi_choice_maxnum", "3");
        // Replies are registered before any screen opens, so the requests those screens make on
        // start find an answer.
        backend.reply(ApiUrls.PhoneUrls.optionsUrl, OPTIONS);
        backend.reply(ApiUrls.PhoneUrls.setVoteStartTimeUrl, "{\"Result\":\"1\"}");
    }

    /** The scored question as the question list opens it. */
    static ActivityController<NoSortQuestionActivity> scoredQuestion() {
        // The extras the question list passes; questionType 2 with is_sort 3 selects the scoring
        // flow.
        Bundle extras = new Bundle();
        extras.putInt("quId", 31);
        extras.putInt("qnId", 7);
        extras.putInt("questionType", 2);
        extras.putString("title", "3. 打分");
        extras.putInt("is_sort", 3);
        extras.putInt("actId", 5);
        // setup() runs create, start and resume; settling afterwards lets the options request
        // finish so the list has rows before a test reads them.
        ActivityController<NoSortQuestionActivity> controller = Robolectric.buildActivity(NoSortQuestionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NoSortQuestionActivity.class).putExtras(extras)).setup();
        Screens.settle();
        return controller;
    }

    /**
     * A RecyclerView creates no children until it is measured and laid out, so the list is forced
     * to 480 by 800 first; getChildAt(position) then matches the adapter position only while every
     * row fits from the top.
     */
    static View gradeRow(ChooseGradeActivity grade, int position) {
        RecyclerView list = (RecyclerView) grade.findViewById(R.id.choose_grade_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.getChildAt(position);
    }

    /** Opens the score list of the row and picks the score. */
    static void score(ChooseGradeActivity grade, int position, int score) {
        // The tap opens a PopupWindow, found as the application's latest popup rather than through
        // the activity.
        gradeRow(grade, position).findViewById(R.id.item_grade_score).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View content = popup.getContentView();
        // The popup content is laid out up to 2000 high so all six score rows exist; child score -
        // 1 holds that score, so a score of 6 taps child 5.
        content.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
        RecyclerView scores = (RecyclerView) content.findViewById(R.id.popup_choose_grade_list);
        assertEquals(6, scores.getAdapter().getItemCount());
        scores.getChildAt(score - 1).findViewById(R.id.popup_choose_grade_score_value).performClick();
        // Picking a score must close the popup; settling lets the screen apply or refuse the
        // choice before the caller checks the row and toasts.
        assertFalse(popup.isShowing());
        Screens.settle();
    }

    /**
     * Text of a row's score field; it stays empty when a score was refused.
     */
    static String shown(ChooseGradeActivity grade, int position) {
        return ((TextView) gradeRow(grade, position).findViewById(R.id.item_grade_score)).getText().toString();
    }

    @Test
    public void scoreTheChosenOptionsWithinTheMaximumAndSave() throws Exception {
        // One scored question 31, so the question list shows a single row whose answered mark is
        // checked at the end.
        backend.reply(ApiUrls.PhoneUrls.questionsUrl, "{\"rows\":[{\"id\":31,\"questionName\":\"3. 打分\",\"types\":2,\"is_sort\":3}]}");
        ActivityController<QuestionListActivity> list = AnswerQuestionsTest.questionList();
        // The list is paused and stopped so it stands behind the question screen, as when the user
        // opened the question from it.
        list.pause().stop();
        ActivityController<NoSortQuestionActivity> question = scoredQuestion();
        ListView options = (ListView) question.get().findViewById(R.id.listView1);
        AnswerQuestionsTest.tick(options, 0);
        AnswerQuestionsTest.tick(options, 1);
        Screens.click(question.get(), R.id.btn_submit);
        question.pause().stop();

        ShadowActivity.IntentForResult forResult = shadowOf(question.get()).getNextStartedActivityForResult();
        assertEquals(100, forResult.requestCode);
        ChooseGradeActivity grade = Robolectric.buildActivity(ChooseGradeActivity.class, Votes.delivered(forResult.intent)).setup().get();
        // Both the total and the available score start at questionMax, 10.
        assertEquals("10", ((TextView) grade.findViewById(R.id.choose_grade_total_score)).getText().toString());
        TextView available = (TextView) grade.findViewById(R.id.choose_grade_available_score);
        assertEquals("10", available.getText().toString());
        assertEquals("甲", ((TextView) gradeRow(grade, 0).findViewById(R.id.item_grade_option_name)).getText().toString());

        // Trace: 6 for the first row leaves 10 - 6 = 4; saving with the second row unscored is
        // refused with a toast.
        score(grade, 0, 6);
        assertEquals("6", shown(grade, 0));
        assertEquals("4", available.getText().toString());
        Screens.click(grade, R.id.choose_grade_save);
        assertEquals("请先打分再保存", ShadowToast.getTextOfLatestToast());
        // A second 6 equals the first row's score and is refused; 5 would make 6 + 5 = 11 > 10 and
        // is refused, leaving the field blank and 4 available; 4 makes 6 + 4 = 10, leaving 0.
        score(grade, 1, 6);
        assertEquals("分数不能并列", ShadowToast.getTextOfLatestToast());
        score(grade, 1, 5);
        assertEquals("打分总额不能超过最大可用分", ShadowToast.getTextOfLatestToast());
        assertEquals("", shown(grade, 1));
        assertEquals("4", available.getText().toString());
        score(grade, 1, 4);
        assertEquals("0", available.getText().toString());

        // Saving stores one answer per row in row order, 6 then 4; going back to the list shows
        // the question's answered mark on row 0.
        Screens.click(grade, R.id.choose_grade_save);
        List<AnswerBean> saved = AnswerQuestionsTest.answers(31);
        assertEquals(2, saved.size());
        assertEquals("6", saved.get(0).optionScore);
        assertEquals("4", saved.get(1).optionScore);
        Votes.back(grade, list);
        assertEquals(View.VISIBLE, AnswerQuestionsTest.row((ListView) list.get().findViewById(R.id.listView1), 0)
                .findViewById(R.id.imageView1).getVisibility());
    }

    @Test
    public void leavingTheScoresHandsThemBackAndAScoredOptionIsDroppedOnlyWhenConfirmed() throws Exception {
        ActivityController<NoSortQuestionActivity> question = scoredQuestion();
        ListView options = (ListView) question.get().findViewById(R.id.listView1);
        AnswerQuestionsTest.tick(options, 0);
        AnswerQuestionsTest.tick(options, 1);
        AnswerQuestionsTest.tick(options, 2);
        Screens.click(question.get(), R.id.btn_submit);
        question.pause().stop();
        ShadowActivity.IntentForResult forResult = shadowOf(question.get()).getNextStartedActivityForResult();
        ChooseGradeActivity grade = Robolectric.buildActivity(ChooseGradeActivity.class, Votes.delivered(forResult.intent)).setup().get();
        score(grade, 0, 6);
        gradeRow(grade, 2).findViewById(R.id.item_grade_option_delete).performClick();
        assertEquals(2, ((RecyclerView) grade.findViewById(R.id.choose_grade_list)).getAdapter().getItemCount());
        Screens.click(grade, R.id.header_right_tv);
        assertTrue(grade.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(grade).getResultCode());

        // The question screen is restarted and fed the grade screen's result the way
        // onActivityResult would receive it.
        question.restart();
        shadowOf(question.get()).receiveResult(forResult.intent, Activity.RESULT_OK,
                Votes.delivered(shadowOf(grade).getResultIntent()));
        question.resume();
        Screens.settle();
        // Rows kept on the grade screen stay ticked and the deleted one is unticked, so the vote
        // label reads 2 of 3 votes.
        assertTrue(checkBox(options, 0).isChecked());
        assertTrue(checkBox(options, 1).isChecked());
        assertFalse(checkBox(options, 2).isChecked());
        assertEquals("已投2票，还可以投1票！", ((TextView) question.get().findViewById(R.id.textView1)).getText().toString());

        // the scored option asks first; cancelling keeps it
        checkBox(options, 0).performClick();
        // Unticking an option that already has a score raises a confirmation instead of unticking
        // at once.
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("您已经对此项评过分，确定要删除？", shadowOf(ask).getMessage().toString());
        // The negative button keeps the option ticked; a second tap and the positive button untick
        // it, and the label drops to 1 of 3 votes.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Screens.settle();
        assertTrue(checkBox(options, 0).isChecked());
        checkBox(options, 0).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle();
        assertFalse(checkBox(options, 0).isChecked());
        assertEquals("已投1票，还可以投2票！", ((TextView) question.get().findViewById(R.id.textView1)).getText().toString());
    }

    /**
     * Checkbox of a question-screen option row, looked up through AnswerQuestionsTest.row.
     */
    static CheckBox checkBox(ListView list, int position) {
        return (CheckBox) AnswerQuestionsTest.row(list, position).findViewById(R.id.checkBox1);
    }

    /** The question list with the scoring conditions the server sends, then answers scored on one question. */
    static void scoredAnswers(String... scores) {
        // Settles first so the open question list finishes its work before the answers are
        // written.
        Screens.settle();
        List<AnswerBean> answers = new ArrayList<AnswerBean>();
        // One answer per score for question 31 with option ids counting up from 501 and numbered
        // display names; an empty string stands for an option not yet scored.
        for (int i = 0; i < scores.length; i++) {
            AnswerBean answer = new AnswerBean();
            answer.setQuId(31);
            answer.setOptionId(501 + i);
            answer.setDicMId("候选" + (i + 1));
            answer.isSort = 3;
            answer.optionScore = scores[i];
            answers.add(answer);
        }
        AnswerStore.saveAnswers(RuntimeEnvironment.getApplication(), 42, answers);
    }

    /**
     * In New_PingFenActivity row 0 is not an answer: the tests find the first stored answer at row
     * 1 and the second at row 2.
     */
    static View scoreRow(New_PingFenActivity scoring, int position) {
        return AnswerQuestionsTest.row((ListView) scoring.findViewById(R.id.lv_list), position);
    }

    @Test
    public void scoreAllAnswersWithinTheAvailableTotalThenPreview() throws Exception {
        backend.reply(ApiUrls.PhoneUrls.questionsUrl, "{\"rows\":[{\"id\":31,\"questionName\":\"3. 打分\",\"types\":2,"
                + "\"is_sort\":3}],\"conditionsMap\":{\"availableScore\":\"20\",\"inputHighestScore\":\"8\"}}");
        QuestionListActivity list = AnswerQuestionsTest.questionList().get();
        assertEquals("提交前预览", ((TextView) list.findViewById(R.id.btn_submit)).getText().toString());
        // Trace: answers scored 6 and blank leave 20 - 6 = 14.
        scoredAnswers("6", "");

        Bundle extras = new Bundle();
        extras.putInt("qnId", 7);
        New_PingFenActivity scoring = Screens.launch(New_PingFenActivity.class, extras);
        assertEquals("可用总分  20，剩余分", ((TextView) scoring.findViewById(R.id.tv_zf)).getText().toString());
        TextView left = (TextView) scoring.findViewById(R.id.tv_syfs);
        assertEquals("14", left.getText().toString());
        assertTrue(Screens.texts(scoring).contains("3. 打分"));
        assertEquals("候选1", ((TextView) scoreRow(scoring, 1).findViewById(R.id.tv_names)).getText().toString());
        // Previewing with a blank score is refused with a toast.
        Screens.click(scoring, R.id.tv_yljg);
        assertEquals("评分不完全", ShadowToast.getTextOfLatestToast());

        // Typing 9 exceeds the per-entry maximum of 8, so it is refused and cleared; 5 is kept and
        // leaves 20 - 6 - 5 = 9.
        EditText second = (EditText) scoreRow(scoring, 2).findViewById(R.id.et);
        second.setText("9");
        assertEquals("每次打分不能超过最大可评分", ShadowToast.getTextOfLatestToast());
        assertEquals("", second.getText().toString());
        second.setText("5");
        assertEquals("9", left.getText().toString());

        // The rules link opens a screen with qnId 7; the preview link now opens the review screen
        // and the stored scores read 6 and 5.
        Screens.click(scoring, R.id.tv_pfgz);
        assertEquals(7, shadowOf(scoring).getNextStartedActivity().getIntExtra("qnId", -1));
        Screens.click(scoring, R.id.tv_yljg);
        assertEquals(CollateVotingActivity.class.getName(),
                shadowOf(scoring).getNextStartedActivity().getComponent().getClassName());
        List<AnswerBean> saved = AnswerQuestionsTest.answers(31);
        assertEquals(2, saved.size());
        assertEquals("6", saved.get(0).optionScore);
        assertEquals("5", saved.get(1).optionScore);
    }

    @Test
    public void inEditModeAnAnswerIsDeletedAndItsScoreFreed() throws Exception {
        backend.reply(ApiUrls.PhoneUrls.questionsUrl, "{\"rows\":[{\"id\":31,\"questionName\":\"3. 打分\",\"types\":2,"
                + "\"is_sort\":3}],\"conditionsMap\":{\"availableScore\":\"20\",\"inputHighestScore\":\"8\"}}");
        AnswerQuestionsTest.questionList();
        scoredAnswers("6", "4");
        Bundle extras = new Bundle();
        extras.putInt("qnId", 7);
        New_PingFenActivity scoring = Screens.launch(New_PingFenActivity.class, extras);
        TextView left = (TextView) scoring.findViewById(R.id.tv_syfs);
        assertEquals("10", left.getText().toString());

        Screens.click(scoring, R.id.header_right_tv);
        assertEquals("取消", ((TextView) scoring.findViewById(R.id.header_right_tv)).getText().toString());
        assertEquals(View.VISIBLE, scoreRow(scoring, 1).findViewById(R.id.tv_sc).getVisibility());
        // Deleting the answer scored 6 frees it: 10 + 6 = 16, and the list keeps two rows, the
        // first one that is not an answer and the remaining answer.
        scoreRow(scoring, 1).findViewById(R.id.tv_sc).performClick();
        assertEquals("16", left.getText().toString());
        assertEquals(2, ((ListView) scoring.findViewById(R.id.lv_list)).getAdapter().getCount());

        // leaving saves what is left
        Screens.click(scoring, R.id.linearLayout_left);
        // Leaving through the left header saves only the remaining answer, option 502.
        assertTrue(scoring.isFinishing());
        List<AnswerBean> saved = AnswerQuestionsTest.answers(31);
        assertEquals(1, saved.size());
        assertEquals(502, saved.get(0).getOptionId());
    }

    @Test
    public void theSamplePreviewListsItsRowsAndGoesOnToTheMessages() {
        New_PingFenSHActivity preview = Screens.launch(New_PingFenSHActivity.class, null);
        assertTrue(Screens.texts(preview).contains("预览结果"));
        assertTrue(((ListView) preview.findViewById(R.id.lv_list)).getAdapter().getCount() > 5);
        Screens.click(preview, R.id.tv_submit);
        assertEquals(New_MessageActivity.class.getName(),
                shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
    }
}
