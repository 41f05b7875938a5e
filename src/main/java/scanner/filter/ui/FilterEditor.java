package scanner.filter.ui;

import scanner.AdvancedFilter;
import scanner.filter.FilterContext;
import scanner.filter.FilterRow;

/**
 * A filter input that is placed in a row of its own and set up from the filter once the row
 * exists.
 */
public interface FilterEditor extends FilterRowContext {

    /** Binds the row to the filter's values and to the context that applies them. */
    void setup(FilterRow row, AdvancedFilter filter, FilterContext context);
}
