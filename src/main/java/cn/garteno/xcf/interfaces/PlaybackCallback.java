package cn.garteno.xcf.interfaces;

public interface PlaybackCallback {

    void onStart2();

    void onPause2();

    void onResume2();

    void onStop();

    void onCancel2();

}
