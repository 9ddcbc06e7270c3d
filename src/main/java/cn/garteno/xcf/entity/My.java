/*
 * Serializable holder of a user's social counters: attention, fans, friends, friend circle, team
 * and kuliaonum counts, plus ints that the field comments describe as markers for new fans, new
 * friends and new dialogue. Each field is a plain int with its own getter and setter and no check
 * on range or sign.
 */
package cn.garteno.xcf.entity;

import java.io.Serializable;

public class My implements Serializable {

    /**
     * Fixed serial version id; changing it makes data serialized under the current value fail to
     * deserialize.
     */
    private static final long serialVersionUID = 3179192496659185124L;

    private int attentionnum; // 关注数量

    private int fansnum; // 粉丝数量

    private int friendsCircle; // 交友圈

    private int friendsnum;

    private int interlocutionNum; // 是否有新的对话

    private int kuliaonum;

    /**
     * Although its comment reads as yes or no, the field is an int, so callers decide which values
     * mean new fans; an unset instance holds 0.
     */
    private int newFans; // 是否有新的粉丝

    private int newFriend; // 是否有新的好友

    private int teamNum;

    public int getAttentionnum() {
        return attentionnum;
    }

    public int getFansnum() {
        return fansnum;
    }

    public int getFriendsCircle() {
        return friendsCircle;
    }

    public int getFriendsnum() {
        return friendsnum;
    }

    public int getInterlocutionNum() {
        return interlocutionNum;
    }

    public int getKuliaonum() {
        return kuliaonum;
    }

    public int getNewFans() {
        return newFans;
    }

    public int getNewFriend() {
        return newFriend;
    }

    public int getTeamNum() {
        return teamNum;
    }

    public void setAttentionnum(int attentionnum) {
        this.attentionnum = attentionnum;
    }

    public void setFansnum(int fansnum) {
        this.fansnum = fansnum;
    }

    public void setFriendsCircle(int friendsCircle) {
        this.friendsCircle = friendsCircle;
    }

    public void setFriendsnum(int friendsnum) {
        this.friendsnum = friendsnum;
    }

    public void setInterlocutionNum(int interlocutionNum) {
        this.interlocutionNum = interlocutionNum;
    }

    public void setKuliaonum(int kuliaonum) {
        this.kuliaonum = kuliaonum;
    }

    public void setNewFans(int newFans) {
        this.newFans = newFans;
    }

    public void setNewFriend(int newFriend) {
        this.newFriend = newFriend;
    }

    public void setTeamNum(int teamNum) {
        this.teamNum = teamNum;
    }
}
