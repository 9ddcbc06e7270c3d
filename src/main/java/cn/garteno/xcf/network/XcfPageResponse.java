/*
 * Adds a page size to XcfResponse for responses that arrive a page at a time.
 */
package cn.garteno.xcf.network;

import java.io.Serializable;

public class XcfPageResponse extends XcfResponse implements Serializable {
    protected int pageSize;

    public int getPageSize() {
        return this.pageSize;
    }

}
