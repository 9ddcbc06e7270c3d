package cn.garteno.xcf.picsSelect;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import app.cache.DecodeOptions;
import app.util2.DisplayUtil;
import image.process.BitmapDecoder;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads thumbnails of local image files into ImageViews on a pool of worker threads, with a memory
 * cache. Pending loads are taken newest first (LIFO), which suits a scrolling grid, or in order
 * (FIFO). A view shows only the last path asked for it.
 */
public class ImageLoader {

    public enum Type {
        FIFO, LIFO
    }

    private static ImageLoader instance;

    private final LruCache<String, Bitmap> cache;
    private final ExecutorService pool;
    private final LinkedList<Runnable> tasks = new LinkedList<Runnable>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Type type;

    private ImageLoader(int threadCount, Type type) {
        this.type = type;
        this.pool = Executors.newFixedThreadPool(Math.max(1, threadCount));
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        cache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getRowBytes() * value.getHeight();
            }
        };
    }

    /**
     * The first call fixes the thread count and the order; later calls return the same loader.
     */
    public static synchronized ImageLoader getInstance(int threadCount, Type type) {
        if (instance == null) {
            instance = new ImageLoader(threadCount, type);
        }
        return instance;
    }

    public void loadImage(final String path, final ImageView imageView) {
        imageView.setTag(path);
        Bitmap cached = cache.get(path);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        imageView.setImageBitmap(null);
        // A fixed size in the view's layout bounds the decoded size; otherwise its laid-out size,
        // or a third of the screen width before layout.
        int side = imageView.getWidth() > 0 ? imageView.getWidth()
                : DisplayUtil.getScreenWidth(imageView.getContext()) / 3;
        final DecodeOptions options = new DecodeOptions.Builder().setTargetWidth(side).setTargetHeight(side).build();
        BitmapDecoder.adjustViewSize(imageView.getContext(), imageView, options);
        synchronized (tasks) {
            tasks.add(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = BitmapDecoder.decodeFileScaled(path, options, Bitmap.Config.RGB_565);
                    if (bitmap == null) {
                        return;
                    }
                    cache.put(path, bitmap);
                    showIfCurrent(path, imageView, bitmap);
                }
            });
        }
        pool.execute(new Runnable() {
            @Override
            public void run() {
                Runnable task;
                synchronized (tasks) {
                    task = type == Type.LIFO ? tasks.pollLast() : tasks.pollFirst();
                }
                if (task != null) {
                    task.run();
                }
            }
        });
    }

    private void showIfCurrent(final String path, final ImageView imageView, final Bitmap bitmap) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A recycled grid cell may have been given another path meanwhile.
                if (path.equals(imageView.getTag())) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        });
    }
}
