/*
 * Shows the questionnaire's stored answers as a sectioned list for scoring, then writes the edited
 * scores back to AnswerStore. On create and on reset, buildAdapter rebuilds the list from the
 * question list in ObjectStorageUtils and the current user's answers. saveScores and the preview
 * button share one merge: they reload every answer through loadOptions, drop rows the adapter
 * marks as deleted, and copy scores across by option id. They then clear the user's answers and
 * save the merged list. The long-press selection is kept in static fields, which onResult and
 * handler message 4 use to remove a row from answerMap.
 */
package cn.garteno.xcf.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import app.dialog.ConfirmDialog;
import app.dialog.ItemChangeListener;
import app.dialog.ResultCallback;

import app.util.AndroidUtils;
import app.util.ObjectStorageUtils;

import cn.garteno.xcf.R;
import cn.garteno.xcf.entity.AnswerBean;
import cn.garteno.xcf.entity.OptionBean;
import cn.garteno.xcf.entity.QuestionBean;
import cn.garteno.xcf.interfaces.App;
import cn.garteno.xcf.interfaces.BaseActivity;
import cn.garteno.xcf.util.AnswerStore;
import cn.garteno.xcf.util.CitiesAdapter;
import cn.garteno.xcf.util.PrefsHelper;
import cn.garteno.xcf.util.ValueHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import za.co.immedia.pinnedheaderlistview.PinnedHeaderListView;

public class New_PingFenActivity extends BaseActivity implements ResultCallback, ItemChangeListener {

    /**
     * Set in onCreate and cleared in onDestroy only while it still points at this activity, so
     * other code can reach the screen that is showing.
     */
    public static New_PingFenActivity instance;

    public TextView remainingScoreView;
    /**
     * 评分规则
     */
    public TextView scoreRuleView;

    /**
     * 总分文本
     */
    public TextView totalScoreView;

    private TextView previewButton;

    private ConfirmDialog presenter;

    /**
     * 列表控件
     */
    private PinnedHeaderListView listView;
    /**
     * 列表适配器
     */
    private CitiesAdapter adapter;


    /**
     * Keyed by group title; onResult, handler message 4 and the long-press listener read it, and
     * the only entries are the ones other code puts there.
     */
    private HashMap<String, ArrayList<ValueHolder>> answerMap = new HashMap<String, ArrayList<ValueHolder>>();

    String[] groupTitles;

    /**
     * Static, so the long-press selection is shared by every instance. onResult and handler
     * message 4 remove the child these two values point at.
     */
    public static int selectedGroup;
    public static int selectedChild;

    /**
     * Rebuilt by buildAdapter as one list per distinct question title, where index i matches the
     * i-th entry of that method's sorted title array.
     */
    List<ArrayList<OptionBean>> groupedOptions;

    /**
     * Maps a question title to its rows and is passed to CitiesAdapter. The map is kept between
     * rebuilds, so each rebuild overwrites only the titles it finds.
     */
    private HashMap<String, ArrayList<OptionBean>> optionMap = new HashMap<String, ArrayList<OptionBean>>();


    @Override
    public void onResult(Object item, int index) {
        // An index of -1 returns without removing anything.
        if (index == -1)
            return;
        String key = CitiesAdapter.groupTitles.get(selectedGroup);
        // Removes by position from the list stored under the title of the selected section.
        answerMap.get(key).remove(selectedChild);
        adapter.notifyDataSetChanged();
    }

    /**
     * Only message code 4 is handled. It removes the same selected child as onResult; other
     * codes are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 4:
                    String key = CitiesAdapter.groupTitles.get(selectedGroup);
                    answerMap.get(key).remove(selectedChild);
                    adapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 该问卷编号
     */
    private int questionId = -1;

    /**
     * 是否编辑
     */
    private boolean editMode = false;


    /**
     * Appends an AnswerBean with cd_id "2184" for each order number from 1 to the stored maximum
     * that no answer already uses. Example: maximum 3 and answers ordered 1 and 3 gives one extra
     * bean ordered 2. When every answer has order 0, nothing is appended.
     */
    private void padOrderNumbers(List<AnswerBean> optionBeans) {
        int maxChoiceNum = getMaxChoiceNum(optionBeans);
        for (int i = 1; i <= maxChoiceNum; i++) {
            boolean currHasChoice = false;
            for (AnswerBean optionBean : optionBeans) {
                int optionOrderNo = optionBean.getOptionOrderNo();
                if (optionOrderNo != 0 && optionOrderNo == i) {
                    currHasChoice = true;
                    break;
                }
            }
            // This test does not depend on i. If no answer carries a nonzero order number, every
            // slot counts as taken and no padding is added.
            boolean currHasQuestion = false;
            for (AnswerBean answer : optionBeans) {
                if (answer.getOptionOrderNo() != 0) {
                    currHasQuestion = true;
                    break;
                }
            }
            if (!currHasQuestion) {
                currHasChoice = true;
            }
            // The appended bean carries the slot number, so later passes of the outer loop see
            // that slot as used.
            if (!currHasChoice) {
                AnswerBean optionBean = new AnswerBean();
                optionBean.setOptionOrderNo(i);
                optionBean.setCd_id("2184");
                optionBeans.add(optionBean);
            }
        }
    }

    /**
     * The checks run in a fixed order and the first match wins. cd_id "2184" gives 4, then a
     * non-empty blank title gives 3, a non-empty dicMId gives 1, a non-empty goods name gives 5,
     * and anything else gives 2. A padding bean from padOrderNumbers therefore always maps to 4.
     */
    private int getOptionType(AnswerBean optionBean) {
        int type = 1;
        if (!TextUtils.isEmpty(optionBean.getCd_id())) {
            if (optionBean.getCd_id().equals("2184")) {
                type = 4;
                return type;
            }
        }
        if (!TextUtils.isEmpty(optionBean.getBlank_title())) {
            type = 3;
            return type;
        }
        if (!TextUtils.isEmpty(optionBean.getDicMId())) {
            type = 1;
            return type;
        }
        if (!TextUtils.isEmpty(optionBean.getGoodsName())) {
            type = 5;
            return type;
        }
        type = 2;
        return type;
    }


    /**
     * Ignores its argument and returns the "multi_choice_maxnum" preference as an int.
     * Integer.parseInt throws if that stored string is not a number.
     */
    private int getMaxChoiceNum(List<AnswerBean> optionBeans) {
        int multiChoiceMaxNum = 0;
        String multi_choice_maxnum = AndroidUtils.getSharedPreferenceString(this, getPackageName(), "multi_choice_maxnum");
        multiChoiceMaxNum = Integer.parseInt(multi_choice_maxnum);
        return multiChoiceMaxNum;
    }

    /**
     * 加载评分项
     */
    private List<OptionBean> loadOptions() {
        // The question list and the answers are read again on every call, so the result reflects
        // whatever AnswerStore holds right now.
        List<QuestionBean> questionBeans = (List<QuestionBean>) ObjectStorageUtils.readObject(this, "obj_question_list");

        List<OptionBean> array = new ArrayList<>();
        /**
         * 取得问卷填写数据
         */
        if (questionBeans != null && questionBeans.size() > 0) {
            // Each unanswered question gets its own negative qu_id, counting down from -1 (-1, -2,
            // ...), so it cannot collide with a real question id.
            int j = -1;
            for (int i = 0; i < questionBeans.size(); i++) {

                String questionName = questionBeans.get(i).getQuestionName();
                int id = questionBeans.get(i).getId();
                // The questionnaire id is re-read from preferences on every pass and parsed with
                // Integer.parseInt.
                int qnId = Integer.parseInt(AndroidUtils.getSharedPreferenceString(this, this.getPackageName(), "qn_id"));
                if (AnswerStore.hasAnswer(this, App.getUserBean().getUserId(), qnId, id)) {
                    List<AnswerBean> ansList = AnswerStore.getAnswersByQuestion(
                            this,
                            App.getUserBean().getUserId(),
                            qnId,
                            id
                    );
                    // Padding runs before sorting, so the added order slots take their place by
                    // order number.
                    padOrderNumbers(ansList);
                    sortAnswers(ansList);
                    for (AnswerBean answer : ansList) {
                        OptionBean op = new OptionBean();
                        op.setId(answer.getOptionId());
                        op.setQu_id(id);
                        op.setMsort_no(answer.getOptionOrderNo());
                        op.setQuestionName(questionName);
                        op.isSort = answer.isSort;
                        // Only the fields that belong to the detected type are copied. For
                        // example, type 2 carries just the option text, with no score or image.
                        int optionType = getOptionType(answer);
                        if (optionType == 1) {
                            op.setImage(answer.getImage());
                            op.setCd_id(answer.getCd_id());
                            op.setDicMId(answer.getDicMId());
                            op.setDicDepid1(answer.getDicDepid1());
                            op.setDicDepid2(answer.getDicDepid2());
                            op.optionScore = answer.optionScore;
                        } else if (optionType == 2) {
                            op.setOption_content(answer.getOption_content());
                        } else if (optionType == 3) {//填空框
                            op.setBlank_title(answer.getBlank_title());
                            op.setBlank_content(answer.getOptionContext());
                            op.setBlankquestion(answer.getBlankquestion());
                        } else if (optionType == 4) {
                            op.setImage(answer.getImage());
                            op.setCd_id(answer.getCd_id());
                            op.setDicMId(answer.getDicMId());
                            op.setDicDepid1(answer.getDicDepid1());
                            op.setDicDepid2(answer.getDicDepid2());
                            op.setOption_content(answer.getOption_content());
                        } else if (optionType == 5) {
                            op.setGoodsId(answer.getGoodsId());
                            op.setGoodsImg(answer.getGoodsImg());
                            op.setGoodsName(answer.getGoodsName());
                            op.setGoodsSummary(answer.getGoodsSummary());
                        }
                        array.add(op);
                    }
                } else {
                    // An empty OptionBean that carries only the question name still stands for the
                    // question, so the list keeps every question. saveOptions later stores it too,
                    // because its blank title is empty.
                    OptionBean op = new OptionBean();
                    op.setQu_id(j);
                    op.setQuestionName(questionName);
                    array.add(op);
                    j--;
                }
            }
        }
        return array;
    }

    //拼接列表
    private void buildAdapter(boolean isDelete) {
        // Unlike loadOptions, this does not pad order numbers, and it returns without touching the
        // adapter when no question list is stored.
        List<QuestionBean> questionBeans = (List<QuestionBean>) ObjectStorageUtils.readObject(this, "obj_question_list");

        List<OptionBean> sortBean = new ArrayList<>();
        if (questionBeans != null && questionBeans.size() > 0) {
            for (int i = 0; i < questionBeans.size(); i++) {
                String questionName = questionBeans.get(i).getQuestionName();
                int id = questionBeans.get(i).getId();
                int qnId = Integer.parseInt(AndroidUtils.getSharedPreferenceString(this, this.getPackageName(), "qn_id"));
                if (AnswerStore.hasAnswer(this, App.getUserBean().getUserId(), qnId, id)) {
                    List<AnswerBean> ansList = AnswerStore.getAnswersByQuestion(
                            this,
                            App.getUserBean().getUserId(),
                            qnId,
                            id
                    );
                    sortAnswers(ansList);
                    for (AnswerBean answer : ansList) {
                        OptionBean op = new OptionBean();
                        // Only answers with isSort 3 and no blank title become rows, so
                        // fill-in-the-blank answers never appear in the scoring list.
                        if (3 == answer.isSort && TextUtils.isEmpty(answer.getBlank_title())) {
                            op.setId(answer.getOptionId());//选项id
                            op.setQu_id(id);//题目id
                            op.setMsort_no(answer.getOptionOrderNo());
                            op.setQuestionName(questionName);//大题名称
                            if (!TextUtils.isEmpty(answer.getOption_content())) {
                                op.setOption_content(answer.getOption_content());//输入题的内容
                            }

                            if (!TextUtils.isEmpty(answer.getGoodsName())) {
                                op.setGoodsName(answer.getGoodsName());
                            }
                            op.optionScore = answer.optionScore;
                            op.setImage(answer.getImage());
                            op.setCd_id(answer.getCd_id());
                            op.setDicMId(answer.getDicMId());
                            op.setDicDepid1(answer.getDicDepid1());
                            op.setDicDepid2(answer.getDicDepid2());
                            // Every row gets the same flag, so the whole list is in either delete
                            // mode or normal mode.
                            if (isDelete) {
                                op.isDelete = true;
                            } else {
                                op.isDelete = false;
                            }
                            sortBean.add(op);
                        }
                    }
                }
            }

            for (OptionBean bean : sortBean) {
                String s = "o===" + bean;
            }
            // The local array hides the field of the same name, which this method never assigns.
            String[] groupTitles = new String[sortBean.size()];
            for (int i = 0; i < sortBean.size(); i++) {
                groupTitles[i] = sortBean.get(i).getQuestionName();

            }

            // A HashSet removes duplicate titles but gives no defined order, which is why the
            // titles are reordered by number below.
            final Set<String> groupTitleSet = new HashSet<String>(Arrays.asList(groupTitles));

            groupTitles = new String[groupTitleSet.size()];
            groupedOptions = new ArrayList<>();

            int j = 0;
            for (String groupTitle : groupTitleSet) {
                groupedOptions.add(new ArrayList<OptionBean>());

                groupTitles[j++] = groupTitle;
            }

            // 按标题前的题号排序
            for (int i = 0; i < groupTitleSet.size(); i++) {
                for (int c = 0; c < groupTitles.length - 1; c++) {
                    for (int d = i + 1; d < groupTitles.length; d++) {
                        String s2 = "数组" + groupTitles[c].split(". ")[0];
                        // split takes a regex in which the dot matches any character followed by a
                        // space, so "3. 服务" yields "3". Titles without a dot are never swapped,
                        // and a prefix that is not an integer makes Integer.valueOf throw.
                        if (groupTitles[c].contains(".") && groupTitles[d].contains(".") && Integer.valueOf(groupTitles[c].split(". ")[0]) > Integer.valueOf(groupTitles[d].split(". ")[0])) {
                            String temp = groupTitles[c];
                            groupTitles[c] = groupTitles[d];
                            groupTitles[d] = temp;
                        }

                    }
                }
            }
            for (int i = 0; i < sortBean.size(); i++) {
                String s2 = "可以3" + sortBean.get(i).toString();
            }
            // Each row goes into the group whose title equals its question name, keeping the order
            // of sortBean inside the group.
            for (int i = 0; i < groupTitleSet.size(); i++) {
                for (int k = 0; k < sortBean.size(); k++) {
                    if (groupTitles[i].equals(sortBean.get(k).getQuestionName())) {
                        groupedOptions.get(i).add(sortBean.get(k));
                    }
                }
            }


            // Titles missing from this rebuild keep whatever optionMap held for them before.
            for (int i = 0; i < groupTitleSet.size(); i++) {
                optionMap.put(groupTitles[i], groupedOptions.get(i));
            }

            // A fresh adapter is created on every rebuild, so deletedIds and scores held by the
            // old adapter are dropped. saveScores saves them first.
            adapter = new CitiesAdapter(this, optionMap, groupTitles);
            listView.setAdapter(adapter);
        }
    }

    /**
     * 保存评分项
     */
    private void saveOptions(List<OptionBean> optionBeans) {
        // Converts rows back into AnswerBeans for AnswerStore; only the user id is passed with
        // them.
        List<AnswerBean> answers = new ArrayList<>();
        for (OptionBean opt : optionBeans) {
            // Rows without a blank title are always kept, with an empty option context and their
            // score and display fields copied.
            if (TextUtils.isEmpty(opt.getBlank_title())) {
                AnswerBean answer = new AnswerBean();
                answer.setQuId(opt.getQu_id());
                answer.setOptionId(opt.getId());
                answer.setOptionContext("");
                answer.setOptionOrderNo(opt.getMsort_no());
                answer.optionScore = opt.optionScore;
                answer.isSort = opt.isSort;
                answer.setImage(opt.getImage());
                answer.setCd_id(opt.getCd_id());
                answer.setDicMId(opt.getDicMId());
                answer.setDicDepid1(opt.getDicDepid1());
                answer.setDicDepid2(opt.getDicDepid2());
                answer.setOption_content(opt.getOption_content());
                answer.optionScore = opt.optionScore;
                answer.setGoodsId(opt.getGoodsId());
                answer.setGoodsImg(opt.getGoodsImg());
                answer.setGoodsName(opt.getGoodsName());
                answer.setGoodsSummary(opt.getGoodsSummary());
                answers.add(answer);
            } else {
                // A fill-in row is saved only if it has text, and that text is stored as the
                // option context.
                if (!TextUtils.isEmpty(opt.getBlank_content())) {
                    AnswerBean answer = new AnswerBean();
                    answer.setQuId(opt.getQu_id());
                    answer.setOptionId(opt.getId());
                    answer.setOptionContext(opt.getBlank_content());
                    answer.isSort = opt.isSort;
                    answer.setBlank_title(opt.getBlank_title());
                    answer.setBlankquestion(opt.getBlankquestion());
                    answers.add(answer);
                }
            }

        }
        // When nothing qualifies, no save call is made, so a reset done just before leaves the
        // user with no stored answers.
        if (answers.size() > 0) {
            AnswerStore.saveAnswers(
                    this,
                    App.getUserBean().getUserId(),
                    answers
            );
        }
    }

    private void sortAnswers(List<AnswerBean> answers) {
        // Orders by option order number, except that when two order numbers differ, a row without
        // a blank title comes before one with a blank title. Example: A(order 2, no blank) vs
        // B(order 1, blank) gives -1, so A comes first. Equal order numbers return 0, and
        // Collections.sort keeps such rows in their input order.
        Collections.sort(answers, new Comparator<AnswerBean>() {

            @Override
            public int compare(AnswerBean o1, AnswerBean o2) {
                if (o1.getOptionOrderNo() > o2.getOptionOrderNo()) {
                    if (!TextUtils.isEmpty(o2.getBlank_title()) && TextUtils.isEmpty(o1.getBlank_title())) {
                        return -1;
                    } else {
                        return 1;
                    }
                } else if (o1.getOptionOrderNo() == o2.getOptionOrderNo()) {
                    return 0;
                } else {
                    if (!TextUtils.isEmpty(o1.getBlank_title()) && TextUtils.isEmpty(o2.getBlank_title())) {
                        return 1;
                    } else {
                        return -1;
                    }
                }
            }
        });
    }


    /**
     * 保存评分结果
     */
    public void saveScores(boolean done) {
        // With no adapter there are no edited scores to merge, so nothing is saved.
        if (adapter == null) {
            return;
        }
        //获取评分之后的选项集合
        List<OptionBean> scoredOptions = new ArrayList<>();
        // dataMap.size() bounds the index into CitiesAdapter.groupTitles, and titles with no list
        // are skipped.
        for (int i = 0; i < adapter.dataMap.size(); i++) {
            if (adapter.dataMap.get(CitiesAdapter.groupTitles.get(i)) != null) {
                scoredOptions.addAll(adapter.dataMap.get(CitiesAdapter.groupTitles.get(i)));
            }
        }
        //获取所有被评分的数据
        List<OptionBean> optionBeans = loadOptions();
        // Walks backwards so removing index i does not shift the rows still waiting to be checked.
        for (int i = optionBeans.size() - 1; i >= 0; i--) {

            for (int j = 0; j < adapter.deletedIds.size(); j++) {
                if (optionBeans.get(i).getId() == adapter.deletedIds.get(j)) {
                    optionBeans.remove(i);
                    break;
                }
            }
        }
        //将评分之后的分数与总数据对应替换
        for (int i = 0; i < scoredOptions.size(); i++) {

            // Every loaded row whose id matches takes the edited score; rows with no match keep
            // their stored score.
            for (int j = 0; j < optionBeans.size(); j++) {
                if (scoredOptions.get(i).getId() == optionBeans.get(j).getId()) {
                    optionBeans.get(j).optionScore = scoredOptions.get(i).optionScore;
                }
            }
        }
        // loadOptions has to read AnswerStore before this reset. The reset then clears the user's
        // answers, so the saved list replaces them instead of adding to them.
        AnswerStore.resetAnswers(this, App.getUserBean().getUserId());
        saveOptions(optionBeans);

        if (done) {
            // Each confirm toggles edit mode and rebuilds the rows, with isDelete matching the new
            // mode; the button then offers the way out of the mode it entered.
            editMode = !editMode;
            ((TextView) this.findViewById(R.id.header_right_tv)).setText(
                    editMode ? "取消" : "编辑"
            );
            buildAdapter(this.editMode);

        }
    }

    @Override
    public void onClick(View view) {
        // Header right saves and toggles edit mode, left saves without toggling, and the two score
        // texts open New_PfxzActivity with this questionnaire's id.
        switch (view.getId()) {
            case R.id.header_right_tv:
                saveScores(true);
                break;
            case R.id.linearLayout_left:
                // Scores are saved here without rebuilding the list.
                saveScores(false);
                break;
            case R.id.tv_syfs:
            // Passes -1 as qnId when the launching intent carried none.
            case R.id.tv_pfgz: {
                Intent intent = new Intent(this, New_PfxzActivity.class);
                intent.putExtra("qnId", questionId);
                startActivity(intent);
                break;
            }
            case R.id.tv_yljg: {
                // No adapter means no rows to preview.
                if (adapter == null) {
                    break;
                }
                //获取评分之后的选项集合
                List<OptionBean> optionBeans = new ArrayList<>();
                for (int i = 0; i < adapter.dataMap.size(); i++) {
                    optionBeans.addAll(adapter.dataMap.get(CitiesAdapter.groupTitles.get(i)));
                }

                // Every row must have a score before preview; otherwise a toast is shown and the
                // method returns before super.onClick.
                for (int i = 0; i < optionBeans.size(); i++) {
                    if (TextUtils.isEmpty(optionBeans.get(i).optionScore)) {
                        showToast("评分不完全");
                        return;
                    }
                }

                List<OptionBean> loadedOptions = loadOptions();
                for (int i = loadedOptions.size() - 1; i >= 0; i--) {
                    for (int j = 0; j < adapter.deletedIds.size(); j++) {
                        if (loadedOptions.get(i).getId() == adapter.deletedIds.get(j)) {
                            loadedOptions.remove(i);
                            break;
                        }
                    }
                }

                //将评分之后的分数与总数据对应替换
                for (int i = 0; i < optionBeans.size(); i++) {
                    for (int j = 0; j < loadedOptions.size(); j++) {
                        if (optionBeans.get(i).getId() == loadedOptions.get(j).getId()) {
                            loadedOptions.get(j).optionScore = optionBeans.get(i).optionScore;
                        }
                    }
                }
                // Within rows of the same question, a row at j swaps with a later row k when both
                // have scores and j's score is lower, which moves higher scores forward. Example:
                // scores "2" at j and "5" at k on the same question are swapped.
                for (int i = 0; i < loadedOptions.size(); i++) {
                    int listSize = loadedOptions.size();
                    for (int j = 0; j < listSize - 1; j++) {
                        for (int k = i + 1; k < listSize; k++) {
                            if (loadedOptions.get(k).getQuestionName().equals(loadedOptions.get(j).getQuestionName())
                                    && !TextUtils.isEmpty(loadedOptions.get(k).optionScore)
                                    && !TextUtils.isEmpty(loadedOptions.get(j).optionScore)
                                    && Integer.valueOf(loadedOptions.get(j).optionScore) < Integer.valueOf(loadedOptions.get(k).optionScore)) {
                                OptionBean temp = loadedOptions.get(j);

                                loadedOptions.set(j, loadedOptions.get(k));
                                loadedOptions.set(k, temp);
                            }
                        }
                    }
                }

                // Saving the reordered list makes the stored answer order follow the score order.
                AnswerStore.resetAnswers(this, App.getUserBean().getUserId());
                saveOptions(loadedOptions);
                if (view.getId() == R.id.linearLayout_left) {
                    finish();
                } else {
                    openActivity(CollateVotingActivity.class);
                }
                break;
            }
            default:
                break;
        }
        // The base class also receives every click, including the ones handled above.
        super.onClick(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addBodyView(R.layout.new_pingfen_ac);
        setHeaderTitle("评分");
        setHeaderWithText(R.drawable.btn_back, "编辑", "保存并返回");
        // Defaults to -1 when the intent has no "qnId" extra.
        questionId = getIntent().getIntExtra("qnId", -1);
        instance = this;
        onReset();
    }

    @Override
    protected void onDestroy() {
        // The reference is cleared only if no newer instance has replaced it.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        PrefsHelper.remove("sc");
        super.onStop();
    }

    @Override
    public void onReset() {
        super.onReset();
        totalScoreView = (TextView) findViewById(R.id.tv_zf);
        remainingScoreView = (TextView) findViewById(R.id.tv_syfs);
        scoreRuleView = (TextView) findViewById(R.id.tv_pfgz);
        // The "conditionsMap" object supplies the available score shown in both the total and the
        // remaining-score views.
        QuestionBean conditions = PrefsHelper.getObject("conditionsMap", QuestionBean.class);
        totalScoreView.setText("可用总分  " + conditions.availableScore + "，剩余分");
        remainingScoreView.setText(conditions.availableScore);
        scoreRuleView.setOnClickListener(this);
        remainingScoreView.setOnClickListener(this);
        listView = (PinnedHeaderListView) findViewById(R.id.lv_list);
        previewButton = (TextView) findViewById(R.id.tv_yljg);
        previewButton.setOnClickListener(this);
        listView.setOnItemClickListener(new PinnedHeaderListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int section, int position, long id) {
            }

            @Override
            public void onSectionClick(AdapterView<?> adapterView, View view, int i, long id) {

            }
        });

        listView.setOnItemLongClickListener(new PinnedHeaderListView.OnItemLongClickListener() {

            @Override
            public void onItemLongClick(AdapterView<?> adapterView, View view, int section, int position, long id) {
                // Records the pressed row for later removal. It returns early when answerMap has
                // no list for the section's title, or when the row is a "TYPE" entry, which leaves
                // the previous selection in place.
                String key = CitiesAdapter.groupTitles.get(section);
                ArrayList<ValueHolder> items = answerMap.get(key);
                if (items == null) {
                    return;
                }
                ValueHolder item = items.get(position);
                if ("TYPE".equals(item.name)) {
                    return;
                }
                selectedGroup = section;
                selectedChild = position;
            }

            @Override
            public void onSectionLongClick(AdapterView<?> parent, View view, int section, long id) {

            }
        });
        //构建适配器
        buildAdapter(false);
    }

    @Override
    public void onItemChange(Object data) {

    }
}
