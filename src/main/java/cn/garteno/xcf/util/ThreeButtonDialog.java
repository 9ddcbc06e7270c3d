/*
 * Provides a bottom-anchored, full-width dialog with an optional title, three action buttons and a
 * cancel button. Callers configure it through chainable setters before or after showing it. Texts
 * and listeners are held in fields, onCreate applies the stored texts once the layout is inflated,
 * and text setters called later update the views directly. Each button's click handler optionally
 * hides the dialog first and then forwards the click to the caller's listener, if one was set.
 */
package cn.garteno.xcf.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.garteno.xcf.R;

public class ThreeButtonDialog extends Dialog {
	static final String TAG = ThreeButtonDialog.class.getSimpleName();

	/**
	 * Caller callbacks are read at click time, so they can be set or replaced after the dialog is
	 * shown.
	 */
	private View.OnClickListener button1Listener;
	private View.OnClickListener button2Listener;
	private View.OnClickListener button3Listener;
	private View.OnClickListener cancelListener;

	private Button button1;
	private Button button2;
	private Button button3;
	private Button cancelButton;

	private TextView titleView;

	private String button1Text = null;
	private String button2Text = null;
	private String button3Text = null;
	private String titleText = null;

	/**
	 * When true, every button, cancel included, hides the dialog before its listener runs. Only
	 * enableAutoHide sets it.
	 */
	private boolean autoHide = false;

	public ThreeButtonDialog(Context context) {
		super(context, R.style.MyDialog);

		// The slide-up animation plus bottom gravity make the dialog rise from the bottom edge,
		// and tapping outside it cancels it.
		getWindow().getAttributes().windowAnimations = R.style.SlideUpDialogAnimation;
		WindowManager.LayoutParams wlp = getWindow().getAttributes();
		wlp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		getWindow().setAttributes(wlp);

		setCanceledOnTouchOutside(true);
	}

	public ThreeButtonDialog enableAutoHide() {
		autoHide = true;
		return this;
	}

	public ThreeButtonDialog setButton1Listener(View.OnClickListener listener) {
		button1Listener = listener;
		return this;
	}

	public ThreeButtonDialog setButton2Listener(View.OnClickListener listener) {
		button2Listener = listener;
		return this;
	}

	public ThreeButtonDialog setButton3Listener(View.OnClickListener listener) {
		button3Listener = listener;
		return this;
	}

	public ThreeButtonDialog setCancelListener(View.OnClickListener listener) {
		cancelListener = listener;
		return this;
	}

	public ThreeButtonDialog setButton1Text(String text) {
		button1Text = text;
		// button1 is null until onCreate runs, so before the dialog is shown only the field is
		// set, and onCreate applies it later.
		if (button1 != null) {
			button1.setText(text);
		}
		return this;
	}

	public ThreeButtonDialog setTitleText(String text) {
		titleText = text;
		if (button1 != null) {
			titleView.setText(text);
		}
		return this;
	}

	public ThreeButtonDialog setButton2Text(String text) {
		button2Text = text;
		if (button2 != null) {
			button2.setText(text);
		}
		return this;
	}

	public ThreeButtonDialog setButton3Text(String text) {
		button3Text = text;
		if (button3 != null) {
			button3.setText(text);
		}
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_three_button);

		View window = findViewById(R.id.root);
		// Stretches the root view to the full display width in pixels. The cast requires the
		// root's parent to give it FrameLayout.LayoutParams.
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) window.getLayoutParams();
		layoutParams.width = getContext().getResources().getDisplayMetrics().widthPixels;
		window.setLayoutParams(layoutParams);

		cancelButton = (Button) findViewById(R.id.btn_cancel);
		button1 = (Button) findViewById(R.id.btn_1);
		button2 = (Button) findViewById(R.id.btn_2);
		button3 = (Button) findViewById(R.id.btn_3);
		titleView = (TextView) findViewById(R.id.tv_title);
		// Without a title text, the title view is set to GONE so the buttons take its space.
		if (titleText == null) {
			titleView.setVisibility(View.GONE);
		}

		if (titleText != null)
			titleView.setText(titleText);
		if (button1Text != null)
			button1.setText(button1Text);
		if (button2Text != null)
			button2.setText(button2Text);
		if (button3Text != null)
			button3.setText(button3Text);

		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// hide() keeps the dialog alive, so it can be shown again with the same views and
				// listeners. The caller's listener still runs after hiding.
				if (autoHide)
					hide();

				if (cancelListener != null) {
					cancelListener.onClick(v);
				}
			}
		});

		button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (autoHide)
					hide();

				if (button1Listener != null) {
					button1Listener.onClick(v);
				}
			}
		});

		button2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (autoHide)
					hide();

				if (button2Listener != null) {
					button2Listener.onClick(v);
				}
			}
		});

		button3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (autoHide)
					hide();

				if (button3Listener != null) {
					button3Listener.onClick(v);
				}
			}
		});

	}
}
