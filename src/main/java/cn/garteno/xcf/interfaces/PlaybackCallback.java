/*
 * Callback set for content and menu attachment, stopping, and toggling the menu.
 */
package cn.garteno.xcf.interfaces;

public interface PlaybackCallback {

    void onContentAttached();

    void onMenuAttached();

    void onSecondaryMenuAttached();

    void onStop();

    void toggleMenu();

}
