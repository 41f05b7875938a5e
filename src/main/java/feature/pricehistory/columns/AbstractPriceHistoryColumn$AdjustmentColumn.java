/*
 * Column of the price history table that shows each bar's adjustment factor as plain text and
 * reports itself as the ADJUSTMENT column.
 */
package feature.pricehistory.columns;

import java.awt.Component;

import feature.pricehistory.PriceHistoryRow;

import cybezo.settings.ColumnDescription;
import cybezo.settings.ColumnDescriptions;

import jtable.basic.CellContext;

/** The factor each bar's prices were adjusted by for corporate actions; empty for unadjusted bars. */
public final class AbstractPriceHistoryColumn$AdjustmentColumn extends AbstractPriceHistoryColumn {

    /**
     * Takes no formatter, because the factor goes out through renderText rather than renderNumber.
     */
    public AbstractPriceHistoryColumn$AdjustmentColumn() {
    }

    @Override
    public ColumnDescription getDescription() {
        return ColumnDescriptions.ADJUSTMENT;
    }

    @Override
    public void renderValue(CellContext<PriceHistoryRow> data, PriceHistoryRow row, Component comp,
            boolean isSelected, boolean hasFocus) {
        // Unadjusted bars get an empty string, so their cell shows nothing. An adjusted factor of
        // 2.0 shows as "2.0" through String.valueOf, with no number formatting.
        renderText(comp, row.isAdjusted() ? String.valueOf(row.getAdjustment()) : "");
    }
}
