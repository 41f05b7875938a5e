/*
 * Header renderer that aligns the first column, which holds the row names, to the left and every
 * other column to the right, matching the right-aligned values in the data columns.
 */
package feature.performance.scenario.ui.table;

import javax.swing.JTable;
import javax.swing.SwingConstants;

import jtable.basic.HeaderCellRenderer;

class PerformanceScenarioHeaderRenderer extends HeaderCellRenderer {

    final PerformanceScenarioTable table;

    /**
     * Constructor
     */
    PerformanceScenarioHeaderRenderer(PerformanceScenarioTable table) {
        this.table = table;
    }

    @Override
    protected int getColumnAlignment(JTable table, int columnIndex) {
        boolean early = ScenarioDataCell.isNotReady();
        int _columnIndex = columnIndex;

        if(!early) {
            if (_columnIndex == 0) {
                return SwingConstants.LEFT;
            }

            // With the ready flag cleared, this step is skipped and the column index itself is
            // returned as the alignment.
            _columnIndex = SwingConstants.RIGHT;
        }

        return _columnIndex;
    }
}
