/*
 * Tracks loading dialogs in one process-wide instance keyed by a tag; each show method builds a
 * LoadingDialog, shows it and registers it under the calling context's class name. Registration
 * and dismissal are synchronized on the manager, and each path that drops a dialog from the map
 * dismisses it first.
 */
package app.util2;

import android.content.Context;

import com.valvivia.framework.view.LoadingDialog;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class DialogManager {

    private static DialogManager instance;
    private ConcurrentHashMap<String, LoadingDialog> dialogs;

    private DialogManager() {
        dialogs = new ConcurrentHashMap<String, LoadingDialog>(3);
    }

    public static DialogManager getInstance() {
        // The outer check avoids the lock once the instance exists; the inner one stops two
        // threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (DialogManager.class) {
                if (instance == null) {
                    instance = new DialogManager();
                }
            }
        }
        return instance;
    }


    public synchronized void addDialog(String tag, LoadingDialog dialog) {

        // Once three or more dialogs are tracked, every one still showing is dismissed and
        // removed; dialogs no longer showing stay in the map.
        if (dialogs.size() >= 3) {

        Set<String> keys = dialogs.keySet();

        for (String key : keys) {
            LoadingDialog stored= dialogs.get(key);
                if (stored!=null&&stored.isShowing()) {
                    stored.dismiss();
                    dialogs.remove(key);
                }
            }
        }
        LoadingDialog previous = dialogs.get(tag);
        // Registering the same instance again leaves it showing; a different dialog already under
        // that tag is dismissed before being replaced.
        if (previous != null && previous != dialog) {
            previous.dismiss();
        }
        dialogs.put(tag, dialog);
    }


    public synchronized void dismissDialog(String tag) {
        if (dialogs.containsKey(tag)) {
            dialogs.get(tag).dismiss();
            dialogs.remove(tag);
        }
    }

    public synchronized void dismissAll() {
        Set<String> keys = dialogs.keySet();

        // The ConcurrentHashMap key view allows removal while it is being iterated, so entries can
        // be removed inside the loop.
        for (String key : keys) {
            dialogs.get(key).dismiss();

            dialogs.remove(key);
        }
    }

    public void showDialog(Context context) {
        LoadingDialog dialog = new LoadingDialog(context);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // Since the tag is the context's class name, a second call from the same context class
        // dismisses and replaces the earlier dialog.
        addDialog(context.getClass().getName(), dialog);
    }

    public void showCancelableDialog(Context context,boolean isCancelable) {
        LoadingDialog dialog = new LoadingDialog(context);
        dialog.setCancelable(isCancelable);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        addDialog(context.getClass().getName(), dialog);
    }

    public void showDialogWithOptions(Context context,boolean isCancelable,boolean isCancelableTouch) {
        LoadingDialog dialog = new LoadingDialog(context);
        dialog.setCancelable(isCancelable);
        dialog.setCanceledOnTouchOutside(isCancelableTouch);
        dialog.show();
        addDialog(context.getClass().getName(), dialog);
    }

}
