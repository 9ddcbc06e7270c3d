/*
 * Shows a centered 270 by 174 dp dialog built from its own layout, whose confirm and cancel
 * buttons both report to one caller listener.
 */
package cn.garteno.xcf.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.util.AndroidUtils;
import cn.garteno.xcf.R;

public class ModifyCircleNameDialog extends Dialog {
	private String tag = ModifyCircleNameDialog.class.getSimpleName();
	private Context context;
	private View.OnClickListener clickListener;

	public ModifyCircleNameDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_mofidy_circle_name);

		Window window = getWindow();
		window.getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		lp.gravity = Gravity.CENTER;
		// The window size is fixed in dp and converted to pixels before being applied to the
		// layout params.
		int width = AndroidUtils.dpToPx(context, 270);
		int height =AndroidUtils.dpToPx(context, 174);
		lp.width = width;
		lp.height = height;
		window.setAttributes(lp);

		bindButtons();
	}

	/**
	 * Binds whatever listener is set at this moment, so setListener must be called before the
	 * dialog is first shown. A later call leaves the buttons unchanged.
	 */
	private void bindButtons() {
		this.findViewById(R.id.dialog_btn_confirm).setOnClickListener(clickListener);
		this.findViewById(R.id.dialog_btn_cancel).setOnClickListener(clickListener);
	}

	public void setListener(View.OnClickListener listener) {
		this.clickListener = listener;
	}
}
