/*
 * Checks the answer store and its helpers under Robolectric. Answers are saved per question and
 * replaced question by question, a first-vote mark is kept per signed-in user, submit parameters
 * are built as JSON, and objects are kept in preferences as JSON. Every test relies on setUp
 * signing in user 9 and writing qn_id 31 first. saveAnswers takes no questionnaire id, yet its
 * answers are then found under 31.
 */
package cn.garteno.xcf.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.util.AndroidUtils;
import cn.garteno.xcf.Screens;
import cn.garteno.xcf.entity.AnswerBean;
import cn.garteno.xcf.entity.QuestionBean;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The answers of a questionnaire, kept per questionnaire and question until submitted. */
@RunWith(RobolectricTestRunner.class)
public class AnswerStoreTest {

    /**
     * The Robolectric application, used for every store call and for the preference write in
     * setUp.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // markIfAbsent keys its mark on the signed-in user, so the mark test switches users by
        // signing in again.
        Screens.signIn(9);
        // the vote screen stores the questionnaire id before any question screen saves answers
        AndroidUtils.putSharedPreferenceString(context, context.getPackageName(), "qn_id", "31");
    }

    /**
     * Builds an answer with only its question id and option id set; order number and text stay
     * unset.
     */
    private static AnswerBean answer(int quId, int optionId) {
        AnswerBean answer = new AnswerBean();
        answer.setQuId(quId);
        answer.setOptionId(optionId);
        return answer;
    }

    @Test
    public void answersAreSavedReadByQuestionReplacedAndRemoved() {
        // Before any save, the lookup gives null rather than an empty list.
        assertNull(AnswerStore.getAnswersByQuestion(context, 2, 31, 1));
        AnswerStore.saveAnswers(context, 2, Arrays.asList(answer(1, 10), answer(1, 11)));
        // Saving for question 5 leaves question 1's two answers in place, so a save replaces only
        // the questions it carries.
        AnswerStore.saveAnswers(context, 2, Arrays.asList(answer(5, 50)));
        assertEquals(2, AnswerStore.getAnswersByQuestion(context, 2, 31, 1).size());

        // A new save for question 1 swaps both earlier answers for the single option 12, while
        // question 5 keeps its answer.
        AnswerStore.saveAnswers(context, 2, Arrays.asList(answer(1, 12)));
        List<AnswerBean> first = AnswerStore.getAnswersByQuestion(context, 2, 31, 1);
        assertEquals(1, first.size());
        assertEquals(12, first.get(0).getOptionId());
        assertTrue(AnswerStore.hasAnswer(context, 2, 31, 5));

        AnswerStore.removeAnswer(context, 2, 31, 5);
        assertFalse(AnswerStore.hasAnswer(context, 2, 31, 5));
        assertTrue(AnswerStore.hasAnswer(context, 2, 31, 1));
        // With 3 in place of 2 as the second argument, none of the answers above are found.
        assertTrue(AnswerStore.getAnswersByQuestion(context, 3, 31, 1) == null);
    }

    @Test
    public void firstVoteIsMarkedOncePerUserUntilTheUsersRecordsAreCleared() {
        // User 9 gets true once, then false. User 10 gets its own first true. Clearing user 9's
        // records lets the mark be set again.
        assertTrue(AnswerStore.markIfAbsent(context, 2));
        assertFalse(AnswerStore.markIfAbsent(context, 2));
        Screens.signIn(10);
        assertTrue(AnswerStore.markIfAbsent(context, 2));
        Screens.signIn(9);
        AnswerStore.clearUserRecords(context, 2);
        assertTrue(AnswerStore.markIfAbsent(context, 2));
    }

    @Test
    public void submitParamsCarryTheServersNamesAndLeaveOutWhatIsUnknown() throws Exception {
        // Null arguments are left out of the JSON rather than written as null, as the checks on
        // log and smscode show.
        JSONObject params = AnswerStore.buildSubmitParams("9", "31", "android 15", "addr", null, null, "0", "4", "v", null);
        assertEquals("android 15", params.getString("osTypeVersion"));
        assertEquals("addr", params.getString("voteAddr"));
        assertEquals("v", params.getString("vcode"));
        assertFalse(params.has("log"));
        assertFalse(params.has("smscode"));
    }

    @Test
    public void prefsHelperKeepsObjectsAsJsonAndTellsAbsentFromStored() {
        QuestionBean conditions = new QuestionBean();
        conditions.availableScore = "100";
        // PrefsHelper takes no context here; the object goes in under the key and comes back by
        // its class.
        PrefsHelper.putObject("conditionsMap", conditions);
        assertEquals("100", PrefsHelper.getObject("conditionsMap", QuestionBean.class).availableScore);
        PrefsHelper.remove("conditionsMap");
        // Once removed, the key reads back as null rather than as an empty object.
        assertNull(PrefsHelper.getObject("conditionsMap", QuestionBean.class));
    }
}
