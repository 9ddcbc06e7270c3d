/*
 * Records one entry linking a creating user to a target user, each side given by id, name and
 * image, with text in context and a creation time string. It is Serializable, and its accessors
 * read and write single fields with no checks.
 */
package cn.garteno.xcf.entity;

import java.io.Serializable;

public class RoadShowBean implements Serializable {
    private static final long serialVersionUID = 6173941618575568680L;
    /**
     * Unset ids read as 0.
     */
    private int id;
    /**
     * createUserId and toUserId are separate ints; nothing here checks that they differ.
     */
    private int createUserId;
    private String createUserName;
    private String createUserImage;
    private int toUserId;
    private String toUserName;
    private String toUserImage;
    private String context;
    /**
     * createtime is a plain string; no parsing or formatting happens in this class.
     */
    private String createtime;
    /**
     * checked and flag carry extra state beside the entry data; checked defaults to false and flag
     * to 0 until set.
     */
    private boolean checked;
    private int flag;

    public boolean isChecked() {
        return checked;
    }

    public String getContext() {
        return context;
    }

    public int getCreateUserId() {
        return createUserId;
    }

    public String getCreateUserImage() {
        return createUserImage;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public String getCreatetime() {
        return createtime;
    }

    public int getFlag() {
        return flag;
    }

    public int getId() {
        return id;
    }

    public int getToUserId() {
        return toUserId;
    }

    public String getToUserImage() {
        return toUserImage;
    }

    public String getToUserName() {
        return toUserName;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public void setCreateUserId(int createUserId) {
        this.createUserId = createUserId;
    }

    public void setCreateUserImage(String createUserImage) {
        this.createUserImage = createUserImage;
    }

    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setToUserId(int toUserId) {
        this.toUserId = toUserId;
    }

    public void setToUserImage(String toUserImage) {
        this.toUserImage = toUserImage;
    }

    public void setToUserName(String toUserName) {
        this.toUserName = toUserName;
    }




}
