/*
 * Wraps a flat list of FAQQuestionBean records as data on an XcfResponse, unlike
 * FAQQuestionListBean2, which nests them under rows.
 */
package cn.garteno.xcf.entity;

import cn.garteno.xcf.network.XcfResponse;

import java.util.List;

public class FAQQuestionListBean extends XcfResponse {

    private List<FAQQuestionBean> data;

    public List<FAQQuestionBean> getData() {
        return data;
    }

    public void setData(List<FAQQuestionBean> data) {
        this.data = data;
    }
}
