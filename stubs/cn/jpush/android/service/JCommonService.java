/*
 * Stand-in for the JPush push SDK's long-lived service (the SDK and its server can't be had here).
 * It keeps no connection and cannot be bound.
 */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
