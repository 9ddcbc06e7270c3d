package app.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

import cn.garteno.xcf.util.BitmapWatermarkUtil;
import image.process.BitmapDecoder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

    /**
     * Draws the laid-out view into a new bitmap of its size, e.g. a screen's root for sharing.
     */
    public static Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static Bitmap getViewBitmap(View view) {
        return captureView(view);
    }

    public static Bitmap getViewBitmap2(View view) {
        return captureView(view);
    }

    /**
     * Decodes the file sampled down to about the screen's size; null when it can't be decoded.
     */
    public static Bitmap decodeScreenSizedFile(String path, Activity activity) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = BitmapDecoder.calculateInSampleSize(options,
                AndroidUtils.getScreenWidth(activity), activity.getResources().getDisplayMetrics().heightPixels);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Writes the bitmap as JPEG to dir/fileName, making dir when missing. A failed write is logged
     * and dropped.
     */
    public static void saveBitmap(Bitmap bitmap, String dir, String fileName) {
        File file = new File(dir, fileName);
        file.getParentFile().mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        return BitmapWatermarkUtil.scaleBitmap(bitmap, width, height);
    }
}
