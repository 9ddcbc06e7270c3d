/*
 * Provides a horizontal scroll view that keeps horizontal drags from being taken over by its
 * parent, while letting mostly vertical drags through.
 */
package cn.garteno.xcf.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class MyHorizontalScrollView extends HorizontalScrollView {
	private GestureDetector gestureDetector;

	public MyHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(new HorizontalScrollGestureListener());
	}

	public MyHorizontalScrollView(Context context) {
		super(context);
		gestureDetector = new GestureDetector(new HorizontalScrollGestureListener());
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every event goes through the detector first. Its result is true only when onScroll sees
		// a mostly horizontal move, and that tells the parent not to intercept, while false lets
		// the parent intercept again. The event is then dispatched normally.
		boolean gestureResult = gestureDetector.onTouchEvent(ev);
		getParent().requestDisallowInterceptTouchEvent(gestureResult);
		return super.dispatchTouchEvent(ev);
	}

	class HorizontalScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// Ties count as vertical, so distances of 5 and 5 return false.
			if (Math.abs(distanceY) >= Math.abs(distanceX)) {
				return false;
			} else {
				return true;
			}
		}
	}
}
