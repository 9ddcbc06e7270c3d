/*
 * Bottom-anchored confirmation dialog as wide as the display, with a height tied to that width.
 * Its confirm and cancel buttons share one caller listener, attached once in onCreate. setListener
 * must therefore precede the first show, and the listener tells the buttons apart by view id.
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

public class VotingConfirmDialog extends Dialog {

    private String tag = VotingConfirmDialog.class.getSimpleName();
    private Context context;
    private View.OnClickListener clickListener;

    public VotingConfirmDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    private void initViews() {
        findViewById(R.id.dialog_btn_confirm).setOnClickListener(clickListener);
        findViewById(R.id.dialog_btn_cancel).setOnClickListener(clickListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_voting_confirm);
        Window win = this.getWindow();
        final Display display = win.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM;
        int width = display.getWidth();
        // Height keeps a 170:320 ratio to the width. A display 720 px wide gives 720*170/320 = 382
        // px after integer division.
        int height = width*170/320;
        lp.width = width;
        lp.height = height;
        win.setAttributes(lp);

        initViews();
    }

    public void setListener(View.OnClickListener listener) {
        clickListener = listener;
    }
}
