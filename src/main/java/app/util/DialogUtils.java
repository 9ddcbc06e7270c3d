/*
 * Each method builds a new AlertDialog from its arguments and shows it at once, returning nothing,
 * so the listeners passed in are the only way back to the caller.
 */
package app.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Plain alert dialogs for any screen; the context comes last.
 */
public class DialogUtils {

    /**
     * AlertDialog closes itself after a button's listener runs, and a null listener just closes
     * it.
     */
    public static void showConfirmDialog(String title, String message, String buttonText,
                                         DialogInterface.OnClickListener listener, Context context) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(buttonText, listener).show();
    }

    public static void showAlertDialog(String title, String message, String buttonText,
                                       DialogInterface.OnClickListener listener, Context context) {
        // Same single-button dialog as showConfirmDialog; both names go through one builder call.
        showConfirmDialog(title, message, buttonText, listener, context);
    }

    public static void showTwoButtonDialog(String title, String message, String positiveText,
                                           DialogInterface.OnClickListener positiveListener, String negativeText,
                                           DialogInterface.OnClickListener negativeListener, Context context) {
        // The positive button is added before the negative one, and each listener only receives
        // clicks on its own button.
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(positiveText, positiveListener)
                .setNegativeButton(negativeText, negativeListener).show();
    }

    public static void showListDialog(String title, String[] items, DialogInterface.OnClickListener itemListener,
                                      String negativeText, DialogInterface.OnClickListener negativeListener,
                                      Context context) {
        // Tapping an item calls itemListener with that item's index in items. No message is set,
        // because a message would take the place of the list.
        new AlertDialog.Builder(context).setTitle(title).setItems(items, itemListener)
                .setNegativeButton(negativeText, negativeListener).show();
    }
}
