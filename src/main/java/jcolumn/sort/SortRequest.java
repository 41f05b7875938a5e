package jcolumn.sort;

import jtable.basic.PageColumnModel;

/**
 * A request to sort a table by a column, as a header click or menu makes it. A toggling request
 * on the column the table is already sorted by flips the direction; otherwise the column sorts in
 * the given direction, or its default one when none is given.
 */
public class SortRequest {

    private final ComparatorFactory column;
    private final PageColumnModel table;
    private final boolean secondary;
    private boolean defaultAscending = true;
    private Boolean ascending;
    private boolean toggle = true;

    /**
     * @param secondary whether the rows are ordered against the direction the column gives
     */
    public SortRequest(ComparatorFactory column, PageColumnModel table, boolean secondary) {
        this.column = column;
        this.table = table;
        this.secondary = secondary;
    }

    public SortRequest withDefaultAscending(boolean defaultAscending) {
        this.defaultAscending = defaultAscending;
        return this;
    }

    public SortRequest withAscending(boolean ascending) {
        this.ascending = ascending;
        return this;
    }

    public SortRequest setAscending(boolean ascending) {
        return withAscending(ascending);
    }

    public SortRequest setToggle(boolean toggle) {
        this.toggle = toggle;
        return this;
    }

    public ComparatorFactory getColumn() {
        return column;
    }

    public PageColumnModel getTable() {
        return table;
    }

    public boolean isSecondary() {
        return secondary;
    }

    public boolean isToggle() {
        return toggle;
    }

    public boolean isDefaultAscending() {
        return defaultAscending;
    }

    /** Whether a direction was given; without one the default or toggled direction is used. */
    public boolean hasAscending() {
        return ascending != null;
    }

    public boolean isAscending() {
        return ascending != null ? ascending : defaultAscending;
    }
}
