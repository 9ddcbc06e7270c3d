/*
 * Shows the options of one survey question, lets the user tick choices or fill blanks, and stores
 * the result in the local answer store before moving on. onCreate reads the ids, question type and
 * sort flag from the intent extras, configures the adapter with a choice limit, and requests the
 * option list. The response callback merges saved scores, picks the fill-in or choice layout and
 * restores earlier ticks. Tick changes pass through onCheckedChanged, which may defer the change
 * to a confirm dialog answered in onResult. Save and submit both call saveAnswers, then open
 * either the grading screen, whose result comes back in onActivityResult, or the question list.
 */
package cn.garteno.xcf.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import app.dialog.ConfirmDialog;
import app.dialog.ItemChangeListener;
import app.dialog.ResultCallback;
import app.adapter.CommonAbsAdapter;
import app.http.RequestHelper;
import app.request.config.Request;
import app.util.AndroidUtils;
import app.util.ObjectStorageUtils;

import cn.garteno.xcf.R;
import cn.garteno.xcf.entity.AnswerBean;
import cn.garteno.xcf.entity.OptionBean;
import cn.garteno.xcf.entity.OptionListBean;
import cn.garteno.xcf.entity.QuestionBean;
import cn.garteno.xcf.interfaces.App;
import cn.garteno.xcf.interfaces.BaseActivity;
import cn.garteno.xcf.network.ApiUrls;
import cn.garteno.xcf.network.XcfResponse;
import cn.garteno.xcf.util.AnswerStore;
import cn.garteno.xcf.util.PrefsHelper;

import com.blankj.utilcode.util.ToastUtils;
import com.valvivia.business.view.SpannableBuilder;
import com.valvivia.framework.http.annotation.RequestCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * 无排序题问卷题目填写
 */
public class NoSortQuestionActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener, ResultCallback, ItemChangeListener {

    private ListView listView;
    /**
     * Holds whatever list the screen shows: the full options after restoreSelections, or a keyword
     * subset after filterOptions.
     */
    CommonAbsAdapter adapter;
    int questionId; // 题目id
    int questionnaireId;// 问卷id
    private int activityId; // 活动id
    private String title; // 问卷标题
    ArrayList<OptionBean> options = new ArrayList<OptionBean>(); // 选项列表
    int page = 1; // 请求页面
    boolean isLoading;// 正在加载数据标示
    boolean isFirstPage = true;// 是否第一页
    /**
     * Sent as the rows parameter and also used in the append check of the option callback; with
     * 999, an emptied list gives 0 % 999 == 0, so the first page is appended.
     */
    int pageSize = 999; // 每页加载数量
    /**
     * Value 1 caps the choice count at one and switches the counter to selectedFormat; -1 when the
     * extra is absent.
     */
    int questionType = -1;

    // 搜索框
    private TextView searchView;

    // 格式
    String votedFormat = "已投%1$s票，还可以投%2$s票！";
    /**
     * Both formats end with exactly two characters after the %2$s value; updateCountText counts
     * back from the end by two to find and colour the remaining-count digits, so the endings must
     * keep that length.
     */
    String selectedFormat = "已选%1$s项，还可以选%2$s项！";


    /**
     * Chosen by updateMode from the option contents and used to show one of the two layouts.
     */
    private enum QuestionMode {
        FILLIN,// 填空题模式
        CHOICE// 选择题模式
    }

    private TextView titleView;
    private TextView countView;

    private View fillinLayout;
    private View choiceLayout;


    /**
     * Views are looked up before the extras are read, because submitView must exist before the
     * sort flag sets its label.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addBodyView(R.layout.activity_mixed_question);

        listView = (ListView) findViewById(R.id.listView1);
        listView.setOnItemClickListener(this);

        titleView = (TextView) findViewById(R.id.title);

        fillinLayout = findViewById(R.id.layout_fillin_question); // 填空题视图
        choiceLayout = findViewById(R.id.layout_choice_question); // 选择题视图

        countView = (TextView) findViewById(R.id.textView1);

        searchView = (TextView) findViewById(R.id.et_search);


        submitView = (TextView) findViewById(R.id.btn_submit);


        // 监听事件
        findViewById(R.id.btn_submit).setOnClickListener(this);
        // Both buttons go to the same branch in onClick, so save and submit behave the same.
        findViewById(R.id.btn_save).setOnClickListener(this);
        // The right header icon toggles the search bar in onClick.
        findViewById(R.id.header_right).setOnClickListener(this);

        // 题目标题
        title = getIntent().getExtras().getString("title");
        setHeaderTitle(title);
        setHeaderIcons(R.drawable.btn_back, R.drawable.menu_search);

        // 设置存在题干
        String detail = getIntent().getExtras().getString("detail");
        titleView.setText(detail);
        // The question stem is hidden when the detail extra is empty or missing.
        titleView.setVisibility(TextUtils.isEmpty(detail) ? View.GONE : View.VISIBLE);

        // 题目类型
        questionType = getIntent().getExtras().getInt("questionType", -1);
        // 排序标识
        sortFlag = getIntent().getExtras().getInt("is_sort", -1);
        // Flag 2 labels the button as save and any other value as next; flag 3 also sends the user
        // to the grading screen in onClick.
        submitView.setText(sortFlag == 2 ? "保存" : "下一步");

        // 过滤搜索结果
        searchView.addTextChangedListener(new QuestionMode_SearchWatcher(searchView));

        // 初始化适配器
        adapter = new CommonAbsAdapter(this, null, this);
        // 最多可选数量
        int maxCount = questionType == 1 ? 1 : Integer.parseInt(AndroidUtils.getSharedPreferenceString(this,
                getPackageName(), "multi_choice_maxnum"));
        // For questionType 1 the adapter gets a limit of 1; otherwise it gets the integer parsed
        // from the multi_choice_maxnum preference string, the same value onCheckedChanged and
        // updateCountText read again.
        adapter.setViewStyle(maxCount);
        adapter.setOnCheckedChangeListener(this);
        listView.setAdapter(adapter);

        questionId = getIntent().getExtras().getInt("quId", -1);
        questionnaireId = getIntent().getExtras().getInt("qnId", -1);
        activityId = getIntent().getExtras().getInt("actId"); // 活动id
        // The options are requested only when both ids are present; otherwise the list stays empty
        // and no mode is set.
        if (questionId != -1 && questionnaireId != -1) {
            requestOptionList(true);
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * Sends the question, questionnaire, paging and user ids as an encrypted request; the parsed
     * OptionListBean reaches the method annotated with request id 1, and isCarefully is passed
     * through unchanged.
     */
    private void requestOptionList(boolean isCarefully) {
        HashMap<String, String> map = new HashMap<>();
        map.put("quId", questionId + "");
        map.put("qnId", questionnaireId + "");
        map.put("rows", pageSize + "");
        map.put("page", page + "");
        map.put("userId", App.getUserBean().getUserId() + "");
        RequestHelper.getEncrypted(ApiUrls.PhoneUrls.optionsUrl, this, map, OptionListBean.class, 1, isCarefully);


    }


    /**
     * Fills options from the response, copies saved scores onto dictionary options, points the
     * search source at the list, then sets the layout mode and restores saved ticks in that order.
     */
    @RequestCallback(requestId = 1)
    public void onPostExecuteForOptionList(OptionListBean body) {
        List<OptionBean> optionBeans = body.getRows();
        isLoading = false;
        // Only the first response clears the list, so stale options from an earlier load are
        // dropped once.
        if (isFirstPage) {
            options.clear();
            isFirstPage = false;
        }
        // Rows are appended only when the current count is a multiple of pageSize and the page is
        // not empty; e.g. after clearing, 0 % 999 is 0 and all rows are added, while with 5
        // options already held 5 % 999 is 5 and nothing is added.
        if (options.size() % pageSize == 0 && optionBeans != null && optionBeans.size() > 0) {
            for (int i = 0; i < optionBeans.size(); i++) {
                options.add(optionBeans.get(i));
            }
        }

        // 从已保存答案恢复字典选项的分数
        List<OptionBean> answers = buildOptionsFromAnswers();
        // Answers rebuilt from every cached question are matched by option id; a score is copied
        // only when the saved answer carries a dictionary id, so plain and blank options keep
        // their own score.
        for (int i = 0; i < options.size(); i++) {
            for (int s = 0; s < answers.size(); s++) {
                OptionBean bean = options.get(i);
                OptionBean answerOption = answers.get(s);
                if (bean.getId() == answerOption.getId()) {
                    if (!TextUtils.isEmpty(answerOption.getDicMId())) {
                        options.get(i).optionScore = answers.get(s).optionScore;
                    }

                }
            }

        }


        // This shares the same list object as options rather than a copy, so later tick and score
        // changes are visible to the search filter.
        filteredOptions = options;
        // 检查是否为混合题目
        updateMode();
        // restoreSelections also hands the full list to the adapter, so the screen shows all
        // options once loaded.
        restoreSelections();
        // The counter text is updated only in choice mode, since the fill-in layout does not show
        // it.
        if (mode == QuestionMode.CHOICE) updateCountText();

    }

    /**
     * When a request reports an error, the stored records of this questionnaire are cleared for
     * the user.
     */
    @RequestCallback(action = "onError")
    public void onError(int id, String message) {
        // 清除用户问卷答案缓存
        AnswerStore.clearUserRecords(this, questionnaireId);
    }

    /**
     * Stays null until the first option response has run updateMode.
     */
    QuestionMode mode;// 问题模式
    List<OptionBean> filteredOptions = new ArrayList<>();


    /**
     * Turns the current options into answers and stores them; unchecked choice options give no
     * answer. If no blank has content, blank options are dropped entirely; if at least one is
     * filled, every blank option is saved, e.g. two blanks with one filled gives two blank
     * answers, one with empty content.
     */
    private void saveAnswers() {
        List<OptionBean> options = new ArrayList<OptionBean>();
        options.addAll(this.options);

        // 过滤空白项
        int fillNum = 0; // 已填空白数
        // Counts blanks that have both a title and entered content; a titled blank left empty does
        // not count.
        for (int i = 0; i < this.options.size(); i++) {
            if (!TextUtils.isEmpty(this.options.get(i).getBlank_title())
                    && !TextUtils.isEmpty(this.options.get(i).getBlank_content())) {
                fillNum++;
            }
        }
        // 填空记录空白项
        if (fillNum == 0) {
            // Removes from the copy only, so the screen's own list keeps its blank options.
            for (int i = 0; i < this.options.size(); i++) {
                if (!TextUtils.isEmpty(this.options.get(i).getBlank_title())) {
                    options.remove(this.options.get(i));
                }
            }
        }

        List<AnswerBean> answers = new ArrayList<AnswerBean>();
        for (OptionBean item : options) {
            AnswerBean answer = new AnswerBean();
            // Options without a blank title are treated as choices and keep dictionary, score and
            // goods fields; the other branch stores the blank's text and title instead.
            if (TextUtils.isEmpty(item.getBlank_title())) {
                if (!item.isChecked()) continue;
                answer.setQuId(item.getQu_id());
                answer.setOptionId(item.getId());
                answer.setOptionContext("");
                answer.setOptionOrderNo(item.getMsort_no());
                answer.setImage(item.getImage());
                answer.isSort = item.isSort;
                answer.setCd_id(item.getCd_id());
                answer.setDicMId(item.getDicMId());
                answer.setDicDepid1(item.getDicDepid1());
                answer.setDicDepid2(item.getDicDepid2());

                answer.setOption_content(item.getOption_content());
                answer.optionScore = item.optionScore; //选项分数

                answer.setGoodsId(item.getGoodsId());
                answer.setGoodsImg(item.getGoodsImg());
                answer.setGoodsName(item.getGoodsName());
                answer.setGoodsSummary(item.getGoodsSummary());
                answers.add(answer);
            } else {
                answer.setQuId(item.getQu_id());
                answer.setOptionId(item.getId());

                answer.setFill(true);
                answer.setOptionContext(item.getBlank_content());
                answer.isSort = item.isSort;

                // Blank answers take their order from the sort_no string, which must parse as an
                // integer.
                answer.setOptionOrderNo(Integer.parseInt(item.getSort_no()));
                answer.setBlank_title(item.getBlank_title());
                answer.setBlankquestion(item.getBlankquestion());
                answers.add(answer);
            }
        }

        // An empty answer list deletes any earlier stored answer for this question instead of
        // saving.
        if (answers.size() > 0) {
            // 保存问题答案
            AnswerStore.saveAnswers(this, App.getUserBean().getUserId(), answers);
            // The start-time request goes out only when markIfAbsent returns true for this
            // questionnaire.
            if (AnswerStore.markIfAbsent(this, questionnaireId)) submitSurvey();

            // Per user, activity and questionnaire flag key; e.g. user 12, activity 3,
            // questionnaire 7 gives "12:3:7".
            String flagKey = String.format("%s:%s:%s", App.getUserBean().getUserId(), activityId, questionnaireId);
            if (!PrefsHelper.getBoolean(flagKey)) {
                PrefsHelper.putBoolean(flagKey, true);
            }
        } else {
            // 删除原存内容
            AnswerStore.removeAnswer(this, App.getUserBean().getUserId(), questionnaireId, questionId);
        }
    }


    /**
     * 过滤出已勾选的选项
     */
    private ArrayList<OptionBean> filterCheckedOptions(ArrayList<OptionBean> options) {
        // Keeps the original order of the checked options; the result is what the grading screen
        // receives.
        ArrayList<OptionBean> selectedOptions = new ArrayList<>();
        for (OptionBean item : options) if (item.isChecked()) selectedOptions.add(item);
        return selectedOptions;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save: // 确认
            case R.id.btn_submit: // 确认
                // Flag 3 saves first, then passes only the checked options to the grading screen
                // with request code 100, whose reply is applied in onActivityResult.
                if (sortFlag == 3) {
                    saveAnswers();
                    ArrayList<OptionBean> selectedOptions = filterCheckedOptions(options);
                    Intent intent = new Intent(this, ChooseGradeActivity.class);
                    intent.putExtra("title", title);
                    intent.putExtra("qnId", questionnaireId);
                    intent.putExtra("quId", questionId);
                    intent.putParcelableArrayListExtra("options", selectedOptions);
                    startActivityForResult(intent, 100);

                } else {
                    saveAnswers();
                    // With CLEAR_TOP and SINGLE_TOP an existing question list instance is brought
                    // forward and the activities above it are finished.
                    startActivityWithFlags(QuestionListActivity.class,
                            Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                }


                break;
            case R.id.header:
                // An option tag under the header_or_nickname key opens a detail page: userType "8"
                // opens the group screen with the string id, any other non-empty userType opens
                // the personal page with cd_id parsed as an integer, and an empty userType opens
                // the goods web page by goods id.
                if (v.getTag(R.id.header_or_nickname) instanceof OptionBean) {// 链接
                    OptionBean optionBean = (OptionBean) v.getTag(R.id.header_or_nickname);
                    bundle = new Bundle();
                    if (!TextUtils.isEmpty(optionBean.getUserType())) {
                        if ("8".equalsIgnoreCase(optionBean.getUserType())) {
                            bundle.putString("id", optionBean.getCd_id());
                            startActivityWithBundle(PersonGroupActivity.class, bundle);
                        } else {
                            bundle.putInt("id", Integer.valueOf(optionBean.getCd_id()));
                            startActivityWithBundle(PersonalInfoActivity.class, bundle);
                        }
                    } else {
                        bundle.putString("title", ((OptionBean) v.getTag(R.id.header_or_nickname)).getGoodsName());
                        bundle.putString("url", ApiUrls.PhoneUrls.showGoodsInfoUrl);
                        bundle.putInt("id", Integer.parseInt(((OptionBean) v.getTag(R.id.header_or_nickname)).getGoodsId()));
                        startActivityWithBundle(WebViewActivity.class, bundle);
                    }
                    // Returning here skips super.onClick for the header tap.
                    return;
                }
                break;
            // Unlike the header, a title tap with an empty userType does nothing.
            case R.id.tv_title:
                if (v.getTag() instanceof OptionBean) {
                    OptionBean optionBean = (OptionBean) v.getTag();
                    if (!TextUtils.isEmpty(optionBean.getUserType())) {
                        bundle = new Bundle();
                        if ("8".equalsIgnoreCase(optionBean.getUserType())) {
                            bundle.putString("id", optionBean.getCd_id());
                            startActivityWithBundle(PersonGroupActivity.class, bundle);
                        } else {
                            bundle.putInt("id", Integer.valueOf(optionBean.getCd_id()));
                            startActivityWithBundle(PersonalInfoActivity.class, bundle);
                        }
                    }
                }
                break;

            // Toggles the search bar between shown and gone.
            case R.id.header_right:
                boolean isVisible = findViewById(R.id.search_layout).getVisibility() == View.VISIBLE;
                findViewById(R.id.search_layout).setVisibility(isVisible ? View.GONE : View.VISIBLE);

                break;
        }
        // Every other click, including save and submit, also reaches the base class handler.
        super.onClick(v);
    }

    /**
     * 搜索框的监听,输入变化后过滤选项列表
     */
    private class QuestionMode_SearchWatcher implements TextWatcher {
        private TextView textView;

        public QuestionMode_SearchWatcher(TextView editView) {
            textView = editView;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {

            // The watcher is taken off and put back on the same view before filtering, so it stays
            // registered once.
            textView.removeTextChangedListener(this);
            textView.addTextChangedListener(this);

            // The trimmed input is the keyword; clearing the field shows all options again.
            String keyword = getTrimmedText(textView);
            filterOptions(keyword);
        }
    }


    /**
     * 根据输入的关键字过滤选项,显示包含关键字的选项
     *
     * @param keyword 关键字,为空时显示全部
     */
    private void filterOptions(String keyword) {
        // Matching is a case-sensitive substring test chosen by optionType: dictionary options
        // match on any of three dictionary fields, blanks on their title and others on option
        // content; e.g. keyword "内" matches content "内科". Only the adapter's items change, so
        // counts still cover all options.
        List<OptionBean> result = new ArrayList<>();
        for (OptionBean item : filteredOptions) {
            if (!TextUtils.isEmpty(keyword)) {
                int type = optionType(item);
                if (type == 0) {
                    if (item.getDicMId().indexOf(keyword) != -1
                            || item.getDicDepid1().indexOf(keyword) != -1
                            || item.getDicDepid2().indexOf(keyword) != -1) result.add(item);
                } else if (type == 1) {
                    if (item.getOption_content().indexOf(keyword) != -1) result.add(item);
                } else {
                    if (item.getBlank_title().indexOf(keyword) != -1) result.add(item);
                }
            } else {
                result.add(item);
            }
        }
        // 过滤结果
        adapter.setItems(result);
    }

    /**
     * 判断选项类型
     */
    private int optionType(OptionBean item) {
        // The blank title is checked first, so a blank that also has a dictionary id counts as a
        // blank.
        if (!TextUtils.isEmpty(item.getBlank_title())) { // 判断是否为填空问题
            return 2; // 填空问题
        } else if (!TextUtils.isEmpty(item.getDicMId())) {
            return 0; // 字典选项
        } else {
            return 1; // 其他选项
        }
    }

    /**
     * 答案转选项解析,恢复填空记录
     */
    private List<OptionBean> buildOptionsFromAnswers() {
        // 读取缓存中的题目列表数据
        List<QuestionBean> question_list = (List<QuestionBean>) ObjectStorageUtils.readObject(this,
                "obj_question_list");
        // Rebuilds saved answers of every cached question as options; used to carry saved scores
        // back onto the loaded options.
        List<OptionBean> answer_list = new ArrayList<OptionBean>();

        // Each unanswered question gets a placeholder with a distinct negative question id: -1,
        // then -2, and so on.
        int idFlag = -1; // 未作答题目的占位id
        if (question_list != null && question_list.size() > 0) {
            for (int i = 0; i < question_list.size(); i++) {
                String question_title = question_list.get(i).getQuestionName();
                int question_id = question_list.get(i).getId(); // 题目id
                // The questionnaire id here comes from the qn_id preference string, not from the
                // intent extra held in questionnaireId.
                int questionnaire_Id = Integer.parseInt(AndroidUtils.getSharedPreferenceString(this,
                        getPackageName(), "qn_id"));
                if (AnswerStore.hasAnswer(this, App.getUserBean().getUserId(), questionnaire_Id, question_id)) {
                    List<AnswerBean> answers = AnswerStore.getAnswersByQuestion(this, App.getUserBean().getUserId(),
                            questionnaire_Id, question_id);

                    // 补齐排序
                    fillMissingOrderNos(answers);
                    sortAnswers(answers);


                    for (AnswerBean item : answers) {
                        OptionBean option = new OptionBean();
                        option.setId(item.getOptionId());
                        option.setQu_id(question_id);
                        option.setMsort_no(item.getOptionOrderNo());// 选项排序
                        option.setQuestionName(question_title);
                        option.isSort = item.isSort;
                        // Type 4 answers copy both dictionary fields and option content; types 1,
                        // 2, 3 and 5 copy only their own group of fields, and type 1 also copies
                        // the score.
                        int type = answerType(item);
                        if (type == 1) {
                            option.setImage(item.getImage());
                            option.setCd_id(item.getCd_id());
                            option.setDicMId(item.getDicMId());
                            option.setDicDepid1(item.getDicDepid1());
                            option.setDicDepid2(item.getDicDepid2());
                            option.optionScore = item.optionScore; //选项分数
                        } else if (type == 2) {
                            option.setOption_content(item.getOption_content());
                        } else if (type == 3) {
                            option.setBlank_title(item.getBlank_title());
                            option.setBlank_content(item.getOptionContext());
                            option.setBlankquestion(item.getBlankquestion());
                        } else if (type == 4) {
                            option.setImage(item.getImage());
                            option.setCd_id(item.getCd_id());
                            option.setDicMId(item.getDicMId());
                            option.setDicDepid1(item.getDicDepid1());
                            option.setDicDepid2(item.getDicDepid2());
                            option.setOption_content(item.getOption_content());
                        } else if (type == 5) {
                            option.setGoodsId(item.getGoodsId());
                            option.setGoodsImg(item.getGoodsImg());
                            option.setGoodsName(item.getGoodsName());
                            option.setGoodsSummary(item.getGoodsSummary());
                        }

                        answer_list.add(option);
                    }
                } else {
                    OptionBean option = new OptionBean();
                    option.setQu_id(idFlag);
                    option.setQuestionName(question_title);
                    answer_list.add(option);
                    idFlag--;
                }
            }
        }
        return answer_list;
    }

    /**
     * 填充缺失的排序号到答案列表
     */
    private void fillMissingOrderNos(List<AnswerBean> answers) {
        // For each order number from 1 to the preference limit that no answer uses, a placeholder
        // answer with that number and the cd_id value answerType checks first is added. E.g. limit
        // 3 with orders 1 and 3 adds one placeholder with order 2; if every answer has order 0,
        // nothing is added.
        int maxNum = getMaxChoiceNum((List<AnswerBean>) answers);
        for (int i = 1; i <= maxNum; i++) {
            boolean hasAnswer = false; //是否存在i
            for (AnswerBean answer : answers) {
                if ((answer.getOptionOrderNo() != 0) && (answer.getOptionOrderNo() == i)) {
                    hasAnswer = true;
                    break;
                }
            }
            boolean isNullNum = true;
            for (AnswerBean answer : answers) {
                if (answer.getOptionOrderNo() != 0) {
                    isNullNum = false;
                    break;
                }
            }
            if (isNullNum) hasAnswer = true;
            if (!hasAnswer) {
                AnswerBean answer = new AnswerBean();
                answer.setOptionOrderNo(i);
                answer.setCd_id("2184");
                answers.add(answer);
            }
        }
    }

    /**
     * 答案排序
     */
    private void sortAnswers(List<AnswerBean> answers) {
        // Sorts by ascending order number, but when orders differ a choice answer goes before a
        // blank one. E.g. blank with order 1 versus choice with order 2 returns 1, placing the
        // blank after.
        Collections.sort(answers, new Comparator<AnswerBean>() {
            @Override
            public int compare(AnswerBean lhs, AnswerBean rhs) {
                int result = 0;
                if (lhs.getOptionOrderNo() > rhs.getOptionOrderNo()) {
                    result = 1;
                    if (!TextUtils.isEmpty(rhs.getBlank_title()) && TextUtils.isEmpty(lhs.getBlank_title())) {
                        result = -1;
                    }
                } else if (lhs.getOptionOrderNo() == rhs.getOptionOrderNo()) {
                    result = 0;
                } else {
                    if (TextUtils.isEmpty(lhs.getBlank_title()) || !TextUtils.isEmpty(rhs.getBlank_title())) {
                        result = -1;
                    } else {
                        result = 1;
                    }
                }
                return result;
            }
        });
    }

    /**
     * 获取多选最大数量
     */
    private int getMaxChoiceNum(List<AnswerBean> answers) {
        // 多选最大数量
        String maxNum = AndroidUtils.getSharedPreferenceString(NoSortQuestionActivity.this, getPackageName(),
                "multi_choice_maxnum");

        // The limit is stored as a string and parsed on each call; the answers argument is not
        // read.
        return Integer.parseInt(maxNum);
    }

    /**
     * 判断答案类型
     */
    private int answerType(AnswerBean answer) {
        // The placeholder cd_id is tested first, so placeholders made by fillMissingOrderNos
        // become type 4 even though they lack other fields; blank titles then win over dictionary
        // ids, and goods names over plain content.
        if (!TextUtils.isEmpty(answer.getCd_id()) && answer.getCd_id().equals("2184")) { // 排序
            return 4;
        } else if (!TextUtils.isEmpty(answer.getBlank_title())) { // 填空
            return 3;
        } else if (!TextUtils.isEmpty(answer.getDicMId())) { // 字典答案
            return 1;
        } else if (!TextUtils.isEmpty(answer.getGoodsName())) {
            return 5;
        } else { // 其他类型答案
            return 2;
        }
    }

    /**
     * 更新试题类型
     */
    private void updateMode() {
        // Any option with a dictionary id or option content selects choice mode; a list of only
        // blanks, or an empty list, gives fill-in mode.
        boolean hasChoice = false;
        for (OptionBean item : options) {
            if (!TextUtils.isEmpty(item.getDicMId()) || !TextUtils.isEmpty(item.getOption_content())) {
                hasChoice = true;
                break;
            }

        }
        mode = hasChoice ? QuestionMode.CHOICE : QuestionMode.FILLIN;
        // Exactly one of the two layouts is visible after each load.
        fillinLayout.setVisibility(mode == QuestionMode.FILLIN ? View.VISIBLE : View.GONE);
        choiceLayout.setVisibility(mode == QuestionMode.FILLIN ? View.GONE : View.VISIBLE);
    }

    /**
     * 恢复原选项勾选和填空记录
     */
    private void restoreSelections() {
        // 恢复记录
        List<AnswerBean> answers = AnswerStore.getAnswersByQuestion(this, App.getUserBean().getUserId(),
                questionnaireId, questionId);
        // Saved answers are matched to options by option id: blanks get their stored text back,
        // choices are ticked with their stored order and score.
        if (answers != null && answers.size() > 0) {
            for (OptionBean option : options) {
                for (AnswerBean answer : answers) {
                    if (option.getId() == answer.getOptionId()) { // 选项id相同
                        if (!TextUtils.isEmpty(option.getBlank_title())) { // 填空记录
                            option.setBlank_content(answer.getOptionContext());
                        } else {
                            option.setMsort_no(answer.getOptionOrderNo());
                            option.setChecked(true);
                            option.optionScore = answer.optionScore; //选项分数
                        }
                    }
                }
            }
        }
        // Setting the full list here also drops any search filter active before the reload.
        adapter.setItems(options);
    }


    private TextView submitView;
    int sortFlag = -1;


    /**
     * Enforces the choice limit, unticks other options in single-choice mode, and routes unticking
     * a scored option through a confirm dialog.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // 最多可选数量
        int maxCount = questionType == 1 ? 1 : Integer.parseInt(AndroidUtils.getSharedPreferenceString(this,
                getPackageName(), "multi_choice_maxnum"));

        // 多选数量已达上限
        if (isChecked && maxCount != 1 && maxCount - countChecked() < 1) {
            // Reached when ticking with a limit other than 1 and the model already holds the
            // limit; e.g. limit 3 with 3 ticked gives 3 - 3 = 0 < 1 and the tick is undone.
            ToastUtils.showShort("您的选择数量已到达上限");
            buttonView.setChecked(!isChecked);
            return;
        }

        // The adapter sets the row's OptionBean as the checkbox tag; the model option is found by
        // id.
        OptionBean optionBean = (OptionBean) buttonView.getTag();
        for (OptionBean option : options) {
            if (option.getId() == optionBean.getId()) { // 选定勾选元素
                lastChecked = isChecked;
                // Holds the maximum count (maxCount) so that onResult can pass it back to
                // setOptionChecked.
                pendingMaxCount = maxCount;
                pendingOption = option;
                // Unticking an option whose score parses above zero opens the dialog and leaves
                // the model unchanged; onResult applies the change later from the pending fields.
                if (!isChecked && !TextUtils.isEmpty(option.optionScore) && Integer.valueOf(option.optionScore) > 0) {   //如果对此选项评过分，提示用户
                    new ConfirmDialog("提示", "您已经对此项评过分，确定要删除？", "取消", new String[]{"确定"}, null, this, ConfirmDialog.DialogStyle.Alert, this).setCancelable(false).setItemChangeListener(this).show();
                    continue;
                }
                setOptionChecked(isChecked, maxCount, option);

            } else { // 不勾选相同选项
                // In single-choice mode every other option is unticked, and the list is redrawn
                // only when the new state is ticked.
                if (maxCount == 1) {
                    option.setChecked(false);
                }
                if (maxCount == 1 && isChecked)
                    adapter.notifyDataSetChanged();
                updateCountText();
            }
        }

    }

    /**
     * These three fields carry the tick state, limit and option from onCheckedChanged to onResult
     * across the dialog.
     */
    boolean lastChecked = true;
    int pendingMaxCount = -1;
    OptionBean pendingOption;

    @Override
    public void onResult(Object object, int actionId) {
        // Action id -1 re-ticks the pending option; any other id applies the state recorded before
        // the dialog, which on that path is unticked.
        if (-1 == actionId) {
            lastChecked = true;
            setOptionChecked(true, pendingMaxCount, pendingOption);
        } else {
            setOptionChecked(lastChecked, pendingMaxCount, pendingOption);
        }
    }

    @Override
    public void onItemChange(Object object) {

    }


    /**
     * 计算所选项数量
     */
    private int countChecked() {
        int checkedCount = 0;
        // Counts over all options, not the filtered list, so hidden ticked options still count
        // against the limit.
        for (OptionBean item : options) if (item.isChecked()) checkedCount++;
        return checkedCount;
    }

    /**
     * 更新计数界面
     */
    private void updateCountText() {
        // 最多可选数量
        int maxNum = questionType == 1 ? 1 : Integer.parseInt(AndroidUtils.getSharedPreferenceString(
                NoSortQuestionActivity.this, getPackageName(), "multi_choice_maxnum"));
        // E.g. limit 5 with 2 ticked gives "已投2票，还可以投3票！"; tipNum 3 has one digit, so the colour
        // spans from length minus 3 to length minus 2, covering just "3".
        int countNum = countChecked();
        int tipNum = maxNum - countNum;
        String format = questionType == 1 ? selectedFormat : votedFormat;
        String fullText = String.format(format, countNum + "", tipNum + "");
        SpannableBuilder builder = new SpannableBuilder();
        builder.setText(fullText);
        // 计算tipNum 的字符宽度
        int digitNum = (tipNum + "").length();
        builder.setForegroundColor(getResources().getColor(R.color.orange1), fullText.length() - 2 - digitNum, fullText.length() - 2);
        countView.setText(builder.getText());
    }

    /**
     * 设置选项勾选状态并刷新界面
     */
    private void setOptionChecked(boolean isChecked, int maxCount, OptionBean optionBean) {
        // Updates the model first, then redraws the list and counter; maxCount is not read.
        optionBean.setChecked(isChecked);
        adapter.notifyDataSetChanged();
        updateCountText();
    }

    /**
     * 提交问卷开始时间
     */
    private void submitSurvey() {
        HashMap<String, String> map = new HashMap<>();
        map.put("userid", App.getUserBean().getUserId() + "");
        map.put("qnid", questionnaireId + "");
        // The URL is registered with Request before the encrypted call, whose response is tagged
        // with request id 2.
        Request.registerString(ApiUrls.PhoneUrls.setVoteStartTimeUrl);
        RequestHelper.getEncrypted(ApiUrls.PhoneUrls.setVoteStartTimeUrl, this, map, XcfResponse.class,
                2, false);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Only an OK reply to the grading request with a non-empty "change" list alters state;
        // every option is unticked and its score cleared, then those with ids in the list are
        // ticked again with the returned score.
        if (requestCode == 100 && data != null) {
            ArrayList<OptionBean> changedOptions = data.getParcelableArrayListExtra("change");
            if (changedOptions != null && changedOptions.size() > 0) {
                for (OptionBean option : options) {
                    option.setChecked(false);
                    option.optionScore = "";
                    for (OptionBean change : changedOptions) {
                        if (change.getId() == option.getId()) {
                            option.setChecked(true);
                            option.optionScore = change.optionScore;
                        }
                    }
                }
                adapter.notifyDataSetChanged();
                updateCountText();
            }
        }
    }
}
