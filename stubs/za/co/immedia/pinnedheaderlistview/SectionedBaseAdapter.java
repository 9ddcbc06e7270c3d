/*
 * Stand-in for the PinnedHeaderListView library's sectioned adapter (the library can't be had
 * here). A subclass gives its sections and their rows; the list sees each section as its header
 * row followed by the section's rows.
 */
package za.co.immedia.pinnedheaderlistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class SectionedBaseAdapter extends BaseAdapter {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    public abstract int getSectionCount();

    public abstract int getCountForSection(int section);

    public abstract Object getItem(int section, int position);

    public abstract long getItemId(int section, int position);

    public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

    public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

    @Override
    public int getCount() {
        int count = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            count += getCountForSection(section) + 1;
        }
        return count;
    }

    /** The section that the list position falls in. */
    public int getSectionForPosition(int position) {
        int start = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            int end = start + getCountForSection(section) + 1;
            if (position < end) {
                return section;
            }
            start = end;
        }
        return -1;
    }

    /** The row's index within its section, or -1 for the section's header row. */
    public int getPositionInSectionForPosition(int position) {
        int start = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            int end = start + getCountForSection(section) + 1;
            if (position < end) {
                return position - start - 1;
            }
            start = end;
        }
        return -1;
    }

    public boolean isSectionHeader(int position) {
        return getPositionInSectionForPosition(position) == -1;
    }

    @Override
    public Object getItem(int position) {
        int row = getPositionInSectionForPosition(position);
        return row == -1 ? null : getItem(getSectionForPosition(position), row);
    }

    @Override
    public long getItemId(int position) {
        int row = getPositionInSectionForPosition(position);
        return row == -1 ? -1 : getItemId(getSectionForPosition(position), row);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * This stub has exactly two view types, one for every section header and one for every row.
     * The library's adapter instead adds up header and row type counts that a subclass can
     * override, so views with other layouts can be recycled into the wrong kind of row here.
     */
    @Override
    public int getItemViewType(int position) {
        return isSectionHeader(position) ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int section = getSectionForPosition(position);
        int row = getPositionInSectionForPosition(position);
        return row == -1 ? getSectionHeaderView(section, convertView, parent)
                : getItemView(section, row, convertView, parent);
    }
}
