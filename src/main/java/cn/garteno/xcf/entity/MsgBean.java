/*
 * Holds one message record as plain mutable fields, each with its own getter and setter: sender
 * and receiver ids and images, the sender name, the text, a created-time string beside a numeric
 * time, a read flag, and the type, id, title and image of a related object. No method checks or
 * links one field to another, so the order of setter calls never changes the final state.
 * MsgListBean carries lists of these records.
 */
package cn.garteno.xcf.entity;

public class MsgBean {
    private String sourceuserimage;
    private String image;
    private String targetuserimage;
    private int id;
    private String content;
    private String createtime;
    private int targetuserid;
    private int sourceuserid;
    private String sourceusername;
    private String objectimage;
    private int objecttype;
    private String objecttitle;
    /**
     * Kept as an int, not a boolean, so a record whose setter is never called holds 0 and any
     * other int is accepted without checks.
     */
    private int isread;

    public int getAuthstatus() {
        return authstatus;
    }

    public void setAuthstatus(int authstatus) {
        this.authstatus = authstatus;
    }

    /**
     * Starts at -1 instead of the int default of 0, so a record never given an auth status can be
     * told apart from one explicitly set to 0.
     */
    private int authstatus = -1;

    public int getUsertype() {
        return usertype;
    }

    public void setUsertype(int usertype) {
        this.usertype = usertype;
    }

    public int getObjectid() {
        return objectid;
    }

    public void setObjectid(int objectid) {
        this.objectid = objectid;
    }

    private int objectid;
    /**
     * Like authstatus, defaults to -1 so an unset user type differs from an explicit 0.
     */
    private int usertype=-1;
    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * Numeric time kept apart from the createtime string; nothing here converts one into the
     * other, so each must be set on its own.
     */
    private long time;

    public String getSourceuserimage() {
        return sourceuserimage;
    }

    public void setSourceuserimage(String sourceuserimage) {
        this.sourceuserimage = sourceuserimage;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTargetuserimage() {
        return targetuserimage;
    }

    public void setTargetuserimage(String targetuserimage) {
        this.targetuserimage = targetuserimage;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public int getTargetuserid() {
        return targetuserid;
    }

    public void setTargetuserid(int targetuserid) {
        this.targetuserid = targetuserid;
    }

    public int getSourceuserid() {
        return sourceuserid;
    }

    public void setSourceuserid(int sourceuserid) {
        this.sourceuserid = sourceuserid;
    }

    public String getSourceusername() {
        return sourceusername;
    }

    public void setSourceusername(String sourceusername) {
        this.sourceusername = sourceusername;
    }

    public String getObjectimage() {
        return objectimage;
    }

    public void setObjectimage(String objectimage) {
        this.objectimage = objectimage;
    }

    public int getObjecttype() {
        return objecttype;
    }

    public void setObjecttype(int objecttype) {
        this.objecttype = objecttype;
    }

    public String getObjecttitle() {
        return objecttitle;
    }

    public void setObjecttitle(String objecttitle) {
        this.objecttitle = objecttitle;
    }

    public int getIsread() {
        return isread;
    }

    public void setIsread(int isread) {
        this.isread = isread;
    }

    @Override
    public String toString() {
        // Includes the ids, images, text, created time and related-object fields, but leaves out
        // sourceusername, isread, authstatus, usertype and time, so log lines built from it will
        // not show those values.
        return "MsgBean [sourceuserimage=" + sourceuserimage + ", image=" + image + ", targetuserimage="
                + targetuserimage + ", id=" + id + ", content=" + content + ", createtime=" + createtime
                + ", targetuserid=" + targetuserid + ", sourceuserid=" + sourceuserid + ", objectimage=" + objectimage
                + ", objecttype=" + objecttype + ", objecttitle=" + objecttitle + ", objectid=" + objectid + "]";
    }

}
