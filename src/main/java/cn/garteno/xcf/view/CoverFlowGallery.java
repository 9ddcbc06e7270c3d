/*
 * Gallery that shifts every child sideways by one matrix built through static transformations.
 * onSizeChanged records the view width and raises pending. The next getChildStaticTransformation
 * call then reads the first child's width and left padding into static fields and lowers pending.
 * Each child then gets the same x offset, built from those values, the view width and the
 * paddingLeft read at inflation. Each constructor enables static transformations; without that the
 * framework never asks for the matrix.
 */
package cn.garteno.xcf.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

/**
 * 立体画廊
 */
public class CoverFlowGallery extends Gallery {
    /**
     * Static, so the sampled child width and padding are shared by every instance of this class,
     * not kept per gallery.
     */
    private static int childWidth;
    private static int childPaddingLeft;
    private Camera camera;
    private int viewWidth;
    /**
     * Raised in onSizeChanged and cleared once the first child has been measured in
     * getChildStaticTransformation.
     */
    private boolean pending;
    private int padding;

    {
        camera = new Camera();
    }

    public CoverFlowGallery(Context context) {
        super(context);
        this.setStaticTransformationsEnabled(true);
    }

    /**
     * Reads only android:paddingLeft from the layout attributes and falls back to 0 px when it is
     * absent.
     */
    private void readPadding(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs,
                new int[] { android.R.attr.paddingLeft });
        padding = a.getDimensionPixelSize(0, 0);
        a.recycle();
    }

    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {

        t.clear();
        t.setTransformationType(Transformation.TYPE_MATRIX);

        camera.save();
        Matrix m = t.getMatrix();
        int childHeight = child.getLayoutParams().height;
        int layoutWidth  = child.getLayoutParams().width;
        // Needs at least one child while pending is raised, because getChildAt(0) is read here.
        if(pending) {
            childWidth = getChildAt(0).getWidth();
            childPaddingLeft = getChildAt(0).getPaddingLeft();
            pending = false;
        }
        // Example: child 200 px wide, child padding 10, padding 20, view 600 px gives 100 + 10 +
        // 20 - 300 = -170, so each child moves 170 px left. Integer division drops odd halves.
        camera.translate(childWidth / 2 +childPaddingLeft + padding
                        - viewWidth / 2, 0, 0); // do the positioning
        camera.getMatrix(m);
        camera.restore();
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {
        return super.onFling(e1, e2, velocityX, velocityY);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
            float distanceY) {
        return super.onScroll(e1, e2, distanceX, distanceY);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // While pending is still raised, later size changes are ignored until a child has been
        // sampled.
        if(!pending) {
            viewWidth = w;
            // Writes the measured width back into this view's layout params as a fixed pixel
            // width.
            getLayoutParams().width = viewWidth;
            pending = true;
        }
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public CoverFlowGallery(Context getContext, AttributeSet attr,
            int defaultStyle) {
        super(getContext, attr, defaultStyle);
        readPadding(getContext, attr);
        this.setStaticTransformationsEnabled(true);
    }

    public CoverFlowGallery(Context getContext, AttributeSet attr) {
        super(getContext, attr);
        readPadding(getContext, attr);
        this.setStaticTransformationsEnabled(true);
    }

}
