/*
 * Stand-in for the JPush push SDK's callback receiver (the SDK and its server can't be had here).
 * No message arrives by itself: a run hands one over as a broadcast with the action and extras
 * that the app's own JPushReceiver reads, and onReceive turns it into the matching callback:
 *   cn.jpush.android.intent.REGISTRATION            REGISTRATION_ID  -> onRegister
 *   cn.jpush.android.intent.CONNECTION              CONNECTION_CHANGE -> onConnected
 *   cn.jpush.android.intent.MESSAGE_RECEIVED        MESSAGE          -> onMessage
 *   cn.jpush.android.intent.COMMAND_RESULT          MESSAGE          -> onCommandResult
 *   cn.jpush.android.intent.NOTIFICATION_RECEIVED   EXTRA            -> onNotifyMessageArrived
 *   cn.jpush.android.intent.NOTIFICATION_OPENED     EXTRA            -> onNotifyMessageOpened
 * (extra keys are prefixed "cn.jpush.android."). Other callbacks are there to be overridden.
 */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {

    private static final String ACTION = "cn.jpush.android.intent.";
    private static final String EXTRA = "cn.jpush.android.";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ((ACTION + "REGISTRATION").equals(action)) {
            onRegister(context, intent.getStringExtra(EXTRA + "REGISTRATION_ID"));
        } else if ((ACTION + "CONNECTION").equals(action)) {
            onConnected(context, intent.getBooleanExtra(EXTRA + "CONNECTION_CHANGE", false));
        } else if ((ACTION + "MESSAGE_RECEIVED").equals(action)) {
            onMessage(context, new CustomMessage(intent.getStringExtra(EXTRA + "MESSAGE")));
        } else if ((ACTION + "COMMAND_RESULT").equals(action)) {
            onCommandResult(context, new CmdMessage(intent.getStringExtra(EXTRA + "MESSAGE")));
        } else if ((ACTION + "NOTIFICATION_RECEIVED").equals(action)) {
            onNotifyMessageArrived(context, new NotificationMessage(intent.getStringExtra(EXTRA + "EXTRA")));
        } else if ((ACTION + "NOTIFICATION_OPENED").equals(action)) {
            onNotifyMessageOpened(context, new NotificationMessage(intent.getStringExtra(EXTRA + "EXTRA")));
        }
    }

    public void onRegister(Context context, String registrationId) {
    }

    public void onConnected(Context context, boolean isConnected) {
    }

    public void onMessage(Context context, CustomMessage customMessage) {
    }

    public void onCommandResult(Context context, CmdMessage cmdMessage) {
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
    }

    public void onNotifyMessageDismiss(Context context, NotificationMessage notificationMessage) {
    }

    public void onMultiActionClicked(Context context, Intent intent) {
    }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
    }
}
