/*
 * Saves and loads one object with Java serialization at a path under the app's internal cache
 * directory, built from up to three optional segments. It can also delete that path recursively.
 * readObject, writeObject and clearCache all build the path with buildCachePath, so the same three
 * segments always reach the same file or directory.
 */
package cn.garteno.xcf.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 将对象序列化
 *
 */
public class ObjectCache {

	// 回收并删除文件
	private static void deleteRecursively(File f) {
		if (!f.exists()) {
			return;
		}

		// A directory's children are deleted before the directory itself, because only an empty
		// directory can be deleted.
		if (f.isFile()) {
			f.delete();
		} else if (f.isDirectory()) {

			File[] files = f.listFiles();
			if (files == null || files.length == 0) {
				f.delete();
			} else {
				for (File child : files) {
					deleteRecursively(child);
				}

				f.delete();
			}
		}
	}


	public static void clearCache(Context context, String first,
			String second, String third) {

		String path = buildCachePath(context, first, second, third);
		deleteRecursively(new File(path));
	}

	/**
	 * Null or empty segments are skipped. For example, first "a", second "" and third "p"
	 * give <cacheDir>/a/p.
	 */
	private static String buildCachePath(Context context, String first,
			String second, String third) {
		String appDir = context.getCacheDir().getPath();

		StringBuffer buffer = new StringBuffer();

		buffer.append(appDir);

		if (!TextUtils.isEmpty(first)) {
			buffer.append(File.separator);
			buffer.append(first);
		}

		if (!TextUtils.isEmpty(second)) {
			buffer.append(File.separator);
			buffer.append(second);
		}

		if (!TextUtils.isEmpty(third)) {
			buffer.append(File.separator);
			buffer.append(third);
		}

		return buffer.toString();
	}

	// 从文件读取对象
	public static Object readObject(Context context, String first,
			String second, String third) throws Exception {
		// Throws if the file is missing or its content does not deserialize, and the caller must
		// cast the result. Closing the file stream in finally releases the file on every path.
		String path = buildCachePath(context, first, second, third);

		File file = new File(path);
		FileInputStream fis = new FileInputStream(file);
		try {
			ObjectInputStream ois = new ObjectInputStream(fis);
			return ois.readObject();
		} finally {
			fis.close();
		}
	}

	// 将对象序列化 保存文件
	public static void writeObject(Context context, String first,
			String second, String third, Object obj) throws IOException {
		String path = buildCachePath(context, first, second, third);

		File file = new File(path);

		// When the parent is missing, only the directories are made and FileOutputStream below
		// creates the file. An existing file is deleted and recreated, so the old content is
		// replaced.
		if (!file.exists()) {
			if (!file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			} else {
				file.createNewFile();
			}
		} else {
			file.delete();
			file.createNewFile();
		}

		FileOutputStream fos = new FileOutputStream(file);
		try {
			ObjectOutputStream oos = new ObjectOutputStream(fos);
			oos.writeObject(obj);
			// Closing the object stream first flushes the serialized bytes before the file stream
			// is closed.
			oos.close();
		} finally {
			fos.close();
		}
	}

}
