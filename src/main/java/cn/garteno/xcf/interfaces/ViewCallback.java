package cn.garteno.xcf.interfaces;

public interface ViewCallback {

    void onShow();

    void onHide();

    boolean onToggle(boolean show);

    void onResult2(Object result);

    void onRefresh();

    void onReset();

}
