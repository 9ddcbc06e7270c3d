/*
 * Keeps one process-wide list of weakly referenced activities and finishes them by class, by
 * match, from the top, or all at once. pushActivity creates the list on its first call, so
 * findActivity, getTopActivity and getActivityCount, which read it without a null check, need a
 * push first; the finish methods catch the resulting exception instead. Because references are
 * weak, a destroyed activity can be collected while its entry stays until removeActivity or a
 * finish loop drops it.
 */
package cn.garteno.xcf.util;

import android.app.Activity;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.ListIterator;

/**
 * 堆栈管理类
 *
 */
public class ActivityStackManager {

    private static final String TAG = "ActivityStackManager";
    /**
     * Activity 堆栈
     */
    private SimpleStack<WeakReference<Activity>> activityStack;
    /**
     * 单例模式
     */
    private volatile static ActivityStackManager instance;

    /**
     * 单例模式
     */
    private ActivityStackManager() {

    }

    /**
     * Finishing is requested for every tracked activity and the list is emptied before the process
     * kills itself.
     */
    public void exitApp() {
        finishAllActivities();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * 获取当前实例，单例模式
     */
    public static ActivityStackManager getInstance() {
        // Double-checked locking: the outer check skips the lock once the instance exists, the
        // inner one stops two racing threads from each creating one, and the volatile field keeps
        // a half-built instance from being seen.
        if (instance == null) {
            synchronized (ActivityStackManager.class) {
                if (instance == null) {
                    instance = new ActivityStackManager();
                }
            }
        }
        return instance;
    }

    /**
     * 把当前Activity放入栈中
     */
    public void pushActivity(WeakReference<Activity> activity) {
        if (activityStack == null) {
            activityStack = new SimpleStack<>();
        }
        activityStack.push(activity);
    }

    /**
     * 查找
     */
    public Activity findActivity(Class<?> clazz) {
        // Matches the exact runtime class, so a subclass of clazz is not found; cleared references
        // are skipped but left in the list.
        for (WeakReference<Activity> activityRef : activityStack.getList()) {
            Activity activity = activityRef.get();
            if (activity != null && activity.getClass().equals(clazz))
                return activity;
        }
        return null;
    }


    public SimpleStack<WeakReference<Activity>> getActivityStack() {
        return activityStack;
    }

    /**
     * 获取栈顶Activity（堆栈中最后一个压入的）
     */
    public Activity getTopActivity() {
        Activity activity = activityStack.peek().get();
        if (null == activity)
            return null;
        return activityStack.peek().get();
    }

    /**
     * 直接结束指定类名的Activity
     */
    public void finishActivity(Class<?> cls) {
        try {
            // The list iterator allows removal mid-loop: cleared references met before the match
            // are dropped, and only the first activity whose class is exactly cls is removed and
            // finished; exceptions are swallowed without logging.
            for (ListIterator<WeakReference<Activity>> iterator = activityStack.getList().listIterator(); iterator
                    .hasNext(); ) {
                Activity activity = iterator.next().get();
                if (activity == null) {
                    iterator.remove();
                    continue;
                }
                if (activity.getClass() == cls) {
                    iterator.remove();
                    activity.finish();
                    break;
                }
            }

        } catch (Exception e) {
        }
    }

    /**
     * 查找到第一个符合条件的Activity并把它finish掉
     */
    public void finishMatchingActivity(WeakReference<Activity> matcher) {
        try {
            for (Iterator<WeakReference<Activity>> iterator = activityStack.getList().iterator(); iterator
                    .hasNext(); ) {
                WeakReference<Activity> activity = iterator.next();
                if (activity.get() == null) {
                    iterator.remove();
                    continue;
                }
                // Matches by class name, so it finishes the first entry of the same class as the
                // matcher's activity, which need not be the matcher itself.
                if (activity.get().getClass().getName().equals(matcher.get().getClass().getName())) {
                    // 如果找到了匹配的Activity,则就不在查看其他的
                    iterator.remove();
                    activity.get().finish();
                    break;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }

    }

    /**
     * 清空整个栈
     */
    public void finishAllActivities() {
        try {
            // Entries are removed whether or not their activity is still alive, so the list is
            // empty afterwards.
            for (ListIterator<WeakReference<Activity>> iterator = activityStack.getList().listIterator(); iterator
                    .hasNext(); ) {
                Activity activity = iterator.next().get();
                if (activity != null) {
                    activity.finish();
                }

                iterator.remove();
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * 结束指定class以上的Activity
     *
     * @param cls 指定类
     */
    @SuppressWarnings("rawtypes")
    public void finishActivitiesUntil(Class cls) {
        try {
            int i = 0;
            // Walks from index 0 and returns at the first live entry of class cls; entries before
            // it are passed to finishMatchingActivity.
            for (; i < activityStack.size(); i++) {
                WeakReference<Activity> activity = activityStack.getList().get(i);
                if (activity.get() != null && activity.get().getClass().equals(cls)) {
                    return;
                }
                if (activityStack.getList().get(i) != null) {
                    int sizeBefore = activityStack.size();
                    finishMatchingActivity(activity);
                    // A removal shifts later entries down one slot, so i steps back to recheck the
                    // same index; e.g. removing index 0 of three entries leaves two, and index 0
                    // is checked next.
                    if (activityStack.size() < sizeBefore) {
                        i--;
                    }
                }
            }

        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }

    }

    /**
     * 结束栈顶的Activity
     */
    public void finishTopActivity() {
        try {
            finishMatchingActivity(activityStack.peek());
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }

    }

    /**
     * 移除Activity
     */
    public void removeActivity(WeakReference<Activity> activity) {
        if (null != activityStack) {
            activityStack.remove(activity);
        }
    }

    /**
     * 获取Activity的总数
     */
    public int getActivityCount() {
        return this.activityStack.size();
    }
}
