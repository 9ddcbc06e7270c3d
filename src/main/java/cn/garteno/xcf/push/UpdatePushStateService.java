/*
 * Reports the stored registration id together with the logged-in user id to the server every three
 * minutes. onStart runs uploadPushState once, and that method then re-posts handler message 0
 * after 180000 ms on every run. The loop ends when onDestroy clears the handler. A request is sent
 * only when the app passes isAppOnTop with 1, "sp_userid" holds a nonzero number, and a
 * registration id is stored.
 */
package cn.garteno.xcf.push;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.garteno.xcf.network.ApiUrls;
import cn.garteno.xcf.network.XcfResponse;

import app.util.AndroidUtils;
import app.request.config.Request;
import app.http.RequestHelper;
import app.http.mode.EncryptType;

import java.util.HashMap;

public class UpdatePushStateService extends Service {


    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                uploadPushState();
            }
        }
    };

    private void uploadPushState() {
        // The reschedule at the end of this method runs whether or not this branch is taken, so
        // the loop continues even while the app is not on top.
        if (AndroidUtils.isAppOnTop(this, this.getPackageName(), 1)) {
            String url = ApiUrls.PhoneUrls.updateDeviceSendTimeUrl;

            int userId;
            String strUserId = AndroidUtils.getSharedPreferenceString(UpdatePushStateService.this, this.getPackageName(), "sp_userid");
            // An empty "sp_userid" gives 0, and 0 skips the request.
            if (!TextUtils.isEmpty(strUserId)) {
                userId = Integer.parseInt(strUserId);
            } else {
                userId = 0;
            }
            String registrationId = AndroidUtils.getSharedPreferenceString(UpdatePushStateService.this, this.getPackageName(), "sp_jpush_registration_id");
            Log.e("UpdatePushStateService", "userId-->" + userId);
            // Both a user id and a registration id are needed. Missing either one only waits for
            // the next three-minute run.
            if (0 == userId || TextUtils.isEmpty(registrationId)) {

            } else {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("userid", "" + userId);
                hashMap.put("registrationid", registrationId);
                Request.registerString(ApiUrls.PhoneUrls.updateDeviceSendTimeUrl);
                // Sends userid and registrationid as the request parameters to the
                // device-send-time URL, with EncryptType.NONE and XcfResponse as the response
                // class.
                RequestHelper.getWithCipher(url, UpdatePushStateService.this, hashMap, EncryptType.NONE, XcfResponse.class, 1, false);
            }
        }

        //每3分钟执行一次
        handler.sendEmptyMessageDelayed(0, 180000);
    }

    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public void onDestroy() {
        // Clearing every pending message stops the three-minute loop. Without this, the handler
        // would keep calling uploadPushState after the service is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // Starts the self-rescheduling loop.
        uploadPushState();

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
        return null;
    }
}
