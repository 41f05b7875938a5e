package jcolumn.misclagprices;

import java.awt.Component;

import jclient.OrderRow;
import jclient.TableRow;

import jcolumn.ColumnSpec;
import jcolumn.sort.SnapshotSortableTickerColumn;

import jtable.basic.CellContext;
import jtable.overline.OverlineDataType;

/**
 * Base of the columns that show how the price of the row's contract changed, as an amount or as a
 * percentage. Subclasses give the value, its colours and the number rows sort by.
 */
public abstract class ChangeColumnBase extends SnapshotSortableTickerColumn {

    /** Whether the change is shown as a percentage rather than an amount. */
    protected boolean m_showPercent;

    protected ChangeColumnBase(int columnId, int key, ColumnSpec spec) {
        super(columnId, key, spec);
    }

    public boolean isShowPercent() {
        return m_showPercent;
    }

    public void setShowPercent(boolean percent) {
        m_showPercent = percent;
    }

    /** Also takes whether the other column shows the change as a percentage, so a copy keeps it. */
    @Override
    public void copyFrom(jcolumn.Column source) {
        super.copyFrom(source);
        if (source instanceof ChangeColumnBase) {
            m_showPercent = ((ChangeColumnBase) source).m_showPercent;
        }
    }

    /** The kind of data the column's overline shows. */
    public OverlineDataType getOverlineDataType() {
        return OverlineDataType.MARKET_DATA;
    }

    /** Colours the cell of the row; by default in the column's own colours. */
    protected void applyColors(Component component, OrderRow row) {
        setForegroundColor(component, getForeground());
        setBackgroundColor(component, getBackground());
    }

    /** Colours a rendered cell of the row, as applyColors does. */
    protected void applyRowColors(OrderRow row, Component component) {
        applyColors(component, row);
    }

    /** The tooltip the value of the row's cell carries: the status of its market data; null without one. */
    protected String getValueToolTip(CellContext context, OrderRow row) {
        return getCellToolTip(context, row);
    }

    /** The short text the column is tagged with; by default its header. */
    public String getTagText() {
        return getHeaderText();
    }

    /** Whether the values fall in a range the column's metrics are shown over. */
    public boolean isRanged() {
        return false;
    }

    /** Whether the cells may take dynamic colours. */
    public boolean isDynamicColorable() {
        return false;
    }

    /** The number the row sorts by; Double.MAX_VALUE where there is none. */
    protected double numericValueOf(OrderRow row) {
        return Double.MAX_VALUE;
    }

    @Override
    protected double computeSortValue(OrderRow row) {
        return numericValueOf(row);
    }

    @Override
    protected double computeSortValue(TableRow row) {
        return row instanceof OrderRow ? numericValueOf((OrderRow) row) : super.computeSortValue(row);
    }
}
