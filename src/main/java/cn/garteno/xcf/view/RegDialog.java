/*
 * Shows a centered dialog sized relative to the screen, with two buttons that report to one caller
 * listener, which must be set before the dialog is shown.
 */
package cn.garteno.xcf.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.garteno.xcf.R;

public class RegDialog extends Dialog {
	private String tag = RegDialog.class.getSimpleName();
	private Context context;
	private View.OnClickListener clickListener;

	public RegDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	private void bindButtons() {
		this.findViewById(R.id.btn_blue).setOnClickListener(clickListener);
		this.findViewById(R.id.btn_red).setOnClickListener(clickListener);
	}

	public void setListener(View.OnClickListener listener) {
		this.clickListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_reg);

		Window window = getWindow();
		Display display = window.getWindowManager().getDefaultDisplay(); // 获取屏幕 长 宽
		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		lp.gravity = Gravity.CENTER;
		// 设置dialog 宽·高px
		int width = display.getWidth() * 3 / 4;
		// The width is three quarters of the display width, and the height keeps a 480:380 ratio
		// with integer division. For example, a 1080-pixel display gives 810 by 641 pixels.
		int height = width * 380 / 480;
		lp.width = width;
		lp.height = height;
		window.setAttributes(lp);

		bindButtons();
	}
}
