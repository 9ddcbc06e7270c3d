/*
 * Pull-to-refresh container that adds a header above its XML children with a negative top margin
 * equal to the header's height, keeping it out of view, and appends a footer after them. A drag is
 * claimed in onInterceptTouchEvent through isReadyToPull. After that, onTouchEvent moves the
 * header's top margin, which shifts every child, and flips the arrow between the pull and release
 * states. Releasing far enough enters the refreshing state and calls the matching listener. The
 * caller must then call resetHeaderState, completeHeaderRefresh or resetFooterState to hide the
 * header or footer again. Scroll callbacks from a list child are forwarded to the registered
 * ScrollListener objects.
 */
package com.valvivia.framework.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valvivia.framework.cache.listener.ListenerRegistry;
import com.valvivia.framework.cache.listener.ScrollListener;

import framework.config.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 带下拉刷新头部和上拉加载底部的布局，中间需包含AdapterView或ScrollView
 */
public class RefreshView extends LinearLayout implements AbsListView.OnScrollListener,
        ListenerRegistry<ScrollListener> {
    private static final String TAG = "PullToRefreshView";

    // refresh states
    private static final int STATE_PULL = 2;
    private static final int STATE_RELEASE = 3;
    private static final int STATE_REFRESHING = 4;
    // pull modes
    private static final int MODE_FOOTER = 0;
    private static final int MODE_HEADER = 1;

    private OnHeaderRefreshListener headerListener;
    private OnFooterRefreshListener footerListener;

    /**
     * Raw screen Y of the last handled touch. It is set on ACTION_DOWN and advanced only by move
     * events in onTouchEvent, so during interception it stays at the down position.
     */
    private int lastY;
    /**
     * Raw Y at ACTION_DOWN. On release, lastY minus this gives the total drag distance that
     * decides whether to refresh.
     */
    private int initialY;
    /**
     * Holds STATE_PULL, STATE_RELEASE or STATE_REFRESHING, or 0 before the first drag, a value
     * that makes the first move take the pull branch without a reverse flip.
     */
    private int headerState;
    private int footerState;

    /**
     * Chosen by isReadyToPull. It starts as 0, which equals MODE_FOOTER, and keeps its last value
     * between gestures.
     */
    private int pullMode;
    /**
     * Platform distance in pixels a finger must move before a move counts as a drag. Smaller moves
     * are never intercepted.
     */
    int touchSlop;

    private RotateAnimation flipAnimation;
    private RotateAnimation reverseFlipAnimation;

    private AdapterView<?> adapterView;
    private ScrollView scrollView;

    private View headerView;
    /**
     * Measured once at construction. It serves both as the hidden margin and as the drag distance
     * needed to start a header refresh.
     */
    private int headerHeight;

    private View footerView;
    /**
     * Measured in onFinishInflate. It is the drag distance needed to start a footer refresh and,
     * added to headerHeight, the margin at which the footer is fully shown.
     */
    private int footerHeight;

    private ImageView headerArrow;
    private TextView headerText;
    private TextView headerUpdatedAt;
    private ProgressBar headerProgress;

    private ImageView footerArrow;
    private TextView footerText;
    private ProgressBar footerProgress;

    private LayoutInflater inflater;

    /**
     * When set, onTouchEvent consumes every event without moving anything.
     */
    private boolean touchLocked;
    /**
     * When false, drags are neither intercepted nor handled here, so the inner view keeps all
     * touches.
     */
    boolean interceptable = true;

    /**
     * Receivers of scroll callbacks forwarded from an AbsListView child. The same listener may be
     * added more than once.
     */
    private List<ScrollListener> scrollListeners = new ArrayList<>();

    public RefreshView(Context context) {
        super(context);
        init(context);
    }

    public RefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // init adds the header now, before the inflated children are attached, so the header
        // becomes the first child.
        init(context);
    }

    /**
     * Called from onFinishInflate after the XML children are in place, so the footer lands last.
     * It is measured up front so its height is known before the first layout pass. It has no
     * negative margin and sits below the content, coming into view only when the header's margin
     * moves further up.
     */
    private void initFooterView() {
        footerView = inflater.inflate(R.layout.refresh_footer, this, false);
        footerArrow = footerView.findViewById(R.id.pull_to_load_image);
        footerText = footerView.findViewById(R.id.pull_to_load_text);
        footerProgress = footerView.findViewById(R.id.pull_to_load_progress);
        measureView(footerView);
        footerHeight = footerView.getMeasuredHeight();

        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                footerHeight);
        addView(footerView, params);
    }

    private void initHeaderView() {
        headerView = inflater.inflate(R.layout.refresh_header, this, false);
        headerArrow = headerView.findViewById(R.id.pull_to_refresh_image);
        headerText = headerView.findViewById(R.id.pull_to_refresh_text);
        headerUpdatedAt = headerView.findViewById(R.id.pull_to_refresh_updated_at);
        headerProgress = headerView.findViewById(R.id.pull_to_refresh_progress);
        measureView(headerView);
        headerHeight = headerView.getMeasuredHeight();

        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                headerHeight);
        // The margin pulls the header, and everything after it, up by the header's own height, so
        // it starts just out of view; for example, a height of 60 gives a margin of -60.
        params.topMargin = -headerHeight;
        addView(headerView, params);
    }

    /**
     * Scales the finger movement by 0.3, adds it to the header's top margin and returns the
     * resulting margin; for example, margin -60 with deltaY 40 gives -60 + 12 = -48. Both bounds
     * are checked against the margin before the step, so one step can pass a bound.
     */
    private int moveHeader(int deltaY) {
        LayoutParams layoutParams = (LayoutParams) headerView.getLayoutParams();
        float newTopMargin = 0.3f * deltaY + layoutParams.topMargin;
        // 到达边界时不再移动
        if (deltaY > 0) {
            // While pulling the footer, a downward move stops once the margin is back within the
            // header's height, so this drag never brings the header into view.
            if (pullMode == MODE_FOOTER && Math.abs(layoutParams.topMargin) <= headerHeight) {
                return layoutParams.topMargin;
            }
        }
        if (deltaY < 0) {
            // While pulling the header, an upward move stops once the header is fully hidden
            // again.
            if (pullMode == MODE_HEADER && Math.abs(layoutParams.topMargin) >= headerHeight) {
                return layoutParams.topMargin;
            }
        }
        // The cast truncates toward zero, so -60 + 1.5 = -58.5 becomes -58.
        layoutParams.topMargin = (int) newTopMargin;
        headerView.setLayoutParams(layoutParams);
        invalidate();
        return layoutParams.topMargin;
    }

    /**
     * The footer is fully shown once the margin reaches -(headerHeight + footerHeight). For
     * example, with a header of 60 and a footer of 50, a margin of -112 enters release and -100
     * returns to pull. The state guards make each branch run once per crossing, so the arrow
     * animation does not restart on every move.
     */
    private void updateFooterState(int deltaY) {
        int topMargin = moveHeader(deltaY);
        // 是否应该到了松手刷新状态
        if (Math.abs(topMargin) >= headerHeight + footerHeight
                && footerState != STATE_RELEASE) {
            footerText.setText(R.string.refresh_footer_release_label);
            footerArrow.clearAnimation();
            footerArrow.startAnimation(flipAnimation);
            footerState = STATE_RELEASE;
        } else if (Math.abs(topMargin) < headerHeight + footerHeight
                && footerState != STATE_PULL) {
            footerArrow.clearAnimation();
            // The reverse flip plays only when coming back from release, not on the first entry
            // into pull.
            if (footerState == STATE_RELEASE) {
                footerArrow.startAnimation(reverseFlipAnimation);
            }
            footerText.setText(R.string.refresh_footer_pull_label);
            footerState = STATE_PULL;
        }
    }

    /**
     * Pins the margin so the footer is exactly in view, swaps the arrow for the progress bar and
     * notifies the listener. The refreshing state blocks new drags in isReadyToPull until
     * resetFooterState.
     */
    private void startFooterRefreshing() {
        footerState = STATE_REFRESHING;
        setHeaderTopMargin(-(headerHeight + footerHeight));
        footerArrow.setVisibility(View.GONE);
        footerArrow.clearAnimation();
        footerArrow.setImageDrawable(null);
        footerProgress.setVisibility(View.VISIBLE);
        footerText.setText(R.string.refresh_footer_refreshing_label);
        if (footerListener != null) {
            footerListener.onFooterRefresh(this);
        }
    }

    /**
     * Adds a leading zero to one-digit numbers, so 7 gives 07 and 12 stays 12.
     */
    private String padTwoDigits(int num) {
        String tempString = String.valueOf(num);
        return tempString.length() == 1 ? "0" + tempString : tempString;
    }

    /**
     * Release starts once the margin reaches 0, when the whole header is visible, and pull covers
     * margins strictly between -headerHeight and 0. At exactly -headerHeight neither branch runs
     * and the state stays as it was.
     */
    private void updateHeaderState(int deltaY) {
        int topMargin = moveHeader(deltaY);
        if (topMargin >= 0 && headerState != STATE_RELEASE) {
            headerText.setText(R.string.refresh_release_label);
            headerUpdatedAt.setVisibility(View.VISIBLE);
            headerArrow.clearAnimation();
            headerArrow.startAnimation(flipAnimation);
            headerState = STATE_RELEASE;
        } else if (topMargin < 0
                && topMargin > -headerHeight && headerState != STATE_PULL) {
            headerArrow.clearAnimation();
            if (headerState == STATE_RELEASE) {
                headerArrow.startAnimation(reverseFlipAnimation);
            }
            headerText.setText(R.string.refresh_pull_label);
            headerState = STATE_PULL;
        }
    }

    /**
     * Prepares both 250 ms arrow rotations about the arrow's centre, from 0 to -180 and back.
     * Fill-after keeps the arrow turned once an animation ends. Only the header is added here,
     * while the footer waits for onFinishInflate.
     */
    private void init(Context context) {
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        touchSlop = configuration.getScaledTouchSlop();
        flipAnimation = new RotateAnimation(0, -180,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipAnimation.setInterpolator(new LinearInterpolator());
        flipAnimation.setDuration(250);
        flipAnimation.setFillAfter(true);
        reverseFlipAnimation = new RotateAnimation(-180, 0,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        reverseFlipAnimation.setInterpolator(new LinearInterpolator());
        reverseFlipAnimation.setDuration(250);
        reverseFlipAnimation.setFillAfter(true);
        inflater = LayoutInflater.from(getContext());
        initHeaderView();

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The footer must be added before findScrollableChild, whose count check and loop assume
        // it is the last child.
        initFooterView();
        findScrollableChild();
    }

    /**
     * Requires at least three children (header, content and footer) and scans all but the last.
     * Each AdapterView or ScrollView found is kept, a later one replacing an earlier one, and if
     * both kinds exist isReadyToPull checks both. Only an AbsListView gets this view as its scroll
     * listener, which replaces any listener it had, so other code should register through
     * addListener.
     */
    private void findScrollableChild() {
        int childCount = getChildCount();
        if (childCount < 3) {
            throw new IllegalArgumentException(
                    "this layout must contain 3 child views,and AdapterView or ScrollView must in the second position!");
        }
        for (int i = 0; i < childCount - 1; i++) {
            View view = getChildAt(i);
            if (view instanceof AdapterView<?>) {
                adapterView = (AdapterView<?>) view;
                if (adapterView instanceof AbsListView) {
                    ((AbsListView) adapterView).setOnScrollListener(this);
                }
            }
            if (view instanceof ScrollView) {
                scrollView = (ScrollView) view;
            }
        }
        if (adapterView == null && scrollView == null) {
            throw new IllegalArgumentException(
                    "must contain a AdapterView or ScrollView in this layout!");
        }
    }

    /**
     * 先根据deltaY，判断是应该拖动header还是footer,再判断是否应该出发拖动事件 由adapterView的滚动状态确定，
     * 如果adapterView已经滚动到第一条可见，或者最后一条可见，则可以开始拖动
     */
    private boolean isReadyToPull(int deltaY) {
        // Any drag during a refresh is left to the child.
        if (headerState == STATE_REFRESHING || footerState == STATE_REFRESHING) {
            return false;
        }
        // 对于ListView和GridView  
        if (adapterView != null) {
            // A positive delta means the finger moved down, which can only reveal the header.
            if (deltaY > 0) {
                // 检查是否处于第一个  

                View child = adapterView.getChildAt(0);
                if (child == null) {
                    // 如果mAdapterView中没有数据,不拦截  
                    return false;
                }
                // The first item touching the top edge means the list is at its start.
                if (adapterView.getFirstVisiblePosition() == 0
                        && child.getTop() == 0) {
                    pullMode = MODE_HEADER;
                    return true;
                }
                // With top padding the first item rests at the padding rather than at 0, and a
                // difference of up to 8 pixels still counts as the top.
                int top = child.getTop();
                int padding = adapterView.getPaddingTop();
                if ((adapterView.getFirstVisiblePosition() == 0 && Math
                        .abs(top - padding) <= 8)) {
                    pullMode = MODE_HEADER;
                    return true;
                }

            } else if (deltaY < 0) {
                View lastChild = adapterView.getChildAt(adapterView.getChildCount() - 1);
                if (lastChild == null) {
                    return false;
                }
                // For an upward drag the last child must be the adapter's last item, and its
                // bottom must not extend below this layout.
                if (lastChild.getBottom() <= getHeight()
                        && adapterView.getLastVisiblePosition() == adapterView.getCount() - 1) {
                    pullMode = MODE_FOOTER;
                    return true;
                }
            }
        }

        // Reached when there is no AdapterView or when it did not claim the drag.
        if (scrollView != null) {
            // 子scroll view
            View child = scrollView.getChildAt(0);
            // A scroll offset of 0 means the ScrollView shows its top.
            if (deltaY > 0 && scrollView.getScrollY() == 0) {
                pullMode = MODE_HEADER;
                return true;
            } else if (deltaY < 0
                    && child.getMeasuredHeight() <= getHeight()
                    + scrollView.getScrollY()) {
                // Content no taller than the visible height plus the scroll offset means the
                // bottom is in view; for example, content of 1500 with height 1000 and scrollY
                // 500.
                pullMode = MODE_FOOTER;
                return true;
            }
        }
        return false;
    }

    /**
     * Measures a view that has not been laid out yet so that its height can be read. A positive
     * fixed height is used exactly; otherwise the height is unspecified and the view reports its
     * natural height. Without layout params, a match-parent width and wrap-content height are
     * assumed.
     */
    private void measureView(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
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

    private void setFooterBottomMargin(int bottomMargin) {
        LayoutParams layoutParams = (LayoutParams) footerView.getLayoutParams();
        layoutParams.bottomMargin = bottomMargin;
        footerView.setLayoutParams(layoutParams);
        invalidate();
    }

    /**
     * Sets the margin directly, without the scaling and bounds that moveHeader applies.
     */
    private void setHeaderTopMargin(int topMargin) {
        LayoutParams layoutParams = (LayoutParams) headerView.getLayoutParams();
        layoutParams.topMargin = topMargin;
        headerView.setLayoutParams(layoutParams);
        invalidate();
    }

    /**
     * Writes the current local time as a label followed by MM-dd HH:mm. Calendar months count from
     * 0, hence the +1.
     */
    private void setTime(TextView textView) {
        Calendar calendar = Calendar.getInstance();
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        String hourString = padTwoDigits(hour);
        String minuteString = padTwoDigits(minute);
        String monthString = padTwoDigits(month);
        String dayString = padTwoDigits(day);
        textView.setText("更新于： " + monthString + "-" + dayString + " "
                + hourString + ":" + minuteString);
    }

    /**
     * Shows the header in refreshing state and notifies the header listener.
     */
    public void startHeaderRefreshing() {
        // Can also be called from code to show a refresh without a drag. Margin 0 shows the whole
        // header, and the refreshing state blocks drags until resetHeaderState.
        headerState = STATE_REFRESHING;
        setHeaderTopMargin(0);
        headerArrow.setVisibility(View.GONE);
        headerArrow.clearAnimation();
        headerArrow.setImageDrawable(null);
        headerProgress.setVisibility(View.VISIBLE);
        headerText.setText(R.string.refresh_refreshing_label);
        if (headerListener != null) {
            headerListener.onHeaderRefresh(this);
        }
    }

    /**
     * Hides the footer by restoring the header's hidden margin and puts the footer back into the
     * pull state with its arrow. It always returns true.
     */
    public boolean resetFooterState() {
        setHeaderTopMargin(-headerHeight);
        footerArrow.setVisibility(View.VISIBLE);
        footerArrow
                .setImageResource(R.drawable.ic_pulltorefresh_arrow_up);
        footerText.setText(R.string.refresh_footer_pull_label);
        footerProgress.setVisibility(View.GONE);
        footerState = STATE_PULL;

        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only move events can start interception. lastY is not advanced here, so each move is
        // measured from the down position, and a drag is claimed once it passes touchSlop while
        // the child sits at its edge. After true is returned, the rest of the gesture goes to
        // onTouchEvent.
        int y = (int) ev.getRawY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                initialY = y;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:

                break;

            case MotionEvent.ACTION_MOVE:

                int deltaY = y - lastY;
                if (Math.abs(deltaY) <= touchSlop) {
                    return false;
                }
                // 判断是否应该拖动
                if (isReadyToPull(deltaY)&&interceptable) {
                    return true;
                }
                break;

            default:
                break;
        }
        return false;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Forwards to each registered listener in the order they were added.
        for (ScrollListener scrollListener : scrollListeners) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        for (ScrollListener scrollListener : scrollListeners) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }

    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (touchLocked) {
            return true;
        }
        if(!interceptable){
            return false;
        }
        int rawY = (int) ev.getRawY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // dy is the raw finger travel from down to the last move, not the scaled margin,
                // and it must reach the full header or footer height to refresh. For example, with
                // a header of 60, a 75 pixel pull refreshes and a 50 pixel pull snaps back.
                int dy = lastY - initialY;
                if (pullMode == MODE_HEADER) {
                    if (Math.abs(dy) >= headerHeight) {
                        startHeaderRefreshing();
                    } else {
                        setHeaderTopMargin(-headerHeight);
                    }
                } else if (pullMode == MODE_FOOTER) {
                    if (Math.abs(dy) >= footerHeight) {
                        startFooterRefreshing();
                    } else {
                        // Restoring the header's hidden margin also slides the footer back out of
                        // view.
                        setHeaderTopMargin(-headerHeight);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // The first move handled here is measured from the down position, since
                // interception left lastY there.
                int deltaY = rawY - lastY;
                if (pullMode == MODE_HEADER) {
                    updateHeaderState(deltaY);
                } else if (pullMode == MODE_FOOTER) {
                    updateFooterState(deltaY);
                }
                // Advancing lastY makes each following move a step from the previous one.
                lastY = rawY;
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Hides the header, restores its arrow and pull label, and stamps the current time into the
     * updated-at text.
     */
    public void resetHeaderState() {
        setHeaderTopMargin(-headerHeight);
        headerArrow.setVisibility(View.VISIBLE);
        headerArrow.setImageResource(R.drawable.ic_pulltorefresh_arrow);
        headerText.setText(R.string.refresh_pull_label);
        headerProgress.setVisibility(View.GONE);
        this.setTime(headerUpdatedAt);
        headerState = STATE_PULL;
    }

    /**
     * The given text replaces the time stamp set by resetHeaderState, and null hides that line. It
     * always returns true.
     */
    public boolean completeHeaderRefresh(CharSequence date) {
        this.resetHeaderState();
        this.setLastUpdated(date);
        return true;
    }

    @Override
    public void addListener(ScrollListener listener) {
        scrollListeners.add(listener);
    }

    public void setInterceptable(boolean interceptable) {
        this.interceptable = interceptable;
    }

    /**
     * Set a text to represent when the list was last updated.
     *
     * @param lastUpdated Last updated at.
     */
    public void setLastUpdated(CharSequence lastUpdated) {
        if (lastUpdated != null) {
            headerUpdatedAt.setVisibility(View.VISIBLE);
            headerUpdatedAt.setText(lastUpdated);
        } else {
            headerUpdatedAt.setVisibility(View.GONE);
        }
    }

    /**
     * Only one footer listener is kept: a new one replaces the old, and null turns the callback
     * off.
     */
    public void setOnFooterRefreshListener(
            OnFooterRefreshListener footerRefreshListener) {
        this.footerListener = footerRefreshListener;
    }

    /**
     * Only one header listener is kept: a new one replaces the old, and null turns the callback
     * off.
     */
    public void setOnHeaderRefreshListener(
            OnHeaderRefreshListener headerRefreshListener) {
        this.headerListener = headerRefreshListener;
    }

    @Override
    public void removeListener(ScrollListener listener) {
        // Removes only the first entry equal to the listener and ignores one that is not
        // registered.
        int index = scrollListeners.indexOf(listener);
        if (index != -1) {
            scrollListeners.remove(index);
        }
    }

    /**
     * 滑动header刷新监听
     */
    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(RefreshView pullToRefreshView);
    }

    /**
     * 滑动footer刷新监听
     */
    public interface OnFooterRefreshListener {
        void onFooterRefresh(RefreshView pullToRefreshView);
    }
}
