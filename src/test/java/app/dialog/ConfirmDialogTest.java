/*
 * Checks that a ConfirmDialog in Alert style reports the pressed button to its ResultCallback,
 * with the dialog itself as the source, and then reports its dismissal to the ItemChangeListener.
 * press builds a fresh activity, shows the dialog and clicks one button of the latest AlertDialog.
 * It then idles the main looper so that callbacks posted by the click run before the asserts read
 * events.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfirmDialogTest {

    /**
     * Holds the callback arguments in arrival order: source, then position, then the "dismissed"
     * marker.
     */
    private final List<Object> events = new ArrayList<Object>();

    private ConfirmDialog press(int button) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConfirmDialog dialog = new ConfirmDialog("提示", "确定删除吗？", "取消", new String[]{"确定"}, null, activity,
                ConfirmDialog.DialogStyle.Alert, new ResultCallback() {
                    @Override
                    public void onResult(Object source, int position) {
                        events.add(source);
                        events.add(position);
                    }
                }).setItemChangeListener(new ItemChangeListener() {
                    @Override
                    public void onItemChange(Object source) {
                        events.add("dismissed");
                    }
                });
        dialog.show();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
        // Without this idle, callbacks posted after the click might not have run yet, and events
        // could still be empty.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void confirmDeliversItsIndexThenTheDismissal() {
        ConfirmDialog dialog = press(DialogInterface.BUTTON_POSITIVE);
        assertSame(dialog, events.get(0));
        // The one confirm label sits at index 0 of the labels array, so confirm reports position
        // 0.
        assertEquals(0, events.get(1));
        assertEquals("dismissed", events.get(2));
    }

    @Test
    public void cancelDeliversMinusOne() {
        press(DialogInterface.BUTTON_NEGATIVE);
        // Cancel is the negative button, and it reports -1 instead of an index into the labels.
        assertEquals(-1, events.get(1));
    }
}
