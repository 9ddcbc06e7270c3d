/*
 * Carries a list of EventPicBean entries in the act field of an XcfResponse. The act field stays
 * null until setAct runs.
 */
package cn.garteno.xcf.entity;

import cn.garteno.xcf.network.XcfResponse;

import java.util.List;

public class EventPicListBean extends XcfResponse {
    private List<EventPicBean> act;

    public List<EventPicBean> getAct() {
        return act;
    }

    public void setAct(List<EventPicBean> act) {
        this.act = act;
    }
}
