/*
 * Stand-in for the SlidingMenu library, which can't be had: a support DrawerLayout (see the class comment).
 */
package cn.garteno.xcf.sliding;

import android.app.Activity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the SlidingMenu library (it can't be had here): a drawer layout put around the
 * activity's content, with a menu that slides in from the left (from the right in mode 1) and a
 * secondary menu from the right. Menus open and close without animation.
 */
public class SlidingMenu extends DrawerLayout {

    private int mode;
    private int behindOffset;
    private View menu;
    private View secondaryMenu;

    public SlidingMenu(Activity activity) {
        super(activity);
    }

    /** 0: the menu on the left; 1: the menu on the right; 2: menu left, secondary menu right. */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /** 0 (from the edge) or 1 (anywhere): the user can drag a menu open; 2: only code opens it. */
    public void setTouchModeAbove(int touchMode) {
        setDrawerLockMode(touchMode == 2 ? LOCK_MODE_LOCKED_CLOSED : LOCK_MODE_UNLOCKED);
    }

    /** How much of the content stays visible beside an open menu. */
    public void setBehindOffsetRes(int resId) {
        behindOffset = getResources().getDimensionPixelSize(resId);
    }

    /**
     * Moves the activity's content views into this layout and puts it in their place. Both slide
     * styles (0: window, 1: content) wrap the content view: the app's header bar is part of it.
     */
    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        while (content.getChildCount() > 0) {
            View child = content.getChildAt(0);
            content.removeViewAt(0);
            addView(child, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        content.addView(this, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMenu(int layoutId) {
        menu = addMenu(layoutId, mode == 1 ? GravityCompat.END : GravityCompat.START);
    }

    public void setSecondaryMenu(int layoutId) {
        secondaryMenu = addMenu(layoutId, GravityCompat.END);
    }

    private View addMenu(int layoutId, int gravity) {
        View view = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        int width = getResources().getDisplayMetrics().widthPixels - behindOffset;
        addView(view, new LayoutParams(width, LayoutParams.MATCH_PARENT, gravity));
        return view;
    }

    public View getMenu() {
        return menu;
    }

    public void setOnOpenedListener(final OnOpenedListener listener) {
        addDrawerListener(new SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                if (drawerView == menu) {
                    listener.onOpened();
                }
            }
        });
    }

    public boolean isMenuShowing() {
        return menu != null && isDrawerOpen(menu);
    }

    public boolean isSecondaryMenuShowing() {
        return secondaryMenu != null && isDrawerOpen(secondaryMenu);
    }

    public void showMenu() {
        showContent();
        openDrawer(menu, false);
    }

    public void showSecondaryMenu() {
        showContent();
        openDrawer(secondaryMenu, false);
    }

    /** Closes whichever menu is open. */
    public void showContent() {
        if (isMenuShowing()) {
            closeDrawer(menu, false);
        }
        if (isSecondaryMenuShowing()) {
            closeDrawer(secondaryMenu, false);
        }
    }

    public interface OnOpenedListener {

        void onOpened();
    }

    public interface OnMenuStateListener {

        void onMenuStateChanged();
    }
}
