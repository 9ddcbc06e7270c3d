package app.util;

import android.content.Context;

import cn.garteno.xcf.util.ObjectCache;

/**
 * Keeps one serialized object per key in the app's cache directory. Nothing stored, or a file
 * that can't be read, reads as null; a failed write is dropped.
 */
public class ObjectStorageUtils {

    public static Object readObject(Context context, String key) {
        try {
            return ObjectCache.readObject(context, key, null, null);
        } catch (Exception e) {
            return null;
        }
    }

    public static void writeObject(Context context, Object object, String key) {
        try {
            ObjectCache.writeObject(context, key, null, null, object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
