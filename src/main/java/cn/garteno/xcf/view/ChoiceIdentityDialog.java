/*
 * Shows a centered 270 by 270 dp dialog that lists the given choices as radio buttons and reports
 * confirm and cancel taps to one caller listener. The listener must be set before the dialog is
 * first shown, because onCreate binds the field's value to the buttons at that moment. setChoices
 * and setTitleText look up views in the inflated layout, so they work only after onCreate has run.
 */
package cn.garteno.xcf.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.util.AndroidUtils;
import cn.garteno.xcf.R;
import cn.garteno.xcf.entity.ChoiceIdentityBean;

import java.util.List;

public class ChoiceIdentityDialog extends Dialog {
	private String tag = ChoiceIdentityDialog.class.getSimpleName();
	private Context context;
	private View.OnClickListener clickListener;

	public ChoiceIdentityDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_choice_identity);

		Window window = getWindow();
		window.getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		lp.gravity = Gravity.CENTER;
		// 设置dialog 宽·高px
		int width = AndroidUtils.dpToPx(context, 270);
		int height =AndroidUtils.dpToPx(context, 270);
		// The fixed dp size is converted to pixels for the window's layout params.
		lp.width = width;
		lp.height = height;
		window.setAttributes(lp);

		bindButtons();
	}

	private void bindButtons() {
		// Both buttons share one listener, which has to tell them apart by the clicked view. A
		// null listener leaves them without click handling.
		this.findViewById(R.id.dialog_btn_confirm).setOnClickListener(clickListener);
		this.findViewById(R.id.dialog_btn_cancel).setOnClickListener(clickListener);
	}

	public void setListener(View.OnClickListener listener) {
		this.clickListener = listener;
	}
	
	public void setChoices(List<ChoiceIdentityBean> list){
		RadioGroup rg=(RadioGroup)findViewById(R.id.radioGroup1);
		// Clears earlier buttons, so each call replaces the list rather than adding to it.
		rg.removeAllViews();
		LayoutInflater inflater=LayoutInflater.from(context);
		int marginPx = AndroidUtils.dpToPx(context, 11);
		int rbHeight=AndroidUtils.dpToPx(context, 23);
		for (int i = 0; i < list.size(); i++) {
			RadioButton radioButton=(RadioButton)inflater.inflate(R.layout.lv_rb_dialog,null);
			ChoiceIdentityBean cib=list.get(i);
			radioButton.setText(cib.getTypeName());
			// Keeps the choice's id as an Integer tag so the selected button can be mapped back to
			// its choice.
			radioButton.setTag(Integer.valueOf(cib.getId()));
			// Ids run consecutively from a fixed base by list index, so each button in the group
			// gets a distinct id.
			radioButton.setId(393+i);
			RadioGroup.LayoutParams layoutParams=new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT,rbHeight);
			// Only buttons after the first get a top margin, which spaces them apart without
			// adding a gap above the first.
			if(i > 0){
				layoutParams.topMargin=marginPx;
				radioButton.setChecked(false);
			}
			radioButton.setLayoutParams(layoutParams);
			rg.addView(radioButton);
		}
	}

	public void setTitleText(String str) {
		TextView tv = (TextView) findViewById(R.id.tv_title);
		tv.setText(str);
	}
}
