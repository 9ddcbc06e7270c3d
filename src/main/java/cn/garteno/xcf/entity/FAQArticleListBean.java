/*
 * Wraps a response whose data is one level deeper than in the flat list beans: data holds a
 * FAQArticleList, whose rows field holds the FAQArticleBean list. Reaching an item therefore takes
 * getData().getRows(), and either step can yield null if unset. Two int counters, wendaPoint and
 * taolunPoint, sit beside data at the top level.
 */
package cn.garteno.xcf.entity;

import cn.garteno.xcf.network.XcfResponse;

import java.util.List;

public class FAQArticleListBean extends XcfResponse {

    private FAQArticleList data;
    private int wendaPoint;
    private int taolunPoint;

    public FAQArticleList getData() {
        return data;
    }

    public int getTaolunPoint() {
        return taolunPoint;
    }

    public int getWendaPoint() {
        return wendaPoint;
    }

    public void setData(FAQArticleList data) {
        this.data = data;
    }

    public void setTaolunPoint(int taolunPoint) {
        this.taolunPoint = taolunPoint;
    }

    public void setWendaPoint(int wendaPoint) {
        this.wendaPoint = wendaPoint;
    }

    /**
     * Static, so it can be built without an enclosing FAQArticleListBean; rows stays null until
     * setRows runs.
     */
    public static class FAQArticleList {
        private List<FAQArticleBean> rows;

        public List<FAQArticleBean> getRows() {
            return rows;
        }

        public void setRows(List<FAQArticleBean> rows) {
            this.rows = rows;
        }

    }
}
