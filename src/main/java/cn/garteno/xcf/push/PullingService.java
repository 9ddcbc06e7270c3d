/*
 * A started, unbindable service. On each onStart it reads the UserBean stored under "userbean" and
 * puts its user id into a params map, using 0 when no bean is stored. A handler message with what
 * 0 runs the same step.
 */
package cn.garteno.xcf.push;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import cn.garteno.xcf.entity.UserBean;

import app.util.ObjectStorageUtils;

import java.util.HashMap;

public class PullingService extends Service {

    private static final String TAG = PullingService.class.getSimpleName();
    Context appContext;
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                postUserStatus();
            }
        }
    };

    private void postUserStatus() {
        HashMap<String, String> params = new HashMap<>();
        UserBean userBean = (UserBean) ObjectStorageUtils.readObject(appContext, "userbean");
        // For example, a stored user with id 42 gives "42", and no stored bean gives "0".
        params.put("userId", "" + (userBean == null ? 0 : userBean.getUserId()));
    }

    @Override
    public void onCreate() {
        // postUserStatus reads appContext. onCreate runs before onStart, so the field is set
        // before its first use.
        appContext = this;
        super.onCreate();

    }

    @Override
    public void onStart(Intent intent, int startId) {
        postUserStatus();
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding, so the service can only be started.
        return null;
    }
}
