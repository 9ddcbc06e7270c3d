/*
 * Releases the pixel memory behind ImageView images: the view helpers take a BitmapDrawable from
 * the background or drawable, recycleDrawable pulls out its Bitmap, and recycleBitmap recycles it
 * only if non-null and not yet recycled, so a second call on the same bitmap does nothing.
 */
package app.util2;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

public class BitmapRecycler {
	 public static void recycleBitmap(Bitmap bm) {
	    	if (bm != null && !bm.isRecycled()) {
	    		bm.recycle();
	    	}
	    }
	    
	    public static void recycleDrawable(BitmapDrawable drawable) {
	    	if (null == drawable)
	    		return;
	    	Bitmap bm = drawable.getBitmap();
	    	recycleBitmap(bm);
	    }
	    
	    
	    public static void recycleBackground(ImageView  imageView) {
	    	if (imageView != null) {
	    		// Any other background type, or no background, becomes null, which recycleDrawable
	    		// then ignores.
	    		BitmapDrawable bd = imageView.getBackground() instanceof BitmapDrawable ? (BitmapDrawable) imageView.getBackground() : null;
	    		recycleDrawable(bd);
	    	}
	    }

    /**
     * 回收imageview 上的图片
     */
    public static void recycleImageDrawable(ImageView  imageView) {
        if (imageView != null) {
            BitmapDrawable bd = (BitmapDrawable) imageView.getDrawable();
            recycleDrawable(bd);
        }
    }

}
