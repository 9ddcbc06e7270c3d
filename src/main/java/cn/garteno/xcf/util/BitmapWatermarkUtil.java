package cn.garteno.xcf.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * 图片工具
 *
 */
public class BitmapWatermarkUtil {

    /**
     * 给图片设置图片水印
     *
     * @param srcBitmap  原始图片的位图
     * @param dstBitmap  水印的位图
     * @param x          距离左上角x坐标
     * @param y          距离左上角y坐标
     * @return 合成的水印图片
     */
    private static Bitmap drawBitmapAt(Bitmap srcBitmap, Bitmap dstBitmap, int x, int y) {
        // Returns null for a null source. Otherwise it returns a new ARGB_8888 bitmap the size of
        // the source, and the source is left untouched. Offsets may be negative; any part of the
        // watermark outside the bounds is clipped.
        Bitmap bitmap = null;
        if (srcBitmap == null) {
            return bitmap;
        }
        // src_width  源图片宽度.
        int srcWidth = srcBitmap.getWidth();
        // src_height 源图片高度.
        int srcHeight = srcBitmap.getHeight();
        // 等比例画出原图
        bitmap = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888);
        Canvas cv = new Canvas(bitmap);
        // 首先在cv上画一个原图
        cv.drawBitmap(srcBitmap, 0, 0, null);
        // 再在上面画一张图
        cv.drawBitmap(dstBitmap, x, y, null);
        cv.save();
        cv.restore();
        return bitmap;
    }


    /**
     * 图片居中显示
     *
     * @param srcBitmap 原始图片的位图
     * @param dstBitmap 水印的位图
     */
    public static Bitmap watermarkCenter(Bitmap srcBitmap, Bitmap dstBitmap) {
        Bitmap bitmap = null;
        // srcBitmap is read here before drawBitmapAt's null check, so a null source throws. A
        // 400x300 source with a 100x50 mark places it at (150, 125).
        bitmap = drawBitmapAt(srcBitmap, dstBitmap, (srcBitmap.getWidth() - dstBitmap.getWidth())
                / 2, (srcBitmap.getHeight() - dstBitmap.getHeight()) / 2);
        return bitmap;
    }

    /**
     * 左下角显示
     *
     * @param srcBitmap 原始图片的位图
     * @param dstBitmap 水印的位图
     * @param pixelX    距离左下角x方向的距离 dp
     * @param pixelY    距离左下角y方向的距离 dp
     */
    public static Bitmap watermarkBottomLeft(Context context, Bitmap srcBitmap, Bitmap dstBitmap,
                                             int pixelX, int pixelY) {
        Bitmap bitmap = null;
        // The margins are converted from dp. A 300-high source with a 50-high mark and a 10dp
        // margin at density 2.0 puts its top at y = 230.
        bitmap = drawBitmapAt(srcBitmap, dstBitmap, dpToPx(context, pixelX), srcBitmap.getHeight()
                - dstBitmap.getHeight() - dpToPx(context, pixelY));
        return bitmap;
    }
    /**
     * 左上角显示
     *
     * @param srcBitmap 原始图片的位图
     * @param dstBitmap 水印的位图
     * @param pixelX    距离左上角x方向的距离 dp
     * @param pixelY    距离左上角y方向的距离 dp
     */
    public static Bitmap watermarkTopLeft(Context context, Bitmap srcBitmap, Bitmap dstBitmap,
                                          int pixelX, int pixelY) {
        Bitmap bitmap = null;
        bitmap = drawBitmapAt(srcBitmap, dstBitmap, dpToPx(context, pixelX),   dpToPx(context, pixelY));
        return bitmap;
    }

    /**
     * 右下角显示
     *
     * @param srcBitmap 原始图片的位图
     * @param dstBitmap 水印的位图
     * @param pixelX    距离右下角x方向的距离 dp
     * @param pixelY    距离右下角y方向的距离 dp
     */
    public static Bitmap watermarkBottomRight(Context context, Bitmap srcBitmap, Bitmap dstBitmap,
                                              int pixelX, int pixelY) {
        Bitmap bitmap = null;
        // Positions the mark so its right and bottom edges sit the converted margins inside the
        // source's edges.
        bitmap = drawBitmapAt(srcBitmap, dstBitmap, srcBitmap.getWidth() - dstBitmap.getWidth()
                - dpToPx(context, pixelX), srcBitmap.getHeight() - dstBitmap.getHeight() - dpToPx(context, pixelY));
        return bitmap;
    }
    /**
     * 右上角显示
     *
     * @param srcBitmap 原始图片的位图
     * @param dstBitmap 水印的位图
     * @param pixelX    距离右上角x方向的距离 dp
     * @param pixelY    距离右上角y方向的距离 dp
     */
    public static Bitmap watermarkTopRight(Context context, Bitmap srcBitmap, Bitmap dstBitmap,
                                              int pixelX, int pixelY) {
        Bitmap bitmap = null;
        bitmap = drawBitmapAt(srcBitmap, dstBitmap, srcBitmap.getWidth() - dstBitmap.getWidth()
                - dpToPx(context, pixelX), dpToPx(context, pixelY));
        return bitmap;
    }

    /**
     * dp to px
     */
    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // The 0.5 rounds non-negative results to the nearest pixel: 3dp at density 1.5 gives 4.5 +
        // 0.5, which truncates to 5.
        return (int)(dp * scale + 0.5f); // add 0.5f for rounding
    }

    /**
     * 绘制文字
     */
    private static Bitmap drawTextOnBitmap(Context context, Bitmap orignalBitmap, String text, Paint textPaint, Rect bounds,
                                           int marginLeft, int marginTop) {
        Bitmap.Config bitmapConfig = orignalBitmap.getConfig();
        textPaint.setDither(true);
        textPaint.setFilterBitmap(true);

        // getConfig can return null, and copy needs a concrete config.
        if (bitmapConfig == null) {
            bitmapConfig = Bitmap.Config.ARGB_8888;
        }
        // A Canvas needs a mutable bitmap. Copying also leaves the caller's bitmap unchanged.
        orignalBitmap = orignalBitmap.copy(bitmapConfig, true);
        Canvas canvas = new Canvas(orignalBitmap);

        canvas.rotate(0, marginLeft, marginTop);
        // y is the text baseline, not its top.
        canvas.drawText(text, marginLeft, marginTop, textPaint);
        return orignalBitmap;
    }

    /**
     * 中间绘制文字
     *
     * @param text          文字
     * @param size          dp
     */
    public static Bitmap watermarkTextCenter(Context context, Bitmap orignalBitmap, String text, int size,
                                             int color) {
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(color);
        // text size in pixels
        textPaint.setTextSize(dpToPx(context, size));
        // get text width and height
        Rect bounds = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), bounds);
        // A 400x300 image with 100x20 text puts x at 150 and the baseline at 160, centring the
        // text box.
        return drawTextOnBitmap(context, orignalBitmap, text, textPaint, bounds,
                (orignalBitmap.getWidth() - bounds.width()) / 2,
                (orignalBitmap.getHeight() + bounds.height()) / 2);
    }

    /**
     * 绘制左下角文字
     *
     * @param text          文本
     * @param size          dp
     */
    public static Bitmap watermarkTextBottomLeft(Context context, Bitmap orignalBitmap, String text, int size, int color,
                                                 int pixelX, int pixelY) {
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(color);
        // text size in pixels
        textPaint.setTextSize(dpToPx(context, size));
        // get text width and height
        Rect bounds = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), bounds);
        // The baseline sits the margin above the bottom edge, so descenders can reach into that
        // margin.
        return drawTextOnBitmap(context, orignalBitmap, text, textPaint, bounds, dpToPx(context, pixelX),
                orignalBitmap.getHeight() - dpToPx(context, pixelY));
    }
    /**
     * 绘制左上角文字
     *
     * @param text          文本
     * @param size          dp
     */
    public static Bitmap watermarkTextTopLeft(Context context, Bitmap orignalBitmap, String text, int size, int color,
                                                 int pixelX, int pixelY) {
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(color);
        // text size in pixels
        textPaint.setTextSize(dpToPx(context, size));
        // get text width and height
        Rect bounds = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), bounds);
        // Adding the text height moves the baseline down so the top of the text lands near the
        // margin.
        return drawTextOnBitmap(context, orignalBitmap, text, textPaint, bounds, dpToPx(context, pixelX),
                dpToPx(context, pixelY)+bounds.height());
    }

    /**
     * 绘制文字
     *
     * @param text          文本
     * @param size          文字大小 dp
     */
    public static Bitmap watermarkTextBottomRight(Context context, Bitmap orignalBitmap, String text, int size, int color,
                                                  int pixelX, int pixelY) {
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(color);
        // text size in pixels
        textPaint.setTextSize(dpToPx(context, size));
        // get text width and height
        Rect bounds = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), bounds);
        // Subtracting the text width puts the text's right edge the margin in from the right side.
        return drawTextOnBitmap(context, orignalBitmap, text, textPaint, bounds, orignalBitmap.getWidth() - bounds.width()
                - dpToPx(context, pixelX), orignalBitmap.getHeight() - dpToPx(context, pixelY));
    }
    /**
     * 绘制文字
     *
     * @param text          文本
     * @param size          文字大小 dp
     */
    public static Bitmap watermarkTextTopRight(Context context, Bitmap orignalBitmap, String text, int size, int color,
                                                  int pixelX, int pixelY) {
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(color);
        // text size in pixels
        textPaint.setTextSize(dpToPx(context, size));
        // get text width and height
        Rect bounds = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), bounds);
        return drawTextOnBitmap(context, orignalBitmap, text, textPaint, bounds, orignalBitmap.getWidth() - bounds.width()
                - dpToPx(context, pixelX), dpToPx(context, pixelY)+bounds.height());
    }
    /**
     * 缩放位图
     *
     * @param src
     *            源位图
     * @param newWidth
     *            新宽度 单位:像素
     * @param newHeight
     *            新高度 单位:像素
     */
    public static Bitmap scaleBitmap(Bitmap src, double newWidth, double newHeight) {
        Bitmap bitmap = src;
        // A zero target size or a null source returns src itself rather than a new bitmap.
        if (newWidth == 0 || newHeight == 0) {
            return bitmap;
        }
        if (src == null) {
            return bitmap;
        }
        int width = src.getWidth();
        int height = src.getHeight();

        Matrix matrix = new Matrix();
        // The target sizes are in pixels. Scaling 200x100 to 100x100 gives factors 0.5 and 1.0,
        // applied with filtering.
        float scaleW = (float)(newWidth / width);
        float scaleH = (float)(newHeight / height);

        matrix.postScale(scaleW, scaleH);
        bitmap = Bitmap.createBitmap(src, 0, 0, width, height, matrix, true);
        return bitmap;
    }
}
