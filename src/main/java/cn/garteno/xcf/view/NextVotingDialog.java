/*
 * Shows a centered 270 by 175 dp dialog whose title shows a name read from the "sp_linked_at_name"
 * preference, with confirm and cancel buttons reporting to one caller listener.
 */
package cn.garteno.xcf.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.util.AndroidUtils;
import cn.garteno.xcf.R;

public class NextVotingDialog extends Dialog {
	private String tag = NextVotingDialog.class.getSimpleName();
	private Context context;
	private View.OnClickListener clickListener;

	public NextVotingDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	private void bindButtons() {
		// Binds the listener held at onCreate time, so setListener must be called before the
		// dialog is shown.
		this.findViewById(R.id.dialog_btn_confirm).setOnClickListener(clickListener);
		this.findViewById(R.id.dialog_btn_cancel).setOnClickListener(clickListener);
		// The title is read each time the dialog is created, from the package-named preference
		// file, so it shows the value saved before show().
		String cardNameStr=AndroidUtils.getSharedPreferenceString(getContext(),getContext().getPackageName(), "sp_linked_at_name");
		TextView tv=(TextView)this.findViewById(R.id.tv_title);
		tv.setText(cardNameStr);
	}

	public void setListener(View.OnClickListener listener) {
		this.clickListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_next_voting);

		Window window = getWindow();
		window.getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		lp.gravity = Gravity.CENTER;
		int width = AndroidUtils.dpToPx(context, 270);
		int height =AndroidUtils.dpToPx(context, 175);
		lp.width = width;
		lp.height = height;
		window.setAttributes(lp);

		bindButtons();
	}
}
