package feature.tape.navigation;

import java.text.NumberFormat;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import com.ib.chart.timesales.TimeSalesSeries;

import cybezo.settings.TapeColumn;

import feature.timesales.TimeSalesRow;

/**
 * Column model over the trades of one request: time, price, size, change from the first trade,
 * exchange and conditions, prices in the tape's format. Subclasses say which columns they fill.
 * Trades carry no quotes, so the bid and ask columns stay empty.
 */
abstract class ActionHandler implements TapeColumnModel {

    private final int requestId;
    private final TimeSalesSeries series;
    private final NumberFormat formatter;
    private ChangeListener listener;

    ActionHandler(int requestId, TimeSalesSeries series, NumberFormat formatter) {
        this.requestId = requestId;
        this.series = series;
        this.formatter = formatter;
    }

    @Override
    public int getRequestId() {
        return requestId;
    }

    TimeSalesSeries getSeries() {
        return series;
    }

    @Override
    public int getRowCount() {
        return series == null ? 0 : series.size();
    }

    @Override
    public Object getValueAt(int row, TapeColumn column) {
        if (series == null || column == null || !isShown(column) || row < 0 || row >= series.size()) {
            return null;
        }
        TimeSalesRow trade = series.getRow(row);
        switch (column) {
            case TIME:
                return trade.getTime();
            case PRICE:
                return format(trade.getPrice());
            case CHANGE:
                return format(trade.getPrice() - series.getRow(0).getPrice());
            case SIZE:
                return trade.getSize();
            case EXCHANGE:
                return trade.getSource();
            case CONDITIONS:
                return trade.getAttributes();
            default:
                return null;
        }
    }

    @Override
    public void setListener(ChangeListener listener) {
        this.listener = listener;
    }

    /** Tells the listener the rows changed. */
    void fireChanged() {
        ChangeListener target = listener;
        if (target != null) {
            target.stateChanged(new ChangeEvent(this));
        }
    }

    private String format(double price) {
        synchronized (formatter) {
            return formatter.format(price);
        }
    }
}
