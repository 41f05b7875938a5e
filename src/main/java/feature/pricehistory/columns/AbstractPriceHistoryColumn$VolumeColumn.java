/*
 * Column of the price history table for each bar's traded volume, reported as the VOLUME column.
 * Unlike the price columns, it hands the cell context and the whole row to the inherited
 * renderCell instead of a single value.
 */
package feature.pricehistory.columns;

import java.awt.Component;

import feature.pricehistory.PriceHistoryFormatter;
import feature.pricehistory.PriceHistoryRow;

import cybezo.settings.ColumnDescription;
import cybezo.settings.ColumnDescriptions;

import jtable.basic.CellContext;

/** The volume traded in each bar, abbreviated where the table asks for it. */
public final class AbstractPriceHistoryColumn$VolumeColumn extends AbstractPriceHistoryColumn {

    /**
     * The formatter is passed up to the base class, as in the price columns.
     */
    public AbstractPriceHistoryColumn$VolumeColumn(PriceHistoryFormatter formatter) {
        super(formatter);
    }

    @Override
    public ColumnDescription getDescription() {
        return ColumnDescriptions.VOLUME;
    }

    @Override
    public void renderValue(CellContext<PriceHistoryRow> data, PriceHistoryRow row, Component comp,
            boolean isSelected, boolean hasFocus) {
        // Only the component, the cell context and the row reach renderCell; the selection and
        // focus flags are not forwarded.
        renderCell(comp, data, row);
    }
}
