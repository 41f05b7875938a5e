package scanner.sidecar.vehicle;

import scanner.Column;
import scanner.filter.AbstractFilter;

/**
 * Formats a column's value. The column's filter is passed alongside the column.
 */
public interface ValueFormatterSource {
    /**
     * Formats the given value using the specified column.
     *
     * @param column   the column for which the value is to be formatted
     * @param filter   the filter of the column
     * @param value    the value to be formatted
     * @return the formatted value as a String
     */
    String formatValue(Column column, AbstractFilter filter, double value);
}
