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
		// A missing path is a no-op, so clearing a cache that was never written does nothing.
		if (!f.exists()) {
			return;
		}

		if (f.isFile()) {
			f.delete();
		} else if (f.isDirectory()) {

			File[] files = f.listFiles();
			if (files == null || files.length == 0) {
				f.delete();
			} else {
				// Children go first because File.delete fails on a directory that still has
				// entries.
				for (File child : files) {
					deleteRecursively(child);
				}

				f.delete();
			}
		}
	}


	public static void clearCache(Context mContext, String appName,
			String city, String postAddress) {

		// With all three segments empty this clears everything under the app cache directory.
		String path = buildCachePath(mContext, appName, city, postAddress);
		deleteRecursively(new File(path));
	}

	/**
	 * Null or empty segments are skipped. For example, appName "a", city "" and postAddress "p"
	 * give <cacheDir>/a/p.
	 */
	private static String buildCachePath(Context mContext, String appName,
			String city, String postAddress) {
		String appDir = mContext.getCacheDir().getPath();

		StringBuffer buffer = new StringBuffer();

		buffer.append(appDir);

		if (!TextUtils.isEmpty(appName)) {
			buffer.append(File.separator);
			buffer.append(appName);
		}

		if (!TextUtils.isEmpty(city)) {
			buffer.append(File.separator);
			buffer.append(city);
		}

		if (!TextUtils.isEmpty(postAddress)) {
			buffer.append(File.separator);
			buffer.append(postAddress);
		}

		return buffer.toString();
	}

	// 从文件读取对象
	public static Object readObject2(Context mContext, String appName,
			String city, String postAddress) throws Exception {
		String path = buildCachePath(mContext, appName, city, postAddress);

		File file = new File(path);
		// Throws FileNotFoundException when nothing was written under this path.
		FileInputStream fis = new FileInputStream(file);
		try {
			ObjectInputStream ois = new ObjectInputStream(fis);
			return ois.readObject();
		} finally {
			fis.close();
		}
	}

	// 将对象序列化 保存文件
	public static void writeObject(Context mContext, String appName,
			String city, String postAddress, Object obj) throws IOException {
		String path = buildCachePath(mContext, appName, city, postAddress);

		File file = new File(path);

		// When the parent is missing, only the directories are made here, and FileOutputStream
		// creates the file. An existing file is removed first so the new stream starts empty.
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
			ObjectOutputStream ois = new ObjectOutputStream(fos);
			ois.writeObject(obj);
			ois.close();
		} finally {
			fos.close();
		}
	}

}
