package scanner.filter.ui;

import scanner.AdvancedFilter;
import scanner.filter.AbstractFilter;

/**
 * A view that edits one scan filter, e.g. a filter panel of the scanner sidecar. The owner tells
 * it when the filter it edits changed elsewhere and when it may be edited.
 */
public interface FilterView {

    /** The filter the view edits. */
    AbstractFilter getFilter();

    /** Shows the values the filter holds for the view's fields. */
    void setFilterValue(AdvancedFilter advancedFilter);

    /**
     * Brings the view up to date after the filter changed, e.g. its placeholders; by default it
     * shows the filter's values again.
     */
    default void refreshFromFilter(AdvancedFilter advancedFilter) {
        setFilterValue(advancedFilter);
    }

    /** Enables or disables the view's inputs. */
    void setFilterEnabled(boolean filterEnabled);
}
