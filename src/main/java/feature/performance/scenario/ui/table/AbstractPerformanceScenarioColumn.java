package feature.performance.scenario.ui.table;

import feature.performance.scenario.PerformanceScenarioType;
import feature.performance.scenario.model.PerformanceScenarioTab;

import jcolumn.ModelIndexColumn;

import jtable.basic.NonEditableColumn;

/**
 * Performance scenario table column base class
 */
public abstract class AbstractPerformanceScenarioColumn extends NonEditableColumn<ScenarioDataCell, PerformanceScenarioTableModel> implements ModelIndexColumn, jtable.basic.MinWidthColumn {

    /**
     * Null until setHeaderText or a subclass's updateHeaderText runs, so a new column can report a
     * null header.
     */
    private String header;

    @Override
    public String getHeaderText() {
        return header;
    }

    @Override
    public void setHeaderText(String value) {
        this.header = value;
    }

    /**
     * Declared abstract again so each subclass must choose its own width bound.
     */
    @Override
    public abstract int getMaxWidth();

    /** The least width of the column; 0 leaves the width to the table, as data columns do. */
    @Override
    public int getMinWidth() {
        return 0;
    }

    /** Update header text */
    public abstract void updateHeaderText(PerformanceScenarioTab ui, PerformanceScenarioType pe);
}
