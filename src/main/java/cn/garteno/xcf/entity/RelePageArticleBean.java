/*
 * Adds one data list of ReleArticleBean to the paging fields of XcfPageResponse; the list is null
 * until set.
 */
package cn.garteno.xcf.entity;

import cn.garteno.xcf.network.XcfPageResponse;

import java.util.List;

public class RelePageArticleBean extends XcfPageResponse {
    private List<ReleArticleBean> data;

    public List<ReleArticleBean> getData() {
        return data;
    }

    public void setData(List<ReleArticleBean> data) {
        this.data = data;
    }


}
