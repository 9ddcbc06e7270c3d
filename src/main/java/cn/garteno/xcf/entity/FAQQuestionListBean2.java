/*
 * Has the same shape as FAQArticleListBean but for questions: data holds a FAQQuestionList whose
 * rows field carries the FAQQuestionBean list. The int counters wendaPoint and taolunPoint sit
 * beside it. Getting an item takes getData().getRows(), and either level can be null when unset.
 */
package cn.garteno.xcf.entity;

import cn.garteno.xcf.network.XcfResponse;

import java.util.List;

public class FAQQuestionListBean2 extends XcfResponse {

    private FAQQuestionList data;
    private int wendaPoint;
    private int taolunPoint;

    public FAQQuestionList getData() {
        return data;
    }

    public int getTaolunPoint() {
        return taolunPoint;
    }

    public int getWendaPoint() {
        return wendaPoint;
    }

    public void setData(FAQQuestionList data) {
        this.data = data;
    }

    public void setTaolunPoint(int taolunPoint) {
        this.taolunPoint = taolunPoint;
    }

    public void setWendaPoint(int wendaPoint) {
        this.wendaPoint = wendaPoint;
    }

    /**
     * Static nested, so it can be created without an outer FAQQuestionListBean2 instance; rows
     * stays null until setRows runs.
     */
    public static class FAQQuestionList {
        private List<FAQQuestionBean> rows;

        public List<FAQQuestionBean> getRows() {
            return rows;
        }

        public void setRows(List<FAQQuestionBean> rows) {
            this.rows = rows;
        }
    }


}
