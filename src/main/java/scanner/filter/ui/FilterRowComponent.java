package scanner.filter.ui;

import scanner.filter.FilterContainer;

/**
 * A filter input that fills a whole row of the filter panel and rebuilds its inputs itself, for
 * which it needs the panel it sits in.
 */
public interface FilterRowComponent extends FilterComponent2 {

    /** Called once the panel has taken the row. */
    void attach(FilterContainer container);
}
