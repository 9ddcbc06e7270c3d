package app.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

/**
 * Screen sizes, string preferences kept in a named file, the soft keyboard and running tasks.
 * A preference that was never written reads as "", so callers may compare or join it directly.
 */
public class AndroidUtils {

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dipToPx(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int getScreenWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The "screenSize" the content pages take: the screen width in pixels, as BaseActivity sends it.
     */
    public static int getScreenSize(Activity activity) {
        return getScreenWidth(activity);
    }

    public static String getSharedPreferenceString(Context context, String prefsName, String key) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(key, "");
    }

    public static String getStringByName(Context context, String prefsName, String key) {
        return getSharedPreferenceString(context, prefsName, key);
    }

    public static void putSharedPreferenceString(Context context, String prefsName, String key, String value) {
        context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    public static void clearSharedPreferences(Context context, String prefsName) {
        context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().clear().commit();
    }

    /**
     * True when one of the top maxTasks running tasks shows an activity of packageName: with 1, the
     * app is in front; with a large number, the app is still running behind others.
     */
    public static boolean isAppOnTop(Context context, String packageName, int maxTasks) {
        return getTopActivityClassName(context, packageName, maxTasks) != null;
    }

    public static String getTopActivityClassName(Context context, String packageName) {
        return getTopActivityClassName(context, packageName, 100);
    }

    private static String getTopActivityClassName(Context context, String packageName, int maxTasks) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(maxTasks);
        if (tasks != null) {
            for (ActivityManager.RunningTaskInfo task : tasks) {
                if (task.topActivity != null && packageName.equals(task.topActivity.getPackageName())) {
                    return task.topActivity.getClassName();
                }
            }
        }
        return null;
    }

    public static void hideSoftInput(TextView view, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showSoftInput(EditText editText, Context context) {
        showSoftInput2(editText, context);
    }

    public static void showSoftInput2(TextView view, Context context) {
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void setBoldText(TextView textView) {
        textView.getPaint().setFakeBoldText(true);
    }

    /**
     * Sizes a list that sits inside a scrolling parent to the summed height of all its rows.
     */
    public static void setListViewHeightByChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(0, 0);
            height += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }

    /**
     * A title field: one line.
     */
    public static void configureEditText(EditText editText) {
        editText.setSingleLine(true);
    }
}
