package solleza.update;

/**
 * Recomputes a derived chart series from its input series.
 */
public interface SeriesUpdater {
    /** Rebuilds the derived series from the current input data. */
    void update();

    /** Clears the derived series. */
    void reset();
}
