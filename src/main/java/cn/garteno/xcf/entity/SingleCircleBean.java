/*
 * Holds one circle post as public String fields with no accessors, so even id, status and the
 * flags are text.
 */
package cn.garteno.xcf.entity;

import java.io.Serializable;

/**
 * 圈子Bean
 */
public class SingleCircleBean implements Serializable {

    private static final long serialVersionUID = 8101712429744321877L;
    public String id;
    public String content;
    /**
     * The four image slots are separate fields, and unused ones stay null.
     */
    public String image1;
    public String image2;
    public String image3;
    public String image4;
    public String userid;
    public String createtime;
    public String type;
    public String linkTitle;
    public String linkUrl;
    public String status;
    public String deleteFlag;
    public String readPermissonType;

}
