package jcolumn.sort;

import jclient.OrderRow;
import jclient.record.SpreadCalculator;

/**
 * Sortable row source that also scores each row and reports whether it is sorted and grouped.
 */
public interface ScoredRowSource extends SortableRowSource {
    double score(OrderRow model, SpreadCalculator data);

    boolean isSorted();

    boolean isGrouped();
}
