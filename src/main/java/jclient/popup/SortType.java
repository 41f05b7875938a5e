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
    DEACTIVATE_SORT
}
