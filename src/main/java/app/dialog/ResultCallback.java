package app.dialog;

/**
 * Told which button of a ConfirmDialog was pressed: -1 for cancel, else the button's index.
 */
public interface ResultCallback {
    void onResult(Object dialog, int position);
}
