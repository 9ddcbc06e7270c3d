/*
 * Splits RegularBean entries into two lists, systemkeyWord and userkeyWord, on top of the
 * XcfResponse fields.
 */
package cn.garteno.xcf.entity;

import cn.garteno.xcf.network.XcfResponse;

import java.util.List;

/**
 * 关键字 列表
 */
public class RegularListBean extends XcfResponse {

    /**
     * The two lists are independent. Each stays null until its setter runs, and the getters hand
     * back the stored reference.
     */
    private List<RegularBean> systemkeyWord;
    private List<RegularBean> userkeyWord;

    public List<RegularBean> getSystemkeyWord() {
        return systemkeyWord;
    }

    public List<RegularBean> getUserkeyWord() {
        return userkeyWord;
    }

    public void setSystemkeyWord(List<RegularBean> systemkeyWord) {
        this.systemkeyWord = systemkeyWord;
    }

    public void setUserkeyWord(List<RegularBean> userkeyWord) {
        this.userkeyWord = userkeyWord;
    }


}
