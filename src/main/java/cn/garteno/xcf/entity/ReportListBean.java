/*
 * Wraps a list of ReportBean in an XcfResponse.
 */
package cn.garteno.xcf.entity;

import cn.garteno.xcf.network.XcfResponse;

import java.util.List;

public class ReportListBean extends XcfResponse {
    private List<ReportBean> Activities;

    public List<ReportBean> getActivities() {
        return Activities;
    }

    /**
     * The parameter is named list but sets Activities, and getActivities returns that same list.
     */
    public void setActivities(List<ReportBean> list) {
        Activities = list;
    }


}
