/*
 * Decodes bitmaps from byte arrays, files, descriptors and resources, optionally downsampled to a
 * target size held in DecodeOptions. The scaled variants first decode bounds only, derive
 * inSampleSize with calculateInSampleSize, then decode for real. adjustViewSize fills that target
 * size from the view's layout params, its max-size fields or the screen. All static decode methods
 * lock on the class, so only one of them decodes at a time across threads. The two instance
 * methods use a simpler sample: the smaller of the integer side ratios.
 */
package image.process;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.cache.DecodeOptions;
import app.util2.DisplayUtil;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Field;

/**
 * 图片解码
 * 处理图片的采样比例
 */
public class BitmapDecoder {

	/**
	 * 采样比率计算
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		final int width = options.outHeight;
		final int height = options.outWidth;
		// The result stays 1 when neither side exceeds its target.
		int inSampleSize = 1;
		// Example: bounds 3000x1000 against a 500x500 target. The shorter side gives
		// round(1000/500) = 2. Then 3,000,000/4 = 750,000 exceeds the cap of 500*500*2 = 500,000,
		// so the loop goes to 3, and 3,000,000/9 ≈ 333,333 fits, so the result is 3.
		if (height > reqWidth || width > reqHeight) {
			if (height > width) {
				inSampleSize = Math.round((float) width / (float) reqHeight);
			} else {
				inSampleSize = Math.round((float) height / (float) reqWidth);
			}
			final float totalPixels = width * height;
			final float totalReqPixelsCap = reqWidth * reqHeight * 2;
			while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
				inSampleSize++;
			}
		}
		return inSampleSize;
	}

	public static Bitmap decodeByteArray(byte[] data) {
		synchronized (BitmapDecoder.class) {
			Bitmap result = null;
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPurgeable = true;
			options.inInputShareable = true;
			// Any Throwable, including OutOfMemoryError, is logged and null is returned.
			try {
				result = BitmapFactory.decodeByteArray(data, 0, data.length,
						options);
			} catch (Throwable e) {
				Log.e("BitmapProcessor", e.getMessage(), e);
			}
			return result;
		}

	}

	/**
	 * 通过文件路径解码图片
	 */
	public static Bitmap decodeFile(String file) {
		synchronized (BitmapDecoder.class) {
			Bitmap result = null;
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPurgeable = true;
			options.inInputShareable = true;
			try {
				result = BitmapFactory.decodeFile(file, options);
			} catch (Throwable e) {
				Log.e("BitmapProcessor", e.getMessage(), e);
			}
			return result;
		}
	}

	/**
	 * 通过文件描述符
	 */
	public static Bitmap decodeFileDescriptor(FileDescriptor descriptor) {
		synchronized (BitmapDecoder.class) {
			Bitmap result = null;
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPurgeable = true;
			options.inInputShareable = true;
			try {
				result = BitmapFactory.decodeFileDescriptor(descriptor,
						null, options);
			} catch (Throwable e) {
				Log.e("BitmapProcessor", e.getMessage(), e);
			}
			return result;
		}

	}

	/**
	 * 加载资源文件
	 */
	public static Bitmap decodeResource(Resources res, int id) {
		synchronized (BitmapDecoder.class) {
			Bitmap result = null;
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPurgeable = true;
			options.inInputShareable = true;
			try {
				result = BitmapFactory.decodeResource(res, id, options);
			} catch (Throwable e) {
				Log.e("BitmapProcessor", e.getMessage(), e);
			}
			return result;
		}
	}

	public static Bitmap decodeByteArrayScaled(byte[] data, DecodeOptions decodeOptions) {
		synchronized (BitmapDecoder.class) {
			Bitmap result = null;
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			options.inPurgeable = true;
			options.inInputShareable = true;
			// The first pass fills only outWidth and outHeight and allocates no pixels.
			BitmapFactory.decodeByteArray(data, 0, data.length, options);
			// getTargetWidth() is the width target and getTargetHeight() the height target, as
			// adjustViewSize fills them.
			options.inSampleSize = calculateInSampleSize(options, decodeOptions.getTargetWidth(), decodeOptions.getTargetHeight());
			// inJustDecodeBounds must be cleared, or the second pass would again return no bitmap.
			options.inJustDecodeBounds = false;
			// A null config keeps the platform default.
			if (decodeOptions.getConfig() != null) {
				options.inPreferredConfig = decodeOptions.getConfig();
			}
			try {
				result = BitmapFactory.decodeByteArray(data, 0, data.length,
						options);
			} catch (Throwable e) {
				Log.e("BitmapProcessor", e.getMessage(), e);
			}
			return result;
		}
	}
	
	/**
	 * Same two-pass flow as decodeByteArrayScaled, reading the same descriptor for both passes.
	 */
	public static Bitmap decodeFileDescriptorScaled(FileDescriptor descriptor, DecodeOptions decodeOptions) {
		synchronized (BitmapDecoder.class) {
			Bitmap result = null;
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			options.inPurgeable = true;
			options.inInputShareable = true;
			BitmapFactory.decodeFileDescriptor(descriptor, null, options);
			options.inSampleSize = calculateInSampleSize(options, decodeOptions.getTargetWidth(), decodeOptions.getTargetHeight());
			options.inJustDecodeBounds = false;
			if (decodeOptions.getConfig() != null) {
				options.inPreferredConfig = decodeOptions.getConfig();
			}
			try {
				result = BitmapFactory.decodeFileDescriptor(descriptor, null, options);
			} catch (Throwable e) {
				Log.e("BitmapProcessor", e.getMessage(), e);
			}
			return result;
		}
	}

	/**
	 * Unlike the byte and descriptor variants, the pixel config comes from the preferredConfig
	 * parameter, not from decodeOptions.
	 */
	public static Bitmap decodeFileScaled(String filePath, DecodeOptions decodeOptions, Bitmap.Config preferredConfig) {
		synchronized (BitmapDecoder.class) {
			Bitmap result = null;
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			options.inPurgeable = true;
			options.inInputShareable = true;
			BitmapFactory.decodeFile(filePath, options);
			options.inSampleSize = calculateInSampleSize(options, decodeOptions.getTargetWidth(), decodeOptions.getTargetHeight());
			options.inJustDecodeBounds = false;
			if (preferredConfig != null) {
				options.inPreferredConfig = preferredConfig;
			}
			try {
				result = BitmapFactory.decodeFile(filePath, options);
			} catch (Throwable e) {
				Log.e("BitmapProcessor", e.getMessage(), e);
			}
			return result;
		}
	}
	
	/**
	 * Same two-pass flow and config rule as decodeFileScaled, applied to a resource id.
	 */
	public static Bitmap decodeResourceScaled(Resources res, int id, DecodeOptions decodeOptions, Bitmap.Config preferredConfig) {
		synchronized (BitmapDecoder.class) {
			Bitmap result = null;
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			options.inPurgeable = true;
			options.inInputShareable = true;
			BitmapFactory.decodeResource(res, id, options);
			// 计算采样率
			options.inSampleSize = calculateInSampleSize(options, decodeOptions.getTargetWidth(), decodeOptions.getTargetHeight());
			options.inJustDecodeBounds = false;
			if (preferredConfig != null) {
				options.inPreferredConfig = preferredConfig;
			}
			try {
				result = BitmapFactory.decodeResource(res, id, options);
			} catch (Throwable e) {
				Log.e("BitmapProcessor", e.getMessage(), e);
			}
			return result;
		}
	}

	/**
	 * 调整目标宽高
	 */
	public static void adjustViewSize(Context context, ImageView thumbImageView, DecodeOptions decodeOptions) {
		// Only positive layout sizes are copied, so MATCH_PARENT and WRAP_CONTENT, both negative
		// constants, leave the existing targets unchanged. When layout params exist, the
		// screen-size fallback is never applied.
		ViewGroup.LayoutParams layoutParams = thumbImageView.getLayoutParams();
		if (layoutParams != null) {
			if (layoutParams.width > 0) {
				decodeOptions.setTargetWidth(layoutParams.width);
			}
			if (layoutParams.height > 0) {
				decodeOptions.setTargetHeight(layoutParams.height);
			}
		} else {
			// Without layout params, the view's max-size fields are read by reflection;
			// getViewFieldValue gives -1 when a field can't be read.
			int width = getViewFieldValue(thumbImageView, "mMaxWidth");
			int height = getViewFieldValue(thumbImageView, "mMaxHeight");
			if (width > 0) {
				decodeOptions.setTargetWidth(width);
			}
			if (height > 0) {
				decodeOptions.setTargetHeight(height);
			}
			// With both sizes found, nothing more is done. Otherwise each target still
			// non-positive falls back to the screen size; for example, a width of 300 with no
			// height gives 300 by the screen height.
			if (width > 0 && height > 0) {
				return;
			}
			if (decodeOptions.getTargetWidth() <= 0) {
				decodeOptions.setTargetWidth(DisplayUtil.getScreenWidth(context));
			}
			if (decodeOptions.getTargetHeight() <= 0) {
				decodeOptions.setTargetHeight(DisplayUtil.getScreenHeight(context));
			}
		}
	}

	/**
	 * getDeclaredField searches only the runtime class itself, not its superclasses, so on an
	 * ImageView subclass the lookup fails. Any failure is printed and -1 is returned.
	 */
	public static int getViewFieldValue(ImageView view, String fieldName) {

		try {
			Field field = view.getClass().getDeclaredField(fieldName);
			field.setAccessible(true);
			int fieldValue = field.getInt(view);
			return fieldValue;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}
	
	/**
	 * 加载图片
	 */
	public Bitmap decodeFileSampled(String filePath, DecodeOptions decodeOptions)
			throws IOException {
		// Opening the file happens before the try, so a missing file throws FileNotFoundException
		// to the caller.
		FileInputStream fis = new FileInputStream(new File(filePath));// 打开imageurl文件
		Bitmap bitmap = null ;
		try {
		// In system-decoder mode the whole stream is decoded at full size, with no sampling.
		if(decodeOptions.isUseDecoder()){//使用系统
			bitmap=BitmapFactory.decodeStream(fis);
			fis.close();
			return bitmap;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(fis, null, opts);
		// 读取尺寸后流已被消耗，重新打开
		fis.close();
		fis = new FileInputStream(new File(filePath));
		// The sample is the smaller integer ratio: 1600x1200 against 400x400 gives 4 and 3, so 3.
		// A zero target throws ArithmeticException, and a ratio of 0 is treated by BitmapFactory
		// like 1.
		int widthRatio = opts.outWidth/decodeOptions.getTargetWidth();
		int heightRatio = opts.outHeight/decodeOptions.getTargetHeight();
		int sampleSize = widthRatio >= heightRatio ? heightRatio
				: widthRatio;
		opts.inSampleSize = sampleSize;
		opts.inJustDecodeBounds = false;
		bitmap = BitmapFactory.decodeStream(fis, new Rect(), opts);
		fis.close();
		return bitmap;
		} finally {
			fis.close();
		}
	}

	/**
	 * 加载图片
	 */
	public Bitmap decodeByteArraySampled(byte[] data, DecodeOptions decodeOpt)
			throws IOException {
		// Same sampling rule as decodeFileSampled; the array can be decoded twice, so nothing is
		// reopened between the passes.
		if(decodeOpt.isUseDecoder()){//使用系统
			return BitmapFactory.decodeByteArray(data, 0, data.length);
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, opts);
		int widthRatio = opts.outWidth/decodeOpt.getTargetWidth();
		int heightRatio = opts.outHeight/decodeOpt.getTargetHeight();
		int sampleSize = widthRatio >= heightRatio ? heightRatio
				: widthRatio;
		opts.inSampleSize = sampleSize;
		opts.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
		return bitmap;
	}
}
