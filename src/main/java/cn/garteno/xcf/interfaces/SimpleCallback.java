/*
 * Minimal callback interface with one method, onNotify, that takes no arguments.
 */
package cn.garteno.xcf.interfaces;

public interface SimpleCallback {

    void onNotify();

}
