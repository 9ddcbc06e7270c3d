package app.util2;

import android.content.Context;
import android.widget.ImageView;

import image.process.ImageLoadListener;
import app.cache.DecodeOptions;

public class ImageLoader {
    // 载入并显示图片
    public static void display(Context context, ImageView image, String url) {
        ImageLoader.displayWithFlag(context, image, url, 0, true);
    }

    // 载入并显示图片，指定density
    public static void displaySized(Context context, ImageView image, String url, int density) {
        ImageLoader.displayWithOptions(context, image, url, 0, density, true, false);
    }

    // 载入并显示图片，加载前后显示指定的占位图
    public static void displayWithPlaceholder(Context context, ImageView image, String url, int placeholderResId) {
        displaySized(context, image, url, placeholderResId);
    }

    // 载入并显示图片，可指定其它参数
    public static void displayWithOptions(Context context, ImageView image, String url, int width, int height, boolean purgeable, boolean mutable) {
        DecodeOptions options = new DecodeOptions.Builder()
                .setLoadingImageResId(width)  // 加载中显示的图片
                .setFailureImageResId(height)
                .setShowLoadingImage(purgeable)
                .setSkipFailureImage(mutable)
                .build();
        new image.load.ImageLoader(options).display(context, image, url);
    }

    // 载入并显示图片，可指定purgeable
    public static void displayWithFlag(Context context, ImageView image, String url, int width, boolean purgeable) {
        displayWithOptions(context, image, url, 0, width, purgeable, false);
    }

    // 载入并显示图片，可指定purgeable，可使Bitmap为可更改的
    public static void displayWithStyle(Context context, ImageView image, String url, int width, boolean purgeable, boolean mutable) {
        displayWithOptions(context, image, url, 0, width, purgeable, mutable);
    }

    // 载入并显示图片，可对操作过程进行监听
    public static void displayWithListener(Context context, ImageView image, String url, ImageLoadListener listener) {
        DecodeOptions options = new DecodeOptions.Builder()
                .setShowLoadingImage(true)
                .build();
        new image.load.ImageLoader(options).display(context, image, url, listener);
    }

    // 载入并显示图片，可指定purgeable
    public static void displayCompact(Context context, final ImageView image, String url, boolean isSmall) {
        ImageLoader.displayWithFlag(context, image, url, 0, isSmall);
    }
}
