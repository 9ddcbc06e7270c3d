/*
 * Holds one item that mixes general fields, such as type, title, image, status, send time and
 * sender, with activity and comment fields, such as good and bad counts, comment id and type,
 * nickname and a time-difference string. It is Serializable, and every accessor reads or writes
 * one field directly. Field names use two styles, lower camel case and a capital first letter. The
 * accessors follow JavaBeans naming, so a field such as IsNew is exposed as the property isNew.
 */
package cn.garteno.xcf.entity;

import java.io.Serializable;

public class RecPoBean implements Serializable{

    /**
     * Because the id is fixed, Java serialization accepts data written by another build of this
     * class, and fields absent from that data load as their defaults.
     */
    private static final long serialVersionUID = 1L;
    private int id;
    private int type;
    private String image;
    private String title;
    private int status;
    private int qnStatus;
    /**
     * atId is an int here, while QuestionBean keeps atId as a String.
     */
    private int atId;
    private String atTitle;
    /**
     * sendTime and ActTimeDiff are plain strings, so this class does no date parsing or arithmetic
     * on them.
     */
    private String sendTime;
    private String sendPerson;
    private String context;
    /**
     * ActivitiesBad, ActivitiesGood and ActivitiesFuns are int counters that read 0 when never
     * set.
     */
    private int ActivitiesBad;
    private int CommentId;
    private String ActDiscuss;
    private int ActivitiesGood;
    private String NickName;
    private String ActTimeDiff;
    /**
     * IsNew is an int rather than a boolean, and getIsNew returns it unchanged.
     */
    private int IsNew;
    private int Activitiesid;
    private int ActivitiesFuns;
    private int CommentType;
    private int UserId;
    private int activityDicType;

    public String getActDiscuss() {
        return ActDiscuss;
    }

    public String getActTimeDiff() {
        return ActTimeDiff;
    }

    public int getActivitiesBad() {
        return ActivitiesBad;
    }

    public int getActivitiesFuns() {
        return ActivitiesFuns;
    }

    public int getActivitiesGood() {
        return ActivitiesGood;
    }

    public int getActivitiesid() {
        return Activitiesid;
    }

    public int getActivityDicType() {
        return activityDicType;
    }

    public int getAtId() {
        return atId;
    }

    public String getAtTitle() {
        return atTitle;
    }

    public int getCommentId() {
        return CommentId;
    }

    public int getCommentType() {
        return CommentType;
    }

    public String getContext() {
        return context;
    }

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public int getIsNew() {
        return IsNew;
    }

    public String getNickName() {
        return NickName;
    }

    public int getQnStatus() {
        return qnStatus;
    }

    public String getSendPerson() {
        return sendPerson;
    }

    public String getSendTime() {
        return sendTime;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public int getUserId() {
        return UserId;
    }

    public void setActDiscuss(String actDiscuss) {
        ActDiscuss = actDiscuss;
    }

    public void setActTimeDiff(String actTimeDiff) {
        ActTimeDiff = actTimeDiff;
    }

    public void setActivitiesBad(int activitiesBad) {
        ActivitiesBad = activitiesBad;
    }

    public void setActivitiesFuns(int activitiesFuns) {
        ActivitiesFuns = activitiesFuns;
    }

    public void setActivitiesGood(int activitiesGood) {
        ActivitiesGood = activitiesGood;
    }

    public void setActivitiesid(int activitiesid) {
        Activitiesid = activitiesid;
    }

    public void setActivityDicType(int activityDicType) {
        this.activityDicType = activityDicType;
    }

    public void setAtId(int atId) {
        this.atId = atId;
    }

    public void setAtTitle(String atTitle) {
        this.atTitle = atTitle;
    }

    public void setCommentId(int commentId) {
        CommentId = commentId;
    }

    public void setCommentType(int commentType) {
        CommentType = commentType;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setIsNew(int isNew) {
        IsNew = isNew;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public void setQnStatus(int qnStatus) {
        this.qnStatus = qnStatus;
    }

    public void setSendPerson(String sendPerson) {
        this.sendPerson = sendPerson;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    /**
     * Prints only the comment and activity fields. The Activitiesid value appears under the label
     * Articlesid, so look for that label in logged output.
     */
    @Override
    public String toString() {
        return "RecPoBean [CommentId=" + CommentId + ", ActivitiesGood="
                + ActivitiesGood + ", NickName=" + NickName + ", image="
                + image + ", ActivitiesBad=" + ActivitiesBad + ", IsNew="
                + IsNew + ", CommentType=" + CommentType + ", ActivitiesFuns="
                + ActivitiesFuns + ", ActDiscuss=" + ActDiscuss
                + ", ActTimeDiff=" + ActTimeDiff + ", Articlesid="
                + Activitiesid + "]";
    }

    /**
     * Static, so it returns the class constant 1L and is not an instance property.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }
}
