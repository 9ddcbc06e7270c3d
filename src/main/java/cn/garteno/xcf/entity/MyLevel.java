/*
 * Serializable record of a user's level and identity data: level name and score, user type, auth
 * status and a real-user flag, plus user name, image and agency, and three text fields that the
 * field comments describe as explanations for authentication, becoming a KOL and points. MyInfo
 * nests one of these; its methods only read and write fields.
 */
package cn.garteno.xcf.entity;

import java.io.Serializable;

/**
 * 个人等级，以及一些附属的功能.
 */
public class MyLevel implements Serializable {
    /**
     * Fixed serial version id; changing it makes instances serialized under the current value fail
     * to deserialize.
     */
    private static final long serialVersionUID = 2194822911676764025L;

    private String authentication;  // 认证说明

    private String detail;  // 成为KOL说明

    private String idea;    // 积分说明

    public int getUsertype() {
        return usertype;
    }

    public void setUsertype(int usertype) {
        this.usertype = usertype;
    }

    /**
     * Unlike usertype and authstatus in MsgBean, which start at -1, this field and authstatus
     * below default to 0 when unset.
     */
    private int usertype;

    public int getAuthstatus() {
        return authstatus;
    }

    public void setAuthstatus(int authstatus) {
        this.authstatus = authstatus;
    }

    private int authstatus;

    public String getIdea() {
        return idea;
    }

    public void setIdea(String idea) {
        this.idea = idea;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    private int isrealuser;
    private int score;  // 用户当前积分

    public int getIsrealuser() {
        return isrealuser;
    }

    public void setIsrealuser(int isrealuser) {
        this.isrealuser = isrealuser;
    }

    public String getLevalname() {
        return levalname;
    }

    public void setLevalname(String levalname) {
        this.levalname = levalname;
    }

    private String levalname; // 等级名

    private String userAgency;

    private String userimage;

    private String username;

    public String getAuthentication() {
        return authentication;
    }

    public int getScore() {
        return score;
    }

    public String getUserAgency() {
        return userAgency;
    }

    public String getUserimage() {
        return userimage;
    }

    public String getUsername() {
        return username;
    }

    public void setAuthentication(String authentication) {
        this.authentication = authentication;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setUserAgency(String userAgency) {
        this.userAgency = userAgency;
    }

    public void setUserimage(String userimage) {
        this.userimage = userimage;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
