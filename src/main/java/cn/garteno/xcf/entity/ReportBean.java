/*
 * Holds one activity entry with an id, time, name, image and article author; it extends nothing
 * and is not Serializable.
 */
package cn.garteno.xcf.entity;

public class ReportBean {
    /**
     * Field names start with capitals, so setter parameters such as actId do not shadow them.
     */
    private int ActId;
    /**
     * Time is kept as a plain string, so no date parsing happens here.
     */
    private String Time;
    private String ActName;
    private String ActImg;
    private String ActArticleAuthor;

    public String getActArticleAuthor() {
        return ActArticleAuthor;
    }

    public int getActId() {
        return ActId;
    }

    public String getActImg() {
        return ActImg;
    }

    public String getActName() {
        return ActName;
    }

    public String getTime() {
        return Time;
    }

    public void setActArticleAuthor(String actArticleAuthor) {
        ActArticleAuthor = actArticleAuthor;
    }

    public void setActId(int actId) {
        ActId = actId;
    }

    public void setActImg(String actImg) {
        ActImg = actImg;
    }

    public void setActName(String actName) {
        ActName = actName;
    }

    public void setTime(String time) {
        Time = time;
    }

    /**
     * Prints all five fields.
     */
    @Override
    public String toString() {
        return "ReportBean [ActId=" + ActId + ", Time=" + Time + ", ActName="
                + ActName + ", ActImg=" + ActImg + ", ActArticleAuthor="
                + ActArticleAuthor + "]";
    }


}
