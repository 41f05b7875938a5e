package scanner.filter.ui;

import scanner.filter.AbstractField;
import scanner.filter.AbstractFilter;
import scanner.filter.FilterContainer;

/**
 * What a filter row is built from: the filter, its input field, and which labels of the field
 * apply to the panel hosting the row.
 */
public interface FilterRowContext {

    AbstractFilter getFilter();

    AbstractField getField();

    /** Whether the label of the field is shown on the given panel. */
    boolean isApplicable(FilterContainer container, String label);
}
