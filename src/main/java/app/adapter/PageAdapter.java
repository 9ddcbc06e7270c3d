package app.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager adapter over a list of ready-made page views. In endless mode the pager counts
 * Integer.MAX_VALUE pages and position p shows views.get(p % size), so a banner can keep
 * scrolling forward.
 */
public class PageAdapter extends PagerAdapter {

    private List<View> views;
    private boolean endless;

    public PageAdapter(List<View> views) {
        this(views, false);
    }

    public PageAdapter(List<View> views, boolean endless) {
        this.views = views != null ? views : new ArrayList<View>();
        this.endless = endless;
    }

    /**
     * Keeps the given list itself and refreshes the pager.
     */
    public void setViews(List<View> views) {
        this.views = views != null ? views : new ArrayList<View>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (views.size() == 0) {
            return 0;
        }
        return endless ? Integer.MAX_VALUE : views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position % views.size());
        // In endless mode one view serves many positions, and after setViews a view may still sit
        // in the pager; it is detached before it is added again.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // An endless pager with few views may already show this view at a neighbouring position,
        // so it is left for instantiateItem to move.
        if (!endless) {
            container.removeView((View) object);
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // The callers change the list in place and call notifyDataSetChanged, so every page is
        // rebuilt.
        return POSITION_NONE;
    }
}
