package feature.futtermstruct.chart;

import veldaren.wintab.WintabEvent;

/**
 * Events a term structure chart fires to the panels showing it.
 */
public enum TermStructChartEvents implements WintabEvent {
    /** The datasets of the chart were replaced or their series changed. */
    DATASETS_CHANGED;

    /** New datasets change the data the panels show. */
    @Override
    public boolean isDataEvent() {
        return true;
    }
}
