/*
 * Column of the price history table that shows each bar's lowest price as a number and reports
 * itself as the LOW column.
 */
package feature.pricehistory.columns;

import java.awt.Component;

import feature.pricehistory.PriceHistoryFormatter;
import feature.pricehistory.PriceHistoryRow;

import cybezo.settings.ColumnDescription;
import cybezo.settings.ColumnDescriptions;

import jtable.basic.CellContext;

/** The lowest price of each bar. */
public final class AbstractPriceHistoryColumn$LowColumn extends AbstractPriceHistoryColumn {

    /**
     * The formatter is passed up to the base class; no state is kept here.
     */
    public AbstractPriceHistoryColumn$LowColumn(PriceHistoryFormatter formatter) {
        super(formatter);
    }

    @Override
    public ColumnDescription getDescription() {
        return ColumnDescriptions.LOW;
    }

    @Override
    public void renderValue(CellContext<PriceHistoryRow> data, PriceHistoryRow row, Component comp,
            boolean isSelected, boolean hasFocus) {
        // Only the low value reaches the cell; the cell context and the selection and focus flags
        // are ignored.
        renderNumber(comp, row.getLow());
    }
}
