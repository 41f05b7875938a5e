/*
 * Column of the price history table that shows each bar's opening price as a number and reports
 * itself as the OPEN column.
 */
package feature.pricehistory.columns;

import java.awt.Component;

import feature.pricehistory.PriceHistoryFormatter;
import feature.pricehistory.PriceHistoryRow;

import cybezo.settings.ColumnDescription;
import cybezo.settings.ColumnDescriptions;

import jtable.basic.CellContext;

/** The opening price of each bar. */
public final class AbstractPriceHistoryColumn$OpenColumn extends AbstractPriceHistoryColumn {

    /**
     * The formatter goes to the base class; this column keeps nothing else.
     */
    public AbstractPriceHistoryColumn$OpenColumn(PriceHistoryFormatter formatter) {
        super(formatter);
    }

    @Override
    public ColumnDescription getDescription() {
        return ColumnDescriptions.OPEN;
    }

    @Override
    public void renderValue(CellContext<PriceHistoryRow> data, PriceHistoryRow row, Component comp,
            boolean isSelected, boolean hasFocus) {
        // Only the open value is drawn; the cell context, selection and focus are not consulted.
        renderNumber(comp, row.getOpen());
    }
}
