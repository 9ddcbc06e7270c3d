/*
 * Feeds a ViewPager one page per image URL: instantiateItem builds a full-size ImageView, starts
 * ImageLoader on it and adds it to the pager, and destroyItem removes that same view, so each page
 * object is its own view.
 */
package app.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.util2.ImageLoader;

/**
 * ViewPager adapter that shows one image per URL, each page an ImageView loaded through
 * app.util2.ImageLoader.
 */
public class ImagePagerAdapter extends PagerAdapter {

    private Context context;
    private String[] imageUrls;

    public ImagePagerAdapter(Context context, String[] imageUrls) {
        this.context = context;
        // A null array becomes an empty one, so getCount answers 0 instead of failing.
        this.imageUrls = imageUrls != null ? imageUrls : new String[0];
    }

    @Override
    public int getCount() {
        return imageUrls.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // FIT_XY stretches the image to fill the page without keeping its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoader.display(context, imageView, imageUrls[position]);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
