/*
 * Carries one chat message as a server response: it extends XcfResponse, so whatever that base
 * holds travels with the sender and target ids and images, an attached image, the text, a numeric
 * time and a created-time string. Fields use camel-case names such as targetUserId, unlike the
 * all-lowercase names MsgBean uses for matching values, so copying between the two types has to
 * pair names by hand.
 */
package cn.garteno.xcf.entity;

import cn.garteno.xcf.network.XcfResponse;

public class MsgBean1 extends XcfResponse{
    private String targetUserImage;
    private int targetUserId;
    private int sourceUserId;
    private String sourceUserImage;
    private String image;
    private String content;
    /**
     * Numeric time stored beside the createtime string; setting one does not update the other.
     */
    private long time;
    private String createtime;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getTargetUserImage() {
        return targetUserImage;
    }

    public void setTargetUserImage(String targetUserImage) {
        this.targetUserImage = targetUserImage;
    }

    public int getTargetUserId() {
        return targetUserId;
    }

    public void setTargetUserId(int targetUserId) {
        this.targetUserId = targetUserId;
    }

    public int getSourceUserId() {
        return sourceUserId;
    }

    public void setSourceUserId(int sourceUserId) {
        this.sourceUserId = sourceUserId;
    }

    public String getSourceUserImage() {
        return sourceUserImage;
    }

    public void setSourceUserImage(String sourceUserImage) {
        this.sourceUserImage = sourceUserImage;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    @Override
    public String toString() {
        // Prints content, time, both user ids and images, and image; createtime is not included.
        return "MsgBean1 [content=" + content + ", time=" + time + ", targetUserImage=" + targetUserImage + ", targetUserId=" + targetUserId
                + ", sourceUserId=" + sourceUserId + ", sourceUserImage=" + sourceUserImage + ", image=" + image + "]";
    }

}
