/*
 * Image view that draws itself clipped to a rounded rectangle covering its bounds. onLayout sizes
 * rect to the view, and draw paints a white rounded shape into one offscreen layer, then renders
 * the view into a second layer composited with SRC_IN, so only pixels over the shape remain.
 */
package cn.garteno.xcf.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundImageViewSize extends ImageView {
	private final RectF rect = new RectF();
	private float radius = 50;

	private final Paint imagePaint = new Paint();
	private final Paint maskPaint = new Paint();

	public RoundImageViewSize(Context context) {
		super(context);
		initPaints();
	}

	public RoundImageViewSize(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}

	private void initPaints() {
		imagePaint.setAntiAlias(true);
		imagePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

		maskPaint.setAntiAlias(true);
		maskPaint.setColor(0xFFFFFFFF);
		float density = getResources().getDisplayMetrics().density;
		// The default radius of 50 is scaled by screen density, e.g. 150 px at density 3;
		// setRectAdius stores its argument without scaling.
		radius = density*radius;
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.saveLayer(rect, maskPaint, Canvas.ALL_SAVE_FLAG);
		canvas.drawRoundRect(rect, radius, radius, maskPaint);

		canvas.saveLayer(rect, imagePaint, Canvas.ALL_SAVE_FLAG);
		super.draw(canvas);

		canvas.restore();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		final int width = getWidth();
		final int height = getHeight();

		rect.set(0, 0, width, height);
	}

	public void setRectAdius(float radiusView) {
		radius = radiusView;
		invalidate();
	}
}
