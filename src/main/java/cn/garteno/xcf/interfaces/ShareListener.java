package cn.garteno.xcf.interfaces;

public interface ShareListener {


    void onShareStart(com.umeng.socialize.b.c_2 platform);

    void onShareResult(com.umeng.socialize.b.c_2 platform, Object result);

    void onShareCancel(com.umeng.socialize.b.c_2 platform);

    void onShareToggle(com.umeng.socialize.b.c_2 platform, boolean show);
}
