/*
 * Draws a rectangle with its own radius for each corner, filled with one colour and optionally
 * outlined with another. The outline path is built in setBounds, not in draw, from the bounds, the
 * four radii and the stroke width. draw only paints that stored path, first the fill and then the
 * stroke. setStrokeWidth rebuilds the path from the saved bounds, but the radius setters do not,
 * so new radii show only after the next setBounds or setStrokeWidth.
 */
package cn.garteno.xcf.util;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class RoundRectDrawable extends Drawable {
    // 填充颜色
    private int fillColor;
    // 边框颜色
    private int strokeColor;
    // 边框宽度
    private int strokeWidth = 0;
    // 左上角的半径
    private int radiusTopLeft;
    // 右上角的半径
    private int radiusTopRight;
    // 右下角的半径
    private int radiusBottomRight;
    // 左下角的半径
    private int radiusBottomLeft;

    private final Paint paint;
    /**
     * When true, the path is inset by half the stroke width, so the whole outline lands inside the
     * bounds.
     */
    private final boolean strokeInside;

    /**
     * Null until setBounds runs, so bounds must be set before draw is reached.
     */
    private Path path;
    /**
     * Holds the bounds as last passed to setBounds, saved before any inset, so setStrokeWidth can
     * rebuild the path.
     */
    private int bottom;
    private int right;
    private int left;
    private int top;
    private int reserved1;
    private int reserved2;
    private int reserved4;
    private int reserved3;

    public RoundRectDrawable(int radius, boolean strokeInside, int fillColor) {
        this.radiusBottomRight = radius;
        radiusBottomLeft = radius;
        radiusTopRight = radius;
        radiusTopLeft = radius;

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.strokeInside = strokeInside;
        this.fillColor = fillColor;
    }

    public RoundRectDrawable(int radiusTopLeft, int radiusTopRight, int radiusBottomLeft, int radiusBottomRight, boolean strokeInside, int fillColor) {
        this.radiusTopLeft = radiusTopLeft;
        this.radiusTopRight = radiusTopRight;
        this.radiusBottomLeft = radiusBottomLeft;
        this.radiusBottomRight = radiusBottomRight;

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.strokeInside = strokeInside;
        this.fillColor = fillColor;
    }

    public void setFillColor(int color) {
        this.fillColor = color;
    }

    public void setRadius(int radius) {
        this.radiusBottomRight = radius;
        radiusBottomLeft = radius;
        radiusTopRight = radius;
        radiusTopLeft = radius;
    }

    public void setRadii(int radiusTopLeft, int radiusTopRight, int radiusBottomLeft, int radiusBottomRight) {
        this.radiusTopLeft = radiusTopLeft;
        this.radiusTopRight = radiusTopRight;
        this.radiusBottomLeft = radiusBottomLeft;
        this.radiusBottomRight = radiusBottomRight;
    }

    public void setStrokeColor(int color) {
        this.strokeColor = color;
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter cf) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void draw(Canvas canvas) {
        // A fill colour of 0 (fully transparent) skips the fill pass, and the stroke pass runs
        // only for a positive width. The shared paint's colour and style are reset before each
        // pass.
        if (fillColor != 0) {
            paint.setColor(fillColor);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawPath(path, paint);
        }

        if (strokeWidth > 0) {
            paint.setColor(strokeColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.MITER);
            paint.setStrokeWidth(strokeWidth);
            canvas.drawPath(path, paint);
        }
    }

    public void setStrokeWidth(int width) {
        this.strokeWidth = width;
        // Reapplies the saved bounds so the inset and the path follow the new width.
        setBounds(left, top, right, bottom);
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        // Uses integer half width. A width of 4 on bounds (0,0,100,50) with strokeInside gives a
        // path on (2,2,98,48), so the 4-pixel stroke's outer edge meets the bounds. A width of 3
        // still offsets by only 1.
        int offset = strokeWidth / 2;
        if (strokeInside) {
            left = left + offset;
            top = top + offset;
            right = right - offset;
            bottom = bottom - offset;
        }
        path = new Path();
        // Traces the shape clockwise from the top edge. Each corner arc sits in a square twice its
        // radius wide and sweeps 90 degrees, starting at -90, 0, 90 and 180 for the top-right,
        // bottom-right, bottom-left and top-left corners. A radius of 0 gives a square corner.
        path.moveTo(left + radiusTopLeft, top);
        path.lineTo(right - radiusTopRight, top);
        path.arcTo(new RectF(right - radiusTopRight * 2, top, right, top + radiusTopRight * 2), -90, 90);
        path.lineTo(right, bottom - radiusBottomRight);
        path.arcTo(new RectF(right - radiusBottomRight * 2, bottom - radiusBottomRight * 2, right, bottom), 0, 90);
        path.lineTo(left + radiusBottomLeft, bottom);
        path.arcTo(new RectF(left, bottom - radiusBottomLeft * 2, left + radiusBottomLeft * 2, bottom), 90, 90);
        path.lineTo(left, top + radiusTopLeft);
        path.arcTo(new RectF(left, top, left + radiusTopLeft * 2, top + radiusTopLeft * 2), 180, 90);
        path.close();
    }
}
