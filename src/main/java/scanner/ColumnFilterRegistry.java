package scanner;

import scanner.filter.AbstractFilter;
import scanner.filter.FilterList;

/**
 * The scanner filters looked up by the id of a column they carry, as the columns format their
 * values by their filter.
 */
public class ColumnFilterRegistry {
    private final FilterList filters;

    public ColumnFilterRegistry(FilterList filters) {
        this.filters = filters;
    }

    /** The first filter that has a column with this id; null when none has one. */
    public AbstractFilter getFilter(int columnId) {
        for (AbstractFilter filter : filters) {
            if (filter != null && filter.getColumns() != null && filter.getColumns().containsColId(columnId)) {
                return filter;
            }
        }
        return null;
    }

    /** The filter of the column with the id, as getFilter; null when none has one. */
    public AbstractFilter findFilter(int columnId) {
        return getFilter(columnId);
    }
}
