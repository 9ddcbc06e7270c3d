/*
 * Adds a list of RegUserBean to the XcfResponse fields.
 */
package cn.garteno.xcf.entity;

import cn.garteno.xcf.network.XcfResponse;

import java.util.List;

public class RegUserListBean extends XcfResponse {

    /**
     * Named user, but it holds a list of users and is null until set.
     */
    private List<RegUserBean> user;


    public List<RegUserBean> getUser() {
        return user;
    }

    public void setUser(List<RegUserBean> user) {
        this.user = user;
    }


}
