/*
 * ScrollView that forwards each vertical scroll position to a registered ScrollCallbacks through
 * onScrollOffset. onScrollTop and onScrollBottom are declared for implementers, but this view
 * calls only onScrollOffset.
 */
package cn.garteno.xcf.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public  class ObservableScrollView2 extends ScrollView{
    private ScrollCallbacks callbacks;

    public ObservableScrollView2(Context context) {
        super(context);
    }

    /**
     * Public here while View declares it protected, so outside code can read the scrollable
     * content height in pixels.
     */
    @Override
    public int computeVerticalScrollRange() {
        return super.computeVerticalScrollRange();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (callbacks != null){
            // t is the new vertical scroll position in pixels, 0 at the top; without callbacks the
            // scroll is simply not reported.
            callbacks.onScrollOffset(t);
        }
    }

    public void setCallbacks(ScrollCallbacks callbacks){
        this.callbacks = callbacks;
    }


    public ObservableScrollView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public interface ScrollCallbacks{
        void onScrollTop();
        void onScrollBottom();
        void onScrollOffset(int offset);
    }
}
