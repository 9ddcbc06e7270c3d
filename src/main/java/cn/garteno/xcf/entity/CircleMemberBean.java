package cn.garteno.xcf.entity;

/**
 * A member of a circle. Nothing reads its fields yet.
 */
public class CircleMemberBean {
}
