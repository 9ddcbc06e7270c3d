/*
 * Declares an empty subclass of the push SDK's JCommonService, adding no behaviour of its own.
 */
package cn.garteno.xcf.push;

import cn.jpush.android.service.JCommonService;

public class JPushService extends JCommonService {
}
