package jcolumn.sort;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import jclient.BlotterComponent;
import jclient.RowCollector;
import jclient.TableRow;
import jclient.record.SpreadCalculator;

import jcolumn.Column;

import jtable.basic.RowCollection;
import jtable.row.TreeRowList;

/**
 * Sorts the rows of a page by a column and keeps that column, so the page can be sorted again
 * when its rows change. Child rows stay under their parent row: only rows of one level are
 * ordered against each other.
 */
public abstract class SortableTableBase {

    /** Is handed each row of the page in turn; finish runs after the last. */
    protected interface RowStage {
        void accept(TableRow row);

        void finish();
    }

    private final BlotterComponent component;
    private volatile Column sortColumn;
    private volatile Comparator sortComparator;

    protected SortableTableBase(BlotterComponent component) {
        this.component = component;
    }

    /** The page sorted. */
    public BlotterComponent getComponent() {
        return component;
    }

    public Column getSortColumn() {
        return sortColumn;
    }

    /** Sorts the page by the column with the comparator, and keeps both for resort. */
    public void sort(Column column, Comparator comparator) {
        this.sortColumn = column;
        this.sortComparator = comparator;
        resort();
    }

    /** Sorts the page's rows again by the column last sorted by; nothing happens before one was set. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void resort() {
        Column column = sortColumn;
        Comparator comparator = sortComparator;
        if (column == null || comparator == null) {
            return;
        }
        RowCollection rows = component.getRows();
        if (rows instanceof TreeRowList) {
            ((TreeRowList) rows).sort(new ListSorter(component), comparator);
        } else {
            RowCollector sorted = buildSortedRows(rows, column, comparator, SpreadCalculator.DEFAULT);
            List copy = new ArrayList(sorted);
            rows.clear();
            for (Object row : copy) {
                rows.addRow(row);
            }
        }
        component.fireTableDataChanged();
    }

    /** The rows in sorted order: each level ordered by the comparator, children after their parent. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    protected RowCollector buildSortedRows(RowCollection rows, Column col, Comparator comparator, SpreadCalculator calc) {
        RowCollector collector = new RowCollector(rows.size());
        HashMap thisLevel = new HashMap(rows.size());
        HashMap lowLevel = new HashMap();
        collector.addAll(sortRange(rows, col, comparator, 0, rows.size(), thisLevel, lowLevel, calc));
        return collectResult(collector, thisLevel, lowLevel);
    }

    /**
     * The top rows of the range from to (exclusive; negative for the end) in sorted order. The
     * range's child rows go to lowLevel under their parent, and each top row's position in the
     * range to thisLevel.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    protected Collection<TableRow> sortRange(RowCollection rows, Column col, Comparator comparator, int from, int to,
            HashMap thisLevel, HashMap lowLevel, SpreadCalculator calc) {
        int end = to < 0 || to > rows.size() ? rows.size() : to;
        List<TableRow> top = new ArrayList<>();
        for (int i = Math.max(0, from); i < end; i++) {
            TableRow row = rowAt(rows, i);
            if (row == null) {
                continue;
            }
            TableRow parent = row.getParent();
            if (parent != null && rows.contains(parent)) {
                ((List) lowLevel.computeIfAbsent(parent, k -> new ArrayList())).add(row);
            } else {
                thisLevel.put(row, Integer.valueOf(i));
                top.add(row);
            }
        }
        top.sort(comparator);
        for (Object children : lowLevel.values()) {
            ((List) children).sort(comparator);
        }
        return top;
    }

    /** Hands every row to the stage, then finishes it. */
    protected void processRows(RowCollection rows, RowStage stage) {
        for (int i = 0; i < rows.size(); i++) {
            TableRow row = rowAt(rows, i);
            if (row != null) {
                stage.accept(row);
            }
        }
        stage.finish();
    }

    /** The collected rows with the children of each row right after it, level by level. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    protected RowCollector collectResult(RowCollector collector, HashMap thisLevel, HashMap lowLevel) {
        RowCollector result = new RowCollector(collector.size());
        for (Object row : collector) {
            addWithChildren(result, (TableRow) row, lowLevel);
        }
        return result;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static void addWithChildren(RowCollector result, TableRow row, HashMap lowLevel) {
        result.add(row);
        List children = (List) lowLevel.get(row);
        if (children != null) {
            for (Object child : children) {
                addWithChildren(result, (TableRow) child, lowLevel);
            }
        }
    }

    /** The row at the index; null for an index outside the rows. */
    protected TableRow rowAt(RowCollection rows, int rowNo) {
        if (rowNo < 0 || rowNo >= rows.size()) {
            return null;
        }
        Object row = rows.get(rowNo);
        return row instanceof TableRow ? (TableRow) row : null;
    }

    /** The index of the first row from rowNo on that is no group row; -1 for none. */
    protected int findSortRow(RowCollection rows, int rowNo) {
        for (int i = Math.max(0, rowNo); i < rows.size(); i++) {
            TableRow row = rowAt(rows, i);
            if (row != null && !TableRow.isGroupRow(row)) {
                return i;
            }
        }
        return -1;
    }
}
