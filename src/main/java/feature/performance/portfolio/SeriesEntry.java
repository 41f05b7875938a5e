package feature.performance.portfolio;

/**
 * A part of a performance view that is told when the view's reports are reset.
 */
public interface SeriesEntry {

    /** The reports were cleared; the entry drops what it showed from them. */
    void onResetReports();
}
