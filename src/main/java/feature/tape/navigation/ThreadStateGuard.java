package feature.tape.navigation;

import java.text.NumberFormat;

import com.ib.chart.timesales.TimeSalesHeaders;
import com.ib.chart.timesales.TimeSalesSource;
import com.ib.chart.timesales.columns.ColumnFilterAdapter;

import cybezo.settings.ArColumnFilter;
import cybezo.settings.ColumnDescription;
import cybezo.settings.ColumnDescriptions;
import cybezo.settings.TapeColumn;
import cybezo.settings.TapeColumnSettings;

import feature.tape.columns.ColumnState;

import jtable.basic.ColumnLayout2;

import jutils.Quantity;

/**
 * The source a column tape's time and sales requests for one symbol go through: each request is
 * kept as the navigator's query data and makes the navigator load the page ending at its time.
 * Prices are shown with the symbol's precision.
 */
class ThreadStateGuard implements TimeSalesSource {

    /** Rows one request asks for. */
    private static final int PAGE_SIZE = 100;

    final ColumnTapeNavigator navigator;
    private final String symbol;
    private final int precision;
    private volatile long requestTime;
    private volatile Quantity volume;
    private volatile Quantity averagePrice;

    ThreadStateGuard(ColumnTapeNavigator navigator, String symbol, int precision) {
        this.navigator = navigator;
        this.symbol = symbol;
        this.precision = Math.max(0, precision);
        NumberFormat formatter = ColumnTapeNavigator.getFormatter(navigator);
        synchronized (formatter) {
            formatter.setMinimumFractionDigits(this.precision);
            formatter.setMaximumFractionDigits(this.precision);
        }
    }

    @Override
    public long getRequestTime() {
        return requestTime;
    }

    /** Time first, then the shown columns of the navigator's column settings. */
    @Override
    public ColumnLayout2 getColumnLayout() {
        ColumnFilterAdapter filter = new ColumnFilterAdapter(ArColumnFilter.defaultFilter(), true);
        ColumnLayout2 layout = new ColumnLayout2();
        layout.add(ColumnState.create(ColumnDescriptions.TIME, filter));
        TapeColumnSettings settings = ColumnTapeNavigator.getColumnSettings(navigator);
        for (TapeColumn column : TapeColumn.values()) {
            ColumnDescription description = descriptionOf(column);
            if (description != null && settings.isEnabled(column.key())) {
                layout.add(ColumnState.create(description, filter));
            }
        }
        return layout;
    }

    private static ColumnDescription descriptionOf(TapeColumn column) {
        switch (column) {
            case PRICE:
                return ColumnDescriptions.PRICE;
            case SIZE:
                return ColumnDescriptions.SIZE;
            case EXCHANGE:
                return ColumnDescriptions.EXCHANGE;
            case BID:
                return ColumnDescriptions.BID;
            case ASK:
                return ColumnDescriptions.ASK;
            case CONDITIONS:
                return ColumnDescriptions.CONDITIONS;
            default:
                return null;
        }
    }

    @Override
    public void sendRequest(long id, Object symbolCode, TimeSalesHeaders headers, long end) {
        long now = System.currentTimeMillis();
        requestTime = now;
        JournalEditorListener query = new JournalEditorListener(id, symbolCode != null ? symbolCode : symbol, headers, end, now);
        synchronized (ColumnTapeNavigator.getQueryData(navigator)) {
            ColumnTapeNavigator.getQueryData(navigator).put((int) id, query);
        }
        // a series made for an earlier request under the id is stale now
        ColumnTapeNavigator.getSeriesCache(navigator).remove((int) id);
        navigator.seek(end, PAGE_SIZE);
    }

    /** This source asks no volume of its own; the tape's trades carry their sizes. */
    @Override
    public boolean queryVolumeUsingHistoricalSchedule() {
        return false;
    }

    @Override
    public void onVolumeResponse(long timeout, Quantity vol, Quantity wap) {
        volume = vol;
        averagePrice = wap;
    }

    /** The volume of the last answer to a volume query; null before one came. */
    Quantity getVolume() {
        return volume;
    }

    Quantity getAveragePrice() {
        return averagePrice;
    }

    String getSymbol() {
        return symbol;
    }
}
