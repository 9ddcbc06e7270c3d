/*
 * Holds a personal profile reply. It takes whatever XcfResponse carries and adds social counters,
 * status flags, a team count, a share URL and a nested user object. Each accessor reads or writes
 * one field directly, with no checks or copies. Counters stay 0 and the string and user stay null
 * until set.
 */
package cn.garteno.xcf.entity;

import cn.garteno.xcf.network.XcfResponse;

public class PersonalInfoBean extends XcfResponse {
    /**
     * The three counts and the three int flags default to 0, so an unset value cannot be told
     * apart from a real zero.
     */
    private int friendsnum;
    private int fansnum;
    private int attentionnum;
    private int fansstatus;
    private int friendstatus;
    private int isrealuser;
    private int teamNum;
    private String shareReturnUrl;
    /**
     * The type is named user and the field has the same name; getUser returns the same reference
     * that setUser stored.
     */
    private user user;

    public int getAttentionnum() {
        return attentionnum;
    }

    public int getFansnum() {
        return fansnum;
    }

    public int getFansstatus() {
        return fansstatus;
    }

    public int getFriendsnum() {
        return friendsnum;
    }

    public int getFriendstatus() {
        return friendstatus;
    }

    public int getIsrealuser() {
        return isrealuser;
    }

    public String getShareReturnUrl() {
        return shareReturnUrl;
    }

    public int getTeamNum() {
        return teamNum;
    }

    public user getUser() {
        return user;
    }

    public void setAttentionnum(int attentionnum) {
        this.attentionnum = attentionnum;
    }

    public void setFansnum(int fansnum) {
        this.fansnum = fansnum;
    }

    public void setFansstatus(int fansstatus) {
        this.fansstatus = fansstatus;
    }

    public void setFriendsnum(int friendsnum) {
        this.friendsnum = friendsnum;
    }

    public void setFriendstatus(int friendstatus) {
        this.friendstatus = friendstatus;
    }

    public void setIsrealuser(int isrealuser) {
        this.isrealuser = isrealuser;
    }

    public void setShareReturnUrl(String shareReturnUrl) {
        this.shareReturnUrl = shareReturnUrl;
    }

    public void setTeamNum(int teamNum) {
        this.teamNum = teamNum;
    }

    public void setUser(user user) {
        this.user = user;
    }

    /**
     * Prints the six counters and flags plus user, which is shown through its own toString or as
     * null; teamNum and shareReturnUrl are not printed.
     */
    @Override
    public String toString() {
        return "PersonalInfoBean [friendsnum=" + friendsnum + ", fansnum=" + fansnum + ", attentionnum="
                + attentionnum + ", fansstatus=" + fansstatus + ", friendstatus=" + friendstatus + ", isrealuser="
                + isrealuser + ", user=" + user + "]";
    }


}
