package feature.futtermstruct.chart;

/**
 * Events a term structure chart fires to the panels showing it.
 */
public enum TermStructChartEvents {
    /** The datasets of the chart were replaced or their series changed. */
    DATASETS_CHANGED
}
