/*
 * Stores and loads Java-serialized objects as files under the app's internal cache directory,
 * addressed by up to two folder names and a file name. buildCachePath joins the non-empty parts.
 * readObject, writeObject and clearCache all resolve their file through it, so the same three
 * arguments reach the same path.
 */
package app.util2;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ObjectDiskCache {

    /**
     * Deletes children before the folder itself, since File.delete fails on a non-empty directory.
     * A missing path returns at once, and delete results are ignored.
     */
    private static void deleteRecursively(File file) {
        if (!file.exists()) return;
        if (file.isFile()) {
            file.delete();
        } else if (file.isDirectory()) {
            File[] list = file.listFiles();
            if (list != null && list.length > 0) {
                for (File f : list) {
                    deleteRecursively(f);
                }
                file.delete();
            } else
                file.delete();
        }
    }

    /**
     * 删除缓存目录下对应的文件或目录
     */
    public static void clearCache(Context context, String first, String second,
                                  String filename) {
        // With all three parts empty the path is the cache directory itself, which is then removed
        // along with everything in it.
        String path = buildCachePath(context, first, second, filename);
        File file = new File(path);
        deleteRecursively(file);
    }

    /**
     * 获取存储对象的绝对路径
     */
    private static String buildCachePath(Context context, String first, String second,
                                         String filename) {
        // Null or empty parts are skipped. Example: first "user", second null and filename "a.dat"
        // give <cacheDir>/user/a.dat.
        String applicationDir = context.getCacheDir().getPath();

        StringBuffer cachePath = new StringBuffer();
        cachePath.append(applicationDir);

        if (!TextUtils.isEmpty(first)) {
            cachePath.append(File.separator);
            cachePath.append(first);
        }

        if (!TextUtils.isEmpty(second)) {
            cachePath.append(File.separator);
            cachePath.append(second);
        }

        if (!TextUtils.isEmpty(filename)) {
            cachePath.append(File.separator);
            cachePath.append(filename);
        }

        return cachePath.toString();
    }

    /**
     * 从磁盘缓存读取对象
     */
    public static Object readObject(Context context, String first,
                                    String second, String filename) throws Exception {
        String path = buildCachePath(context, first, second, filename);
        File file = new File(path);
        // Throws FileNotFoundException when nothing was written at this path; the stream is closed
        // even when readObject fails.
        ObjectInputStream in = new ObjectInputStream(
                new FileInputStream(file));
        try {
            return in.readObject();
        } finally {
            in.close();
        }
    }

    /**
     * 保存对象至磁盘缓存
     *
     * @throws IOException
     */
    public static void writeObject(Context context, String first,
                                   String second, String filename, Object object) throws IOException {
        String path = buildCachePath(context, first, second, filename);

        File file = new File(path);
        // Creates missing parent folders first. FileOutputStream below creates or truncates the
        // file itself.
        if (!file.exists()) {
            File parentFile = file.getParentFile();
            if (!parentFile.exists())
                file.getParentFile().mkdirs();
            else
                file.createNewFile();
        } else {
            file.delete();
            file.createNewFile();
        }
        ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(
                file));
        try {
            out.writeObject(object);
        } finally {
            out.close();
        }
    }
}
