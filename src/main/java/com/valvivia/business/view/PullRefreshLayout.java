/*
 * Pull-to-refresh container: a header is inserted as the first child with a negative top margin
 * equal to its height, hiding it, and a footer is appended after the XML children once inflation
 * ends. onInterceptTouchEvent takes over a drag when canPull finds the AdapterView or ScrollView
 * child at its top edge; onTouchEvent then moves the header margin and, on release, either snaps
 * it back or triggers a refresh and calls the matching listener. A refreshing header or footer
 * blocks new pulls until resetHeader, finishRefresh or resetFooter runs. The raw-Y field lastY is
 * shared with a touch listener placed on the scrolling child.
 */
package com.valvivia.business.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valvivia.business.R;

import java.util.Calendar;

public class PullRefreshLayout extends LinearLayout {
    /** 下拉脚 */
    private View footerView;

    /** 头部View */
    private View headerView;

    /** 上拉底部 */
    private static final int PULL_MODE_FOOTER = 0;

    /** 下拉头部 */
    private static final int PULL_MODE_HEADER = 1;

    /** 下拉 */
    private static final int STATE_PULL = 2;

    /** 准备 */
    private static final int STATE_RELEASE = 3;

    /** 刷新中 */
    private static final int STATE_REFRESHING = 4;

    private static final String TAG = PullRefreshLayout.class.getSimpleName();
    /**
     * Layout inflated as the header; it must be nonzero by the time addHeader runs from init.
     */
    private int headerViewResId;
    private AdapterView<?> adapterView;
    private ScrollView scrollView;
    private OnHeaderRefreshListener headerListener;
    private OnFooterRefreshListener footerListener;
    /*state of header*/
    private int headerState;
    /*state of footer*/
    private int footerState;
    private TextView headerText,
            footerText;
    private ImageView headerImage,
            footerImage;
    private ProgressBar headerProgress,
            footerProgress;
    private TextView lastUpdatedText;
    private String label;
    /**
     * Last raw screen Y seen; set on ACTION_DOWN by both onInterceptTouchEvent and the child touch
     * listener, and advanced by onTouchEvent on each move.
     */
    private int lastY;

    /**
     * While true, onTouchEvent consumes every event without moving anything.
     */
    private boolean busy;

    /**
     * Measured once at inflation; the hidden header margin is -headerHeight, and a footer refresh
     * needs a pull of headerHeight + footerHeight.
     */
    private int headerHeight,
            footerHeight;

    /*header:1,footer:0*/
    private int pullMode;

    private LayoutInflater inflater;

    /**
     * Minimum raw-Y movement, in pixels, before a drag counts as a pull.
     */
    int touchSlop;

    /**
     * When false, drags are never intercepted and onTouchEvent declines events (unless busy), so
     * the child scrolls normally.
     */
    boolean interceptable = true;

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }


    public PullRefreshLayout(Context context) {
        super(context);
        // Built from code there are no attributes to name a header, so the shared one is used.
        setHeaderViewResId(R.layout.refresh_header);
        // Must follow the id assignment, since init calls addHeader, which throws on 0.
        init(context, null);
    }


    /**
     * 添加底部View
     */
    private void addFooter() {
        // Inflated without attaching so it can be added with an explicit height; onFinishInflate
        // calls this after findChildViews, so the footer lands after the XML children.
        footerView = inflater.inflate(R.layout.refresh_footer, this, false);
        footerImage = (ImageView) footerView.findViewById(R.id.pull_to_load_image);
        footerText = (TextView) footerView.findViewById(R.id.pull_to_load_text);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.pull_to_load_progress);
        measureView(footerView);
        footerHeight = footerView.getMeasuredHeight();
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, footerHeight);
        addView(footerView, params);
    }

    /**
     * add header view
     */
    private void addHeader() {
        if (headerViewResId == 0) {
            throw new IllegalArgumentException("must contain headerViewResId!");
        }
        headerView = inflater.inflate(headerViewResId, this, false);
        measureView(headerView);//this method must be used

        // getMeasuredHeight only holds a value after the measureView call above; an unmeasured
        // view reports 0 and the header would not be hidden.
        headerHeight = headerView.getMeasuredHeight();

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
        // A negative margin of its own height places the header fully above the layout's top edge;
        // pulling raises the margin toward 0 to reveal it.
        params.topMargin = -headerHeight;
        addView(headerView, params);
    }


    /**
     * 按阻尼移动头部View,并调用invalidate()刷新
     *
     * @return header view top margin
     */
    private int dampHeaderDelta(int deltaY) {
        LayoutParams layoutParams = (LayoutParams) headerView.getLayoutParams();
        int oldTopMargin = layoutParams.topMargin;
        // Drag is damped to 30%: with headerHeight 100, margin -100 and deltaY 50, the new margin
        // is -85. The cast truncates toward zero.
        float newTopMargin = oldTopMargin + deltaY * 0.3f;
        // In footer mode a downward drag is ignored while the margin's magnitude is at most
        // headerHeight, e.g. any margin from -100 to 100 when headerHeight is 100, so it can't
        // pull the header into view.
        if (deltaY > 0 && pullMode == PULL_MODE_FOOTER && Math.abs(oldTopMargin) <= headerHeight) {
            return layoutParams.topMargin;
        }
        // In header mode an upward drag is ignored once the margin's magnitude reaches
        // headerHeight, so the header isn't pushed past its hidden spot.
        if (deltaY < 0 && pullMode == PULL_MODE_HEADER && Math.abs(layoutParams.topMargin) >= headerHeight) {
            return layoutParams.topMargin;
        }
        layoutParams.topMargin = (int) newTopMargin;
        headerView.setLayoutParams(layoutParams);
        /*调用invalidate()刷新view*/
        invalidate();
        return layoutParams.topMargin;
    }


    private void triggerFooterRefresh() {
        // Set before the listener runs, so canPull refuses new pulls for the whole refresh until
        // resetFooter is called.
        footerState = STATE_REFRESHING;
        // Holds the margin at the same depth updateFooterState treats as the release point, e.g.
        // -160 for a header of 100 and a footer of 60.
        setHeaderTopMargin(-(headerHeight + footerHeight));
        footerImage.setVisibility(View.GONE);
        footerImage.clearAnimation();
        footerImage.setImageDrawable(null);
        footerProgress.setVisibility(View.VISIBLE);
        footerText.setText(R.string.refresh_footer_refreshing_label);
        if (null != footerListener) {
            footerListener.onFooterRefresh(this);
        }
    }

    private String formatTwoDigits(int num) {
        String str = String.valueOf(num);
        // Pads single-digit values: 7 becomes "07", while 12 stays "12".
        if (str.length() == 1) {
            str = "0" + str;
        }
        return str;
    }

    /**
     * 更新头部状态
     */
    private void updateHeaderState(int delta) {
        int margin = dampHeaderDelta(delta);
        // Margin 0 or more means the header is fully shown, so letting go will refresh; between
        // -headerHeight and 0 it is a partial pull; at -headerHeight or below the state is left as
        // it was.
        if (margin >= 0 && headerState != STATE_RELEASE) {
            headerState = STATE_RELEASE;
        } else if (margin < 0 && margin > -headerHeight) {
            headerState = STATE_PULL;
        }
    }


    /**
     * headerView出发刷新
     */
    private void triggerHeaderRefresh() {
        headerState = STATE_REFRESHING;
        // Margin 0 keeps the whole header visible during the refresh; headerState stays REFRESHING
        // until resetHeader or finishRefresh.
        setHeaderTopMargin(0);
        if (null != headerListener) {
            headerListener.onHeaderRefresh(this);
        }
    }
    
    private int getHeaderTopMargin() {
        LayoutParams params = (LayoutParams) headerView.getLayoutParams();
        return params.topMargin;
    }

    /**
     * 初始化
     *
     * @param attrs
     *            AttributeSet
     * */
    private void init(Context context, AttributeSet attrs) {
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        touchSlop = configuration.getScaledTouchSlop();
        if (attrs != null) {
            TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.CustomHeaderView);
            // When inflated from XML the attribute must name a layout: a missing one reads as 0,
            // passes the -1 test, and makes addHeader throw.
            int headerResId = arr.getResourceId(R.styleable.CustomHeaderView_headerViewResId, 0);
            if (headerResId != -1) {
                setHeaderViewResId(headerResId);
            }
            arr.recycle();
        }
        inflater = LayoutInflater.from(getContext());
       // Runs during construction, so the header is child 0 before any XML children are attached.
       addHeader();
    }

    private void findChildViews() {
        int childCount = getChildCount();
        // The header already counts as one child, so at least one XML child is needed besides it.
        if (childCount < 2) {
            throw new IllegalArgumentException("this layout must contain 2 child views,and AdapterView or ScrollView must in the second position!");
        }
        // If several children match, the last AdapterView and the last ScrollView found are kept.
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child instanceof AdapterView) {
                adapterView = (AdapterView<?>) child;
            }
            if (child instanceof ScrollView) {
                scrollView = (ScrollView) child;
            }
        }
        if (adapterView == null && scrollView == null) {
            throw new IllegalArgumentException("must contain a AdapterView or ScrollView in this layout!");
        }

        if (null != adapterView) {
            // Replaces any touch listener already on the child; touchListener returns false, so
            // the child still scrolls itself.
            adapterView.setOnTouchListener(touchListener);
        }

        if (null != scrollView) {
            scrollView.setOnTouchListener(touchListener);
        }

    }

    /**
     *
     * @param deltaY mTouchY - mLastTouchY
     * @return true if it can pull
     */
    private boolean canPull(int deltaY) {
        // Pulls are refused while either end is refreshing.
        if (headerState == STATE_REFRESHING || footerState == STATE_REFRESHING) {
            return false;
        }
        if (adapterView != null) {
            // 子view(ListView or GridView)滑动到最顶端
            if (deltaY > 0) {
                View child = adapterView.getChildAt(0);
                if (child == null) {
                    // 如果mAdapterView中没有数据,不拦截
                    return false;
                }
                // The first item flush with the top, or within 8 pixels of the list's top padding
                // below, counts as scrolled to the top.
                if (adapterView.getFirstVisiblePosition() == 0
                        && child.getTop() == 0) {
                    pullMode = PULL_MODE_HEADER;
                    return true;
                }
                int top = child.getTop();
                int paddingTop = adapterView.getPaddingTop();
                if (adapterView.getFirstVisiblePosition() == 0
                        && Math.abs(top - paddingTop)<=8) {
                    pullMode = PULL_MODE_HEADER;
                    return true;
                }
            } else if (deltaY < 0) {
                // An upward drag on a list never starts a pull and returns before the ScrollView
                // check.
                return false;
            }
        }
        if (null != this.scrollView) {
            scrollView.getChildAt(0);
            // A ScrollView counts as at the top only when its scroll offset is exactly 0.
            if ( deltaY > 0 && scrollView.getScrollY()==0) {
                pullMode = PULL_MODE_HEADER;
                return true;
            }
        }
        return false;

    }

    /**
     * 锁定
     */
    private void lock() {
        busy = true;
    }

    /**
     * 测量
     *
     * @param child View
     */
    private void measureView(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Width comes from an unspecified parent size; height is exact for a fixed layout height
        // and unspecified otherwise, so a wrap_content view reports its natural height.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0 + 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
                    MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0,
                    MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    /**
     *
     * @param topMargin margin of header
     */
    private void setHeaderTopMargin(int topMargin) {
        LayoutParams params = (LayoutParams) headerView.getLayoutParams();
        params.topMargin = topMargin;
        // setLayoutParams requests a layout pass, which applies the new margin.
        headerView.setLayoutParams(params);
        invalidate();
    }

    /**
     * 设置更新时间
     *
     * @param textView TextView
     */
    private void setTime(TextView textView) {
        Calendar calendar = Calendar.getInstance();
        // Calendar months are 0-based, hence the +1.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DATE);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        // Builds the fixed prefix followed by MM-dd HH:mm, each part zero-padded by
        // formatTwoDigits.
        textView.setText("\u66f4\u65b0\u4e8e\uff1a "
                + formatTwoDigits(month) + "-" + formatTwoDigits(day) + " "
                + formatTwoDigits(hour) + ":" + formatTwoDigits(minute));
    }


    /**
     * 释放
     */
    private void unlock() {
        busy = false;
    }

    /*move the header */
    public int moveHeader(int deltaY) {
        LayoutParams layoutParams = (LayoutParams) headerView
                .getLayoutParams();
        // Unlike the 0.3 damping in dampHeaderDelta, this moves 80% of the drag: margin -20 with
        // deltaY -30 becomes -44.
        float newTopMargin = layoutParams.topMargin + deltaY * 0.8f;
        // 头部上移不超过其高度
        if (newTopMargin < -headerHeight) {
            newTopMargin = -headerHeight;
            // Reaching the clamp also puts headerState back to PULL.
            headerState = STATE_PULL;
        }
        layoutParams.topMargin = (int) newTopMargin;
        headerView.setLayoutParams(layoutParams);
        invalidate();
        return layoutParams.topMargin;

    }


    public View getHeaderView() {
        return headerView;
    }

    public boolean isHeaderHidden() {
        LayoutParams params = (LayoutParams) headerView.getLayoutParams();
        // At or above the hidden margin counts as hidden: with headerHeight 100, -100 is hidden
        // and -99 is not.
        return params.topMargin <= -headerHeight;
    }



    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs once the XML children exist, so they can be found and the footer added after them.
        findChildViews();
        addFooter();
    }




    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Raw screen Y is used, as in the child listener, so both compare the same coordinates
        // through lastY.
        int y = (int) ev.getRawY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                /*first press*/
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                /*press and slide*/
                int deltaY = y - lastY;
                // lastY is not advanced here, so movement is measured from the last DOWN or
                // child-listener update; jitter under touchSlop never intercepts.
                if (Math.abs(deltaY) > touchSlop) {
                    /*判断子View是否可以继续向下滑动,如果不能向下滑动则交给此Layout处理*/
                    if (canPull(deltaY)!=false && interceptable) {
                        return true;
                    }

                }
                break;
            default:
                break;
        }

        return false;

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (busy) {
            return true;
        }
        if (!interceptable) {
            return false;
        }
        int curY = (int) ev.getRawY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // lastY is advanced after each move, so deltaY is only the movement since the
                // previous event.
                int deltaY = curY - lastY;
                if (pullMode == PULL_MODE_HEADER) {
                    updateHeaderState(deltaY);
                } else if (pullMode == PULL_MODE_FOOTER) {
                    updateFooterState(deltaY);
                }
                lastY = curY;
                return super.onTouchEvent(ev);
            // A cancelled gesture settles the same way as a release, so the header is not left
            // half-pulled.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // With headerHeight 100 and footerHeight 60, a header pull refreshes at margin 0
                // or more and a footer pull at a margin magnitude of 160 or more; anything less
                // snaps back to -100.
                int top = getHeaderTopMargin();
                if (pullMode == PULL_MODE_HEADER) {
                    if (top >= 0) {
                        triggerHeaderRefresh();
                    } else {
                        setHeaderTopMargin(-headerHeight);
                    }
                } else if (pullMode == PULL_MODE_FOOTER) {
                    if (Math.abs(top) >= headerHeight + footerHeight) {
                        triggerFooterRefresh();
                    } else {
                        setHeaderTopMargin(-headerHeight);
                    }
                }
                return super.onTouchEvent(ev);
        }
        return super.onTouchEvent(ev);
    }

    private void updateFooterState(int deltaY) {
        int margin = dampHeaderDelta(deltaY);
        // With headerHeight 100 and footerHeight 60, a margin of -160 or beyond marks RELEASE;
        // anything short of that is PULL.
        if (Math.abs(margin) >= headerHeight + footerHeight && footerState != STATE_RELEASE) {
            footerState = STATE_RELEASE;
        } else if (Math.abs(margin) < headerHeight + footerHeight) {//拉动距离小于头部与底部view的高度之和,状态设置为下拉
            footerState = STATE_PULL;
        }
       }

    public boolean resetFooter() {
        // Call after a footer refresh ends: restores the arrow, label and margin and returns
        // footerState to PULL so canPull allows pulls again. Always returns true.
        setHeaderTopMargin(-headerHeight);
        footerImage.setVisibility(View.VISIBLE);
        footerImage.setImageResource(R.drawable.ic_pulltorefresh_arrow_up);
        footerText.setText(R.string.refresh_footer_pull_label);
        footerProgress.setVisibility(View.GONE);
        footerState = STATE_PULL;
        return true;
    }

    public void resetHeader() {
        // Hides the header and sets headerState to PULL, ending a header refresh.
        setHeaderTopMargin(-headerHeight);
        headerState = STATE_PULL;
    }


    public void setHeaderViewResId(int headerViewResId) {
        this.headerViewResId = headerViewResId;
    }

    public void setInterceptable(boolean interceptable) {
        this.interceptable = interceptable;
    }

    public void setLastUpdated(CharSequence lastUpdated) {
        // Does nothing while no label view is set; a null text hides the label.
        if (lastUpdatedText == null) {
            return;
        }
        if (null != lastUpdated) {
            lastUpdatedText.setVisibility(View.VISIBLE);
            lastUpdatedText.setText(lastUpdated);
        } else {
            lastUpdatedText.setVisibility(View.GONE);
        }
    }

    OnTouchListener touchListener = new OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Runs on the AdapterView or ScrollView itself: an upward drag beyond touchSlop while
            // the header shows pushes it back up through moveHeader, and returning false leaves
            // the event to the child.
            int y = (int) event.getRawY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastY = y;
                    break;
                case MotionEvent.ACTION_MOVE:
                    int deltaY = y - lastY;
                    if (Math.abs(deltaY) > touchSlop) {
                        if (deltaY < 0 && !isHeaderHidden()) {
                            moveHeader(deltaY);
                        }
                        // Only advanced after a move beyond touchSlop, so small moves accumulate
                        // until they cross it.
                        lastY = y;
                    }
            }
            return false;
        }

    };


    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        this.footerListener = listener;
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        this.headerListener = listener;
    }

    public boolean finishRefresh(CharSequence result) {
        // Resets only the header; the footer needs resetFooter. Always returns true.
        resetHeader();
        return true;
    }

    public interface OnHeaderRefreshListener {
        /**
         * Called once per header refresh with this layout, after the header is pinned at margin 0.
         */
        void onHeaderRefresh(PullRefreshLayout source);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullRefreshLayout source);
    }

}
