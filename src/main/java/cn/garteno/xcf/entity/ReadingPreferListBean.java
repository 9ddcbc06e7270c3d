/*
 * Adds two lists of ReadingPreferBean, data and readLove, to the XcfResponse fields. Both are
 * stored and returned as given and stay null until set.
 */
package cn.garteno.xcf.entity;

import cn.garteno.xcf.network.XcfResponse;

import java.util.List;

/**
 * 阅读偏好 Json 页面实体类
 */
public class ReadingPreferListBean extends XcfResponse {
    private List<ReadingPreferBean> data;
    private List<ReadingPreferBean> readLove;

    public List<ReadingPreferBean> getData() {
        return data;
    }

    public List<ReadingPreferBean> getReadLove() {
        return readLove;
    }

    public void setData(List<ReadingPreferBean> data) {
        this.data = data;
    }

    public void setReadLove(List<ReadingPreferBean> readLove) {
        this.readLove = readLove;
    }


}
