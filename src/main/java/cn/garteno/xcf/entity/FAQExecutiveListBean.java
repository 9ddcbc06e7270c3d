/*
 * Wraps a flat list of FAQExecutiveBean records as data on an XcfResponse. The list stays null
 * until setData runs.
 */
package cn.garteno.xcf.entity;

import cn.garteno.xcf.network.XcfResponse;

import java.util.List;

public class FAQExecutiveListBean extends XcfResponse {

    private List<FAQExecutiveBean> data;

    public List<FAQExecutiveBean> getData() {
        return data;
    }

    public void setData(List<FAQExecutiveBean> data) {
        this.data = data;
    }
}
