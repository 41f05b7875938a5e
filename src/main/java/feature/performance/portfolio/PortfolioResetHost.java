package feature.performance.portfolio;

/**
 * A portfolio host whose parts are told when its reports are reset; it knows when it was
 * destroyed.
 */
public interface PortfolioResetHost extends PortfolioShortfall {

    /** Registers a part to be told when the reports are reset. */
    void addSeriesEntry(SeriesEntry entry);

    void removeSeriesEntry(SeriesEntry entry);

    /** True once destroy ran. */
    boolean isDestroyed();
}
