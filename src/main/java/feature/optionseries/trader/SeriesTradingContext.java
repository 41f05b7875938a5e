package feature.optionseries.trader;

/**
 * The window of a folding option series view, as the quick order bar sees it: where the series
 * are shown.
 */
public interface SeriesTradingContext {

    /** The scroll pane showing the series. */
    SeriesScrollPane getSeriesScrollPane();
}
