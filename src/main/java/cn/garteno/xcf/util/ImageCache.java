/*
 * Stores image streams as files in a cache directory, named by the lowercase hex MD5 of a key. It
 * also has static helpers that delete a file or a directory tree, or test whether a path exists.
 * saveStream passes the key to writeStreamToFile, which resolves it to a file with fileFor and
 * copies the stream in 1024-byte chunks; a copy error deletes the partial file. clearCache removes
 * the cache directory's direct children.
 */
package cn.garteno.xcf.util;

import android.content.Context;

import app.util2.ImageCacheDir;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ImageCache {
	private static final String TAG = "k";
	private static final String CHARSET = "UTF-8";
	private static final String JPG_SUFFIX = ".jpg";
	public File cacheDir;
	private Context context;
	public ImageCache(Context context) {
		cacheDir = new File(ImageCacheDir.getCacheDirectory(context), context
				.getExternalCacheDir() + "images");

		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
	}
	private void copyStream(InputStream is, OutputStream os) {
		try {
			byte[] bytes = new byte[1024];
			int count;
			// A read or write error ends the copy early and is reported to the caller as an
			// unchecked exception. The input stream is left open.
			while ((count = is.read(bytes, 0, 1024)) != -1) {
				os.write(bytes, 0, count);
			}
		} catch (Exception ex) {
			// 复制失败时抛出
			throw new RuntimeException(ex);
		}
	}
	/**
	 * 删除文件
	 */
	public static void deleteFile(String filePath) {
		File file = new File(filePath);
		if (file.exists())
			file.delete();
	}
	/**
	 * 删除传入路径下的所有文件和文件夹
	 */
	public static void deleteRecursive(String filePath) {
		File file = new File(filePath);
		if (file.exists()) {
			// Children are deleted first, because File.delete fails on a non-empty directory.
			if (file.isDirectory()) {
				File[] files = file.listFiles();
				if (null != files) {
					for (File f : files) {
						deleteRecursive(f.getAbsolutePath());
					}
				}
				file.delete();
			} else if (file.isFile()) {
				file.delete();
			}
		}
	}
	/**
	 * 判断文件是否存在
	 */
	public static boolean fileExists(String strFile) {
		// Any exception while checking, such as from a null path, reports false.
		try {
			File f = new File(strFile);
			if (!f.exists()) {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
		return true;
	}
	private String md5(String content) {
		MessageDigest digest = null;
		try {
			digest = MessageDigest.getInstance("MD5");
			digest.reset();
			byte[] contentBytes = content.getBytes(CHARSET);
			digest.update(contentBytes);
		} catch (NoSuchAlgorithmException e) {
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		byte[] md = digest.digest();
		StringBuffer hex = new StringBuffer();
		for (int i = 0; i < md.length; i++) {
			// A byte below 0x10 gives one hex digit and gets a leading zero, so 0x0a becomes "0a";
			// each byte yields two characters, for 32 in all.
			if (Integer.toHexString(0xFF & md[i]).length() == 1) {
				hex.append("0").append(Integer.toHexString(0xFF & md[i]));
			} else {
				hex.append(Integer.toHexString(0xFF & md[i]));
			}
		}
		return hex.toString().toLowerCase();
	}
	public void writeStreamToFile(String key, File newfile, InputStream is) {
		// An existing target file is deleted before writing, so the old content never mixes with
		// the new.
		if (newfile != null && newfile.exists()) {
			newfile.delete();
		}
		OutputStream os = null;
		try {
			File file = null;
			if (newfile != null) {
				file = newfile;
			} else {
				file = fileFor(key);
			}
			try {
				os = new FileOutputStream(file);
				copyStream(is, os);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (RuntimeException e) {
				e.printStackTrace();
				file.delete();
			}
		} finally {
			// Only the output stream is closed here; the caller still owns the input stream and
			// must close it.
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	public void saveStream(String key, InputStream is) {
		writeStreamToFile(key, null, is);
	}
	public void clearCache() {
		// listFiles returns null when the directory is missing or unreadable, which ends the call.
		// A non-empty subdirectory stays, since delete is not recursive.
		File[] listFiles = cacheDir.listFiles();
		if (listFiles == null)
			return;
		for (File file : listFiles) {
			file.delete();
		}
	}
	public File fileFor(String key) {
		String filename = hashKey(key);
		return new File(cacheDir, filename);
	}
	public String hashKey(String key) {
		return md5(key);
	}
}
