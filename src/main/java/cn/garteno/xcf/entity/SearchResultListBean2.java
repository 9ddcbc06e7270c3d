/*
 * Adds a nested data object to the XcfPageResponse fields, and that object holds the
 * SearchResultBean rows. Results are reached through getData().getRows(), and either step may
 * return null.
 */
package cn.garteno.xcf.entity;

import cn.garteno.xcf.network.XcfPageResponse;

import java.util.List;

public class SearchResultListBean2 extends XcfPageResponse {

    private SearchResultList data;

    public SearchResultList getData() {
        return data;
    }

    public void setData(SearchResultList data) {
        this.data = data;
    }

    /**
     * Static, so it can be created without an outer instance.
     */
    public static class SearchResultList {
        private List<SearchResultBean> rows;

        public List<SearchResultBean> getRows() {
            return rows;
        }

        public void setRows(List<SearchResultBean> rows) {
            this.rows = rows;
        }
    }

}
