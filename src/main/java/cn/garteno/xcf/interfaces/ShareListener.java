/*
 * Callbacks covering a share on a SHARE_MEDIA platform: start, result, cancel, and a show/hide
 * toggle.
 */
package cn.garteno.xcf.interfaces;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface ShareListener {


    void onShareStart(SHARE_MEDIA platform);

    void onShareResult(SHARE_MEDIA platform, Object result);

    void onShareCancel(SHARE_MEDIA platform);

    void onShareToggle(SHARE_MEDIA platform, boolean show);
}
