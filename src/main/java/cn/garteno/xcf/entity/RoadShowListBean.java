/*
 * Wraps a list of RoadShowBean in an XcfResponse. The list is returned by reference and is null
 * until set.
 */
package cn.garteno.xcf.entity;

import cn.garteno.xcf.network.XcfResponse;

import java.util.List;

public class RoadShowListBean extends XcfResponse {

    private List<RoadShowBean> data;

    public List<RoadShowBean> getData() {

        return data;
    }

    public void setData(List<RoadShowBean> data) {
        this.data = data;
    }

}
