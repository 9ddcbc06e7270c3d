/*
 * ListView that intercepts a touch sequence only when its own intercept logic and a gesture
 * detector both agree. The detector's listener returns true for scrolls whose vertical distance is
 * at least the horizontal one, which makes onInterceptTouchEvent true. Mostly horizontal drags
 * therefore stay with the child views. The AbsListView scroll callbacks here have empty bodies.
 */
package cn.garteno.xcf.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

public class ScrollDetectListView extends ListView implements AbsListView.OnScrollListener {
    View.OnTouchListener touchListener;
    private	GestureDetector	gestureDetector;
    public ScrollDetectListView(Context context) {
        super(context);
        gestureDetector	= new GestureDetector(new VerticalScrollListener());//手势检测
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev){
        // The && short-circuits, so the detector is fed only the events that the ListView itself
        // already intercepts.
        return super.onInterceptTouchEvent(ev)
                && gestureDetector.onTouchEvent(ev);
    }


    public ScrollDetectListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector	= new GestureDetector(new VerticalScrollListener());//手势检测
        // Only this constructor removes the fading edge; the other two keep the default.
        this.setFadingEdgeLength(0);//取消边缘渐隐效果
    }

    class VerticalScrollListener  extends GestureDetector.SimpleOnGestureListener{
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            int isVerticalOrHorizontal=0;//纵向滑动距离的符号：1、0、-1
            if (distanceY > 0) {
                isVerticalOrHorizontal = 1;
            } else if (distanceY == 0) {
                isVerticalOrHorizontal = 0;
            } else  {
                isVerticalOrHorizontal = -1;
            }
            // Ties count as vertical. For example, distanceX 5 and distanceY -5 returns true,
            // which makes the detector report the event.
            return (Math.abs(distanceY) >= Math.abs(distanceX)); //判断两者在纵轴和横轴方向移动的像素距离的大小
        }
    }


    //实现AbsListView.onScrollListener接口
    /**
     * 表示滚动状态改变时调用方法，参数scrollState表示滚动状态，它有三种状态：
     * SCROLL_STATE_IDLE 滚动停止
     * SCROLL_STATE_TOUCH_SCROLL 正在滚动   手指有触摸着屏幕
     * SCROLL_STATE_FLING 手指做了抛的动作（手指离开屏幕前，用力滑了一下）
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * 当滚动时调用    firstVisibleItem表示在当前屏幕显示的第一个子项（子项从0开始编号的话，就代表相应子项的编号，以下类推）
     * visibleItemCount表示当前屏幕可以见到的子项（部分显示的子项也算_即使子项只显示了一点点______）
     * totalItemCount表示ListView的ItemAdapter中子项目的总数
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }


    public ScrollDetectListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        gestureDetector	= new GestureDetector(new VerticalScrollListener());//手势检测
    }



}
