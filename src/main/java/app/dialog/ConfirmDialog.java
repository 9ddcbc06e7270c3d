/*
 * Wraps one AlertDialog built in the constructor; each button click goes through click, which
 * reports its fixed position to whatever callback is set at that moment, and closing the dialog
 * reports to the dismiss listener.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Alert with a title, a message, an optional cancel button and up to two more buttons (the
 * destructive ones, then the others). The callback gets -1 for cancel and the button's index for
 * the rest; the dismiss listener is told when the dialog closes.
 */
public class ConfirmDialog {

    public enum DialogStyle {
        Alert
    }

    private final AlertDialog dialog;
    private ResultCallback callback;
    private ItemChangeListener dismissListener;

    public ConfirmDialog(String title, String message, String cancelText, String[] destructive, String[] others,
                         Context context, DialogStyle style, ResultCallback callback) {
        this.callback = callback;
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message);
        // A null cancel text leaves out the cancel button, so -1 can then never be reported.
        if (cancelText != null) {
            builder.setNegativeButton(cancelText, click(-1));
        }
        // Destructive labels come first, then the others, and only the first two get a button:
        // destructive {A} with others {B, C} gives A at index 0, B at index 1, and C is not shown.
        List<String> buttons = new ArrayList<String>();
        if (destructive != null) {
            buttons.addAll(Arrays.asList(destructive));
        }
        if (others != null) {
            buttons.addAll(Arrays.asList(others));
        }
        if (buttons.size() > 0) {
            builder.setPositiveButton(buttons.get(0), click(0));
        }
        if (buttons.size() > 1) {
            builder.setNeutralButton(buttons.get(1), click(1));
        }
        dialog = builder.create();
        // dismissListener is read when the dialog closes, so one set after construction still
        // counts.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (dismissListener != null) {
                    dismissListener.onItemChange(ConfirmDialog.this);
                }
            }
        });
    }

    private DialogInterface.OnClickListener click(final int position) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                // The field is read at click time, so setCallback after construction takes effect;
                // with no callback the click only closes the dialog.
                if (callback != null) {
                    callback.onResult(ConfirmDialog.this, position);
                }
            }
        };
    }

    public ConfirmDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public ConfirmDialog setCallback(ResultCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Both setters fill the same field, so whichever runs last wins.
     */
    public ConfirmDialog setItemChangeListener(ItemChangeListener listener) {
        return setOnDismissListener(listener);
    }

    public ConfirmDialog setOnDismissListener(ItemChangeListener listener) {
        this.dismissListener = listener;
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
