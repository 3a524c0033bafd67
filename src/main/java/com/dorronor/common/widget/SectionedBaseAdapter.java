package com.dorronor.common.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Adapter for a list cut into sections: each section shows its header row, then its items.
 * Subclasses describe sections and items by (section, position in section); this class maps them
 * onto the flat list positions of a {@link PinnedHeaderListView}.
 */
public abstract class SectionedBaseAdapter extends BaseAdapter
        implements PinnedHeaderListView.PinnedSectionedHeaderAdapter {

    /** Item count of each section, read once per data change. */
    private int[] sectionCounts;
    /**
     * -1 means not yet counted. Both caches are cleared only by the notify methods, so data
     * changed without a notify call keeps stale counts and positions.
     */
    private int count = -1;

    public abstract Object getItem(int section, int position);

    public abstract long getItemId(int section, int position);

    public abstract int getSectionCount();

    public abstract int getCountForSection(int section);

    public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

    public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

    /**
     * Item types must lie in 0 .. getItemViewTypeCount()-1. The next value is reserved for
     * headers.
     */
    public int getItemViewType(int section, int position) {
        return 0;
    }

    public int getItemViewTypeCount() {
        return 1;
    }

    @Override
    public void notifyDataSetChanged() {
        // Cleared before the list is told, because the list reads getCount again as soon as it is
        // notified.
        clearCaches();
        super.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetInvalidated() {
        clearCaches();
        super.notifyDataSetInvalidated();
    }

    private void clearCaches() {
        sectionCounts = null;
        count = -1;
    }

    private int[] sectionCounts() {
        if (sectionCounts == null) {
            // Each section is asked once. Counts stay fixed until the next notify call.
            int[] counts = new int[getSectionCount()];
            for (int i = 0; i < counts.length; i++) {
                counts[i] = getCountForSection(i);
            }
            sectionCounts = counts;
        }
        return sectionCounts;
    }

    private int sectionCount() {
        return sectionCounts().length;
    }

    private int countForSection(int section) {
        return sectionCounts()[section];
    }

    /**
     * Every section's items plus one header row per section.
     */
    @Override
    public final int getCount() {
        if (count < 0) {
            int total = 0;
            for (int i = 0; i < sectionCount(); i++) {
                // +1 for each section's header. For example, sections of 2 and 3 items give 7
                // rows.
                total += countForSection(i) + 1;
            }
            count = total;
        }
        return count;
    }

    @Override
    public final Object getItem(int position) {
        int section = getSectionForPosition(position);
        // A header has no item: it gives null here and -1 as its id.
        return isSectionHeader(position) ? null : getItem(section, getPositionInSectionForPosition(position));
    }

    @Override
    public final long getItemId(int position) {
        int section = getSectionForPosition(position);
        return isSectionHeader(position) ? -1 : getItemId(section, getPositionInSectionForPosition(position));
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        int section = getSectionForPosition(position);
        if (isSectionHeader(position)) {
            return getSectionHeaderView(section, convertView, parent);
        }
        return getItemView(section, getPositionInSectionForPosition(position), convertView, parent);
    }

    /**
     * Item types come first (0 .. getItemViewTypeCount()-1); the header type follows them.
     */
    @Override
    public final int getItemViewType(int position) {
        if (isSectionHeader(position)) {
            // With one item type, items are type 0 and headers type 1, so getViewTypeCount is 2.
            return getItemViewTypeCount();
        }
        return getItemViewType(getSectionForPosition(position), getPositionInSectionForPosition(position));
    }

    @Override
    public final int getViewTypeCount() {
        return getItemViewTypeCount() + 1;
    }

    /**
     * The section a flat position (header or item) belongs to; past the end gives the last section.
     */
    @Override
    public final int getSectionForPosition(int position) {
        // A section spans its header plus its items. With counts 2 and 3, positions 0-2 are
        // section 0 and 3-6 are section 1.
        int start = 0;
        for (int i = 0; i < sectionCount(); i++) {
            int end = start + countForSection(i) + 1;
            if (position >= start && position < end) {
                return i;
            }
            start = end;
        }
        // 0 also when there are no sections, so callers always get a section index, even for an
        // empty adapter.
        return Math.max(0, sectionCount() - 1);
    }

    /**
     * The item index inside its section; a header position gives -1.
     */
    public int getPositionInSectionForPosition(int position) {
        int start = 0;
        for (int i = 0; i < sectionCount(); i++) {
            int end = start + countForSection(i) + 1;
            if (position >= start && position < end) {
                // Minus one for the header. In the example above, position 4 is item 0 of section
                // 1.
                return position - start - 1;
            }
            start = end;
        }
        // Past the last row.
        return -1;
    }

    @Override
    public final boolean isSectionHeader(int position) {
        int start = 0;
        for (int i = 0; i < sectionCount(); i++) {
            if (position == start) {
                return true;
            }
            // The position was passed over, so it lies among the previous section's items.
            if (position < start) {
                return false;
            }
            start += countForSection(i) + 1;
        }
        return false;
    }
}
