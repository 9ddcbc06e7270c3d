/*
 * Hands each size change that the framework reports to this layout on to one optional listener,
 * after the RelativeLayout superclass has handled it. setListener replaces any earlier listener,
 * and passing null turns the reports off.
 */
package com.valvivia.business.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout that reports each change of its size, e.g. when the soft keyboard opens.
 */
public class OnSizeChangedRelativeLayout extends RelativeLayout {

    private SizeChangedListener listener;

    public OnSizeChangedRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(SizeChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // With no listener set, the layout still resizes normally and nothing is reported.
        if (listener != null) {
            listener.onSizeChanged(w, h, oldw, oldh);
        }
    }

    public interface SizeChangedListener {
        void onSizeChanged(int w, int h, int oldw, int oldh);
    }
}
