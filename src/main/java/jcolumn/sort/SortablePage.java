package jcolumn.sort;

import jclient.popup.SortType;

/**
 * A page that can answer a sort request by switching to another view of its rows instead of
 * sorting the table it shows.
 */
public interface SortablePage {

    /**
     * Switches to the view that shows the rows ordered by the key, if the page has one; returns
     * whether it did, in which case the table need not be sorted.
     */
    boolean switchView(SortKey sortKey, int priority, SortType type);
}
