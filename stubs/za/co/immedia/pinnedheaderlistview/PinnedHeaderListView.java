/*
 * Stand-in for the PinnedHeaderListView library (it can't be had here): a ListView over a
 * SectionedBaseAdapter that keeps the header of the topmost section pinned at its top, pushed up
 * by the next section's header, and reports clicks by section and row.
 */
package za.co.immedia.pinnedheaderlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PinnedHeaderListView extends ListView {

    private View pinnedHeader;

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private SectionedBaseAdapter getSectionedAdapter() {
        ListAdapter adapter = getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter instanceof SectionedBaseAdapter ? (SectionedBaseAdapter) adapter : null;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        SectionedBaseAdapter adapter = getSectionedAdapter();
        int first = getFirstVisiblePosition() - getHeaderViewsCount();
        if (adapter == null || first < 0 || first >= adapter.getCount() || getChildCount() == 0) {
            return;
        }
        pinnedHeader = adapter.getSectionHeaderView(adapter.getSectionForPosition(first), pinnedHeader, this);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        pinnedHeader.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        pinnedHeader.layout(0, 0, width, pinnedHeader.getMeasuredHeight());
        int top = 0;
        if (first + 1 < adapter.getCount() && adapter.isSectionHeader(first + 1) && getChildCount() > 1) {
            top = Math.min(0, getChildAt(1).getTop() - pinnedHeader.getMeasuredHeight());
        }
        canvas.save();
        canvas.translate(getPaddingLeft(), top);
        pinnedHeader.draw(canvas);
        canvas.restore();
    }

    public void setOnItemClickListener(final OnItemClickListener listener) {
        super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SectionedBaseAdapter adapter = getSectionedAdapter();
                position -= getHeaderViewsCount();
                int section = adapter.getSectionForPosition(position);
                int row = adapter.getPositionInSectionForPosition(position);
                if (row == -1) {
                    listener.onSectionClick(parent, view, section, id);
                } else {
                    listener.onItemClick(parent, view, section, row, id);
                }
            }
        });
    }

    public void setOnItemLongClickListener(final OnItemLongClickListener listener) {
        super.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                SectionedBaseAdapter adapter = getSectionedAdapter();
                position -= getHeaderViewsCount();
                int section = adapter.getSectionForPosition(position);
                int row = adapter.getPositionInSectionForPosition(position);
                if (row == -1) {
                    listener.onSectionLongClick(parent, view, section, id);
                } else {
                    listener.onItemLongClick(parent, view, section, row, id);
                }
                return true;
            }
        });
    }

    public interface OnItemClickListener {

        void onItemClick(AdapterView<?> adapterView, View view, int section, int position, long id);

        void onSectionClick(AdapterView<?> adapterView, View view, int section, long id);
    }

    public interface OnItemLongClickListener {

        void onItemLongClick(AdapterView<?> adapterView, View view, int section, int position, long id);

        void onSectionLongClick(AdapterView<?> adapterView, View view, int section, long id);
    }
}
