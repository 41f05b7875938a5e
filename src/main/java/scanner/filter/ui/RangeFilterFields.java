package scanner.filter.ui;

import java.awt.Component;

import scanner.filter.AbstractField;
import scanner.filter.AbstractFilter;
import scanner.filter.RangeFilter;

/**
 * The inputs of a range filter row: the filter, and the editors of its lower and upper bounds, of
 * its percent value and of the reference value the percent is taken of.
 */
public interface RangeFilterFields {

    /** The editor of one value of the range. */
    interface Editor {
        /** The input shown in the row. */
        Component getComponent();

        /** The filter field the input writes. */
        AbstractField getField();

        /** Clears the input's pending edit and error state. */
        void reset();
    }

    /** The filter of the row. */
    AbstractFilter getKey();

    RangeFilter getRangeFilter();

    Editor getMinEditor();

    Editor getMaxEditor();

    Editor getPercentEditor();

    Editor getReferenceEditor();
}
