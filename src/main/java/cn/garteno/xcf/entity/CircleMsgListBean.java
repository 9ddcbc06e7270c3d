/*
 * Wraps a list of CircleMsgBean items as the data payload of an XcfResponse. The data field stays
 * null until setData is called.
 */
package cn.garteno.xcf.entity;

import cn.garteno.xcf.network.XcfResponse;

import java.util.List;

public class CircleMsgListBean extends XcfResponse {
    private List<CircleMsgBean> data;

    public List<CircleMsgBean> getData() {
        return data;
    }

    public void setData(List<CircleMsgBean> data) {
        this.data = data;
    }
}
