/*
 * Lets the user give each option of one question a distinct score and keeps the sum within the
 * question's budget. onCreate reads the title, qnId, quId and option list from the launching
 * intent. The adapter, the score popup and the save logic all read and change that one options
 * list. Tapping an option's score cell opens a popup listing 1 up to that option's maximum. A pick
 * is checked first for ties with isScoreTaken and then against the budget with trySetScore, which
 * also refreshes the remaining-score label. Saving turns scored options into AnswerBean records
 * and writes them through AnswerStore, or removes the question's stored answers when none remain.
 */
package cn.garteno.xcf.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.core.ui.adapter.ChooseGradeAdapter;

import cn.garteno.xcf.R;
import cn.garteno.xcf.entity.AnswerBean;
import cn.garteno.xcf.entity.OptionBean;
import cn.garteno.xcf.interfaces.App;
import cn.garteno.xcf.interfaces.BaseActivity;
import cn.garteno.xcf.util.AnswerStore;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ChooseGradeActivity extends BaseActivity implements BaseQuickAdapter.OnItemChildClickListener {

    private static final String TAG = "ChooseGradeActivity";
    RecyclerView gradeList;
    TextView availableScoreView;
    TextView totalScoreView;
    TextView saveView;
    ChooseGradeAdapter gradeAdapter;
    /**
     * Parcelable list taken from the intent and changed in place by score picks and deletions.
     * onCreate reads its first element, so the screen expects at least one option.
     */
    ArrayList<OptionBean> options;
    /**
     * Non-null only while a score popup is open. The dismiss listener sets it back to null, and
     * showScorePopup does nothing while it is set.
     */
    PopupWindow popupWindow;
    int qnId;
    int quId;
    /**
     * Rebuilt as 1..maxScore each time a popup opens; the popup's click handler turns a row index
     * into a score through this list.
     */
    List<Integer> scoreValues = new ArrayList<>();

    /**
     * An empty list counts as fully scored. Any non-empty score string counts as scored, even one
     * that does not parse as a number.
     */
    private boolean allScored(ArrayList<OptionBean> optionBeans) {
        for (OptionBean optionBean : optionBeans) {
            if (TextUtils.isEmpty(optionBean.optionScore)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 判断是否并列分
     */
    private boolean isScoreTaken(int score) {
        // Compares text, so score 3 matches "3" but not "03". The option being edited is included,
        // which is why the caller first checks whether the pick equals that option's own score.
        for (OptionBean option : options) {
            if (TextUtils.equals(option.optionScore, "" + score)) {
                return true;
            }
        }
        return false;
    }

    private void updateAvailableScore(ArrayList<OptionBean> options) {
        if (options == null || options.size() == 0) {
            return;
        }
        // Empty or unparsable scores add nothing. For example, scores "4", "" and "3" with a
        // question max of 10 show 3 as still available.
        int score = 0;
        for (OptionBean option : options) {
            if (TextUtils.isEmpty(option.optionScore)) {
                continue;
            }
            try {
                score += Integer.parseInt(option.optionScore);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        // The budget is read from the first option only.
        int max = options.get(0).getQuestionMax();
        availableScoreView.setText("" + (max - score));
    }

    /**
     * 判断打分总额是否超过最大可用分
     *
     * @param targetScore 即将修改的分数
     * @param position    编辑的下表
     */
    private boolean trySetScore(int targetScore, int position, ArrayList<OptionBean> options) {
        // With no options, every score is refused.
        if (options == null || options.size() == 0) {
            return false;
        }
        int totalScore = 0;
        // Works out the total as it would be after the edit, using targetScore in place of the
        // edited option's current score. With scores 4, 3, 2 and max 10, setting position 1 to 5
        // gives 11 and is refused; setting it to 4 gives 10 and the label shows 0.
        for (int i = 0; i < options.size(); i++) {
            if (i != position) {
                OptionBean option = options.get(i);
                if (TextUtils.isEmpty(option.optionScore)) {
                    continue;
                }
                try {
                    totalScore += Integer.parseInt(option.optionScore);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            } else {
                totalScore += targetScore;
            }
        }
        int max = options.get(0).getQuestionMax();
        // When refused, the label is left as it was and the caller keeps the old score. When
        // accepted, the label is updated before the caller stores the new value.
        if (totalScore > max) {
            return false;
        }
        availableScoreView.setText("" + (max - totalScore));
        return true;
    }

    /**
     * Dims the whole activity window: 0.5 while the popup shows, back to 1 when it is dismissed.
     */
    private void setBackgroundAlpha(Float alpha) {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = alpha;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(layoutParams);
    }

    /**
     * Runs saveGrades on a new thread with no callback, so the caller gets no signal when the
     * write finishes.
     */
    private void saveInBackground() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                saveGrades();
            }
        }).start();

    }

    /**
     * Only scored options become answers; option context is written as an empty string and the
     * score is copied as text.
     */
    private void saveGrades() {
        List<AnswerBean> answerBeans = new ArrayList<>();
        for (OptionBean optionBean : options) {
            if (TextUtils.isEmpty(optionBean.optionScore)) {
                continue;
            }
            AnswerBean answerBean = new AnswerBean();
            answerBean.setQuId(optionBean.getQu_id());
            answerBean.setOptionId(optionBean.getId());
            answerBean.setOptionContext("");
            answerBean.setOptionOrderNo(optionBean.getMsort_no());
            answerBean.setImage(optionBean.getImage());
            answerBean.isSort = optionBean.isSort;
            answerBean.setCd_id(optionBean.getCd_id());
            answerBean.setDicMId(optionBean.getDicMId());
            answerBean.setDicDepid1(optionBean.getDicDepid1());
            answerBean.setDicDepid2(optionBean.getDicDepid2());
            answerBean.setOption_content(optionBean.getOption_content());
            answerBean.optionScore = optionBean.optionScore;
            answerBean.setGoodsId(optionBean.getGoodsId());
            answerBean.setGoodsImg(optionBean.getGoodsImg());
            answerBean.setGoodsName(optionBean.getGoodsName());
            answerBean.setGoodsSummary(optionBean.getGoodsSummary());
            answerBeans.add(answerBean);
        }
        // Stored answers for this user and question that have a non-empty blank title are
        // appended, so they are written back together with the scores.
        List<AnswerBean> rates = AnswerStore.getAnswersByQuestion(this, App.getUserBean().getUserId(), qnId, quId);
        for (AnswerBean answerBean : rates) {
            if (!TextUtils.isEmpty(answerBean.getBlank_title())) {
                answerBeans.add(answerBean);
            }
        }
        // With nothing to write, the question's stored answer is deleted instead of saving an
        // empty list.
        if (answerBeans.size() > 0) {
            AnswerStore.saveAnswers(this, App.getUserBean().getUserId(), answerBeans);
        } else {
            AnswerStore.removeAnswer(this, App.getUserBean().getUserId(), qnId, quId);
        }
    }

    private void showScorePopup(final TextView textView, final int position, int maxScore) {
        if (popupWindow != null) {
            return;
        }
        scoreValues.clear();
        // A maxScore of 5 gives rows 1 to 5; zero or a negative value gives an empty popup.
        for (int i = 0; i < maxScore; i++) {
            scoreValues.add(i + 1);
        }
        View root = LayoutInflater.from(this).inflate(R.layout.layout_choose_grade_popupwindow, null);
        popupWindow = new PopupWindow(this);
        popupWindow.setContentView(root);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(null);
        RecyclerView recyclerView = root.findViewById(R.id.popup_choose_grade_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(textView.getContext(), LinearLayoutManager.VERTICAL, false));
        DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(decoration);
        ScoreAdapter adapter = new ScoreAdapter(R.layout.item_choose_grade_popup, scoreValues);
        // The cell's current text selects the highlighted row. Text that does not parse leaves the
        // selection at 0, which matches no row.
        String scoreTxt = textView.getText().toString().trim();
        try {
            adapter.setSelectedScore(Integer.parseInt(scoreTxt));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        recyclerView.setAdapter(adapter);
        // Measures with unspecified specs to get the list's full height before choosing where to
        // place the popup.
        recyclerView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int height = recyclerView.getMeasuredHeight();
        int screenHeight = ScreenUtils.getScreenHeight();
        int location[] = new int[2];
        textView.getLocationOnScreen(location);
        // Space left below the cell minus a 40px margin; the popup is shifted 10px right of the
        // cell.
        int bottomheight = screenHeight - location[1] - 40;
        int xoffset = location[0] + 10;
        int yoffset = 0;

        Log.d(TAG, "height  ===================   " + height);
        Log.d(TAG, "bottomHeight  ===================   " + height);
        Log.d(TAG, "screenHeight*0.6  ===================   " + screenHeight * 0.5);
        // Example: a 2000px screen, the cell top at 1500 and an 800px list give bottomheight 460.
        // The list does not fit but is under half the screen, so yoffset ends at 2000-800-20=1180,
        // putting the list 20px above the bottom.
        if (height > bottomheight) {
            if (height > screenHeight * 0.5) {
                // A list taller than half the screen is capped to half. It opens just below the
                // cell top when more than half the screen plus 10px is free below, otherwise at
                // half the screen minus 20px.
                popupWindow.setHeight((int) (screenHeight * 0.5));
                if (bottomheight > screenHeight * 0.5 + 10) {
                    yoffset = location[1] + 10;
                } else {
                    yoffset = (int) (screenHeight * 0.5 - 20);
                }
            } else {
                if (bottomheight > screenHeight * 0.5 + 10) {
                    yoffset = location[1];
                }
                yoffset = screenHeight - height - 20;
            }
        } else {
            yoffset = location[1] + 10;
        }

        Log.d(TAG, "xoffset  ===================   " + xoffset);
        Log.d(TAG, "yoffset  ===================   " + yoffset);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int scoreIndex) {
                int score = scoreValues.get(scoreIndex);
                // Picking the option's own current score skips the tie check so it can be
                // confirmed. Any other score already held by another option is refused.
                if (!TextUtils.equals(options.get(position).optionScore, "" + score) && isScoreTaken(score)) {
                    ToastUtils.showShort("分数不能并列");
                } else {
                    if (trySetScore(score, position, options)) {
                        textView.setText("" + score);
                        options.get(position).optionScore = "" + score;
                    } else {
                        ToastUtils.showShort("打分总额不能超过最大可用分");
                    }
                }
                // Whatever the outcome, the arrow goes back to pointing down and the popup closes,
                // which runs the dismiss listener.
                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down, 0);
                popupWindow.dismiss();
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
                // Clearing the field lets the next tap open a new popup.
                popupWindow = null;
            }
        });
        // A touch outside also dismisses the popup, which restores the window alpha through the
        // same listener.
        popupWindow.setOutsideTouchable(true);
        setBackgroundAlpha(0.5f);
        popupWindow.showAtLocation(textView, Gravity.NO_GRAVITY, xoffset, yoffset);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addBodyView(R.layout.activity_choose_grade);
        gradeList = findViewById(R.id.choose_grade_list);
        availableScoreView = findViewById(R.id.choose_grade_available_score);
        totalScoreView = findViewById(R.id.choose_grade_total_score);
        saveView = findViewById(R.id.choose_grade_save);
        saveView.setOnClickListener(this);

        if (getIntent() != null) {
            String title = getIntent().getStringExtra("title");
            qnId = getIntent().getIntExtra("qnId", 0);
            quId = getIntent().getIntExtra("quId", 0);
            setHeaderTitle(title);
            options = getIntent().getParcelableArrayListExtra("options");
        }
        setHeaderWithText(R.drawable.btn_back, "添加", "返回");
        gradeAdapter = new ChooseGradeAdapter(R.layout.item_choose_grade, options);
        gradeList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        gradeList.setAdapter(gradeAdapter);
        gradeAdapter.setOnItemChildClickListener(this);
        // The total label shows the question's budget from the first option.
        totalScoreView.setText("" + options.get(0).getQuestionMax());
        updateAvailableScore(options);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.item_grade_score) {
            // The popup's range comes from this option's own maximum, while the sum is limited by
            // the question maximum.
            int max = options.get(position).getOptionsMax();
            showScorePopup((TextView) view, position, max);
        } else if (view.getId() == R.id.item_grade_option_delete) {
            // Deleting frees that option's score for the budget. If the list becomes empty,
            // updateAvailableScore returns early and the label keeps its last value.
            options.remove(position);
            gradeAdapter.notifyDataSetChanged();
            updateAvailableScore(options);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.choose_grade_save) {
            // Saving is allowed only when every option has a score. The question list under this
            // screen is brought back before the save, which runs on the main thread.
            if (allScored(options)) {
                startActivityWithFlags(QuestionListActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                saveGrades();
            } else {
                ToastUtils.showLong("请先打分再保存");
            }
        } else if (v.getId() == R.id.header_right_tv
                || v.getId() == R.id.linearLayout_left) {
            // Back and the header's right text both return the edited list under "change" with
            // RESULT_OK. They also save whatever is scored, even when some options have no score.
            Intent data = new Intent();
            data.putParcelableArrayListExtra("change", options);
            setResult(RESULT_OK, data);
            saveGrades();
            finish();
        } else {
            super.onClick(v);
        }
    }


    private class ScoreAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

        /**
         * Defaults to 0, and no row has that value since rows start at 1, so nothing is
         * highlighted until a valid score is set.
         */
        private int selectedScore;

        public ScoreAdapter(int layoutResId, @Nullable List<Integer> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Integer item) {
            helper.setText(R.id.popup_choose_grade_score_value, "" + item);
            if (selectedScore == item) {
                helper.setTextColor(R.id.popup_choose_grade_score_value,
                        helper.itemView.getContext().getResources().getColor(R.color.voting_blue));
            } else {
                helper.setTextColor(R.id.popup_choose_grade_score_value,
                        helper.itemView.getContext().getResources().getColor(R.color.voting_detail_text_color));
            }
            // Registers the value text for child clicks, which the listener installed in
            // showScorePopup handles.
            helper.addOnClickListener(R.id.popup_choose_grade_score_value);
        }

        public void setSelectedScore(int selectedScore) {
            this.selectedScore = selectedScore;
        }
    }
}
