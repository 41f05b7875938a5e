package feature.optionseries.trader;

import javax.swing.JComponent;
import javax.swing.JScrollPane;

/**
 * Where a folding series view shows its series: the scroll pane of the series table, whose row
 * header holds the strikes, and the panel with the series content the strategy popup covers.
 */
public interface SeriesScrollPane {

    /** The scroll pane of the series table. */
    JScrollPane getSeriesTable();

    /** The panel holding the series content. */
    JComponent getContentPanel();
}
