/*
 * Adds a single readLove list of ReadingPreferBean to the paging fields of XcfPageResponse; the
 * list stays null until set.
 */
package cn.garteno.xcf.entity;

import cn.garteno.xcf.network.XcfPageResponse;

import java.util.List;

/**
 * 阅读偏好Pagemodle
 */
public class ReadingPreferPageBean extends XcfPageResponse {

    private List<ReadingPreferBean> readLove;

    public List<ReadingPreferBean> getReadLove() {
        return readLove;
    }

    public void setReadLove(List<ReadingPreferBean> readLove) {
        this.readLove = readLove;
    }
}
