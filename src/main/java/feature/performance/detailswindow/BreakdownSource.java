package feature.performance.detailswindow;

import java.util.List;

import feature.ui.breakdownchart.BreakdownChartItem;

/**
 * Turns the positions of a portfolio into the slices of a breakdown chart.
 */
interface BreakdownSource {
    /** The slices; precision is the number of chart units the whole is drawn in. */
    List<? extends BreakdownChartItem> buildBreakdown(PortfolioPositions positions, int precision);

    /** True when slices are keyed by symbol rather than by class. */
    boolean usesSymbolKey();

    /** The slices for a chart of the given height, one unit per pixel. */
    default List<? extends BreakdownChartItem> createItems(PortfolioPositions positions, int height) {
        return buildBreakdown(positions, height);
    }

    /**
     * True when the slices' units must be adjusted so every slice stays visible; symbol charts
     * have many small slices.
     */
    default boolean needsAdjustment() {
        return usesSymbolKey();
    }
}
