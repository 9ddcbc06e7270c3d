/*
 * Builds a two-button confirm dialog and shows the soft keyboard for a field. showDialog fills a
 * styled dialog with no title bar using the message and both button labels. Each button sends a
 * Message to the caller's Handler and then closes the dialog: what 3 for the first (cancel) button
 * and what 4 for the second (determine) button. showKeyboard makes the field focusable, focuses it
 * and asks the input method manager to show the keyboard.
 */
package cn.garteno.xcf.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.garteno.xcf.R;

public class DialogUtil {
	public static void showDialog(final Context context, String title,
                                  String button1text, String button2text, final Handler handler) {
		final Dialog dialog = new Dialog(context, R.style.MyDialog);

		// 去掉对话框原有的标题栏
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// 通过LayoutInflater获取dialog_begincommon.xml视图
		View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_begincommon, null);

		TextView tv_content = (TextView) dialogView.findViewById(R.id.tv_content);
		Button btn_Cancel = (Button) dialogView.findViewById(R.id.btn_Cancel);
		Button btn_Determine = (Button) dialogView
				.findViewById(R.id.btn_Determine);

		tv_content.setText(title);
		btn_Cancel.setText(button1text);
		btn_Determine.setText(button2text);

		btn_Cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// handler must be non-null; the caller tells the two buttons apart only by what,
				// and the message is queued before the dialog is cancelled.
				Message msg = new Message();
				msg.what = 3;
				handler.sendMessage(msg);
				dialog.cancel();
			}
		});
		btn_Determine.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = 4;
				handler.sendMessage(msg);
				dialog.cancel();
			}
		});
		dialog.setContentView(dialogView);

		dialog.setTitle(null);

		// 显示对话框
		dialog.show();
	}
	public static void showKeyboard(EditText editText, Context context) {
		// Focusable in touch mode is enabled before requestFocus, because requestFocus has no
		// effect on a field that cannot take focus.
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		editText.clearFocus();
		editText.requestFocus();

		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// showSoftInput only shows, so a keyboard that is already shown stays visible.
		imm.showSoftInput(editText, 0);
	}
}
