/*
 * Column of the price history table that shows each bar's closing price as a number and reports
 * itself as the CLOSE column.
 */
package feature.pricehistory.columns;

import java.awt.Component;

import feature.pricehistory.PriceHistoryFormatter;
import feature.pricehistory.PriceHistoryRow;

import cybezo.settings.ColumnDescription;
import cybezo.settings.ColumnDescriptions;

import jtable.basic.CellContext;

/** The closing price of each bar. */
public final class AbstractPriceHistoryColumn$CloseColumn extends AbstractPriceHistoryColumn {

    /**
     * The formatter is passed up to the base class; this column keeps no state of its own.
     */
    public AbstractPriceHistoryColumn$CloseColumn(PriceHistoryFormatter formatter) {
        super(formatter);
    }

    @Override
    public ColumnDescription getDescription() {
        return ColumnDescriptions.CLOSE;
    }

    @Override
    public void renderValue(CellContext<PriceHistoryRow> data, PriceHistoryRow row, Component comp,
            boolean isSelected, boolean hasFocus) {
        // Only the close value reaches the cell; the cell context and the selection and focus
        // flags are not used.
        renderNumber(comp, row.getClose());
    }
}
