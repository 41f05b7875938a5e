package feature.benchmarker.performance;

import jalrotor.portfolio.DrillDownState;

/**
 * A row of a performance table that opens and closes the rows below it by itself, e.g. rows the
 * page loads on demand rather than keeps in its row tree.
 */
public interface DrillDownRow {

    /** The drill-down marker the row shows now. */
    DrillDownState currentDrillDownState();

    /** The marker was clicked: the row opens or closes its rows. */
    void onDrillDownClicked();
}
