/*
 * Stand-in for the UMeng share SDK (not served): the platforms the app names.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, QZONE, WEIXIN, WEIXIN_CIRCLE, SINA, TENCENT, DOUBAN, FACEBOOK, GOOGLEPLUS
}
