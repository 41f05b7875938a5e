package feature.activitymonitor.ui;

import feature.activitymonitor.ActivityFilter;
import feature.activitymonitor.PageType;

import jcolumn.sort.SortKey;

/**
 * A page of the activity monitor whose rows are ordered by a sort key, e.g. positions grouped by
 * model.
 */
public abstract class ActivityMonitorPage extends ActivityPage {
    private volatile SortKey sortKey;

    protected ActivityMonitorPage(ActivityFilter filter, PageType pageType) {
        super(filter, pageType);
    }

    /** The key the rows are ordered by; null before one is chosen. */
    public SortKey getSortKey() {
        return sortKey;
    }

    /** Orders the rows by the key. */
    public void setSortKey(SortKey sortKey) {
        this.sortKey = sortKey;
        fireTableDataChanged();
    }
}
