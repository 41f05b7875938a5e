package altatec.chart;

import veldaren.wintab.WintabEvent;
import veldaren.wintab.WintabEventBase;

/**
 * Events of the option analysis chart, fired through the chart model and told apart by identity.
 * Events about the shown data answer {@link WintabEvent#isDataEvent()} with true.
 */
final class ChartHandler {

    /** The set of charts (series) shown changed. */
    static final WintabEvent CHARTS_CHANGED = new ChartEvent("charts changed", true);
    /** All chart data is to be dropped. */
    static final WintabEvent CLEAR_DATA = new ChartEvent("clear data", true);
    /** The volatility used for the curves changed. */
    static final WintabEvent VOLATILITY_CHANGED = new ChartEvent("volatility changed", true);
    /** Data loading started. */
    static final WintabEvent LOADING_STARTED = new ChartEvent("loading started", false);
    /** Data loading finished. */
    static final WintabEvent LOADING_FINISHED = new ChartEvent("loading finished", false);

    private ChartHandler() {
    }

    private static final class ChartEvent extends WintabEventBase {
        private final String name;
        private final boolean data;

        ChartEvent(String name, boolean data) {
            this.name = name;
            this.data = data;
        }

        @Override
        public boolean isDataEvent() {
            return data;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
