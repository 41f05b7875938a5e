package jclient.popup;

/**
 * Choices of the sort menus: the direction, how far the sort reaches, and turning sorting off.
 */
public enum SortType {
    ASCENDING,
    DESCENDING,
    /** Sort across all groups rather than within one. */
    ALL_GROUP,
    /** Stop sorting and keep the rows as they are. */
    DEACTIVATE_SORT,
    /** Sort by the size of the values, whatever their sign; only columns with their own comparator can. */
    ABSOLUTE,
    /** Keep the rows sorted while their values change. */
    CONTINUOUS;

    /** True for a sort from the smallest value up. */
    public boolean ascending() {
        return this == ASCENDING;
    }

    /** True for a sort by the size of the values. */
    public boolean absolute() {
        return this == ABSOLUTE;
    }

    /** True for a sort that keeps going while values change. */
    public boolean continuous() {
        return this == CONTINUOUS;
    }

    /** True for a sort within one group: up or down, not across groups and not off. */
    public boolean thisGroup() {
        return this == ASCENDING || this == DESCENDING;
    }

    /** True for turning sorting off. */
    public boolean deactivate() {
        return this == DEACTIVATE_SORT;
    }

    /** True for a sort across all groups. */
    public boolean allGroup() {
        return this == ALL_GROUP;
    }
}
