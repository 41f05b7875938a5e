package scanner.filter;

import scanner.AdvancedFilter;
import scanner.filter.ui.FilterComponent2;
import scanner.permission.ScanRequest;

/**
 * What the filter inputs of a scanner work against: the filter being edited, how it is applied,
 * and the request whose permissions decide which filters may be used.
 */
public interface FilterContext {

    /** The filter currently applied. */
    AdvancedFilter getFilter();

    /** Stores the filter; with refresh set the view shows it at once. */
    void applyFilter(AdvancedFilter filter, boolean refresh);

    /** The request whose permissions the filters are checked against. */
    ScanRequest getPermission();

    default ScanRequest getScanRequest() {
        return getPermission();
    }

    default void setFilter(AdvancedFilter filter) {
        applyFilter(filter, false);
    }

    /** Same as applyFilter: takes the filter, refreshing the results when asked. */
    default void setFilter(AdvancedFilter filter, boolean refresh) {
        applyFilter(filter, refresh);
    }

    default void applyFilterAndRefresh(AdvancedFilter filter) {
        applyFilter(filter, true);
    }

    /** A working copy of the applied filter, for an input to write into. */
    default AdvancedFilter getAdvancedFilter() {
        AdvancedFilter current = getFilter();
        return current == null ? new AdvancedFilter() : current.copy();
    }

    default void setAdvancedFilter(AdvancedFilter filter, boolean refresh) {
        applyFilter(filter, refresh);
    }

    /** Shows the applied filter again, dropping what the inputs hold. */
    default void refresh() {
        applyFilter(getFilter(), true);
    }

    /** Puts the inputs back after a failed edit. */
    default void restore() {
        refresh();
    }

    default void reset() {
        refresh();
    }

    /** Removes every value from the filter. */
    default void clear() {
        applyFilter(new AdvancedFilter(), true);
    }

    default void onDetach() {
    }

    /** The filter whose input the component is; forwards to createFilter unless overridden. */
    default AbstractFilter findFilterFor(FilterComponent2 component) {
        return createFilter(component);
    }

    /** The filter for the component; forwards to findFilterFor unless overridden. */
    default AbstractFilter createFilter(FilterComponent2 component) {
        return findFilterFor(component);
    }

    default AbstractFilter getFilterFor(FilterComponent2 component) {
        return findFilterFor(component);
    }
}
