/*
 * Holds one user's name and id as public strings, with no accessors.
 */
package cn.garteno.xcf.entity;

import java.io.Serializable;

/**
 * 点赞人列表实体
 */
public class PraiseListEntity implements Serializable {
    private static final long serialVersionUID = -4176125769526472750L;

    public String commentUserName;
    public String commentUserId;

}
