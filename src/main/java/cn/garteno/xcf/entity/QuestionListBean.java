/*
 * Pairs a list of QuestionBean rows with one further QuestionBean; it extends nothing and is not
 * Serializable.
 */
package cn.garteno.xcf.entity;

import java.util.List;

public class QuestionListBean {
    /**
     * Despite its name, conditionsMap holds a single QuestionBean, not a map.
     */
    private QuestionBean conditionsMap;
    private List<QuestionBean> rows;

    public QuestionBean getConditionsMap() {
        return conditionsMap;
    }

    public List<QuestionBean> getRows() {
        return rows;
    }

    public void setConditionsMap(QuestionBean conditionsMap) {
        this.conditionsMap = conditionsMap;
    }

    public void setRows(List<QuestionBean> rows) {
        this.rows = rows;
    }

}
