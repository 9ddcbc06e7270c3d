/*
 * RelativeLayout with only the attribute constructor, so instances need an AttributeSet, as when
 * inflated from layout XML.
 */
package cn.garteno.xcf.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RelativeContainer extends RelativeLayout {

	public RelativeContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
