/*
 * Sticky-header list view whose measuring ignores the parent's height limit and otherwise behaves
 * as its superclass.
 */
package cn.garteno.xcf.util;

import android.content.Context;
import android.util.AttributeSet;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class MyStickyListHeadersListView extends StickyListHeadersListView {

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec becomes AT_MOST with a very large bound, so the list can take the height
        // its content asks for.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(536870911, MeasureSpec.AT_MOST));
    }

    public MyStickyListHeadersListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyStickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyStickyListHeadersListView(Context context) {
        super(context);
    }

}
