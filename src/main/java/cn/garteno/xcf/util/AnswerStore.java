/*
 * Keeps survey answers on the device as a JSON list of AnswerBean in the app's package-named
 * SharedPreferences, and builds the JSON body for submitting a vote. Stored lists are keyed by
 * "sp_qn" plus the item id plus a suffix. getAnswersJson and the write path take that suffix from
 * the stored "qn_id" preference, while the per-question lookups append the serial page id. Each
 * update reads the stored list, drops the entries for one question id and writes the whole list
 * back. A second, per-user preference file, named by package name plus the current user id,
 * records when a user first answered an item.
 */
package cn.garteno.xcf.util;

import android.content.Context;
import android.text.TextUtils;

import app.util.AndroidUtils;
import app.util.GsonUtils;
import cn.garteno.xcf.entity.AnswerBean;
import cn.garteno.xcf.interfaces.App;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 回答数据的生成，转化，本地保存
 * 
 */
public class AnswerStore {
	/**
	 * 清除问卷项本地保存的回答的数据
	 */
	public static void resetAnswers(Context context, int queItemId) {
		// Writes an empty string rather than removing the key, so readers that test with
		// TextUtils.isEmpty treat the item as having no answers.
		AndroidUtils.putSharedPreferenceString(context, context.getPackageName(), "sp_qn" + queItemId + AndroidUtils.getSharedPreferenceString(context, context.getPackageName(), "qn_id"), "");
	}

	/**
	 * 删除 某页 一道题的答案
	 */
	public static void removeAnswer(Context context, int queItemId, int serialPageId, int queId) {
		// Key example: queItemId 5 and serialPageId 2 give "sp_qn52", because the two numbers are
		// joined without a separator.
		String spKey = "sp_qn" + queItemId + serialPageId;
		String localSaved = AndroidUtils.getSharedPreferenceString(context, context.getPackageName(), spKey);
		List<AnswerBean> newSaved;
		// With nothing stored the method does nothing. Otherwise every entry for queId is filtered
		// out, and the remainder, possibly empty, is written back through saveAnswersJson.
		if (!TextUtils.isEmpty(localSaved)) {
			newSaved = new ArrayList<AnswerBean>();
			Type listType = new TypeToken<List<AnswerBean>>() {
			}.getType();
			List<AnswerBean> savedAnswers = GsonUtils.fromJsonList(localSaved, listType);
			for (AnswerBean a : savedAnswers) {
				if (a.getQuId() == queId) {
					continue;
				}
				newSaved.add(a);
			}
			saveAnswersJson(context, queItemId, GsonUtils.toJson(newSaved, listType));
		}
	}

	/**
	 * 清除当前用户的本地记录
	 */
	public static void clearUserRecords(Context context, int queItemId) {
		// Wipes the whole per-user preference file, including the first-answer timestamps written
		// by markIfAbsent for every item of the current user.
		AndroidUtils.clearSharedPreferences(context, context.getPackageName().toString() + App.getUserBean().getUserId());
	}

	/**
	 * 转换成服务器所需要的提交格式
	 * 
	 * @param uId
	 *            投票人员ID
	 * @param qnId
	 *            问卷项ID
	 * @param phoneOs
	 *            移动终端平台
	 * @param isPartition
	 *            是否分区
	 */
	public static JSONObject buildSubmitParams(String uId, String qnId, String phoneOs, String user_data_id,
			String log, String lat, String isPartition, String atId, String vcode, String smsCode) {
		// Values go in under the server's field names, some of which differ from the parameter
		// names: phoneOs becomes "osTypeVersion", user_data_id becomes "voteAddr" and smsCode
		// becomes "smscode". If a put throws, the error is only logged and the object is returned
		// with the fields set so far.
		JSONObject object = new JSONObject();
		try {
			object.put("uId", uId);
			object.put("qnId", qnId);
			object.put("osTypeVersion", phoneOs);
			object.put("voteAddr", user_data_id);
			object.put("log", log);
			object.put("lat", lat);
			object.put("isPartition", isPartition);
			object.put("atId", atId);
			object.put("vcode", vcode);
			object.put("smscode", smsCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;
	}

	/**
	 * 读取本地保存的回答数据 json
	 */
	public static String getAnswersJson(Context context, int queItemId) {
		String ret = "";
		// Reads the same key that saveAnswersJson writes, so it returns the whole stored list for
		// the item as JSON text, or whatever the preference helper returns when the key is absent.
		ret = AndroidUtils.getSharedPreferenceString(context, context.getPackageName(), "sp_qn" + queItemId + AndroidUtils.getSharedPreferenceString(context, context.getPackageName(), "qn_id"));
		return ret;
	}

	/**
	 * 查找某道题已保存的回答数据
	 */
	public static List<AnswerBean> getAnswersByQuestion(Context context, int queItemId, int serialPageId, int queId) {
		// Returns null when nothing is stored under the page key, and an empty list when entries
		// exist but none has question id queId, so callers must handle both cases.
		List<AnswerBean> ret = null;
		String spKey = "sp_qn" + queItemId + serialPageId;
		String answersJson = AndroidUtils.getSharedPreferenceString(context, context.getPackageName(), spKey);
		if (TextUtils.isEmpty(answersJson)) {
			return null;
		}
		ret = new ArrayList<AnswerBean>();
		if (!TextUtils.isEmpty(answersJson)) {
			Type returnType = new TypeToken<List<AnswerBean>>() {
			}.getType();
			List<AnswerBean> answers = GsonUtils.fromJsonList(answersJson, returnType);
			for (AnswerBean a : answers) {
				if (a.getQuId() == queId) {
					ret.add(a);
				}
			}
		}
		return ret;
	}

	/**
	 * 是否曾经填写过该答案
	 */
	public static boolean hasAnswer(Context context, int queItemId, int serialPageId, int queId) {
		// Uses the same page key as getAnswersByQuestion and returns true as soon as one stored
		// entry has question id queId.
		String spKey = "sp_qn" + queItemId + serialPageId;
		String localSaved = AndroidUtils.getSharedPreferenceString(context, context.getPackageName(), spKey);
		if (!TextUtils.isEmpty(localSaved)) {
			Type listType = new TypeToken<List<AnswerBean>>() {
			}.getType();
			List<AnswerBean> savedAnswers = GsonUtils.fromJsonList(localSaved, listType);
			for (AnswerBean a : savedAnswers) {
				if (a.getQuId() == queId) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Reads from the per-user preference file (package name followed by the current user id), the
	 * same file that markIfAbsent writes and clearUserRecords wipes.
	 */
	private static String getUserPref(Context context, String key) {
		return AndroidUtils.getSharedPreferenceString(context, context.getPackageName() + App.getUserBean().getUserId(), key);
	}

	/**
	 * 本地保存回答
	 */
	public static void saveAnswers(Context context, int queItemId, List<AnswerBean> answers) {
		// Works on the list last written by saveAnswersJson for this item, starting from an empty
		// list when nothing is stored.
		List<AnswerBean> savedAnswers = null;
		Type listType = new TypeToken<List<AnswerBean>>() {
		}.getType();
		// 删除旧结果
		String localSaved = getAnswersJson(context, queItemId);
		List<AnswerBean> newSaved = new ArrayList<AnswerBean>();
		if (!TextUtils.isEmpty(localSaved)) {
			savedAnswers = GsonUtils.fromJsonList(localSaved, listType);
		} else {
			savedAnswers = new ArrayList<AnswerBean>();
		}
		// Every stored entry whose question id equals that of the first new answer is dropped, so
		// the whole answer set of one question is replaced at once, and answers should hold
		// entries of a single question. If answers is empty and something is already stored,
		// answers.get(0) throws IndexOutOfBoundsException.
		for (AnswerBean a : savedAnswers) {
			if (a.getQuId() == answers.get(0).getQuId()) {
				continue;
			}
			newSaved.add(a);
		}

		// 添加新纪录
		for (AnswerBean a : answers) {
			// New entries are appended, so a re-answered question moves to the end of the stored
			// list.
			newSaved.add(a);
		}
		saveAnswersJson(context, queItemId, GsonUtils.toJson(newSaved, listType));
	}

	private static void saveAnswersJson(Context context, int queItemId, String newSavedJson) {
		// The key is "sp_qn" + queItemId + the stored "qn_id" value; for example, item 5 with
		// qn_id "7" gives "sp_qn57". The previous list is overwritten as a whole.
		AndroidUtils.putSharedPreferenceString(context, context.getPackageName(), "sp_qn" + queItemId + AndroidUtils.getSharedPreferenceString(context, context.getPackageName(), "qn_id"), newSavedJson);
	}

	/**
	 * 本地保存是否首投
	 */
	public static boolean markIfAbsent(Context context, int queItemId) {
		String collection = context.getPackageName().toString() + App.getUserBean().getUserId();
		// Joins the user id and the item id without a separator; for example, user 12 and item 3
		// give "123".
		String key = "" + App.getUserBean().getUserId() + queItemId;
		boolean ret = false;
		// 首问
		if (TextUtils.isEmpty(getUserPref(context, key))) {
			AndroidUtils.putSharedPreferenceString(context, collection, key, new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date()));
			ret = true;
		}
		return ret;
	}
}
