package feature.pricehistory.columns;

import cybezo.settings.IConfigurableColumn;

import feature.pricehistory.PriceHistoryRow;

import jtable.basic.CellContext;

/**
 * Receives each column of the price history model in turn, e.g. to apply a font or a width.
 */
@FunctionalInterface
public interface ColumnVisitor {

    /** Called once per column, in descriptor order; the column may be null. */
    void visit(IConfigurableColumn<PriceHistoryRow, CellContext<PriceHistoryRow>> column);
}
