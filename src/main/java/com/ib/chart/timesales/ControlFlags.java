package com.ib.chart.timesales;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.JTable;

import jtable.basic.CellContext;
import jtable.basic.ColumnLayout2;
import jtable.basic.RowCollection;

/**
 * Table model of time and sales rows. The rows are kept in display order: the quote row, if
 * any, always at the top, then the recorded rows newest first, or oldest first when the order is
 * ascending. Each row is classified by the registered comparators against the row before it; the
 * result decides how the row is drawn.
 */
public abstract class ControlFlags extends CellContext<Row> {

    /** Category of a row whose value differs from the row before it */
    static final int CHANGED = 2;
    /** Category of a row below the size threshold */
    static final int MINOR = 3;

    private final secondaryOfferingsKey order;
    private final List<RowComparator> comparators = new ArrayList<RowComparator>();
    /** Highest comparator category of each formatted row */
    private final Map<Row, Integer> styles = new WeakHashMap<Row, Integer>();

    protected ControlFlags(ColumnLayout2 columns, secondaryOfferingsKey order) {
        super(columns);
        this.order = order == null ? secondaryOfferingsKey.DEFAULT : order;
    }

    /** The columns the model was made with. */
    public ColumnLayout2 getContext() {
        return getColumnLayout();
    }

    /** Whether the newest rows are shown last. */
    public boolean isAscending() {
        return order.isAscending();
    }

    /** The quote row at the top of the table; null when there is none. */
    public synchronized Row getSpecialRow() {
        Row top = getRowAt(0);
        return top != null && top.isQuoteRow() ? top : null;
    }

    private int firstDataIndex() {
        return getSpecialRow() == null ? 0 : 1;
    }

    /** Whether the model holds recorded rows besides the quote row. */
    public boolean hasData() {
        return getRowCount() > firstDataIndex();
    }

    /** The newest recorded row; null when there is none. */
    public synchronized Row getLastRow() {
        if (getRowCount() <= firstDataIndex()) {
            return null;
        }
        return isAscending() ? getRowAt(getRowCount() - 1) : getRowAt(firstDataIndex());
    }

    /**
     * The newest row at the time the lookup accepts.
     *
     * @param lookup null to take any row at the time
     */
    protected synchronized Row findRow(long tm, PercentLookupImpl lookup) {
        int count = getRowCount();
        int first = firstDataIndex();
        for (int n = 0; n < count - first; n++) {
            Row row = getRowAt(isAscending() ? count - 1 - n : first + n);
            if (row.getTime() < tm) {
                break;
            }
            if (row.getTime() == tm && (lookup == null || lookup.accepts(row))) {
                return row;
            }
        }
        return null;
    }

    /**
     * Adds a row as the newest one; its previous values are those of the row it follows.
     *
     * @param notify whether the table is told
     */
    protected synchronized void addRow(Row row, boolean notify) {
        Row last = getLastRow();
        if (last != null) {
            row.setPrevious(last);
        }
        RowCollection<Row> rows = rows();
        int index = isAscending() ? rows.addRow(row) : rows.insertRow(firstDataIndex(), row);
        formatRow(row);
        if (notify) {
            fireTableRowsInserted(index, index);
        }
    }

    /**
     * Inserts a row where its time belongs among the recorded rows.
     *
     * @param notify whether the table is told
     */
    protected synchronized void insertRow(Row row, boolean notify) {
        int count = getRowCount();
        int first = firstDataIndex();
        int index;
        if (isAscending()) {
            index = count;
            while (index > first && getRowAt(index - 1).getTime() > row.getTime()) {
                index--;
            }
        }
        else {
            index = first;
            while (index < count && getRowAt(index).getTime() > row.getTime()) {
                index++;
            }
        }
        index = rows().insertRow(index, row);
        formatRow(row);
        int next = isAscending() ? index + 1 : index - 1;
        Row newer = next >= 0 && next < getRowCount() ? getRowAt(next) : null;
        if (newer != null && newer.isQuoteRow()) {
            newer = null;
        }
        formatRow(newer);
        if (notify) {
            fireTableRowsInserted(index, index);
            showRow(newer);
        }
    }

    /**
     * A row's values changed: it is classified again.
     *
     * @param notify whether the table is told
     */
    protected void updateRow(Row row, boolean notify) {
        formatRow(row);
        if (notify) {
            fireRowUpdated(row);
        }
    }

    /** Applies a handler to the rows. */
    void applyHandler(ClearingHandler handler, boolean notify) {
        handler.apply(this, notify);
    }

    /** The row shown before the row, by time; null for the oldest row. */
    private Row previousOf(Row row) {
        int index = indexOfRow(row);
        if (index < 0) {
            return null;
        }
        int previous = isAscending() ? index - 1 : index + 1;
        Row before = getRowAt(previous);
        return before == null || before.isQuoteRow() ? null : before;
    }

    /** Classifies the row with every comparator and keeps the highest category. */
    protected synchronized void formatRow(Row row) {
        if (row == null) {
            return;
        }
        Row previous = previousOf(row);
        int style = 1;
        for (RowComparator comparator : comparators) {
            style = Math.max(style, comparator.compare(row, previous));
        }
        styles.put(row, style);
    }

    /** The category the row was classified with; 1 for rows not classified. */
    public synchronized int getRowStyle(Row row) {
        Integer style = styles.get(row);
        return style == null ? 1 : style;
    }

    /** Repaints the row in the table. */
    protected void showRow(Row row) {
        if (row != null) {
            fireRowUpdated(row);
        }
    }

    /** Tells the table that all rows may have changed. */
    protected void notifyChanged() {
        fireTableDataChanged();
    }

    protected synchronized void addComparator(RowComparator comparator) {
        comparators.add(comparator);
    }

    protected synchronized void clearComparators() {
        comparators.clear();
        styles.clear();
    }

    /** Whether the row at the index is shown; hidden rows show empty cells. */
    protected boolean isRowVisible(int row) {
        return row >= 0 && row < getRowCount();
    }

    @Override
    public Object getCellValue(int row, int column) {
        return isRowVisible(row) ? super.getCellValue(row, column) : null;
    }

    @Override
    public synchronized void reset() {
        super.reset();
        styles.clear();
    }

    /**
     * Draws the cell as the column does, then by the row's category: changed rows in bold, rows
     * below the size threshold in a faded colour.
     */
    @Override
    public void prepareRenderer(JTable table, Component renderer, int row, int column, boolean selected, boolean focused) {
        super.prepareRenderer(table, renderer, row, column, selected, focused);
        Row item = getRowAt(row, column);
        if (item == null || item.isQuoteRow()) {
            return;
        }
        int style = getRowStyle(item);
        if (style == CHANGED && renderer.getFont() != null) {
            renderer.setFont(renderer.getFont().deriveFont(Font.BOLD));
        }
        else if (style == MINOR && !selected) {
            Color fg = renderer.getForeground();
            Color bg = renderer.getBackground();
            if (fg != null && bg != null) {
                renderer.setForeground(new Color((fg.getRed() + bg.getRed()) / 2, (fg.getGreen() + bg.getGreen()) / 2,
                        (fg.getBlue() + bg.getBlue()) / 2));
            }
        }
    }
}
