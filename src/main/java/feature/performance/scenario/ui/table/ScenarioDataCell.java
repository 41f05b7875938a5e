/*
 * One row of the scenario table. It pairs a row index with the data type it displays, the view's
 * details type and, for greek rows, the tab content used to choose the row label. It also holds
 * the package-wide static ready flag that every class here reads to pick its branch; the flag is
 * set when the class loads.
 */
package feature.performance.scenario.ui.table;

import feature.performance.GreeksType;
import feature.performance.PerformanceDetailsType;
import feature.performance.scenario.model.PerformanceDataType;
import feature.performance.scenario.model.PerformanceScenarioContent;

import jtable.jtsrow.TableRow;

/**
 * Performance scenario data cell
 */
public class ScenarioDataCell extends TableRow {

    private final int columnIndex;
    private final PerformanceDataType dataType;
    private final PerformanceDetailsType detailsType;

    private PerformanceScenarioContent content;

    @Override
    public int getIndex() {
        return columnIndex;
    }

    public PerformanceDataType getDataType() {
        return dataType;
    }

    public ScenarioDataCell(int columnIndex, PerformanceDataType dataType, PerformanceDetailsType detailsType) {
        this(columnIndex, dataType, detailsType, null);
    }

    public ScenarioDataCell(int columnIndex, PerformanceDataType dataType, PerformanceDetailsType detailsType, PerformanceScenarioContent content) {
        this.columnIndex = columnIndex;
        this.dataType = dataType;
        this.detailsType = detailsType;
        this.content = content;
    }

    /**
     * Get label
     */
    public String getLabel() {
        // With the flag set, a greek row outside the portfolio view whose content has greeks type
        // Portfolio uses the position label. Every other row uses the plain label.
        boolean early = isReady();
        PerformanceDataType hold;
        hold = dataType;

        if(early) {
            if (!hold.isGreekDataType()) {
                return hold.label();
            }

            if (detailsType == PerformanceDetailsType.PORTFOLIO) {
                return hold.label();
            }

            if (content == null) {
                return hold.label();
            }

            if (content.getGreeksType() == GreeksType.Portfolio) {
                return dataType.positionLabel();
            }

            hold = dataType;
        }

        return hold.label();
    }
    public static void setReady(boolean ready) {
        ScenarioDataCell.ready = ready;
    }
    /**
     * Has no initializer, so it starts false, and the static block below sets it to true when the
     * class is initialized.
     */
    private static boolean ready;
    static {
        if(isNotReady()) {
            setReady(true);
        }
    }
    public static boolean isReady() {
        return ready;
    }
    public static boolean isNotReady() {
        if(!isReady()) {
            return true;
        }

        return false;
    }
}
