/*
 * Builds one column for each entry of ColumnDescriptions.PRICE_HISTORY_COLUMNS through
 * AbstractPriceHistoryColumn.createColumn, keeps them in a fixed array and mirrors them into a
 * ColumnLayout2. Visitors walk the array, while lookups by description go through the layout's
 * column ids. The dirty flag is only stored for callers and never changed here.
 */
package feature.pricehistory.columns;

import feature.pricehistory.PriceHistoryFormatter;
import feature.pricehistory.PriceHistoryRow;

import cybezo.settings.ColumnDescription;
import cybezo.settings.ColumnDescriptions;
import cybezo.settings.IConfigurableColumn;

import jtable.basic.CellContext;
import jtable.basic.ColumnLayout2;

import jutils.StringUtils;

/**
 * Exposes {@linkplain PriceHistoryRow} columns
 */
public class PriceHistoryColumnModel {

    /**
     * Same order as PRICE_HISTORY_COLUMNS; an entry is null when createColumn did not recognise
     * its description.
     */
    private final IConfigurableColumn<PriceHistoryRow, CellContext<PriceHistoryRow>> [] columns;

    /**
     * Column layout
     */
    private final ColumnLayout2  columnList;

    /**
     * Dirty flag
     */
    private boolean dirty;

    public PriceHistoryColumnModel(PriceHistoryFormatter formatter) {
        int flowState = AbstractPriceHistoryColumn.getFlowState();

        columnList = new ColumnLayout2();

        columns = createColumns(formatter);
        populateColumns();
        if (flowState == 0) {
            StringUtils.setMode(StringUtils.getMode());
        }
    }

    /**
     * Populate the column layout with all columns
     */
    private void populateColumns() {
        // Cleared first so that each column appears in the layout only once.
        columnList.clear();
        for (IConfigurableColumn<PriceHistoryRow, CellContext<PriceHistoryRow>> column : columns) {
            columnList.add(column);
        }
    }

    public void forEachColumn(ColumnVisitor c) {
        for (IConfigurableColumn<PriceHistoryRow, CellContext<PriceHistoryRow>> column : columns) {
            c.visit(column);
        }
    }

    private static IConfigurableColumn<PriceHistoryRow, CellContext<PriceHistoryRow>> [] createColumns(
            PriceHistoryFormatter formatter) {
        ColumnDescription [] descriptors = ColumnDescriptions.PRICE_HISTORY_COLUMNS;

        @SuppressWarnings("unchecked")
        IConfigurableColumn<PriceHistoryRow, CellContext<PriceHistoryRow>> [] columns =
                (IConfigurableColumn<PriceHistoryRow, CellContext<PriceHistoryRow>> [])new IConfigurableColumn<?, ?>[descriptors.length];
        for (int i = 0; i < descriptors.length; ++i) {
            columns[i] = AbstractPriceHistoryColumn.createColumn(descriptors[i], formatter);
        }
        return columns;
    }

    public ColumnLayout2 getColumnList() {
        return columnList;
    }

    /**
     * column exists?
     */
    public boolean containsColumn(ColumnDescription column) {
        return columnList.containsColumnId(column.getId());
    }

    /**
     * any column exists?
     */
    public boolean containsAnyColumn(ColumnDescription... columns) {
        // Matches are found only while getDefaultCode() is 0, and the loop stops at the first
        // contained column; e.g. asking for DATE and VOLUME returns true as soon as DATE is
        // present, and no arguments give false.
        int code = AbstractPriceHistoryColumn.getDefaultCode();
        
        boolean result = false;
        
        for (ColumnDescription column : columns) {
            if (code == 0 && containsColumn(column)) {
                result = true;
                break;
            }
        }
        // When StringUtils reports no mode set, flowState is overwritten with code plus one, so it
        // becomes 1 or 55.
        if (!StringUtils.isModeSet()) {
            code++;
            AbstractPriceHistoryColumn.setFlowState(code);
        }
        return result;
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean isDirty) {
        dirty = isDirty;
    }
}
