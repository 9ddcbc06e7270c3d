/*
 * Declares an empty class with no fields or methods, so its instances carry no data of their own.
 */
package cn.garteno.xcf.entity;

public class EventSummaryBean {
}
