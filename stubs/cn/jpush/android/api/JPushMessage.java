/*
 * Stand-in for the JPush push SDK's tag/alias operation result (the SDK can't be had here). The app
 * only passes it along; no operation is ever made, so none is delivered.
 */
package cn.jpush.android.api;

public class JPushMessage {
}
