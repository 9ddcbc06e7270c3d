/*
 * Adds one list of RecPoBean to the XcfResponse fields; the list is stored and returned by
 * reference and is null until set.
 */
package cn.garteno.xcf.entity;

import cn.garteno.xcf.network.XcfResponse;

import java.util.List;

public class RecPoListBean extends XcfResponse {
    private List<RecPoBean> list;

    public List<RecPoBean> getList() {
        return list;
    }

    public void setList(List<RecPoBean> list) {
        this.list = list;
    }
}
