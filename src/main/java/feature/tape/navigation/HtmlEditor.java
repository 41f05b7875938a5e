package feature.tape.navigation;

import java.text.NumberFormat;

import com.ib.chart.timesales.TimeSalesSeries;

import cybezo.settings.TapeColumn;

/**
 * The column model of a filtered tape: it fills only the columns the filter asked data for.
 * Prices and changes need last, midpoint or ask data, sizes need volume, the exchange needs the
 * market center or quote data; time and conditions are always filled.
 */
class HtmlEditor extends ActionHandler {

    private final boolean midpoint;
    private final boolean bid;
    private final boolean ask;
    private final boolean volume;
    private final boolean marketCenter;
    private final boolean unhaltedOnly;
    private final boolean last;

    HtmlEditor(int requestId, TimeSalesSeries series, NumberFormat formatter, boolean midpoint, boolean bid,
            boolean ask, boolean volume, boolean marketCenter, boolean unhaltedOnly, boolean last) {
        super(requestId, series, formatter);
        this.midpoint = midpoint;
        this.bid = bid;
        this.ask = ask;
        this.volume = volume;
        this.marketCenter = marketCenter;
        this.unhaltedOnly = unhaltedOnly;
        this.last = last;
    }

    @Override
    public boolean isShown(TapeColumn column) {
        if (column == null) {
            return false;
        }
        switch (column) {
            case TIME:
            case CONDITIONS:
                return true;
            case PRICE:
            case CHANGE:
                return last || midpoint || ask;
            case SIZE:
                return volume;
            case EXCHANGE:
                return marketCenter || bid || ask;
            default:
                return false;
        }
    }

    /** Whether only trades outside halts were asked for. */
    boolean isUnhaltedOnly() {
        return unhaltedOnly;
    }
}
