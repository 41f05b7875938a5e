package jtscomponent.cascadinglists;

/**
 * A row the user picked in a cascading list, with the row's index in its list.
 */
public interface CascadingListItem {

    CascadingEvent getEvent();

    CascadingItem getItem();

    /** The row's index in its list; -1 when unknown. */
    int getIndex();
}
