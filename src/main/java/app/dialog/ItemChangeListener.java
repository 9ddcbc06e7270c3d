package app.dialog;

/**
 * Told when a ConfirmDialog has closed.
 */
public interface ItemChangeListener {
    void onItemChange(Object dialog);
}
