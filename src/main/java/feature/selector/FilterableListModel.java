package feature.selector;

import javax.swing.event.ChangeListener;

/**
 * A list model that can hide its disabled items. The filter listener is told whenever the
 * filter or the set of disabled items changes.
 */
public interface FilterableListModel {

    /** Whether disabled items are hidden. */
    boolean isHidingDisabled();

    /** Hides or shows the disabled items. */
    void setHidingDisabled(boolean hiding);

    /** Whether any item is disabled, hidden or not. */
    boolean hasDisabledItems();

    /** The listener told of filter changes; null for none. */
    void setFilterListener(ChangeListener listener);

    /** Drops any filter: every item shows again. */
    void resetFilter();
}
