package feature.performance.portfolio.trades;

import java.awt.Component;

import jtable.basic.CellContext;

/**
 * Decorates the renderer of a trades table cell after it was filled, for instance with the colors
 * of the trade's side.
 */
public interface CellRenderDecorator {

    /** Decorates the renderer of the cell at the row and column of the table. */
    void onTradeSelected(CellContext ctx, int rowIndex, int cellIndex, Component cellRenderer);
}
