/*
 * Receives the push SDK's callbacks directly and routes a tapped notification by the "id" and
 * "type" in its extras JSON. The routing uses the same type-to-activity table, running-process
 * test and preference keys as JPushReceiver. Every custom message brings the app forward through
 * launchStartupActivity. A command result with a non-empty message is stored as the registration
 * id. The tag, alias, check-tag and mobile-number callbacks defer to the superclass; the arrival,
 * dismiss, register and connect callbacks only log.
 */
package cn.garteno.xcf.push;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.garteno.xcf.ui.ArticleActivity;
import cn.garteno.xcf.ui.EventDetailActivity;
import cn.garteno.xcf.ui.TopicDetailActivity;
import cn.garteno.xcf.ui.VotingDetailActivity;
import cn.garteno.xcf.ui.WelcomeActivity;
import cn.garteno.xcf.ui.kuchat.New_MomentsActivity;
import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import app.util.AndroidUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends JPushMessageReceiver {

	private static final String LOG_TAG = "PushMessageReceiver";

	/**
	 * 判断应用前后台并启动APP
	 */
	private void launchStartupActivity(Context context, CustomMessage customMessage) {

		// Makes the same three-way decision as JPushReceiver: do nothing if isAppOnTop passes with
		// 1, reopen the top activity if it passes with 100, otherwise start WelcomeActivity.
		if (!AndroidUtils.isAppOnTop(context, context.getPackageName(), 1)) {
			if (AndroidUtils.isAppOnTop(context, context.getPackageName(), 100)) {//在后台

				String topActivityClassName = AndroidUtils.getTopActivityClassName(context, context.getPackageName());
				if (!TextUtils.isEmpty(topActivityClassName)) {
					try {
						Intent startupIntent = new Intent(context, Class.forName(topActivityClassName));
						startupIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
						context.startActivity(startupIntent);
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					}
				}

			} else {//完全退出

				Intent startupIntent = new Intent(context, WelcomeActivity.class);
				startupIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				context.startActivity(startupIntent);

			}
		}

	}

	@Override
	public void onMessage(Context context, CustomMessage customMessage) {
		// Every custom message triggers the launch, whatever its content.
		Log.e(LOG_TAG, "[onMessage] "+ customMessage);
		//启动app
		launchStartupActivity(context, customMessage);
	}

	@Override
	public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
		// If this string is not valid JSON, the JSONException is printed and nothing opens.
		String extraJson = notificationMessage.notificationExtras;
		JSONObject object = null;
		try {
			object = new JSONObject(extraJson);
			String id = object.optString("id");
			String type = object.optString("type");
			// When the id or type is missing, WelcomeActivity starts directly. JPushReceiver, by
			// contrast, runs the foreground/background check in this case.
			if (TextUtils.isEmpty(id) || TextUtils.isEmpty(type)) {
				Intent intent = new Intent(context, WelcomeActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				context.startActivity(intent);
			} else {
				// For example, id "7" with type "8" gives articleId 7 and opens
				// New_MomentsActivity.
				int articleId = Integer.parseInt(id);
				int articleType = Integer.parseInt(type);
				Class<?> targetClass;
				// This is the same mapping as JPushReceiver: 1 Article; 2 and 5 Event; 3 Topic; 4,
				// 6 and 7 Voting; 8 and anything else Moments.
				switch (articleType) {
					case 1:
						targetClass = ArticleActivity.class;
						break;
					case 2:
						targetClass = EventDetailActivity.class;
						break;
					case 3:
						targetClass = TopicDetailActivity.class;
						break;
					case 4:
						targetClass = VotingDetailActivity.class;
						break;
					case 5:
						targetClass = EventDetailActivity.class;
						break;
					case 6:
						targetClass = VotingDetailActivity.class;
						break;
					case 7:
						targetClass = VotingDetailActivity.class;
						break;
					case 8:
						targetClass = New_MomentsActivity.class;
						break;
					default:
						targetClass = New_MomentsActivity.class;
						break;
				}
				// 判断程序进程是否已在运行
				ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
				boolean isAppRunning = false;
				List<ActivityManager.RunningAppProcessInfo> list =
						am.getRunningAppProcesses();
				// The app counts as running only if some process name equals the package name.
				for (ActivityManager.RunningAppProcessInfo info : list) {
					if (info.processName.equals(context.getPackageName())) {
						isAppRunning = true;
						break;
					}
				}
				if (isAppRunning == true) {
					System.err.println("333333333333333333333");
					Intent targetIntent = new Intent(context, targetClass);
					targetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					//给跳转界面传递值
					Bundle extras = new Bundle();
					// The target receives only the int id under "id".
					extras.putInt("id", articleId);
					targetIntent.putExtras(extras);
					context.startActivity(targetIntent);
				} else {
					System.err.println("2222222222222222222");
					// Both values are saved as strings under "sp_p_id" and "sp_p_type", and the
					// app starts at WelcomeActivity instead of the target.
					AndroidUtils.putSharedPreferenceString(context, context.getPackageName(), "sp_p_id", "" + id);
					AndroidUtils.putSharedPreferenceString(context, context.getPackageName(), "sp_p_type", "" + type);
					Intent startupIntent = new Intent(context, WelcomeActivity.class);
					startupIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					context.startActivity(startupIntent);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onRegister(Context context, String registrationId) {
		Log.e(LOG_TAG, "[onRegister] "+registrationId);
	}

	@Override
	public void onConnected(Context context, boolean isConnected) {
		Log.e(LOG_TAG, "[onConnected] "+isConnected);
	}

	@Override
	public void onCommandResult(Context context, CmdMessage cmdMessage) {
		Log.e(LOG_TAG, "[onCommandResult] "+cmdMessage);
		// Accepts only a non-null result with a non-empty msg. That value overwrites the
		// registration id that JPushReceiver stores under the same key.
		if (cmdMessage != null&&!TextUtils.isEmpty(cmdMessage.msg)) {
			AndroidUtils.putSharedPreferenceString(context, context.getPackageName(), "sp_jpush_registration_id", cmdMessage.msg);
		}
	}

	@Override
	public void onMultiActionClicked(Context context, Intent intent) {

	}

	@Override
	public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
		Log.e(LOG_TAG, "[onNotifyMessageArrived] "+notificationMessage);
	}

	@Override
	public void onNotifyMessageDismiss(Context context, NotificationMessage notificationMessage) {
		Log.e(LOG_TAG, "[onNotifyMessageDismiss] "+notificationMessage);
	}

	@Override
	public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
		// Tag results go to the superclass; the same holds for the check-tag, alias and
		// mobile-number callbacks below.
		super.onTagOperatorResult(context, jPushMessage);
	}

	@Override
	public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
		super.onCheckTagOperatorResult(context, jPushMessage);
	}

	@Override
	public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
		super.onAliasOperatorResult(context, jPushMessage);
	}

	@Override
	public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
		super.onMobileNumberOperatorResult(context, jPushMessage);
	}
}
