/*
 * Holds one profile record with an id, full and abbreviated names, a stock code, an image, a user
 * name and two int type codes, exposed through plain getters and setters. It implements
 * Serializable, and every instance field is a String or an int. The whole object therefore
 * serializes with no custom handling.
 */
package cn.garteno.xcf.entity;

import java.io.Serializable;

public class FAQExecutiveBean implements Serializable {

    private static final long serialVersionUID = 1733549863291998475L;

    private int id;
    private String fullName;
    private String abtName;
    private String stockCode;
    private String image;
    private String userName;
    /**
     * Both type codes are stored exactly as given; no range or set of allowed values is checked
     * here.
     */
    private int userType;
    private int userStockType;//股票投资类型

    public String getAbtName() {
        return abtName;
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

    public String getStockCode() {
        return stockCode;
    }

    public String getUserName() {
        return userName;
    }

    public int getUserStockType() {
        return userStockType;
    }

    public int getUserType() {
        return userType;
    }

    public void setAbtName(String abtName) {
        this.abtName = abtName;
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

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserStockType(int userStockType) {
        this.userStockType = userStockType;
    }

    /**
     * The parameter is named type but writes userType.
     */
    public void setUserType(int type) {
        this.userType = type;
    }

}
