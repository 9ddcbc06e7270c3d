/*
 * Dialog with a title, an optional image and a text field with a MaxLengthWatcher, plus cancel and
 * confirm buttons that share one caller listener. Callers set the title, image, listener, position
 * and data before showing it. onCreate sizes the window and initViews reads those fields, so later
 * changes do not reach the views. Position and data are only stored and handed back, so the click
 * handler can tell which item the input belongs to.
 */
package cn.garteno.xcf.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.AndroidUtils;
import cn.garteno.xcf.R;
import com.valvivia.business.view.MaxLengthWatcher;

/**
 * 输入dialog
 */
public class InputDialog extends Dialog {

    private String tag = InputDialog.class.getSimpleName();
    private Context context;
    private View.OnClickListener clickListener;
    Bitmap image;
    /**
     * Null until onCreate runs, so getText and getEditText need the dialog to have been created.
     */
    EditText editText;
    int position;
    String dialogTitle;
    Object data;

    public InputDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    private void initViews() {
        findViewById(R.id.btn_cancel).setOnClickListener(clickListener);
        findViewById(R.id.btn_confirm).setOnClickListener(clickListener);
        TextView textView = (TextView) findViewById(R.id.dialog_title);
        AndroidUtils.setBoldText(textView);
        textView.setText(dialogTitle);

        ImageView imageView = (ImageView) findViewById(R.id.imageView1);
        // Without an image the ImageView keeps whatever its layout gives it.
        if(image != null)
        imageView.setImageBitmap(image);
        editText = (EditText) findViewById(R.id.et_content);


        // Registers a MaxLengthWatcher built from the field and the limit 200 as a text-change
        // listener on the field.
        MaxLengthWatcher maxLengthWatcher = new MaxLengthWatcher(editText, 200);
        editText.addTextChangedListener(maxLengthWatcher);


    }

    public Bitmap getImage() {
        return image;
    }

    public EditText getEditText() {
        return editText;
    }

    public Object getData() {
        return data;
    }

    /**
     * Returns the field text with leading and trailing whitespace removed. It dereferences
     * editText, so it must not run before onCreate.
     */
    public String getText() {
        return editText.getText().toString().trim();
    }

    public int getPosition() {
        return position;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public void setData(Object data) {
        this.data = data;
    }



    public void setPosition(int position) {
        this.position = position;
    }

    public void setDialogTitle(String dialogTitle) {
        this.dialogTitle = dialogTitle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share2ky_circle);
        Window win = this.getWindow();
        Display display = win.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        int width = display.getWidth();
        // Height keeps a 580:640 ratio to the display width. A display 1080 px wide gives
        // 1080*580/640 = 978 px after integer division.
        int height = width*580/640;
        lp.width = width;
        lp.height = height;
        win.setAttributes(lp);

        initViews();
    }

    public void setListener(View.OnClickListener listener) {
        clickListener = listener;
    }
}
