package scanner.filter.ui;

import scanner.filter.AbstractFilter;
import scanner.filter.RangeFilter;

/**
 * A filter input made of several inputs, such as the two bounds of a range.
 */
public interface CellValueCalculator extends FilterComponent2 {

    /** The input of the lower bound. */
    FilterComponent2 getLeft();

    /** The input of the upper bound. */
    FilterComponent2 getRight();

    /** The extra input beside the lower bound, if any. */
    FilterComponent2 getLeftAux();

    /** The extra input beside the upper bound, if any. */
    FilterComponent2 getRightAux();

    /** The range filter the inputs edit. */
    RangeFilter getRange();

    /** The filter the inputs edit. */
    AbstractFilter getFilter();
}
