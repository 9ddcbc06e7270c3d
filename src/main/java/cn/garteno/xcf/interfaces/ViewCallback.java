/*
 * Callbacks for show and hide, a boolean real-user check, loaded data, refresh and reset.
 */
package cn.garteno.xcf.interfaces;

public interface ViewCallback {

    void onShow();

    void onHide();

    boolean onRealUserChecked(boolean realUser);

    void onDataLoaded(Object result);

    void onRefresh();

    void onReset();

}
