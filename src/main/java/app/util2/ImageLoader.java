/*
 * Static shortcuts that build DecodeOptions from a loading image id, a failure image id and two
 * flags, then hand them to a new image.load.ImageLoader for each display call. All other shortcuts
 * funnel into displayWithOptions with a loading image id of 0. displayWithListener instead sets
 * only the show-loading flag and forwards a listener.
 */
package app.util2;

import android.content.Context;
import android.widget.ImageView;

import image.process.ImageLoadListener;
import app.cache.DecodeOptions;

public class ImageLoader {
    // 载入并显示图片
    public static void display(Context context, ImageView image, String url) {
        // Failure image id 0, with the loading image shown and the failure image not skipped.
        ImageLoader.displayWithFlag(context, image, url, 0, true);
    }

    // 载入并显示图片，加载中和加载失败时显示指定的图片
    public static void displaySized(Context context, ImageView image, String url, int placeholderResId) {
        // The given id fills the failure image slot; the loading slot stays 0.
        ImageLoader.displayWithOptions(context, image, url, 0, placeholderResId, true, false);
    }

    // 载入并显示图片，加载前后显示指定的占位图
    public static void displayWithPlaceholder(Context context, ImageView image, String url, int placeholderResId) {
        // Same result as displaySized with the same id.
        displaySized(context, image, url, placeholderResId);
    }

    // 载入并显示图片，可指定其它参数
    public static void displayWithOptions(Context context, ImageView image, String url, int loadingImageResId, int failureImageResId, boolean showLoadingImage, boolean skipFailureImage) {
        DecodeOptions options = new DecodeOptions.Builder()
                .setLoadingImageResId(loadingImageResId)  // 加载中显示的图片
                .setFailureImageResId(failureImageResId)
                .setShowLoadingImage(showLoadingImage)
                .setSkipFailureImage(skipFailureImage)
                .build();
        // A new loader instance is created per call, configured only by these options.
        new image.load.ImageLoader(options).display(context, image, url);
    }

    // 载入并显示图片，可指定是否显示加载中的图片
    public static void displayWithFlag(Context context, ImageView image, String url, int failureImageResId, boolean showLoadingImage) {
        displayWithOptions(context, image, url, 0, failureImageResId, showLoadingImage, false);
    }

    // 载入并显示图片，可指定是否显示加载中的图片，可不显示加载失败的图片
    public static void displayWithStyle(Context context, ImageView image, String url, int failureImageResId, boolean showLoadingImage, boolean skipFailureImage) {
        displayWithOptions(context, image, url, 0, failureImageResId, showLoadingImage, skipFailureImage);
    }

    // 载入并显示图片，可对操作过程进行监听
    public static void displayWithListener(Context context, ImageView image, String url, ImageLoadListener listener) {
        // Every option other than show-loading keeps the Builder's defaults.
        DecodeOptions options = new DecodeOptions.Builder()
                .setShowLoadingImage(true)
                .build();
        new image.load.ImageLoader(options).display(context, image, url, listener);
    }

    // 载入并显示图片，可指定是否显示加载中的图片
    public static void displayCompact(Context context, final ImageView image, String url, boolean showLoadingImage) {
        // Same as displayWithFlag with failure image id 0.
        ImageLoader.displayWithFlag(context, image, url, 0, showLoadingImage);
    }
}
