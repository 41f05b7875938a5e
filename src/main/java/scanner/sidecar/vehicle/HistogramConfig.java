package scanner.sidecar.vehicle;

import java.awt.Color;

/**
 * What a histogram panel is built from: its size and the kind of grid it draws, and where it
 * reports that the user moved the marked range.
 */
public interface HistogramConfig {

    /** The width of the histogram in pixels. */
    int getWidth();

    /** The height of the histogram in pixels. */
    int getHeight();

    /** How the bin counts are scaled. */
    IHistogramPlot.HistogramType getGridType();

    /** The name of the values the histogram counts. */
    String getGridSource();

    /** The colour of the bins. */
    Color getGridStyle();

    /** The drawing options of the grid, see jclient.GridFactory. */
    int getGridOptions();

    /** Marks whether the user changed the range on the histogram. */
    void setChanged(boolean changed);
}
