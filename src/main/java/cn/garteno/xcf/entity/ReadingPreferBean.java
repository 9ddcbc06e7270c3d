/*
 * Holds one reading-preference item with two identifiers, an int ArticleId and a String id, plus a
 * tag, text fields and a selection flag. It is Serializable with a fixed serialVersionUID.
 */
package cn.garteno.xcf.entity;

import java.io.Serializable;

/**
 * 阅读偏好实体类
 */
public class ReadingPreferBean implements Serializable {

    private static final long serialVersionUID = -420116821417548826L;
    /**
     * ArticleId and ArticleAttention start with capitals, unlike the other fields.
     */
    private int ArticleId;
    private String ArticleAttention;
    private int tag;
    private String content;
    private String id;
    /**
     * The field is named isChecked, but its accessors are isChecked and setChecked, so by
     * JavaBeans rules the property is checked, not isChecked.
     */
    private boolean isChecked;

    public boolean isChecked() {
        return isChecked;
    }

    public String getArticleAttention() {
        return ArticleAttention;
    }

    public int getArticleId() {
        return ArticleId;
    }

    public String getContent() {
        return content;
    }

    public String getId() {
        return id;
    }

    public int getTag() {
        return tag;
    }

    public void setArticleAttention(String articleAttention) {
        ArticleAttention = articleAttention;
    }

    public void setArticleId(int articleId) {
        ArticleId = articleId;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    /**
     * The selection flag is left out of this output.
     */
    @Override
    public String toString() {
        return "ReadingPreferBean [ArticleId=" + ArticleId + ", ArticleAttention=" + ArticleAttention + ", tag="
                + tag + ", content=" + content + ", id=" + id + "]";
    }
}
