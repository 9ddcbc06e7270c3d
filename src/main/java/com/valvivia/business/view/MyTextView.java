package com.valvivia.business.view;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

public class MyTextView extends TextView {

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * True when the laid-out text is cut short with an ellipsis on its last line.
     */
    public boolean isEllipsized() {
        Layout layout = getLayout();
        return layout != null && layout.getLineCount() > 0
                && layout.getEllipsisCount(layout.getLineCount() - 1) > 0;
    }
}
