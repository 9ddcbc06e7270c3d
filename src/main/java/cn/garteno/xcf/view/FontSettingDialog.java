/*
 * Centered 270 by 270 dp dialog for picking a font size. onCreate sizes the window first, then
 * initViews binds confirm and cancel to the caller's listener. initViews also preselects the radio
 * button that matches the size stored under sp_font. setListener must be called before the first
 * show, because the listener is copied onto the buttons only once, in onCreate.
 */
package cn.garteno.xcf.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioGroup;

import app.util.AndroidUtils;
import cn.garteno.xcf.R;

public class FontSettingDialog extends Dialog {
    private String tag = FontSettingDialog.class.getSimpleName();
    private Context context;
    private View.OnClickListener clickListener;

    public FontSettingDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    private void initViews() {
        findViewById(R.id.dialog_btn_confirm).setOnClickListener(clickListener);
        findViewById(R.id.dialog_btn_cancel).setOnClickListener(clickListener);
        RadioGroup group = (RadioGroup) this.findViewById(R.id.radioGroup1);

        // Reads from the shared preferences file named after the package. A missing or empty value
        // means 20, and a stored value must be an integer string for parseInt.
        String spFont = AndroidUtils.getSharedPreferenceString(getContext(), getContext().getPackageName(), "sp_font");
        int fontSize = TextUtils.isEmpty(spFont)?20:Integer.parseInt(spFont);
        // Sizes 15, 20, 25 and 30 map to radio0 through radio3. Any other stored size leaves the
        // group with no checked button.
        switch (fontSize){
            case 15:
                group.check(R.id.radio0);
                break;
            case 20:
                group.check(R.id.radio1);
                break;
            case 25:
                group.check(R.id.radio2);
                break;
            case 30:
                group.check(R.id.radio3);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_setting_font);
        Window win = this.getWindow();
        Display display = win.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        // dpToPx converts for the current density, so both sides scale with screen density rather
        // than staying a fixed pixel count.
        int width = AndroidUtils.dpToPx(context, 270);
        int height = AndroidUtils.dpToPx(context, 270);
        lp.width = width;
        lp.height = height;
        win.setAttributes(lp);

        initViews();
    }

    public void setListener(View.OnClickListener listener) {
        clickListener = listener;
    }
}
