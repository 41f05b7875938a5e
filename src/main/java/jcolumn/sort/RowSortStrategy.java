package jcolumn.sort;

import java.util.Comparator;
import java.util.List;

import jclient.BlotterComponent;
import jclient.TableRow;
import jclient.record.SpreadCalculator;

import jcolumn.Column;

import jtable.basic.RowCollection;
import jtable.basic.RowCollectionImpl;

/**
 * How a table's rows are filtered and sorted by a column. The default keeps every row and sorts
 * them with the column's comparator, equal rows keeping their order.
 */
public abstract class RowSortStrategy {

    /** Keeps all rows and sorts them stably. */
    public static final RowSortStrategy DEFAULT = new RowSortStrategy(null) {
    };

    private final BlotterComponent component;

    protected RowSortStrategy(BlotterComponent component) {
        this.component = component;
    }

    /** The table the strategy sorts; null for the shared default. */
    public BlotterComponent getComponent() {
        return component;
    }

    /** Drops state kept from the last sort; the default keeps none. */
    public void reset(RowCollection<TableRow> rows) {
    }

    /** The rows that take part in sorting; all of them by default. */
    public RowCollection filterRows(RowCollection rows) {
        return rows;
    }

    /** The rows in the comparator's order, as a new collection. */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public RowCollection sortRows(RowCollection rows, Column column, Comparator comparator, SpreadCalculator calculator) {
        List list = rows.toList();
        if (comparator != null) {
            sortList(list, comparator);
        }
        RowCollectionImpl result = new RowCollectionImpl();
        result.addAll(list);
        return result;
    }

    /** Sorts the list in place; the sort is stable. */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    protected static void sortList(List list, Comparator comparator) {
        list.sort(comparator);
    }
}
