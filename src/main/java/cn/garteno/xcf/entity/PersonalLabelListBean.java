/*
 * Adds three separate lists of PersonalLabelBean to the XcfResponse fields. Each list is stored
 * and returned as the same reference, so a caller that edits a returned list edits the bean's
 * list.
 */
package cn.garteno.xcf.entity;

import cn.garteno.xcf.network.XcfResponse;

import java.util.List;

public class PersonalLabelListBean extends XcfResponse {
    /**
     * All three lists stay null until their setters run.
     */
    private List<PersonalLabelBean> data;
    private List<PersonalLabelBean> dataAgeny;
    private List<PersonalLabelBean> dataUser;

    public List<PersonalLabelBean> getData() {
        return data;
    }

    public List<PersonalLabelBean> getDataAgeny() {
        return dataAgeny;
    }

    public List<PersonalLabelBean> getDataUser() {
        return dataUser;
    }

    public void setData(List<PersonalLabelBean> data) {
        this.data = data;
    }

    public void setDataAgeny(List<PersonalLabelBean> dataAgeny) {
        this.dataAgeny = dataAgeny;
    }

    public void setDataUser(List<PersonalLabelBean> dataUser) {
        this.dataUser = dataUser;
    }


}
