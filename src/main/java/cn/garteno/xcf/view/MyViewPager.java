/*
 * Provides a ViewPager that claims mostly horizontal swipes for itself and leaves mostly vertical
 * ones to an enclosing scrolling parent.
 */
package cn.garteno.xcf.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class MyViewPager extends ViewPager {
	private GestureDetector gestureDetector;

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(new ViewPagerGestureListener());
	}

	public MyViewPager(Context context) {
		super(context);
		gestureDetector = new GestureDetector(new ViewPagerGestureListener());
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector's result, true only for a mostly horizontal scroll, decides on each event
		// whether the parent may intercept. Normal paging dispatch follows.
		boolean gestureResult = gestureDetector.onTouchEvent(ev);
		getParent().requestDisallowInterceptTouchEvent(gestureResult);
		return super.dispatchTouchEvent(ev);
	}

	class ViewPagerGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// A move with equal horizontal and vertical distance counts as vertical and returns
			// false.
			if (Math.abs(distanceY) >= Math.abs(distanceX)) {
				return false;
			} else {
				return true;
			}
		}
	}
}
