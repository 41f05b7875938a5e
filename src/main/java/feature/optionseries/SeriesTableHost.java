package feature.optionseries;

import jclient.OrderRow;

/**
 * The series table a series panel shows its options in, as the panel sees it: it is told the
 * panel it is shown in, draws the strategy being built through its view support, and gives the
 * rows the user selected.
 */
public interface SeriesTableHost extends ChainViewHost {

    /** Tells the table the panel it is shown in. */
    void tabablePanel(OptionSeriesPanel panel);

    /** The rows the user selected in the table. */
    OrderRow[] getSelectedDataRows();
}
