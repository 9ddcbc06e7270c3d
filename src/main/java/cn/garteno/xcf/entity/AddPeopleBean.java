package cn.garteno.xcf.entity;

/**
 * A person who can be added to a circle. Nothing reads its fields yet.
 */
public class AddPeopleBean {
}
