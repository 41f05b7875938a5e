package ia.opttermstruct;

import veldaren.wintab.WintabEvent;
import veldaren.wintab.WintabEventBase;

/** Events of the option term structure chart, told apart by identity. */
final class ChartHandler {

    /** The chart's data was updated and is being rebuilt. */
    static final WintabEvent CHART_UPDATED = new TermStructEvent("chart updated", true);
    /** The conflict state (incompatible selections) of the chart changed. */
    static final WintabEvent CONFLICT_CHANGED = new TermStructEvent("conflict changed", false);

    private ChartHandler() {
    }

    private static final class TermStructEvent extends WintabEventBase {
        private final String name;
        private final boolean data;

        TermStructEvent(String name, boolean data) {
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
