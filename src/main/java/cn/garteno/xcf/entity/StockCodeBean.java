/*
 * Holds one stock-related question with its author, stock code, text and image, plus an attached
 * list of FAQAnswerBean answers. It is Serializable, and its accessors read and write single
 * fields with no checks or copies. Two names appear in two spellings, abt_name and abtName, and
 * createtime and createTime. Each spelling is a separate field with its own accessors.
 */
package cn.garteno.xcf.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 自选股的 简单问答实体类
 */
public class StockCodeBean implements Serializable {
    private static final long serialVersionUID = -537153853408673309L;

    private String stockCode;
    private String context;
    private String image;
    private int userId;
    private String userName;
    private int id;
    private String createtime;
    private String fullName;
    private int type;
    /**
     * abt_name and abtName are independent: setting one leaves the other unchanged, so code that
     * reads a name must read whichever one was filled.
     */
    private String abt_name;
    private String abtName;
    /**
     * isManager, userInterested and userStockType are int values, not booleans, and default to 0.
     */
    private int isManager;
    private int userInterested;
    private int userStockType;
    private int pointCount;
    private boolean checked;
    /**
     * Serializing this bean also serializes the list and its FAQAnswerBean elements, so each of
     * them must be Serializable or writeObject throws NotSerializableException.
     */
    private List<FAQAnswerBean> answerList;
    /**
     * createTime and createtime are separate fields, as are their accessors getCreateTime and
     * getCreatetime; both are plain strings.
     */
    private String createTime;

    public boolean isChecked() {
        return checked;
    }

    public String getAbtName() {
        return abtName;
    }

    public String getAbt_name() {
        return abt_name;
    }

    /**
     * Returns the stored list itself, so edits made through it change this bean.
     */
    public List<FAQAnswerBean> getAnswerList() {
        return answerList;
    }

    public String getContext() {
        return context;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getFullName() {
        return fullName;
    }

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public int getIsManager() {
        return isManager;
    }

    public int getPointCount() {
        return pointCount;
    }

    public String getStockCode() {
        return stockCode;
    }

    public int getType() {
        return type;
    }

    public int getUserId() {
        return userId;
    }

    public int getUserInterested() {
        return userInterested;
    }

    public String getUserName() {
        return userName;
    }

    public int getUserStockType() {
        return userStockType;
    }

    public void setAbtName(String abtName) {
        this.abtName = abtName;
    }

    public void setAbt_name(String abt_name) {
        this.abt_name = abt_name;
    }

    public void setAnswerList(List<FAQAnswerBean> answerList) {
        this.answerList = answerList;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setIsManager(int isManager) {
        this.isManager = isManager;
    }

    public void setPointCount(int pointCount) {
        this.pointCount = pointCount;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserInterested(int userInterested) {
        this.userInterested = userInterested;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserStockType(int userStockType) {
        this.userStockType = userStockType;
    }


}
