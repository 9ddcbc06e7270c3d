/*
 * Two-level bitmap cache shared through one lazily created instance: an in-memory LruCache of
 * decoded Bitmaps sized by pixel bytes, and a DiskLruCache of downloaded image bytes under the
 * directory from ImageCacheDir.getPicturesDir. loadBitmap reads or fills a disk entry through the
 * Downloader and decodes it. When the disk path gives no bitmap, it downloads into a byte array
 * instead, and each decoded bitmap goes to memory with its expiry. getFromDisk and getFromMemory
 * only look up existing entries, and the disk cache is opened lazily and reopened after close.
 */
package app.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import app.callback.DiskLruCache;
import app.callback.Downloader;
import app.callback.LruCache;
import app.http.RequestHelper;
import app.util2.IoUtils;
import app.util2.ImageCacheDir;
import image.process.BitmapDecoder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageCache {

    /**
     * Floor for the memory cache: when trimMemory shrinks memoryCacheSize below this, memory
     * caching is switched off rather than kept tiny.
     */
    private static final int MIN_CACHE_SIZE         = 4 * 1024 * 1024;  // 4mb
    private static final int DEFAULT_MEMORY_CACHE_SIZE  = 10 * 1024 * 1024;  // 10mb
    private static final int MAX_DISK_CACHE_SIZE    = 200 * 1024 * 1024; // 200mb
    public static final long MAX_AGE = 2592000;     //30天
    private final int mode = 0;
    private final String name = "cache";
    private boolean diskCacheEnabled = true;    //磁盘缓存是否打开
    private boolean memoryCacheEnabled = true;  //内存缓存是否打开
    private String cacheDir;    //缓存目录
    private String cacheName;   //缓存文件夹名称
    private long diskCacheSize;    //磁盘缓存大小
    private long memoryCacheSize;    //内存缓存大小
    public DiskLruCache diskCache;
    public LruCache<String, Bitmap> memoryCache;

    /**
     * Created once under the class lock in getInstance; every later getInstance call runs
     * trimMemory on it.
     */
    private static ImageCache instance;

    /**
     * Carries one download between loadBitmap and decodeBitmap: stream is the committed disk file,
     * data the in-memory bytes, and expiry the value later passed to the memory cache.
     */
    private class CacheValue {
        public byte[] data;
        public long expiry;
        public FileInputStream stream;
    }

    public static ImageCache getInstance(Context context) {
        synchronized (ImageCache.class) {
            if (instance == null) {
                instance = new ImageCache(context);
            } else {
                instance.trimMemory();
            }
        }
        return instance;
    }

    private ImageCache(Context context) {
        init(context);
    }

    /**
     * The memory cache is built first and does not depend on the disk setup, so it still works
     * when initDiskCache turns disk caching off.
     */
    private void init(Context context) {
        initMemoryCache();
        initDiskCache(context);
    }

    private void initDiskCache(Context context) {
        File dir = ImageCacheDir.getPicturesDir(context);
        if (dir == null) {
            diskCacheEnabled = false;
            return;
        } else {
            if (!dir.exists()) {
                dir.mkdirs();
            }
            cacheDir = dir.getPath();
        }
        cacheName = name;

        diskCacheSize = MAX_DISK_CACHE_SIZE;
        // A result of -1 disables disk caching; otherwise the cap is the smaller of 200 MB and an
        // eighth of free space, e.g. 800 MB free gives 100 MB.
        long space = ImageCacheDir.getAvailableSize();
        if (space == -1) {
            diskCacheEnabled = false;
            return;
        }
        long reserved = space / 8;
        if (diskCacheSize > reserved) {
            diskCacheSize = reserved;
        }
        openDiskCache();
    }

    private void initMemoryCache() {
        // Capacity is the smaller of 10 MB and an eighth of the heap limit: a 64 MB heap gives 8
        // MB, while a 256 MB heap keeps 10 MB.
        memoryCacheSize = DEFAULT_MEMORY_CACHE_SIZE;
        long maxMemory = Runtime.getRuntime().maxMemory();
        long reserved = maxMemory / 8;
        if (memoryCacheSize > reserved) {
            memoryCacheSize = reserved;
        }
        createMemoryCache();
    }

    /**
     * 如果已用内存过高，则将内存缓存容量减为3/4，低于{@link #MIN_CACHE_SIZE}时禁用内存缓存
     */
    private void trimMemory() {
        // totalMemory, the heap already claimed by the runtime, is compared with 75% of maxMemory.
        // Starting from 10 MB, successive cuts give 7.5, about 5.6, 4.2 and 3.2 MB, and the fourth
        // disables memory caching. Only the field and the flag change; the existing LruCache keeps
        // the capacity it was built with.
        long maxMemory = Runtime.getRuntime().maxMemory();
        long used = Runtime.getRuntime().totalMemory();
        maxMemory = (long)(maxMemory * 0.75F);
        if (maxMemory > used)
            return;
        memoryCacheSize = (long)(memoryCacheSize * 0.75F);
        if (memoryCacheSize < MIN_CACHE_SIZE) {
            memoryCacheEnabled = false;
        }
    }

    /**
     * Flushes and closes under the instance lock, then reopens through openDiskCache, so diskCache
     * ends as a fresh handle on the same directory, or null if reopening fails.
     */
    public void close() {
        synchronized (this) {
            if (diskCache != null && !diskCache.isClosed()) {
                try {
                    diskCache.flush();
                    diskCache.close();
                } catch (Throwable e) {
                    Log.e("CacheConfig", e.getMessage(), e);
                }
                diskCache = null;
            }
        }
        openDiskCache();
    }

    public void clearMemory() {
        if (memoryCache != null) {
            memoryCache.evictAll();
        }
    }

    // 先经磁盘缓存下载并解码，失败时下载到内存再解码
    public Bitmap loadBitmap(String key, DecodeOptions options, Downloader downloader) {
        Bitmap bitmap = null;
        DiskLruCache.Editor editor = null;
        DiskLruCache.Snapshot snapshot = null;
        OutputStream out = null;
        CacheValue cacheValue = new CacheValue();
        try {
            if (isDiskCacheEnabled()) {
                if (diskCache == null) {
                    openDiskCache();
                }
                if (diskCache != null) {
                    try {
                        snapshot = diskCache.get(key);
                        if (snapshot == null) {
                            // On a miss the download streams straight into a new disk entry; a
                            // null editor skips the disk path and leaves the in-memory download
                            // below to do the work.
                            editor = diskCache.edit(key);
                            if (editor != null) {
                                out = editor.newOutputStream(0);
                                long expiry = RequestHelper.downloadToStream(key, downloader, out, 1);
                                // Stays 0 on a disk hit, so the memory entry is then put with
                                // expiry 0.
                                cacheValue.expiry = expiry;
                                if (expiry >= 0) {
                                    editor.setExpiry(expiry);
                                    editor.commit();
                                    editor = null;
                                    // Read back after commit so the decode goes through a fresh
                                    // snapshot of the committed file.
                                    snapshot = diskCache.get(key);
                                } else {
                                    editor.abort();
                                    // A negative expiry means the download failed; returning here
                                    // skips the in-memory retry, while finally still closes out
                                    // and snapshot.
                                    return null;
                                }
                            }
                        }
                        if (snapshot != null) {
                            cacheValue.stream = snapshot.getInputStream(0);
                            bitmap = decodeBitmap(cacheValue, options);
                            if (bitmap == null) {
                                // decodeBitmap prefers stream over data, so without clearing it
                                // the retry below would decode the bad file again. The entry is
                                // removed so later lookups don't hit the undecodable bytes.
                                cacheValue.stream = null;
                                diskCache.remove(key);
                            }
                        }
                    }
                    catch (Throwable e) {
                        // Any error on the disk path is logged and the unfinished edit aborted,
                        // then control falls through to the in-memory download.
                        Log.e("CacheConfig", e.getMessage(), e);
                        if (editor != null) {
                            try {
                                editor.abort();
                            } catch (Throwable ignored) {
                            }
                        }
                    }
                }
            }
            // Reached when disk caching is off, the disk decode failed or the disk path threw, and
            // it downloads the whole image again into memory.
            if (bitmap == null) {
                out = new ByteArrayOutputStream();
                long expiry = RequestHelper.downloadToStream(key, downloader, out, 1);
                cacheValue.expiry = expiry;
                if (expiry >= 0) {
                    cacheValue.data = ((ByteArrayOutputStream)out).toByteArray();
                    bitmap = decodeBitmap(cacheValue, options);
                } else {
                    return null;
                }
            }
            if (bitmap != null) {
                return putMemory(key, bitmap, cacheValue.expiry);
            }
            return bitmap;
        } catch (Throwable e) {
            Log.e("CacheConfig", e.getMessage(), e);
        }
        finally {
            IoUtils.close(out);
            IoUtils.close(snapshot);
        }
        return null;

    }

    public File getFile(String key) {
        synchronized (this) {
            if (diskCache != null) {
                return diskCache.getFile(key, 0);
            }
        }
        return null;
    }

    /**
     * Returns the bitmap it was given whether or not it was cached; a null key or bitmap, or a
     * disabled memory cache, only skips the put.
     */
    private Bitmap putMemory(String key, Bitmap bitmap, long expiry) throws IOException {
        if (key != null && bitmap !=null && isMemoryCacheEnabled()) {
            if (memoryCache != null) {
                memoryCache.put(key, bitmap, expiry);
            }
        }
        return bitmap;
    }

    private Bitmap decodeBitmap(CacheValue cacheValue, DecodeOptions options) throws IOException {
        Bitmap bitmap = null;
        if (cacheValue == null) return bitmap;
        // useDecoder picks the plain decode; otherwise the scaled decode gets the options.
        if (cacheValue.stream != null) {
            FileInputStream stream = cacheValue.stream;
            bitmap = options.isUseDecoder() ? BitmapDecoder.decodeFileDescriptor(stream.getFD()) : BitmapDecoder.decodeFileDescriptorScaled(stream.getFD(), options);
        } else if (cacheValue.data != null) {
            byte[] data = cacheValue.data;
            bitmap = options.isUseDecoder() ? BitmapDecoder.decodeByteArray(data) : BitmapDecoder.decodeByteArrayScaled(data, options);
        }
        return bitmap;
    }

    public Bitmap getFromDisk(String key, DecodeOptions options) {
        Bitmap bitmap = null;
        DiskLruCache.Snapshot snapshot = null;
        try {
            // Never downloads: a null key, disabled disk cache or missing entry yields null, and a
            // hit is stored in memory with the expiry kept on disk.
            if (key != null && isDiskCacheEnabled()) {
                if (diskCache == null) {
                    openDiskCache();
                }
                if (diskCache != null) {
                    snapshot = diskCache.get(key);
                    if (snapshot == null) {
                        return null;
                    }
                    bitmap = options.isUseDecoder() ? BitmapDecoder.decodeFileDescriptor(snapshot.getInputStream(0).getFD()) : BitmapDecoder.decodeFileDescriptorScaled(snapshot.getInputStream(0).getFD(), options);
                    return putMemory(key, bitmap, diskCache.getExpiry(key));
                }
            }
        } catch (Throwable e) {
            Log.e("CacheConfig", e.getMessage(), e);

        } finally {
            IoUtils.close(snapshot);
        }
        return null;
    }

    public Bitmap getFromMemory(String key) {
        // Once memory caching is disabled, for example by trimMemory, lookups miss even though
        // memoryCache may still hold bitmaps.
        if (memoryCache != null && isMemoryCacheEnabled()) {
            return memoryCache.get(key);
        }
        return null;
    }

    public String getDirectory() {
        return cacheDir + File.separator + cacheName;
    }

    public long getDiskCacheSize() {
        return diskCacheSize;
    }

    public long getMemoryCacheSize() {
        return memoryCacheSize;
    }

    public void openDiskCache() {
        synchronized (this) {
            // Does nothing while the current handle is open; if mkdirs or open fails, diskCache
            // stays null, which callers check before use.
            if (isDiskCacheEnabled()) {
                if ((diskCache == null || diskCache.isClosed())) {
                    File dir = new File(cacheDir, cacheName);
                    if (!dir.exists() && !dir.mkdirs()) return;
                    try {
                        diskCache = DiskLruCache.open(dir, 1, 1, diskCacheSize);
                    } catch (Throwable e) {
                        diskCache = null;
                        Log.e("CacheConfig", "create disk cache error", e);
                    }
                }
            }
        }
    }
    public void createMemoryCache() {
        if (!isMemoryCacheEnabled())
            return;
        // The previous cache is evicted before a new one replaces it; errors there are ignored so
        // the new cache is still created.
        if (memoryCache != null) {
            try {
                clearMemory();
            } catch (Throwable e) {
                //ignore
            }
        }
        // Capacity is in bytes because sizeOf counts row bytes times height: a 100x100 RGB_565
        // bitmap has 200-byte rows and counts 20,000.
        memoryCache = new LruCache<String, Bitmap>(memoryCacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                if (value == null)
                    return 0;
                return value.getRowBytes() * value.getHeight();
            }
        };
    }

    public boolean isDiskCacheEnabled() {
        return diskCacheEnabled;
    }

    public boolean isMemoryCacheEnabled() {
        return memoryCacheEnabled;
    }

    /**
     * Like setDiskCacheSize, this reaches the disk cache only when openDiskCache next opens a new
     * handle, for example after close.
     */
    public void setCacheName(String cacheName) {
        this.cacheName = cacheName;
    }

    public void setDiskCacheEnabled(boolean diskCacheEnabled) {
        this.diskCacheEnabled = diskCacheEnabled;
    }

    public void setDiskCacheSize(int diskCacheSize) {
        this.diskCacheSize = diskCacheSize;
    }

    public void setMemoryCacheEnabled(boolean memoryCacheEnabled) {
        this.memoryCacheEnabled = memoryCacheEnabled;
    }

    /**
     * Used only when createMemoryCache next builds an LruCache; the current cache keeps its
     * capacity.
     */
    public void setMemoryCacheSize(long memoryCacheSize) {
        this.memoryCacheSize = memoryCacheSize;
    }

}
