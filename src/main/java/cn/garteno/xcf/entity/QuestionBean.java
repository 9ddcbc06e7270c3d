/*
 * Describes one question and is Serializable. Six public fields are read and written directly,
 * while eight private ones go through getters and setters. The boolean checked uses isChecked
 * rather than a get prefix.
 */
package cn.garteno.xcf.entity;

import java.io.Serializable;

public class QuestionBean implements Serializable{


    private static final long serialVersionUID = 7795135213293526465L;
    /**
     * atId is a String here, while RecPoBean keeps atId as an int.
     */
    public String atId;
    public int ratingType;
    /**
     * These three values are held as text, so any numeric use has to parse them first, and a null
     * or non-numeric string fails at that point.
     */
    public String inputHighestScore;
    public String voteNumAtLeast;
    public String availableScore;
    public String front_sort;

    private int id;
    private int is_sort;
    private int types;
    private boolean checked;
    private String questionName;
    private String questionDetail;
    private int questionType;
    /**
     * isAllowRankingReduplicate is an int flag, not a boolean, so callers compare its value rather
     * than test it.
     */
    private int isAllowRankingReduplicate;

    public boolean isChecked() {
        return checked;
    }

    public int getId() {
        return id;
    }

    public int getIsAllowRankingReduplicate() {
        return isAllowRankingReduplicate;
    }

    public int getIs_sort() {
        return is_sort;
    }

    public String getQuestionDetail() {
        return questionDetail;
    }

    public String getQuestionName() {
        return questionName;
    }

    public int getQuestionType() {
        return questionType;
    }

    public int getTypes() {
        return types;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsAllowRankingReduplicate(int isAllowRankingReduplicate) {
        this.isAllowRankingReduplicate = isAllowRankingReduplicate;
    }

    public void setIs_sort(int is_sort) {
        this.is_sort = is_sort;
    }

    public void setQuestionDetail(String questionDetail) {
        this.questionDetail = questionDetail;
    }

    public void setQuestionName(String questionName) {
        this.questionName = questionName;
    }

    public void setQuestionType(int questionType) {
        this.questionType = questionType;
    }

    public void setTypes(int types) {
        this.types = types;
    }


}
