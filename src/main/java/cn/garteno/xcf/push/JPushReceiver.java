/*
 * Handles the push SDK's broadcast intents by action: it saves the registration id, logs messages,
 * notifications and connection changes, and opens a screen when a notification is tapped. For a
 * tap, the "cn.jpush.android.EXTRA" JSON supplies an id and a numeric type, and the type picks the
 * activity to open. If the app's process is running, that activity starts with the id as an int
 * extra. If not, the id and type are saved to shared preferences and WelcomeActivity starts
 * instead. launchStartupActivity brings the app forward when the extra lacks an id or type, and
 * when a custom notification is opened.
 */
package cn.garteno.xcf.push;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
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

import app.util.AndroidUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class JPushReceiver extends BroadcastReceiver {
	private static final String LOG_TAG = "JPush";
	/**
	 * 打印所有的 intent extra 数据
	 */
	private static String dumpBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}
	/**
	 * 判断应用前后台并启动APP
	 */
	private void launchStartupActivity(Context context) {

		// Does nothing when isAppOnTop passes with 1. Otherwise, passing with 100 is treated as
		// the app being in the background, and failing as the app having fully exited.
		if (!AndroidUtils.isAppOnTop(context, context.getPackageName(), 1)) {
			if (AndroidUtils.isAppOnTop(context, context.getPackageName(), 100)) {//在后台

				// Reopens the recorded top activity by reflection. If the name is empty, or the
				// class cannot be found, nothing is launched.
				String topActivityClassName = AndroidUtils.getTopActivityClassName(context, context.getPackageName());
				if (!TextUtils.isEmpty(topActivityClassName)) {
					try {
						Intent startupIntent = new Intent(context, Class.forName(topActivityClassName));
						// NEW_TASK is required to start an activity from a receiver's non-activity
						// context. CLEAR_TOP with SINGLE_TOP reuses an instance already in the
						// task instead of stacking a new one.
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
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		Log.e(LOG_TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + dumpBundle(bundle));

		if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
			String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
			Log.e(LOG_TAG, "[MyReceiver] 接收Registration Id : " + regId);
			// Stored in the preferences named after the package, under the same key that
			// UpdatePushStateService reads and that MyReceiver.onCommandResult also writes.
			AndroidUtils.putSharedPreferenceString(context, context.getPackageName(), "sp_jpush_registration_id", regId);

		} else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
			Log.e(LOG_TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));

		} else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
			Log.e(LOG_TAG, "[MyReceiver] 接收到推送下来的通知");
			// getInt yields 0 when the key is absent.
			int notificationId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
			Log.e(LOG_TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notificationId);

		} else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
			Log.e(LOG_TAG, "[MyReceiver] 用户点击打开了通知");
			Log.e(LOG_TAG,bundle.toString());

			/*
			 * 解析json数据
			 * */
			if (bundle.containsKey("cn.jpush.android.EXTRA")) {
				String extraJson = (String) bundle.get("cn.jpush.android.EXTRA");
				JSONObject object = null;
				try {
					object = new JSONObject(extraJson);
					// optString returns "" for a missing key, so the emptiness check below catches
					// an absent id or type.
					String id = object.optString("id");
					String type = object.optString("type");


					if (TextUtils.isEmpty(id) || TextUtils.isEmpty(type)) {
						launchStartupActivity(context);
					} else {
						// Both values must be decimal integers. For example, id "42" and type "2"
						// give articleId 42 and articleType 2.
						int articleId = Integer.parseInt(id);
						int articleType = Integer.parseInt(type);
						Class<?> targetClass;
						// Type 1 opens ArticleActivity; 2 and 5 open EventDetailActivity; 3 opens
						// TopicDetailActivity; 4, 6 and 7 open VotingDetailActivity; 8 and any
						// other value open New_MomentsActivity.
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
						ActivityManager am = (ActivityManager)context
								.getSystemService(Context.ACTIVITY_SERVICE) ;
						boolean isAppRunning=false;
						List<ActivityManager.RunningAppProcessInfo> list =
								am.getRunningAppProcesses();
						// The app counts as running only if a process has exactly the package name
						// as its name.
						for(ActivityManager.RunningAppProcessInfo info: list){
							if(info.processName.equals(context.getPackageName())){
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
							// Only the id travels to the target, as an int under "id". The type
							// has already been used to choose the class.
							extras.putInt("id", articleId);
							targetIntent.putExtras(extras);
							context.startActivity(targetIntent);
						} else {
							System.err.println("2222222222222222222");
							// The raw id and type strings are kept under "sp_p_id" and
							// "sp_p_type", and only WelcomeActivity is started here.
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


		} else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
			Log.e(LOG_TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

		} else if("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
			// Defaults to false when the extra is missing.
			boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
			Log.e(LOG_TAG, "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);

		} else if ("cn.jpush.android.intent.CUSTOM_NOTIFICATION_OPENED".equals(intent.getAction())) {
			Log.e(LOG_TAG, "[MyReceiver] 用户点击打开了自定义通知");
			// Opening a custom notification only brings the app forward; it does not route to any
			// content.
			launchStartupActivity(context);

		} else {
			Log.e(LOG_TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}
}
