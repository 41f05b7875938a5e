package cybezo.historical.chart;

import veldaren.wintab.WintabEventBase;

/**
 * Sent to a fundamentals history chart when the data of one of its entries changed, so the chart
 * redraws. An event without an entry type stands for all entries of the chart.
 */
public class HistoricalChartEvent extends WintabEventBase {

    private final HistoricalChartEntryType entryType;

    public HistoricalChartEvent(HistoricalChartEntryType entryType) {
        this.entryType = entryType == null ? HistoricalChartEntryType.NULL : entryType;
    }

    /** An event for every entry of the chart. */
    public HistoricalChartEvent() {
        this(HistoricalChartEntryType.NULL);
    }

    /** The entry whose data changed; {@link HistoricalChartEntryType#NULL} for all of them. */
    public HistoricalChartEntryType getEntryType() {
        return entryType;
    }

    @Override
    public boolean isDataEvent() {
        return true;
    }

    @Override
    public String toString() {
        return "historical chart data changed: " + entryType;
    }
}
