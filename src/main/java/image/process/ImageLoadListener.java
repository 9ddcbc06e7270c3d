/*
 * Base listener with empty hooks, so a subclass overrides only what it needs. ImageLoader.display
 * calls onLoadingStarted, then either onLoadingComplete on a memory hit or onLoadingPrepared
 * before queuing a task.
 */
package image.process;

import android.graphics.Bitmap;
import android.widget.ImageView;

import app.cache.DecodeOptions;

public abstract class ImageLoadListener {
	
	public void onLoadingStarted(final ImageView img,final  String imageUri, final DecodeOptions opt) {
	}

	public void onLoadingPrepared(final ImageView img,final  String imageUri, final  DecodeOptions opt) {
	}

	public void onLoadingComplete(final ImageView img,final  String imageUri,final  DecodeOptions opt, final  Bitmap loadedImage){
	}

	public void onLoadingCompleteFromCache(final ImageView img,final  String imageUri,final  DecodeOptions opt, final  Bitmap loadedImage){
	}
}
