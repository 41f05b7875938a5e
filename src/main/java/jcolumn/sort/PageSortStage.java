/*
 * Splits a page's rows into levels as accept receives them, then finish puts each level in order.
 * A row whose parent is among the rows joins that parent's list in lowLevel. Any other row goes to
 * the collector, and thisLevel records the position it arrived at. The caller passes the maps in
 * and reads the grouping from them afterwards.
 */
package jcolumn.sort;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import jclient.RowCollector;
import jclient.TableRow;
import jclient.record.SpreadCalculator;

import jcolumn.Column;

import jtable.basic.RowCollection;

/**
 * The stage of a whole-page sort: top rows go to the collector and child rows under their parent,
 * and when every row was seen each level is put in the comparator's order.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
class PageSortStage implements SortableTableBase.RowStage {
    private final ColumnSorter sorter;
    private final RowCollection rows;
    private final RowCollector collector;
    private final Column column;
    private final Comparator comparator;
    private final HashMap thisLevel;
    private final HashMap lowLevel;
    private final SpreadCalculator calc;
    private int index;

    PageSortStage(ColumnSorter sorter, RowCollection rows, RowCollector collector, Column column, Comparator comparator,
            HashMap thisLevel, HashMap lowLevel, SpreadCalculator calc) {
        this.sorter = sorter;
        this.rows = rows;
        this.collector = collector;
        this.column = column;
        this.comparator = comparator;
        this.thisLevel = thisLevel;
        this.lowLevel = lowLevel;
        this.calc = calc;
    }

    @Override
    public void accept(TableRow row) {
        TableRow parent = row.getParent();
        // A row whose parent is not in the collection counts as top-level. For example, A, then B
        // under A, then C under a parent outside the rows give thisLevel A=0 and C=2, and lowLevel
        // A=[B].
        if (parent != null && rows.contains(parent)) {
            ((List) lowLevel.computeIfAbsent(parent, k -> new ArrayList())).add(row);
        } else {
            thisLevel.put(row, Integer.valueOf(index));
            collector.add(row);
        }
        index++;
    }

    @Override
    public void finish() {
        // Without a comparator, every level keeps the order its rows arrived in.
        if (comparator == null) {
            return;
        }
        collector.sort(comparator);
        for (Object children : lowLevel.values()) {
            ((List) children).sort(comparator);
        }
    }

    public ColumnSorter getSorter() {
        return sorter;
    }

    public Column getColumn() {
        return column;
    }

    public SpreadCalculator getCalculator() {
        return calc;
    }
}
