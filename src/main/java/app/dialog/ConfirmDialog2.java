/*
 * Builds its AlertDialog in onCreateDialog from the title, message and showCancel flag given to
 * the constructor; the callback comes separately through setCallback and is read only when the
 * confirm button is pressed.
 */
package app.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import cn.garteno.xcf.interfaces.SimpleCallback;

/**
 * Asks the user to confirm an action; confirming notifies the callback. With showCancel a
 * cancel button closes it without notice.
 */
public class ConfirmDialog2 extends DialogFragment {

    private String title;
    private boolean showCancel;
    private String message;
    private SimpleCallback callback;

    /**
     * The framework needs a public empty constructor to recreate the fragment.
     */
    public ConfirmDialog2() {
    }

    public ConfirmDialog2(String title, boolean showCancel, String message) {
        this.title = title;
        this.showCancel = showCancel;
        this.message = message;
    }

    public void setCallback(SimpleCallback callback) {
        this.callback = callback;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setTitle(title).setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Without a callback, confirming only closes the dialog.
                        if (callback != null) {
                            callback.onNotify();
                        }
                    }
                });
        if (showCancel) {
            // A null listener makes the cancel button just close the dialog.
            builder.setNegativeButton("取消", null);
        }
        return builder.create();
    }
}
