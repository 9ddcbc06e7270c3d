/*
 * Picks storage locations for cached and saved images and reports external storage state.
 * getCacheDirectory chooses a base, preferring a second volume found through getVolumePaths and
 * pickWritablePath, then the external root, then the internal cache, and creates an
 * Android/data/<package> folder under it, keeping the result in the static cacheDir. getSdCardPath
 * and getAvailableSize return null or -1 when storage is not mounted.
 */
package app.util2;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 图片缓存工具类
 */
@TargetApi(9)
public class ImageCacheDir {
    private static File cacheDir;
    private static final String TAG = "o";
    /**
     * Returns true when the directory is already present; otherwise the result of the mkdirs call
     * decides.
     */
    static boolean ensureDirExists(File dir) {
        if(!dir.exists()){
        	boolean created = cacheDir.mkdirs();
        	return created;
        }
        
        return true;
    }
    
    /**
     * 获取图片的存放文件夹
     */
	public static File getPicturesDir(Context ct) {
		File dir = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			dir = ct.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		} else {
			 // When storage is not mounted, a folder named xcf under the external root is returned
			 // without being checked or created.
			 dir = new File(Environment.getExternalStorageDirectory(), "xcf");
		}
		return dir;
	  }
	
	/**
	 * 获取可读可写的外部存储器器
	 */
    static String findWritableVolume(Context ctx){
		String[] paths = getVolumePaths(ctx);
		if (paths!=null) {
			return pickWritablePath(paths);
		}
		// Null here means the volume list could not be read through reflection.
		return null;
    }

    static String pickWritablePath(String[] paths){

		// Only the entry at index 1 is considered: for paths {"/a", "/b"} the result is "/b" if it
		// can be read and written, otherwise null; a single-entry list gives null.
		if (paths.length>1) {
			String sd =  paths[1];
			if (sd!=null) {
				File file = new File(sd);
				if (file.canRead()&&file.canWrite()) {
					return paths[1];
				}
			}
		}
		return null;
    }
    /**
     * 获取缓存文件夹
     */
    public static File getCacheDirectory(Context context) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
        	String volume = findWritableVolume(context);
        	if (!TextUtils.isEmpty(volume)) {
				cacheDir = new File(volume);
			} else {
				cacheDir = new File(Environment.getExternalStorageDirectory()
						.getAbsolutePath());
				// The external root is kept only with at least 10,000,000 bytes free; with
				// 8,000,000 free bytes the internal cache directory becomes the base instead.
				if (cacheDir.getFreeSpace() < 10000000) {
					cacheDir = context.getCacheDir();
				}
			}
        }else{
            Log.e(TAG, "no SD Card!");
            cacheDir = context.getCacheDir();
        }
       
        // With package p and base B the final directory is B/Android/data/p; if it cannot be
        // created, the same path under the internal cache directory is used.
        String path = "/Android/data/"+context.getPackageName();
        cacheDir = new File(cacheDir, path);
        if (!ensureDirExists(cacheDir)) {
            cacheDir = new File(context.getCacheDir(),path);
            ensureDirExists(cacheDir);
        }
        return cacheDir;
    }
    /**
     * sd卡的可用容量
     * @return -1表示sd卡不可用
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static long getAvailableSize() {
    	if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
		    return -1;// 判断sd卡是否存在
		}
    	
    	//外部存储器根目录
    	String sdcard = Environment.getExternalStorageDirectory().getPath();
    	StatFs statFs = new StatFs(sdcard);
    	long count = 0;
    	if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
    		long size = statFs.getBlockSizeLong();
    		long available = statFs.getAvailableBlocksLong();
    		count = size * available ;
        }else{
        	int size = statFs.getBlockSize();
        	int available = statFs.getAvailableBlocks();
        	// Casting before multiplying keeps the product in long: 4096-byte blocks times
        	// 1,000,000 free blocks is 4,096,000,000, above the int maximum of 2,147,483,647.
        	count = (long) size * available ;
        }
    	
		return count;
    }
    /**
     * 获取sd卡路径
     */
    public static String getSdCardPath() {
    	if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
		    return Environment.getExternalStorageDirectory().getPath();
		}
    	
    	return null;
    }

    /**
     * 返回外部存储的路径   主要来源是反射获取
     */
    static  String[] getVolumePaths(Context ctx ){
		StorageManager sm = (StorageManager)ctx.getSystemService(Context.STORAGE_SERVICE);
		 Method mMethodGetPaths;
		String[] paths = null;
		try {
            // The method is looked up by name through reflection, so a StorageManager without it
            // makes the lookup return null.
            mMethodGetPaths = sm.getClass().getMethod("getVolumePaths");
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            return null;
        }
        try {
        	paths = (String[]) mMethodGetPaths.invoke(sm);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
		return paths;
    }
    

}
