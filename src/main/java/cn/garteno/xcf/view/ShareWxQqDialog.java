/*
 * Bottom-anchored, full-width sheet with wrap-content height, laid out from dialog_share2wx_qq. It
 * offers four share targets (share2_wx, share2_wx_circle, share2_qq and share2_qzone) plus cancel.
 * All five views share the caller's listener, which onCreate attaches once, so setListener must
 * come before the first show.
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
import android.widget.LinearLayout;

import cn.garteno.xcf.R;

public class ShareWxQqDialog extends Dialog {
    private String tag = ShareWxQqDialog.class.getSimpleName();
    private Context context;
    private View.OnClickListener clickListener;

    public ShareWxQqDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    /**
     * The listener receives every click here and has to branch on the view id; a null listener
     * leaves the views without handlers.
     */
    private void initViews() {
        findViewById(R.id.btn_cancel).setOnClickListener(clickListener);
        findViewById(R.id.share2_wx).setOnClickListener(clickListener);
        findViewById(R.id.share2_wx_circle).setOnClickListener(clickListener);
        findViewById(R.id.share2_qq).setOnClickListener(clickListener);
        findViewById(R.id.share2_qzone).setOnClickListener(clickListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share2wx_qq);
        Window win = this.getWindow();
        Display display = win.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = (int) (display.getWidth()); // 设置宽度
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);

        initViews();
    }

    public void setListener(View.OnClickListener listener) {
        clickListener = listener;
    }
}
